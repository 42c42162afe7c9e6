/*
 * Converts density-independent pixels to screen pixels.
 */
package vstc.TOSG.utils;

import android.content.Context;

public class DisplayUtils {
	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 5.
		return (int) (dip * scale + 0.5f);
	}
}
