/*
 * Registers a new account from an account name and password. doRegister checks the privacy
 * checkbox and local format rules, then starts a worker thread that runs startRegister.
 * startRegister posts the credentials and calls startRegister2 after a transport failure or any
 * status other than 200 and 403. Each result is posted to rHandler, which dismisses the progress
 * dialog and shows a toast; on success the account and password go back to the caller through
 * setResult. Focusing the password field also queries the server for the typed account, so an
 * existing name can be reported early.
 */
package vstc.TOSG.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.utils.LogToastTools;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;

/***
 * 快速注册页面
 */
public class BFastRegisterActivity extends GlobalActivity implements View.OnClickListener {
    private static final String TAG = "BFastRegisterActivity";

    private Context mContext;

    private RelativeLayout afr_back_relative;
    private EditText afg_account_et;
    private EditText afr_password_et;
    private CheckBox afr_showpwd_cb;
    private Button afr_register_btn;
    private CheckBox afr_privacy_cb;
    private TextView afr_privacy_tv;
    private TextView rg_note_tv;

    private String account;
    private String pwd;

    /**
     * Outcome of the last validation pass. Every branch of doRegister assigns it, so a stale value
     * from an earlier press cannot start a request. Only REGISITER_OK is compared against; the
     * other constants record which rule failed.
     */
    private int checkRegisiterRules = 0;
    private final static int REGISITER_OK = 0;
    private final static int ACCOUNT_EMPTY = 1;
    private final static int PASSWORD_EMPTY = 2;
    private final static int ACCOUNT_RANGE_NO = 3;
    private final static int PASSWORD_RANGE_NO = 4;
    private final static int PASSWORD_NORMAL_RULES_NO = 5;
    private final static int PASSWORD_EMAIL_RULES_NO = 6;
    private final static int PASSWORD_RULES_NO = 7;

