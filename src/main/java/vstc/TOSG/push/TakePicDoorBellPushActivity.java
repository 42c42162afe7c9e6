/*
 * Shows a doorbell alert screen for a push event: the pushed picture, the event time, a title
 * built from the device name, and a looping sound. onCreate finds the views, then initValues reads
 * the launch intent. From the event and dz extras it picks the icon, title and buttons, starts the
 * image load and the sound, and schedules the sound to stop after 31 seconds. Views, event fields,
 * the MediaPlayer and the saved volume are static, so updateEvent can post a newer event through
 * updateHandler and refresh the open screen. The confirm and cancel buttons and Back stop the
 * sound before finishing.
 */
package vstc.TOSG.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import elle.home.database.HelperBenond;

import vstc.TOSG.activity.BSplashActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.widgts.EditActivity;
import vstc.TOSG.mk.widgts.UrgentPhoneDialog;
import vstc.TOSG.utils.DateUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utilss.LogTools;

/**
 * 带有图片报警--之门铃推送
 *
 */
@SuppressLint("HandlerLeak")
public class TakePicDoorBellPushActivity extends Activity implements OnClickListener, UrgentPhoneDialog.UrgentPhoneDialogCallBack {

    private static final String TAG = "TakePicDoorBellPushActivity";

    /**
     * The view fields are static so the static handlers and the image listeners in updateHandler
     * can reach the views of the instance created last; initViews reassigns them on each onCreate.
     */
    private static ImageView atdp_loading_iv; // loading图标
    private static RelativeLayout atdp_loading_relative; // 加载中
    private static LinearLayout atdp_loading_failure; // 加载失败
    private static ImageView atdp_icon_iv; // 图标
    public static TextView atdp_nickname_tv; // 昵称
    private TextView atdp_time_tv; // 时间
    private static ImageView atdp_push_iv; // 推送图片
    private static Button atdp_confirm_btn; // 查看详情
    private static LinearLayout atdp_alam_yan_layout; //烟感推送
    private static Button atdp_alam_btn;  //报警
    private static Button atdp_cacle_btn;  //取消

    /**
     * A single player shared by every instance and by the static sound method. It is null when
     * nothing is playing, and the stop branch sets it back to null after releasing it.
     */
    public static MediaPlayer sensorMediaPlayer = null;

    /**
     * currentVolume holds the music-stream volume read when a sound starts, so the stop branch can
     * put it back after the start branch forces it to 0 or to the maximum.
     */
    public static AudioManager mAudioManager;
    public static int currentVolume;
    /**
     * Static so updateHandler can replace them with a later event's values. sensorAlarmSound and
     * the click handlers read event to choose and stop the clip.
     */
    private static String uid, imgurl, event, alert, dz;
    private static String time;
    /**
     * Set in onCreate before initValues runs. The static handlers use it for resources,
     * preferences and the audio service.
     */
    public static Context mContext;

    private RotateAnimation refreshingAnimation; // 加载 动画

    /**
     * Codes 1 and 2 are also the id values sensorAlarmSound tests, so the handler passes its own
     * message codes straight through.
     */
    private static final int SENSOR_START_ALARM_SOUND = 1;//开始播放
    private static final int SENSOR_STOP_ALARM_SOUND = 2;//停止播放
    private static final int NICKNAME_BE_PRIY = 3;//被撬
    private static final int NICKNAME_VISPT = 4;//来访
    private UrgentPhoneDialog mUrgentPhoneDialog;

