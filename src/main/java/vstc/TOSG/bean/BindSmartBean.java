/*
 * Carries one SSID string through a plain getter and setter.
 */
package vstc.TOSG.bean;

public class BindSmartBean {
	
	/**
	 * SSID获取
	 */
	public String SSID;
	
	public String getSSID() {
		return SSID;
	}
	public void setSSID(String sSID) {
		SSID = sSID;
	}
}
