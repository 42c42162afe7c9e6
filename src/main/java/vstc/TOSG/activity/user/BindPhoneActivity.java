/*
 * Screen that takes a phone number, asks the server to send a verification code to it, then
 * submits that code to bind the number to the logged-in account. Clicks go through onClick to
 * getCheckCode or bindPhone. Their network callbacks post message codes to rHandler, which updates
 * the UI. After a successful send, rHandler starts a thread running tRunnable, which counts cTime
 * up once a second and posts TIME_HINT_WHAT while isRunThread stays true. The intent extra "type"
 * picks binding (1) or changing a bound number (2), and a successful bind returns the number to
 * the caller as the "bindPhone" result extra.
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
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

/**
 * 绑定手机号发送验证码
 *
 */
public class BindPhoneActivity extends GlobalActivity implements View.OnClickListener {

	private static final String TAG = "BindPhoneActivity";

	private Context mContext;

	/* 标题 */
	private TextView abpsc_title_tv;
	/* 后退按钮 */
	private ImageView abpsc_back_iv;
	/* 提示框 */
	private TextView abpsc_hint_tv;
	/* 发送验证码按钮 */
	private Button abpsc_sendcode_btn;
	/* 输入电话 */
	private EditText abpsc_phone_et;
	/* 下一步按钮 */
	private Button abpsc_next_btn;
	/* 输入验证码 */
	private EditText abpsc_code_et;

	/**
	 * Both are loaded once in initValues, userid from shared preferences and authkey from the
	 * login token database, and both are sent with every request on this screen.
	 */
	private String userid, authkey;
	private String phoneNumber;
	private String code;
	/**
	 * Only set in change mode (type 2); used to refuse a code request for the number that is
	 * already bound.
	 */
	private String phoneBind;
	private int type;// 1:绑定；2，换绑

	private LoginTokenDB loginDB;

	private OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();

	 /**
	  * Message what-codes consumed by rHandler; they must stay distinct from each other and from
	  * TIME_HINT_WHAT and TIME_FINISH.
	  */
	 private final int GET_CODE_FAILURE = 1000;
	 private final int PHONE_ALREADY_BIND = 1001;
	 private final int BIND_PHONE_FAILURE = 1002;
	 private final int BIND_PHONE_SUCCESS = 1003;
	 private final int ERROR_CHECKCODE = 1004;
	 private final int SEND_SUCCESS = 1005;
	 private final int SEND_FREQUENT = 1006;

	/**
	 * True while a new code request may start. getCheckCode clears it, and it is set again by a
	 * network failure, any non-200 reply, or TIME_FINISH at the end of a countdown.
	 */
	private boolean isRequest = true;
	private static final int TIME_HINT_WHAT = 200;
	/**
	 * Posted by tRunnable once its loop exits, to restore the send button.
	 */
	public static final int TIME_FINISH = -2000;

