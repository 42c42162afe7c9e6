/*
 * Callback that delivers a camera's device id, XML parameters and timezone.
 */
package vstc.TOSG.service;

public interface CameraparamsInterface {
	public abstract void camraInfoBack(String did, String strXML, int timezone);
}
