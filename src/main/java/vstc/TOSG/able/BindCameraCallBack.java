/*
 * Callback carrying camera binding details: flag, UID, WiFi name, option, password and type.
 */
package vstc.TOSG.able;

public interface BindCameraCallBack {
	public void bindCamera(int flag, String uid, String wifiName, int opt_id,
			String pwd, int cameratype);
}
