/*
 * Runs as a started, unbound service that listens for Wi-Fi state broadcasts through a
 * NetWorkChangeBroadcastReceiver for as long as the service lives.
 */
package vstc.TOSG.utilss;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class DownServic extends Service {
	private NetWorkChangeBroadcastReceiver ncBroadcastReceiver;

	public DownServic() {
		Log.e("vst", "=>IntentServiceSub");
	}

	/**
	 * 此方法只调用一次
	 */
	@Override
	public void onCreate() {
		Log.e("vst", "=>onCreate");
		super.onCreate();
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as the service. Unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		ncBroadcastReceiver = new NetWorkChangeBroadcastReceiver();// 注册网络监听
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.wifi.STATE_CHANGE");
		intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		registerReceiver(ncBroadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		Log.e("vst", "=>onDestroy");
		super.onDestroy();
		unregisterReceiver(ncBroadcastReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
