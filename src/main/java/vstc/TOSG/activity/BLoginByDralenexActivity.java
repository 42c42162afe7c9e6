/*
 * Runs the login screen. It restores saved credentials, picks a P2P server string and locale, and
 * may resume the last login type on its own; otherwise it waits for an account login or a QQ or
 * Sina third-party login. Account login chains two POSTs: a summary request turns the account into
 * a userid and avatar, then a common-login request trades userid and password for an authkey, with
 * one retry. The account-login requests report back by posting message codes to rHandler. rHandler
 * dismisses the spinner, saves authkey, login type and account into preferences and LoginTokenDB,
 * then opens IHomeMainActivity. Many fields are shared across threads and callbacks, so each step
 * relies on the one before it having filled them.
 */
package vstc.TOSG.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import elle.home.database.OneDev;

import java.util.Locale;

import okhttp3.Request;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.content.Custom;
import vstc.TOSG.data.InitP2PServer;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.mk.utils.LogToastTools;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.push.configuration.ConfigurationManager;
import vstc.TOSG.push.configuration.ConfigurationPara;
import vstc.TOSG.push.console.PushConsoleManager;
import vstc.TOSG.push.strategy.StrategyConfig;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.AppUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.NetUtils;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.CircularImage;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;

/**
 * 账号登陆界面类
 * 
 */
