package vstc.TOSG.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import vstc.TOSG.content.Custom;

public class ToastUtils {
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/** duration: Toast.LENGTH_SHORT / LENGTH_LONG, or milliseconds (more than 2 s shows it long). */
	public static void showToast(Context context, String msg, int duration) {
		int length = (duration == Toast.LENGTH_LONG || duration > 2000) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
		Toast.makeText(context, msg, length).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getString(resId), duration);
	}

	/** Shows the toast from any thread. */
	public static void showInThread(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showToast(context, msg);
			}
		});
	}

	/** Shows a server reply (HTTP code and body) when debug logging is on. */
	public static void showRequestLog(Context context, int code, String json) {
		if (Custom.showLog) {
			showToast(context, "code:" + code + " " + json, Toast.LENGTH_LONG);
		}
	}
}
