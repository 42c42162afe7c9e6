/*
 * Shows a full-screen alarm screen for a camera alert. It wakes the device, plays a looping alarm
 * sound, and offers a cancel button and a look button. Static fields and two static handlers let
 * other classes change the shown camera and restart the sound while the screen is open, and they
 * share sensorMediaPlayer, mAudioManager and the saved music volume. Message 1 on
 * MediaPlayerHandler starts the sound and message 2 stops it and restores the volume, and a
 * delayed message 2 ends it after 30 seconds. Every exit goes through finish(), which stops the
 * sound and detaches the Home watcher and both push callbacks.
 */
package vstc.TOSG.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.TOSG.activity.BSplashActivity;
import vstc.TOSG.bean.AlarmDevice;
import vstc.TOSG.bean.affair.AlarmAffiar;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.cameraplay.PushPlayAcitvity;
import vstc.TOSG.mk.cameraplay.model.PushBean;
import vstc.TOSG.push.data.MessageReceiver;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.HomeWatcher;
import vstc.TOSG.utilss.LogTools;

public class LockAlarmActivity extends Activity implements View.OnClickListener,
        MessageReceiver.StopLockAlarmInterface, BridgeService.StopP2pLockAlarmInterface {
    private TextView cancel, look;
    /**
     * Created by sensorAlarmSound on message 1 only while null, so a second start during playback
     * is ignored. It is set back to null on message 2.
     */
    public static MediaPlayer sensorMediaPlayer = null;
    public static TextView cameraName;
    private ImageView alarm_Imageview;
    private AnimationDrawable animationDrawable;
    /**
     * Music-stream volume saved before the alarm changes it. Message 2 restores it.
     */
    public static int currentVolume;
    public static AudioManager mAudioManager;
    /**
     * The sound handler uses this to create the player. It is set in onCreate, so sound messages
     * depend on onCreate having run.
     */
    public static Context mContext;
    /**
     * The device shown on screen and handed on by the look button. It is filled from the launch
     * intent, updateEvent or getData.
     */
    public static AlarmDevice mAlarmDevice;
    public static String did;
    private PowerManager.WakeLock mWakelock;
    private static DatabaseUtil dbUtil = null;
    public static TextView cameraEvent;
    private GoogleApiClient client;
    private HomeWatcher mHomeWatcher;

    /**
     * Copies the bundle's "name" and "data" strings into the two static text views. The "event"
     * entry that updateEvent also puts in is not read here.
     */
    public static Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle b = msg.getData();
            LogTools.e("---------name" + b.getString("name"));
            cameraName.setText(b.getString("name"));
            String text = b.getString("data");
            cameraEvent.setText(text);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 锁屏
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when onResume acquires this lock. onPause
        // releases it, so each acquire has a matching release.
        mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
        // 全屏
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.lock_alarm);

        // Set before any sound message is sent below, because MediaPlayerHandler reads it.
        mContext = this;
        Intent intent = this.getIntent();

        mAlarmDevice = new AlarmDevice();
        dbUtil = new DatabaseUtil(mContext);

        alarm_Imageview = (ImageView) findViewById(R.id.lock_moving);
        alarm_Imageview.setBackgroundResource(R.drawable.lock_moving);

        // 通过AnimationDrawable来获取这个背景
        animationDrawable = (AnimationDrawable) alarm_Imageview.getBackground();
        // 启动帧动画
        animationDrawable.start();

        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        look = (TextView) findViewById(R.id.look);
        look.setOnClickListener(this);

        cameraName = (TextView) findViewById(R.id.cameraname);
        cameraName.setText("");

        cameraEvent = (TextView) findViewById(R.id.cameratime);
        cameraEvent.setText("");
        // Lets MessageReceiver and BridgeService close this screen through stopAlarm and
        // stopP2pAlarm. finish() clears both registrations again.
        MessageReceiver.setStopLockAlarmInterface(this);
        BridgeService.setStopP2pLockAlarmInterface(this);
        //****************Home键监听***************
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher
                .setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

                    @Override
                    public void onHomePressed() {
                        // Pressing Home closes the screen, and the finish() override then also
                        // stops the sound.
                        LockAlarmActivity.this.finish();
                    }

                    @Override
                    public void onHomeLongPressed() {
                    }
                });
        mHomeWatcher.startWatch();
        //*******************铃声模式变化的监听*****************
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(mReceiver, filter);
        if (intent != null) {
            // The launch intent is expected to carry an AlarmAffiar under "alarm". It is cast and
            // used without a null check.
            AlarmAffiar mAlarmAffiar = (AlarmAffiar) intent
                    .getSerializableExtra("alarm");

            mAlarmDevice.setName(mAlarmAffiar.getLinkname());
            mAlarmDevice.setDevPwd(mAlarmAffiar.getPwd());
            mAlarmDevice.setId(mAlarmAffiar.getUid());
            mAlarmDevice.setUser(mAlarmAffiar.getUser());

            mAlarmDevice.setEvent(mAlarmAffiar.getEvent());
            mAlarmDevice.setTime(mAlarmAffiar.getDate());
            did = mAlarmAffiar.getUid();

            cameraName.setText(mAlarmDevice.getName());
            // The second text view shows the alarm date, not the event text.
            cameraEvent.setText(mAlarmDevice.getTime());
            MediaPlayerHandler.sendEmptyMessage(1);
        }
        // 30 秒后停止报警声音
        MediaPlayerHandler.sendEmptyMessageDelayed(2, 30000);

        // App-indexing client. onStart connects it and onStop disconnects it.
        client = new GoogleApiClient.Builder(this)
                .addApi(AppIndex.API).build();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获得wakeLock锁
        mWakelock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 取消wakeLock锁
        mWakelock.release();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registerReceiver from onCreate.
        this.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Turns a compact digit timestamp into "yyyy-MM-dd HH:mm:ss" by inserting separators at fixed
     * offsets. Each offset counts the separators already added, so "11112233445566" becomes
     * "1111-22-33 44:55:66". The input "0" means the current time. Inputs shorter than 12
     * characters throw StringIndexOutOfBoundsException at one of the inserts.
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

    /**
     * Formats the current time in the device's default time zone with the same pattern as time().
     */
    private static String getTime() {
        Date date = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = f.format(date);
        return strDate;
    }

    /**
     * The cancel button, the look button, Home and both stop callbacks all end here, so this is
     * where cleanup happens. Message 2 is queued and handled later on the handler's thread.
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
            // Push types 1 or 2 with status 2 and a customContent extra go to BSplashActivity in a
            // new task. Anything else opens PushPlayAcitvity for this device. For example,
            // pushType 2 with pushStatus 2 goes to the splash screen, while pushType 2 with
            // pushStatus 1 goes to playback.
            int typePush = getIntent().getIntExtra("pushType",0);
            int pushStatus = getIntent().getIntExtra("pushStatus",0);
            String customContent = getIntent().getStringExtra("customContent");
            if (( (typePush == 1) || (typePush == 2) ) && (pushStatus == 2) && (customContent != null)) {
                Intent i = new Intent(LockAlarmActivity.this, BSplashActivity.class);
                i.putExtra("pushType",typePush);
                i.putExtra("pushStatus",pushStatus);
                i.putExtra("customContent",customContent);

                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            } else {
                PushPlayAcitvity.clearOldActivity();
                Intent in = new Intent(LockAlarmActivity.this, PushPlayAcitvity.class);
                // The constructor takes the alarm time, the "tfcard" extra, the device name and
                // the device id in that order.
                PushBean pushBean = new PushBean(mAlarmDevice.getTime(), getIntent().getStringExtra("tfcard"), mAlarmDevice.getName(), mAlarmDevice.getId());
                in.putExtra("pushBean", pushBean);
                startActivity(in);
                finish();
            }
                break;
            default:
                break;
        }
    }

    /**
     * Switches the open screen to a new alarm. It cancels the pending 30-second stop, queues a
     * stop, posts the new name and data text, queues a start and schedules a fresh 30-second stop.
     * Messages run in order, so the stop clears the player before the start, and the start then
     * creates a new player. The user and pwd arguments are not stored.
     */
    public static void updateEvent(final String did, String user, String pwd,
                                   String name, String event, String data) {
        MediaPlayerHandler.removeMessages(2);
        // The static field may still be null if no alarm screen has been created yet.
        if (mAlarmDevice == null)
            mAlarmDevice = new AlarmDevice();
        mAlarmDevice.setName(name);
        mAlarmDevice.setId(did);
        mAlarmDevice.setEvent(event);
        MediaPlayerHandler.sendEmptyMessage(2);
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("event", event);
        b.putString("data", data);
        msg.setData(b);
        updateHandler.sendMessage(msg);
        MediaPlayerHandler.sendEmptyMessage(1);
        MediaPlayerHandler.sendEmptyMessageDelayed(2, 30000);
    }


    /**
     * Passes the message's what code to sensorAlarmSound with the static mContext. Code 1 starts
     * the sound, code 2 stops it, and other codes do nothing.
     */
    public static Handler MediaPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            sensorAlarmSound(mContext, what);
        }
    };

    /**
     * Stops the sound by posting message 2 and leaves the screen open.
     */
    public static void stopAlarm(String name, String event) {
        MediaPlayerHandler.sendEmptyMessage(2);
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("event", event);
        msg.setData(b);
    }

    /**
     * For id 1 with no player, it saves the music volume, then sets it to 0 in silent or vibrate
     * mode or to the maximum in normal mode, and starts a looping player. For id 2 with a player,
     * it restores the saved volume, stops and releases the player and clears the field. Exceptions
     * thrown in the stop path are swallowed.
     */
    public static void sensorAlarmSound(final Context c, int id) {
        if (id == 1) {
            if (sensorMediaPlayer == null) {
                mAudioManager = (AudioManager) c.getSystemService(Activity.AUDIO_SERVICE);
                currentVolume = mAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);

                int mode = mAudioManager.getRingerMode();
                switch (mode) {
                    case AudioManager.RINGER_MODE_SILENT:
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); // 静音
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); // 静音
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                mAudioManager
                                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); // 设置最大音量
                        break;
                    default:
                        break;
                }
                sensorMediaPlayer = MediaPlayer.create(c, R.raw.sensor_alarm);
                sensorMediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });

                // With looping on, playback only ends through message 2.
                sensorMediaPlayer.setLooping(true);
                sensorMediaPlayer.start();
            }
        }
        try {
            if (id == 2) {
                if (sensorMediaPlayer != null) {
                    // mAudioManager was set in the id 1 branch that created this player, so it is
                    // non-null here.
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE); // 恢复之前的音量

                    sensorMediaPlayer.stop();
                    sensorMediaPlayer.prepareAsync();
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scans every stored camera for the row whose uid in column 2 matches id, ignoring case, and
     * copies that row into mAlarmDevice, stopping at the first match. The other columns are 1
     * name, 3 user, 4 pwd, 5 link type, 6 status and 7 zoom type. It needs dbUtil, which onCreate
     * creates.
     */
    private static void getData(String id) {
        dbUtil.open();
        String name, did, user, status, pwd, linktype;
        int typezoom;
        Cursor cursor = dbUtil.fetchAllCameras();
        if (cursor != null) {
            LogTools.LogWe("cursor != null" + cursor.getCount());
            while (cursor.moveToNext()) {
                name = cursor.getString(1);
                did = cursor.getString(2);
                user = cursor.getString(3);
                pwd = cursor.getString(4);
                linktype = cursor.getString(5);
                status = cursor.getString(6);
                typezoom = cursor.getInt(7);
                if (id.equalsIgnoreCase(did)) {
                    mAlarmDevice.setName(name);

                    mAlarmDevice.setDevPwd(pwd);
                    mAlarmDevice.setId(did);
                    mAlarmDevice.setUser(user);
                    mAlarmDevice.setTypezoom(typezoom);

                    mAlarmDevice.setStatus(status);
                    mAlarmDevice.setLinktype(linktype);
                    LogTools.LogWe("Lockactivity getCameraList:" + did + "---name:" + name + ",status:" + status + ",linktype:" + linktype
                            + ",typezoom:" + typezoom);
                    break;
                }

            }
        } else {
            LogTools.LogWe("cursor == null");
        }
        cursor.close();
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

    /**
     * Builds the view action that onStart starts and onStop ends.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("LockAlarm Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing call that uses it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * While the sound plays, a ringer-mode change re-applies the same volume rule as
     * sensorAlarmSound. currentVolume is left unchanged, so message 2 still restores the volume
     * from before the alarm. The maximum is read through the static mAudioManager, which was set
     * when the player was created.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.media.RINGER_MODE_CHANGED")) {
                AudioManager am = (AudioManager) LockAlarmActivity.this
                        .getSystemService(Context.AUDIO_SERVICE);
                int ringerMode = am.getRingerMode();
                if (sensorMediaPlayer != null) {
                    switch (ringerMode) {
                        case AudioManager.RINGER_MODE_SILENT:
                            am.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            am.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            am.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    mAudioManager
                                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };
}
