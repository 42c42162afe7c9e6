/*
 * Adds a Wi-Fi device: it finds device hotspots in the scan list, lets the user pick one, joins it
 * and sends the router SSID and password to the device over HTTP. typeCheckHandler then polls the
 * device for CS, MAC and TYPE, and smartCheckHandler registers the device with SmartDeviceManager,
 * retrying until it succeeds, before opening ShowCheckNewDevActivity. A second path, keyed by
 * door_type D1, D2, LIGHT or PLUG, finds devices through CheckNewDevice, sends credentials as
 * broadcast packets via AutoService and can upload the device to a server. Main-thread Handlers
 * carry each step, and worker threads post back to them.
 */
package vstc.TOSG.smart;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.smartlife.util.ConnectAp;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.BindSmartCallBack;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.apconnection.NewWifiReceiver;
import vstc.TOSG.bean.BindSmartBean;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.AutoService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.BindSmartDialog;
import vstc.TOSG.widgets.BindWifiDialog;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/**
 * Acts as the click listener for the back button and as the timeout listener of its own progress
 * dialog. Both of these paths end in goBackHome, as do cancelling the device dialog and a bind
 * failure.
 */
public class MqttSearchActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    public static int SHOW_TYPE = 1;
    private ImageButton as_back_ib;
    private ImageView as_search_btn;
    private Context mContext;
    /**
     * Candidate device hotspots found by initWiFiLists. The list is cleared on every scan, so it
     * never keeps entries from an earlier pass, and it is handed whole to bindSmartDialog.
     */
    private ArrayList<BindSmartBean> doorBellLists = new ArrayList<BindSmartBean>();
    private BindSmartDialog bindSmartDialog;
    private BindWifiDialog bindWifiDialog;
    /**
     * Router credentials from the launching intent. wifiName is sent to the device in the conwifi
     * query, matched as a prefix in timeOutCheckSsid and used to rejoin the router in
     * WIFI_CONNECT_BACK.
     */
    private String wifiName;
    private String wifiPwd;
    /**
     * SSID the phone was on when the screen opened, recorded for the log.
     */
    private String conssid;
    /**
     * The door_type extra. It picks the branches taken: MQTT_LIGHT and MQTT_PLUG drive the hotspot
     * filter, and D1, D2, LIGHT and PLUG drive the packet and upload path. It must be non-null,
     * because every branch calls type.equals on it.
     */
    private String type;
    private WifiConfiguration cWifiConfig = null;
    protected NewWifiReceiver wifiReceiver = null;
    /**
     * Makes sure the first "connected" broadcast starts only one conwifi request thread. It is
     * reset in onDestroy.
     */
    private boolean isAgain = false;
    /**
     * Becomes true once WIFI_CONNECT_BACK has been handled. After that, an authentication error
     * (code 103) ends the flow with a wrong-password toast, and further "connected" events only
     * log.
     */
    private boolean serachSuccess = false;
    private AnimationDrawable animationDrawable;
    private CustomProgressDialog cProgressDialog;
    private Intent intent;
    private SimpleDateFormat formatInsertTime;
    /**
     * These codes belong to rHandler. wifiHandler also uses 103 for its own meaning, but the two
     * handlers are separate, so the numbers do not clash.
     */
    private static final int SHOW_PROGRESS = 103;
    private static final int HIDE_PROGRESS = 102;
    private static final int ABNORMAL_CONDITION = 104;
    private static final int stopSearch = 105;
    /**
     * Set to true once the device list dialog has been shown. onResume rescans only while it is
     * false, so coming back to this screen after choosing a hotspot does not start a new scan.
     */
    private boolean bindStatus;
    private LoginTokenDB loginDB;
    private boolean isAP;
    /**
     * Password the user entered for the device hotspot. It is kept so smartCheckHandler case 2 can
     * forward it to ShowCheckNewDevActivity.
     */
    private String requessPwdDev = null;

    /**
     * The order of the init calls matters. initValues reads the background of as_search_btn, so
     * initViews must run first. initListener attaches callbacks to the dialogs that initValues
     * creates, so it must run last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
        as_search_btn = (ImageView) findViewById(R.id.as_search_btn);
    }

    private void initValues() {
        // Used in uploadToService to stamp the time a device was added.
        formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        serachSuccess = false;
        bindStatus = false;
        // wifiUtils and connectAp are fields declared further down. They must exist before any
        // dialog callback fires, because bindSmart uses both.
        wifiUtils = new WifiUtils(mContext);
        connectAp = new ConnectAp(this);
        Intent intent = getIntent();
        wifiName = intent.getStringExtra("wifiName");
        wifiPwd = intent.getStringExtra("wifiPwd");
        LogTools.saveLog("DEVICE_ADD", "MqttSearchActivity---initValues---传递过来的路由wifiName:" + wifiName);
        type = intent.getStringExtra("door_type");
        LogTools.saveLog("smart_add", "MqttSearchActivity---initValues---type：" + type);
        isAP = getIntent().getBooleanExtra("isAP", false);
        LogTools.saveLog("smart_add", "MqttSearchActivity---initValues---isAP：" + isAP);
        conssid = WifiUtils.getCurrentSSID(mContext);
        LogTools.saveLog("smart_add", "MqttSearchActivity---initValues---当前连接WIFI-conssid：" + conssid);
        bindSmartDialog = new BindSmartDialog(mContext);
        onedev = new OneDev();
        // Shown when a scan finds no device hotspot. Its callbacks either open the system Wi-Fi
        // picker or start a new scan.
        bindWifiDialog = new BindWifiDialog(mContext, type);
        // The view background must be an AnimationDrawable, or this cast throws. The null checks
        // elsewhere only guard against a null background.
        animationDrawable = (AnimationDrawable) as_search_btn.getBackground();
    }

    private void initListener() {
        as_back_ib.setOnClickListener(this);
        bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {
            // flag true with a non-null intent means the user picked a hotspot and entered its
            // password. flag false means the user backed out, and the flow returns to
            // ScanAddInstructionActivity. flag true with a null intent does nothing.
            @Override
            public void bindSmart(String ssid, String ssidPwd, String name, Intent it, boolean flag) {
                LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindSmartDialog.setBindSmartCallback---bindSmart---ssid=" + ssid);
                LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindSmartDialog.setBindSmartCallback---bindSmart---name=" + name);
                LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindSmartDialog.setBindSmartCallback---bindSmart---it=" + it);
                LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindSmartDialog.setBindSmartCallback---bindSmart---flag=" + flag);
                if (flag) {
                    if (null != it) {
                        // The progress dialog stays up until HIDE_PROGRESS arrives or its timeout
                        // calls onTimeOut.
                        rHandler.sendEmptyMessage(SHOW_PROGRESS);
                        intent = it;
                        onedev.devname = name;
                        LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindSmartDialog.setBindSmartCallback---bindSmart---填充onedev.devname=" + onedev.devname);
                        // getCipherType is expected to return "no", "wep" or "wpa", which map to
                        // 0, 1 and 2 in quickConnWifi below. Any other value leaves cWifiConfig
                        // unchanged and starts no connection, but the receiver is still
                        // registered.
                        String ssidType = connectAp.getCipherType(mContext, ssid);
                        LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindSmartDialog.setBindSmartCallback---bindSmart---ssidType=" + ssidType);
                        LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindSmartDialog.setBindSmartCallback---bindSmart---wifiUtils.quickConnWifi---WIFI切换，连接到设备的WIFI");
                        // wifiNameDev and wifiPwdDev feed startAirkiss. requessPwdDev is the copy
                        // that is later passed on to the next screen.
                        wifiNameDev = ssid;
                        wifiPwdDev = ssidPwd;

                        requessPwdDev = ssidPwd;

                        if (ssidType.equals("no")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 0);
                        } else if (ssidType.equals("wep")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 1);
                        } else if (ssidType.equals("wpa")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 2);
                        }
                        // The receiver is registered only after the switch has started, so
                        // wifiHandler receives code 110 when the phone joins the device hotspot,
                        // and that starts the conwifi request.
                        wifiReceiverOp(true);
                    }

                } else {
                    if (bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    goBackHome();
                }
            }
        });

        // flag true opens the system Wi-Fi picker. When the user comes back, onResume rescans
        // because bindStatus is still false. flag false restarts the animation and rescans at
        // once.
        bindWifiDialog.setOnSelectListenner(new BindWifiDialog.onSelectListennner() {
            @Override
            public void onFinsh(boolean flag) {
                LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindWifiDialog.setOnSelectListenner---onFinsh---flag=" + flag);
                bindWifiDialog.dismiss();
                if (flag) {
                    Intent intent2 = new Intent();
                    // This action string is the value of WifiManager.ACTION_PICK_WIFI_NETWORK.
                    intent2.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(intent2);
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        }
                    });
                    initWiFiLists();
                }
            }
        });

        // Dismissing the no-device dialog by cancel also starts a new scan. Together with the
        // 15-second delay in initWiFiLists, this repeats until a hotspot appears or the user
        // leaves.
        bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindWifiDialog.setOnSelectListenner---onCancel");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animationDrawable != null) {
                            animationDrawable.start();
                        }
                    }
                });
                initWiFiLists();
            }
        });

        // Cancelling the device list ends the flow in the same way that flag false does in
        // bindSmart.
        bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                LogTools.saveLog("smart_add", "MqttSearchActivity---initListener---bindSmartDialog.setOnCancelListener---onCancel");
                if (bindSmartDialog.isShowing()) {
                    bindSmartDialog.cancelDialog();
                }
                goBackHome();
            }
        });
    }

    /**
     * Runs a scan each time the screen resumes and no device list has been shown yet. That
     * includes the first resume after onCreate and the return from the system Wi-Fi picker.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!bindStatus) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            });
            LogTools.saveLog("smart_add", "MqttSearchActivity---onResume---initWiFiLists");
            initWiFiLists();

        }
    }

    /**
     * Clears all four handler queues so that delayed steps cannot run against a destroyed
     * activity. These include the 15-second fallback, the 500 ms polls and the 2, 3 and 5-second
     * registration steps. The receiver is unregistered as well; wifiReceiverOp swallows the
     * exception if it was never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTools.saveLog("smart_add", "MqttSearchActivity---onDestroy");
        rHandler.removeCallbacksAndMessages(null);
        wifiHandler.removeCallbacksAndMessages(null);
        typeCheckHandler.removeCallbacksAndMessages(null);
        smartCheckHandler.removeCallbacksAndMessages(null);
        serachSuccess = false;
        isAgain = false;
        wifiReceiverOp(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_back_ib:
                LogTools.saveLog("smart_add", "MqttSearchActivity---onClick---as_back_ib");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                    }
                });
                goBackHome();
                break;
        }
    }

    /**
     * Called by cProgressDialog when the timeout given to createDialog runs out. The dialog list
     * is closed if it is still showing, a timeout toast is shown, and the flow leaves.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        LogTools.saveLog("smart_add", "MqttSearchActivity---onTimeOut");
        if (this != null && !isFinishing() && bindSmartDialog.isShowing()) {
            bindSmartDialog.cancelDialog();
        }
        ToastUtils.showToast(mContext, getString(R.string.apmode_time_out));
        goBackHome();
    }

    /**
     * Back closes the dialog, stops the animation and goes home. The event is still passed on to
     * super afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogTools.saveLog("smart_add", "MqttSearchActivity---onKeyDown");
            if (this != null && !isFinishing() && bindSmartDialog.isShowing()) {
                bindSmartDialog.cancelDialog();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
            });
            goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing ScanAddInstructionActivity
     * in the task instead of stacking a new copy. The startTask extra is set to 1, and this screen
     * finishes.
     */
    private void goBackHome() {
        Intent ii = new Intent(mContext, ScanAddInstructionActivity.class);
        ii.putExtra("startTask", 1);
        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ii);
        finish();
    }

    /**
     * 添加WIFI列表
     */
    private void initWiFiLists() {
        // Reads the scan list WifiAdmin returns and keeps SSIDs that start with SOCKET or @SOCKET
        // in upper case, for example "Socket_01" matches but "mySocket" does not. Only the
        // MQTT_LIGHT and MQTT_PLUG types add anything. Any other type leaves the list empty, so
        // the 15-second fallback runs.
        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        List<ScanResult> tmp = wifiAdmin.getWifiList();
        int size = tmp.size();
        LogTools.saveLog("smart_add", "MqttSearchActivity---initWiFiLists---WIFI列表-size=" + size);
        doorBellLists.clear();
        for (int i = 0; i < size; i++) {
            LogTools.saveLog("smart_add", "MqttSearchActivity---initWiFiLists---遍历列表tmp.get(i).SSID=" + tmp.get(i).SSID);
            if (type.equals("MQTT_LIGHT") || type.equals("MQTT_PLUG")) {
                if (tmp.get(i).SSID.toUpperCase().startsWith("SOCKET") || tmp.get(i).SSID.toUpperCase().startsWith("@SOCKET")) {
                    BindSmartBean bindSmartBean = new BindSmartBean();
                    bindSmartBean.setSSID(tmp.get(i).SSID);
                    doorBellLists.add(bindSmartBean);
                    LogTools.saveLog("smart_add", "MqttSearchActivity---initWiFiLists---找到需要的WIFI-doorBellLists.add---SSID === :" + tmp.get(i).SSID);
                }
            }
        }
        // A match stops the animation, sets bindStatus and shows the list. The user's choice comes
        // back through bindSmart.
        if (doorBellLists.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                }
            });
            LogTools.saveLog("smart_add", "MqttSearchActivity---initWiFiLists---找到需要的WIFI-doorBellLists.size=" + doorBellLists.size());
            LogTools.saveLog("smart_add", "MqttSearchActivity---initWiFiLists---bindSmartDialog.showDialog");
            bindStatus = true;
            bindSmartDialog.showDialog(doorBellLists, type);
        } else {
            // With no match, the no-device dialog is shown after 15 seconds. Because it is posted
            // on rHandler, onDestroy cancels it if it has not run yet.
            rHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    LogTools.saveLog("smart_add", "MqttSearchActivity---initWiFiLists---bindWifiDialog.show");
                    if (bindWifiDialog != null) {
                        bindWifiDialog.show();
                    }
                    bindStatus = false;
                }
            }, 15000);
        }
    }

    /**
     * Creates the receiver lazily and binds it to wifiHandler. isOp true registers it for scan,
     * RSSI, network state, supplicant and connectivity broadcasts, and false unregisters it. Any
     * exception is swallowed, so unregistering twice, or before registering, has no effect. It is
     * also called from worker threads.
     */
    public void wifiReceiverOp(final boolean isOp) {
        if (wifiHandler == null) {
            return;
        }
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (isOp) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.SCAN_RESULTS");
                filter.addAction("android.net.wifi.RSSI_CHANGED");
                filter.addAction("android.net.wifi.STATE_CHANGE");
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
                filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                mContext.registerReceiver(wifiReceiver, filter);
            } else {
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Message codes of rHandler, next to the ones declared above.
     */
    private final int SEARCH_DEVICE = 100;
    private final int WIFI_CONNECT_BACK = 101;
    /**
     * Created by checkNewDevice. Its newdevs list is read on SEARCH_DEVICE, and it is stopped and
     * set to null from a worker thread.
     */
    CheckNewDevice udpchecknew;
    private AirKiss airKiss;
    private String wifiNameDev;
    private String wifiPwdDev;

    private String wifiType;
    /**
     * Record of the device being added. It gets its name from bindSmart and its ids from dealDevs,
     * is written into the config packets, and is saved to the database in uploadToService.
     */
    private OneDev onedev;
    private WifiUtils wifiUtils;
    private ConnectAp connectAp;
    /**
     * Devices handed to ShowCheckNewDevActivity. SEARCH_DEVICE replaces it with the checker's
     * list, and smartCheckHandler case 3 refills it with just `one`.
     */
    private ArrayList<OneDev> devs = new ArrayList<OneDev>();

    /**
     * Created during activity construction on the main thread, so its messages and posted
     * runnables run there. Worker threads and listeners post to it to reach the UI.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SEARCH_DEVICE:
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---rHandler---handleMessage---SEARCH_DEVICE");
                    // onOneDeviceFound only signals; the full list is read here from the checker.
                    // An empty list is ignored.
                    devs = (ArrayList<OneDev>) udpchecknew.newdevs;
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---rHandler---handleMessage---SEARCH_DEVICE---devs.size" + devs.size());
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---rHandler---handleMessage---SEARCH_DEVICE---devs.string" + devs.toString());
                    if (devs.size() != 0) {
                        dealDevs(devs);
                    }
                    break;
                case WIFI_CONNECT_BACK:
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---rHandler---handleMessage---WIFI_CONNECT_BACK");
                    // stopCheck runs on a worker thread so any blocking inside it stays off the
                    // main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (udpchecknew != null) {
                                LogTools.d("taketakepicpic", "停止查找设备信息=======----------===============");
                                udpchecknew.stopCheck();
                                udpchecknew = null;
                            }
                        }
                    }).start();
                    // From here on an authentication failure reported by wifiHandler is treated as
                    // a wrong router password.
                    serachSuccess = true;
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---rHandler---handleMessage---WIFI_CONNECT_BACK---切换到路由wifiName=" + wifiName);
                    // Rejoins the router by type: D1 and D2 use wifiUtils with 0, 1 or 2 as in
                    // bindSmart, and PLUG and LIGHT use connectAp with the matching cipher type.
                    // The cipher is chosen by wifiType, and any other type leaves the phone where
                    // it is.
                    if (type.equals("D1") || type.equals("D2")) {
                        if (wifiType.equals("no")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 0);
                        } else if (wifiType.equals("wep")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 1);
                        } else if (wifiType.equals("wpa")) {
                            cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 2);
                        }
                    } else if (type.equals("PLUG") || type.equals("LIGHT")) {
                        if (wifiType.equals("no")) {
                            connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_NOPASS);
                        } else if (wifiType.equals("wep")) {
                            connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_WEP);
                        } else if (wifiType.equals("wpa")) {
                            connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_WPA);
                        }
                    }
                    break;
                case HIDE_PROGRESS:
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---rHandler---handleMessage---HIDE_PROGRESS");
                    stopProgressDialog();
                    break;

                case SHOW_PROGRESS:
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---rHandler---handleMessage---SHOW_PROGRESS");
                    startProgressDialog();
                    break;

                // Ends the flow as a timeout: hides the progress dialog, shows the same timeout
                // toast as onTimeOut and returns home.
                case ABNORMAL_CONDITION:
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---rHandler---handleMessage---ABNORMAL_CONDITION");
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    ToastUtils.showToast(mContext, getString(R.string.apmode_time_out));
                    goBackHome();
                    break;

                case stopSearch:
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---rHandler---handleMessage---stopSearch");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (udpchecknew != null) {
                                udpchecknew.stopCheck();
                                udpchecknew = null;
                            }
                        }
                    }).start();
                    break;
            }
        }
    };

    /**
     * Receives codes from NewWifiReceiver. It overrides dispatchMessage, so the switch runs after
     * super.dispatchMessage has already delivered the message in the normal way.
     */
    protected Handler wifiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // wifi authentication error
                case 103:
                    LogTools.saveLog("smart_add", "MqttSearchActivity---wifiHandler---dispatchMessage---WIFI_ERROR_AUTHENTICATING---设备wifi密码错误");
                    // Before serachSuccess an authentication error is ignored here. It only ends
                    // the flow once the phone is rejoining the router.
                    if (serachSuccess) {
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        ToastUtils.showToast(mContext, getString(R.string.wifi_pwd_wrong));
                        goBackHome();
                    }
                    break;

                // wifi connected
                case 110:
                    LogTools.saveLog("smart_add", "MqttSearchActivity---wifiHandler---dispatchMessage---CONNECTED---isAgain=" + isAgain);
                    // Joining the device hotspot starts the credential hand-off. isAgain makes
                    // sure repeated connected broadcasts start only one request.
                    if (!serachSuccess) {
                        if (!isAgain) {
                            isAgain = true;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        LogTools.saveLog("smart_add", "MqttSearchActivity---wifiHandler---dispatchMessage---CONNECTED---192.168.4.1");
                                        // Runs on a worker thread because network calls on the
                                        // main thread throw NetworkOnMainThreadException.
                                        // Uri.encode escapes the query values, so a router named
                                        // "My Wifi" is sent as "My%20Wifi".
                                        HttpGet wifiHttpRequest = new HttpGet("http://192.168.4.1/conwifi.html?ssid=" + Uri.encode(wifiName) + "&pwd=" + Uri.encode(wifiPwd));
                                        HttpClient wifiHttpclient = new DefaultHttpClient();
                                        HttpResponse wifiHttpResponse = wifiHttpclient.execute(wifiHttpRequest);
                                        LogTools.saveLog("smart_add", "MqttSearchActivity---wifiHandler---code=" + wifiHttpResponse.getStatusLine().getStatusCode());
                                        // On status 200 the receiver is dropped and polling starts
                                        // with typeCheckHandler code 1. Any other status or an
                                        // exception goes to code 2, which repeats this same
                                        // request.
                                        if (wifiHttpResponse.getStatusLine().getStatusCode() == 200) {
                                            LogTools.saveLog("smart_add", "MqttSearchActivity---wifiHandler---设备wifi连接成功---1");
                                            wifiReceiverOp(false);
                                            typeCheckHandler.removeCallbacksAndMessages(null);
                                            typeCheckHandler.sendEmptyMessage(1);
                                        } else {
                                            LogTools.saveLog("smart_add", "MqttSearchActivity---wifiHandler---设备wifi连接失败---2");
                                            typeCheckHandler.sendEmptyMessage(2);
                                        }
                                    } catch (Exception e) {
                                        LogTools.saveLog("smart_add", "MqttSearchActivity---wifiHandler---dispatchMessage---CONNECTED---Exception=" + e);
                                        typeCheckHandler.sendEmptyMessage(2);
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } else {
                        LogTools.d("taketakepicpic", "=======================执行下面");
                    }
                    break;
            }
        }
    };

    /**
     * Device id and type from the last getwifiinfo reply. They stay "no" until a reply is parsed,
     * and are copied into every case 3 message.
     */
    String macDev = "no";
    String typeDev = "no";
    OneDev one = null;

    /**
     * Called on the worker thread when the info request throws, so it only posts messages. An
     * empty SSID means the phone is between networks, so it polls again in 500 ms. A SOCKET prefix
     * means it is still on the device hotspot and polls again. Any other SSID, the router
     * included, hands over to smartCheckHandler case 3 after 3 seconds.
     */
    private void timeOutCheckSsid() {
        typeCheckHandler.removeCallbacksAndMessages(null);
        String currentssid = WifiUtils.getCurrentSSID(mContext);
        LogTools.saveLog("smart_add", "MqttSearchActivity---timeOutCheckSsid---currentssid=" + currentssid);
        LogTools.saveLog("smart_add", "MqttSearchActivity---timeOutCheckSsid---currentssid.length=" + currentssid.length());
        LogTools.saveLog("smart_add", "MqttSearchActivity---timeOutCheckSsid---currentssid.isEmpty=" + currentssid.isEmpty());
        LogTools.saveLog("smart_add", "MqttSearchActivity---timeOutCheckSsid---currentssid.startsWith=" + currentssid.startsWith(""));
        if (currentssid.isEmpty() || currentssid.length() == 0) {
            LogTools.saveLog("smart_add", "MqttSearchActivity---timeOutCheckSsid---currentssid is null");
            typeCheckHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            // Prefix match: with wifiName "Home", a current SSID of "Home_5G" takes this branch.
            // The final else builds the same message, so the outcome is the same either way.
            if (currentssid.startsWith(wifiName)) {
                Message message = new Message();
                Bundle b2 = new Bundle();
                b2.putString("did", macDev);
                b2.putString("type", typeDev);
                message.setData(b2);
                message.what = 3;
                smartCheckHandler.sendMessageDelayed(message, 3000);
            } else if (currentssid.toUpperCase().startsWith("SOCKET")) {
                typeCheckHandler.sendEmptyMessageDelayed(1, 500);
            } else {
                Message message = new Message();
                Bundle b2 = new Bundle();
                b2.putString("did", macDev);
                b2.putString("type", typeDev);
                message.setData(b2);
                message.what = 3;
                smartCheckHandler.sendMessageDelayed(message, 3000);
            }
        }
    }

    /**
     * Polling loop with the device. Code 1 reads device info, and code 2 resends the router
     * credentials. Every message first checks that this activity is still on top of its task; if
     * not, the queue is cleared and the loop stops.
     */
    private Handler typeCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!checkExit()) {
                typeCheckHandler.removeCallbacksAndMessages(null);
                LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---exit!!!!!!");
                return;
            }
            switch (msg.what) {
                case 1:
                    String currentssid = WifiUtils.getCurrentSSID(mContext);
                    LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---1---currentssid=" + currentssid);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Both timeouts are 3000 ms, so a device that no longer answers
                                // fails quickly into timeOutCheckSsid instead of blocking the
                                // thread.
                                HttpGet wifiHttpRequest = new HttpGet("http://192.168.4.1/getwifiinfo.html");
                                HttpClient wifiHttpclient = new DefaultHttpClient();
                                wifiHttpclient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 3000);
                                wifiHttpclient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 3000);
                                HttpResponse wifiHttpResponse = wifiHttpclient.execute(wifiHttpRequest);
                                LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---1---code=" + wifiHttpResponse.getStatusLine().getStatusCode());
                                if (wifiHttpResponse.getStatusLine().getStatusCode() == 200) {
                                    // The buffer is sized from the Content-Length header and
                                    // filled with one read call.
                                    byte[] content = new byte[(int) (wifiHttpResponse.getEntity().getContentLength())];
                                    wifiHttpResponse.getEntity().getContent().read(content);
                                    String string = new String(content, "UTF-8");
                                    LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---1---string=" + string);
                                    JSONObject json = null;
                                    try {
                                        json = new JSONObject(string);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String cs = json.getString("CS");
                                    macDev = json.getString("MAC");
                                    typeDev = json.getString("TYPE");
                                    LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---1---cs=" + cs + ", macDev=" + macDev + ", typeDev=" + typeDev);
                                    // CS "1" builds `one` with ver 0, then polls again in 500 ms;
                                    // each CS "1" reply replaces it. A TYPE of WS01 or WL01 sets
                                    // the type byte, and any other TYPE leaves the default.
                                    if ("1".equals(cs)) {
                                        one = new OneDev();
                                        one.ver = 0;
                                        if (typeDev.equals("WS01")) {
                                            one.type = (byte) 0x90;
                                        } else if (typeDev.equals("WL01")) {
                                            one.type = (byte) 0xA0;
                                        }
                                        // MAC is parsed as hexadecimal, so "FF" becomes 255 and
                                        // "1A" becomes 26. A non-hex MAC throws and lands in the
                                        // generic catch.
                                        one.mac = Long.parseLong(macDev, 16);
                                        LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---1---one.mac=" + one.mac);
                                        typeCheckHandler.removeCallbacksAndMessages(null);
                                        typeCheckHandler.sendEmptyMessageDelayed(1, 500);
                                    } else if (cs.equals("2")) {
                                        typeCheckHandler.removeCallbacksAndMessages(null);
                                        Message message = new Message();
                                        Bundle b2 = new Bundle();
                                        b2.putString("did", macDev);
                                        b2.putString("type", typeDev);
                                        message.setData(b2);
                                        message.what = 3;
                                        smartCheckHandler.sendMessageDelayed(message, 3000);
                                    } else {
                                        typeCheckHandler.sendEmptyMessageDelayed(1, 500);
                                    }
                                } else {
                                    LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---1---FAIL");
                                    typeCheckHandler.sendEmptyMessageDelayed(1, 500);
                                }
                            } catch (ClientProtocolException e) {
                                LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---1---ClientProtocolException" + e);
                                timeOutCheckSsid();
                                e.printStackTrace();
                            } catch (IOException e) {
                                LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---1---IOException" + e);
                                timeOutCheckSsid();
                                e.printStackTrace();
                            } catch (Exception e) {
                                LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---1---Exception" + e);
                                timeOutCheckSsid();
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                case 2:
                    LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---2");
                    // Resends conwifi without timeouts. On 200 it drops the receiver and starts
                    // polling with code 1. On failure or an exception it posts code 2 again with
                    // no delay, so retries follow each other as fast as requests fail.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HttpGet wifiHttpRequest = new HttpGet("http://192.168.4.1/conwifi.html?ssid=" + Uri.encode(wifiName) + "&pwd=" + Uri.encode(wifiPwd));
                                HttpClient wifiHttpclient = new DefaultHttpClient();
                                HttpResponse wifiHttpResponse = wifiHttpclient.execute(wifiHttpRequest);
                                LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---2---code=" + wifiHttpResponse.getStatusLine().getStatusCode());
                                if (wifiHttpResponse.getStatusLine().getStatusCode() == 200) {
                                    byte[] content = new byte[(int) (wifiHttpResponse.getEntity().getContentLength())];
                                    wifiHttpResponse.getEntity().getContent().read(content);
                                    new String(content, "UTF-8");
                                    LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---2---OK");
                                    wifiReceiverOp(false);
                                    typeCheckHandler.removeCallbacksAndMessages(null);
                                    typeCheckHandler.sendEmptyMessage(1);
                                } else {
                                    LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---2---FAIL");
                                    typeCheckHandler.sendEmptyMessage(2);
                                }
                            } catch (Exception e) {
                                LogTools.saveLog("smart_add", "MqttSearchActivity---typeCheckHandler---handleMessage---2---Exception" + e);
                                typeCheckHandler.sendEmptyMessage(2);
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
            }
        }
    };

    /**
     * Compares the class name of the top activity in the running task list with this class's fully
     * qualified name as a literal. The literal must be kept in step if the class is renamed or
     * moved, or both polling handlers stop on their first message.
     */
    private boolean checkExit() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getClassName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals("vstc.TOSG.smart.MqttSearchActivity")) {
            return true;
        }
        return false;
    }

    /**
     * Set when AutoService is bound through userBindService and cleared when the service
     * disconnects. onDoneClick and configRecvListener queue their packets through it.
     */
    private AutoService.AutoBinder autoBinder;
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            autoBinder = (AutoService.AutoBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            autoBinder = null;
        }
    };

    /**
     * Each bind must be paired with one userUnbindService, since unbindService throws for a
     * connection that is not bound.
     */
    private void userBindService() {
        Intent bindIntent = new Intent(this, AutoService.class);
        bindService(bindIntent, connection, BIND_AUTO_CREATE);
    }

    private void userUnbindService() {
        unbindService(connection);
    }


    /**
     * The dialog is created once and reused until stopProgressDialog drops it, with this activity
     * as its timeout listener. It is shown only while the activity is not finishing, so no window
     * is attached to a closing activity.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 500000, MqttSearchActivity.this);
        }
        if (!isFinishing()) {
            cProgressDialog.show();
        }
    }

    /**
     * The reference is cleared after dismissing, so the next SHOW_PROGRESS creates a new dialog.
     */
    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    /**
     * 搜索周围WIFI
     */
    private void scanWifi() {
        // startScan only requests a scan, and getScanResults returns the latest results the system
        // has. These may date from an earlier scan. Matches are only logged; the first prefix is
        // checked case-sensitively and the second after upper-casing.
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        List<ScanResult> scanResults = wifiManager.getScanResults();

        for (int i = 0; i < scanResults.size(); i++) {
            boolean b = scanResults.get(i).SSID.startsWith("DoorBell") || scanResults.get(i).SSID.toUpperCase().startsWith("ELLE.DB");
            if (b) {
                LogTools.d("taketakepicpic", "SSID --- :" + scanResults.get(i).SSID);
            }
        }
    }


    /**
     * Quotes around the SSID are removed, so "\"Home\"" becomes Home. The check only looks for a
     * quote anywhere, then trims the first and last characters. When Wi-Fi is not connected it
     * switches Wi-Fi on and returns an empty string.
     */
    public String getCurrentSSID() {
        WifiAdmin wifiadmin = new WifiAdmin(this);
        String conssid = "";
        if (PublicDefine.isWiFiConnect(this)) {
            conssid = wifiadmin.getWifiInfo().getSSID();
            if ((conssid != null) && (conssid.contains("\""))) {
                conssid = conssid.substring(1, conssid.length() - 1);
            }
        } else {
            Log.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(this, true);
        }
        return conssid;
    }

    /**
     * Registration steps. Case 3 checks for an existing device, case 1 adds the device with
     * retries, case 2 opens the result screen, and case 4 asks for a password change. Each message
     * carries did and type in its Bundle and first passes the same top-of-task check as
     * typeCheckHandler.
     */
    private Handler smartCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!checkExit()) {
                smartCheckHandler.removeCallbacksAndMessages(null);
                LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---exit!!!!!!");
                return;
            }
            final Bundle data;
            switch (msg.what) {
                case 1:
                    data = msg.getData();
                    final String did = data.getString("did");
                    final String type = data.getString("type");
                    LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---1---did=" + did);
                    LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---1---type=" + type);
                    // The listener is switched on before addSmartDevice, presumably so the result
                    // callback can arrive. Its callback may run on another thread, so it reports
                    // back by posting to smartCheckHandler.
                    SmartDeviceManager.getInstance().openListener(true);
                    SmartDevice smartDevice = SmartDeviceManager.getInstance().addSmartDevice(did, type, "", did, new NativeCaller.AddSmartDeviceListener() {
                        @Override
                        public void addSmartDevice(boolean success, String device_id, String mqtt_address) {
                            LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---checkNetwork---success=" + success);
                            // Failure retries case 1 after 5 seconds with the same did and type.
                            // There is no retry limit; the loop ends with the progress timeout,
                            // onDestroy or leaving the screen.
                            if (!success) {
                                Message message = new Message();
                                Bundle b2 = new Bundle();
                                b2.putString("did", did);
                                b2.putString("type", type);
                                message.setData(b2);
                                message.what = 1;
                                smartCheckHandler.sendMessageDelayed(message, 5000);
                            } else {
                                // On success the device is removed from SmartDeviceManager again
                                // and pending retries are cleared before case 2 runs. This step
                                // only checks that the device can be added.
                                SmartDeviceManager.getInstance().removeSmartDevice(device_id);
                                smartCheckHandler.removeCallbacksAndMessages(null);
                                Message message1 = new Message();
                                Bundle b2 = new Bundle();
                                b2.putString("did", did);
                                b2.putString("type", type);
                                message1.setData(b2);
                                message1.what = 2;
                                smartCheckHandler.sendMessage(message1);
                            }
                        }
                    });
                    // A null result from addSmartDevice closes this screen straight away, without
                    // the home redirect.
                    if (smartDevice == null) {
                        MqttSearchActivity.this.finish();
                    }
                    break;
                case 2:
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    data = msg.getData();
                    String type1 = data.getString("type");
                    LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---2---type1=" + type1);
                    Intent intent = new Intent(MqttSearchActivity.this, ShowCheckNewDevActivity.class);
                    LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---2---devs.size=" + devs.size());
                    intent.putExtra("Listview", devs);
                    // The int extras -112 and -96 are the byte values 0x90 and 0xA0 from
                    // typeCheckHandler case 1 read as signed bytes. Any other type adds no "type"
                    // extra.
                    if (type1.equals("WS01")) {
                        intent.putExtra("type", -112);
                    } else if (type1.equals("WL01")) {
                        intent.putExtra("type", -96);
                    }
                    intent.putExtra("requessPwdDev", requessPwdDev);
                    startActivity(intent);
                    finish();
                    break;
                case 3:
                    // Entry point for registration. If did is already known to SmartDeviceManager,
                    // the user is told it exists and the flow ends. Otherwise devs is reduced to
                    // `one` from the last CS "1" poll, and case 1 starts after 2 seconds.
                    smartCheckHandler.removeCallbacksAndMessages(null);
                    LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---3---设备WIFI切换了!!");
                    Bundle aa = msg.getData();
                    String didD = aa.getString("did");
                    String typeD = aa.getString("type");
                    LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---3---didD=" + didD);
                    LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---3---typeD=" + typeD);
                    SmartDevice smartDeviceD = SmartDeviceManager.getInstance().getSmartDevice(didD);
                    if (smartDeviceD != null) {
                        ToastUtils.showToast(MqttSearchActivity.this, getResources().getString(R.string.device_exists));
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        goBackHome();
                    } else {
                        devs.clear();
                        devs.add(one);
                        Message message = new Message();
                        Bundle b2 = new Bundle();
                        b2.putString("did", didD);
                        b2.putString("type", typeD);
                        message.setData(b2);
                        message.what = 1;
                        smartCheckHandler.sendMessageDelayed(message, 2000);
                    }
                    break;
                case 4:
                    data = msg.getData();
                    final String didPwd = data.getString("did");
                    final String typePwd = data.getString("type");
                    LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---4---请求密码---didPwd=" + didPwd);
                    LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---4---请求密码---typePwd=" + typePwd);
                    // Kept in a field so the asynchronous callback can use the same instance. A
                    // null device only logs and ends this step.
                    device = SmartDeviceManager.getInstance().getSmartDevice(didPwd);
                    if (device != null) {
                        // On success the same literal is stored as the device password, and case 2
                        // is posted with just the type. On failure case 4 is posted again at once
                        // with the same did and type.
                        device.requestEditPassword("adfasdfadf", new SmartDevice.Callback<byte[]>() {
                            @Override
                            public void callback(boolean success, byte[] value) {
                                if (success) {
                                    if (value == null) {
                                        LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---4---请求密码---success---value is null");
                                    } else {
                                        String str = new String(value);
                                        LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---4---请求密码---success---value=" + Arrays.toString(value));
                                        LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---4---请求密码---success---str=" + str);
                                    }
                                    device.setDevicePassword("adfasdfadf");
                                    Message message1 = new Message();
                                    Bundle b2 = new Bundle();
                                    b2.putString("type", typePwd);
                                    message1.setData(b2);
                                    message1.what = 2;
                                    smartCheckHandler.sendMessage(message1);
                                } else {
                                    if (value == null) {
                                        LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---4---请求密码---error!!!!!!!!!---value is null");
                                    } else {
                                        String str = new String(value);
                                        LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---4---请求密码---error!!!!!!!!!---str=" + str);
                                    }
                                    Message message1 = new Message();
                                    Bundle b2 = new Bundle();
                                    b2.putString("did", didPwd);
                                    b2.putString("type", typePwd);
                                    message1.setData(b2);
                                    message1.what = 4;
                                    smartCheckHandler.sendMessage(message1);
                                }
                            }
                        });
                    } else {
                        LogTools.saveLog("smart_add", "MqttSearchActivity---smartCheckHandler---4---请求密码---device is null !!!!!!!!!!");
                    }
                    break;
            }
        }
    };

    /**
     * Device used by smartCheckHandler case 4. It is reassigned on each case 4 message.
     */
    private SmartDevice device;

    /**
     * Creates the checker only once; later calls do nothing while it exists. Each single-device
     * hit posts SEARCH_DEVICE, and rHandler then reads the checker's whole list.
     */
    private void checkNewDevice() {
        if (null == udpchecknew) {
            udpchecknew = new CheckNewDevice(this, new CheckNewDevice.OnDeviceListener() {
                @Override
                public void onDeviceFound(List<OneDev> newdevs) {
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---checkNewDevice---onDeviceFound---newdevs.string=" + newdevs.toString());

                }

                @Override
                public void onOneDeviceFound(OneDev newdev) {
                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---checkNewDevice---onDeviceFound---newdev.string=" + newdev.toString());
                    Message msg = new Message();
                    msg.what = SEARCH_DEVICE;
                    rHandler.sendMessage(msg);
                }
            });
            udpchecknew.startCheck();
        }
    }

    /**
     * Makes dealDevs copy device ids into onedev only once, from the first device it sees. Later
     * hits do not overwrite them.
     */
    private boolean doFirstFlag = true;

    /**
     * Starts the AirKiss instance once with the device hotspot credentials from bindSmart.
     * stopAirkiss stops it and clears the field so it can be started again.
     */
    private void startAirkiss() {
        if (null == airKiss) {
            LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startAirkiss");
            LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startAirkiss---设备的WIFI-wifiNameDev=" + wifiNameDev);
            airKiss = new AirKiss(wifiNameDev, wifiPwdDev);
            airKiss.start();
        }
    }

    private void stopAirkiss() {
        if (null != airKiss) {
            airKiss.stop();
            airKiss = null;
        }
    }

    /**
     * D1 and D2 only start the UDP checker. LIGHT and PLUG check the SSID again for the log, start
     * AirKiss if Wi-Fi is connected, and start the checker either way. Other types do nothing.
     */
    private void startUdpCheckNewDevice() {
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startUdpCheckNewDevice---WIFI切换成功，寻找设备");
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startUdpCheckNewDevice---type=" + type);
        if (type.equals("D1") || type.equals("D2")) {
            checkNewDevice();
        } else if (type.equals("LIGHT")) {
            String ssidTest = getCurrentSSID();
            LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startUdpCheckNewDevice---检查当前WIFIssidTest=" + ssidTest);
            if (PublicDefine.isWiFiConnect(this)) {
                WifiAdmin wifiAdminTest = new WifiAdmin(mContext);
                String conssid = wifiAdminTest.getWifiInfo().getSSID();
                if (conssid.contains("\"")) {
                    conssid = conssid.substring(1, conssid.length() - 1);
                }
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startUdpCheckNewDevice---再次检查当前连接的WIFI-conssid=" + conssid);
                startAirkiss();
            } else {
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startUdpCheckNewDevice---!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!error");
            }
            checkNewDevice();
        } else if (type.equals("PLUG")) {
            String ssidTest = getCurrentSSID();
            LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startUdpCheckNewDevice---检查当前WIFIssidTest=" + ssidTest);
            if (PublicDefine.isWiFiConnect(this)) {
                WifiAdmin wifiAdminTest = new WifiAdmin(mContext);
                String conssid = wifiAdminTest.getWifiInfo().getSSID();
                if (conssid.contains("\"")) {
                    conssid = conssid.substring(1, conssid.length() - 1);
                }
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startUdpCheckNewDevice---再次检查当前连接的WIFI-conssid=" + conssid);
                startAirkiss();
            } else {
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---startUdpCheckNewDevice---!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!error");
            }
            checkNewDevice();
        }
    }


    private void dealDevs(ArrayList<OneDev> devs) {
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---dealDevs---size=" + devs.size());
        // For LIGHT and PLUG, AirKiss stops as soon as a device answers. D1 and D2 never start it.
        if (!type.equals("D1") && !type.equals("D2")) {
            if (type.equals("LIGHT")) {
                stopAirkiss();
            } else if (type.equals("PLUG")) {
                stopAirkiss();
            }
        }
        // Only the first entry of the first non-empty list is copied, because doFirstFlag turns
        // false right after it. The router credentials are then sent on every call.
        for (int i = 0; i < devs.size(); i++) {
            if (doFirstFlag) {
                onedev.mac = devs.get(i).mac;
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---dealDevs---填充onedev.mac=" + onedev.mac);
                onedev.type = devs.get(i).type;
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---dealDevs---填充onedev.type=" + onedev.type);
                onedev.mac32 = devs.get(i).mac32;
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---dealDevs---填充onedev.mac32=" + onedev.mac32);
                onedev.ismac32 = devs.get(i).ismac32;
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---dealDevs---填充onedev.ismac32=" + onedev.ismac32);
                onedev.devname = devs.get(i).devname;
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---dealDevs---填充onedev.devname=" + onedev.devname);
                onedev.ver = devs.get(i).ver;
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---dealDevs---填充onedev.ver=" + onedev.ver);
                doFirstFlag = false;
            }
        }
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---dealDevs---单个设备信息onedev" + onedev.toString());
        getSSidAndPassWord();
    }

    public void getSSidAndPassWord() {
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---getSSidAndPassWord---路由的wifiName:" + wifiName);
        // Credentials are sent only when wifiName is non-null and non-empty.
        if ((null != wifiName)) {
            if (wifiName.length() > 0) {
                onDoneClick(wifiName, wifiPwd);
            }
        }
    }

    /**
     * Reply to the config-set packet. xdata[0] == 4 sends a restart packet and posts
     * WIFI_CONNECT_BACK to move the phone back to the router. Any other first byte is ignored. A
     * null reply resends the credentials, so the exchange repeats until the device answers.
     */
    OnRecvListener configRecvListener = new OnRecvListener() {
        @Override
        public void OnRecvData(PacketCheck packetcheck) {
            LogTools.saveLog("DEVICE_ADD", "TSearchActivity---configRecvListener---OnRecvData");
            if (packetcheck != null) {
                if (packetcheck.xdata[0] == 4) {
                    try {
                        // Sent to the limited broadcast address on port 5880. setPacketRemote uses
                        // the device's own remote setting for this packet.
                        BasicPacket packet = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
                        packet.setImportance(2);
                        packet.setPacketRemote(onedev.getDevRemote());
                        packet.setListener(recvListener);
                        packet.packWifiConfigRestart(onedev);
                        if (autoBinder == null) {
                            LogTools.d("taketakepicpic", "---------- autoBinder为空了 --------------");
                        }
                        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---configRecvListener---OnRecvData---autoBinder.addPacketToSend(packet)---直接发送重启命令到设备");
                        autoBinder.addPacketToSend(packet);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        LogTools.d("taketakepicpic", "崩溃了 ==============  configRecvListener");
                    }
                    Message msg = new Message();
                    msg.what = WIFI_CONNECT_BACK;
                    Bundle bundle = new Bundle();
                    bundle.putString("text", getResources().getString(R.string.sensor_add_sucess));
                    msg.setData(bundle);
                    rHandler.sendMessage(msg);
                }

            } else {
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---configRecvListener---OnRecvData---packetcheck为空了!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                getSSidAndPassWord();
            }
        }
    };


    /**
     * Builds a local broadcast packet carrying onedev plus the router SSID and password, and
     * queues it through AutoService with configRecvListener as the reply handler. An empty SSID
     * only logs.
     */
    public void onDoneClick(String ssid, String password) {
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---onDoneClick---路由的ssid:" + ssid);
        if (ssid.length() > 0) {
            try {
                BasicPacket packet = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
                packet.setImportance(2);
                packet.setPacketRemote(false);
                packet.setListener(configRecvListener);
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---onDoneClick---mac:" + onedev.mac + "type:" + onedev.type + "ver:" + onedev.ver);
                packet.packWifiConfigSet(onedev, ssid, password);
                if (autoBinder == null) {
                    LogTools.d("taketakepicpic", "---------- autoBinder为空了 --------------");
                }
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---onDoneClick---autoBinder.addPacketToSend(packet)---直接发送路由信息以及设备信息onedev到设备");
                autoBinder.addPacketToSend(packet);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                LogTools.d("taketakepicpic", "崩溃了 ==============  onDoneClick");
            }

        } else {
            LogTools.d("taketakepicpic", "---------- ssid长度小于0 --------------");
        }
    }

    /**
     * Reply to the restart packet. A first byte of 2 holds an SSID length at xdata[1] and the SSID
     * from index 2, then a password length and the password. With an SSID length of 4, the
     * password length is at index 6 and the password starts at index 7.
     */
    OnRecvListener recvListener = new OnRecvListener() {
        @Override
        public void OnRecvData(PacketCheck packetcheck) {
            LogTools.saveLog("DEVICE_ADD", "TSearchActivity---recvListener---OnRecvData");
            if (packetcheck != null) {
                LogTools.d("taketakepicpic", "收到wifi配置的回应");
                if (packetcheck.xdata[0] == 2) {
                    int ssidlen = packetcheck.xdata[1] & 0xff;
                    int passwordlen = packetcheck.xdata[ssidlen + 2] & 0xff;
                    byte[] ssidtmp = new byte[ssidlen];
                    byte[] passwordtmp = new byte[passwordlen];
                    System.arraycopy(packetcheck.xdata, 2, ssidtmp, 0, ssidlen);
                    System.arraycopy(packetcheck.xdata, ssidlen + 3, passwordtmp, 0, passwordlen);
                }
            } else {
                LogTools.d("taketakepicpic", "wifi配置超时");
            }

        }
    };
    /**
     * Keeps a second upload from starting while one is running. It is cleared before a failure
     * retry and after a 200 reply; other outcomes, including the early return, leave it set, so
     * later calls return without uploading.
     */
    private boolean isUploadToServiceing = false;

    /**
     * The byte parameter type hides the String field type; this.type is the door type. Inside the
     * callback, MqttSearchActivity.this.type is used for the same reason.
     */
    private void uploadToService(final String deviceName, final long mac, final byte type, final byte ver, final String mac32) {
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---上传服务器---deviceName=" + deviceName);
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---mac=" + mac);
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---type=" + type);
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---ver=" + ver);
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---mac32=" + mac32);
        String ssidTest = getCurrentSSID();
        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---检查当前WIFIssidTest=" + ssidTest);
        if (PublicDefine.isWiFiConnect(this)) {
            WifiAdmin wifiAdminTest = new WifiAdmin(mContext);
            String conssid = wifiAdminTest.getWifiInfo().getSSID();
            if (conssid.contains("\"")) {
                conssid = conssid.substring(1, conssid.length() - 1);
            }
            LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---再次检查当前连接的WIFI-conssid=" + conssid);
        } else {
            LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!error");
        }
        if (!isUploadToServiceing) {
            isUploadToServiceing = true;
            // && binds tighter than ||, so the upload is skipped when mac is 0 with an empty
            // mac32, or when type is 0. For example, mac 0, mac32 "AB" and type 67 does not skip
            // and takes the v2 branch below.
            if (("" + mac).equals("0") && "".equals(mac32) || ("" + type).equals("0")) {
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---没有获取到设备信息,不上传");
                return;
            } else {
                String accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---accountName=" + accountName);
                loginDB.open();
                String authkey = loginDB.getLastLoginToken("dralenex", accountName);
                loginDB.close();
                final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---userid=" + userid);
                // Server type code from the device type byte: 32 gives B1, 16 gives S1, 80 gives
                // C1, and 67 or any other value gives D1.
                String types = "D1";
                if (type == 32) {
                    types = "B1";
                } else if (type == 16) {
                    types = "S1";
                } else if (type == 80) {
                    types = "C1";
                } else if (type == 67) {
                    types = "D1";
                }
                String rParams;
                String add_url = "https://api.cloud.example/device/add";
                String uid;
                // uid is mac, type and ver joined by "#". mac 255, type 67 and ver 1 give
                // "255#67#1", and a type byte of 0x90 appears as -112. D1 or D2 with mac 0 and a
                // non-empty mac32 use mac32 and the v2 add request instead.
                if (this.type.equals("D1") || this.type.equals("D2")) {
                    if (mac == 0 && !"".equals(mac32)) {
                        uid = mac32 + "#" + type + "#" + ver;
                        add_url = "https://api.cloud.example/device/v2/add";
                        rParams = ParamsForm.getAddV2DeviceSmartBellParams(authkey, userid, deviceName, uid, "abcdef", types, userid);
                    } else {
                        uid = mac + "#" + type + "#" + ver;
                        rParams = ParamsForm.getAddDeviceSmartBellParams(authkey, userid, deviceName, uid, "abcdef", types, userid);
                    }
                } else if (this.type.equals("LIGHT")) {
                    uid = mac + "#" + type + "#" + ver;
                    rParams = ParamsForm.getAddDeviceParams(authkey, userid, deviceName, uid, "abcdef", types, "");
                } else if (this.type.equals("PLUG")) {
                    uid = mac + "#" + type + "#" + ver;
                    rParams = ParamsForm.getAddDeviceParams(authkey, userid, deviceName, uid, "abcdef", types, "");
                } else {
                    uid = mac + "#" + type + "#" + ver;
                    rParams = ParamsForm.getAddDeviceSmartBellParams(authkey, userid, deviceName, uid, "abcdef", types, userid);
                }
                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---添加单品--- rParams：" + rParams);
                final String s = uid;
                OkHttpHelper.getInstance().post(add_url, rParams, new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---OkHttpHelper---onFailure---添加单品 -- onFailure");
                        // After a failure it retries in 3 seconds with the same arguments, unless
                        // the activity is finishing. There is no retry limit.
                        rHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!MqttSearchActivity.this.isFinishing()) {
                                    isUploadToServiceing = false;
                                    uploadToService(deviceName, mac, type, ver, mac32);
                                }
                            }
                        }, 3000);
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---OkHttpHelper---onResponse---添加单品  -- code:" + code + ",json:" + json);
                        switch (code) {
                            case 200:
                                try {
                                    // A missing or unreadable device_mark is ignored, and the rest
                                    // of the success path still runs.
                                    JSONObject jsonObject = new JSONObject(json);
                                    String device_mark = jsonObject.getString("device_mark");
                                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---OkHttpHelper---onResponse---device_mark=" + device_mark);
                                    MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
                                } catch (Exception e) {
                                    e.toString();
                                }

                                udpchecknew.isneedcheck = false;
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                // A device without a name gets the first free name from its type's
                                // label plus 1 to 14. If label1 exists and label2 does not, it
                                // gets label2. If all 14 are taken, or the type is not D1, D2,
                                // LIGHT or PLUG, the name stays empty.
                                if (StringUtils.isEmpty(onedev.devname)) {
                                    String name = "";
                                    if (MqttSearchActivity.this.type.equals("D1") || MqttSearchActivity.this.type.equals("D2")) {
                                        for (int i = 1; i < 15; i++) {
                                            if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell) + i)) {
                                                name = mContext.getString(R.string.sensor_Doorbell) + i;
                                                break;
                                            }
                                        }
                                    } else if (MqttSearchActivity.this.type.equals("LIGHT")) {
                                        for (int i = 1; i < 15; i++) {
                                            if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.zigbee_light) + i)) {
                                                name = mContext.getString(R.string.zigbee_light) + i;
                                                break;
                                            }
                                        }
                                    } else if (MqttSearchActivity.this.type.equals("PLUG")) {
                                        for (int i = 1; i < 15; i++) {
                                            if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.smartlife_sit) + i)) {
                                                name = mContext.getString(R.string.smartlife_sit) + i;
                                                break;
                                            }
                                        }
                                    }
                                    onedev.devname = name;
                                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---OkHttpHelper---onResponse---填充onedev.devname=" + onedev.devname);
                                }
                                String userName = LoginData.getUserInfoPwdShare(MqttSearchActivity.this, "username");
                                String password = LoginData.getUserInfoPwdShare(MqttSearchActivity.this, "userpwd");
                                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---OkHttpHelper---onResponse---填充onedev.userName =" + userName);
                                onedev.setCameraUserName(userName);
                                onedev.setCameraPassWord(password);
                                // The device is saved only if no stored device has the same name,
                                // so a duplicate name is not written twice.
                                if (!onedev.checkSameName(mContext, onedev.devname)) {
                                    LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---OkHttpHelper---onResponse---数据库保存onedev" + onedev.toString());
                                    onedev.addToDatabase(mContext);
                                }

                                //上传服务器成功后,存本地才知道是哪个用户下的
                                MySharedPreferenceUtil.putString(mContext, s, userid);
                                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---OkHttpHelper---onResponse---保存设备uid：" + s + ",from_user:" + userid);

                                //上传成功后，标识门铃存储添加时间
                                String currentTime = formatInsertTime.format(System.currentTimeMillis());
                                LogTools.saveLog("DEVICE_ADD", "TSearchActivity---uploadToService---OkHttpHelper---onResponse---上传成功后保存门铃添加时间key:" + mac + ",value时间：" + currentTime);
                                // The add time is keyed by the decimal mac string, so devices
                                // added by mac32 with mac 0 all share the key "0".
                                MyDBUtils.getDbUtils(mContext).forInsertTime("" + mac, currentTime);
                                //完成后，提示结果，并返回到主页。
                                ToastUtils.showToast(mContext, getString(R.string.userset_binding_suecss));
                                goBackHome();
                                isUploadToServiceing = false;
                                break;
                            // 403 still saves the device locally, without the success toast, then
                            // returns home. 400 and every other code show the network-failure
                            // toast and return home.
                            case 403:
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                if (!onedev.checkSameName(mContext, onedev.devname)) {
                                    onedev.addToDatabase(mContext);
                                }
                                goBackHome();
                                break;
                            case 400:
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                                goBackHome();
                                break;
                            default:
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                                goBackHome();
                                break;
                        }
                    }
                });
            }
        }
    }
}
