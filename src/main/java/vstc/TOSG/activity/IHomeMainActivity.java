/*
 * Hosts the home, message and mine tabs as three fragments that are created once and switched by
 * hiding and showing them in one container, driven by the bottom bar's select callbacks. At start
 * it picks the message tab when the intent asks for it, may renew the login token and open the
 * gesture check, and registers a push receiver until onDestroy. It then fetches the news summary
 * and replays a tapped push's custom content. The bar, the latest summary and a push-registration
 * hook are published in static fields.
 */
package vstc.TOSG.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import okhttp3.Request;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.bean.results.NewInterFaceResult;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.activity.alarmnotice.AlarmNoticeWayActivity;
import vstc.TOSG.activity.user.AccountAndSafeActivity;
import vstc.TOSG.activity.user.CGesturePwdStartOpenActivity;
import vstc.TOSG.activity.user.HelpActivity;
import vstc.TOSG.activity.user.PrivateInfoActivity;
import vstc.TOSG.fragment.MenuIndexFragment;
import vstc.TOSG.fragment.MessAgeFragment;
import vstc.TOSG.fragment.MsgCenterFragment;
import vstc.TOSG.mvp.model.MessageModel;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.push.data.MessageReceiver;
import vstc.TOSG.push.strategy.StrategyConfig;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.UserInfo;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.IndexBottomView;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;

/**
 * 主界面：首页 / 消息 / 我的 三个标签
 */
public class IHomeMainActivity extends FragmentActivity implements IndexBottomView.OnSelectListenner {
	/**
	 * Static so other code can reach the bar; it holds the view of the most recently created
	 * instance of this activity.
	 */
	public static IndexBottomView ahm_radiogroup;
	/**
	 * Last news summary fetched; it stays null until the first successful reply.
	 */
	public static NewInterFaceResult mNewInterFaceResult;
	/**
	 * Set in onCreate; calling it starts push setup through StrategyConfig with this activity.
	 */
	public static RegisPush regisPush;

	public interface RegisPush {
		void regisPush();
	}

