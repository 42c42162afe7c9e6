package vstc.TOSG.bean;

/** Wi-Fi settings to send to a camera (PPPManager.setWifiSettings, which sends nothing yet). */
public class WifiBean {
}
