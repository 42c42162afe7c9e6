/*
 * Converts dip to pixels and reads the screen's width and height in pixels from the display
 * metrics.
 */
package vstc.TOSG.utils;

import android.content.Context;

public class ScreenUtils {
	public static int dipConvertPx(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel.
		return (int) (dip * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
