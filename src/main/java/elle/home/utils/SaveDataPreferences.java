package elle.home.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store of the smart-device screens (Wi-Fi passwords by SSID, the "key" = "ssid:cipher" of the home Wi-Fi).
 */
public class SaveDataPreferences {
	private static final String NAME = "elle_save_data";

	/** @return the stored value, or "" when there is none */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void save(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
