/*
 * When a Wi-Fi scan-results-available broadcast arrives, this receiver posts WIFI_SCAN_FINISH to
 * the handler given at construction. It then reports the same code to a static callback if one is
 * registered. Because the callback is static, one registration serves every instance until the
 * no-argument setWifiCallBack clears it. Any exception is caught and printed.
 */
package vstc.TOSG.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;

import vstc.TOSG.able.WifiNotifyCallBack;

public class ScanReceiver extends BroadcastReceiver {
	public static final int WIFI_SCAN_FINISH = 10;
	private final String TAG = "WifiReceiver";
	private Handler wifiNewsSend;
	public static WifiNotifyCallBack wifiCallBack = null;
	
	public ScanReceiver(){
		
	}
	public ScanReceiver(Handler wifiNewsSend){
		this.wifiNewsSend = wifiNewsSend;
	}

	@Override
	public void onReceive(Context mContext, Intent intent) {
		try {
			String iAction = intent.getAction();
			if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(iAction)) {
				wifiNewsSend.sendEmptyMessage(WIFI_SCAN_FINISH);
				sendGlobalMsg(WIFI_SCAN_FINISH);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void setWifiCallBack(WifiNotifyCallBack wifiCallBack){
		ScanReceiver.wifiCallBack = wifiCallBack;
	}
	
	public static void setWifiCallBack(){
		ScanReceiver.wifiCallBack = null;
	}
	public void sendGlobalMsg(int what) {
		if (wifiCallBack != null) {
			wifiCallBack.notifyWifiStateChange(what, null);
		}
	}
}
