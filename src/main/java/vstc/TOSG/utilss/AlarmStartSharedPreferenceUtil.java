/*
 * Saves one camera DID under a single key in a private preferences file, replacing any earlier
 * value; commit writes synchronously and returns whether the write succeeded.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用未运行时由报警界面启动：记下要观看的摄像头 DID，启动后据此进入播放
 */
public class AlarmStartSharedPreferenceUtil {
	private static final String PRENAME = "alarm_start";
	private static final String KEY_DID = "alarm_did";

	public static boolean putAlarmDID(Context context, String did) {
		SharedPreferences prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
		return prefer.edit().putString(KEY_DID, did).commit();
	}
}
