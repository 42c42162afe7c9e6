/*
 * Single static factory for a WifiConfiguration that accepts WPA and WPA2 (RSN) with TKIP or CCMP
 * ciphers.
 */
package vstc.TOSG.apconnection;

import android.net.wifi.WifiConfiguration;

/** Builds the phone's network settings for joining a Wi-Fi access point. */
public class WifiConfig {

	/** A WPA/WPA2-PSK network with the given name and password. */
	public static WifiConfiguration createWifiWpaInfo(String ssid, String pwd) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration reads quoted values as plain text; without the quotes the SSID and key
		// would be read in another format.
		config.SSID = "\"" + ssid + "\"";
		config.preSharedKey = "\"" + pwd + "\"";
		// hiddenSSID makes the phone probe for the name, so it can join an access point that
		// doesn't broadcast its SSID.
		config.hiddenSSID = true;
		config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		config.status = WifiConfiguration.Status.ENABLED;
		return config;
	}
}