    /**
     * Runs sound start/stop and title changes that are posted, sometimes with a delay, from
     * initValues and updateHandler.
     */
    public static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENSOR_START_ALARM_SOUND:
                    sensorAlarmSound(mContext, 1, true);
                    break;
                case SENSOR_STOP_ALARM_SOUND:
                    sensorAlarmSound(mContext, 2, true);
                    break;
                // These titles always use the generic doorbell prefix, not the stored device name
                // that initValues looks up.
                case NICKNAME_BE_PRIY:
                    atdp_nickname_tv.setText(mContext.getString(R.string.sensor_Doorbell) + mContext.getString(R.string.be_pryed));
                    break;
                case NICKNAME_VISPT:
                    atdp_nickname_tv.setText(mContext.getString(R.string.sensor_Doorbell) + mContext.getString(R.string.visit));
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 更新状态
     */
    public static Handler updateHandler = new Handler() {
        // Reads the bundle built by updateEvent and overwrites the static event fields, so later
        // sound and click logic follows the newest event.
        public void handleMessage(android.os.Message msg) {
            Bundle b = msg.getData();
            event = b.getString("event");
            alert = b.getString("alert");
            imgurl = b.getString("imgurl");
            uid = b.getString("uid");
            LogTools.d(TAG, "保存了-331");
            // Uses the same key as initValues: for uid "abc1" it stores imgurl under "pic:ABC1". A
            // null uid would throw here before any view changes.
            MySharedPreferenceUtil.putString(mContext, "pic:" + uid.toUpperCase(), imgurl);
            // Stops any clip still playing from the previous event before the new one is handled.
            if (event.equals("D1-alarm") || event.equals("D1")) {
                sensorAlarmSound(mContext, 2, true);
            }
            if (imgurl != null) {
                try {
                    // Reuses the visible image view. On success the loading container is hidden
                    // and the picture shown; on failure the spinner is hidden and the failure
                    // layout shown. Errors thrown while starting the load are swallowed.
                    ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            LogTools.d(TAG, "加载开始 -- onLoadingStarted");

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            atdp_loading_iv.clearAnimation();
                            atdp_loading_relative.setVisibility(View.GONE);
                            atdp_push_iv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            atdp_loading_iv.clearAnimation();
                            atdp_loading_iv.setVisibility(View.GONE);
                            atdp_loading_failure.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                }
            }
            // An alarm restarts the sound at once; a visit restarts it after 1000 ms. Both queue
            // the matching title through handler, and then a stop is queued 31000 ms (30 s plus 1
            // s) later.
            if (event.equals("D1-alarm")) {
                sensorAlarmSound(mContext, 1, true);
                handler.sendEmptyMessage(NICKNAME_BE_PRIY);
            } else if (event.equals("D1")) {
                handler.sendEmptyMessageDelayed(SENSOR_START_ALARM_SOUND, 1000);
                handler.sendEmptyMessage(NICKNAME_VISPT);
            }
            //当停止门铃播放的时候
            handler.sendEmptyMessageDelayed(SENSOR_STOP_ALARM_SOUND, (30 * 1000 + 1000));
        }

        ;
    };

    /**
     * The order matters: mContext must be set and the views found before initValues uses them, and
     * the buttons exist before initListener attaches clicks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takepic_doorbell_push);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    /**
     * Resolves every view from the layout into the fields. The static ones are shared with the
     * handlers and image listeners.
     */
    private void initViews() {
        atdp_icon_iv = (ImageView) findViewById(R.id.atdp_icon_iv);
        atdp_nickname_tv = (TextView) findViewById(R.id.atdp_nickname_tv);
        atdp_time_tv = (TextView) findViewById(R.id.atdp_time_tv);
        atdp_push_iv = (ImageView) findViewById(R.id.atdp_push_iv);
        atdp_confirm_btn = (Button) findViewById(R.id.atdp_confirm_btn);
        atdp_alam_yan_layout = (LinearLayout) findViewById(R.id.atdp_alam_yan_layout);
        atdp_alam_btn = (Button) findViewById(R.id.atdp_alam_btn);
        atdp_cacle_btn = (Button) findViewById(R.id.atdp_cacle_btn);

        atdp_loading_relative = (RelativeLayout) findViewById(R.id.atdp_loading_relative);
        atdp_loading_failure = (LinearLayout) findViewById(R.id.atdp_loading_failure);
        atdp_loading_iv = (ImageView) findViewById(R.id.atdp_loading_iv); // 加载中
    }

    @SuppressWarnings("unused")
    private void initValues() {
        // All extras come from the push that launched this screen. time, uid and event are
        // dereferenced below, so the launcher must supply them.
        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        imgurl = intent.getStringExtra("imgurl");
        uid = intent.getStringExtra("uid");
        event = intent.getStringExtra("event");
        alert = intent.getStringExtra("alert");
        dz = intent.getStringExtra("dz");


        LogTools.saveLog("push_debug", "takepicDoorBell time:" + time + ",uid:" + uid + ",event:" + event + ",imgurl:" + imgurl + ", alert=" + alert + ", dz=" + dz);
        // Keeps the latest picture URL for this device under "pic:" plus the upper-cased uid.
        MySharedPreferenceUtil.putString(mContext, "pic:" + uid.toUpperCase(), imgurl); // 保存上一副图片
        // The spinner rotates with a linear interpolator and a 5000 ms duration until the image
        // listener clears the animation.
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext,
                R.anim.rotating);
        refreshingAnimation.setDuration(5000);
        LinearInterpolator lir = new LinearInterpolator();
        refreshingAnimation.setInterpolator(lir);
        atdp_loading_iv.startAnimation(refreshingAnimation);

