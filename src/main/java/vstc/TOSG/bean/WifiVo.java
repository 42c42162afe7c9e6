package vstc.TOSG.bean;

/** A Wi-Fi network in a pick list. */
public class WifiVo {
	public String SSID;
}
