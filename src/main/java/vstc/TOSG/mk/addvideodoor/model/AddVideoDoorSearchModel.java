/*
 * Finds a video doorbell's or camera's setup hotspot and joins it, hands the home router's Wi-Fi
 * details to the device, then registers the device with the cloud account. A repeating timer scans
 * for hotspots whose SSID has the right prefix and reports matches or a timeout to the view
 * callback. connectDoorWifi starts a chain driven by the `status` field: Wi-Fi "connected"
 * messages reach wifiHandler, which reads the device uid over HTTP, pushes the router settings to
 * the device, rejoins the router and then uploads the device. Call release when done: it stops the
 * timer, unregisters the receiver and nulls `status`, which ends the retry loops.
 */
package vstc.TOSG.mk.addvideodoor.model;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.example.smartlife.util.ConnectAp;

import elle.home.hal.WifiAdmin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.apconnection.NewWifiReceiver;
import vstc.TOSG.bean.BindSmartBean;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.mk.addvideodoor.view.IAddVideoDoorSearchView;
import vstc.TOSG.mk.utils.ConstantString;
import vstc.TOSG.net.myhttp.MyCallback;
import vstc.TOSG.net.myhttp.MyHttpUtils;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ForcedLogoutDialog;

public class AddVideoDoorSearchModel implements IAddVideoDoorSearchModel, IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel {

    protected final String TAG = getClass().getName();
    /**
     * Holds the matches of the latest scan only: it is cleared at the start of every scan, and the
     * same instance is handed to showDoorList.
     */
    private ArrayList<BindSmartBean> doorBellLists = new ArrayList<>();
    protected Context mContext;
    /**
     * Runs the repeating scan task and the one-shot 50-second connect timeout; release cancels
     * both by cancelling the timer.
     */
    protected Timer timer = new Timer();
    /**
     * Set just before the receiver is registered and cleared before it is unregistered, so
     * connectDoorWifi registers it only once.
     */
    private boolean isOpenWifiListen = false;
    /**
     * Holds the SSID of whichever network the chain is joining now. It is the device hotspot at
     * first and becomes the router SSID once setWifiInfo calls connectDoorWifi.
     */
    protected String doorSSID = "";
    protected String doorPWD = "";
    protected String uid = "";
    protected String wifiSSID = "";
    protected String wifiPWD = "";
    protected String doorName = "";
    /**
     * Drives wifiHandler: CONNECT_DOOR_WIFI, then SEND_WIFI_CGI while the uid is read, then
     * CHANGE_WIFI after the router settings are sent, then SAVE_DEVICES after the upload starts.
     * Null after release, which stops the retries.
     */
    protected STATUS status = STATUS.CONNECT_DOOR_WIFI;
    protected IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView mCallBackView;
    /**
     * Sent to the server and saved per uid. It keeps "DB1" unless setCameraModel(true) changes it
     * to "0".
     */
    protected String model = "DB1";
    /**
     * Counts upload attempts over the whole life of this object and is never reset; the failure
     * retry stops once it reaches 10.
     */
    private int saveTime = 0;
    protected String wifiPrefix = "DoorBell-";
    protected String strIp = ConstantString.DB1_IP;
    private ConnectAp connectAp;
    private WifiUtils wifiUtils;
    private LoginTokenDB loginDB;
    /**
     * Optional digits the hotspot SSID must contain. When it is null or empty, every SSID with the
     * prefix is accepted.
     */
    protected String numWifi;
    private MKTimerTask mMKTimerTask ;
    private final int SEARCHTIMES_SUM = 8;
    /**
     * Incremented on each scan tick and reset by onResume and cancelConnectDialog, which restarts
     * the 8-scan timeout window.
     */
    protected int SEARCHTIMES = 0;// 当前已搜索次数
    private NewWifiReceiver wifiReceiver;

    @Override
    public void setIAddVideoDoorSearchModelCallBackView(IAddVideoDoorSearchModelCallBackView mIAddVideoDoorSearchModelCallBackView) {
        this.mCallBackView = mIAddVideoDoorSearchModelCallBackView;
    }

    /**
     * Scanning starts as soon as the object is built. The first scan runs at once and the next
     * ones follow every 5 seconds on the timer thread, so a callback set later can miss early
     * matches.
     */
    public AddVideoDoorSearchModel(Context context){
        this.mContext = context;
        mMKTimerTask = new MKTimerTask();
        timer.schedule(mMKTimerTask,0,5000);
        connectAp = new ConnectAp(mContext);
        wifiUtils = new WifiUtils(mContext);
        loginDB = new LoginTokenDB(mContext);
    }

