/*
 * Callback reporting a smart device's model, MAC, DID, result intent and WiFi-configured flag.
 */
package vstc.TOSG.able;

import android.content.Intent;

public interface BindSmartCallBack {
	public void bindSmart(String model, String mac, String did, Intent data,
			boolean wifiCfg);
}
