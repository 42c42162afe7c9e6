package vstc.TOSG.widgets.recordsliderview;

import android.content.res.Resources;

/**
 * Screen unit conversion with the device's display density.
 */
public class DeviceUtil {

	public static int dip2px(float dpValue) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
