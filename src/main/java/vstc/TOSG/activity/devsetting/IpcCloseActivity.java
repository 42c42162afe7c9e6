/*
 * Lets the user turn off cloud alarm pushes for one camera. Tapping the close button posts the
 * saved user id, the login auth key and the camera id to the alarm-center close endpoint on a
 * background thread. The outcome is passed to mHandler as a message code, and mHandler handles
 * only code 0 (success). On success it sends the camera a native command to reset its push user,
 * saves the camera's alarm status and closes the screen. Both back views just finish.
 */
package vstc.TOSG.activity.devsetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.HttpURLConnection;

import okhttp3.Request;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.bean.FieldValue;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * 报警关闭
 */
public class IpcCloseActivity extends GlobalActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private String name;
    private String did;
    private String pwd;
    private Button close_icon;
    public static FieldValue currentFieldValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipc_close_activity);
        // The extras are read once here. did names the camera in both the cloud request and the
        // native command, and pwd is reused as the camera login password.
        name = getIntent().getStringExtra("camera_name");
        did = getIntent().getStringExtra("cameraid");
        pwd = getIntent().getStringExtra("camera_pwd");

        rlBack = (RelativeLayout) findViewById(R.id.rlback_help);
        ivBack = (ImageView) findViewById(R.id.ivback_help);
        close_icon = (Button) findViewById(R.id.close_icon);
        close_icon.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_icon:
                // The request is built and sent on a new thread so the tap does not block the UI.
                // Callbacks never touch views directly; they post message codes to mHandler.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // If no user id has been saved, the empty default is sent as-is.
                                String userid = MySharedPreferenceUtil.getString(IpcCloseActivity.this, "userid", "");
                                String rParams = ParamsForm.setAlarmCertenCloseParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, did);
                                LogTools.d("api", "alarm api close");
                                OkHttpHelper.getInstance().post("https://api.camera-cloud.example/AlarmCenter/close", rParams,
                                        new BaseCallback() {

                                            @Override
                                            public void onFailure(Request request, Exception e) {
                                                LogTools.d("api", "alarm api close fail");
                                                // A transport failure posts code 10 with no payload.
                                                mHandler.sendEmptyMessage(10);
                                            }

                                            @Override
                                            public void onResponse(int code, String json) {
                                                LogTools.d("api", "alarm api close  onResponse" + json);
                                                // Only HTTP 200 counts as success and posts code 0.
                                                // Any other status posts code 1 with the status
                                                // boxed in obj, so a 401 arrives as what=1, obj=401.
                                                switch (code) {
                                                    case HttpURLConnection.HTTP_OK:
                                                        mHandler.sendEmptyMessage(0);
                                                        break;
                                                    default:
                                                        Message msg = Message.obtain();
                                                        msg.what = 1;
                                                        msg.obj = (Integer) code;
                                                        mHandler.sendMessage(msg);
                                                }
                                            }

                                        });
                            }
                        }).start();


                break;
            case R.id.rlback_help:
                finish();
                break;
            case R.id.ivback_help:
                finish();
                break;
        }
    }


    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. That lets handleMessage show a toast and call finish.
     * Its switch has a case only for what 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Sends a CGI command through the native channel to the camera with this did.
                    // The same pwd fills both loginpas and pwd, and the final argument is passed
                    // through unchanged.
                    NativeCaller.TransferMessage(did,
                            "set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                    // Saves -1 as the alarm status stored under this camera's did.
                    MySharedPreferenceUtil.saveAlarmStatue(IpcCloseActivity.this, did, -1);
                    Toast.makeText(IpcCloseActivity.this, getString(R.string.smartlife_command_closedsucess), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };


}
