/*
 * Shows a confirmation screen for adding a shared doorbell whose sharer id, uid and name arrive as
 * intent extras, and registers it with the cloud when the user agrees. initValues derives the mac,
 * type and version from the uid into a OneDev and loads the login token. The add button first
 * checks for a local duplicate and then posts to one of two endpoints. The HTTP callback only
 * sends a message code to rHandler, which does the toasts, local saves and result dialog. Closing,
 * back, a duplicate, 403 or success all leave through goBackHome; a network failure or any other
 * status only shows a toast.
 */
package vstc.TOSG.smart.bellshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ResultDialog;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/**
 * 分享门铃添加主界面
 */
public class TakePicDoorBellAddActivity extends Activity implements View.OnClickListener {
    private final String TAG = "shareAdd";
    private Context mContext;

    private TextView atda_close_tv;
    private TextView atda_hint;
    private ImageView atda_hint_image;
    private Button atda_add_btn;

    private String userid;
    private String accountName;
    private String authkey;
    private LoginTokenDB loginDB;

    /**
     * The from_* fields are read from the launching intent or derived from from_uid in initValues;
     * the click, upload and handler code all assume initValues has already filled them.
     */
    private String from_userid;
    private String from_uid;
    private String from_mac;
    private byte from_type;
    private byte from_ver;

    private String from_bellName;
    private SimpleDateFormat formatInsertTime;

    private OneDev oneDev;
    private ResultDialog resultDialog;


    /**
     * Message codes the upload callback sends to rHandler: failure covers network errors and any
     * status other than 200 or 403.
     */
    private final int ADD_SHARE_BELL_FAILURE = 1000;
    private final int ADD_SHARE_BELL_SUCCESS = 1001;
    private final int ADD_SHARE_BELL_EXISTS = 1002;

