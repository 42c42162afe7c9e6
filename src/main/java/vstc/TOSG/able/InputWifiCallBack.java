/*
 * Callback passing a flag and the WiFi password the user entered.
 */
package vstc.TOSG.able;

public interface InputWifiCallBack {
	public void inputWifi(int flag, String pwd);
}