    /**
     * Spinner shown while registration runs; created in initValues and dismissed by rHandler
     * whenever a message arrives.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_register);

        BaseApplication.getInstance().addActivity(this);

        mContext = BFastRegisterActivity.this;

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        afr_back_relative = (RelativeLayout) findViewById(R.id.afr_back_relative);
        afg_account_et = (EditText) findViewById(R.id.afg_account_et);
        afr_password_et = (EditText) findViewById(R.id.afr_password_et);
        afr_showpwd_cb = (CheckBox) findViewById(R.id.afr_showpwd_cb);
        afr_register_btn = (Button) findViewById(R.id.afr_register_btn);
        afr_privacy_cb = (CheckBox) findViewById(R.id.afr_privacy_cb);
        afr_privacy_tv = (TextView) findViewById(R.id.afr_privacy_tv);
        rg_note_tv = (TextView) findViewById(R.id.rg_note_tv);
    }

    private void initValues() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.register_ok));

        // Restores the last show-password choice, stored under "FastRegister", so the checkbox and
        // the field's masking agree when the screen opens.
        if (MySharedPreferenceUtil.getBoolean(BFastRegisterActivity.this, "FastRegister", false)) {
            afr_showpwd_cb.setChecked(true);
            afr_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            afr_showpwd_cb.setChecked(false);
            afr_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        rg_note_tv.setText(getResources().getString(R.string.sensor_lowbat_title) + ":");
    }

    private void initListener() {
        afr_back_relative.setOnClickListener(this);
        afr_register_btn.setOnClickListener(this);
        afr_privacy_tv.setOnClickListener(this);
        afr_showpwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    // Saving the choice on each toggle is what lets initValues restore it next
                    // time.
                    MySharedPreferenceUtil.putBoolean(BFastRegisterActivity.this, "FastRegister", true);
                    afr_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    afr_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    MySharedPreferenceUtil.putBoolean(BFastRegisterActivity.this, "FastRegister", false);
                }
            }
        });
        // Only recolors the register button text. doRegister reads isChecked itself, so a press
        // with the box unchecked does nothing whatever the color.
        afr_privacy_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    afr_register_btn.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    afr_register_btn.setTextColor(Color.parseColor("#b1b0b0"));
                }
            }
        });

        afr_password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the password field gains focus, a new thread starts the account lookup
                // with whatever account text is present then.
                if (hasFocus) {
                    new Thread() {
                        @Override
                        public void run() {
                            doCommonUrl();
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * Sends the trimmed account to the user-summary endpoint. A 200 response whose JSON parses is
     * reported to rHandler as USER_EXISTS. 400 and 404 produce no message, and any other status or
     * a transport failure goes to the service toast helper.
     */
    private void doCommonUrl() {
        account = afg_account_et.getText().toString().trim();
        String rParams = ParamsForm.getUserBaseInfoParams(account);
        OkHttpHelper.getInstance().post("https://api.vendor.example/user/summary", rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "获取用户基本信息：" + "onFailure");
                LogToastTools.showServiceToast("0");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "获取用户基本信息：" + "code:" + code + ",json:" + json);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jsObj = new JSONObject(json);
                            String userid = jsObj.optString("userid");
                            if (userid != null) {
                                rHandler.sendEmptyMessage(USER_EXISTS);
                            } else {
                                LogToastTools.showServiceToast(json);
                            }
                        } catch (Exception e) {
                            LogToastTools.showServiceToast(json);
                            e.printStackTrace();
                        }
                        break;
                    case 400:
                    case 404:
                        break;
                    default:
                        LogToastTools.showServiceToast(code + "");
                        break;
                }
            }
        });
    }

    /**
     * Message codes for rHandler, used only as msg.what; their values do not overlap the
     * validation constants above.
     */
    private final int REGISTER_FAILURE = 1000;
    private final int REGISTER_SUCCESS = 1001;
    private final int USER_EXISTS = 1002;

    /**
     * Network callbacks post here so that toasts, dialog dismissal and finishing run on the thread
     * that created the handler. That is the thread that built the activity, since this is a field
     * initializer.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            // Runs for every message, including USER_EXISTS from the early lookup when no dialog
            // was shown; isShowing guards that case.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            switch (msg.what) {
                case REGISTER_FAILURE:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.register_wrong));
                    break;
                case REGISTER_SUCCESS:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.register_success));
                    // goBackActivity returns the credentials to the caller and closes this screen.
                    goBackActivity();
                    break;
                case USER_EXISTS:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.register_repeat));
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.afr_back_relative:
                finish();
                break;
            case R.id.afr_register_btn:
                doRegister();
                break;
            case R.id.afr_privacy_tv:
                Intent pit = new Intent(BFastRegisterActivity.this, BPrivacyPolicyActivity.class);
                startActivity(pit);
                break;
        }
    }

    /**
     * Does nothing unless the privacy box is checked. Rules are tried in order and only the first
     * failure shows its toast. For example, an empty account with an empty password reports only
     * ACCOUNT_EMPTY, because the account check comes first.
     */
    private void doRegister() {
        account = afg_account_et.getText().toString().trim();
        pwd = afr_password_et.getText().toString().trim();
        LogTools.d(TAG, "doRegister---account=" + account);
        LogTools.d(TAG, "doRegister---pwd=" + "******");

        if (afr_privacy_cb.isChecked()) {
            LogTools.d(TAG, "doRegister---账号密码判断");
            if (StringUtils.isEmpty(account)) {
                checkRegisiterRules = ACCOUNT_EMPTY;
                ToastUtils.showToast(mContext, getString(R.string.nameempty));
            } else if (StringUtils.isEmpty(pwd)) {
                checkRegisiterRules = PASSWORD_EMPTY;
                ToastUtils.showToast(mContext, getString(R.string.pwdempty));
            } else if (!StringUtils.isMatchShortLength(account) || !StringUtils.isMatchLongLength(account)) {
                checkRegisiterRules = ACCOUNT_RANGE_NO;
                ToastUtils.showToast(mContext, getString(R.string.user_name_toolen));
            } else if (!StringUtils.isPwdShortLength(pwd) || !StringUtils.isPwdLongLength(pwd)) {
                checkRegisiterRules = PASSWORD_RANGE_NO;
                ToastUtils.showToast(mContext, getString(R.string.register_pwd_claim));
            } else if (!StringUtils.isStringFormatCorrect(account)) {//若是邮箱 不验证密码
                if (!StringUtils.isStringEmailCorrect(account)) {
                    checkRegisiterRules = PASSWORD_EMAIL_RULES_NO;
                    ToastUtils.showToast(mContext, getString(R.string.judge_account_chars));
                } else {
                    checkRegisiterRules = REGISITER_OK;
                }
            } else {//不是邮箱时
                if (!StringUtils.isPwdCorrect(pwd)) {//验证密码
                    checkRegisiterRules = PASSWORD_RULES_NO;
                    ToastUtils.showToast(mContext, getString(R.string.judge_pwd_chars));
                } else {
                    checkRegisiterRules = REGISITER_OK;
                }
            }
            if (checkRegisiterRules == REGISITER_OK) {
                // The dialog is shown on the main thread before the worker starts; the worker
                // reads the account and pwd fields set above.
                progressDialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        startRegister();
                    }
                }.start();
            }
        }
    }

    /**
     * Status 200 maps to REGISTER_SUCCESS and 403 to USER_EXISTS. On a transport failure this
     * callback both posts REGISTER_FAILURE and calls startRegister2.
     */
    private void startRegister() {
        String rParams = ParamsForm.getRegisterParams(account, pwd);
        OkHttpHelper.getInstance().post("https://api.vendor.example/register/normal", rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "注册 -- " + "onFailure");
                rHandler.sendEmptyMessage(REGISTER_FAILURE);
                startRegister2();
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "注册 -- " + "code:" + code + ",json:" + json);
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(REGISTER_SUCCESS);
                        break;
                    case 403:
                        rHandler.sendEmptyMessage(USER_EXISTS);
                        break;
                    default:
                        break;
                }
                // any other response falls back to the backup server
                if (code != 200 && code != 403) {
                    startRegister2();
                }
            }
        });
    }

    /**
     * Second attempt with the same parameters. Unlike startRegister, it reports every status other
     * than 200 and 403 as REGISTER_FAILURE and makes no further call, so the chain ends here.
     */
    private void startRegister2() {
        String rParams = ParamsForm.getRegisterParams(account, pwd);
        OkHttpHelper.getInstance().post("https://api.vendor.example/register/normal", rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "注册 -- " + "onFailure");
                rHandler.sendEmptyMessage(REGISTER_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "注册 -- " + "code:" + code + ",json:" + json);
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(REGISTER_SUCCESS);
                        break;
                    case 403:
                        rHandler.sendEmptyMessage(USER_EXISTS);
                        break;
                    default:
                        rHandler.sendEmptyMessage(REGISTER_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Hands the registered account and password back as RESULT_OK extras named "account" and
     * "pwd", then closes this screen.
     */
    private void goBackActivity() {
        Intent it = new Intent();
        it.putExtra("account", account);
        it.putExtra("pwd", pwd);
        setResult(RESULT_OK, it);
        finish();
    }
}
