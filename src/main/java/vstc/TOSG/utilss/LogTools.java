/*
 * Static logging helpers: most methods forward a message to the imported Log class under a fixed
 * or caller-given tag, but only when Custom.showLog is true, so clearing that flag silences them.
 * jniLog instead passes 1 or 0 to NativeCaller.PrintJNILog, and nextLine and barPrint write to
 * standard output with no flag check. The String constants are tag values, and none of the methods
 * here read them.
 */
package vstc.TOSG.utilss;

import com.tencent.mm.sdk.platformtools.Log;

import vstc.TOSG.content.Custom;

import vstc2.nativecaller.NativeCaller;

public class LogTools {

	public static final String AP = "ap_debug";
	public static final String SET = "set_debug";
	public static final String PUSH = "push_debug";
	public static final String PLAY = "play_debug";
	public static final String JNI = "jni_debug";
	public static final String MQTT = "mqtt_push";


	public static final String DEVICE_ADD = "smart_add";
	public static final String CAMERA_ADD = "camera_add";
	public static final String TF_PLAY = "tf_play";


	/**
	 * Writes at info level under the tag "info", while LogWe below uses error level with the same
	 * tag.
	 */
	public static void logW(String str) {
		if (Custom.showLog) {
			Log.i("info", str);
		}
	}

	public static void LogWe(String str) {
		if (Custom.showLog) {
			Log.e("info", str);
		}
	}

	public static void e(String str) {
		if (Custom.showLog) {
			Log.e("vst", str);
		}
	}

	public static void e(String tag, String str) {
		if (Custom.showLog) {
			Log.e(tag, str);
		}
	}

	/**
	 * Behaves exactly like e(tag, str): a flag-gated error-level log call.
	 */
	public static void saveLog(String tag, String str) {
		if (Custom.showLog) {
			Log.e(tag, str);
		}
	}

	/**
	 * 记录jni层的日志
	 * 
	 * @param record
	 */
	public static void jniLog(boolean record) {
		// Maps the boolean to the int the native call takes: true gives 1 and false gives 0. This
		// path ignores Custom.showLog.
		if (record) {
			NativeCaller.PrintJNILog(1);
		} else {
			NativeCaller.PrintJNILog(0);
		}
	}

	public static void video(String str) {
		if (Custom.showLog) {
			Log.e("video", str);
		}
	}

	public static void api(String str) {
		if (Custom.showLog) {
			Log.e("api", str);
		}
	}

	public static void smart(String str) {
		if (Custom.showLog) {
			Log.e("smart", str);
		}
	}

	public static void rzi(String str) {
		if (Custom.showLog) {
			Log.e("rzi", str);
		}
	}

	public static void lsh(String str) {
		if (Custom.showLog) {
			Log.e("lsh", str);
		}
	}

	public static void d(String tag, String str) {
		if (Custom.showLog) {
			Log.d(tag, str);
		}
	}

	/**
	 * Uses android.util.Log directly instead of the imported Log class, with the tag "wwl:".
	 */
	public static void print(String str) {
		if (Custom.showLog) {
			android.util.Log.i("wwl:", str);
		}
	}

	public static void nextLine() {
		System.out.println("");
	}

	/**
	 * 自定义的输出我需要的内容
	 * 
	 * @param totalSize
	 *            总数据量
	 * @param onScreen
	 *            当前屏幕上的数据量
	 * @param position
	 *            当前位置
	 * @param specify
	 *            x轴上筛选的数据量
	 */
	public static void barPrint(long totalSize, long onScreen, long position, int specify) {
		// The banner lines ignore Custom.showLog and always reach standard output. Called with
		// totalSize 100, onScreen 20, position 5 and specify 2, the Log.i message reads
		// "most:100----screen:20----index:5----scale:2".
		System.out.println("");
		System.out.println("ABC=================================================================");
		System.out.println("ABC=================================================================");
		System.out.println("ABC=================================================================");
		Log.i("ABC======================", "most:"+totalSize+"----screen:"+onScreen+"----index:"+position+"----scale:"+specify);
		System.out.println("ABC=================================================================");
		System.out.println("ABC=================================================================");
		System.out.println("ABC=================================================================");
		System.out.println();

	}

}
