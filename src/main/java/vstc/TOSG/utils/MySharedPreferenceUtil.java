package vstc.TOSG.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Locale;

/**
 * App settings in one SharedPreferences file; per-device values are stored under "did_name" keys.
 * Firmware versions live in the "system_firm" file (key = did), which several screens also read directly.
 */
public class MySharedPreferenceUtil {
	private static final String PREFS_NAME = "tosg_config";
	private static final String SYSTEM_FIRM = "system_firm";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPrefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).apply();
	}

	public static void putLong(Context context, String key, long value) {
		getPrefs(context).edit().putLong(key, value).apply();
	}

	/** Device model from the QR code or the server ("DB1", "C18S" ...); "" when unknown. */
	public static void saveModel(Context context, String did, String model) {
		putString(context, did + "_model", model);
	}

	public static String getModel(Context context, String did) {
		return getString(context, did + "_model", "");
	}

	/** Firmware version of a camera, "0" when unknown. */
	public static void saveSystemVer(Context context, String did, String version) {
		context.getSharedPreferences(SYSTEM_FIRM, Context.MODE_PRIVATE).edit().putString(did, version).apply();
	}

	public static String getSystemVer(Context context, String did) {
		return context.getSharedPreferences(SYSTEM_FIRM, Context.MODE_PRIVATE).getString(did, "0");
	}

	/** A device parameter read from the camera (e.g. "device_model_type"); "" when unknown. */
	public static void saveDeviceInformation(Context context, String did, String key, String value) {
		putString(context, did + "_" + key, value);
	}

	public static String getDeviceInformation(Context context, String did, String key) {
		return getString(context, did + "_" + key, "");
	}

	public static boolean getDeviceInformationBoloean(Context context, String did, String key) {
		String value = getDeviceInformation(context, did, key);
		return "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	/** "1": the camera takes a new password without a reboot. */
	public static String getReboot(Context context, String did) {
		return getString(context, did + "_reboot", "0");
	}

	/** "1": the camera can join the alarm centre. */
	public static String getAlarmSupport(Context context, String did) {
		return getString(context, did + "_alarm_support", "0");
	}

	/** Alarm centre state of a camera: -1 not joined, otherwise joined. */
	public static void saveAlarmStatue(Context context, String did, int statue) {
		putInt(context, did + "_alarm_statue", statue);
	}

	public static int getAlarmStatue(Context context, String did) {
		return getInt(context, did + "_alarm_statue", -1);
	}

	/** Activation time as given by the server; "-1" when not fetched yet. */
	public static void saveActivationTime(Context context, String did, String time) {
		putString(context, did + "_activation_time", time);
	}

	public static String getActivationTime(Context context, String did) {
		return getString(context, did + "_activation_time", "-1");
	}

	public static void savePrivacySupport(Context context, String did, boolean support) {
		putBoolean(context, did + "_privacy_support", support);
	}

	public static boolean getPrivacySupport(Context context, String did) {
		return getBoolean(context, did + "_privacy_support", false);
	}

	/** false for a camera added locally whose record still has to be sent to the server. */
	public static void saveIsPush2Server(Context context, String did, boolean pushed) {
		putBoolean(context, did + "_push2server", pushed);
	}

	public static boolean isPush2Server(Context context, String did) {
		return getBoolean(context, did + "_push2server", true);
	}

	/** Device list mark of a user, as returned by the server after a change. */
	public static void saveDeviceMark(Context context, String userid, String mark) {
		putString(context, userid + "_device_mark", mark);
	}

	/** Password of a Wi-Fi network, by SSID, remembered for device setup. */
	public static void saveD1Info(Context context, String ssid, String pwd) {
		putString(context, "wifi_" + ssid, pwd);
	}

	public static String getD1Info(Context context, String ssid) {
		return getString(context, "wifi_" + ssid, "");
	}

	/** Password set on a new device. */
	public static void saveDevNewPwd(Context context, String did, String pwd) {
		putString(context, did + "_new_pwd", pwd);
	}

	public static String getDevNewPwd(Context context, String did) {
		return getString(context, did + "_new_pwd", "");
	}

	public static void savePackName(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static String getPackName(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static void saveDoorFirst(Context context, boolean first) {
		putBoolean(context, "door_first", first);
	}

	/** Push channel saved at login: 0 Getui, 1 XiaoMi, 2 Huawei, 3 Google, 5 none; -1 not chosen yet. */
	public static int getPushType(Context context) {
		return getInt(context, "push_type", -1);
	}

	/** Phone maker in upper case ("MEIZU", "XIAOMI" ...). */
	public static String getMobileTypen(Context context) {
		return getString(context, "mobile_type", Build.MANUFACTURER.toUpperCase(Locale.ENGLISH));
	}
}
