/*
 * Serializable holder for one SSID string with a getter and setter.
 */
package vstc.TOSG.bean;

import java.io.Serializable;

public class IPCBean implements Serializable {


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
