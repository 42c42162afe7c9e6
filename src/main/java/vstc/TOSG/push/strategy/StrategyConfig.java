/*
 * Chooses the phone's push channel and starts it. readPara gathers the SDK level and two
 * permissions; choosePushType picks Google unless LanguageUtil.isLunarSetting, then Xiaomi or
 * Huawei by manufacturer, else Getui when both permissions are granted, else none. initPush, run
 * after login, records the choice in memory and in preferences, asks ConfigurationManager to
 * initialize it, does channel-specific extra registration, then uploads any token already
 * available.
 */
package vstc.TOSG.push.strategy;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import vstc.TOSG.push.configuration.ConfigurationManager;
import vstc.TOSG.push.configuration.ConfigurationPara;
import vstc.TOSG.push.console.PushConsoleManager;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LanguageUtil;

/**
 * 推送策略：按手机选择推送通道（0个推 1小米 2华为 3谷歌 5不推送），注册该通道并上传token
 */
public class StrategyConfig {
	private static volatile StrategyConfig instance = null;

	private StrategyConfig() {
	}

	public static StrategyConfig getInstance() {
		if (instance == null) {
			synchronized (StrategyConfig.class) {
				if (instance == null) {
					instance = new StrategyConfig();
				}
			}
		}
		return instance;
	}

	/** 读取选择推送通道所依据的手机情况 */
	public StrategyPara readPara(Context context) {
		StrategyPara para = new StrategyPara();
		para.setSdkVersion(Build.VERSION.SDK_INT);
		para.setSdCardWritePermission(granted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
		para.setPhoneSatePermission(granted(context, Manifest.permission.READ_PHONE_STATE));
		return para;
	}

	/**
	 * 国外用谷歌推送；国内小米、华为手机用各自的推送，其他手机用个推（个推需要存储和手机状态权限，没有就不推送）
	 */
	public int choosePushType(StrategyPara para) {
		if (!LanguageUtil.isLunarSetting()) {
			return 3;
		}
		// Lowercased with the English locale, so a locale such as Turkish cannot change the letter
		// i; substring matching sends both "HUAWEI" and "HONOR" to 2.
		String maker = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
		if (maker.contains("xiaomi")) {
			return 1;
		}
		if (maker.contains("huawei") || maker.contains("honor")) {
			return 2;
		}
		// Getui needs both permissions; missing either one gives 5, no push.
		if (para.sdCardWritePermission && para.phoneSatePermission) {
			return 0;
		}
		return 5;
	}

	/** 登录后：选择并注册推送通道，保存通道类型，上传token */
	public void initPush(Context context) {
		Context app = context.getApplicationContext();
		StrategyPara para = readPara(app);
		para.pushType = choosePushType(para);
		PushConsoleManager.getInstance().mCommonPush.setPushType(para.pushType);
		// Also stored under "push_type" in preferences.
		MySharedPreferenceUtil.putInt(app, "push_type", para.pushType);

		ConfigurationPara mConfigurationPara = new ConfigurationPara(para.pushType);
		ConfigurationManager manager = ConfigurationManager.getInstance();
		manager.initPush(app, mConfigurationPara);
		// Getui additionally needs its service and intent service registered; Huawei's token
		// arrives asynchronously and is uploaded from saveToken, so the commitPush below may find
		// no Huawei token yet.
		if (para.pushType == 0) {
			manager.mGeConfig.registerService(app, mConfigurationPara);
			manager.mGeConfig.registerIntentService(app, mConfigurationPara);
		} else if (para.pushType == 2) {
			manager.mHuaweiConfig.getTokenAsyn(app, mConfigurationPara);
		}
		// Uploads now only if the channel already has a token.
		PushConsoleManager.getInstance().commitPush(MySharedPreferenceUtil.getString(app, "userid", ""));
	}

	private static boolean granted(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