	/**
	 * The three tab fragments are made once per activity; currentFragment is the one shown and is
	 * null before the first switch.
	 */
	private Fragment homeFragment, messageFragment, mineFragment, currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_main);
		// Registered so that BaseApplication.exit finishes this screen along with the others.
		BaseApplication.getInstance().addActivity(this);
		ahm_radiogroup = (IndexBottomView) findViewById(R.id.ahm_radiogroup);
		ahm_radiogroup.setmOnSelectListenner(this);
		regisPush = new RegisPush() {
			@Override
			public void regisPush() {
				StrategyConfig.getInstance().initPush(IHomeMainActivity.this);
			}
		};
		homeFragment = new MenuIndexFragment();
		messageFragment = new MessAgeFragment();
		mineFragment = new MineFragment();
		// When openMsg is set, the bar is marked by hand because onMessageClick only swaps the
		// fragment.
		if (getIntent().getBooleanExtra("openMsg", false)) {
			ahm_radiogroup.setMessageChecked();
			onMessageClick();
		} else {
			onHomeClick();
		}
		// Token renewal runs only for automatic logins that are not third-party logins.
		if (getIntent().getIntExtra("login_isauto", 0) == 1 && getIntent().getIntExtra("isThirdLogin", 0) == 0) {
			autoLogin(getIntent().getStringExtra("accname"));
		}
		// 手势锁已开启：自动登录启动时先验证手势
		if (getIntent().getIntExtra("login_isauto", 0) == 1 && MySharedPreferenceUtil.getString(this, "lock_pwd", null) != null) {
			// Only the presence of a stored lock_pwd is checked here; the gesture screen opens on
			// top of the tabs.
			startActivity(new Intent(this, CGesturePwdStartOpenActivity.class));
		}
		// Both actions go to pushReceiver: com.message.news marks the message tab, and
		// com.message.add.items refreshes the alarm list.
		IntentFilter filter = new IntentFilter("com.message.news");
		filter.addAction("com.message.add.items");
		registerReceiver(pushReceiver, filter);
		getNewsSummary();
		// 应用未运行时点开的推送：登录后按推送内容打开对应界面（同 PushDbHelper 的处理）
		String customContent = getIntent().getStringExtra("customContent");
		if (customContent != null) {
			// Event, alert and time are read from the custom content JSON and passed on with the
			// push type and status, which default to 0.
			MessageReceiver.getXGPushNotification(this, customContent, getIntent().getIntExtra("pushType", 0),
					getIntent().getIntExtra("pushStatus", 0), JSONUtils.getString(customContent, "event"),
					JSONUtils.getString(customContent, "alert"), JSONUtils.getString(customContent, "time"));
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing the registerReceiver in onCreate.
		unregisterReceiver(pushReceiver);
		super.onDestroy();
	}

	/** 推送处理后的通知：有新消息时消息标签显示红点，报警消息列表刷新 */
	private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action reaching here can only be com.message.add.items, since the filter
			// admits just these two.
			if ("com.message.news".equals(intent.getAction())) {
				ahm_radiogroup.shwoMessageRedPoint(true);
			} else {
				sendBroadcast(new Intent(MsgCenterFragment.MSGREFRESH_ACTION));
			}
		}
	};

	/** 资讯摘要：有新资讯时消息标签显示红点，并通知消息页 */
	private void getNewsSummary() {
		new MessageModel().getSummary(this, new RxCallBack<NewInterFaceResult>() {
			@Override
			public void onSuccess(NewInterFaceResult result) {
				mNewInterFaceResult = result;
				// The summary is stored even when unchanged; only a change lights the red point
				// and tells MessAgeFragment.
				if (result.isChange()) {
					ahm_radiogroup.shwoMessageRedPoint(true);
					sendBroadcast(new Intent(MessAgeFragment.REDPOINT_RECIVER_ACTION));
				}
			}

			// Failures are ignored, so the red point and mNewInterFaceResult stay as they were.
			@Override
			public void onFailed(int code, String json) {
			}
		});
	}

	/** 自动登录：用上次保存的authkey换取新的authkey */
	private void autoLogin(final String accountName) {
		// The DB is opened and closed around each use: once here, and again inside the reply.
		final LoginTokenDB loginDB = new LoginTokenDB(this);
		loginDB.open();
		// The token is looked up by the login type "dralenex" and the account name; userid comes
		// from shared preferences and is empty if it is not stored.
		String lastToken = loginDB.getLastLoginToken("dralenex", accountName);
		loginDB.close();
		String userid = MySharedPreferenceUtil.getString(this, "userid", "");
		String rParams = ParamsForm.getAutoLoginParams(userid, LoginData.getDeviceUUID(this), lastToken, LanguageUtil.getCurrent());
		OkHttpHelper.getInstance().post(HttpConstants.RQ_AUTO_LOGIN_URL, rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
			}

			@Override
			public void onResponse(int code, String json) {
				// Only a 200 reply updates state; any other code, or a network failure, leaves the
				// old token in place.
				if (code == 200) {
					try {
						String authkey = new JSONObject(json).getString("authkey");
						// The new key goes into LoginData first and then replaces the saved token,
						// so the next automatic login sends it.
						LoginData.LOGIN_SUCESS_AUTHKEY_NEW = authkey;
						LoginData.LOGIN_SUCESS_USERNAME = accountName;
						loginDB.open();
						loginDB.updateLastLoginToken("dralenex", accountName, authkey);
						loginDB.close();
						// 重新登录成功：刷新摄像机列表 (同 ForcedLogoutDialog)
						Intent in = new Intent("object.ipcam.client.camerainforeceiver");
						in.putExtra("camera_option", 10);
						sendBroadcast(in);
					} catch (Exception e) {
						// A body that is not JSON, or has no authkey, throws before any
						// assignment, so LoginData and the saved token stay unchanged.
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** 我的：各项入口 */
	public static class MineFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Setting, alarm notice and help open directly; the account and safety entries fetch
			// user info first.
			View view = inflater.inflate(R.layout.fragment_mine, container, false);
			view.findViewById(R.id.fm_setting_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SettingActivity.class));
				}
			});
			view.findViewById(R.id.fm_account_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openWithUserInfo(PrivateInfoActivity.class);
				}
			});
			view.findViewById(R.id.fm_safe_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openWithUserInfo(AccountAndSafeActivity.class);
				}
			});
			view.findViewById(R.id.fm_alarm_notice_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), AlarmNoticeWayActivity.class));
				}
			});
			view.findViewById(R.id.fm_help_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), HelpActivity.class));
				}
			});
			return view;
		}

		/** 获取用户详细信息 (/user/show)，再带着它打开个人信息或帐号与安全 */
		private void openWithUserInfo(final Class<?> screen) {
			// Read at tap time; both values go into the request and later into the opened screen's
			// intent.
			final String userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
			final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
			String rParams = ParamsForm.getUserInfoParams(authkey, userid);
			OkHttpHelper.getInstance().post(HttpConstants.RQ_GET_USER_INFO_URL, rParams, new BaseCallback() {
				@Override
				public void onFailure(Request request, Exception e) {
					// The reply can arrive after the fragment is detached; getActivity is then
					// null and nothing is shown.
					if (getActivity() != null) {
						ToastUtils.showToast(getActivity(), getString(R.string.net_connetcion_falie));
					}
				}

				@Override
				public void onResponse(int code, String json) {
					if (getActivity() == null) {
						return;
					}
					// A body that cannot be parsed becomes an empty object, so the optString reads
					// below give empty strings instead of throwing.
					JSONObject obj;
					try {
						obj = new JSONObject(json);
					} catch (Exception e) {
						obj = new JSONObject();
					}
					// On 401 the forced-logout dialog shows the reply's last_time and client_name,
					// and no screen is opened.
					if (code == 401) {// 被迫下线
						new ForcedLogoutDialog(getActivity()).showDialog(obj.optString("last_time"), obj.optString("client_name"));
						return;
					}
					if (code != 200) {
						ToastUtils.showToast(getActivity(), getString(R.string.net_connetcion_falie));
						return;
					}
					UserInfo userInfo = new UserInfo();
					userInfo.setNickName(obj.optString("realname"));
					userInfo.setAvatar(obj.optString("avatar"));
					userInfo.setBindTel(obj.optString("bindtel"));
					userInfo.setEmail(obj.optString("email"));
					userInfo.setBinding(obj.optString("binding"));
					// The account name falls back to the saved login's username when the
					// accountname preference is empty.
					String accountName = MySharedPreferenceUtil.getString(getActivity(), "accountname", "");
					if (accountName.length() == 0) {
						accountName = LoginData.getUserInfoPwdShare(getActivity(), "username");
					}
					// The fields go both as separate extras and inside the UserInfo object, so the
					// target screen may read either.
					Intent intent = new Intent(getActivity(), screen);
					intent.putExtra("name", accountName);
					intent.putExtra("accountName", accountName);
					intent.putExtra("userid", userid);
					intent.putExtra("authkey", authkey);
					intent.putExtra("loginType", LoginData.getLoginType(getActivity()));
					intent.putExtra("realname", userInfo.getNickName());
					intent.putExtra("avatar", userInfo.getAvatar());
					intent.putExtra("bindtel", userInfo.getBindTel());
					intent.putExtra("email", userInfo.getEmail());
					intent.putExtra("binding", userInfo.getBinding());
					intent.putExtra("userInfo", userInfo);
					startActivity(intent);
				}
			});
		}
	}

	private void switchContent(Fragment to) {
		// Reselecting the shown tab does nothing, so no empty transaction is committed.
		if (currentFragment == to) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Hiding instead of replacing keeps each fragment's views and state across tab switches.
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		// A fragment is added only the first time it is shown; after that it is just shown again.
		if (to.isAdded()) {
			transaction.show(to);
		} else {
			transaction.add(R.id.ahm_content, to);
		}
		// Lets a switch go through even after the activity state has been saved; such a switch can
		// be lost if the activity is recreated.
		transaction.commitAllowingStateLoss();
		// Set at once although the commit runs later, so a second tap on the same tab before it
		// runs is already a no-op.
		currentFragment = to;
	}

	@Override
	public void onHomeClick() {
		switchContent(homeFragment);
	}

	@Override
	public void onMessageClick() {
		switchContent(messageFragment);
		// 消息页和报警消息页建好后，通知报警消息页刷新
		getSupportFragmentManager().executePendingTransactions();
		// Sent every time the message tab is opened, not only the first time.
		sendBroadcast(new Intent(MsgCenterFragment.MSGREFRESH_ACTION));
	}

	@Override
	public void onMineClick() {
		switchContent(mineFragment);
	}
}
