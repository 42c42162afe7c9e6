/*
 * Shows a full-screen alert for a baby-cry alarm pushed from a camera, plays a looping cry sound
 * at full music volume, and lets the user dismiss it or open the camera's live view. Intent extras
 * fill a static AlarmDevice. Sound is started and stopped through MediaPlayerHandler with message
 * 1 (start) or 2 (stop), which calls sensorAlarmSound. The cancel button, a Home press and
 * callbacks from MessageReceiver or BridgeService all end in finish(), which stops the sound and
 * unregisters those callbacks.
 */
package vstc.TOSG.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.TOSG.bean.AlarmDevice;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.cameraplay.CameraPlayActivity;
import vstc.TOSG.push.data.MessageReceiver;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.AlarmStartSharedPreferenceUtil;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.HomeWatcher;
import vstc.TOSG.utilss.LogTools;

/**
 * 婴儿哭声推送
 * 
 */
public class BabyAlarmActivity extends Activity implements View.OnClickListener, MessageReceiver.StopLockAlarmInterface, BridgeService.StopP2pLockAlarmInterface {
	/**
	 * Static so the static handler can pass it to sensorAlarmSound; it is assigned in onCreate
	 * before the first start message is sent.
	 */
	public static Context mContext;
	private ImageView alarm_Imageview;
	private TextView cancel, look;
	private HomeWatcher mHomeWatcher;
	public static AlarmDevice mAlarmDevice;
	/**
	 * Non-null while the cry sound exists; a start request is ignored while it is set, and a stop
	 * request only acts when it is set.
	 */
	public static MediaPlayer sensorMediaPlayer = null;
	private static DatabaseUtil dbUtil = null;
	/**
	 * Music stream volume saved before it is raised to maximum, restored when the sound stops.
	 */
	public static int currentVolume = 0;
	public static String did;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.lock_alarm_baby);
		mContext = this;
		Intent intent = getIntent();
		mAlarmDevice = new AlarmDevice();
		dbUtil = new DatabaseUtil(mContext);
		alarm_Imageview = (ImageView) findViewById(R.id.lock_moving);
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		look = (TextView) findViewById(R.id.look);
		look.setOnClickListener(this);
		// Lets the push receiver and the P2P service close this alert; both registrations are
		// cleared again in finish().
		MessageReceiver.setStopLockAlarmInterface(this);
		BridgeService.setStopP2pLockAlarmInterface(this);
		mHomeWatcher = new HomeWatcher(this);
		// A Home press closes the alert, while a long press is ignored.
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
		if (intent != null) {

			mAlarmDevice.setName(intent.getStringExtra("name"));
			mAlarmDevice.setDevPwd(intent.getStringExtra("pwd"));
			mAlarmDevice.setId(intent.getStringExtra("did"));
			mAlarmDevice.setUser(intent.getStringExtra("user"));
			mAlarmDevice.setEvent(intent.getStringExtra("event"));
			// The "data" extra is kept as the event time.
			mAlarmDevice.setTime(intent.getStringExtra("data"));
			did=intent.getStringExtra("did");
			// Message 1 asks the handler to start the cry sound.
			MediaPlayerHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Returns the current time when the value is "0"; otherwise it inserts separators into a digit
	 * string, so "12345678901234" becomes "1234-56-78 90:12:34". An input shorter than 12
	 * characters throws, because the last insert index passes the builder's length.
	 */
	private static String time(String time) {

		String time1;
		if (time.equals("0")) {
			time1 = getTime();
		} else {
			StringBuilder sb = new StringBuilder(time);
			sb.insert(4, "-");
			sb.insert(7, "-");
			sb.insert(10, " ");
			sb.insert(13, ":");
			sb.insert(16, ":");
			time1 = sb.toString();
		}

		return time1;

	}

	private static String getTime() {
		Date date = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = f.format(date);
		return strDate;
	}

	/**
	 * Message 2 stops the sound and restores the saved volume; clearing the interfaces stops the
	 * receiver and service from calling this closed instance.
	 */
	@Override
	public void finish() {
		super.finish();
		MediaPlayerHandler.sendEmptyMessage(2);
		mHomeWatcher.stopWatch();
		MessageReceiver.setStopLockAlarmInterfaceToNull();
		BridgeService.setStopP2pLockAlarmInterfaceToNull();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.look:
			// Nothing happens on "look" when no device id was received.
			if (mAlarmDevice.getId() != null) {
				// Refreshes the device fields, including typezoom, from the stored camera list
				// before they are passed on.
				getData(mAlarmDevice.getId());
				// When "isexit" is false, the device id is stored for the splash screen to pick
				// up, and the app is started from there; if that class cannot be loaded, only the
				// stack trace is printed and the alert stays open.
				if (!MySharedPreferenceUtil.getBoolean(BabyAlarmActivity.this, "isexit", false)) {
					try {
						LogTools.LogWe("nostart application,start app and make tag");
						AlarmStartSharedPreferenceUtil.putAlarmDID(BabyAlarmActivity.this, did);
						Intent intent = new Intent(BabyAlarmActivity.this, Class.forName("vstc.TOSG.activity.BSplashActivity"));
				        startActivity(intent);
						finish();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					return;
				}else{
					LogTools.LogWe("start application,start play");
					// Otherwise the live view is opened directly with the device credentials and
					// alarm flags.
					Intent in = new Intent(BabyAlarmActivity.this, CameraPlayActivity.class);
					in.putExtra(("camera_name"), mAlarmDevice.getName());
					in.putExtra(("cameraid"), did);
					in.putExtra(("camera_user"), mAlarmDevice.getUser());
					in.putExtra(("camera_pwd"), mAlarmDevice.getDevPwd());
					in.putExtra(("isAlarm"), 1);
					in.putExtra(("camera_type"), 1);
					in.putExtra(("enterFlag"), "play");
					in.putExtra(("type_zoom"), mAlarmDevice.getTypezoom());
					in.putExtra(("position"), "1");
					in.putExtra(("pppp_status"), 2);
					startActivity(in);
					finish();
				}
			}
			break;
		default:
			break;
		}

	}

	public static Handler updateHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();

		};
	};
	public static Handler MediaPlayerHandler = new Handler() {

		// Passes msg.what straight through, so only 1 and 2 have any effect.
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			sensorAlarmSound(mContext, what);
		};
	};

	public static AudioManager mAudioManager;

	/**
	 * Acts only when every argument except data is non-null, and the sound is stopped before it is
	 * started so a new event replays the sound from the beginning.
	 */
	public static void updateEvent(String did, String user, String pwd, String name, String event, String data) {
		if (did != null && name != null && event != null && user != null && pwd != null) {
			mAlarmDevice.setName(name);
			mAlarmDevice.setId(did);
			mAlarmDevice.setEvent(event);
			MediaPlayerHandler.sendEmptyMessage(2);
			android.os.Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("name", name);
			b.putString("event", event);
			b.putString("data", data);
			msg.setData(b);
			updateHandler.sendMessage(msg);
			MediaPlayerHandler.sendEmptyMessage(1);

		}

	}

	/**
	 * Sends the stop-sound message.
	 */
	public static void stopAlarm(String name, String event) {
		MediaPlayerHandler.sendEmptyMessage(2);
		android.os.Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("name", name);
		b.putString("event", event);
		msg.setData(b);

	}

	public static void sensorAlarmSound(Context c, int id) {
		if (id == 1 && sensorMediaPlayer == null) {
			mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
			currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// FLAG_REMOVE_SOUND_AND_VIBRATE raises the volume to maximum without a system beep or
			// vibration.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				sensorMediaPlayer = MediaPlayer.create(c, R.raw.baby_cry);
			sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			// Looping keeps the cry playing until a stop message arrives.
			sensorMediaPlayer.setLooping(true);
			sensorMediaPlayer.start();

		}
		// Stopping restores the saved volume and sets the player to null, so the next start
		// message creates a new player; any exception here is discarded.
		try {
			if (id == 2 && sensorMediaPlayer != null) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				sensorMediaPlayer.stop();
				sensorMediaPlayer.prepareAsync();
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Scans every stored camera, reading name, id, user, password, link type, status and typezoom
	 * from columns 1 to 7. The first row whose id matches, ignoring case, overwrites the device
	 * fields; with no match, the values taken from the intent remain.
	 */
	private static void getData(String id) {
		dbUtil.open();
		Cursor c = dbUtil.fetchAllCameras();
		if (c != null) {
			LogTools.LogWe("cursor != null" + c.getCount());
			String name;
			String did;
			String user;
			String pwd;
			String linktype;
			String status;
			int typezoom;
			while (c.moveToNext()) {
				name = c.getString(1);
				did = c.getString(2);
				user = c.getString(3);
				pwd = c.getString(4);
				linktype = c.getString(5);
				status = c.getString(6);
				typezoom = c.getInt(7);
				if (id.equalsIgnoreCase(did)) {
                    BabyAlarmActivity.mAlarmDevice.setName(name);
                    BabyAlarmActivity.mAlarmDevice.setDevPwd(pwd);
                    BabyAlarmActivity.mAlarmDevice.setId(did);
                    BabyAlarmActivity.mAlarmDevice.setUser(user);
                    BabyAlarmActivity.mAlarmDevice.setTypezoom(typezoom);
                    BabyAlarmActivity.mAlarmDevice.setStatus(status);
                    BabyAlarmActivity.mAlarmDevice.setLinktype(linktype);
					LogTools.LogWe("Lockactivity getCameraList:" + did + "---pwd:" + pwd + "---name:" + name + ",status:" + status + ",linktype:" + linktype + ",typezoom:"
							+ typezoom);
					break;
				}
			}
		} else {
			LogTools.LogWe("cursor == null");
		}
		// The cursor and database are closed whether or not a match was found.
		if (c != null) {
			c.close();
		}
		dbUtil.close();
	}

	@Override
	public void stopAlarm() {
		finish();

	}

	@Override
	public void stopP2pAlarm() {
		finish();

	}

}
