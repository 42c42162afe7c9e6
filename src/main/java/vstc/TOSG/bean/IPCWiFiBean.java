/*
 * Serializable class holding one SSID string, with a getter and setter.
 */
package vstc.TOSG.bean;

import java.io.Serializable;

public class IPCWiFiBean implements Serializable {

	public String SSID;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}


}
