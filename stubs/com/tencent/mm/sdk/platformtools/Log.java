package com.tencent.mm.sdk.platformtools;

/** Stand-in for the Tencent WeChat SDK's log class: writes to android.util.Log. */
public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
