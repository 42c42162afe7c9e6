package elle.home.hal;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's WiFi: the current connection and the networks seen by the last scan.
 */
public class WifiAdmin {
	private WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** The network the phone is connected to (SSID in quotes, as Android gives it). */
	public WifiInfo getWifiInfo() {
		return wifiManager.getConnectionInfo();
	}

	/** Asks the phone to scan for networks; the results come in getWifiList(). */
	public void scanWifiList() {
		wifiManager.startScan();
	}

	/** The networks found by the latest scan (empty when none). */
	public List<ScanResult> getWifiList() {
		List<ScanResult> results = wifiManager.getScanResults();
		return results != null ? results : new ArrayList<ScanResult>();
	}
}
