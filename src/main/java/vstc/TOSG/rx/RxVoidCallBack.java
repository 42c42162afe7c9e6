/*
 * Callback with no arguments and no result, used only to signal that something happened.
 */
package vstc.TOSG.rx;

public interface RxVoidCallBack {
	public void callback();
}
