/*
 * Callback delivering a WiFi state change as a flag plus a message.
 */
package vstc.TOSG.able;

import android.os.Message;

public interface WifiNotifyCallBack {
	public void notifyWifiStateChange(int flag, Message msg);
}