    @Override
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setIAddVideoDoorSearchModelCallBackView(null);
        // Unregistering when the receiver was never registered throws inside wifiReceiverOp, and
        // that exception is swallowed there.
        wifiReceiverOp(false);
        status = null;
        mCallBackView = null;
    }

    @Override
    public void setWifi(String wifiSSID, String wifiPWD,String numWifi) {
        this.wifiSSID = wifiSSID;
        this.wifiPWD = wifiPWD;
        this.numWifi = numWifi;
        LogTools.saveLog("ap_debug", "search ：set 路由wifi info " + ("wifiSSID=" + this.wifiSSID + ", wifiPWD=***" + ", numWifi="+this.numWifi));
    }

    @Override
    public void setCameraModel(boolean isSmart) {
        if (isSmart) {
            wifiPrefix = "IPC-";
            model = "0";
        }
    }


    @Override
    public void onResume() {
        if(mCallBackView != null) {
            mCallBackView.resetConnectTimeOutView();
        }
        SEARCHTIMES = 0;
    }

    /**
     * Scheduled once in the constructor; cancelling it on the first match stops further scans for
     * this object.
     */
    class MKTimerTask extends TimerTask {

        @Override
        public void run() {
            serachWifiList();
        }
    }

    /**
     * 搜索wifi列表
     */
    private void serachWifiList() {
        // Runs on the timer thread. Each tick scans, keeps the SSIDs that match the prefix (and
        // the digit filter), and reports the matches or, from the eighth tick on, a timeout.
        LogTools.saveLog("ap_debug", "search ：count=" + SEARCHTIMES + ", wifiPrefix=" + wifiPrefix);
        SEARCHTIMES++;

        // A new WifiAdmin is built every tick, and its scan result list is read straight after
        // scanWifiList is called.
        WifiAdmin wifiAdmin = new WifiAdmin(mContext);
        wifiAdmin.scanWifiList();
        List<ScanResult> tmp = wifiAdmin.getWifiList();
        int size = tmp.size();
        doorBellLists.clear();
        for (int i = 0; i < size; i++) {
            LogTools.saveLog("ap_debug", "search ：wifi list ssid=" + tmp.get(i).SSID);
            boolean haveDevice = false;
            // A plain prefix and the same prefix led by "@" are both accepted and filtered the
            // same way, e.g. "DoorBell-1234" and "@DoorBell-1234".
            if (tmp.get(i).SSID.startsWith(wifiPrefix)) {
                LogTools.saveLog("ap_debug", "search ：wifi list(1) numWifi=" + numWifi);
                // With numWifi "1234", "DoorBell-1234" passes because its first digit run is
                // "1234", while "DoorBell-5678" and "DoorBell-12ab34" (first run "12") are
                // dropped.
                if (numWifi != null && !numWifi.equals("") && !numWifi.isEmpty()) {
                    if (HasDigitResult(tmp.get(i).SSID).equals(numWifi)) {
                        haveDevice = true;
                    } else {
                        haveDevice = false;
                    }
                } else {
                    haveDevice = true;
                }
            } else if (tmp.get(i).SSID.startsWith("@" + wifiPrefix)) {
                LogTools.saveLog("ap_debug", "search ：wifi list(2) numWifi=" + numWifi);
                if (numWifi != null && !numWifi.equals("") && !numWifi.isEmpty()) {
                    if (HasDigitResult(tmp.get(i).SSID).equals(numWifi)) {
                        haveDevice = true;
                    } else {
                        haveDevice = false;
                    }
                } else {
                    haveDevice = true;
                }
            }
            if (haveDevice) {
                BindSmartBean bindSmartBean = new BindSmartBean();
                bindSmartBean.setSSID(tmp.get(i).SSID);
                doorBellLists.add(bindSmartBean);
            }
        }

        // The scan stops only when a callback is attached. With no view set, matches are found
        // again on every tick but never shown.
        if (doorBellLists.size() > 0) {
            if (mCallBackView != null) {
                if (mMKTimerTask != null) {
                    mMKTimerTask.cancel();
                }
                LogTools.saveLog("ap_debug", "search ：show doorBellLists size=" + doorBellLists.size() + ", and go to bind");
                mCallBackView.showDoorList(doorBellLists);//显示门铃wifi列表
            }
        }

        // SEARCHTIMES_SUM is 8 at 5-second intervals, so the timeout is reported on the eighth
        // tick, about 35 seconds after scanning starts. It repeats on every later tick until the
        // counter is reset or the task is cancelled.
        if (SEARCHTIMES >= SEARCHTIMES_SUM) {
            if (mCallBackView != null) {
                LogTools.saveLog("ap_debug", "search ：search ssid timeout!!!");
                // Timeout code 1 means a camera search (prefix "IPC-") and 2 means a doorbell
                // search; ConnectTimerTask uses 0 for a failed hotspot join.
                mCallBackView.connectTimeOut(wifiPrefix.equals("IPC-") ? 1 : 2);//超时
            }
        }
    }


    @Override
    public void connectDoorWifi(String ssid, String pwd, String name) {
        LogTools.saveLog("ap_debug", "connect ：connect device wifi ssid=" + ssid + ", pwd=***" + ", name="+name);
        doorName = name;
        connectDoorWifi(ssid, pwd);
        timer.schedule(new ConnectTimerTask(), 50 * 1000);//监听wifi连接超时
    }

    @Override
    public void cancelConnectDialog() {
        SEARCHTIMES = 0;
    }


    /**
     * Used both to join the device hotspot and, later, to rejoin the router. Each call overwrites
     * doorSSID and doorPWD, which wifiHandler compares against.
     */
    public void connectDoorWifi(String ssid, String pwd) {
        // The guard checks the stored router SSID, not the `ssid` argument, so nothing happens
        // until setWifi has stored a non-null one.
        if (wifiSSID != null) {
            LogTools.saveLog("ap_debug", "connect ：connect wifi ssid=" + ssid + ", pwd=***");
            doorSSID = ssid;
            doorPWD = pwd;
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The cipher type picks the connect mode: "no" gives 0, "wep" gives 1 and
                    // "wpa" gives 2. Any other value skips the connect but still registers the
                    // receiver.
                    String ssidType = connectAp.getCipherType(mContext, ssid);
                    if (ssidType.equals("no")) {
                        wifiUtils.quickConnWifi(mContext, ssid, pwd, 0);
                    } else if (ssidType.equals("wep")) {
                        wifiUtils.quickConnWifi(mContext, ssid, pwd, 1);
                    } else if (ssidType.equals("wpa")) {
                        wifiUtils.quickConnWifi(mContext, ssid, pwd, 2);
                    }

                    // The receiver is registered only after the connect request, on this
                    // background thread. Its messages then reach wifiHandler.
                    if (!isOpenWifiListen) {
                        wifiReceiverOp(true);
                    }
                }
            }.start();
        }
    }

    /**
     * Only message 110 (connected, with the current SSID in obj) is handled, and the result
     * depends on `status`. Messages that arrive in SEND_WIFI_CGI or SAVE_DEVICES are ignored,
     * which keeps repeated connect broadcasts from restarting steps.
     */
    protected Handler wifiHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            LogTools.d(TAG, msg.what + "" + msg.obj);
            switch (msg.what) {
                case 110:// wifi已连接
                    if (status == STATUS.CONNECT_DOOR_WIFI) {
                        LogTools.saveLog("ap_debug", "connect ：wifiHandler CONNECTED CONNECT_DOOR_WIFI 当前ssid=" + msg.obj + ",门铃ssid=" + doorSSID);
                        // The message must name exactly the hotspot asked for before the device is
                        // queried. Joining any other network makes it try again to join the stored
                        // network.
                        if (doorSSID.equals((String) msg.obj)) {
                            status = STATUS.SEND_WIFI_CGI;
                            getDeviceUid();
                        } else {
                            if (doorSSID != null && doorPWD != null) {
                                connectDoorWifi(doorSSID, doorPWD);
                            }
                        }
                    } else if (status == STATUS.CHANGE_WIFI) {
                        LogTools.saveLog("ap_debug", "connect ：wifiHandler CONNECTED CHANGE_WIFI upload to server");
                        bindCameraSuce(uid, "888888");
                        // Moving to SAVE_DEVICES straight away keeps later connected broadcasts
                        // from starting a second upload.
                        status = STATUS.SAVE_DEVICES;
                    }
                    break;
            }
        }
    };

    /**
     * Builds the receiver once and reuses it for later register and unregister calls. Any
     * exception, such as unregistering a receiver that was never registered, is swallowed.
     */
    public void wifiReceiverOp(boolean isOpen) {
        try {
            if (wifiReceiver == null) {
                wifiReceiver = new NewWifiReceiver(wifiHandler);
            }
            if (isOpen) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                isOpenWifiListen = true;
                mContext.registerReceiver(wifiReceiver, filter);
            } else {
                isOpenWifiListen = false;
                mContext.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 注册云端成功
     */
    private void bindCameraSuce(String uid, String psw) {
        LogTools.saveLog("ap_debug", "connect ：device upload to server uid=" + uid + ", pwd=***");

        // Counts this attempt before anything else, so the onFailure check below allows at most 10
        // calls over this object's lifetime.
        saveTime++;
        String authkey;
        // Uses the in-memory auth key unless it holds "-1". In that case the last stored token for
        // the saved account name is read from the local database.
        if(!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")){
            authkey =  LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            String accountName = MySharedPreferenceUtil.getString(this.mContext, "accountname", "");
            loginDB.open();
            authkey = loginDB.getLastLoginToken("dralenex", accountName);
            loginDB.close();
        }
        String userid = MySharedPreferenceUtil.getString(this.mContext, "userid", "");
        new Thread() {
            @Override
            public void run() {
                try {
                    // Waits 7 seconds before checking and uploading, and each retry after a
                    // failure waits again.
                    sleep(7000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // Compares the uid with every locally known camera id, ignoring case. A match
                // reports a duplicate and skips the upload.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    String cameraid = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    if (cameraid.toLowerCase().equals((uid.toLowerCase()))) {
                        if (mCallBackView != null) {
                            mCallBackView.alreadyHaveDevice();
                        }
                        return;
                    }
                }

                String rParams = ParamsForm.getAddDeviceParams(authkey, userid, doorName, uid, psw, "0", model);
                LogTools.saveLog("ap_debug", "connect ：device upload to server rParams ready");
                OkHttpHelper.getInstance().post("https://api.device-cloud.example/device/add", rParams,
                        new BaseCallback() {

                            @Override
                            public void onFailure(Request request, Exception e) {
                                // Retries the whole upload, including the 7-second wait, while
                                // fewer than 10 attempts have been made and release has not nulled
                                // `status`.
                                if (saveTime < 10 && status != null)
                                    bindCameraSuce(uid, "888888");
                                LogTools.saveLog("ap_debug", "connect ：device upload to server onFailure!!!!!!");
                            }

                            @Override
                            public void onResponse(final int code, final String json) {
                                LogTools.saveLog("ap_debug", "connect ：device upload to server onResponse code=" + code + ", json=" + json);
                                switch (code) {
                                    // On success it saves the activation time and model under the
                                    // uid, and the device mark under the user id. It then
                                    // broadcasts the new camera to the app's own receiver, drops
                                    // the uid from DB1DOOR and reports success.
                                    case 200:
                                        try {
                                            JSONObject obj = new JSONObject(json);
                                            String mark = obj.optString("device_mark");
                                            String time = obj.optString("activation_time");
                                            MySharedPreferenceUtil.saveActivationTime(mContext, uid, time);
                                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, mark);
                                            MySharedPreferenceUtil.saveModel(mContext, uid, model);

                                            Intent in = new Intent();
                                            in.setAction("object.ipcam.client.camerainforeceiver");
                                            // -1 as camera_option marks the broadcast as an add;
                                            // the uid travels as cameraid with the fixed user
                                            // "admin".
                                            in.putExtra("camera_option", -1);
                                            in.putExtra("camera_name", doorName);
                                            in.putExtra("cameraid", uid);
                                            in.putExtra("camera_user", "admin");
                                            in.putExtra("camera_pwd", psw);
                                            in.setPackage(mContext.getPackageName());
                                            mContext.sendBroadcast(in);

                                            LocalCameraData.DB1DOOR.remove(uid);

                                            if (mCallBackView != null) {
                                                mCallBackView.setWIFISuccess();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;

                                    // Shows the forced-logout dialog with the client name and time
                                    // from the body. A body missing either key throws, and the
                                    // dialog is skipped.
                                    case 401:
                                        try {
                                            JSONObject jsonObject = new JSONObject(json);
                                            String client_name = jsonObject.getString("client_name");
                                            String last_time = jsonObject.getString("last_time");
                                            LogTools.d("force", "last_time:" + last_time);
                                            new ForcedLogoutDialog(mContext).showDialog(last_time, client_name);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    // 403 is treated like a local duplicate: the device already
                                    // belongs to an account.
                                    case 403:
                                        if (mCallBackView != null) {
                                            mCallBackView.alreadyHaveDevice();
                                        }
                                        break;

                                    // Starts with the generic retry message and switches to the
                                    // log-in-again message when the body has a non-empty "msg". A
                                    // body that does not parse keeps the generic one.
                                    case 601:
                                        String result = mContext.getResources().getString(R.string.sensor_add_timeout_restart);
                                        try {
                                            JSONObject objError = new JSONObject(json);
                                            if (objError.optString("msg") != null && !objError.optString("msg").isEmpty()) {
                                                result = mContext.getResources().getString(R.string.exitlogin_again);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (mCallBackView != null) {
                                            mCallBackView.connectWifiFailOther(result);
                                        }
                                        break;
                                    // Every other code shows the generic retry message without a
                                    // retry.
                                    default:
                                        if (mCallBackView != null) {
                                            mCallBackView.connectWifiFailOther(mContext.getResources().getString(R.string.sensor_add_timeout_restart));
                                        }
                                        break;
                                }
                            }
                        });
            }

        }.start();
    }

    /**
     * Values are listed in the order the connect chain moves through them.
     */
    protected enum STATUS {
        CONNECT_DOOR_WIFI, SEND_WIFI_CGI, CHANGE_WIFI, SAVE_DEVICES
    }


    /**
     * Reads the device status page on the device's fixed address to get its uid. On error it
     * sleeps 1 second and calls itself again for as long as `status` is SEND_WIFI_CGI.
     */
    protected void getDeviceUid() {
        LogTools.saveLog("ap_debug", "connect ：get device uid ......");
        String ip = "http://" + strIp;
        String url = ip + "/get_status.cgi?loginuse=admin&loginpas=888888";
        MyHttpUtils.getInstances().get(url, new MyCallback() {
            @Override
            public void onSuccess(String results) {
                String deviceuid = "http://" + strIp;
                // Takes the "deviceid" value and strips all double quotes, e.g. a raw value
                // "\"ABC123\"" gives ABC123.
                uid = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
                LogTools.saveLog("ap_debug", "connect ：get device uid is success uid=" + uid);
                // A uid in the wrong format reports the raw response as a failure and ends the
                // chain, with `status` left at SEND_WIFI_CGI.
                if (!StringUtils.uidFormat(uid)) {
                    mCallBackView.connectWifiFail(results);
                } else {
                    getDevicesWifiListInfo();//获取路由列表
                }
            }

            @Override
            public void onError() {
                if (status != null) {
                    if (status == STATUS.SEND_WIFI_CGI) {
                        //继续尝试获取设备uid
                        try {
                            Thread.sleep(1000);
                            getDeviceUid();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogTools.saveLog("ap_debug", "connect ：get device uid is error!!!!!");
                    }
                }
            }
        });
    }

    /**
     * Reads the device's own scan result with a blocking stream read and looks for the router
     * SSID. It then sends that entry's security and mode, or defaults, on to setWifiInfo.
     */
    private void getDevicesWifiListInfo() {
        LogTools.saveLog("ap_debug", "connect ：get device info ......");
        String deviceuid = "http://" + strIp;
        String urls = deviceuid + "/get_wifi_scan_result.cgi?loginuse=admin&loginpas=888888";
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(urls);
            URLConnection connection = url.openConnection();
            InputStream in = connection.getInputStream();
            InputStreamReader isr = new InputStreamReader(in, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            isr.close();
            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the read failed, the exception is only printed and parsing goes on with the empty or
        // partial text.
        String results = sb.toString();
        // The count comes from "ap_number". Integer.valueOf throws if that value is not a plain
        // integer.
        int apNumbers = Integer.valueOf(MyStringUtils.spitValue(results, "ap_number"));
        int wifiIndex = -1;
        for (int i = 0; i < apNumbers; i++) {
            String newSsid = MyStringUtils.spitValue(results, "ap_ssid[" + i + "]");
            LogTools.saveLog("ap_debug", "connect ：get device info newSsid[" + i + "]=" + newSsid);
            // Drops the first and last characters, the surrounding quotes, e.g. "\"Home\"" becomes
            // Home. A value shorter than two characters makes substring throw.
            newSsid = newSsid.substring(1, newSsid.length() - 1);
            // No break is used, so if the router SSID appears more than once, the last matching
            // index wins.
            if (newSsid.equals(wifiSSID)) {
                wifiIndex = i;
            }
        }
        // When the router is not found, it falls back to security "2" and mode "0" with the stored
        // router SSID.
        String newSsid = wifiSSID, newSecurity = "2", newMac, newDbm0, newDbm1, newModel = "0", newChannel;
        if (wifiIndex != -1) {
            newSsid = MyStringUtils.spitValue(results, "ap_ssid[" + wifiIndex + "]").replace("\"", "");
            LogTools.saveLog("ap_debug", "connect ：get device info find 路由wifi success wifiIndex=" + wifiIndex + ", newSsid=" + newSsid);
            newMac = MyStringUtils.spitValue(results, "ap_mac[" + wifiIndex + "]").replace("\"", "");

            newSecurity = MyStringUtils.spitValue(results, "ap_security[" + wifiIndex + "]").replace("\"", "");
            newDbm0 = MyStringUtils.spitValue(results, "ap_dbm0[" + wifiIndex + "]").replace("\"", "");
            newDbm1 = MyStringUtils.spitValue(results, "ap_dbm1[" + wifiIndex + "]").replace("\"", "");
            newModel = MyStringUtils.spitValue(results, "ap_mode[" + wifiIndex + "]").replace("\"", "");
            newChannel = MyStringUtils.spitValue(results, "ap_channel[" + wifiIndex + "]").replace("\"", "");
        }
        // The channel passed is always null; it only appears in the log, and the URL keeps its
        // fixed channel value.
        setWifiInfo(newSsid, wifiPWD, newSecurity, newModel, null);
    }

    /**
     * Sends the router SSID, security type, mode and password to the device in one GET. Both
     * success and error move to CHANGE_WIFI and rejoin the router, since the device may drop off
     * its own hotspot while applying the settings.
     */
    private void setWifiInfo(String newSsid, String wifiPwd, String newSecurity, String
            newModel, String newChannel) {
        LogTools.saveLog("ap_debug", "connect ：set wifi info to device ssid=" + newSsid + ", pwd=***" + ", security=" + newSecurity + ", model=" + newModel + ", channel=" + newChannel);
        String deviceuid = "http://" + strIp;
        String set_wifi = deviceuid
                + "/set_wifi.cgi?enable=1&ssid=%s&encrypt=0&defkey=0&key1=&key2=&key3=&key4=&authtype=%s&keyformat=0&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0&channel=13&mode=%s&wpa_psk=%s&loginuse=admin&loginpas=888888";
        // The SSID and password are URL-encoded, so spaces and symbols in them survive the query
        // string. The security and mode values are inserted as they are.
        set_wifi = String.format(set_wifi, URLEncoder.encode(newSsid),
                newSecurity, newModel,
                URLEncoder.encode(wifiPwd));
        MyHttpUtils.getInstances().get(set_wifi, new MyCallback() {

            @Override
            public void onSuccess(String results) {
                LogTools.saveLog("ap_debug", "connect ：set wifi info to device onSuccess");
                status = STATUS.CHANGE_WIFI;
                // connectDoorWifi overwrites doorSSID and doorPWD with the router credentials, so
                // the hotspot details are not kept after this.
                connectDoorWifi(wifiSSID, wifiPWD);
            }

            @Override
            public void onError() {
                LogTools.saveLog("ap_debug", "connect ：set wifi info to device onError!!!!!!");
                status = STATUS.CHANGE_WIFI;
                connectDoorWifi(wifiSSID, wifiPWD);
            }
        });
    }

    /**
     * 提取字符串中的数字
     *
     * @param content
     * @return
     */
    private String HasDigitResult(String content) {
        // Returns the first run of digits in the string, or "" if it has none, e.g.
        // "DoorBell-1234" gives "1234" and "DoorBell-" gives "".
        String result = "";
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);
        // The full-match pattern only checks that some digit is present; getNumbers does the
        // extraction.
        if (m.matches()) {
            result = getNumbers(content);
        }
        return result;
    }

    /**
     * 提取字符串中的数字
     *
     * @param content
     * @return
     */
    private String getNumbers(String content) {
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        // Returns on the first match, so only the first digit run is used, e.g. "@IPC-12ab34"
        // gives "12".
        while (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * 配对超时
     */
    class ConnectTimerTask extends TimerTask {
        @Override
        public void run() {
            if (!WifiUtils.getCurrentSSIDName(mContext).replace("\"", "")
                    .equals(R.id.ssid)) {
                // Reports code 0 only if the chain never got past joining the hotspot. Any later
                // state means the join worked and this check stays silent.
                if (status == STATUS.CONNECT_DOOR_WIFI && mCallBackView != null) {
                    LogTools.saveLog("ap_debug", "connect ：connect device timeout!!!");
                    mCallBackView.connectTimeOut(0);//超时
                }
            }

        }
    }
}
