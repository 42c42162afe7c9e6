package vstc.TOSG.utils.pay;

import android.content.Context;

import vstc.TOSG.utils.PackUtils;

/** Whether Google Play purchases are possible on this phone. */
public class GoogleCheckUtils {
	private static final String PLAY_SERVICES = "com.google.android.gms";

	/** A phone with Google Play services and the Play Store. */
	public static boolean isGooglePhone(Context context) {
		return PackUtils.checkPackage2(context, PLAY_SERVICES) && PackUtils.isGoogle(context);
	}
}
