/*
 * Scans the local network for newly announced smart devices while an animation plays, keeps only
 * those whose numeric type matches the kind named in the launching intent, and offers them in a
 * bind dialog. When the user picks one, its fields are copied into the shared onedev, it gets a
 * generated name if it has none, and it is posted to the cloud add-device service. A successful
 * reply also stores the device locally. The Handler rHandler drives these steps on the main thread
 * through message codes, and a 30-second stopSearch message ends a search that finds nothing. The
 * scanner in udpchecknew is stopped from background threads when the search ends or the user
 * leaves, and most exits return to the add-device instructions page through goBackHome.
 */
package vstc.TOSG.smart;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.smartlife.util.ConnectAp;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.publicfun.PublicDefine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.BindSmartNoApCallBack;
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
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.BindSmartNoApDialog;
import vstc.TOSG.widgets.CheckWifiDialog;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/**
 * Searches for smart devices over UDP without AP mode and binds the selected one.
 */
public class TSearchActivityNoAp extends GlobalActivity implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener {
    public static int SHOW_TYPE = 1;

    private final String TAG = "taketakepicpic";
    /**
     * Read from the "door_type" intent extra; TypeChoose compares it with four exact strings to
     * pick one numeric device type code, so any other value lets no device through.
     */
    private String type;  // LIGHT, PLUG, MQTT_PLUG or MQTT_LIGHT
    private Context mContext;
    private AirKiss airKiss;
    private AnimationDrawable animationDrawable;  //aniamtion of scanning
    private LoginTokenDB loginDB;    // manage user data
    private WifiUtils wifiUtils; // manage wifi info
    private ArrayList<BindSmartBean> doorBellLists = new ArrayList<>();   //manage searched doorbells
    private Intent intent;  // component to communicate with activity

    /**
     * Formats the bind time that a successful upload records against the device's decimal MAC.
     */
    private SimpleDateFormat formatInsertTime;

    private WifiConfiguration cWifiConfig = null; //保存当前连接的热点信息
    protected NewWifiReceiver wifiReceiver = null;  // broadcast listen wifi state change

    private ConnectAp connectAp;   // connect device ap

    private String wifiNameDev;   //current device wifi name
    private String wifiPwdDev;   //current device wifi password
    private String conssid;      // init wifi name

    private BindSmartNoApDialog bindSmartDialog;  // dialog to bind the found devices
    /**
     * Device being bound. The bind callback copies the chosen device's fields into this object,
     * and the WIFI_CONNECT_BACK runnable and uploadToService read it afterwards, so it must be
     * filled before that message is sent.
     */
    private OneDev onedev;   // onedev obj
    private CheckWifiDialog bindWifiDialog;   // shown when no device is found in time

    private CustomProgressDialog cProgressDialog; // bind progressBar

    /**
     * Devices that passed the type filter. checkNewDevice clears it at the start of each scan,
     * TypeChoose appends to it, and BIND_DEVICE hands it to the bind dialog.
     */
    private ArrayList<OneDev> oneDevs;  // onedev collection
    /**
     * Latest copy of the scanner's newdevs list, taken each time a SEARCH_DEVICE message is
     * handled.
     */
    private ArrayList<OneDev> devs; // onedev collection

    private boolean serachSuccess = false;

    /**
     * Message codes for rHandler; the int values only have to differ from each other.
     */
    private final int SEARCH_DEVICE = 100;  // device found
    private final int WIFI_CONNECT_BACK = 101;   // device chosen for binding
    private static final int HIDE_PROGRESS = 102;
    private static final int SHOW_PROGRESS = 103;
    private static final int ABNORMAL_CONDITION = 104;
    private static final int stopSearch = 105;
    private static final int BIND_DEVICE = 106;
    private static final int UPDATE_DEVICE = 107;


    private ImageButton as_back_ib;   // back button
    private ImageView as_search_btn; // anim

