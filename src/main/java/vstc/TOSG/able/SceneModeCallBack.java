/*
 * Callback for a click, carrying a flag and a camera type.
 */
package vstc.TOSG.able;

public interface SceneModeCallBack {

	public void clickCallBack(int flag, int cameraType);
}
