/**
 * Stand-in for the Wi-Fi networks around the phone: the access points in range, each with its password, and the one
 * the phone is on. Robolectric has no radio. The test host (AppRunner) puts the phone's home network here and joins
 * it; it shows every network here in the phone's scan list (WifiManager.getScanResults); when the app joins one
 * (WifiManager.enableNetwork of a configuration with this SSID and password) it reports the phone connected to it
 * (WifiManager.getConnectionInfo, ConnectivityManager, the NETWORK_STATE_CHANGED broadcast) and records it here. When
 * the network the phone is on leaves, the phone goes back to its home network.
 *
 * A device stand-in that offers an access point until it is set up, such as an unconfigured camera (IPC-123456,
 * DoorBell-1234) or an ELLE device (EllE.xxxx, DoorBell.xxxx, SOMKE...), uses it so:
 *
 * <pre>
 * WifiNetworks.offer("IPC-123456", "");      // an open access point; a password makes it WPA2
 * if (WifiNetworks.isJoined("IPC-123456"))   // its web page answers at the access-point address only then
 * WifiNetworks.password(ssid)                // the home network it is told to join: its password, null if not in range
 * WifiNetworks.withdraw("IPC-123456");       // it has joined the home network: its access point goes
 * </pre>
 */
package wifistandin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WifiNetworks {
	private static final Map<String, String> inRange = new LinkedHashMap<>();
	private static volatile String joined;

	private WifiNetworks() {
	}

	/** An access point comes in range; password "" for an open network. */
	public static synchronized void offer(String ssid, String password) {
		inRange.put(ssid, password);
	}

	/** The access point goes out of range (its device was switched off or joined another network). */
	public static synchronized void withdraw(String ssid) {
		inRange.remove(ssid);
	}

	/** The networks in range, SSID to password, in the order they came. */
	public static synchronized Map<String, String> inRange() {
		return new LinkedHashMap<>(inRange);
	}

	/** The password of a network in range; null when it is not in range. */
	public static synchronized String password(String ssid) {
		return inRange.get(ssid);
	}

	/** The SSID of the network the phone is on; null when none. */
	public static String joined() {
		return joined;
	}

	public static boolean isJoined(String ssid) {
		return ssid != null && ssid.equals(joined);
	}

	/** The phone is now on this network (set by the phone, that is the test host). */
	public static void join(String ssid) {
		joined = ssid;
	}

	/** The access point's hardware address (BSSID), fixed for each SSID. */
	public static String bssid(String ssid) {
		int h = ssid.hashCode();
		return String.format("02:5a:%02x:%02x:%02x:%02x", h >>> 24, (h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff);
	}

	/** No network in range and the phone on none, as at the start of a run. */
	public static synchronized void clear() {
		inRange.clear();
		joined = null;
	}
}