public class BLoginByDralenexActivity extends GlobalActivity implements
		View.OnClickListener, DialogInterface.OnCancelListener {
	/**
	 * Tag for LogTools.d calls here, including the account name logged on each login attempt and
	 * after a successful login.
	 */
	private static final String TAG = "BStartActivity---BLoginByDralenexActivity";
	private static final String REDIRECT_URL = "http://app.camera-cloud.example";
	/**
	 * Comma-separated list of Sina permission scope names, joined from two literals.
	 */
	public static final String expires_in2 = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
			"follow_app_official_microblog,invitation_write";
	private LinearLayout ll_login_head,ll_ac;
	private EditText et_account;
	private EditText et_accpwd;
	private CircularImage albv_head_iv;
	private Button button_login;
	private TextView tv_forgotpwd;
	private TextView tv_register;
	private TextView wv_privacy;
	private CheckBox cb_privacy;
	// qq登陆相关控件
	private TextView tv_loginqq;
	private RelativeLayout login_qq;
	/**
	 * Static so the static initOpenidAndToken can reach it. It is created only when a QQ login
	 * starts, either from the button or from the resumed login in getLoginType; before that it is
	 * null.
	 */
	private static Tencent mTencent;
	private UserInfo mInfo;
	private String qqImageUrl;
	private String qqNickName;
	private String qqAccessToken;
	private String qqOpenId;
	/**
	 * Authkey stored in LoginTokenDB under the QQ nickname before the server request. The QQ
	 * success path compares it with "0" to choose between insert and update.
	 */
	private String qqLastToken;
	/**
	 * Absolute expiry time in epoch milliseconds, kept as a decimal string and computed from the
	 * relative seconds QQ returns.
	 */
	private String qqExpiresIn;
	// sina登陆相关控件
	private TextView tv_loginsina;
	private RelativeLayout login_sina;
	private SsoHandler mSsoHandler;
	/**
	 * Sina access token from the last valid authorization. sinaHandler reads this field, not the
	 * message bundle, when it starts LoginSinaTh.
	 */
	private String token;
	private String sinauid;
	private String sinaImageUrl;
	private String sinaNickName;
	private String tokenSina;
	private String lastTokenSina;
	private String sinaLastToken;
	/**
	 * Token read from LoginTokenDB for the typed account just before the common-login request.
	 * LOGIN_SUCCESS uses it to pick insert or update, so doLogin or doLogin2 must set it before
	 * that message is handled.
	 */
	private String lastToken;
	/**
	 * Authkey from the latest successful login reply. The account, QQ and Sina paths all share it
	 * and publish it to LoginData.LOGIN_SUCESS_AUTHKEY_NEW.
	 */
	private String loginResultNew;
	/**
	 * Set from the edit text on login click, on password focus and from the registration result.
	 */
	private String accountName;
	/**
	 * Set on login click and from the registration result. doLogin sends it, and
	 * addUserInfoPwdShare stores it.
	 */
	private String accountPwd;
	private String Logintype;// 保持最后的登录方式
	/**
	 * Spinner shown while the account login runs. rHandler dismisses it before handling any
	 * message.
	 */
	private ProgressDialog progressdialog = null;
	/**
	 * Filled with userid by the summary reply on the callback thread, then read on the main thread
	 * under GET_USERID_SUCCESS.
	 */
	private String avatar;
	private String userid;
	private RotateAnimation refreshingAnimation;
	private AnimationDrawable animationDrawable;
	/**
	 * Public static flag that onCreate sets to true.
	 */
	public static boolean startApp = false;
	private Context mContext;
	private DatabaseUtil dbUtil = null;
	
	private SwitchOperateDialog switchOperateDialog;
	public ConfigurationPara mConfigurationPara;

	/** 判断连续返回按钮的时间间隔 */
	private long firstime = 0;

	/**
	 * When true, a successful userid lookup goes on to doLogin. When false, as on password focus,
	 * the lookup only shows the avatar and runs checkLogin.
	 */
	private boolean userIdFlag = false;//是否执行doLogin()判断Request状态

	/**
	 * QQ expiry loaded by getQQLoginShare as an epoch-millisecond string. It stays empty until
	 * that runs, and saveSinaLoginInfo writes this same field.
	 */
	private String expires_in = "";
	private int isThirdLogin;
	private String thirdLoginOpenId = null;
	private LoginTokenDB loginDB;
	/**
	 * Shared client for every POST here; replies come back through BaseCallback's onFailure or
	 * onResponse.
	 */
	private OkHttpHelper okHttpHelper = OkHttpHelper.getInstance();

	/**
	 * The three init steps run in this order because initValues and initListener use the views
	 * that initViews looks up. initValues may already start a resumed login or leave this screen.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startApp = true;
		setContentView(R.layout.activity_login_by_dralenex);
		mContext = BLoginByDralenexActivity.this;
		initViews();
		initValues();
		initListener();
	}

	/**
	 * Looks up every widget used later. findViewById gives null for an id missing from
	 * activity_login_by_dralenex, and later calls on that field would fail.
	 */
	private void initViews() {
		ll_login_head = (LinearLayout) findViewById(R.id.ll_login_head);
		et_account = (EditText) findViewById(R.id.account);
		et_accpwd = (EditText) findViewById(R.id.password);
		button_login = (Button) findViewById(R.id.login_button);
		tv_forgotpwd = (TextView) findViewById(R.id.forgot_pwd);
		tv_register = (TextView) findViewById(R.id.register);
		ll_ac = (LinearLayout) findViewById(R.id.ll_ac);

		albv_head_iv = (CircularImage) findViewById(R.id.albv_head_iv);

		tv_loginqq = (TextView) findViewById(R.id.tv_loginqq);
		login_qq = (RelativeLayout) findViewById(R.id.login_third_qq);

		tv_loginsina = (TextView) findViewById(R.id.tv_loginsina);
		login_sina = (RelativeLayout) findViewById(R.id.login_third_sina);
		
		wv_privacy = (TextView) findViewById(R.id.wv_privacy);
		cb_privacy = (CheckBox) findViewById(R.id.cb_privacy);
	}

	private void initValues() {
		// Dialog used for the QQ 601 reply and the CHECK_SUCCESS notice; onDestroy cancels it.
		switchOperateDialog = new SwitchOperateDialog(mContext);
		// ProgressDialog 小圆圈
		progressdialog = new ProgressDialog(this);
		progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressdialog.setOnCancelListener(this);
		progressdialog.setMessage(this.getResources().getString(
				R.string.login_progress));
		// Token store, opened and closed around each read or write instead of being held open.
		loginDB = new LoginTokenDB(mContext);
		dbUtil = new DatabaseUtil(mContext);

		// Pre-fills the form from the "userinfo" preferences that addUserInfoPwdShare writes. The
		// password is restored only when a username was saved, so a lone stored password is
		// ignored.
		String name = getUserInfoPwdShare("username");
		et_accpwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		String pwd = getUserInfoPwdShare("userpwd");
		if (name != null) {
			et_account.setText(name);
			if (pwd != null)
				et_accpwd.setText(pwd);
		}

		if ("TOSG".equalsIgnoreCase("vstc")) {
			if(!LanguageUtil.isZhLunarSetting()){
			/* 本地是否安装了QQ客户端(qq、qqhd、qqi) */
			if (AppUtils.checkApkExist(mContext, "com.tencent.mobileqq")
					|| AppUtils.checkApkExist(mContext, "com.tencent.minihd.qq")
					|| AppUtils.checkApkExist(mContext, "com.tencent.mobileqqi")) {
				login_qq.setVisibility(View.VISIBLE);
			} else {
				login_qq.setVisibility(View.GONE);
			}
			/* 本地是否安装了新浪微博客户端 */
			if (AppUtils.checkApkExist(mContext, "com.sina.weibo")
					|| AppUtils.checkApkExist(mContext, "com.sina.weibog3")) {
				login_sina.setVisibility(View.VISIBLE);
			} else {
				login_sina.setVisibility(View.GONE);
			}
			}
		} else {
			login_qq.setVisibility(View.GONE);
			login_sina.setVisibility(View.GONE);
		}
		// startin picks the server string and locale first. getLoginType may then resume the last
		// login and finish this activity.
		startin();
		getLoginType();
	}

	private void initListener() {
		button_login.setOnClickListener(this);
		tv_forgotpwd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		login_qq.setOnClickListener(this);
		login_sina.setOnClickListener(this);
		wv_privacy.setOnClickListener(this);
		// Only recolours the buttons. The real gating is in onClick and checkAccountPwd, which do
		// nothing while the box is unchecked.
		cb_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					button_login.setTextColor(Color.parseColor("#ffffff"));
					tv_loginqq.setTextColor(Color.parseColor("#ffffff"));
					tv_loginsina.setTextColor(Color.parseColor("#ffffff"));
				} else {
					button_login.setTextColor(Color.parseColor("#b1b0b0"));
					tv_loginqq.setTextColor(Color.parseColor("#b1b0b0"));
					tv_loginsina.setTextColor(Color.parseColor("#b1b0b0"));
				}
			}
		});
		// Emptying the account also clears the password, so a restored password is not sent with a
		// newly typed account.
		et_account.addTextChangedListener(new MyTextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					if (et_accpwd.getText().length() > 0) {
						et_accpwd.setText("");
					}
				}
			}
		});

		// Each time the password field gains focus, a thread looks up the typed account with
		// userIdFlag false. The reply then only updates the avatar and runs checkLogin.
		et_accpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocusb) {
				if (hasFocusb) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							userIdFlag = false;
							accountName = et_account.getText().toString();
							if (!StringUtils.isEmpty(accountName)) {
								getUserId(accountName);
							}
						}
					}).start();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set to null after cancelling; rHandler's CHECK_SUCCESS branch checks for null and skips
		// the dialog if a late reply arrives.
		if (switchOperateDialog != null) {
			switchOperateDialog.cancelDialog();
			switchOperateDialog = null;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Android back key, and exit needs two presses within 3000 ms. With
		// firstime 0 and a press at 10000, the gap of 10000 shows the toast and sets firstime to
		// 10000; a press at 11500 gives a gap of 1500 and finishes.
		if (keyCode == 4) {
			long secondtime = System.currentTimeMillis();
			if ((secondtime - firstime) > 3000) {
				// 如果两次的时间差大于3秒则不退出应用程序
				ToastUtils.showToast(this, R.string.alert_toast);
				firstime = System.currentTimeMillis();
				// Consuming the event stops the default back handling from closing the screen on
				// the first press.
				return true;
			} else {// 两次的按钮时间小于3秒则退出应用程序
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			// Sets install_upload on each login attempt. The QQ and Sina buttons set it before
			// their privacy check, so it is set even when that box is unchecked.
			MySharedPreferenceUtil.putBoolean(mContext, "install_upload", true);
			// Stays true for the rest of this activity's life, so later CHECK_SUCCESS replies no
			// longer show the notice dialog.
			clickLogin = true;// 点击登录
			checkAccountPwd();
			break;

		case R.id.forgot_pwd:
			Intent its = new Intent(this, BForgetPwdTipActivity.class);
			startActivity(its);
			break;

		case R.id.register:
			Intent immediately = new Intent(this, BFastRegisterActivity.class);
			// onActivityResult matches code 999 and logs in with the account and password the
			// registration screen returns.
			startActivityForResult(immediately, 999);
			break;

		case R.id.login_third_qq:
			MySharedPreferenceUtil.putBoolean(mContext, "install_upload", true);
			if(cb_privacy.isChecked()){
				// Recreated on each click, before onQQClickLogin reads its session state.
				mTencent = Tencent.createInstance(Custom.qqAppkey, mContext);
				onQQClickLogin();
			}
			break;

		case R.id.login_third_sina:
			MySharedPreferenceUtil.putBoolean(mContext, "install_upload", true);
			if(cb_privacy.isChecked()){
				bindWeibo();
			}
			break;
		case R.id.wv_privacy:
			Intent pit = new Intent(this, BPrivacyPolicyActivity.class);
			startActivity(pit);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Checks run in order: privacy accepted, account non-empty, password non-empty, no leading or
	 * trailing space in the account. If the box is unchecked it returns silently; for " bob" it
	 * shows account_contain_blank and sends nothing. Only when all pass does it show the spinner
	 * and start the lookup thread.
	 */
	private void checkAccountPwd(){
		accountName = et_account.getText().toString();
		accountPwd = et_accpwd.getText().toString();

		LogTools.d(TAG, "登录帐号：" + accountName);
		if(cb_privacy.isChecked()){
			if (StringUtils.isEmpty(accountName)) {
				ToastUtils.showToast(mContext, R.string.login_account_emput);
				return;
			} else if (StringUtils.isEmpty(accountPwd)) {
				ToastUtils.showToast(mContext, R.string.login_password_emput);
				return;
			} else {
				if (accountName.startsWith(" ") || accountName.endsWith(" ")) {
					ToastUtils.showToast(mContext, R.string.account_contain_blank);
					return;
				} else {
					if (progressdialog != null) {
						progressdialog.show();
					}
					new Thread() {
						@Override
						public void run() {
							// Set before the lookup so GET_USERID_SUCCESS goes on to doLogin with
							// the password read above.
							userIdFlag = true;
							getUserId(accountName);//先获取userId,再登录
						}
					}.start();
				}
			}
		}
	}

	/**
	 * Posts the account to the summary endpoint. A 200 reply stores userid and avatar and posts
	 * GET_USERID_SUCCESS, 404 posts ACCOUNT_NOT_EXIST, and a transport failure posts
	 * NET_CONNECTION_FAILURE. A 200 body missing either key, or any other status, only shows a
	 * service toast and posts nothing to rHandler.
	 */
	private void getUserId(String account){
		String rParams = ParamsForm.getUserBaseInfoParams(account);
		okHttpHelper.post("https://api.camera-cloud.example/user/summary", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				switch (code){
					case 200:
						try {
							JSONObject jsonObject = new JSONObject(json);
							// getString throws if either key is missing, which skips the success
							// message.
							userid = jsonObject.getString("userid");
							avatar = jsonObject.getString("avatar");
							rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
						} catch (Exception e) {
							e.printStackTrace();
							LogToastTools.showServiceToast(json);
						}
						break;

					case 404:
						rHandler.sendEmptyMessage(ACCOUNT_NOT_EXIST);
						break;

					default:
						LogToastTools.showServiceToast(code+"");
						break;
				}
			}
		});
	}

	/**
	 * Runs on the main thread from rHandler. It reads the last saved token for accountName first,
	 * because LOGIN_SUCCESS needs it to choose insert or update. Then it posts userid, password,
	 * device UUID, model, name and current language to the common-login endpoint.
	 */
	private void doLogin(final String userId){
		loginDB.open();
		lastToken = loginDB.getLastLoginToken("dralenex", accountName);
		LogTools.d("authkey", "普通登录 -- 获取上次保存的token:" + lastToken);
		loginDB.close();

		String client_uuid = LoginData.getDeviceUUID(mContext);
		String client_name = LoginData.getDeviceInfo(mContext);
		String client_model = LoginData.getDeviceModel(mContext);
		String rParams = ParamsForm.getNormalLoginParams(userId, accountPwd,
				client_uuid, client_model, client_name, LanguageUtil.getCurrent());
		okHttpHelper.post("https://api.camera-cloud.example/login/common", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "普通登录 -- onFailure");
				// Shows the timeout toast through LOGIN_FAILURE and then tries once more with
				// doLogin2.
				rHandler.sendEmptyMessage(LOGIN_FAILURE);
				doLogin2(userId);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "普通登录：code:" + code + ",json" + json);

				switch (code) {
					case 200:
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							// getString throws when authkey is missing, so LOGIN_SUCCESS is posted
							// only when the key exists. The handler also requires it to be
							// non-empty.
							loginResultNew = jsonObject.getString("authkey");
							rHandler.sendEmptyMessage(LOGIN_SUCCESS);
							// Push is turned on only when the common push channel reports type 0.
							if (PushConsoleManager.getInstance().mCommonPush.getPushType() == 0) {
								ConfigurationPara mConfigurationPara = new ConfigurationPara(0);
								ConfigurationManager.getInstance().mGeConfig
										.turnOnPush(
												BLoginByDralenexActivity.this,
												mConfigurationPara);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case 401:
						rHandler.sendEmptyMessage(LOGIN_PWD_ERROR);
						break;

					default:
						LogToastTools.showServiceToast(code+"");
						break;
				}

				// Any status other than 200 or 401, for example 500, has already shown a service
				// toast above and is retried once through doLogin2. 401 is final and shows the
				// password mismatch.
				if(code != 200 && code != 401){
					doLogin2(userId);
				}
			}
		});
	}

	/**
	 * Same request as doLogin, used as the single retry, and it does not retry again. A transport
	 * failure shows a service toast with "0", and any status other than 200 or 401 posts
	 * LOGIN_FAILURE.
	 */
	private void doLogin2(final String userId){
		loginDB.open();
		lastToken = loginDB.getLastLoginToken("dralenex", accountName);
		LogTools.d("authkey", "普通登录 -- 获取上次保存的token:" + lastToken);
		loginDB.close();

		String client_uuid = LoginData.getDeviceUUID(mContext);
		String client_name = LoginData.getDeviceInfo(mContext);
		String client_model = LoginData.getDeviceModel(mContext);
		String rParams = ParamsForm.getNormalLoginParams(userId, accountPwd,
				client_uuid, client_model, client_name, LanguageUtil.getCurrent());
		okHttpHelper.post("https://api.camera-cloud.example/login/common", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "普通登录 -- onFailure");
				LogToastTools.showServiceToast("0");
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "普通登录：code:" + code + ",json" + json);

				switch (code) {
					case 200:
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							loginResultNew = jsonObject.getString("authkey");
							rHandler.sendEmptyMessage(LOGIN_SUCCESS);
							if (PushConsoleManager.getInstance().mCommonPush.getPushType() == 0) {
								ConfigurationPara mConfigurationPara = new ConfigurationPara(0);
								ConfigurationManager.getInstance().mGeConfig
										.turnOnPush(
												BLoginByDralenexActivity.this,
												mConfigurationPara);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case 401:
						rHandler.sendEmptyMessage(LOGIN_PWD_ERROR);
						break;

					default:
						rHandler.sendEmptyMessage(LOGIN_FAILURE);
						break;
				}
			}
		});
	}

	/**
	 * Asks the check endpoint about userid. Only a 200 with "status" true posts CHECK_SUCCESS. A
	 * 200 with false, or one that fails to parse, posts nothing; other codes and failures post
	 * NET_CONNECTION_FAILURE.
	 */
	private void checkLogin(String userId){
		String rParams = ParamsForm.getCheckLoginParams(userId);
		okHttpHelper.post("https://api.camera-cloud.example/login/check", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "检查账号是否已登陆：onFailure");
				rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "检查账号是否已登陆：code:" + code + ",json:" + json);

				switch (code) {
					case 200:
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							boolean status = jsonObject.getBoolean("status");
							if (status) {
								rHandler.sendEmptyMessage(CHECK_SUCCESS);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					default:
						rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
						break;
				}
			}
		});
	}

	/**
	 * Builds the intent for IHomeMainActivity after an account login. It forwards notification
	 * extras and the typed name and password, then finishes so back does not return here.
	 */
	private void startLogin() throws InterruptedException{
		/** push处理 */
		StrategyConfig.getInstance().initPush(this);
		Intent intent = new Intent(this, IHomeMainActivity.class);
		if (getIntent().getBooleanExtra("openMsg", false)) {
			intent.putExtra("openMsg", true);
		}
		int typePush = getIntent().getIntExtra("pushType", 0);
		int pushStatus = getIntent().getIntExtra("pushStatus", 0);
		String customContent = getIntent().getStringExtra("customContent");
		// Push extras are forwarded only when pushType is 1, 2 or 3, pushStatus is 2 and
		// customContent is present. pushType 2 with pushStatus 1 forwards nothing.
		if (typePush == 1
				|| typePush == 2
				|| typePush == 3) {
			if (pushStatus == 2
					&& customContent != null) {// push 传值 typePush,pushStatus=2
												// 处理正常的通知栏通知
				intent.putExtra("pushType", typePush);
				intent.putExtra("pushStatus", pushStatus);
				intent.putExtra("customContent", customContent);
			}
		}
		LogTools.saveLog("push_debug",
				"(BLoginBy)push transfer param : typePush=" + typePush
						+ ", pushStatus=" + pushStatus + ", customContent="
						+ customContent);
		intent.putExtra("isThirdLogin", 0);// 账号登录
		// Trimmed here, so spaces around the name or password are not passed on.
		String name = et_account.getText().toString().trim();
		intent.putExtra("name", name);
		intent.putExtra("pwd", et_accpwd.getText().toString().trim());
		intent.putExtra("login_isauto", 0);// 表示手动登录成功
		startActivity(intent);
		finish();
	}

	/**
	 * Records which path succeeded; getLoginType reads the same key on the next start to resume
	 * that path. commit writes synchronously.
	 */
	private void saveLoginType(String type) {
		SharedPreferences shared = getSharedPreferences("login_type", 0);
		shared.edit().putString("login_type", type).commit();
	}

	/**
	 * Saves the plain account and password under the keys initValues reads to refill the form.
	 * Each put uses its own editor and commit.
	 */
	public void addUserInfoPwdShare() {
		SharedPreferences sp = getSharedPreferences("userinfo", 0);
		sp.edit().putString("username", accountName).commit();
		sp.edit().putString("userpwd", accountPwd).commit();
	}

	/**
	 * Returns null when the key was never saved, which lets initValues leave the fields empty.
	 */
	public String getUserInfoPwdShare(String key) {
		SharedPreferences settings = getSharedPreferences("userinfo", 0);
		String back = settings.getString(key, null);
		return back;
	}

	/** qq登陆 */
	public void onQQClickLogin() {
		// Loads openid, nickname, token and expiry into fields before deciding. The expiry is
		// absolute milliseconds, so exs is the seconds left: a saved 7777000000 at now 2000000000
		// gives 5777000, and the saved token is reused without the SDK. A past expiry starts an
		// SDK login when no session is valid, or logs out an existing session.
		getQQLoginShare();
		if (expires_in != "") {
			long exs = (Long.valueOf(expires_in) - System.currentTimeMillis()) / 1000;
			if (exs > 0) {
				LogTools.logW("有效期内，自动登录:" + expires_in);
				// This path starts qqLoginThread directly with the openid and token just loaded
				// from preferences.
				qqLoginThread t = new qqLoginThread(new Bundle(), 1);
				new Thread(t).start();
			} else {
				if (!mTencent.isSessionValid()) {
					mTencent.login(this, "all", loginListener);
				} else {
					mTencent.logout(this);
				}
			}
		} else {
			if (!mTencent.isSessionValid()) {
				mTencent.login(this, "all", loginListener);
			} else {
				mTencent.logout(this);
			}
		}
	}

	/**
	 * Gets the QQ SDK login result. It copies token, expiry and openid into mTencent and keeps
	 * them in fields, turning the relative expiry into an absolute time. It then posts qqHandler
	 * to start the server login and updateQQInfo to fetch the nickname and avatar.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			LogTools.d("api", "QQ登录 ：values=" + values.toString());
			try {
				qqOpenId = values.getString("openid");
				qqAccessToken = values.getString("access_token");
				String qqExpiresIn_temp = values.getString("expires_in");
				// Example: expires_in "7776000" at now 1000000 ms gives 1000000 + 7776000000 =
				// 7777000000, kept as a string.
				qqExpiresIn = (System.currentTimeMillis() + Long
						.parseLong(qqExpiresIn_temp) * 1000) + "";
				Bundle bundle = new Bundle();
				bundle.putString("openid", qqOpenId);
				bundle.putString("access_token", qqAccessToken);
				bundle.putString("expires_in", qqExpiresIn);
				Message msg = new Message();
				msg.obj = bundle;
				msg.what = 0;
				qqHandler.sendMessage(msg);
				updateQQInfo.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Runs on the main thread, and only when mTencent has a valid session. The UserInfo callback
	 * saves the nickname as "qq_name" and the large avatar URL as "qq_imageurl". It also reads the
	 * authkey stored for that nickname into qqLastToken; errors and cancellation are ignored.
	 */
	private Handler updateQQInfo = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mTencent != null && mTencent.isSessionValid()) {
				IUiListener listener = new IUiListener() {
					@Override
					public void onError(UiError e) {

					}

					@Override
					public void onComplete(final Object response) {
						JSONObject values = (JSONObject) response;
						LogTools.d("api", "QQ数据 ： values" + values);
						if (values.has("nickname")) {
							try {
								qqNickName = values
										.getString("nickname");
								LogTools.d("api", "QQ登录 ： qqNickName"
										+ qqNickName);
								loginDB.open();

								qqLastToken = loginDB.getLastLoginToken(
										"dralenex", qqNickName);
								LogTools.d("api",
										"QQ登录 == run -- 请求前获取的lastToken："
												+ qqLastToken);
								loginDB.close();
								if(qqNickName!=null){
									MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this, "qq_name", qqNickName);
								}else{
									MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this, "qq_name", "qq");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (values.has("figureurl_qq_2")) {
							try {
								qqImageUrl = values
										.getString("figureurl_qq_2");
								LogTools.d("api",
										"QQ登录 ： qqImageUrl" + qqImageUrl);
								if(qqImageUrl!=null){
									MySharedPreferenceUtil.putString(mContext, "qq_imageurl", qqImageUrl);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}	
					}

					@Override
					public void onCancel() {

					}
				};
				mInfo = new UserInfo(BLoginByDralenexActivity.this,
						mTencent.getQQToken());
				mInfo.getUserInfo(listener);
			}
		}

	};

	/** 自动登录qqHandler */
	public Handler qqHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hands the bundle to qqLoginThread, whose run takes openid and token from fields
			// instead of from it.
			Bundle b = (Bundle) msg.obj;
			qqLoginThread t = new qqLoginThread(b, 0);
			new Thread(t).start();
		}
	};

	/** 自动获取token和openid */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		// Applies the three values to mTencent only when all are non-empty. A missing key throws
		// and is swallowed, leaving mTencent unchanged. mTencent must already exist.
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Routes onComplete to doComplete, which loginListener overrides. This base version does not
	 * read openid from the reply and uses whatever qqOpenId already holds. Errors and cancellation
	 * are ignored.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			try {
				qqAccessToken = values.getString("access_token");
				String qqExpiresIn_temp = values.getString("expires_in");
				qqExpiresIn = (System.currentTimeMillis() + Long
						.parseLong(qqExpiresIn_temp) * 1000) + "";
				Bundle bundle = new Bundle();
				bundle.putString("openid", qqOpenId);
				bundle.putString("access_token", qqAccessToken);
				bundle.putString("expires_in", qqExpiresIn);
				Message msg = new Message();
				msg.obj = bundle;
				msg.what = 0;
				qqHandler.sendMessage(msg);
				updateQQInfo.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onError(UiError uiError) {

		}

		@Override
		public void onCancel() {

		}

	}

	/**
	 * Missing keys default to empty strings, so on a first QQ login expires_in stays empty and
	 * onQQClickLogin goes to the SDK.
	 */
	public void getQQLoginShare() {
		SharedPreferences sp = getSharedPreferences("qq_username", 0);
		if (!sp.equals("")) {
			qqOpenId = sp.getString("qqopenid", "");
			qqNickName = sp.getString("qqLoginName", "");
			qqAccessToken = sp.getString("qqToken", "");
			expires_in = sp.getString("expires_in", "");
		}
	}

	/**
	 * Writes the expiry only when one was computed, so an earlier stored expiry stays if this
	 * login carried none.
	 */
	private void saveQQloginInfo() {
		SharedPreferences shared = getSharedPreferences("qq_username", 0);
		shared.edit().putString("qqLoginName", qqNickName).commit();
		shared.edit().putString("qqopenid", qqOpenId).commit();
		shared.edit().putString("qqToken", qqAccessToken).commit();
		if (qqExpiresIn != null && !qqExpiresIn.equals("")) {
			shared.edit().putString("expires_in", qqExpiresIn).commit();
		}
	}

	/**
	 * 第三方登录成功后跳转主界面
	 *
	 */
	private void startLoginThird() {
		/** push处理 */
		StrategyConfig.getInstance().initPush(this);
		// Same navigation as startLogin, but it marks isThirdLogin 1 and passes no credentials. It
		// dismisses the spinner and calls InitP2PServer.startin(1) itself, because this path does
		// not go through LOGIN_SUCCESS.
		Intent intent = new Intent(this, IHomeMainActivity.class);
		if (getIntent().getBooleanExtra("openMsg", false)) {
			intent.putExtra("openMsg", true);
		}
		int typePush = getIntent().getIntExtra("pushType", 0);
		int pushStatus = getIntent().getIntExtra("pushStatus", 0);
		String customContent = getIntent().getStringExtra("customContent");
		if (typePush == 1
				|| typePush == 2
				|| typePush == 3) {
			if (pushStatus == 2
					&& customContent != null) {// push 传值 typePush,pushStatus=2
												// 处理正常的通知栏通知
				intent.putExtra("pushType", typePush);
				intent.putExtra("pushStatus", pushStatus);
				intent.putExtra("customContent", customContent);
			}
		}
		LogTools.saveLog("push_debug",
				"(BLoginBy)push transfer param : typePush=" + typePush
						+ ", pushStatus=" + pushStatus + ", customContent="
						+ customContent);
		intent.putExtra("isThirdLogin", 1);// 第三方登录标识
		intent.putExtra("login_isauto", 0);// 表示手动登录成功
		startActivity(intent);
		if (progressdialog.isShowing()) {
			progressdialog.dismiss();
		}
		InitP2PServer.startin(1);
		finish();
	}

	/**
	 * Runs off the main thread. It uses the nickname saved by updateQQInfo to look up the previous
	 * token, then posts openid and token to the third-party endpoint. On 200 it clears every
	 * OneDev record, saves QQ info and the new authkey, marks the login type qq and opens the main
	 * screen. 403 posts THIRD_ALREADY_BIND, 601 shows the switch dialog, and other codes are
	 * ignored.
	 */
	class qqLoginThread implements Runnable {
		Bundle b = null;
		int type = -1;

		public qqLoginThread(Bundle l, int type) {
			this.b = l;
			this.type = type;
		}

		@Override
		public void run() {
			// Read from preferences because updateQQInfo fetches the profile separately. An empty
			// name skips the token lookup and leaves qqLastToken as it was.
			qqNickName = MySharedPreferenceUtil.getString(BLoginByDralenexActivity.this, "qq_name", "");			
			LogTools.d("api", "请求前昵称："+qqNickName);
			if (!StringUtils.isEmpty(qqNickName)) {
				loginDB.open();
				qqLastToken = loginDB.getLastLoginToken("dralenex", qqNickName);
				LogTools.d("api", "QQ登录 == run -- 请求前获取的lastToken："
						+ qqLastToken);
				loginDB.close();
			}
			
			String client_uuid = LoginData.getDeviceUUID(mContext);
			String client_Model = LoginData.getDeviceInfo(mContext);
			// The device info string fills both the model and the name slots.
			String rParams = ParamsForm.getThirdLoginParams(qqOpenId,
					qqAccessToken, "QQ", client_uuid, client_Model,
					client_Model, LanguageUtil.getCurrent());
			LogTools.d("api", "第三方QQ登录参数--rParams:" + rParams);
			okHttpHelper.post("https://api.camera-cloud.example/login/other", rParams, new BaseCallback() {
				@Override
				public void onFailure(Request request, Exception e) {
					LogTools.d("api", "第三方QQ登录--onFailure");
					rHandler.sendEmptyMessage(LOGIN_FAILURE);
				}

				@Override
				public void onResponse(int code, String json) {
					switch (code) {
						case 200:
							try {
								OneDev one = new OneDev();//清除原用户开机密码
								one.delFromDatabaseAll(mContext);

								JSONObject obj = new JSONObject(json);
								loginResultNew = obj.optString("authkey");
								String userid = obj.optString("userid");
								if (loginResultNew != null) {
									saveQQloginInfo();
									loginDB.open();
									// 未保存过，插入
									if (qqLastToken.equals("0")) {
										loginDB.saveFristLoginToken("dralenex", qqNickName, loginResultNew);
									} else {// 已保存，更新
										loginDB.updateLastLoginToken("dralenex", qqNickName, loginResultNew);
									}								
									loginDB.close();
									LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
									thirdLoginOpenId = qqOpenId;
									LoginData.LOGIN_SUCESS_USERNAME = qqNickName;
									MySharedPreferenceUtil.putString(mContext, "accountname", qqNickName);
									MySharedPreferenceUtil.putString(mContext, "userid", userid);
									isThirdLogin = 1;
									saveLoginType("qq");
									MySharedPreferenceUtil.putBoolean(BLoginByDralenexActivity.this, "login_mark", true);
									startLoginThird();
								}
							} catch (Exception e) {
								LogTools.d("api", "崩溃了");
								e.printStackTrace();
							}
							break;

						case 403:
							rHandler.sendEmptyMessage(THIRD_ALREADY_BIND);
							break;
							
						case 601:
							// The click handler clears OneDev records and signs out through
							// BridgeService.
							switchOperateDialog.showDialog(1, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									OneDev one = new OneDev();//清除原用户开机密码
									one.delFromDatabaseAll(mContext);
									BridgeService.SignOut(mContext, false);
								}
							});
							break;

						default:
							break;
					}
				}
			});
		}
	}

	/**
	 * 新浪登录
	 */
	private void bindWeibo() {
		// Starts Sina SSO authorization. On success a worker thread checks the session, keeps
		// token and uid, saves them with AccessTokenKeeper and fetches the profile. Cancel
		// dismisses the spinner through progressHandler, and failure is ignored. onActivityResult
		// must pass results to mSsoHandler for these callbacks to fire.
		mSsoHandler = new SsoHandler(this);
		mSsoHandler.authorize(new WbAuthListener() {
			@Override
			public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (oauth2AccessToken.isSessionValid()) {
							token = oauth2AccessToken.getToken();
							sinauid = oauth2AccessToken.getUid();
							AccessTokenKeeper
									.writeAccessToken(
											vstc.TOSG.activity.BLoginByDralenexActivity.this,
											oauth2AccessToken);
							getSinaData(token, sinauid);
						}
					}
				}).start();
			}

			@Override
			public void cancel() {
				progressHandler.sendEmptyMessage(1);
			}

			@Override
			public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {

			}
		});
	}

	/**
	 * Blocking HTTP GET, so it must run off the main thread as bindWeibo does. A 200 reply sets
	 * the avatar and screen-name fields, saves the avatar URL and posts sinaHandler. Any other
	 * status or an exception ends the login without a message.
	 */
	private void getSinaData(String token, String sinauid) {
		String wbInfoUrl = "https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s";
		try {
			HttpGet httpRequest = new HttpGet(OkHttpHelper.route(String.format(wbInfoUrl, token,
					sinauid)));
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				if (strResult != null) {
					JSONObject jsonObj = new JSONObject(strResult);
					sinaImageUrl = jsonObj.getString("avatar_large");
					sinaNickName = jsonObj.getString("screen_name");
					
					if(sinaImageUrl!=null){
						MySharedPreferenceUtil.putString(mContext, "sina_imageurl", sinaImageUrl);
					}
					if (token != null) {
						Bundle bundle = new Bundle();
						bundle.putString("access_token", token);
						Message msg = new Message();
						msg.obj = bundle;
						msg.what = 0;
						sinaHandler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler sinaHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Starts LoginSinaTh with the token field, which keeps LoginSina's database and
			// network work off this main-thread handler.
			if (token != null) {
				new Thread(new LoginSinaTh(token)).start();
			}
		}
	};

	/**
	 * Holds the token captured when the thread was built and passes it to LoginSina.
	 */
	class LoginSinaTh implements Runnable {
		private String Logintoken;

		public LoginSinaTh(String token) {
			this.Logintoken = token;
		}

		@Override
		public void run() {
			LoginSina(Logintoken);
		}
	}

	/**
	 * Looks up the previous token under the Sina screen name, then posts uid and token to the
	 * third-party endpoint. A 200 reply follows the QQ path: insert or update the stored authkey,
	 * publish it through LoginData, save "sina" as login type and the Sina info, and open the main
	 * screen. 403 posts THIRD_ALREADY_BIND; other codes and failures post LOGIN_FAILURE.
	 */
	public void LoginSina(String token) {
		if (!StringUtils.isEmpty(sinaNickName)) {
			loginDB.open();
			sinaLastToken = loginDB.getLastLoginToken("dralenex", sinaNickName);
			loginDB.close();
		}
		String client_uuid = LoginData.getDeviceUUID(mContext);
		String client_Model = LoginData.getDeviceInfo(mContext);
		String rParams = ParamsForm.getThirdLoginParams(sinauid,
				token, "SINA", client_uuid, client_Model,
				client_Model, LanguageUtil.getCurrent());
		okHttpHelper.post("https://api.camera-cloud.example/login/other", rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				rHandler.sendEmptyMessage(LOGIN_FAILURE);
			}

			public void onResponse(int code, String json) {
				switch (code) {
					case 200:
						try {
							OneDev one = new OneDev();//清除原用户开机密码
							one.delFromDatabaseAll(mContext);

							JSONObject obj = new JSONObject(json);
							loginResultNew = obj.optString("authkey");
							String userid = obj.optString("userid");
							if (loginResultNew != null) {
								loginDB.open();
								LogTools.d("api", "sina登录 -- 保存前 sinaLastToken"+sinaLastToken);
								// 未保存过，插入
								if (sinaLastToken.equals("0")) {
									loginDB.saveFristLoginToken("dralenex", sinaNickName, loginResultNew);
									LogTools.d("api", "sina登录 == 上 -- loginDB保存authkey：" + loginResultNew);
									LogTools.d("api", "sina登录 == 上 -- 获取保存的authkey："+ loginDB.getLastLoginToken("dralenex", sinaNickName));
								} else {// 已保存，更新
									loginDB.updateLastLoginToken("dralenex", sinaNickName, loginResultNew);
									LogTools.d("api", "sina登录 == 下 -- loginDB保存authkey" + loginResultNew);
									LogTools.d("api", "sina登录 == 下 -- 获取保存的authkey："+ loginDB.getLastLoginToken("dralenex", sinaNickName));
								}
								loginDB.close();
								LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
								LoginData.LOGIN_SUCESS_USERNAME = sinaNickName;
								MySharedPreferenceUtil.putString(mContext, "accountname", sinaNickName);
								MySharedPreferenceUtil.putString(mContext, "userid", userid);
								isThirdLogin = 1;
								saveLoginType("sina");
								MySharedPreferenceUtil.putBoolean(mContext, "login_mark", true);
								saveSinaLoginInfo();
								startLoginThird();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case 403:
						rHandler.sendEmptyMessage(THIRD_ALREADY_BIND);
						break;

					default:
						rHandler.sendEmptyMessage(LOGIN_FAILURE);
						break;
				}
			}
		});
	}

	/**
	 * Saves the Sina token and uid under "sinaInfo", along with the expires_in field that
	 * getQQLoginShare loads.
	 */
	public void saveSinaLoginInfo() {
		SharedPreferences shared = getSharedPreferences("sinaInfo", 0);
		shared.edit().putString("token", token).commit();
		shared.edit().putString("expires_in", expires_in).commit();
		shared.edit().putString("sinauid", sinauid).commit();
	}

	/**
	 * Order of handling: QQ request codes go to the SDK first, then registration code 999 is
	 * handled, and the Sina handler parses its own result last. resultCode -1 is
	 * Activity.RESULT_OK. After a successful registration, the returned account and password log
	 * in at once through getUserId with userIdFlag true.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ登录授权的请求码
		if (requestCode == 11101
				|| requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
		boolean isResultOk = -1 == resultCode ? true : false;
		switch (requestCode) {
		case 999:
			if (isResultOk) {
				accountName = data.getStringExtra("account");
				accountPwd = data.getStringExtra("pwd");
				et_account.setText(accountName);
				userIdFlag = true;
				if (!StringUtils.isEmpty(accountName)) {
					getUserId(accountName);
				}
			}
			break;
		}

		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);// 新浪授权回调解析
		}
	}

	/**
	 * Message codes posted to rHandler. They are only compared with each other, so they just need
	 * to be distinct.
	 */
	private final int LOGIN_FAILURE = 1000;
	private final int LOGIN_SUCCESS = 1001;
	private final int LOGIN_PWD_ERROR = 1002;
	private final int ACCOUNT_NOT_EXIST = 1003;
	private final int THIRD_ALREADY_BIND = 1004;
	private final int GET_USERID_SUCCESS = 1005;
	private final int NET_CONNECTION_FAILURE = 1006;
	private final int CHECK_SUCCESS = 1007;
	/**
	 * Set by the login button; once true, CHECK_SUCCESS no longer shows the notice dialog.
	 */
	private boolean clickLogin = false;
	/**
	 * Created on the main thread, so results from worker threads and okhttp callbacks are handled
	 * there. dispatchMessage is overridden, so each message first dismisses the spinner before its
	 * case runs.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (progressdialog != null && progressdialog.isShowing()) {
				progressdialog.dismiss();
			}
			switch (msg.what) {
			case LOGIN_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.login_timeout));
				break;

			case LOGIN_SUCCESS:
				LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
				// An empty authkey is still stored in LoginData, but the screen stays in place.
				if (loginResultNew.length() > 0) {
					LoginData.LOGIN_SUCESS_USERNAME = accountName;
					MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this, "accountname", accountName);
					LogTools.d(TAG, "登录成功后保存 -- accountName："+accountName);
					MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this, "userid", userid);
					saveLoginType("dralenex");
					MySharedPreferenceUtil.putBoolean(BLoginByDralenexActivity.this, "login_mark", false);								
					loginDB.open();
					// lastToken comes from doLogin or doLogin2. "0" inserts a new row for the
					// account; any other value updates it.
					if (lastToken.equals("0")) {
						loginDB.saveFristLoginToken("dralenex", accountName, loginResultNew);
					} else {
						loginDB.updateLastLoginToken("dralenex", accountName, loginResultNew);
					}
					loginDB.close();
					LogTools.d("authkey", "普通登录成功后保存authkey:" + loginResultNew);
					// Saving name and password here lets the next start refill the form and resume
					// through startLoginByDralenex.
					addUserInfoPwdShare();
					InitP2PServer.startin(1);
					try {
						startLogin();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				break;

			case LOGIN_PWD_ERROR:
				ToastUtils.showToast(mContext, getString(R.string.login_account_pwd_nomatch));
				break;

			case ACCOUNT_NOT_EXIST:
				ToastUtils.showToast(mContext, getString(R.string.login_account_account_nomatch));
				break;

			case THIRD_ALREADY_BIND:
				ToastUtils.showToast(mContext, getString(R.string.userset_boundother_account));
				break;

			case GET_USERID_SUCCESS:
				if (!StringUtils.isEmpty(avatar)) {
					try {
						ImageLoader.getInstance().displayImage(avatar, albv_head_iv);
					} catch (Exception e) {
					}
				}
				// Only an explicit login from the button or registration goes on to doLogin. Every
				// lookup, including the one on password focus, also runs checkLogin.
				if(userIdFlag){
					doLogin(userid);
				}							
				checkLogin(userid);
				break;

			case NET_CONNECTION_FAILURE:
				ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
				break;

			case CHECK_SUCCESS:
				// 提示下线
				if (switchOperateDialog != null) {
					// Once the user has pressed login, clickLogin suppresses this notice.
					if (!clickLogin) {
						switchOperateDialog.showDialog(10, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
				}
				break;

			default:
				ToastUtils.showToast(mContext, getString(R.string.login_timeout));
				// Reads code and json from the message data. A message sent with sendEmptyMessage
				// gets an empty bundle, so getInt gives 0 and getString gives null.
				Bundle b = msg.getData();
				int code = b.getInt("code");
				String json = b.getString("json");
				ToastUtils.showRequestLog(mContext, code, json);
				break;
			}
		}
	};

	/**
	 * Only a Russian-language setting triggers the camera scan. An empty or null camera list
	 * selects the Russian server string; otherwise rows are scanned in order and the first match
	 * decides. A did containing "RUSS" or "russ" selects that server, while one containing "VSTC"
	 * keeps the default server but switches to English. For dids "VSTC1" then "RUSS2", the first
	 * row stops the scan: default server, English.
	 */
	private void startin() {
		// 获取语言设置
		boolean isRuss = false, isAddress = false;
		if (LanguageUtil.isRueeLanguage()) {
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					isAddress = true;
				}
				while (cursor.moveToNext()) {
					String did = cursor.getString(cursor.getColumnIndex("did"));
					if (did.contains("RUSS") || did.contains("russ")) {
						isAddress = true;
						break;
					}
					if (did.contains("VSTC")) {
						isRuss = true;
						break;
					}
				}
			} else {
				isAddress = true;
			}
		}
		// 服务器地址初始化
		if (isAddress) {
			LogTools.e("address  russ");
			NativeCaller
					.PPPPInitialOther(vstc.TOSG.content.Custom.russservice);
		} else {
			LogTools.e("address  zh");
			NativeCaller.PPPPInitialOther(vstc.TOSG.content.ContentCommon.initString);
		}
		// 语言设置
		if (isRuss) {
			LogTools.e("chang yuyin  englist");
			// 获得res资源对象
			Configuration config = getResources().getConfiguration();
			// 获得屏幕参数：主要是分辨率，像素等。
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// updateConfiguration changes the resources this activity uses from now on; views
			// already inflated keep their current text.
			config.locale = Locale.ENGLISH; // 英文
			getResources().updateConfiguration(config, dm);
		} else {
			LogTools.e("chang yuyin  def"
					+ getResources().getConfiguration().locale.getCountry());
			// 获得res资源对象
			Configuration config = getResources().getConfiguration();
			// 获得屏幕参数：主要是分辨率，像素等。
			DisplayMetrics dm = getResources().getDisplayMetrics();
			config.locale = Locale.getDefault();
			getResources().updateConfiguration(config, dm);
		}
	}

	/**
	 * 0 shows the spinner and 1 dismisses it. The resumed Sina login and the Sina cancel path use
	 * it.
	 */
	private Handler progressHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressdialog != null) {
					progressdialog.show();
				}
				break;

			case 1:
				if (progressdialog != null && progressdialog.isShowing()) {
					progressdialog.dismiss();
				}
				break;
			}
		};
	};

	/**
	 * 登录方式(dralenex/qq/sina)
	 */
	public void getLoginType() {
		// Resumes the last successful login type when the network is up. "dralenex" goes straight
		// to the main screen with saved credentials, "sina" shows the spinner and reauthorizes,
		// and "qq" recreates the Tencent instance and reuses or renews the QQ token. An empty or
		// unknown type does nothing; no network shows a toast.
		SharedPreferences sp = getSharedPreferences("login_type", 0);
		if (!sp.equals("")) {
			Logintype = sp.getString("login_type", "");// 取出最后的登录方式,默认为空
			if (NetUtils.isNetworkAvailable(mContext)) {// 网络连接正常
				if (Logintype.equals("dralenex")) {
					saveLoginType("dralenex");
					startLoginByDralenex();// 界面跳转
					MySharedPreferenceUtil.putBoolean(this, "login_mark", false);
				} else if (Logintype.equals("sina")) {
					progressHandler.sendEmptyMessage(0);
					bindWeibo();// sina授权
					saveLoginType("sina");
					MySharedPreferenceUtil.putBoolean(this, "login_mark", true);
				} else if (Logintype.equals("qq")) {
					mTencent = Tencent.createInstance(Custom.qqAppkey, mContext);
					onQQClickLogin();// qq授权
					MySharedPreferenceUtil.putBoolean(this, "login_mark", true);
					saveLoginType("qq");
				}
			} else {
				ToastUtils.showToast(mContext, getString(R.string.login_time_timeout));
			}
		}
	}

	/**
	 * Opens the main screen as an automatic login (login_isauto 1) with credentials read through
	 * LoginData.getUserInfoPwdShare. If either value is missing it neither navigates nor finishes,
	 * so the login form stays.
	 */
	private void startLoginByDralenex() {
		String sharename = LoginData.getUserInfoPwdShare(this, "username");
		String sharepwd = LoginData.getUserInfoPwdShare(this, "userpwd");
		Intent intent = new Intent(this, IHomeMainActivity.class);
		if (getIntent().getBooleanExtra("openMsg", false)) {
			intent.putExtra("openMsg", true);
		}
		/** push处理 */
		int typePush = getIntent().getIntExtra("pushType", 0);
		int pushStatus = getIntent().getIntExtra("pushStatus", 0);
		String customContent = getIntent().getStringExtra("customContent");
		if (typePush == 1
				|| typePush == 2
				|| typePush == 3) {
			if (pushStatus == 2
					&& customContent != null) {// push 传值 typePush,pushStatus=2
												// 处理正常的通知栏通知
				intent.putExtra("pushType", typePush);
				intent.putExtra("pushStatus", pushStatus);
				intent.putExtra("customContent", customContent);
			}
		}
		LogTools.saveLog("push_debug",
				"(BLoginBy)push transfer param : typePush=" + typePush
						+ ", pushStatus=" + pushStatus + ", customContent="
						+ customContent);
		intent.putExtra("isThirdLogin", 0);//表示账号登录
		intent.putExtra("login_isauto", 1);//表示自动登录成功
		if (sharename != null && sharepwd != null) {
			intent.putExtra("accname", sharename);
			intent.putExtra("accpwd", sharepwd);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Cancelling the spinner does nothing else; a request already running still posts its result
	 * to rHandler.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
