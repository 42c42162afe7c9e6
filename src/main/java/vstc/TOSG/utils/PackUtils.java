package vstc.TOSG.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import vstc.TOSG.client.R;

/** Which payment apps are installed. */
public class PackUtils {
	/** Alipay, and its release-candidate build. */
	public static final String ALI = "com.eg.android.AlipayGphone";
	public static final String ALI2 = "com.eg.android.AlipayGphoneRC";
	public static final String WEIXIN = "com.tencent.mm";
	public static final String GOOGLE_PLAY = "com.android.vending";

	/** Is the app with this package name installed? */
	public static boolean checkPackage2(Context context, String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Is WeChat installed? If not and showTip, says so in a toast. */
	public static boolean isWeixinAvilible(Context context, boolean showTip) {
		boolean installed = checkPackage2(context, WEIXIN);
		if (!installed && showTip) {
			ToastUtils.showToast(context, context.getString(R.string.software_uninstaned));
		}
		return installed;
	}

	/** Is the Google Play Store installed? */
	public static boolean isGoogle(Context context) {
		return checkPackage2(context, GOOGLE_PLAY);
	}
}
