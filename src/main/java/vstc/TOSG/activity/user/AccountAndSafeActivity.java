/*
 * Shows the account and security screen: the bound phone and email, the QQ or Weibo binding state,
 * the gesture-lock state, and two counts about the user's cameras. A QQ or Weibo tap runs the SDK
 * login, then posts the returned id and token to the binding service; every outcome is sent as a
 * message to rHandler, which updates the views. The weak-password count comes from the local
 * camera database through the static getWeakPwdData. The upgrade count needs BridgeService bound
 * in onStart: each camera's reported firmware version goes through upgradeHander to a background
 * server query, and each distinct camera whose version differs raises the count. onDestroy
 * releases the binding.
 */
package vstc.TOSG.activity.user;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.CDeviceWeakPwdActivity;
import vstc.TOSG.activity.CFirmWareUpgradeActivity;
import vstc.TOSG.bean.WeakPassWordBean;
import vstc.TOSG.client.R;
import vstc.TOSG.content.Custom;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.net.WebData;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.UserInfo;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;

public class AccountAndSafeActivity extends GlobalActivity implements View.OnClickListener, CameraMainDao {

	private static final String TAG = "AccountAndSafeActivity";

	/**
	 * View references filled by initViews; every later method assumes onCreate has already run it.
	 */
	private ImageView aaas_back_iv, aaas_qq_iv, aaas_weibo_iv;
	private RelativeLayout aaas_tel_relative, aaas_email_relative, aaas_weibo_relative, aaas_qq_relative, aaas_cgpwd_relative, aaas_weakpwd_relative, aaas_upgrade_relative;
	private TextView aaas_tel_tv, aaas_email_tv, aaas_weibo_tv, aaas_qq_tv, aaas_cg_tv, aaas_upgrade_count_tv, aaas_weakpwd_count_tv, aaas_upgrade_hint_tv, aaas_hint_tv1, third_explan;
	/**
	 * Account values read from the launching Intent in initValues; userid and authkey are sent
	 * with every bind request.
	 */
	private String bindtel, email, userid, authkey, binding;
	private Context mContext;
	private String webExpires_in;

	/**
	 * Static so getWeakPwdData can run without an instance. initValues replaces both, and
	 * getWeakPwdData does nothing until dbUtil is set.
	 */
	public static DatabaseUtil dbUtil;
	public static ArrayList<WeakPassWordBean> weakPwdLists;


	private WeakPassWordBean weakPwdBean;
	private UserInfo userInfo = null;

	/**
	 * Camera ids whose firmware version has already been compared, so repeated status callbacks
	 * for one camera are counted once.
	 */
	private List<String> upgradeUid = new ArrayList<String>();
	private View aaas_line1, aaas_line, aaas_line22;
	/**
	 * Message codes for rHandler; bind callbacks and result handling choose the UI change through
	 * these values.
	 */
	private final int BIND_FAILURE = 1000;
	private final int SINA_BIND_SUCCESS = 1001;
	private final int ALREADY_BIND = 1002;
	private final int QQ_BIND_SUCCESS = 1003;
	private final int SHOW_UPGRADE_COUNT = 1004;
	private final int SHOW_WEAKPWD_COUNT = 1005;

	private BridgeService bridgeService;

