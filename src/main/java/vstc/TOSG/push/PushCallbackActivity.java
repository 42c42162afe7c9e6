/*
 * Handles a tap on a push notification by reading the stored push channel code, taking the JSON
 * payload from the launching Intent, and pulling its "event" and "dz" fields. PushConsoleManager
 * decides from those fields whether the message should be displayed, and ShowPushUtils then shows
 * it. Every path that shows nothing ends through ActivityManagerUtils.finishActivity, so this
 * screen stays open only when something is displayed. The static helpers below check the
 * foreground task and the lock screen, and open the doorbell photo screen from a JSON payload.
 */
package vstc.TOSG.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

import vstc.TOSG.client.R;
import vstc.TOSG.push.console.PushConsoleManager;
import vstc.TOSG.push.data.ShowPushUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;

/**
 * 推送通知点击回调处理（华为 = 2、小米 = 1、谷歌 = 3），不需要显示推送内容时直接finish
 */
public class PushCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushtcallback);
        // Registering first is required because each later finishActivity call closes this
        // instance through the same manager.
        ActivityManagerUtils.getInstance().addActivity(this);
        // The channel code decides where the payload is read from: codes 2 and 3 use the "content"
        // string extra, code 1 uses a serialized MiPushMessage under "key_message", and any other
        // value closes the screen at once.
        int pushtype = MySharedPreferenceUtil.getPushType(PushCallbackActivity.this);
        if (pushtype == 2) {
            LogTools.saveLog("push_debug", "hua push click notification toString : " + getIntent().getExtras().toString());
            // A missing or zero-length content string leaves nothing to display, so the screen
            // closes without calling PushConsoleManager.
            if (getIntent().getStringExtra("content") == null || getIntent().getStringExtra("content").length() == 0) {
                LogTools.saveLog("push_debug", "hua push click notification content is null !!!!!!");
                ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
            } else {
                LogTools.saveLog("push_debug", "hua push click notification content : " + getIntent().getStringExtra("content"));
                String type = JSONUtils.getString(getIntent().getStringExtra("content"), "event"); //推送的类型
                // The "dz" field is passed to choiceShow as a time string together with the event
                // type, and choiceShow's answer alone decides whether display is attempted.
                String timeStr = JSONUtils.getString(getIntent().getStringExtra("content"), "dz");
                if (PushConsoleManager.getInstance().choiceShow(PushCallbackActivity.this, pushtype, type, timeStr)) {
                    // The second argument repeats the channel code (2) and the title is fixed. A
                    // false return means nothing was shown, so the activity is finished; on true
                    // it stays open.
                    if (!ShowPushUtils.getIns().showPushMsg(PushCallbackActivity.this, 2, 1, getIntent().getStringExtra("content"), "Eye4")) {
                        ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                    }
                } else {
                    ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                }
            }
        } else if (pushtype == 1) {
            // The MiPush payload is a Serializable extra, so a missing key yields null, and that
            // case is handled first.
            MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            //如果message为空，直接返回
            if (message == null) {
                LogTools.saveLog("push_debug", "mi push click notification message is null !!!!!!");
                ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
            } else if (message.getContent() == null || message.getContent().length() == 0) {
                LogTools.saveLog("push_debug", "mi push click notification content is null !!!!!!");
                ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
            } else {
                LogTools.saveLog("push_debug", "mi push click notification content : " + message.getContent());
                String type = JSONUtils.getString(message.getContent(), "event"); //推送的类型
                String timeStr = JSONUtils.getString(message.getContent(), "dz");
                if (PushConsoleManager.getInstance().choiceShow(PushCallbackActivity.this, pushtype, type, timeStr)) {
                    // Unlike channel 2, the title comes from the message itself instead of a fixed
                    // string.
                    if (!ShowPushUtils.getIns().showPushMsg(PushCallbackActivity.this, 1, 1, message.getContent(), message.getTitle())) {
                        ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                    }
                } else {
                    ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                }
            }
        } else if (pushtype == 3) {
            if (getIntent().getStringExtra("content") == null || getIntent().getStringExtra("content").length() == 0) {
                LogTools.saveLog("push_debug", "google push click notification content is null !!!!!!");
                ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
            } else {
                LogTools.saveLog("push_debug", "google push click notification content : " + getIntent().getStringExtra("content"));
                String type = JSONUtils.getString(getIntent().getStringExtra("content"), "event"); //推送的类型
                String timeStr = JSONUtils.getString(getIntent().getStringExtra("content"), "dz");
                // For channel 3, checkRunforGoogle only selects the third argument given to
                // showPushMsg: 0 when it passes and 1 otherwise. The return value of showPushMsg
                // is not checked here, so the activity stays open after a display attempt.
                if (PushConsoleManager.getInstance().checkRunforGoogle(PushCallbackActivity.this)) {
                    if (PushConsoleManager.getInstance().choiceShowGorGoogle(PushCallbackActivity.this, pushtype, type, timeStr)) {
                        ShowPushUtils.getIns().showPushMsg(PushCallbackActivity.this, 3, 0, getIntent().getStringExtra("content"), "eye");
                    } else {
                        ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                    }
                } else {
                    if (PushConsoleManager.getInstance().choiceShowGorGoogle(PushCallbackActivity.this, pushtype, type, timeStr)) {
                        ShowPushUtils.getIns().showPushMsg(PushCallbackActivity.this, 3, 1, getIntent().getStringExtra("content"), "eye");
                    } else {
                        ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
                    }
                }
            }
        } else {
            // Covers an unset or unknown channel code.
            ActivityManagerUtils.getInstance().finishActivity(PushCallbackActivity.this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");

    }

    /*判断本应用是否在前台运行*/
    private static boolean AppisRunningTop(Context context) {
        // 查询当前在手机上运行的任务栈
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 得到最近运行的1个任务栈
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        // 获得包名
        String currentPackageName = cn.getPackageName();
        // 判断初始化的包名和前台应用包名是否一致
        if (currentPackageName != null && currentPackageName.equals(context.getPackageName())) {
            // getRunningTasks(1) returns the most recent task, so a match means that task's top
            // activity belongs to this package.
            return true;
        }
        return false;
    }

    /*判断屏幕是否处于锁屏状态*/
    private static boolean getScreenState(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Returns true while the keyguard restricts input, which is how a locked screen is
        // detected.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /*门铃拍照推送处理*/
    private static void startD1(Context context, String customContent, String date, String type, String sBuddyName) {
        try {
            JSONObject json = new JSONObject(customContent);
            // getString throws if "uid" or "imgurl" is absent, and the catch below then skips
            // starting the screen entirely.
            String uid = json.getString("uid");
            String imgurl = json.getString("imgurl");
            Intent jumpTakePicActivity = new Intent(context, TakePicDoorBellPushActivity.class);
            // NEW_TASK is needed because the caller may pass a non-Activity context, which cannot
            // start an activity without this flag.
            jumpTakePicActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpTakePicActivity.putExtra("time", date);
            jumpTakePicActivity.putExtra("imgurl", imgurl);
            jumpTakePicActivity.putExtra("event", type);
            jumpTakePicActivity.putExtra("uid", uid);
            jumpTakePicActivity.putExtra("alert", sBuddyName);
            context.startActivity(jumpTakePicActivity);
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no signal that the doorbell screen did
            // not open.
            e.printStackTrace();
        }
    }


}
