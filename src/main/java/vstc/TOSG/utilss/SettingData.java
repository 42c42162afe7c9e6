/*
 * Holds app settings in the SharedPreferences file named by PREFS_NAME. The constructor stores the
 * context and prefs in static fields and loads the alert-way name array. appInit then copies the
 * ringtone path, ringtone name and alert way into static fields. appInit reads the static settings
 * and alertWayArrayName, so it must not run before a SettingData has been constructed. putString
 * commits a value without refreshing those static copies, so appInit must run again to see it.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.content.SharedPreferences;

import vstc.TOSG.client.R;

public class SettingData {
	/**Android app SharedPreferences文件名字*/
	public static final String PREFS_NAME = "MyPrefsFileSetting";
	/**存储铃声的path*/
	public static final String SETTING_RINGTONE_PATH = "ringtone_path";
	/**存储铃音的名字*/
	public static final String SETTING_RINGTONE_NAME = "ringtone_name";
	public static final int ALERT_ONE_MINUTE = 0;
	public static final int ALERT_HAND_TO_STOP = 1;
	public static final int ALERT_ONCE = 2;

	public static Context mContext;
	public static SharedPreferences settings;
	/**存放铃声的savePath*/
	public static String ringtonePath;
	/**存放铃声的name*/
	public static String ringToneName;
	
	/**报警方式的名字String*/
	public String ALERT_WAY = "alert_way";
	public static String alertWay;
	public static String[] alertWayArrayName;
	public SettingData(Context c){
		mContext = c;
		// Mode 0 is Context.MODE_PRIVATE.
		settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		alertWayArrayName = c.getResources().getStringArray(R.array.alert_way_array_name);
		appInit();
	}
	/**初始化值
	 * 从SharedPreferences读取铃声path、铃声名字和报警方式*/
	public static void appInit(){
		// Defaults when a key is unset: the path is null, the name is a single space, and the
		// alert way is the first entry of the array.
		ringtonePath = settings.getString(SETTING_RINGTONE_PATH, null);
		ringToneName = settings.getString(SETTING_RINGTONE_NAME, " ");
		// The literal key matches the instance field ALERT_WAY, which this static method cannot
		// reach.
		alertWay = settings.getString("alert_way", alertWayArrayName[0]);
	}
	/**
	 * 获得SharedPrefence
	 * @return SharedPrefence
	 */
	public SharedPreferences getSharedPref(){
		// Re-fetches the prefs if the static field is null, using the stored mContext.
		if(settings == null){
			settings = mContext.getSharedPreferences(PREFS_NAME, 0);
		}
		return settings;
	}
	public SharedPreferences.Editor getEdit(){
		return getSharedPref().edit();
	}
	/**
	 * 存储 {@link #SETTING_RINGTONE_NAME}
	 * @param key 代表存储的内容 {@link #SETTING_RINGTONE_NAME} , {@link #SETTING_RINGTONE_PATH}
	 * @param name 要存储的值
	 */
	public void putString(String key,String name){
		SharedPreferences.Editor sei = getEdit();
		sei.putString(key, name);
		// commit writes synchronously before returning.
		sei.commit();
	}
}
