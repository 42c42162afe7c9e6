/*
 * Turns two Wi-Fi broadcasts into Handler messages: a network-state change to CONNECTED sends the
 * connected message carrying WifiUtils.getSSID, and a supplicant error sends the authentication
 * message. The owner must register the receiver for both actions, and the Handler decides which
 * thread handles the messages.
 */
package vstc.TOSG.apconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import vstc.TOSG.utils.WifiUtils;

/**
 * Watches the phone's Wi-Fi while it joins a network and reports to the given Handler:
 * 110 when connected (obj = the SSID, without quotes), 103 when the password was refused.
 */
public class NewWifiReceiver extends BroadcastReceiver {
	private static final int WIFI_ERROR_AUTHENTICATING = 103;
	private static final int WIFI_CONNECTED = 110;

	private final Handler handler;

	public NewWifiReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// isInitialStickyBroadcast skips the last state replayed at registration, so a connection
		// that already existed is not reported as new.
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action) && !isInitialStickyBroadcast()) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
				// The SSID is read from WifiUtils at this moment, not taken from the intent.
				Message msg = handler.obtainMessage(WIFI_CONNECTED, WifiUtils.getSSID(context));
				handler.sendMessage(msg);
			}
		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra defaults to 0, so only an explicit ERROR_AUTHENTICATING reports a
			// refused password.
			int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
			if (error == WifiManager.ERROR_AUTHENTICATING) {
				handler.sendEmptyMessage(WIFI_ERROR_AUTHENTICATING);
			}
		}
	}
}
