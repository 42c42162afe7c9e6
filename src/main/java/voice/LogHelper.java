package voice;

import android.util.Log;

/** Log output of the sound-wave decoder. */
public class LogHelper {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
