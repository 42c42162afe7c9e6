/*
 * Walks the preconditions for finding devices over WiFi. On Android 6.0 and later it needs coarse
 * location permission and an enabled GPS provider, and after that it needs WiFi switched on. Each
 * outcome is reported through the MessageCallback saved by startCheck, which the WiFi broadcast
 * receiver and both settings dialogs also use. When WiFi is off, the code registers a receiver on
 * the activity and tries to enable WiFi itself, so stopCheck must be given the same activity. A
 * permission request or an open dialog ends startCheck early, so callers run it again after the
 * user responds.
 */
package com.mirobex.smartdevice.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class CheckPermissions {
    public static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1052;
    /**
     * Static and overwritten on every startCheck, so only the most recent caller receives
     * messages, including those from the receiver and the dialogs.
     */
    private static MessageCallback callback;

    /**
     * Starts at -1, which matches no WifiManager state, so the first broadcast always counts as a
     * change.
     */
    private static int mWifiState = -1;
    private static BroadcastReceiver wifiStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Falls back to 0, WIFI_STATE_DISABLING, if the extra is absent.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            // Repeated broadcasts with the same state are ignored, and only a transition into
            // WIFI_STATE_ENABLED is reported, as success.
            if (wifiState != mWifiState) {
                mWifiState = wifiState;
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    callback.message(true, "WIFI已启用");
                }
            }
        }
    };

    public interface MessageCallback {
        void message(boolean isSuccess, String message);
    }

    public static void startCheck(final Activity activity, MessageCallback messageCallback) {
        callback = messageCallback;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 6.0（API 23）及以上需要定位权限和定位服务
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // 未获得位置权限
                // 需要申请位置权限
                callback.message(false, "需要申请定位权限");
                // True when the user has denied the permission before without blocking further
                // requests, in which case the reason is shown as a toast before asking again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(activity, "自Android 6.0开始需要打开位置权限才可以搜索到WIFI设备", Toast.LENGTH_SHORT).show();
                }
                // The answer arrives asynchronously in the activity's onRequestPermissionsResult
                // with request code 1052. startCheck returns without checking WiFi, so it has to
                // be called again once permission is granted.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
                return;
            } else {
                // 已经获得位置权限，则检测位置信息是否开启
                LocationManager locManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                assert locManager != null;
                // Only the GPS provider is checked, so a phone with just network location turned
                // on still gets the location settings dialog.
                if (!locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showLocServiceDialog(activity);
                    callback.message(false, "位置服务未开启");
                    return;
                }
            }
        }
        // Taken from the application context rather than the activity.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        assert wifiManager != null;
        if (!wifiManager.isWifiEnabled()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            // Registered before calling setWifiEnabled, so the enabled broadcast cannot arrive
            // before the receiver exists.
            activity.registerReceiver(wifiStateChangedReceiver, intentFilter);
            boolean b = wifiManager.setWifiEnabled(true);
            // When the system refuses to toggle WiFi, the user is asked to do it in settings. On
            // success nothing is reported here, and the receiver sends the success message once
            // WiFi reaches the enabled state.
            if (!b) {
                showOpenWifiDialog(activity);
                callback.message(false, "需要开启WIFI");
            }
        } else {
            callback.message(true, "权限正常,WIFI开启");
        }

    }

    /**
     * Unregistering a receiver that was never registered throws; that exception is caught and
     * ignored, so this can be called even when WiFi was already on.
     */
    public static void stopCheck(Activity activity){
        try{
            activity.unregisterReceiver(wifiStateChangedReceiver);
        }catch (Exception e){

        }
    }

    private static void showOpenWifiDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle("手机未开启WIFI")
                .setMessage("请在 设置-WIFI 开启WIFI")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.message(false, "未启用WIFI添加失败");
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no activity handles the WiFi settings action, the general settings
                        // screen is tried, and a second failure is only logged.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).show();
    }

    /**
     * Same flow as showOpenWifiDialog but aimed at the location source settings, and cancelling
     * reports failure through the shared callback.
     */
    private static void showLocServiceDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle("手机未开启位置服务")
                .setMessage("请在 设置-位置信息 (将位置服务打开))")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.message(false, "未开启定位服务添加失败");
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                context.startActivity(intent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).show();
    }
}