    /**
     * Callbacks post here instead of touching views, so toasts, database writes and dialogs run on
     * the looper this Handler was bound to, which is the activity's creating thread.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case ADD_SHARE_BELL_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
                case ADD_SHARE_BELL_SUCCESS:
                    // Success path order: store the device locally, map the device uid to the
                    // sharer's user id in preferences, then record the add time keyed by the mac
                    // string.
                    oneDev.addToDatabase(mContext);
                    //添加成功应该往sp 中put from_user
                    MySharedPreferenceUtil.putString(mContext, from_uid, from_userid);
                    LogTools.d(TAG, "保存from_user -- 设备uid：" + from_uid + ",from_user:" + from_userid);
                    //添加成功，将当前时间录入
                    String strInsertTime = formatInsertTime.format(System.currentTimeMillis());
                    LogTools.d(TAG, "当前时间：" + strInsertTime);
                    MyDBUtils.getDbUtils(mContext).forInsertTime("" + from_mac, strInsertTime);
                    LogTools.d(TAG, "上传成功后保存门铃添加时间key:" + from_mac + ",value时间：" + strInsertTime);
                    resultDialog.showDialog(3, true);
                    // The 2700 ms delay keeps the success dialog visible before returning to the
                    // instruction screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBackHome();
                        }
                    }, 2700);
                    break;
                // A 403 from the add endpoint is treated as the device already belonging to the
                // account.
                case ADD_SHARE_BELL_EXISTS:
                    ToastUtils.showToast(mContext, getString(R.string.device_exists));
                    goBackHome();
                    break;
                default:
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws when
        // the feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_takepic_doorbell_add);
        mContext = this;
        // Views are bound first because initValues writes to atda_hint and atda_hint_image.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        atda_close_tv = (TextView) findViewById(R.id.atda_close_tv);
        atda_hint = (TextView) findViewById(R.id.atda_hint);
        atda_add_btn = (Button) findViewById(R.id.atda_add_btn);
        atda_hint_image = (ImageView) findViewById(R.id.atda_hint_image);
    }

    private void initValues() {
        Intent bundle = getIntent();
        from_userid = bundle.getStringExtra("from_userid");
        from_uid = bundle.getStringExtra("from_uid");
        from_bellName = bundle.getStringExtra("from_bellName");
        LogTools.saveLog("camera_add","scan takepic ：" +
                "from_userid=" + from_userid + ", from_uid=" + from_uid + ", from_bellName=" + from_bellName);

        // Both preference reads default to an empty string, so a missing login gives empty userid
        // and accountName, and the token lookup then runs with that empty account name.
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", accountName);
        loginDB.close();

        // mac, type and version are all derived from the same uid; a null uid extra reaches these
        // StringUtils calls unchecked.
        from_mac = StringUtils.convertUidMacString(from_uid);
        from_type = (byte) StringUtils.convertUidType(from_uid);
        from_ver = (byte) StringUtils.convertUidVer(from_uid);

        LogTools.saveLog("camera_add","scan takepic ：" +
                "from_mac=" + from_mac + ", from_type=" + from_type + ", from_ver=" + from_ver);


        oneDev = new OneDev();
        // The length of the mac string picks its storage: under 32 characters it is parsed as a
        // decimal long into mac, otherwise it is kept as text in mac32 with ismac32 set. The same
        // 32 threshold picks the endpoint in uploadToService.
        if (from_mac.length() < 32) {
            oneDev.mac = Long.parseLong(from_mac);
        } else {
            oneDev.ismac32 = true;
            oneDev.mac32 = from_mac;
        }
        oneDev.type = from_type;
        oneDev.ver = from_ver;
        oneDev.devname = from_bellName;


        // Type 0x44 swaps in the ic_smoke image here and selects type code "3" in uploadToService.
        if (from_type == (byte) 0x44) {
            atda_hint_image.setImageResource(R.drawable.ic_smoke);
        }
        atda_hint.setText(getString(R.string.whether_add, from_bellName));

        resultDialog = new ResultDialog(mContext);

        // Insert times are stored as 24-hour text with seconds, formatted with the CHINA locale.
        formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    private void initListener() {
        atda_close_tv.setOnClickListener(this);
        atda_add_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atda_close_tv:
                goBackHome();
                break;
            case R.id.atda_add_btn:
                // The local duplicate check runs before any network call, so a bell already stored
                // with the same mac, type and version is never uploaded again.
                boolean flag = oneDev.checkSameSmartBell(mContext, from_mac, from_type, from_ver);
                if (flag) {
                    ToastUtils.showToast(mContext, getString(R.string.device_exists));
                    goBackHome();
                } else {
                    uploadToService();
                }
                break;
        }
    }

    /**
     * 返回键时回到添加说明界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through goBackHome, which opens the instruction screen and finishes this
        // one.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void uploadToService() {
        // The device type sent to the server defaults to "D1" and becomes "3" only for type 0x44.
        String types = "D1";
        if (from_type == (byte) 0x44) {
            types = "3";
        }

        String add_url = "https://api.cloud.example/device/add";
        String rParams;
        // Long (32 or more character) macs use the v2 endpoint and its parameter builder; both
        // builders receive the same arguments.
        if (from_mac.length() >= 32) {
            add_url = "https://api.cloud.example/device/v2/add";
            rParams = ParamsForm.getAddV2DeviceSmartBellParams(
                    authkey,
                    userid,
                    from_bellName,
                    from_uid,
                    "abcdef",
                    types, from_userid);
        } else {
            rParams = ParamsForm.getAddDeviceSmartBellParams(
                    authkey,
                    userid,
                    from_bellName,
                    from_uid,
                    "abcdef",
                    types, from_userid);
        }
        // 请求参数含登录令牌，日志中只记录地址
        LogTools.saveLog("camera_add", "scan takepic ：" + "add_url=" + add_url);

        // The callback only classifies the response and hands a code to rHandler; all user-visible
        // work happens there.
        OkHttpHelper.getInstance().post(add_url, rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.saveLog("camera_add", "scan takepic ：" + "onFailure");
                rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.saveLog("camera_add", "scan takepic ：" + "onResponse code=" + code + ", json=" + json);
                switch (code) {
                    case 200:
                        // A missing or unparsable device_mark is only logged, and success is still
                        // reported because the message is sent after the try block.
                        try {
                            JSONObject joRoot = new JSONObject(json);
                            String device_mark = joRoot.getString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
                            LogTools.d(TAG, "保存device_mark：" + device_mark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_SUCCESS);
                        break;
                    case 403:
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_EXISTS);
                        break;
                    default:
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
                        break;
                }
            }
        });
    }

    private void goBackHome() {
        // CLEAR_TOP returns to an existing ScanAddInstructionActivity in the task, removing
        // screens above it, and passes startTask=1; this activity is then finished.
        Intent ii = new Intent(this, ScanAddInstructionActivity.class);
        ii.putExtra("startTask", 1);
        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ii);
        finish();
    }
}
