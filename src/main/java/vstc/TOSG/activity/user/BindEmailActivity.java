/*
 * Lets the user bind an email address to the account (type 1) or replace the bound one (type 2).
 * initValues reads the user id, the last login token for the stored account name, and the mode
 * from the intent. onClick validates the typed address and calls bindEmail, which posts it
 * together with the user id and token. The HTTP callback maps status codes to messages on
 * rHandler, which shows toasts and, on success, sets the result to the new address and finishes. A
 * 401 status shows a forced-logout dialog, and a 601 status offers to sign out.
 */
package vstc.TOSG.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import elle.home.database.OneDev;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

/**
 * 绑定邮箱
 */
public class BindEmailActivity extends GlobalActivity implements View.OnClickListener {

    private ImageView abe_back_iv;
    private TextView abe_title_tv;
    private Button abe_send_btn;
    private EditText abe_email_et;

    private Context mContext;

    private final static String TAG = "BindEmailActivity";
    /**
     * authkey is the stored login token sent with the bind request; userid comes from shared
     * preferences and defaults to an empty string.
     */
    private String authkey,userid;
    /**
     * emailBind is the currently bound address passed in for type 2; bindEmail is the address the
     * user typed, which is later returned to the caller.
     */
    private String emailBind,bindEmail;
    private LoginTokenDB loginDB;
    /**
     * 1 means a first bind and 2 means a change. It is 0 when the extra is missing; the title then
     * keeps its layout text, and pressing send does nothing after validation.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        mContext = this;


        initViews();
        initValues();
        initListener();

    }

    private void initViews() {
        abe_back_iv = (ImageView) findViewById(R.id.abe_back_iv);
        abe_title_tv = (TextView) findViewById(R.id.abe_title_tv);
        abe_send_btn = (Button) findViewById(R.id.abe_send_btn);
        abe_email_et = (EditText) findViewById(R.id.abe_email_et);
    }

    private void initValues() {
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        loginDB = new LoginTokenDB(getApplicationContext());
        // The database is opened only for the token lookup and is closed right after it.
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
        loginDB.close();

        Intent bundle = getIntent();
        type = bundle.getIntExtra("type",0);
        if(type ==1){
        abe_title_tv.setText( getString(R.string.email_bind));
        }else if(type ==2){
            abe_title_tv.setText( getString(R.string.change_email_bind));
            emailBind = bundle.getStringExtra("emailBind");

        }
    }

    private void initListener() {
        abe_back_iv.setOnClickListener(this);
        abe_send_btn.setOnClickListener(this);
        // Keeps the send button enabled only while the field has text, switching its background
        // between blue and gray to match.
        abe_email_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0){
                    abe_send_btn.setEnabled(true);
                    abe_send_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                }else {
                    abe_send_btn.setEnabled(false);
                    abe_send_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abe_back_iv:
                finish();
                break;

            case R.id.abe_send_btn:
                // The input is trimmed so that surrounding spaces neither pass the empty check nor
                // reach the format check and the server.
                bindEmail = abe_email_et.getText().toString().trim() ;
                if(StringUtils.isEmpty(bindEmail)){
                    ToastUtils.showToast(mContext,R.string.emailempty);
                    return;
                }
                if(!StringUtils.emailFormat(bindEmail)){
                    ToastUtils.showToast(mContext,R.string.userset_mail_geshi);
                    return;
                }
                if(type ==1){
                    bindEmail(bindEmail);
                }else if(type ==2){
                    if(StringUtils.isEquals(bindEmail,emailBind)){
                        ToastUtils.showToast(mContext,R.string.userset_boundother_account);
                        return ;
                    }
                    bindEmail(bindEmail);
                }
                break;
        }
    }



    //绑定邮箱
    private void bindEmail(String email){

        // Besides the user id, token and address, the request carries the current language from
        // LanguageUtil.
        String rParams = ParamsForm.getBindEmailParams(userid,authkey,email,LanguageUtil.getCurrent());
        LogTools.d("api:","绑定邮箱 -- userid:"+userid+",email:"+email);
        OkHttpHelper.getInstance().post("https://api.vendor.example/binding/email", rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api:","绑定邮箱 -- onFailure");
                // A network failure and any status code not handled below both end in the same
                // send-error toast.
                rHandler.sendEmptyMessage(BIND_EMAIL_FAILURE);

            }
            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api:","绑定邮箱 -- code:"+code+",json:"+json);
                switch (code){
                    case 200:
                        rHandler.sendEmptyMessage(BIND_EMAIL_SUCCESS);
                        break;
                    case 401:
                        // For 401 the body is read for client_name and last_time, which the
                        // forced-logout dialog displays. If either is missing, getString throws,
                        // and the exception is only printed.
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");
                            new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 403://邮箱已被绑定
                        rHandler.sendEmptyMessage(EMAIL_ALREADY_BIND);
                        break;

                    case 601: // token失效,退出登录
                        // The confirm action calls OneDev.delFromDatabaseAll and then
                        // BridgeService.SignOut with true, in that order.
                        new SwitchOperateDialog(BindEmailActivity.this.mContext).showDialog(1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OneDev one = new OneDev();
                                one.delFromDatabaseAll(BindEmailActivity.this.mContext);
                                BridgeService.SignOut(BindEmailActivity.this.mContext, true);
                            }
                        });

                        break;
                    default:
                        rHandler.sendEmptyMessage(BIND_EMAIL_FAILURE);
                        break;
                }

            }
        });
    }

    /**
     * Message codes posted from the HTTP callback to rHandler; they are only compared against
     * msg.what in dispatchMessage.
     */
    private final int BIND_EMAIL_FAILURE = 1000;//绑定失败
    private final int BIND_EMAIL_SUCCESS = 1001;//绑定成功
    private final int EMAIL_ALREADY_BIND = 1002;//邮箱已经被绑定过
    /**
     * The Handler is built when the activity is constructed, so its messages run on that thread's
     * looper. They are handled in dispatchMessage rather than handleMessage.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case BIND_EMAIL_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.send_error));
                    break;
                case BIND_EMAIL_SUCCESS:
                    ToastUtils.showToast(mContext, R.string.send_suc);
                    // The result must be set before finish so that the caller receives RESULT_OK
                    // along with the address.
                    setBackData();
                    finish();
                    break;
                case EMAIL_ALREADY_BIND:
                    ToastUtils.showToast(mContext,R.string.userset_boundother_account);
                    break;
            }
        }
    };

    /**
     * Returns the new address under "bindEmail", the key that BindAccountChangeActivity reads and
     * relays to its own caller.
     */
    private void setBackData() {
        Intent it = new Intent();
        it.putExtra("bindEmail", bindEmail);
        setResult(RESULT_OK, it);
    }

}