	// 线程循环标记
	boolean isRunThread = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindphone_sendcode);
		mContext = this;
		initViews();
		// Must run after initViews, because it sets the title and hint views according to type.
		initValues();
		initListener();
	}

	private void initViews() {
		abpsc_back_iv = (ImageView) findViewById(R.id.abpsc_back_iv);
		abpsc_title_tv = (TextView) findViewById(R.id.abpsc_title_tv);
		abpsc_hint_tv = (TextView) findViewById(R.id.abpsc_hint_tv);
		abpsc_sendcode_btn = (Button) findViewById(R.id.abpsc_sendcode_btn);
		abpsc_phone_et = (EditText) findViewById(R.id.abpsc_phone_et);
		abpsc_next_btn = (Button) findViewById(R.id.abpsc_next_btn);
		abpsc_code_et = (EditText) findViewById(R.id.abpsc_code_et);
	}

	private void initValues() {
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		loginDB = new LoginTokenDB(getApplicationContext());
		// The database is opened only for the single token lookup and closed right after.
		loginDB.open();
		authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
		loginDB.close();
		Intent bundle = getIntent();
		// Defaults to 0 when the extra is absent; then neither title branch runs and the send-code
		// click requests nothing.
		type = bundle.getIntExtra("type", 0);
		if (type == 1) { // 绑定
			abpsc_title_tv.setText(getString(R.string.userset_bound_phone));
			abpsc_hint_tv.setVisibility(View.VISIBLE);
		} else if (type == 2) {// 换绑
			abpsc_title_tv.setText(getString(R.string.change_tel));
			phoneBind = bundle.getStringExtra("phoneBind");
			abpsc_hint_tv.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		abpsc_back_iv.setOnClickListener(this);
		abpsc_sendcode_btn.setOnClickListener(this);
		abpsc_next_btn.setOnClickListener(this);
		abpsc_phone_et.addTextChangedListener(new MyTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only while the phone field holds text; the code field
				// drives the next button the same way below.
				if (s.length() > 0) {
					abpsc_sendcode_btn.setEnabled(true);
					abpsc_sendcode_btn.setBackgroundResource(R.drawable.z_bg_checkcode_blue);
				} else {
					abpsc_sendcode_btn.setEnabled(false);
					abpsc_sendcode_btn.setBackgroundResource(R.drawable.z_bg_checkcode_gray);
				}

			}
		});
		abpsc_code_et.addTextChangedListener(new MyTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					abpsc_next_btn.setEnabled(true);
					abpsc_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
				} else {
					abpsc_next_btn.setEnabled(false);
					abpsc_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.abpsc_back_iv:
				finish();
				break;
			case R.id.abpsc_sendcode_btn:
				// Trimmed before the empty and format checks, and kept in phoneNumber for
				// setBackData.
				phoneNumber = abpsc_phone_et.getText().toString().trim();
				if (StringUtils.isEmpty(phoneNumber)) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.phoneempty));
				} else if (!StringUtils.telFormat(phoneNumber)) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.userset_phone_format));
				} else {
					if (type == 1) { // 绑定
						getCheckCode(phoneNumber);
					} else if (type == 2) {// 换绑
						// In change mode the same number as phoneBind is rejected locally, with no
						// request sent.
						if (StringUtils.isEquals(phoneNumber, phoneBind)) {
							ToastUtils.showToast(mContext, getResources().getString(R.string.this_phone_already_bind));
						} else {
							getCheckCode(phoneNumber);
						}
					}
				}
				break;
			case R.id.abpsc_next_btn:
				code = abpsc_code_et.getText().toString().trim();
				if (StringUtils.isEmpty(code)) {
					ToastUtils.showToast(mContext, getResources().getString(R.string.userset_code_edit));
				} else {
					bindPhone();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 点击发送验证码后调用此方法
	 *
	 * @param phone
	 */
	private void getCheckCode(final String phone) {
		// While a request is in flight or a countdown runs, isRequest is false and further clicks
		// are ignored.
		if (isRequest) {
			// Reset so the new countdown starts from 60 seconds.
			cTime = 0;
			isRequest = false;
			String rParams = ParamsForm.getBindTelCodeParams(userid, authkey, phone);
			LogTools.d("api:", "绑定手机 -- rParams");
			okHttpHelper.post("https://api.vendor.example/code/tel/binding", rParams, new BaseCallback() {
				@Override
				public void onFailure(Request request, Exception e) {
					LogTools.d("api:", "绑定手机号码前获取验证码 -- onFailure");
					isRequest = true;
					rHandler.sendEmptyMessage(GET_CODE_FAILURE);
				}

				@Override
				public void onResponse(int code, String json) {
					LogTools.d("api:", "绑定手机号码前获取验证码 -- code:" + code + ",json:" + json);
					// Only a 200 keeps isRequest false. The button then stays blocked until
					// tRunnable posts TIME_FINISH.
					if (code != 200) isRequest = true;
					switch (code) {
						case 200:
							rHandler.sendEmptyMessage(SEND_SUCCESS);
							break;
						case 550://频繁发送短信
							rHandler.sendEmptyMessage(SEND_FREQUENT);
							break;
						case 403:
							rHandler.sendEmptyMessage(PHONE_ALREADY_BIND);
							break;
						case 401:
							// A 401 opens the forced-logout dialog using client_name and last_time
							// from the body; if parsing fails, the exception is only printed.
							try {
								JSONObject jsonObject = new JSONObject(json);
								String client_name = jsonObject.getString("client_name");
								String last_time = jsonObject.getString("last_time");
								new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						default:
							// Other codes travel in the message's data bundle as "code" and
							// "json".
							Message msg = rHandler.obtainMessage();
							Bundle b = new Bundle();
							b.putInt("code", code);
							b.putString("json", json);
							msg.setData(b);
							msg.sendToTarget();
							break;
					}
				}
			});
		}
	}

	/**
	 * 绑定手机
	 */
	private void bindPhone() {
		// The request carries the entered code but not the phone number.
		String rParams = ParamsForm.getBindTelParams(userid, authkey, code);
		okHttpHelper.post("https://api.vendor.example/binding/tel", rParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api:", "绑定手机号码 -- onFailure");
				rHandler.sendEmptyMessage(BIND_PHONE_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api:", "绑定手机号码 -- code:" + code + ",json:" + json);
				switch (code) {
					case 200:
						rHandler.sendEmptyMessage(BIND_PHONE_SUCCESS);
						break;
					case 400://commit error
						rHandler.sendEmptyMessage(ERROR_CHECKCODE);
						break;
					case 401:
						// Stops any running countdown before handling the 401 body.
						isRunThread = false;
						try {
							JSONObject jsonObject = new JSONObject(json);
							String msg = jsonObject.getString("msg");
							// A 401 whose msg is "Checksum error" means a wrong code, not a forced
							// logout; the break leaves the switch before the logout fields are
							// read.
							if (msg.equals("Checksum error")) {//验证码错误
								rHandler.sendEmptyMessage(ERROR_CHECKCODE);
								break;
							}
							String client_name = jsonObject.getString("client_name");
							String last_time = jsonObject.getString("last_time");
							new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
						} catch (
								Exception e) {
							e.printStackTrace();
						}
						break;
					case 601:
						isRunThread = false;
						// For 601, confirming the dialog deletes every stored device record and
						// signs out through BridgeService.
						new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OneDev one = new OneDev();
								one.delFromDatabaseAll(mContext);
								BridgeService.SignOut(mContext, true);
							}
						});
						break;
					default:
						rHandler.sendEmptyMessage(BIND_PHONE_FAILURE);
						break;
				}
			}
		});
	}

	/**
	 * Created on the main thread when the activity is constructed, so its dispatchMessage runs
	 * there. Network callbacks and the countdown thread only post codes here, and all view changes
	 * happen on the UI thread.
	 */
	protected Handler rHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {

				case GET_CODE_FAILURE:
					isRunThread = false;
					ToastUtils.showToast(mContext, getString(R.string.get_code_failure));
					break;
				case PHONE_ALREADY_BIND:
					isRunThread = false;
					ToastUtils.showToast(mContext, getResources().getString(R.string.this_phone_already_bind));
					break;
				case BIND_PHONE_FAILURE:
					ToastUtils.showToast(mContext, getResources().getString(R.string.userset_edit_fail));
					break;
				case BIND_PHONE_SUCCESS:
					ToastUtils.showToast(mContext, getResources().getString(R.string.userset_binding_suecss));
					// The result is set before finish so the caller receives the bound number.
					setBackData();
					finish();
					break;
				case ERROR_CHECKCODE:
					ToastUtils.showToast(mContext, getResources().getString(R.string.forget_pwd_getwrong));
					break;
				case SEND_SUCCESS: {
					isRunThread = true;
					// The countdown thread starts only after the server confirms the code was
					// sent.
					new Thread(tRunnable).start();
					ToastUtils.showToast(mContext, getResources().getString(R.string.send_suc));
					break;
				}
				case SEND_FREQUENT:
					isRunThread = false;
					ToastUtils.showToast(mContext, getResources().getString(R.string.send_frequent));
					break;
				case TIME_HINT_WHAT:
					// Each tick shows 60 - cTime; after the first second cTime is 1, so the button
					// shows 59. At cTime 60, clearing isRunThread ends the loop, and the thread
					// then posts TIME_FINISH.
					if (cTime >= 60) {
						isRunThread = false;
						abpsc_sendcode_btn.setClickable(true);
						abpsc_sendcode_btn.setText(getString(R.string.get_again, 0));
						abpsc_sendcode_btn.setBackgroundResource(R.drawable.z_bg_checkcode_blue);
					} else {
						abpsc_sendcode_btn.setClickable(false);
						abpsc_sendcode_btn.setBackgroundResource(R.drawable.z_bg_checkcode_gray);
						abpsc_sendcode_btn.setText(getString(R.string.remaining_time, 60 - cTime));
					}
					break;
				case TIME_FINISH:
					// This is the only place a successful send re-allows a code request, whether
					// the countdown ran out or was stopped early.
					isRequest = true;
					abpsc_sendcode_btn.setClickable(true);
					abpsc_sendcode_btn.setText(getString(R.string.get_again));
					abpsc_sendcode_btn.setBackgroundResource(R.drawable.z_bg_checkcode_blue);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * 已倒计时时间
	 */
	private int cTime = 0;
	/**
	 * 倒计时线程
	 */
	private Runnable tRunnable = new Runnable() {
		@Override
		public void run() {
			while (isRunThread) {
				cTime++;
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
				rHandler.sendEmptyMessage(TIME_HINT_WHAT);
			}
			rHandler.sendEmptyMessage(TIME_FINISH);
		}
	};

	private void setBackData() {
		Intent it = new Intent();
		// The number typed at the last send-code click, not necessarily what the field holds now.
		it.putExtra("bindPhone", phoneNumber);
		setResult(RESULT_OK, it);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the countdown thread leave its loop once the screen is gone.
		isRunThread = false;
	}
}
