/*
 * Shows a full-screen doorbell alert for a push event carried in the launching intent, rings a
 * looping doorbell sound, and lets the user dismiss it or open the camera view. onCreate copies
 * the intent's DorrBellAffiar into a static DoorBellDevice, fills the name and event labels, and
 * starts TimingTask. TimingTask posts message 1 to MediaPlayerHandler to start the ring, then
 * message 2 fifteen seconds later to stop it. The player, audio manager, saved volume, context and
 * labels are static, so updateEvent and sensorAlarmSound act on whichever instance last ran
 * onCreate. A ringer-mode receiver keeps the music volume in step while the ring plays, and finish
 * posts message 2 so that closing early also stops the sound.
 */
package vstc.TOSG.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.TOSG.activity.BSplashActivity;
import vstc.TOSG.bean.DoorBellDevice;
import vstc.TOSG.bean.affair.DorrBellAffiar;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.cameraplay.PushPlayAcitvity;
import vstc.TOSG.mk.cameraplay.model.PushBean;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.HomeWatcher;

public class DoorBellAlarmActivity extends Activity implements View.OnClickListener{
	/**
	 * Set in onCreate and read by MediaPlayerHandler and the animation loader; it holds the most
	 * recently created instance.
	 */
	public static Context mContext;
	private TextView cancel, look;
	/**
	 * Static so updateHandler can rewrite them; initView may repoint them at the picture layout's
	 * labels.
	 */
	private static TextView cameraName, cameraEvent;
	private ImageView door_Imageview;
	private AnimationDrawable animationDrawable;
	private HomeWatcher mHomeWatcher;
	/**
	 * Shared device record; updateEvent creates one if no instance has done so yet.
	 */
	private static DoorBellDevice mDoorBell;
	private static DatabaseUtil dbUtil = null;
	/**
	 * Single shared player: message 1 replaces it, and message 2 stops it and sets it back to
	 * null.
	 */
	public static MediaPlayer sensorMediaPlayer = null;
	private static ImageView atdp_loading_iv, atdp_push_iv;
	/**
	 * Music stream volume saved when the ring starts and written back on message 2.
	 */
	public static int currentVolume;
	/**
	 * Screen-waking dim lock, acquired in onResume and released in onPause so it is held only
	 * while the alert is in front.
	 */
	private PowerManager.WakeLock mWakelock;
	private RotateAnimation refreshingAnimation;
	private String did;
	private String imgurl;
	private DorrBellAffiar affiar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
		 setContentView(R.layout.doorbellview);
		mContext = this;
		mDoorBell = new DoorBellDevice();
		dbUtil = new DatabaseUtil(this);
		Intent intent = getIntent();
		imgurl = intent.getStringExtra("imgurl");
		// imgurl is read first because initView picks the layout from it.
		initView();
		// The "doorbell" extra is expected to be a DorrBellAffiar; its fields fill the device
		// record and the labels.
		affiar = (DorrBellAffiar) (intent.getSerializableExtra("doorbell"));
		if (intent != null) {
			mDoorBell.setName(affiar.getLinkname());
			mDoorBell.setDevPwd(affiar.getPwd());
			mDoorBell.setDid(affiar.getUid());
			mDoorBell.setUser(affiar.getUser());
			mDoorBell.setEvent(affiar.getEvent());
			mDoorBell.setDate(affiar.getDate());

			did = affiar.getUid();

			cameraName.setText(mDoorBell.getName());
			// A date of "0" is replaced by the current local time in yyyy-MM-dd HH:mm:ss form; any
			// other value is shown as given.
			cameraEvent.setText(mDoorBell.getEvent() + " " + time(mDoorBell.getDate()));

			// Starts the ring now and schedules its stop 15 seconds later.
			new TimingTask(this).execute();

		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		registerReceiver(mReceiver, filter);
		// On success the spinner stops and the snapshot replaces the loading panel; on failure
		// only the spinner is hidden.
		ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				atdp_loading_iv.clearAnimation();
				atdp_push_iv.setVisibility(View.VISIBLE);
				findViewById(R.id.atdp_loading_relative).setVisibility(View.GONE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				atdp_loading_iv.clearAnimation();
				atdp_loading_iv.setVisibility(View.GONE);

			}
		});
	}

	private void initView() {
		door_Imageview = (ImageView) findViewById(R.id.doorbell_moving);
		door_Imageview.setBackgroundResource(R.drawable.doorbell_moving);
		animationDrawable = (AnimationDrawable) door_Imageview.getBackground();
		animationDrawable.start(); // 播放动画
		cancel = (TextView) findViewById(R.id.doorbell_cancel);
		cancel.setOnClickListener(this); // 为控件注册单击事件
		look = (TextView) findViewById(R.id.doorbell_look);
		look.setOnClickListener(this);
		cameraName = (TextView) findViewById(R.id.cameradoorname);
		cameraName.setText("");
		cameraEvent = (TextView) findViewById(R.id.cameradoortime);
		cameraEvent.setText("");

		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				finish();
			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		mHomeWatcher.startWatch();
		findViewById(R.id.db1_door_cancel).setOnClickListener(this);
		findViewById(R.id.db1_door_sub).setOnClickListener(this);
		// Any imgurl other than the empty string, null included, switches to the picture layout
		// and repoints the static labels at its views, so later text updates land there.
		if(!"".equals(imgurl)){
		cameraName = (TextView) findViewById(R.id.db1_door_name);
		cameraEvent = (TextView) findViewById(R.id.db1_door_alter);
		findViewById(R.id.pic_door_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.c95_layout).setVisibility(View.GONE);
		}
		atdp_loading_iv = (ImageView) findViewById(R.id.atdp_loading_iv);
		atdp_push_iv = (ImageView) findViewById(R.id.atdp_push_iv);
		// Relies on mContext, which onCreate sets to this before calling initView.
		refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(DoorBellAlarmActivity.mContext, R.anim.rotating);
		// Each cycle of the rotation lasts 5000 ms, and the linear interpolator keeps the speed
		// constant.
		refreshingAnimation.setDuration(5 * 1000);
		LinearInterpolator lir = new LinearInterpolator();
		refreshingAnimation.setInterpolator(lir);
		atdp_loading_iv.startAnimation(refreshingAnimation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWakelock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakelock.release();
	}

	/**
	 * Keeps the ring on a fixed timeout: onPreExecute posts the start message, and the background
	 * thread sleeps 15000 ms, then posts the stop message. Both go through MediaPlayerHandler
	 * rather than calling sensorAlarmSound directly from the worker thread.
	 */
	class TimingTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		public TimingTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			MediaPlayerHandler.sendEmptyMessage(1);
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			try {
				// If the sleep is interrupted, execution falls through and the stop message is
				// sent early.
				Thread.sleep(15000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			MediaPlayerHandler.sendEmptyMessage(2);
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {

		}
	}

	/**
	 * Returns the input unchanged unless it is exactly "0"; a null input throws a
	 * NullPointerException.
	 */
	private static String time(String time) {
		if (time.equals("0")) {

			return getTime();
		}
		return time;
	}

	private static String getTime() {
		Date date = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = f.format(date);
		return strDate;
	}

	/**
	 * Writes the bundle's name, and its event and date separated by two spaces, into the static
	 * labels from the last initView.
	 */
	public static Handler updateHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			cameraName.setText(b.getString("name"));
			cameraEvent.setText(b.getString("event") + "  " + b.getString("data"));
		};
	};
	public static Handler MediaPlayerHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			sensorAlarmSound(mContext, what);
		};
	};

	/**
	 * Lets other code refresh the alert that is showing; it does nothing unless did, name and
	 * event are all non-null, and user and pwd are not stored.
	 */
	public static void updateEvent(String did, String user, String pwd, String name, String event, String data) {
		if (did != null && name != null && event != null) {
			if (mDoorBell == null) {
				mDoorBell = new DoorBellDevice();
			}
			mDoorBell.setName(name);
			mDoorBell.setDid(did);
			mDoorBell.setEvent(event);
			android.os.Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("name", name);
			b.putString("event", event);
			b.putString("data", data);
			msg.setData(b);
			updateHandler.sendMessage(msg);
		}
	}

	public static AudioManager mAudioManager;

	/**
	 * id 1 starts the ring, id 2 stops it, and any other id does nothing.
	 */
	public static void sensorAlarmSound(final Context c, int id) {
		if (id == 1) {
			// Releasing the previous player keeps only one ring playing at a time.
			if (sensorMediaPlayer != null) {
                DoorBellAlarmActivity.sensorMediaPlayer.release();
                DoorBellAlarmActivity.sensorMediaPlayer = null;
			}
			mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
			// Saves the music volume before changing it, so message 2 can put it back.
			DoorBellAlarmActivity.currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int mode = mAudioManager.getRingerMode();
			// Silent and vibrate modes mute the music stream; normal mode raises it to the stream
			// maximum, for example from 5 to 15 when the maximum is 15.
			switch (mode) {
			case AudioManager.RINGER_MODE_SILENT:
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				break;
			default:
				break;
			}

			DoorBellAlarmActivity.sensorMediaPlayer = MediaPlayer.create(c, R.raw.doorbell);
            // If playback ever completes, a fresh player is created and set looping again.
            DoorBellAlarmActivity.sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
                    DoorBellAlarmActivity.sensorMediaPlayer.reset();
                    DoorBellAlarmActivity.sensorMediaPlayer = MediaPlayer.create(c, R.raw.doorbell);
                    DoorBellAlarmActivity.sensorMediaPlayer.setLooping(true);
                    DoorBellAlarmActivity.sensorMediaPlayer.start();
				}
			});
            DoorBellAlarmActivity.sensorMediaPlayer.setLooping(true);
            DoorBellAlarmActivity.sensorMediaPlayer.start();
		}
		try {
			// Acts only while a player exists, so when the timer and finish both send message 2,
			// the second one finds null and skips the volume restore.
			if (id == 2 && sensorMediaPlayer != null) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, DoorBellAlarmActivity.currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                DoorBellAlarmActivity.sensorMediaPlayer.stop();
                DoorBellAlarmActivity.sensorMediaPlayer.prepareAsync();
                DoorBellAlarmActivity.sensorMediaPlayer.release();
                DoorBellAlarmActivity.sensorMediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Posting the stop message here silences the ring when the user leaves before the
		// 15-second timer ends.
		MediaPlayerHandler.sendEmptyMessage(2);
		mHomeWatcher.stopWatch();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Reapplies the volume rule of sensorAlarmSound when the ringer mode changes, but only while a
	 * ring is playing.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
				AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
				int ringerMode = am.getRingerMode();
				if (DoorBellAlarmActivity.sensorMediaPlayer != null) {
					switch (ringerMode) {
					case AudioManager.RINGER_MODE_SILENT:
						am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						break;
					case AudioManager.RINGER_MODE_VIBRATE:
						am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						// Uses the static mAudioManager, which was set when the current ring
						// started, because a non-null player implies message 1 has run.
						am.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
								AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						break;
					default:
						break;
					}

				}
			}

		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.doorbell_cancel:// 取消
		case R.id.db1_door_cancel:// 取消
			finish();
			break;
		case R.id.doorbell_look:// 查看
		case R.id.db1_door_sub:
			// These extras come from the push that launched the alert and default to 0 when
			// absent.
			int typePush = getIntent().getIntExtra("pushType", 0);
			int pushStatus = getIntent().getIntExtra("pushStatus", 0);
			String customContent = getIntent().getStringExtra("customContent");
			// Push types 1 to 3 with status 2 and a custom content go through the splash activity
			// in a new task; every other case opens PushPlayAcitvity directly.
			if((typePush == 1 || typePush == 2 || typePush == 3) && pushStatus == 2 && customContent != null){
				Intent i = new Intent(this, BSplashActivity.class);
				i.putExtra("pushType", typePush);
				i.putExtra("pushStatus", pushStatus);
				i.putExtra("customContent",customContent);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}else{
				// Clears any earlier play screen before a new one is started.
				PushPlayAcitvity.clearOldActivity();
				Intent in = new Intent(DoorBellAlarmActivity.this, PushPlayAcitvity.class);
				// The PushBean carries the event date, the "tfcard" extra, the doorbell text
				// resource and the device uid.
				PushBean pushBean = new PushBean(affiar.getDate(),getIntent().getStringExtra("tfcard") ,
						getResources().getString(R.string.push_doorbell_content),affiar.getUid());
				in.putExtra("pushBean", pushBean);
				in.putExtra("doorbell", "doorbell");
				startActivity(in);
				finish();
			}
			break;
		}
	}

}
