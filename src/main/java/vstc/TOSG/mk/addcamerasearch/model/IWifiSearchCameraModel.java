/*
 * Search model that also takes a Wi-Fi network name and password.
 */
package vstc.TOSG.mk.addcamerasearch.model;

public interface IWifiSearchCameraModel extends INetSearchCameraModel{
	public void setWifi(String ssid, String pwd);
}
