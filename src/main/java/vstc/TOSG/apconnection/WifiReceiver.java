/*
 * Turns Android Wi-Fi system broadcasts into calls on one listener, and wraps WifiManager to read
 * the SSID, list scan results, rescan and join a network. onReceive checks the intent's action and
 * forwards scan, connecting, connected and disconnected events to the listener. The listener field
 * is static, so every instance shares it, including the singleton from getInstance. The helper
 * methods use mWifiManager, which only the Context constructor sets, so they need an instance
 * built that way.
 */
package vstc.TOSG.apconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.mk.utils.CameraToos;
import vstc.TOSG.utils.WifiUtils;

public class WifiReceiver extends BroadcastReceiver{
	private final static String TAG = "WifiReceiver";
	private 			WifiManager			mWifiManager;
	/**
	 * Only one listener slot exists across all instances. Registering a new listener replaces the
	 * old one, and onReceive skips every callback while it is null.
	 */
	private static WifiBroadcastDao wifiBroadcastListenner;
	private Context mContext;

	public void setWifiBroadcastListenner(WifiBroadcastDao listen){
		wifiBroadcastListenner = listen;
	}
	// 仅当当前监听者属于指定的类时才解除绑定
	public void setUnbindReceiver(String activityName){
		if(wifiBroadcastListenner!=null){
			if(wifiBroadcastListenner.getClass().getName().equals(activityName))
			wifiBroadcastListenner=null;
		}
	}
    /**
     * The instance is built from the first context passed in, and later context arguments are
     * ignored.
     */
    public static  synchronized WifiReceiver getInstance(Context context){   //单例
        if(instance == null){
            instance = new WifiReceiver(context);
        }
        return instance;
    }