        // A time beginning with 14, 15 or 17 is converted by DateUtils.getUnixToNormal; any other
        // value is shown as received.
        if (time.startsWith("14") || time.startsWith("15") || time.startsWith("17")) {
            atdp_time_tv.setText(DateUtils.getUnixToNormal(time));
        } else {
            atdp_time_tv.setText(time);//设置推送时间
        }
        // Only an alarm whose dz is "4003" gets the smoke icon and the alarm/cancel button row.
        // Every other case shows the single confirm button.
        if (event.equals("D1-alarm") && "4003".equals(dz)) {
            atdp_icon_iv.setImageResource(R.drawable.ic_smoke_bell_push);
            atdp_confirm_btn.setVisibility(View.GONE);
            atdp_alam_yan_layout.setVisibility(View.VISIBLE);
        } else {
            atdp_confirm_btn.setVisibility(View.VISIBLE);
            atdp_alam_yan_layout.setVisibility(View.GONE);

        }
        // The title is the stored device name when HelperBenond has one, else a generic prefix,
        // plus a suffix chosen by event and dz. If the lookup throws, the error is logged and the
        // title keeps its layout text.
        try {
            HelperBenond helperBenond = new HelperBenond(this);
            String name = helperBenond.getDataName("" + uid);
            LogTools.saveLog("push_debug", "takepicDoorBell name=" + name);
            if (!StringUtils.isEmpty(name)) {
                if (event.equals("D1")) {
                    atdp_nickname_tv.setText(name + getString(R.string.visit));
                } else if (event.equals("D1-alarm")) {
                    if ("4003".equals(dz))
                        atdp_nickname_tv.setText(name + getString(R.string.be_yan_alam));
                    else
                        atdp_nickname_tv.setText(name + getString(R.string.be_pryed));
                }
            } else {
                if (event.equals("D1")) {
                    atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + getString(R.string.visit));
                } else if (event.equals("D1-alarm")) {
                    if ("4003".equals(dz))
                        atdp_nickname_tv.setText(getString(R.string.picsmoke) + getString(R.string.be_yan_alam));
                    else
                        atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + getString(R.string.be_pryed));
                }
            }

        } catch (Exception e) {
            LogTools.d(TAG, "获取门铃名称异常:" + e.toString());
            e.printStackTrace();
        }
        // Same loader callbacks as updateHandler, with log lines added. A null imgurl leaves the
        // spinner running and the picture hidden.
        if (imgurl != null) {
            try {
                ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        LogTools.d(TAG, "加载开始 -- onLoadingStarted");

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        LogTools.d(TAG, "加载完成 -- onLoadingComplete");
                        atdp_loading_iv.clearAnimation();
                        atdp_loading_relative.setVisibility(View.GONE);
                        atdp_push_iv.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        LogTools.d(TAG, "加载失败 -- onLoadingFailed");
                        atdp_loading_iv.clearAnimation();
                        atdp_loading_iv.setVisibility(View.GONE);
                        atdp_loading_failure.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Listens for ringer-mode changes while the screen exists; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
        registerReceiver(mReceiver, filter);


        // Both event kinds start the looping clip at once, with the clip chosen inside
        // sensorAlarmSound, and a stop is then queued 31000 ms later.
        if (event.equals("D1-alarm")) {
            sensorAlarmSound(this, 1, true);
        } else if (event.equals("D1")) {
            sensorAlarmSound(this, 1, true);
        }

        // 当停止门铃播放的时候
        handler.sendEmptyMessageDelayed(SENSOR_STOP_ALARM_SOUND, (30 * 1000 + 1000));

    }

    /**
     * All three buttons share this activity's onClick.
     */
    private void initListener() {
        atdp_confirm_btn.setOnClickListener(this);
        atdp_alam_btn.setOnClickListener(this);
        atdp_cacle_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atdp_confirm_btn:
                // Each button first stops the sound, which also restores the saved music volume.
                if (event.equals("D1-alarm")
                        || event.equals("D1")) {
                    sensorAlarmSound(this, 2, true);
                }
                // Both extras default to 0 when absent. Only pushType 1, 2 or 3 together with
                // pushStatus 2 starts BSplashActivity in a new task before this screen closes.
                int typePush=getIntent().getIntExtra("pushType",0);
                int pushStatus=getIntent().getIntExtra("pushStatus",0);
                getIntent().getStringExtra("customContent");
                if ((typePush==1||typePush==2||typePush==3)&&pushStatus==2){
                    //app没启动/切换为topActivity的方式打开app
                    Intent i=new Intent(this, BSplashActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                finish();
                break;
            case R.id.atdp_alam_btn:
                if (event.equals("D1-alarm")
                        || event.equals("D1")) {
                    sensorAlarmSound(this, 2, true);
                }
                // The urgent number is stored per account under accountname + "urgent_phone"; with
                // the default "demoaccount" the key is "demoaccounturgent_phone". An empty account
                // name leaves phone empty.
                String accountname = MySharedPreferenceUtil.getString(mContext, "accountname", "demoaccount");
                String phone="";
                if(!"".equals(accountname))
                {
                    phone=MySharedPreferenceUtil.getString(mContext, accountname+"urgent_phone","");
                }
                // The dialog opens at the bottom of the screen, anchored to the clicked button,
                // with the stored number. Its callbacks come back to callPhone or addPhone.
                mUrgentPhoneDialog = new UrgentPhoneDialog(this);
                mUrgentPhoneDialog.showAtLocation(v, Gravity.BOTTOM, 0, 0, phone);
                mUrgentPhoneDialog.setUrgentPhoneDialogCallBack(this);
                break;
            case R.id.atdp_cacle_btn:
                if (event.equals("D1-alarm")
                        || event.equals("D1")) {
                    sensorAlarmSound(this, 2, true);
                }
                finish();
                break;
        }


    }


    // 播放/停止门铃声音
    public static void sensorAlarmSound(final Context c, int id, boolean isLoope) {
        // id 1 starts a clip and id 2 stops it; isLoope only affects the start branch. Any
        // existing player is stopped and released first so two clips never overlap.
        if (id == SENSOR_START_ALARM_SOUND) {
            if (sensorMediaPlayer != null) {
                sensorMediaPlayer.stop();
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
            // The current music volume is saved before being overridden. It becomes 0 in silent or
            // vibrate mode and the stream maximum in normal mode.
            mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);

            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int mode = mAudioManager.getRingerMode();
            switch (mode) {
                case AudioManager.RINGER_MODE_SILENT:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    break;
            }
            // The clip is chosen from the static event: sensor_alarm for "D1-alarm", doorbell for
            // "D1".
            if (event.equals("D1-alarm")) {
                sensorMediaPlayer = MediaPlayer.create(c, R.raw.sensor_alarm);
            } else if (event.equals("D1")) {
                sensorMediaPlayer = MediaPlayer.create(c, R.raw.doorbell);
            }
            // Fires only when a clip ends without looping. It then reloads the same clip and plays
            // it on a loop, so the sound continues until the stop branch runs.
            sensorMediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    sensorMediaPlayer.reset();
                    if (event.equals("D1-alarm")) {
                        sensorMediaPlayer = MediaPlayer.create(c, R.raw.sensor_alarm);
                    } else if (event.equals("D1")) {
                        sensorMediaPlayer = MediaPlayer.create(c, R.raw.doorbell);
                    }
                    sensorMediaPlayer.setLooping(true);
                    sensorMediaPlayer.start();

                }
            });
            sensorMediaPlayer.setLooping(isLoope);
            sensorMediaPlayer.start();
        }
        // The stop branch runs only if a player exists. It restores the saved volume before
        // releasing the player and clearing the field; any exception is printed and ignored.
        try {
            if (id == SENSOR_STOP_ALARM_SOUND) {
                if (sensorMediaPlayer != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    sensorMediaPlayer.stop();
                    sensorMediaPlayer.prepareAsync();
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the sound and restores the volume on Back, the same as the cancel button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (event.equals("D1-alarm")
                || event.equals("D1")) {
            sensorAlarmSound(this, 2, true);
        }
        finish();
    }

    /**
     * Pairs with registerReceiver in initValues. The sound is not stopped here, so a queued stop
     * message or the buttons end it.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * While a clip is playing, repeats the volume rule from sensorAlarmSound whenever the ringer
     * mode changes. For example, switching to silent mutes the music stream at once. The saved
     * currentVolume is not touched.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {

                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int ringerMode = am.getRingerMode();
                if (sensorMediaPlayer != null) {
                    switch (ringerMode) {
                        case AudioManager.RINGER_MODE_SILENT:
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            am.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;
                    }
                }
            }
        }
    };

    // 向handler发送消息
    public static void updateEvent(String did, String data, String imgurl, String alert, String event) {
        // Lets other code push a newer event into an open screen. The values travel in a Bundle to
        // updateHandler, which reads the imgurl, event, alert and uid keys.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("imgurl", imgurl);
        b.putString("event", event);
        b.putString("data", data);
        b.putString("alert", alert);
        b.putString("uid", did);
        msg.setData(b);

        updateHandler.sendMessage(msg);
    }


    /**
     * ACTION_CALL dials the number directly instead of opening the dialer, which Android allows
     * only with the CALL_PHONE permission.
     */
    @Override
    public void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * Request code 1102 ties the EditActivity result to onActivityResult below.
     */
    @Override
    public void addPhone() {
        Intent in = new Intent(this, EditActivity.class);
        startActivityForResult(in, 1102);
    }

    /**
     * On a successful 1102 result, saves the returned "urgent_phone" under the same per-account
     * key the alarm button reads, so the next dialog shows the new number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1102 && resultCode == RESULT_OK)
        {
            String accountname = MySharedPreferenceUtil.getString(mContext, "accountname", "demoaccount");
            if(!"".equals(accountname))
            {
                MySharedPreferenceUtil.putString(mContext, accountname+"urgent_phone", data.getStringExtra("urgent_phone"));
            }
        }
    }
}
