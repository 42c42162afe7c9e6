/*
 * Push channel for phones without one: register and unregister do nothing and checkPush always
 * reports unregistered.
 */
package vstc.TOSG.push.configuration;

import android.content.Context;

/** 不使用任何推送通道 */
public class NullConfiguration implements BaseConfiguration {
	public NullConfiguration() {
	}

	@Override
	public void registerPush(Context mContext) {
	}

	@Override
	public void unRegisterPush(Context mContext) {
	}

	@Override
	public boolean checkPush(Context mContext) {
		return false;
	}
}