	/**
	 * Leaves mWifiManager null. On such an instance only onReceive works, since it never touches
	 * that field.
	 */
	public 	WifiReceiver(){

	}
	public 			WifiReceiver (Context context){
        try {
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        }catch (Exception e){
            e.printStackTrace();
        }

	}
    private static WifiReceiver instance;
	public void onReceive (Context context, Intent intent){
	    // Stored so the CONNECTED branch can hand it to CameraToos.postCameraMessage.
	    mContext = context;
        try {
            // Read for every action, but only used in the NETWORK_STATE_CHANGED_ACTION branch,
            // which is the one that supplies this extra.
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if( intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
            {
                Log.i(TAG, ">>>WIFI连接状态-SCAN_RESULTS_AVAILABLE_ACTION--");
                if(wifiBroadcastListenner!= null){
                    wifiBroadcastListenner.scanResultAvailable();
                }

            }
            if(intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)){
                Log.i(TAG, "WIFI连接状态-SUPPLICANT_STATE_CHANGED_ACTION---");
                // A missing extra gives 0. Only an authentication error is logged, and no listener
                // callback follows it.
                int errorCode=intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR,0);
                if(errorCode==WifiManager.ERROR_AUTHENTICATING){
                    Log.i(TAG, "WIFI连接状态-SUPPLICANT_STATE_CHANGED_ACTION---> 密码错误");
                }
            }
            if( intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
            {
                Log.i(TAG, ">>>WIFI连接状态->NETWORK_STATE_CHANGED_ACTION");
                NetworkInfo.State wifiState = info.getState();
                Log.i(TAG, ">>>WIFI连接状态->"+wifiState);
                // The SSID comes from WifiUtils, not from this class's getSSID, and the same name
                // goes to each network-state callback.
                String name = WifiUtils.getSSID(context);
                Log.i(TAG, ">>>WIFI连接状态-name--->" + name);
                if (wifiState == NetworkInfo.State.CONNECTING)
                {
                    Log.d(TAG,"WIFI连接状态-CONNECTING");
                    if(wifiBroadcastListenner!= null){
                        wifiBroadcastListenner.networkConnecting(name);
                    }

                }
                else if (wifiState == NetworkInfo.State.CONNECTED)
                {
                    Log.d(TAG,">>>WIFI连接状态-CONNECTED");
                    if(wifiBroadcastListenner!= null){
                        wifiBroadcastListenner.networkConnected(name);
                    }   CameraToos.postCameraMessage(mContext);
                }
                else if (wifiState == NetworkInfo.State.DISCONNECTED)
                {
                    Log.d(TAG,">>>WIFI连接状态-DISCONNECTED");
                    if(wifiBroadcastListenner!= null){
                        wifiBroadcastListenner.networkDisconnected(name);
                    }
                }
                else if (wifiState == NetworkInfo.State.SUSPENDED )
                {
                    Log.d(TAG,">>>WIFI连接状态SUSPENDED");
                }
                else if (wifiState == NetworkInfo.State.UNKNOWN)
                {
                    Log.d(TAG,">>>WIFI连接状态UNKNOWN");
                }
            }
            if( intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION) ){ // WifiManager.RSSI_CHANGED_ACTION当前信号强度变化的广播
                Log.d(TAG, ">>>WIFI连接状态RSSI_CHANGED_ACTION");
            }
            if( intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
                Log.d(TAG, ">>>WIFI连接状态WIFI_STATE_CHANGED_ACTION");
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        Log.d(TAG, ">>>WIFI连接状态-wifi已关闭");
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        Log.d(TAG, ">>>WIFI连接状态-wifi正在关闭");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Log.d(TAG, ">>>WIFI连接状态-wifi正在连接");
                        break;
                    // Turning Wi-Fi on reuses scanResultAvailable, so the listener gets the same
                    // refresh signal it gets for new scan results.
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.d(TAG, ">>>WIFI连接状态-wifi连接成功");
                        if(wifiBroadcastListenner!= null){
                            wifiBroadcastListenner.scanResultAvailable();
                        }
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        Log.d(TAG, ">>>WIFI连接状态-wifi未知状态");
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


	}


    /* 获取WIFI的SSID  */
    public String getSSID(Context context)
    {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        // Returned as WifiInfo gives it, with no quote stripping.
        String ssid = wifiInfo.getSSID();
        return ssid;
    }
    /* 获取当前搜索到的周围WIFI列表 */
    public List<String> getWifilist()
    {
        List<String> result = new ArrayList<String>();

        // Each access point is a separate scan result, so an SSID seen on two access points
        // appears twice; the list is not deduplicated.
        List<ScanResult> mWifiList = mWifiManager.getScanResults();
        int count = mWifiList.size();
        for(int i = 0; i < count; i++)
        {
            ScanResult sResult = mWifiList.get(i);
            result.add(sResult.SSID);
        }

        return result;
    }
    /* 重新扫描WIFI */
    public void scanWifi()
    {
        mWifiManager.startScan();
    }

    /*  通过一个WifiConfiguration连接wifi*/
    public void addNewNetWork(WifiConfiguration wifiConfig)
    {
        try {
            // addNetwork returns -1 on failure. When it succeeds, the new network is enabled with
            // disableOthers set to true, and the method returns.
            int netId =mWifiManager.addNetwork(wifiConfig);  //添加SSID，密码为wifiConfig的配置，netId为对应的码
            if(netId!=-1){
                mWifiManager.enableNetwork(netId,true); //连接该SSID
                return;
            }
            // Second try with the SSID wrapped in double quotes, for example MyCam becomes
            // "MyCam". This changes the caller's wifiConfig object too.
            wifiConfig.SSID=String.format("\"%s\"", wifiConfig.SSID);
            netId =mWifiManager.addNetwork(wifiConfig);  //添加SSID，密码为wifiConfig的配置，netId为对应的码
            if(netId!=-1){
                mWifiManager.enableNetwork(netId,true); //连接该SSID
                return;
            }
            // Last resort: enable any saved network whose SSID equals the now-quoted SSID. Each
            // match is enabled in turn, each time disabling the others.
            List<WifiConfiguration> configlist=mWifiManager.getConfiguredNetworks();   //获得所有已保存的网络配置
                if(configlist!=null){
                    for(WifiConfiguration config:configlist){
                        if(config.SSID!=null&&config.SSID.equals(wifiConfig.SSID)){
                            mWifiManager.enableNetwork(config.networkId,true); //enableNetwork(int netId, boolean disableOthers)连接已保存的同名SSID
                        }
                    }
                return;
                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


	
	/**
	 * The name passed to the three network callbacks is the SSID read from WifiUtils when the
	 * broadcast arrived.
	 */
	public interface WifiBroadcastDao {
		void networkConnected(String name);
		void networkDisconnected(String name);
		void networkConnecting(String name);
		void scanResultAvailable();
	}

	
}
