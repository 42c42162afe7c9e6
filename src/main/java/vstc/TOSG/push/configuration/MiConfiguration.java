/*
 * Thin pass-through to the Xiaomi push SDK: registration with a fixed app id and key,
 * unregistration, and alias, account, topic, pause/resume and accept-time settings, each forwarded
 * with a null category. Registration is judged only by whether the SDK returns a regId.
 */
package vstc.TOSG.push.configuration;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/** 小米推送 */
public class MiConfiguration implements BaseConfiguration {
	private static final String APP_ID = "MI_PUSH_APP_ID";
	private static final String APP_KEY = "MI_PUSH_APP_KEY";

	public MiConfiguration() {
	}

	@Override
	public void registerPush(Context mContext) {
		// Register and unregister use the application context; the other calls pass the given
		// context as is.
		MiPushClient.registerPush(mContext.getApplicationContext(), APP_ID, APP_KEY);
	}

	@Override
	public void unRegisterPush(Context mContext) {
		MiPushClient.unregisterPush(mContext.getApplicationContext());
	}

	@Override
	public boolean checkPush(Context mContext) {
		// Registered means the SDK holds a regId; before registration completes this is false.
		return MiPushClient.getRegId(mContext.getApplicationContext()) != null;
	}

	public void setAlias(Context mContext, String alias) {
		MiPushClient.setAlias(mContext, alias, null);
	}

	public void unSetAlias(Context mContext, String alias) {
		MiPushClient.unsetAlias(mContext, alias, null);
	}

	public void setAccount(Context mContext, String account) {
		MiPushClient.setUserAccount(mContext, account, null);
	}

	public void unSetAccount(Context mContext, String account) {
		MiPushClient.unsetUserAccount(mContext, account, null);
	}

	public void setTopic(Context mContext, String topic) {
		MiPushClient.subscribe(mContext, topic, null);
	}

	public void unSetTopic(Context mContext, String topic) {
		MiPushClient.unsubscribe(mContext, topic, null);
	}

	public void pausePush(Context mContext) {
		MiPushClient.pausePush(mContext, null);
	}

	public void resumePush(Context mContext) {
		MiPushClient.resumePush(mContext, null);
	}

	public void setAcceptTime(Context mContext, int startHour, int startMin, int endHour, int endMin) {
		// The hours and minutes set the daily window in which the SDK delivers messages.
		MiPushClient.setAcceptTime(mContext, startHour, startMin, endHour, endMin, null);
	}

	/** @return 小米推送的regId，未注册时为null */
	public String getRegId(Context mContext) {
		return MiPushClient.getRegId(mContext);
	}
}
