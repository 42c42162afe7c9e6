/*
 * Central push control. CommonPush caches which channel this phone uses, working it out on first
 * need through StrategyConfig. commitPush looks up that channel's token (Getui and Xiaomi from
 * ConfigurationManager, Huawei from its saved preferences, Google from Firebase) and posts it with
 * the login auth key, user id and device UUID, skipping when not logged in or no token exists.
 * choiceShow decides whether a tapped notification is handled and checkRunforPublic whether the
 * home screen is alive; exitPush unregisters the channel on logout.
 */
package vstc.TOSG.push.console;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import okhttp3.Request;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.push.configuration.ConfigurationManager;
import vstc.TOSG.push.configuration.ConfigurationPara;
import vstc.TOSG.push.configuration.HuaweiConfiguration;
import vstc.TOSG.push.strategy.StrategyConfig;
import vstc.TOSG.utilss.LogTools;

/**
 * 推送总控：本机使用的推送通道，token上传，退出推送，推送通知点击时的判断
 */
public class PushConsoleManager {
	private static volatile PushConsoleManager instance = null;
	/**
	 * Public so StrategyConfig.initPush can set the chosen type directly.
	 */
	public CommonPush mCommonPush = new CommonPush();

	private PushConsoleManager() {
	}

	public static PushConsoleManager getInstance() {
		if (instance == null) {
			synchronized (PushConsoleManager.class) {
				if (instance == null) {
					instance = new PushConsoleManager();
				}
			}
		}
		return instance;
	}

	/** 本机的推送通道：0个推 1小米 2华为 3谷歌 5不推送 */
	public class CommonPush {
		/**
		 * -1 means not decided yet.
		 */
		private int pushType = -1;

		public int getPushType() {
			// Read before initPush has run: decided from the phone's current state, without saving
			// it to preferences.
			if (pushType < 0) {
				StrategyConfig strategy = StrategyConfig.getInstance();
				pushType = strategy.choosePushType(strategy.readPara(BaseApplication.getContext()));
			}
			return pushType;
		}

		public void setPushType(int pushType) {
			this.pushType = pushType;
		}
	}

	/** 推送通知的标题 */
	public String getPushLanguage() {
		return BaseApplication.getContext().getString(R.string.app_name);
	}

	/**
	 * 点击的通知是否要处理：有事件类型，并且来自本机正在使用的推送通道
	 */
	public boolean choiceShow(Context context, int pushType, String event, String dz) {
		// A notification from a channel other than the current one is dropped, for example a
		// Xiaomi push (1) after the phone switched to Google (3).
		return !TextUtils.isEmpty(event) && pushType == mCommonPush.getPushType();
	}

	/** 同 choiceShow，只接受谷歌推送 */
	public boolean choiceShowGorGoogle(Context context, int pushType, String event, String dz) {
		// pushType 1 with an event gives false here, though choiceShow would give true.
		return pushType == 3 && choiceShow(context, pushType, event, dz);
	}

	/** 谷歌推送的通知被点击时，应用是否已登录并在运行（同 checkRunforPublic） */
	public boolean checkRunforGoogle(Context context) {
		return checkRunforPublic(context);
	}

	/** 应用是否已登录并在运行：主界面 IHomeMainActivity 还在 */
	public boolean checkRunforPublic(Context context) {
		BaseApplication app = BaseApplication.getInstance();
		if (app == null) {
			return false;
		}
		// Matched by class name string; an activity that is finishing or destroyed does not count.
		for (Activity activity : app.getAllActivitys()) {
			if (activity.getClass().getName().equals("vstc.TOSG.activity.IHomeMainActivity")
					&& !activity.isFinishing() && !activity.isDestroyed()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 上传本机推送通道的token，服务器按它给这台手机推送；没有登录或还没有token时不上传
	 */
	public void commitPush(String userid) {
		String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		// An authkey of "-1" counts as logged out, the same as empty.
		if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(authkey) || "-1".equals(authkey)) {
			return;
		}
		Context context = BaseApplication.getContext();
		int pushType = mCommonPush.getPushType();
		ConfigurationPara mConfigurationPara = new ConfigurationPara(pushType);
		ConfigurationManager manager = ConfigurationManager.getInstance();
		String token = null;
		switch (pushType) {
		// Getui and Xiaomi tokens are read only when ConfigurationManager holds those configs;
		// otherwise the token stays null and nothing is uploaded.
		case 0:
			if (manager.mGeConfig != null) {
				token = manager.mGeConfig.getToken(context, mConfigurationPara);
			}
			break;
		case 1:
			if (manager.mMiConfig != null) {
				token = manager.mMiConfig.getToken(context, mConfigurationPara);
			}
			break;
		case 2:
			token = HuaweiConfiguration.getToken(context);
			break;
		case 3:
			token = FirebaseInstanceId.getInstance().getToken();
			break;
		default:
			// 不推送时没有token
			break;
		}
		// "0" is treated the same as no token.
		if (TextUtils.isEmpty(token) || "0".equals(token)) {
			return;
		}
		String pushMark = LoginData.getDeviceUUID(context);
		String rParams;
		if (pushType == 0) {
			rParams = ParamsForm.setPushGTTokenParams(authkey, userid, pushMark, token);
		} else if (pushType == 1) {
			rParams = ParamsForm.setPushXiaoMiTokenParams(authkey, userid, pushMark, token);
		} else if (pushType == 3) {
			rParams = ParamsForm.setGooglePushGTTokenParams(authkey, userid, pushMark, token);
		} else {
			rParams = ParamsForm.setPushHuaWeiTokenParams(authkey, userid, pushMark, token);
		}
		// The result is only logged; a failure is not retried.
		OkHttpHelper.getInstance().post(HttpConstants.RQ_UPDATE_PUSH_MARK_URL, rParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.d("api", "上传推送token -- onFailure");
			}

			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api", "上传推送token -- code:" + code + ",json:" + json);
			}
		});
	}

	/** 退出登录：注销本机的推送通道 */
	public void exitPush() {
		// Uses the current type, so if the type changed since registration, the new channel is the
		// one unregistered.
		ConfigurationManager.getInstance().unInitPush(BaseApplication.getContext(),
				new ConfigurationPara(mCommonPush.getPushType()));
	}
}
