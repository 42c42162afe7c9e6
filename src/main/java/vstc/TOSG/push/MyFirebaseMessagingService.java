/*
 * Receives push messages from Firebase and turns alarm pushes into system notifications. zzm acts
 * only when the stored push type is 3 and the intent has a sent time. It fills a DbPushBean from
 * the intent extras, using defaults for missing fields, and builds a notification whose tap opens
 * PushCallbackActivity with the bean's string form as "content". choiceEvent reads "event" and
 * "dz" back from that string to pick the notification sound. Every notification uses id 0, so a
 * new push replaces the one before it.
 */
package vstc.TOSG.push;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;

import vstc.TOSG.client.R;
import vstc.TOSG.dialog.PushTipDialog;
import vstc.TOSG.push.console.PushConsoleManager;
import vstc.TOSG.push.data.DbPushBean;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static int GOOGLE = 0x1003;
    private Context context;

    /**
     * The last push built by zzm. getContentJson serializes it.
     */
    private DbPushBean mDbPushBean = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
        }
    }

    @Override
    public void zzm(Intent intent) {
        // 只处理推送类型为3的消息
        int pushType = MySharedPreferenceUtil.getPushType(this);
        if (pushType != 3) return;

        // A value of zero means the sent-time extra is absent, and the push is dropped.
        long zzz_time = intent.getLongExtra("google.sent_time", 0);
        if (zzz_time == 0) return;

        String zzz_alert = intent.getStringExtra("gcm.notification.title");
        String zzz_event = intent.getStringExtra("event");
        String zzz_uid = "2";
        if (intent.getStringExtra("uid") != null) zzz_uid = intent.getStringExtra("uid");
        if (intent.getStringExtra("gcm.notification.sound2") != null)
            intent.getStringExtra("gcm.notification.sound2");
        // Keeps the first 10 digits of the millisecond time, which for a 13-digit value equals the
        // time in seconds.
        String mRealTime = (zzz_time + "").substring(0, 10);
        String imgurl = "http";
        if (intent.getStringExtra("imgurl") != null)
            imgurl = intent.getStringExtra("imgurl");

        String type = "0";
        if (intent.getStringExtra("type") != null)
            type = intent.getStringExtra("type");

        String dz = "0";
        if (intent.getStringExtra("dz") != null)
            dz = intent.getStringExtra("dz");

        String tfcard = "0";
        if (intent.getStringExtra("tfcard") != null)
            tfcard = intent.getStringExtra("tfcard");

        // Absent extras fall back to "0" for type, dz and tfcard and to "http" for imgurl.
        mDbPushBean = new DbPushBean(mRealTime, zzz_alert, zzz_event, zzz_uid, tfcard, type, dz, imgurl);

        // choiceEvent parses this string for its "event" and "dz" keys.
        String content = mDbPushBean.toString();

        Intent intent1 = new Intent(this, PushCallbackActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent1.putExtra("content", content);
        // FLAG_CANCEL_CURRENT with request code 0 replaces any earlier pending intent, so a tap
        // delivers the latest push's content.
        PendingIntent contentIntent = PendingIntent
                .getActivity(this, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(PushConsoleManager.getInstance().getPushLanguage())
                .setContentText(zzz_alert)
                .setContentIntent(contentIntent)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.eye4)) // 设置下拉列表中的图标(大图标)
                .setWhen(System.currentTimeMillis()) // 设置该通知的时间戳
                .setAutoCancel(true); // 设置这个标志当用户单击面板就可以让通知自动取消

        // D1 and doorbell share one sound, alarm and babyCry each have their own, and everything
        // else uses the default sound.
        if (choiceEvent(content).equals("D1")) {
            builder.setSound(Uri.parse("android.resource://vstc.TOSG.client/2131034132"));
        } else if (choiceEvent(content).equals("doorbell")) {
            builder.setSound(Uri.parse("android.resource://vstc.TOSG.client/2131034132"));
        } else if (choiceEvent(content).equals("alarm")) {
            builder.setSound(Uri.parse("android.resource://vstc.TOSG.client/2131034112"));
        } else if (choiceEvent(content).equals("babyCry")) {
            builder.setSound(Uri.parse("android.resource://vstc.TOSG.client/2131034113"));
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.eye4);
        } else {
            builder.setSmallIcon(R.drawable.eye4);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each push replace the previous notification.
        notificationManager.notify(0, builder.build()); // 通知一下才会生效
    }

    /**
     * Maps the event to a sound category. D1, D1-alarm and D2 become "D1". "notice" or "alarm"
     * becomes "alarm" only when dz is 21, 1, 7, 19 or 24. For example, event "alarm" with dz "7"
     * gives "alarm", while dz "3" gives "default".
     */
    private String choiceEvent(String contents) {
        String result;
        String event = JSONUtils.getString(contents, "event");
        String dz = JSONUtils.getString(contents, "dz");
        if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
            result = "D1";
        } else if ("doorbell".equals(event)) {
            result = "doorbell";
        } else if (
                event.equals("notice") || event.equals("alarm")) {
            // 只有这些操作类型使用报警提示音
            if ("21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz)) {
                result = "alarm";
            } else {
                result = "default";
            }
        } else if (event.equals("babyCry")) {
            result = "babyCry";
        } else {
            result = "default";
        }
        return result;
    }


    /**
     * Posts to the main looper because the dialog must be built on the UI thread. The second
     * setType overrides the first, and the dialog shows at the top of the screen as a system alert
     * window.
     */
    private void sendNotification(final String title, final String time, final String content) {
        context = this;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                local = new PushTipDialog(context, R.style.MyDialog, title, time);
                local.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                WindowManager.LayoutParams lp = local.getWindow().getAttributes();
                local.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                local.getWindow().setGravity(Gravity.TOP);
                lp.y = 50;
                local.show();
            }
        });
    }

    /**
     * Holds the most recently created push dialog, shared across instances.
     */
    private static Dialog local;

    /**
     * Logs the sender and data and reads the title, event, uid, sound and time from the message.
     * It returns the Gson JSON of the mDbPushBean field, which reflects the last push handled by
     * zzm. The message must carry a notification payload, because getTitle is called on it
     * directly.
     */
    private String getContentJson(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        LogTools.print("google push data=" + remoteMessage.getFrom() + "=====" + remoteMessage.getData());
        Log.e("FROM", remoteMessage.getFrom());
        // Converts the sent time from milliseconds to seconds.
        long n_time = remoteMessage.getSentTime() / 1000;

        String title = notification.getTitle();

        String event = "";
        String uid = "";
        Map<String, String> map = remoteMessage.getData();
        event = map.get("event");
        uid = map.get("uid");
        String sound = "";
        if (notification.getSound() != null)
            sound = notification.getSound();

        String time = "" + n_time;
        String mRealTime = time.substring(0, 10);
        Gson gson = new Gson();
        return gson.toJson(mDbPushBean);
    }
}
