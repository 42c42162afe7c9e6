/*
 * Holds one network from a camera's Wi-Fi scan as plain fields; each getter returns the value last
 * set, and no setter checks or converts its input.
 */
package vstc.TOSG.bean;

/** One Wi-Fi network a camera found in its scan. */
public class SearchWifi {
	/**
	 * Id of the camera whose scan reported this network.
	 */
	private String did;
	private String ssid;
	private String mac;
	private int channel;
	private int security;
	/**
	 * Two signal readings are stored separately; nothing here combines or compares them, so
	 * callers choose which one to use.
	 */
	private int dbm0;
	private int dbm1;
	private int mode;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public int getDbm0() {
		return dbm0;
	}

	public void setDbm0(int dbm0) {
		this.dbm0 = dbm0;
	}

	public int getDbm1() {
		return dbm1;
	}

	public void setDbm1(int dbm1) {
		this.dbm1 = dbm1;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
