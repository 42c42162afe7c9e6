/*
 * Connects the phone to a device's open WiFi access point by SSID and reports the result through a
 * shared callback. startConnect reuses or adds a network configuration and asks WifiManager to
 * join it. If that starts, a network-state receiver on the activity and a 20-second timeout on the
 * main looper race to report success, failure or timeout. The receiver, timeout runnable, target
 * SSID and last seen state are static, so one attempt is tracked at a time, and stopConnect must
 * be called to cancel the timeout and unregister the receiver.
 */
package com.mirobex.smartdevice.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class ConnectDeviceAP {
    public interface MessageCallback {
        void message(boolean isSuccess, String message);
    }

    /**
     * Replaced by each startConnect, so the receiver and the timeout report through whichever
     * callback was set last.
     */
    private static MessageCallback callback;

    /**
     * Stays null until enableNetwork succeeds, so the receiver ignores broadcasts before then.
     */
    private static String connectSSID = null;
    private static Runnable connectRunnable = null;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last detailed state seen, used to drop repeated broadcasts. Because it starts at SCANNING, a
     * first SCANNING broadcast is ignored.
     */
    private static NetworkInfo.DetailedState netState = NetworkInfo.DetailedState.SCANNING;
    private static BroadcastReceiver netWorkStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (connectSSID != null) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getDetailedState() != netState) { // 只有两次状态不一致才进处理状态
                    netState = networkInfo.getDetailedState();
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    assert wifiManager != null;
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (networkInfo.getDetailedState().equals(NetworkInfo.DetailedState.CONNECTED)) {
                        // contains is used because getSSID returns the name wrapped in double
                        // quotes, so a quoted name still matches the bare ssid.
                        if (wifiInfo.getSSID().contains(connectSSID)) {
                            callback.message(true, "已连接到网络:" + wifiInfo.getSSID());
                            // Success cancels the pending timeout so it cannot report failure
                            // later, while the receiver stays registered until stopConnect.
                            clearConnectTimeOut();
                        }
                    } else {
                        NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                        // Of the other states, only FAILED on the target SSID is reported.
                        // DISCONNECTED, AUTHENTICATING and the rest are only recorded in netState.
                        if (wifiInfo.getSSID().contains(connectSSID) && detailedState == NetworkInfo.DetailedState.FAILED) {
                            callback.message(false, "连接失败" + wifiInfo.getSSID() + ",手动连接设备AP");
                        }
                    }
                }
            }
        }
    };

    public static void startConnect(Activity activity, String ssid, MessageCallback messageCallback) {
        callback = messageCallback;
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        assert wifiManager != null;
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        int netWorkID = -1;
        // There is no break, so when several saved networks contain ssid, the last one in the list
        // wins. Matching is by substring against the quoted SSIDs.
        for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
            if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.contains(ssid)) {
                netWorkID = wifiConfiguration.networkId;
            }
        }
        // With no saved match, an open network with key management NONE is added. addNetwork
        // returns -1 on failure, and that value flows into enableNetwork below.
        if (netWorkID == -1) {
            WifiConfiguration wifiConfiguration = new WifiConfiguration();
            wifiConfiguration.allowedAuthAlgorithms.clear();
            wifiConfiguration.allowedGroupCiphers.clear();
            wifiConfiguration.allowedKeyManagement.clear();
            wifiConfiguration.allowedPairwiseCiphers.clear();
            wifiConfiguration.allowedProtocols.clear();
            // WifiConfiguration expects a plain-text SSID inside double quotes.
            wifiConfiguration.SSID = "\"" + ssid + "\"";
            wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            netWorkID = wifiManager.addNetwork(wifiConfiguration);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Already associated with the target, so success is reported at once without registering
        // the receiver or starting the timeout.
        if (wifiInfo.getSSID().contains(ssid) && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            callback.message(true, "已连接到网络:" + wifiInfo.getSSID());
        } else {
            // Passing true disables other networks so the phone attempts this one.
            boolean result = wifiManager.enableNetwork(netWorkID, true); // 连接设备AP
            if (result) {
                connectSSID = ssid;
                IntentFilter intentFilter = new IntentFilter(); //监听网络状态
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                activity.registerReceiver(netWorkStateChangedReceiver, intentFilter);
                startConnectTimeOut(20000);
            } else {
                callback.message(false, "需要手动连接设备AP:" + ssid);
            }
        }
    }

    /**
     * Cancels any earlier timeout before posting a new one, so at most one is pending. When it
     * fires, it clears itself and reports a timeout failure.
     */
    private static void startConnectTimeOut(int delay){
        if(connectRunnable!=null) {
            mainHandler.removeCallbacks(connectRunnable);
        }
        connectRunnable = new Runnable() {
            @Override
            public void run() {
                if(connectRunnable!=null){
                    mainHandler.removeCallbacks(connectRunnable);
                }
                connectRunnable = null;
                callback.message(false, "连接设备AP超时,手动连接设备AP");
            }
        };
        mainHandler.postDelayed(connectRunnable,delay);
    }

    private static void clearConnectTimeOut(){
        if(connectRunnable!=null) {
            mainHandler.removeCallbacks(connectRunnable);
        }
        connectRunnable = null;
    }

    /**
     * Cancels the timeout first, then unregisters, ignoring the exception thrown when the receiver
     * was never registered.
     */
    public static void stopConnect(Context context){
        clearConnectTimeOut();
        try {
            context.unregisterReceiver(netWorkStateChangedReceiver);
        } catch (Exception e){

        }
    }
}