    private boolean isAP = true;
    /**
     * Becomes true once TypeChoose finds a matching device. onResume and the scanner callback
     * check it so that later discoveries or a return to the screen do not restart the search;
     * onDestroy resets it.
     */
    private boolean bindStatus = false;  // device bind status
    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the
     * activity, and every case below runs on the UI thread.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 获取消息
            switch (msg.what) {
                case SEARCH_DEVICE: // devices found, filter them by type
                    try {
                        // If a stop thread has already nulled udpchecknew, or the list read
                        // throws, the exception is caught and this message is simply dropped.
                        devs = (ArrayList<OneDev>) udpchecknew.newdevs;
                        if (devs.size() != 0) {
                            TypeChoose(devs);
                        }
                    } catch (Exception e) {

                    }

                    break;

                case WIFI_CONNECT_BACK:
                    // Takes the device chosen in the bind dialog, rejects it if it is already
                    // registered, and otherwise names it if needed and uploads it.
                    Runnable waitConnectDev = new Runnable() {
                        @Override
                        public void run() {
                            // Duplicate check key: mac32 when ismac32 is set, else the decimal
                            // text of mac, for example mac 123456 gives "123456". The string
                            // concatenation belongs to the false branch of the ternary.
                            if (!OneDev.checkSameDevice(mContext, onedev.ismac32 ? onedev.mac32 : "" + onedev.mac)) {
                                if (StringUtils.isEmpty(onedev.devname)) {
                                    String name = "";
                                    // Naming picks the first free label from base+1 to base+14.
                                    // For example, if base1 and base2 are taken, the name is
                                    // base3. If all fourteen are taken, or the type is none of
                                    // those listed, the name stays "".
                                    if (onedev.type == 67) {
                                        for (int i = 1; i < 15; i++) {
                                            boolean isSameName = new OneDev().checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell) + i);
                                            if (!isSameName) {
                                                name = mContext.getString(R.string.sensor_Doorbell) + i;
                                                break;
                                            }
                                        }
                                    } else if (onedev.type == 32) {
                                        for (int i = 1; i < 15; i++) {
                                            boolean isSameName = new OneDev().checkSameName(mContext, getString(R.string.zigbee_light) + i);
                                            if (!isSameName) {
                                                name = getString(R.string.zigbee_light) + i;
                                                break;
                                            }
                                        }
                                    } else if (onedev.type == 16) {
                                        for (int i = 1; i < 15; i++) {
                                            boolean isSameName = new OneDev().checkSameName(mContext, mContext.getString(R.string.smartlife_sit) + i);
                                            if (!isSameName) {
                                                name = mContext.getString(R.string.smartlife_sit) + i;
                                                break;
                                            }
                                        }
                                    } else if (onedev.type == -112) {
                                        for (int i = 1; i < 15; i++) {
                                            boolean isSameName = new OneDev().checkSameName(mContext, mContext.getString(R.string.smartlife_sit) + i);
                                            if (!isSameName) {
                                                name = mContext.getString(R.string.smartlife_sit) + i;
                                                break;
                                            }
                                        }
                                    } else if (onedev.type == -96) {
                                        for (int i = 1; i < 15; i++) {
                                            boolean isSameName = new OneDev().checkSameName(mContext, getString(R.string.zigbee_light) + i);
                                            if (!isSameName) {
                                                name = getString(R.string.zigbee_light) + i;
                                                break;
                                            }
                                        }
                                    }

                                    // Written back so that the success path's checkSameName and
                                    // addToDatabase use the generated name.
                                    onedev.devname = name;
                                    uploadToService(name, onedev.mac, onedev.type, onedev.ver, onedev.mac32);

                                } else {
                                    uploadToService(onedev.devname, onedev.mac, onedev.type, onedev.ver, onedev.mac32);
                                }
                            } else {
                                // Device already known: hide the progress dialog, tell the user,
                                // and leave without contacting the server.
                                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                ToastUtils.showToast(mContext, getResources().getString(R.string.device_exists));
                                goBackHome();
                            }
                        }
                    };
                    Handler mHandler2 = new Handler();
                    // The new Handler is created on the main thread inside handleMessage, so the
                    // check runs there 2.5 seconds after the bind choice.
                    mHandler2.postDelayed(waitConnectDev, 2500);

                    break;

                case HIDE_PROGRESS:
                    stopProgressDialog();
                    break;
                case SHOW_PROGRESS:
                    startProgressDialog();
                    break;

                case ABNORMAL_CONDITION: // device binding timed out
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    ToastUtils.showToast(mContext, getString(R.string.apmode_time_out));
                    goBackHome();
                    break;

                case stopSearch: // no device found in time: stop searching and show the wifi dialog

                    // Stopping the scanner runs off the main thread. Nulling it lets a later
                    // checkNewDevice create a fresh scanner.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (udpchecknew != null) {
                                udpchecknew.stopCheck();
                                udpchecknew.isneedcheck = false;
                                udpchecknew = null;
                            }
                        }
                    }).start();
                    if (animationDrawable != null) {
                        animationDrawable.stop();
                    }
                    // The wifi dialog's finish and cancel listeners both return to the
                    // instructions page.
                    bindWifiDialog.show();
                    break;
                case BIND_DEVICE:
                    // Only sent by TypeChoose after a match, once all other pending messages have
                    // been removed.
                    dealDevs(oneDevs);
                    break;


            }
        }
    };

    private boolean doFirstFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mContext = this;
        // Order matters: initValues reads the background of the view found in initViews, and
        // initListener attaches to dialogs created in initValues.
        initViews();
        initValues();
        initListener();
    }

    /**
     * init all views
     */
    private void initViews() {

        as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
        as_search_btn = (ImageView) findViewById(R.id.as_search_btn);
    }

    /**
     * init all objs
     */
    private void initValues() {
        // Fixed pattern with an explicit locale, so the stored time text does not depend on device
        // language settings.
        this.formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        serachSuccess = false;
        wifiUtils = new WifiUtils(mContext);
        loginDB = new LoginTokenDB(getApplicationContext());

        type = getIntent().getStringExtra("door_type");
        connectAp = new ConnectAp(this);
        conssid = WifiUtils.getCurrentSSID(mContext);
        bindSmartDialog = new BindSmartNoApDialog(mContext, type);
        onedev = new OneDev();
        oneDevs = new ArrayList<>();
        bindWifiDialog = new CheckWifiDialog(mContext);
        animationDrawable = (AnimationDrawable) as_search_btn.getBackground();
    }

    /**
     * init all listener
     */
    private void initListener() {
        as_back_ib.setOnClickListener(this);
        // isBind true copies six fields into the activity's onedev, shows progress, and starts the
        // WIFI_CONNECT_BACK step. isBind false closes the dialog and leaves. The parameter hides
        // the field, which is why the outer instance is named explicitly.
        bindSmartDialog.setBindSmartCallback(new BindSmartNoApCallBack() {
            @Override
            public void bindSmart(OneDev onedev, boolean isBind) {
                if (isBind) {
                    rHandler.sendEmptyMessage(SHOW_PROGRESS);
                    TSearchActivityNoAp.this.onedev.mac = onedev.mac;
                    TSearchActivityNoAp.this.onedev.type = onedev.type;
                    TSearchActivityNoAp.this.onedev.mac32 = onedev.mac32;
                    TSearchActivityNoAp.this.onedev.ismac32 = onedev.ismac32;
                    TSearchActivityNoAp.this.onedev.devname = onedev.devname;
                    TSearchActivityNoAp.this.onedev.ver = onedev.ver;

                    Message msg2 = new Message();
                    msg2.what = WIFI_CONNECT_BACK;
                    rHandler.sendMessage(msg2);
                } else {
                    if (bindSmartDialog.isShowing()) {
                        bindSmartDialog.cancelDialog();
                    }
                    goBackHome();
                }
            }
        });

        // The result flag is ignored; either outcome closes the dialog and returns to the
        // instructions page.
        bindWifiDialog.setOnSelectListenner(new CheckWifiDialog.onSelectListennner() {
            @Override
            public void onFinsh(boolean isWiFiSuccess) {

                bindWifiDialog.dismiss();
                goBackHome();

            }
        });


        bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                goBackHome();
            }
        });

        bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                if (bindSmartDialog.isShowing()) {
                    bindSmartDialog.cancelDialog();
                }
                goBackHome();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Search and animation restart on resume only while nothing has been matched.
        // checkNewDevice builds a scanner only when udpchecknew is null, so a resume during a
        // running scan does not start a second one.
        if (bindStatus == false) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            });
            startUdpCheckNewDevice();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindStatus = false;
        // Drops every pending rHandler message, including the 30-second stopSearch and any delayed
        // SEARCH_DEVICE, so none of them run after destruction.
        rHandler.removeCallbacksAndMessages(null);
        // Stops the scanner on a worker thread; this path leaves the reference set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (udpchecknew != null) {
                    LogTools.d(TAG, "停止查找设备信息=======------onDestroy ----===============");
                    udpchecknew.isneedcheck = false;
                    udpchecknew.stopCheck();
                }
            }
        }).start();
        serachSuccess = false;
        LogTools.d(TAG, "serachSuccess-----------------false = 372");
        LogTools.d(TAG, "--------关闭广播---------");
        if (bindSmartDialog != null) {
            if (bindSmartDialog.isShowing()) {
                bindSmartDialog.cancelDialog();
            }
        }

        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.as_back_ib:


                // Back button: stop the animation and scanner, then return to the instructions
                // page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                        }
                    }
                });
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (udpchecknew != null) {
                            LogTools.d(TAG, "停止查找设备信息=======------onDestroy ----===============");
                            udpchecknew.isneedcheck = false;
                            udpchecknew.stopCheck();
                        }
                    }
                }).start();

                goBackHome();
                break;

            default:
                break;
        }
    }

    /**
     * Method  show bind progress dialog
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            // Created lazily with a 5 × 30 × 1000 = 150000 ms (150 s) timeout, after which
            // onTimeOut is called. stopProgressDialog nulls the field, so the next show builds a
            // new dialog with a fresh timeout.
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 5 * 30 * 1000, this);
        }

        // Avoids showing a window for an activity that is already finishing.
        if (!TSearchActivityNoAp.this.isFinishing())
            cProgressDialog.show();
    }

    /**
     * Method
     *
     * @method stopProgressDialog
     */
    private void stopProgressDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        LogTools.d(TAG, "====================onTimeOut=====================");
        if (this != null && !TSearchActivityNoAp.this.isFinishing()) {//需要Activity不在释放状态
            if (bindSmartDialog.isShowing()) {
                bindSmartDialog.cancelDialog();
            }
        }

        /**停止进行查找设备*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (udpchecknew != null) {
                    LogTools.d(TAG, "停止查找设备信息=======----------===============");
                    udpchecknew.stopCheck();
                    udpchecknew.isneedcheck = false;
                    udpchecknew = null;
                }
            }
        }).start();
        ToastUtils.showToast(mContext, getString(R.string.apmode_time_out));
        goBackHome();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hardware back does the same cleanup as the back button, then still passes the key to the
        // superclass after goBackHome has called finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (udpchecknew != null) {
                        LogTools.d(TAG, "停止查找设备信息=======------onDestroy ----===============");
                        udpchecknew.isneedcheck = false;
                        udpchecknew.stopCheck();
                    }
                }
            }).start();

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
     * Method goBackHome
     *
     * @description return to the add device instructions page
     */
    private void goBackHome() {

        // CLEAR_TOP brings an existing instructions activity to the front and removes those above
        // it, and startTask 1 is passed along. This activity then finishes itself.
        Intent homeIntent = new Intent(mContext, ScanAddInstructionActivity.class);
        homeIntent.putExtra("startTask", 1);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();

    }


    /**
     * Returns the connected SSID without its surrounding quotes, so "\"Home\"" becomes "Home";
     * whenever the text contains any quote, the first and last characters are cut. When Wi-Fi is
     * off it turns Wi-Fi on and returns "".
     */
    public String getCurrentSSID() {
        WifiAdmin wifiadmin = new WifiAdmin(this);
        String conssid = "";
        if (PublicDefine.isWiFiConnect(this)) {
            conssid = wifiadmin.getWifiInfo().getSSID();

            if (conssid != null) {
                if (conssid.contains("\"")) {
                    conssid = conssid.substring(1, conssid.length() - 1);

                }

            }
        } else {
            Log.e("vst", "wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(this, true);
        }
        return conssid;
    }

    /**
     * getCurrentSSID turns Wi-Fi on if it is disconnected before the scan begins; the SSID values
     * read here do not affect the scan.
     */
    private void startUdpCheckNewDevice() {

        String conssid = getCurrentSSID();
        if (PublicDefine.isWiFiConnect(this)) {
            WifiAdmin wifiAdminTest = new WifiAdmin(mContext);
            String getSSID = wifiAdminTest.getWifiInfo().getSSID();
            if (getSSID.contains("\"")) {
                getSSID = getSSID.substring(1, getSSID.length() - 1);

            }
        }

        checkNewDevice();
    }

    CheckNewDevice udpchecknew;

    /**
     * The 30-second stopSearch is queued only when a new scanner is created. Each single-device
     * report moves to the UI thread and, while nothing is bound, queues SEARCH_DEVICE one second
     * later. A burst of reports therefore queues several messages, each of which filters the whole
     * current list, and the first match removes the rest through TypeChoose.
     */
    private void checkNewDevice() {
        oneDevs.clear();
        if (udpchecknew == null) {
            rHandler.sendEmptyMessageDelayed(stopSearch, 30 * 1000);
            udpchecknew = new CheckNewDevice(this, new CheckNewDevice.OnDeviceListener() {

                @Override
                public void onDeviceFound(List<OneDev> newdevs) {
                }

                @Override
                public void onOneDeviceFound(OneDev newdev) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onnewdev();
                        }
                    });
                }

                public void onnewdev() {
                    if (bindStatus == false) {
                        rHandler.sendEmptyMessageDelayed(SEARCH_DEVICE, 1000);
                    }
                }
            });
            udpchecknew.startCheck();
        }
    }

    /**
     * Maps type to a device code: LIGHT 32, PLUG 16, MQTT_PLUG -112, MQTT_LIGHT -96. For example,
     * with PLUG and found types 32 and 16, only the type 16 device is kept.
     */
    private void TypeChoose(ArrayList<OneDev> mList) {

        for (int i = 0; i < mList.size(); i++) {
            if (type.equals("LIGHT")) {
                if (mList.get(i).type == 32) {
                    oneDevs.add(mList.get(i));
                }
            } else if (type.equals("PLUG")) {
                if (mList.get(i).type == 16) {
                    oneDevs.add(mList.get(i));
                }
            } else if (type.equals("MQTT_PLUG")) {
                if (mList.get(i).type == -112) {
                    oneDevs.add(mList.get(i));
                }
            } else if (type.equals("MQTT_LIGHT")) {
                if (mList.get(i).type == -96) {
                    oneDevs.add(mList.get(i));
                }
            }
        }
        // On a match, bindStatus blocks further SEARCH_DEVICE messages. Clearing all pending
        // messages also cancels the 30-second stopSearch before BIND_DEVICE is queued.
        if (oneDevs.size() != 0) {
            bindStatus = true;
            rHandler.removeCallbacksAndMessages(null);

            rHandler.sendEmptyMessage(BIND_DEVICE);
            rHandler.removeMessages(stopSearch);

        }
    }

    /**
     * Shows the bind dialog with the filtered devices, then stops and drops the scanner and the
     * animation so the list no longer changes.
     */
    private void dealDevs(ArrayList<OneDev> mList) {

        boolean flagSearch = true;

        if (flagSearch) {
            bindSmartDialog.showDialog(mList, type);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (udpchecknew != null) {
                        udpchecknew.stopCheck();
                        udpchecknew.isneedcheck = false;
                        udpchecknew = null;
                    }
                }
            }).start();

            if (animationDrawable != null) {
                animationDrawable.stop();
            }

        }


    }

    /**
     * Refreshes the bind dialog's list in place without reopening it.
     */
    private void updateDevs(ArrayList<OneDev> mList) {
        bindSmartDialog.updateDialog(mList);
    }

    /**
     * Guard against two uploads at once. It is cleared before each failure retry and after a 200
     * reply.
     */
    private boolean isUploadToServiceing = false;

    /**
     * Registers the device with the cloud service: picks a model code, builds a uid, chooses the
     * plain or v2 endpoint and parameter form by type, and posts. The reply either records the
     * device locally or reports a failure, and then returns to the instructions page.
     */
    private void uploadToService(final String devname, final long mac, final byte type, final byte ver, final String mac32) {
        String conssid = getCurrentSSID();
        if (PublicDefine.isWiFiConnect(this)) {
            WifiAdmin wifiAdminTest = new WifiAdmin(mContext);
            String getSSID = wifiAdminTest.getWifiInfo().getSSID();
            if (getSSID.contains("\"")) {
                getSSID = getSSID.substring(1, getSSID.length() - 1);

            }
        }
        if (isUploadToServiceing) {
            return;
        }
        isUploadToServiceing = true;

        // A device with neither a numeric mac nor a mac32 cannot be identified, and type 0 is
        // rejected; both return before any request is made.
        if (("" + mac).equals("0")) {
            if ("".equals(mac32)) {
                return;
            }
        }
        if (("" + type).equals("0")) {
            return;
        }

        String nowName = devname;

        // The auth token comes from the login database, looked up by the saved account name. The
        // user id comes from shared preferences.
        String accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");
        loginDB.open();
        final String authkey = loginDB.getLastLoginToken("dralenex", accountName);
        loginDB.close();
        final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        final String deviceName = nowName;
        String add_url = "https://api.devicecloud.example/device/add";

        // Model code sent to the server for each type, with "D1" used when the type is not listed.
        String types = "D1";
        if (type == 32) {
            types = "B1";
        } else if (type == 16) {
            types = "S1";
        } else if (type == 80) {
            types = "C1";
        } else if (type == 67) {
            types = "D1";
        } else if (type == -112) {
            types = "WS01";
        } else if (type == -96) {
            types = "WL01";
        }

        // uid is mac#type#ver in decimal. For example, mac 123456, type 32 and ver 3 give
        // "123456#32#3", and byte type -112 prints as "-112".
        String rParams;
        final String uid;
        if (type == 67) {
            // A type 67 device reporting only a mac32 is sent by mac32 to the v2 endpoint;
            // otherwise the numeric mac and the first endpoint are used.
            if (mac == 0 && !"".equals(mac32)) {
                uid = mac32 + "#" + type + "#" + ver;
                add_url = "https://api.devicecloud.example/device/v2/add";
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(authkey, userid, deviceName, uid, "abcdef", types, userid);
            } else {
                uid = mac + "#" + type + "#" + ver;
                rParams = ParamsForm.getAddDeviceSmartBellParams(authkey, userid, deviceName, uid, "abcdef", types, userid);
            }
        } else if (type == 32) {
            uid = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddDeviceParams(authkey, userid, deviceName, uid, "abcdef", types, "");
        } else if (type == 16) {
            uid = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddDeviceParams(authkey, userid, deviceName, uid, "abcdef", types, "");
        } else if (type == -112 || type == -96) {
            // The two MQTT types go to the v2 endpoint with the newer login auth key and onedev's
            // device id in place of the uid.
            uid = mac + "#" + type + "#" + ver;
            add_url = "https://api.devicecloud.example/device/v2/add";
            rParams = ParamsForm.getAddV2DeviceSmartMQTTParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, deviceName, onedev.getDeviceID(), onedev.getDeviceID(), types);
            Log.d(TAG, "添加单品参数");
        } else {
            uid = mac + "#" + type + "#" + ver;
            rParams = ParamsForm.getAddDeviceSmartBellParams(authkey, userid, deviceName, uid, "abcdef", types, userid);
        }
        OkHttpHelper.getInstance().post(add_url, rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                // Failure retries the same upload every 3 seconds as long as the activity is not
                // finishing.
                rHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TSearchActivityNoAp.this.isFinishing()) {
                            isUploadToServiceing = false;
                            uploadToService(devname, mac, type, ver, mac32);
                        }
                    }
                }, 3000);
            }

            @Override
            public void onResponse(int status, String response) {
                switch (status) {
                    case 200:
                        try {
                            // A reply without device_mark, or one that does not parse, is ignored
                            // and the bind still counts as successful.
                            JSONObject object = new JSONObject(response);
                            String device_mark = object.getString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
                        } catch (Exception e) {
                            e.toString();
                        }

                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        String userName = LoginData.getUserInfoPwdShare(TSearchActivityNoAp.this, "username");
                        String password = LoginData.getUserInfoPwdShare(TSearchActivityNoAp.this, "userpwd");
                        // The saved app login name and password are attached to the device record
                        // before it is written locally.
                        onedev.setCameraUserName(userName);
                        onedev.setCameraPassWord(password);

                        // The device is added to the local database only when no device with its
                        // name exists there yet.
                        if (!onedev.checkSameName(mContext, onedev.devname))
                            onedev.addToDatabase(mContext);
                        // Maps the uid to the owning user id in preferences, and records the bind
                        // time keyed by the decimal mac.
                        MySharedPreferenceUtil.putString(mContext, uid, userid);

                        String currentTime = formatInsertTime.format(System.currentTimeMillis());
                        MyDBUtils.getDbUtils(mContext).forInsertTime("" + mac, currentTime);

                        ToastUtils.showToast(mContext, getString(R.string.userset_binding_suecss));
                        goBackHome();
                        isUploadToServiceing = false;
                        break;

                    // 403 adds the device locally as success does, but shows no message and leaves
                    // the uid mapping and bind time unset.
                    case 403:
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        if (!onedev.checkSameName(mContext, onedev.devname))
                            onedev.addToDatabase(mContext);
                        goBackHome();
                        break;
                    // 400 and any other status show a network failure message and leave without
                    // storing the device.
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
