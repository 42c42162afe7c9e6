package vstc.TOSG.mk.utils.hostap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

/** The phone's Wi-Fi hotspot, through WifiManager's hidden hotspot methods. */
public class WifiApManager {
	private static final int REACHABLE_TIMEOUT = 300;
	private final WifiManager mWifiManager;

	public WifiApManager(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** Turns the hotspot on or off with this configuration (Wi-Fi is turned off first when enabling). */
	public boolean setWifiApEnabled(WifiConfiguration wifiConfig, boolean enabled) {
		try {
			if (enabled) {
				mWifiManager.setWifiEnabled(false);
			}
			Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			return (Boolean) method.invoke(mWifiManager, wifiConfig, enabled);
		} catch (Exception e) {
			return false;
		}
	}

	/** The hotspot's SSID/key, or null when it cannot be read. */
	public WifiConfiguration getWifiApConfiguration() {
		try {
			Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
			return (WifiConfiguration) method.invoke(mWifiManager);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The devices on the hotspot, from the ARP table (/proc/net/arp), handed to the listener on the main thread;
	 * with onlyReachables, those that do not answer are left out.
	 */
	public void getClientList(final boolean onlyReachables, final FinishScanListener finishListener) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<ClientScanResult> result = new ArrayList<ClientScanResult>();
				BufferedReader br = null;
				try {
					br = new BufferedReader(new FileReader("/proc/net/arp"));
					String line;
					while ((line = br.readLine()) != null) {
						String[] splitted = line.split(" +");
						if (splitted.length >= 4 && splitted[3].matches("..:..:..:..:..:..")
								&& !"00:00:00:00:00:00".equals(splitted[3])
								&& (!onlyReachables || InetAddress.getByName(splitted[0]).isReachable(REACHABLE_TIMEOUT))) {
							result.add(new ClientScanResult(splitted[0], splitted[3]));
						}
					}
				} catch (IOException e) {
					// no ARP table to read: no device found
				} finally {
					if (br != null) {
						try {
							br.close();
						} catch (IOException e) {
						}
					}
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						finishListener.onFinishScan(result);
					}
				});
			}
		}).start();
	}
}
