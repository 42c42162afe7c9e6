package com.example.smartlife.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

import vstc.TOSG.utils.WifiUtils;

/**
 * Joins a Wi-Fi network (a device's access point or the home router) and tells which security a network uses.
 */
public class ConnectAp {
	private final Context mContext;

	public enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
	}

	public ConnectAp(Context context) {
		mContext = context;
	}

	/**
	 * @return "no", "wep" or "wpa", from the last Wi-Fi scan; a network the scan did not see is taken as "wpa"
	 */
	public String getCipherType(Context context, String ssid) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null && ssid != null) {
			for (ScanResult result : results) {
				if (ssid.equals(result.SSID)) {
					String caps = result.capabilities == null ? "" : result.capabilities;
					if (caps.contains("WPA") || caps.contains("PSK") || caps.contains("SAE")) {
						return "wpa";
					}
					if (caps.contains("WEP")) {
						return "wep";
					}
					return "no";
				}
			}
		}
		return "wpa";
	}

	/** Switches the phone to the network ssid. */
	public void ConnectionHot(String ssid, String pwd, WifiCipherType type) {
		int wType = WifiUtils.WPA;
		if (type == WifiCipherType.WIFICIPHER_NOPASS) {
			wType = WifiUtils.NOPWD;
		} else if (type == WifiCipherType.WIFICIPHER_WEP) {
			wType = WifiUtils.WEP;
		}
		new WifiUtils(mContext).quickConnWifi(mContext, ssid, pwd, wType);
	}
}
