/** Stand-in for the BeeCloud payment SDK (cn.beecloud): holds the app id and secret the payment requests are signed with. */
package cn.beecloud;

public class BeeCloud {
	private static String appId;
	private static String appSecret;

	public static void setAppIdAndSecret(String id, String secret) {
		appId = id;
		appSecret = secret;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppSecret() {
		return appSecret;
	}
}
