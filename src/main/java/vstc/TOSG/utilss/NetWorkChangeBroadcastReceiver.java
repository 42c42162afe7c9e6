/*
 * Turns system connectivity broadcasts into a shared internet-available flag, and reacts to Wi-Fi
 * connections by starting a pending app update download and a short LAN camera search. onReceive
 * handles three actions. CONNECTIVITY_CHANGE recomputes the static netAble and passes it to the
 * single registered NetEvevt listener. Wi-Fi STATE_CHANGE, once CONNECTED, may post a download
 * notification and start the download, then starts the camera search, which stopHandler ends five
 * seconds later. WIFI_STATE_CHANGED records whether the Wi-Fi radio is on. netAble and the
 * listener are static, so every instance and every caller of isNetAble sees the same values.
 */
package vstc.TOSG.utilss;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.Log;

import vstc.TOSG.client.R;
import vstc.TOSG.data.LANCamera;
import vstc.TOSG.push.PushFileMessage;
import vstc.TOSG.push.PushMessage;

public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
	private boolean wifiable = false;
	ConnectivityManager connectivityManager;
	private static MNotification notification;
	private static NotificationManager newsMessageMgr;
	private static NetEvevt evevt;

	@Override
	public void onReceive(Context con, Intent intent) {
		// The manager is fetched again on each broadcast from the context the system passes in.
		connectivityManager = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
			Log.e("vst mk", "网络状态改变" + intent.getAction());
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) { // 网络连接
				if (info.getType() == ConnectivityManager.TYPE_WIFI) { // 判断当前网络是否是WIFI
					WifiManager wifiMgr = (WifiManager) con
							.getSystemService(Context.WIFI_SERVICE);
					// 连接到以IPC开头的热点时视为不可上网
					if (wifiMgr.getConnectionInfo().getSSID() != null
							&& wifiMgr.getConnectionInfo().getSSID()
									.replace("\"", "").startsWith("IPC")) {
						netAble = false;
					}else{
						netAble = true;
					}

				} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // 判断当前网络是否是GPRS
					netAble = true;
				}
			} else {
				// No active network, or one not yet connected, means no internet; a connected
				// network that is neither Wi-Fi nor mobile matches no branch above and keeps the
				// previous value.
				netAble = false;
			}
			// The listener is told on every connectivity broadcast, even when the value has not
			// changed.
			if(evevt != null){
				evevt.onNetChange(netAble);
			}
		}

			// 当wifi连接上时开始升级
			if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
				Log.e("vst", "网络状态改变");
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
					Log.e("vst", "wifi网络连接断开");
				} else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
					WifiManager wifiManager = (WifiManager) con
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					Log.e("vst", "连接到网络 " + wifiInfo.getSSID());
					// The update download starts only when exactly one push file message is
					// pending, its version compares greater than the installed version name, and
					// it is not already downloading; the notification is posted before the
					// download begins.
					if (PushMessage.mPushFileMessage != null
							&& PushMessage.mPushFileMessage.size() == 1&& PushFileMessage.compareVersion(PushMessage.mPushFileMessage.get(0).getVersion(),
							PushFileMessage.getVersionName(
									con)) > 0&&!PushMessage.mPushFileMessage.get(0).getisDowning()){
						Log.e("vst", "连接到网络 downLoad"+PushMessage.mPushFileMessage.get(0).getVersion());
						BeginDownNotification(con);
						PushMessage.mPushFileMessage.get(0).downLoad(
								PushMessage.mPushFileMessage.get(0)
										.getDownload());
					}
				}
				// The same network-info extra is read again here, apart from the update check
				// above, this time with a null check.
				Parcelable parcelableExtra = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					// 网络信息
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					// 获取网络连接状态
					NetworkInfo.State state = networkInfo.getState();
					// 判断是否连接上
					boolean isConnected = state == NetworkInfo.State.CONNECTED;
					if (isConnected) {
						LogTools.LogWe("切换wifi开启搜索");
						LANCamera.startSearchLANCamera();
						// Each CONNECTED broadcast posts another delayed message, so the search
						// stops 5000 ms after each connection; earlier pending messages are not
						// removed.
						stopHandler.sendEmptyMessageDelayed(0, 5000);
					}
				}

			}else if (intent.getAction().equals(
					"android.net.wifi.WIFI_STATE_CHANGED")) {
				// 获取当前wifi状态：WIFI_STATE_ENABLED、WIFI_STATE_ENABLING、
				// WIFI_STATE_DISABLED、
				// WIFI_STATE_DISABLING、WIFI_STATE_UNKNOWN
				int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_DISABLED);
				if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
					wifiable = false;
					Log.e("vst", "系统关闭wifi");
				} else if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
					wifiable = true;
					Log.e("vst", "系统开启wifi");
				}

			}
	}

	/**
	 * The Handler binds to the looper of the thread that creates the receiver, and any message it
	 * gets, whatever its what value, stops the LAN camera search.
	 */
	private Handler stopHandler = new  Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogTools.LogWe("切换wifi停止搜索");
			LANCamera.stopSearchLanCamera();
		}
	};

	/**
	 * Builds and posts an auto-cancelling notification announcing the download; R.string.app_name
	 * serves as the notification id, so a second call replaces the earlier notification instead of
	 * adding one.
	 */
	public static void BeginDownNotification(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		newsMessageMgr = (NotificationManager) context.getSystemService(ns);
		notification = new MNotification();
		notification.icon = R.drawable.eye4;
		notification.tickerText = "检测到Eye4有新版面，现在为您下载";
		long when = System.currentTimeMillis();
		notification.when = when;
		// 在通知栏上点击此通知后自动清除此通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_SOUND;// 使用默认声音
		notification.defaults = Notification.DEFAULT_VIBRATE;// 使用默认手机震动
		notification.defaults = Notification.DEFAULT_SOUND; // 使用默认声音
		// Each assignment replaces the previous one, so the notification ends up with DEFAULT_ALL.
		notification.defaults = Notification.DEFAULT_ALL; // 使用默认手机所有发送手段

		CharSequence contentTitle = context.getString(R.string.app_name);
		CharSequence contentText = "检测到Eye4有新版面，现在为您下载";

		// The empty Intent only gives the PendingIntent something to wrap; FLAG_CANCEL_CURRENT
		// cancels any existing matching PendingIntent with request code 0 before creating this
		// one.
		Intent notificationIntent = new Intent();
		// 通过notificationIntent提供获取intent，目标组件使用Intent.FLAG_CANCEL_CURRENT标志
		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentItent);
		newsMessageMgr.notify(R.string.app_name, notification);
	}
	/**
	 * Shared by all instances; false until a broadcast or setNetAble changes it.
	 */
	private static boolean netAble = false;
	public static void setEvevt(@NonNull NetEvevt evevt) {
		NetWorkChangeBroadcastReceiver.evevt = evevt;
	}

	/**
	 * Clears the listener only if the given one is the one registered, so removing an older
	 * listener leaves a newer one in place.
	 */
	public static void setEvevtNull(@NonNull NetEvevt evevt) {
		if(NetWorkChangeBroadcastReceiver.evevt.equals(evevt))
			NetWorkChangeBroadcastReceiver.evevt = null;	}

	public static void setNetAble(boolean netAble) {
		NetWorkChangeBroadcastReceiver.netAble = netAble;
	}

	public static boolean isNetAble() {
		return netAble;
	}

	public interface NetEvevt {
		void onNetChange(boolean enbale);
	}
}
