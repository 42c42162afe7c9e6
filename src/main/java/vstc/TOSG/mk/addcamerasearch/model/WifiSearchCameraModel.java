package vstc.TOSG.mk.addcamerasearch.model;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;

import java.util.ArrayList;

import vstc.TOSG.data.LANCamera;
import vstc.TOSG.mk.utils.hostap.ClientScanResult;
import vstc.TOSG.mk.utils.hostap.FinishScanListener;
import vstc.TOSG.mk.utils.hostap.WifiApManager;
import vstc.TOSG.net.myhttp.MyCallback;
import vstc.TOSG.net.myhttp.MyHttpUtils;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utils.StringUtils;

/**
 * Finds the cameras on the phone's hotspot: turns the hotspot on (the network given to setWifi, or the phone's own
 * hotspot settings when none), lists its clients every few seconds and asks each for its status (get_status.cgi on
 * the camera's web port); a camera that answers counts as a LAN search result, and is shown and bound as
 * NetSearchCameraModel does.
 */
public class WifiSearchCameraModel extends NetSearchCameraModel implements IWifiSearchCameraModel, FinishScanListener {
	/**
	 * Pause in ms between the end of one client scan and the next: 3 s.
	 */
	private static final int SCAN_INTERVAL = 3000;
	/**
	 * The status request goes to this port, and it is stored with each camera found.
	 */
	private static final int CAMERA_WEB_PORT = 81;

	private final WifiApManager wifiApManager;
	private final Handler handler = new Handler();
	private WifiConfiguration apConfiguration;
	private boolean searching;

	private final Runnable scanClients = new Runnable() {
		@Override
		public void run() {
			wifiApManager.getClientList(true, WifiSearchCameraModel.this);
		}
	};

	public WifiSearchCameraModel(Context mContext) {
		super(mContext);
		wifiApManager = new WifiApManager(mContext);
	}

	@Override
	public void setWifi(String ssid, String pwd) {
		// Starts from the phone's own hotspot settings. A non-empty ssid replaces them, with
		// WPA-PSK set only when a password is given.
		apConfiguration = wifiApManager.getWifiApConfiguration();
		if (!StringUtils.isEmpty(ssid)) {
			apConfiguration = new WifiConfiguration();
			apConfiguration.SSID = ssid;
			apConfiguration.preSharedKey = pwd;
			if (!StringUtils.isEmpty(pwd)) {
				apConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			}
		}
	}

	@Override
	public void startSearch() {
		super.startSearch();
		// Uses whatever setWifi left in apConfiguration; it is null if setWifi was never called.
		wifiApManager.setWifiApEnabled(apConfiguration, true);
		searching = true;
		// The first scan runs at once; each finished scan schedules the next one while searching
		// is true.
		handler.post(scanClients);
	}

	@Override
	public void stopSearch() {
		super.stopSearch();
		// A scan already running still reports, but the cleared flag stops it from scheduling
		// another.
		searching = false;
		handler.removeCallbacks(scanClients);
	}

	@Override
	public void onFinishScan(ArrayList<ClientScanResult> results) {
		for (final ClientScanResult client : results) {
			String url = "http://" + client.getIpAddr() + ":" + CAMERA_WEB_PORT + "/get_status.cgi?loginuse=admin&loginpas=888888";
			MyHttpUtils.getInstances().get(url, new MyCallback() {
				@Override
				public void onSuccess(String results) {
					String did = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
					// Only answers whose deviceid passes uidFormat count as cameras; others are
					// ignored.
					if (StringUtils.uidFormat(did)) {
						String ver = MyStringUtils.spitValue(results, "sys_ver").replace("\"", "");
						LANCamera.addIp(did, client.getIpAddr(), CAMERA_WEB_PORT, ver);
						CallBackSearchResult(client.getHWAddr(), "", did);
					}
				}

				@Override
				public void onError() {
				}
			});
		}
		if (searching) {
			handler.postDelayed(scanClients, SCAN_INTERVAL);
		}
	}
}