	/**
	 * Created while the activity is constructed, so it runs on the main thread; network callbacks
	 * and the upgrade worker thread update views only by sending messages here.
	 */
	Handler rHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case BIND_FAILURE:
					LogTools.saveLog(TAG, "rHandler---handleMessage---绑定失败");
					ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
					break;
				// After a successful bind the bound row is disabled and the other provider's row,
				// its arrow and the divider are hidden, so only one binding shows.
				case SINA_BIND_SUCCESS:
					LogTools.saveLog(TAG, "rHandler---handleMessage---Sina绑定成功");
					aaas_weibo_tv.setText(R.string.already_bind);
					aaas_weibo_relative.setEnabled(false);
					aaas_qq_relative.setVisibility(View.GONE);
					aaas_weibo_iv.setVisibility(View.GONE);
					setPosition(aaas_weibo_tv);
					aaas_line1.setVisibility(View.GONE);
					break;
				case ALREADY_BIND:
					LogTools.saveLog(TAG, "rHandler---handleMessage---已经绑定其它帐号");
					ToastUtils.showToast(mContext, R.string.userset_boundother_account);
					break;
				case QQ_BIND_SUCCESS:
					LogTools.saveLog(TAG, "rHandler---handleMessage---QQ绑定成功");
					aaas_qq_tv.setText(R.string.already_bind);
					aaas_qq_relative.setEnabled(false);
					aaas_weibo_relative.setVisibility(View.GONE);
					aaas_qq_iv.setVisibility(View.GONE);
					setPosition(aaas_qq_tv);
					aaas_line1.setVisibility(View.GONE);
					break;
				case SHOW_UPGRADE_COUNT:
					LogTools.saveLog(TAG, "rHandler---handleMessage---SHOW_UPGRADE_COUNT");
					// The count arrives in the message Bundle, either as the running total from
					// the upgrade check or as the stored value read after the upgrade screen
					// returns.
					int upgradeCount = msg.getData().getInt("upgradeCount");
					LogTools.d("upgrade", "传递过来的升级数=============" + upgradeCount);
					// A positive count shows the badge and the hint; zero or less hides both.
					if (upgradeCount > 0) {
						aaas_upgrade_count_tv.setVisibility(View.VISIBLE);
						aaas_upgrade_count_tv.setText("" + upgradeCount);
						aaas_upgrade_hint_tv.setVisibility(View.VISIBLE);
					} else {
						aaas_upgrade_count_tv.setVisibility(View.GONE);
						aaas_upgrade_hint_tv.setVisibility(View.GONE);
					}
					break;
				case SHOW_WEAKPWD_COUNT:
					LogTools.saveLog(TAG, "rHandler---handleMessage---SHOW_WEAKPWD_COUNT");
					int weakpwdCount = msg.getData().getInt("weakpwdCount");
					LogTools.d("weakpwd", "弱密码项：" + weakpwdCount);
					// Same rule as the upgrade badge, with no hint line; e.g. a count of 2 shows
					// "2" and a count of 0 hides the badge.
					if (weakpwdCount > 0) {
						aaas_weakpwd_count_tv.setVisibility(View.VISIBLE);
						aaas_weakpwd_count_tv.setText("" + weakpwdCount);
					} else {
						aaas_weakpwd_count_tv.setVisibility(View.GONE);
					}
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_and_safe);
		// mContext must be set before initValues, which builds the DatabaseUtil and the toasts
		// from it.
		mContext = AccountAndSafeActivity.this;
		initViews();
		initValues();
		initListener();
	}

	/**
	 * False selects the bind branch of toggleSBind; only onDestroy sets it true to select the
	 * unbind branch.
	 */
	protected boolean isBindCService = false;
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			bridgeService = myBinder.getBridgeService();
			// Registers this activity as the CameraMainDao, so the status replies land in
			// CallBack_CameraStatusParams.
			bridgeService.setCameraMainDao(AccountAndSafeActivity.this);
			// 回调有了去处后再向各摄像机询问版本
			for (int i = 0; i < LocalCameraData.listItems.size(); i++) {

				// strdid is reused on each pass and holds the last camera id once the loop ends.
				strdid = (String) LocalCameraData.listItems.get(i).get("cameraid");
				LogTools.d("upgrade", "摄像机uid:" + strdid);
				NativeCaller.PPPPGetSystemParams(strdid, 13);
			}
		}
	};

	/**
	 * Looks up every view used elsewhere; a missing id in the layout leaves a null field that
	 * fails later on the first call on it.
	 */
	private void initViews() {
		aaas_back_iv = (ImageView) findViewById(R.id.aaas_back_iv);
		aaas_tel_relative = (RelativeLayout) findViewById(R.id.aaas_tel_relative);
		aaas_tel_tv = (TextView) findViewById(R.id.aaas_tel_tv);
		aaas_email_relative = (RelativeLayout) findViewById(R.id.aaas_email_relative);
		aaas_email_tv = (TextView) findViewById(R.id.aaas_email_tv);
		aaas_hint_tv1 = (TextView) findViewById(R.id.aaas_hint_tv1);
		aaas_weibo_relative = (RelativeLayout) findViewById(R.id.aaas_weibo_relative);
		aaas_weibo_iv = (ImageView) findViewById(R.id.aaas_weibo_iv);
		aaas_weibo_tv = (TextView) findViewById(R.id.aaas_weibo_tv);
		aaas_qq_relative = (RelativeLayout) findViewById(R.id.aaas_qq_relative);
		aaas_qq_iv = (ImageView) findViewById(R.id.aaas_qq_iv);
		aaas_qq_tv = (TextView) findViewById(R.id.aaas_qq_tv);
		third_explan = (TextView) findViewById(R.id.third_explan);

		aaas_cgpwd_relative = (RelativeLayout) findViewById(R.id.aaas_cgpwd_relative);
		aaas_cg_tv = (TextView) findViewById(R.id.aaas_cg_tv);
		aaas_weakpwd_relative = (RelativeLayout) findViewById(R.id.aaas_weakpwd_relative);
		aaas_weakpwd_count_tv = (TextView) findViewById(R.id.aaas_weakpwd_count_tv);
		aaas_upgrade_relative = (RelativeLayout) findViewById(R.id.aaas_upgrade_relative);
		aaas_upgrade_count_tv = (TextView) findViewById(R.id.aaas_upgrade_count_tv);
		aaas_upgrade_hint_tv = (TextView) findViewById(R.id.aaas_upgrade_hint_tv);

		aaas_line1 = findViewById(R.id.aaas_line1);
		aaas_line = findViewById(R.id.aaas_line);
		aaas_line22 = findViewById(R.id.aaas_line22);

	}

	/**
	 * Decides what each row shows from the camera list, the local database, the Intent extras, the
	 * locale and stored preferences. Later steps can hide rows that earlier steps made visible, so
	 * the order of the blocks decides the final state.
	 */
	private void initValues() {
		// Clears any camera ids left from an earlier check before new status replies arrive.
		upgradeUid.clear();
		LogTools.d("upgrade", "upgradeUid长度:" + upgradeUid.size());

		// With no cameras, the gesture, weak-password and upgrade rows are hidden, since all three
		// are about cameras.
		if (LocalCameraData.listItems.size() > 0) {
			aaas_weakpwd_relative.setVisibility(View.VISIBLE);
			aaas_upgrade_relative.setVisibility(View.VISIBLE);
			aaas_cgpwd_relative.setVisibility(View.VISIBLE);
		} else {
			aaas_cgpwd_relative.setVisibility(View.GONE);
			aaas_weakpwd_relative.setVisibility(View.GONE);
			aaas_upgrade_relative.setVisibility(View.GONE);
		}

		// Creates the static list and database helper before getWeakPwdData runs, because that
		// method skips its work when dbUtil is null.
		weakPwdLists = new ArrayList<WeakPassWordBean>();
		dbUtil = new DatabaseUtil(mContext);
		getWeakPwdData();
		int weakpwdCount = weakPwdLists.size();
		if (weakpwdCount > 0) {
			aaas_weakpwd_count_tv.setVisibility(View.VISIBLE);
			aaas_weakpwd_count_tv.setText("" + weakpwdCount);
		} else {
			aaas_weakpwd_count_tv.setVisibility(View.GONE);
		}

		getSharedPreferences("login_type", Context.MODE_PRIVATE);

		Intent intent = getIntent();
		bindtel = intent.getStringExtra("bindtel");
		email = intent.getStringExtra("email");
		userid = intent.getStringExtra("userid");
		authkey = intent.getStringExtra("authkey");
		binding = intent.getStringExtra("binding");
		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		LogTools.saveLog(TAG, "initValues---传递过来的参数-- bindtel：" + bindtel + ",email:" + email + ",userid:" + userid + ",binding:" + binding);
		if (userInfo != null) {
			LogTools.d(TAG, "userInfo:" + userInfo.toString());
		}

		// binding is "QQ", "SINA" or anything else; each named provider shows only its own row as
		// bound, and any other value shows both rows as available.
		if (!StringUtils.isEmpty(binding) && binding.equals("QQ")) {
			LogTools.saveLog(TAG, "initValues---QQ");
			aaas_weibo_relative.setVisibility(View.GONE);
			aaas_line1.setVisibility(View.GONE);
			aaas_qq_relative.setVisibility(View.VISIBLE);
			aaas_qq_tv.setText(R.string.already_bind);
			aaas_qq_relative.setEnabled(false);
			aaas_qq_iv.setVisibility(View.GONE);
			setPosition(aaas_qq_tv);
		} else if (!StringUtils.isEmpty(binding) && binding.equals("SINA")) {
			LogTools.saveLog(TAG, "initValues---SINA");
			aaas_weibo_relative.setVisibility(View.VISIBLE);
			aaas_weibo_tv.setText(R.string.already_bind);
			aaas_weibo_relative.setEnabled(false);
			aaas_qq_relative.setVisibility(View.GONE);
			aaas_line1.setVisibility(View.GONE);
			aaas_weibo_iv.setVisibility(View.GONE);
			setPosition(aaas_weibo_tv);
		} else {
			LogTools.saveLog(TAG, "initValues---other");
			aaas_weibo_relative.setVisibility(View.VISIBLE);
			aaas_qq_relative.setVisibility(View.VISIBLE);
			aaas_line1.setVisibility(View.VISIBLE);
			aaas_qq_iv.setVisibility(View.VISIBLE);
			aaas_weibo_iv.setVisibility(View.VISIBLE);
		}

		// An empty or null phone or email shows the "not bound" text instead.
		if (!StringUtils.isEmpty(bindtel)) {
			aaas_tel_tv.setText(bindtel);
		} else {
			aaas_tel_tv.setText(R.string.userset_no_bound);
		}

		if (!StringUtils.isEmpty(email)) {
			aaas_email_tv.setText(email);
		} else {
			aaas_email_tv.setText(R.string.userset_no_bound);
		}

		// Both branches hide the phone row; only the logged text differs.
		if (!"TOSG".equalsIgnoreCase("VSTC") && !"TOSG".equalsIgnoreCase("oem")) {
			LogTools.saveLog(TAG, "initValues---设置手机绑定行是否可见---不可见");
			aaas_tel_relative.setVisibility(View.GONE);
		} else {
			LogTools.saveLog(TAG, "initValues---设置手机绑定行是否可见---可见");
			aaas_tel_relative.setVisibility(View.GONE);
		}

		// The literal comparison is false, so the else branch runs and hides both third-party
		// rows, their divider and the explanation text.
		if ("TOSG".equalsIgnoreCase("VSTC")) {
			LogTools.saveLog(TAG, "initValues---QQ和微博根据oemid判断显示和隐藏---可见");
			aaas_line22.setVisibility(View.VISIBLE);
			third_explan.setVisibility(View.VISIBLE);
		} else {
			LogTools.saveLog(TAG, "initValues---QQ和微博根据oemid判断显示和隐藏---不可见");
			aaas_weibo_relative.setVisibility(View.GONE);
			aaas_line1.setVisibility(View.GONE);
			aaas_qq_relative.setVisibility(View.GONE);
			aaas_line22.setVisibility(View.GONE);
			third_explan.setVisibility(View.GONE);
		}

		// Outside a Chinese locale the phone row is hidden whatever was set above.
		if (!LanguageUtil.isCN()) {
			aaas_tel_relative.setVisibility(View.GONE);
		}

		// When the stored login_mark flag is true, the phone and email rows, their hint and
		// divider are hidden.
		if (MySharedPreferenceUtil.getBoolean(this, "login_mark", false)) {
			LogTools.saveLog(TAG, "initValues---第三方登录的情况下");
			aaas_tel_relative.setVisibility(View.GONE);
			aaas_email_relative.setVisibility(View.GONE);
			aaas_hint_tv1.setVisibility(View.GONE);
			aaas_line.setVisibility(View.GONE);
		}

	}

	/**
	 * Replaces the text view's layout with MATCH_PARENT (-1) in both directions, right gravity and
	 * a 15dp right margin converted to pixels; this drops any layout rules set in XML.
	 */
	private void setPosition(TextView tv) {
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, -1);
		tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		rl.rightMargin = ScreenUtils.dipConvertPx(mContext, 15);
		tv.setLayoutParams(rl);
	}


	/**
	 * Rebuilds the static weakPwdLists from every stored camera row: column 1 is the name, 2 the
	 * device id and 4 the password. A row is kept when StringUtils.checkWeakPwd returns false for
	 * its password. Each kept row carries the camera's current status as a string.
	 */
	public static void getWeakPwdData() {

		if (weakPwdLists != null) {
			weakPwdLists.clear();
		}

		if (dbUtil != null) {
			// The database is opened and closed around each call, so every call reads the current
			// rows.
			dbUtil.open();

			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					WeakPassWordBean weakPwdBean = new WeakPassWordBean();
					String name = cursor.getString(1);
					String did = cursor.getString(2);
					cursor.getString(3);
					String pwd = cursor.getString(4);
					LogTools.d("weakpwd", "弱密码===uid：" + did);
					cursor.getString(5);

					String status = String.valueOf(LocalCameraData.getCameraStatus(did));
					if (!StringUtils.checkWeakPwd(pwd)) {
						weakPwdBean.setDid(did);
						weakPwdBean.setName(name);
						weakPwdBean.setPwd(pwd);
						weakPwdBean.setStatu(status);
						// Duplicate ids are dropped, compared without case: rows "abc" then "ABC"
						// produce one entry.
						if (!isSameCamera(did)) {
							weakPwdLists.add(weakPwdBean);
						}
					}
				}
			}

			dbUtil.close();
		}
	}


	/**
	 * Linear scan over the current list; every stored bean has its id set before it is added, so
	 * getDid is never null here.
	 */
	private static boolean isSameCamera(String uid) {
		if (weakPwdLists != null && weakPwdLists.size() > 0) {
			for (int i = 0; i < weakPwdLists.size(); i++) {
				if (weakPwdLists.get(i).getDid().equalsIgnoreCase(uid)) {
					return true;
				}
			}
		}
		return false;
	}

	private void initListener() {
		aaas_back_iv.setOnClickListener(this);
		aaas_tel_relative.setOnClickListener(this);
		aaas_email_relative.setOnClickListener(this);
		aaas_weakpwd_relative.setOnClickListener(this);
		aaas_cgpwd_relative.setOnClickListener(this);
		aaas_upgrade_relative.setOnClickListener(this);
		aaas_weibo_relative.setOnClickListener(this);
		aaas_qq_relative.setOnClickListener(this);
	}

	/**
	 * Binds BridgeService each time the screen starts, because isBindCService is still false at
	 * this point.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		toggleSBind();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Switching the flag first makes toggleSBind take the unbind branch.
		isBindCService = true;
		toggleSBind();
	}


	private SsoHandler mSsoHandler;
	private String sinauid, token;

	private Tencent mTencent;

	private String qqOpenId, qqAccessToken, qqExpiresIn;
	private static final String REDIRECT_URL = "http://app.camvendor.example";
	public static final String expires_in2 = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";


   /*
    应用的scope，可以有多个，以","分隔。
   */
	private static final String SCOPE =
			"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo";

	/**
	 * Phone and email taps do nothing while userInfo is null. An empty value opens the bind
	 * screen, and an existing value opens the change screen with that value.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aaas_back_iv:
				finish();
				break;
			case R.id.aaas_tel_relative:
				if (userInfo != null) {
					if (StringUtils.isEmpty(bindtel)) {
						Intent phoneIntent = new Intent(mContext, BindPhoneActivity.class);
						phoneIntent.putExtra("type", 1);
						// Request code 1000 returns the new phone number to onActivityResult.
						startActivityForResult(phoneIntent, 1000);
					} else {
						Intent intentPhone = new Intent(mContext, BindAccountChangeActivity.class);
						intentPhone.putExtra("content", bindtel);
						intentPhone.putExtra("type", "phone");
						startActivityForResult(intentPhone, 1000);
					}
				}

				break;
			case R.id.aaas_email_relative:
				if (userInfo != null) {
					if (StringUtils.isEmpty(email)) {
						Intent intent = new Intent(AccountAndSafeActivity.this, BindEmailActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
					} else {
						Intent intent = new Intent(AccountAndSafeActivity.this, BindAccountChangeActivity.class);
						intent.putExtra("content", email);
						intent.putExtra("type", "mail");
						startActivity(intent);
					}

				}
				break;
			case R.id.aaas_qq_relative:
				// A new Tencent instance is made on each QQ tap; onActivityResult forwards results
				// to it when it exists.
				mTencent = Tencent.createInstance(Custom.qqAppkey, this);
				LogTools.saveLog(TAG, "onClick---aaas_qq_relative");
				onQQClickLogin();
				break;
			case R.id.aaas_weibo_relative:
				LogTools.saveLog(TAG, "onClick---aaas_weibo_relative");
				bindWeibo();
				break;
			case R.id.aaas_cgpwd_relative:
				Intent it = new Intent(mContext, CGesturePwdActivity.class);
				// Request code 504 refreshes the gesture-lock text on return.
				startActivityForResult(it, 504);
				break;
			case R.id.aaas_weakpwd_relative:

				if (LocalCameraData.listItems.size() == 0) {
					ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
				} else {
					Intent weakpwdIntent = new Intent(mContext, CDeviceWeakPwdActivity.class);
					weakpwdIntent.putParcelableArrayListExtra("weak", weakPwdLists);
					// Sends the current weak-password list to that screen; code 1013 rebuilds the
					// list and the badge on return.
					startActivityForResult(weakpwdIntent, 1013);
				}
				break;
			case R.id.aaas_upgrade_relative:
				if (LocalCameraData.listItems.size() == 0) {
					ToastUtils.showToast(mContext, R.string.main_camera_fristadd);
				} else {
					// Resets the running upgrade state so a later status round starts from zero;
					// code 1012 reads the stored count on return.
					upgradeCount = 0;
					upgradeUid.clear();
					Intent intentmsg = new Intent(mContext, CFirmWareUpgradeActivity.class);
					startActivityForResult(intentmsg, 1012);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 微博授权后绑定当前帐号
	 */
	private void bindWeibo() {
		LogTools.print("bindWeibo-AccountAndSafeActivity.this");
		mSsoHandler = new SsoHandler(AccountAndSafeActivity.this);
		// Only a successful authorization goes on to bind; cancel does nothing and a failure is
		// only logged.
		mSsoHandler.authorize(new WbAuthListener() {
			@Override
			public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
				doSinaBind(oauth2AccessToken.getUid(), oauth2AccessToken.getToken());
			}
			@Override
			public void cancel() {
			}
			@Override
			public void onFailure(WbConnectErrorMessage errorMessage) {
				LogTools.print("微博登录失败：" + errorMessage.getErrorCode() + ":" + errorMessage.getErrorMessage());
			}
		});

	}

	/**
	 * Posts the Weibo uid and token with the account's userid and authkey, using the same
	 * parameter form as the QQ bind.
	 */
	private void doSinaBind(String sinauid, String token) {
		LogTools.d("api", "绑定SINA -- userid:" + userid + ",openId:" + sinauid);
		String rParams = ParamsForm.getBindQQParams(userid, authkey, sinauid, token);
		final String url = "https://api.camvendor.example/binding/SINA";

		OkHttpHelper.getInstance().post(url, rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "绑定SINA -- onFailure");
				rHandler.sendEmptyMessage(BIND_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "绑定SINA -- code:" + code + ",json:" + json);
				// 200 marks the bind as done, 403 means the account is already bound to another,
				// 401 opens the forced-logout dialog with the client name and time from the body,
				// and 601 offers a dialog whose confirm deletes all local devices and signs out.
				// Any other code shows the failure toast.
				switch (code) {
					case 200:
						rHandler.sendEmptyMessage(SINA_BIND_SUCCESS);
						break;
					case 401:
						try {
							JSONObject jsonObject = new JSONObject(json);
							String client_name = jsonObject.getString("client_name");
							String last_time = jsonObject.getString("last_time");
							new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 601:
						new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OneDev one = new OneDev();
								one.delFromDatabaseAll(mContext);
								BridgeService.SignOut(mContext, true);
							}
						});
						break;
					case 403:// 已经帐号绑定
						rHandler.sendEmptyMessage(ALREADY_BIND);
						break;
					default:
						rHandler.sendEmptyMessage(BIND_FAILURE);
						break;
				}
			}
		});
	}

	/**
	 * With a valid session a tap only logs out; the next tap then runs the login and the bind.
	 */
	public void onQQClickLogin() {
		if (!mTencent.isSessionValid()) {
			mTencent.login(AccountAndSafeActivity.this, SCOPE, listener1);
		} else {
			mTencent.logout(this);
		}
	}

	/**
	 * Handles the QQ login reply: it reads the openid, the token and the lifetime in seconds, then
	 * binds.
	 */
	IUiListener listener1 = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			try {
				qqOpenId = values.getString("openid");
				qqAccessToken = values.getString("access_token");
				String expiresIn = values.getString("expires_in");
				// Stored as an absolute time in milliseconds: a lifetime of "7776000" at time T
				// gives T + 7,776,000,000.
				qqExpiresIn = "" + (System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
				doQQBind(qqOpenId, qqAccessToken);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Casts every completion reply to JSONObject and passes it to doComplete, which subclasses
	 * override; errors and cancels are ignored.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			LogTools.e("doComplete11111:" + values.toString());
		}

		@Override
		public void onError(UiError e) {

		}

		@Override
		public void onCancel() {

		}
	}

	/**
	 * Same flow and status-code handling as doSinaBind, but posting the QQ openid and token and
	 * reporting QQ_BIND_SUCCESS.
	 */
	private void doQQBind(String qqOpenId, String qqAccessToken) {
		LogTools.d("api", "绑定QQ -- userid:" + userid + ",qqOpenId:" + qqOpenId);
		String rParams = ParamsForm.getBindQQParams(userid, authkey, qqOpenId, qqAccessToken);
		final String url = "https://api.camvendor.example/binding/QQ";

		OkHttpHelper.getInstance().post(url, rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "绑定QQ -- onFailure");
				rHandler.sendEmptyMessage(BIND_FAILURE);
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "绑定QQ -- code:" + code + ",json:" + json);
				switch (code) {
					case 200:
						rHandler.sendEmptyMessage(QQ_BIND_SUCCESS);
						break;
					case 401:
						try {
							JSONObject jsonObject = new JSONObject(json);
							String client_name = jsonObject.getString("client_name");
							String last_time = jsonObject.getString("last_time");
							new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case 601:
						new SwitchOperateDialog(mContext).showDialog(1, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								OneDev one = new OneDev();
								one.delFromDatabaseAll(mContext);
								BridgeService.SignOut(mContext, true);
							}
						});
						break;
					case 403:// 已经帐号绑定
						rHandler.sendEmptyMessage(ALREADY_BIND);

						break;
					default:
						rHandler.sendEmptyMessage(BIND_FAILURE);
						break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ login results go to listener1 first, so doComplete runs before the screen's own
		// request codes are handled.
		if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN
				|| requestCode == com.tencent.connect.common.Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data, listener1);
		}
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}

		boolean isResultOk = false;
		// Only code 1000 checks the result; the other cases refresh their rows whatever the
		// result.
		if (Activity.RESULT_OK == resultCode) {
			isResultOk = true;
		}

		switch (requestCode) {
			case 1000:
				if (isResultOk) {
					String bindPhone = data.getStringExtra("bindPhone");
					aaas_tel_tv.setText(bindPhone);
				}
				break;
			case 504:
				// The gesture text shows "set" only when start_home is true and lock_pwd is
				// stored. On return, onResume runs after this and sets the text from lock_pwd
				// alone.
				if (MySharedPreferenceUtil.getBoolean(AccountAndSafeActivity.this, "start_home", false) && MySharedPreferenceUtil.getString(AccountAndSafeActivity.this, "lock_pwd", null) != null) {
					aaas_cg_tv.setText(R.string.gesture_has);
				} else {
					aaas_cg_tv.setText(R.string.gesture_no);
				}
				break;
			case 1012:
				// The upgrade count comes from the stored preference (default 0), not from the
				// running count.
				int upgradeNum = MySharedPreferenceUtil.getInt(mContext, "upgrade_count", 0);
				LogTools.d("upgrade", "onActivityResult====" + upgradeNum);
				Message msg = rHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("upgradeCount", upgradeNum);
				msg.setData(b);
				msg.what = SHOW_UPGRADE_COUNT;
				msg.sendToTarget();
				break;
			case 1013:
				// Rebuilds the list from the database, since that screen may have changed
				// passwords, then shows the new size.
				getWeakPwdData();
				Message msgPwd = rHandler.obtainMessage();
				Bundle bPwd = new Bundle();
				bPwd.putInt("weakpwdCount", weakPwdLists.size());
				msgPwd.setData(bPwd);
				msgPwd.what = SHOW_WEAKPWD_COUNT;
				msgPwd.sendToTarget();
				break;
		}
		// Passes every result to the Weibo SSO handler once a Weibo bind has been started, so its
		// authorize listener can finish.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	private String strdid;

	/**
	 * Binds or unbinds BridgeService depending on isBindCService. On unbind it first clears the
	 * callback target so the service stops calling this activity, then resets the flag and the
	 * reference. Any exception in either branch is discarded.
	 */
	private void toggleSBind() {
		try {
			if (isBindCService) {
				bridgeService.setCameraMainDao(null);
				mContext.unbindService(connection);
				isBindCService = false;
				bridgeService = null;
			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, BridgeService.class);
				mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time, int originFrameLen, int milistamp) {

	}

	@Override
	public void setPPPPMsgNotifyData(String did, int msgType, int param) {

	}

	@Override
	public void setCallBackTransCMDString(String result, String uid, String cmd, String volume, String playstate, String nightLight, String fileNO, String current_temp, String current_rh, String current_power,
			String current_charge) {
	}

	/**
	 * Running total of cameras found with a different firmware version; a worker thread raises it
	 * and an upgrade-row tap resets it.
	 */
	private int upgradeCount = 0;
	/**
	 * The default locale's country code, e.g. "US", sent as the third value of the firmware query.
	 */
	private String language = Locale.getDefault().getCountry();

	/**
	 * Runs on the main thread but moves each server query to a new thread. The query sends the
	 * camera's current version and receives a JSON object whose "name" is the version offered.
	 */
	private Handler upgradeHander = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			final String currentVersion = b.getString("currentVersion");
			final String currentDid = b.getString("did");

			new Thread(new Runnable() {
				@Override
				public void run() {

					String method = "firmware";
					String[] params = new String[]{"firmware", currentVersion, language};
					String result = WebData.sendHttpMessge(method, params);
					String ssver = null;
					if (result != null && !result.equals("")) {
						try {
							JSONObject json = new JSONObject(result);
							ssver = json.optString("name");
							LogTools.d("upgrade", "currentDid:" + currentDid + ",当前版本：" + currentVersion + ",要升级的版本：" + ssver);
							// A blank offered version leaves the camera out of upgradeUid, so a
							// later reply for it is checked again.
							if (ssver.trim().length() != 0) {
								// The id is recorded before comparing, so a camera that is already
								// current is also skipped on later replies. Example: a camera
								// reports version A and the server offers B; it is recorded, the
								// count goes from 0 to 1 and the badge shows 1.
								if (!upgradeUid.contains(currentDid)) {
									LogTools.d("upgrade", "不包含=============================");
									upgradeUid.add(currentDid);
									if (!currentVersion.equals(ssver)) {
										upgradeCount++;
										LogTools.d("upgrade", "总共的升级项：" + upgradeCount);
										Message msg = rHandler.obtainMessage();
										Bundle b = new Bundle();
										b.putInt("upgradeCount", upgradeCount);
										msg.setData(b);
										msg.what = SHOW_UPGRADE_COUNT;
										msg.sendToTarget();
									}

								} else {
									LogTools.d("upgrade", "包含=============================");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

	};

	/**
	 * Called by BridgeService once per camera reply to the request made in onServiceConnected. It
	 * packs the reported system version and the id into a message for upgradeHander.
	 */
	@Override
	public void CallBack_CameraStatusParams(String did, String sysver, String appver, String oemid) {
		LogTools.d("upgrade", "CallBack_CameraStatusParams-uid:" + did);
		Message msg = upgradeHander.obtainMessage();
		Bundle b = new Bundle();
		b.putString("currentVersion", sysver);
		b.putString("did", did);
		msg.setData(b);
		msg.sendToTarget();
	}

	/**
	 * Sets the gesture text whenever the screen returns to the foreground, using only whether
	 * lock_pwd is stored.
	 */
	@Override
	public void onResume() {
		super.onResume();
		LogTools.api("****" + MySharedPreferenceUtil.getBoolean(this, "start_home", false) + (MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null));

		if (MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null) {
			aaas_cg_tv.setText(R.string.gesture_has);
		} else {
			aaas_cg_tv.setText(R.string.gesture_no);
		}
	}

}
