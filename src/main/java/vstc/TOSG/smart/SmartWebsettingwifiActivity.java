/*
 * Shows a device's setup web page in a WebView while a native web service, started on a background
 * thread, waits for the device to report a query of the form did, type and pass. When a query
 * arrives it is parsed into a OneDev record and, unless SmartDeviceManager already knows that did,
 * messages go to typeCheckHandler: 3 shows the loading dialog, then 1 registers the device after
 * two seconds and retries every five seconds on failure. A successful registration posts 2, which
 * opens ShowCheckNewDevActivity with the collected devices and closes this screen. Every exit goes
 * through finish, which stops the web service; back navigation first steps back through the page
 * history.
 */
package vstc.TOSG.smart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import java.util.ArrayList;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.apconnection.NewWifiReceiver;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.common.LoadingDialog;

public class SmartWebsettingwifiActivity extends GlobalActivity implements View.OnClickListener {

    private WebView af_webview;
    private RelativeLayout af_back_relative;
    private TextView af_title_tv;
    private Context mContext;

    /**
     * Loaded into the WebView by initValues once the views exist.
     */
    private String faqUrl = "http://192.168.4.1";

    private LoadingDialog loadingDialog = null;
    /**
     * Each accepted query appends one record here; the whole list is handed to the next screen
     * under the "Listview" extra.
     */
    private ArrayList<OneDev> devs = new ArrayList<OneDev>();
    /**
     * Read from the "door_type" extra in onCreate; initViews calls equals on it, so the launching
     * intent is expected to supply it.
     */
    private String type;
    /**
     * Created on first use by wifiReceiverOp, so the same instance is registered and later
     * unregistered.
     */
    protected NewWifiReceiver wifiReceiver = null;

    /**
     * Created on the main thread, so work posted here from the web service callback or the
     * registration listener runs there. Codes: 1 registers a device, 2 moves on after success, 3
     * shows the loading dialog.
     */
    private Handler typeCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    final String did = msg.getData().getString("did");
                    final String type = msg.getData().getString("type");
                    LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---typeCheckHandler---1---did=" + did);
                    LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---typeCheckHandler---1---type=" + type);
                    // Turns the manager's listener on before adding; onDestroy turns it off again.
                    SmartDeviceManager.getInstance().openListener(true);
                    // The result arrives in the listener: on failure it re-posts message 1 with
                    // the same did and type after 5000 ms, so registration repeats until it
                    // succeeds or onDestroy clears pending messages; on success it posts message 2
                    // carrying the type.
                    SmartDevice one = SmartDeviceManager.getInstance().addSmartDevice(did, type, "", did,
                            new NativeCaller.AddSmartDeviceListener() {
                                @Override
                                public void addSmartDevice(boolean bSuccess, String device_id, String mqtt_address) {
                                    LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---checkNetwork---success=" + bSuccess);
                                    if (!bSuccess) {
                                        Message message = new Message();
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("did", did);
                                        bundle1.putString("type", type);
                                        message.setData(bundle1);
                                        message.what = 1;
                                        typeCheckHandler.sendMessageDelayed(message, 5000);
                                    } else {
                                        Message message1 = new Message();
                                        Bundle bundle21 = new Bundle();
                                        bundle21.putString("type",type);
                                        message1.setData(bundle21);
                                        message1.what = 2;
                                        typeCheckHandler.sendMessage(message1);
                                    }
                                }
                            });
                    // A null result means the manager did not create the device, so the screen
                    // closes instead of waiting for the listener.
                    if (one == null)
                    {
                        finish();
                    }
                    break;
                case 2:
                    if (loadingDialog != null) {
                        loadingDialog.cancelDialog();
                    }
                    // The type string becomes a numeric extra: "WS01" gives -112 and "WL01" gives
                    // -96, matching the values set on OneDev; any other type sends no "type"
                    // extra.
                    String type1 = msg.getData().getString("type");
                    LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---typeCheckHandler---2---type1=" + type1);
                    Intent intent = new Intent(SmartWebsettingwifiActivity.this, ShowCheckNewDevActivity.class);
                    intent.putExtra("Listview", devs);
                    if(type1.equals("WS01")) {
                        intent.putExtra("type",-112);
                    }else if (type1.equals("WL01")) {
                        intent.putExtra("type",-96);
                    }
                    startActivity(intent);
                    finish();
                    break;
                case 3:
                    // The isShowing check keeps a repeated message 3 from showing the dialog
                    // twice.
                    if(loadingDialog != null && !loadingDialog.isShowing()){
                        loadingDialog.showDialog();
                    }
                    break;
            }
        }
    };

    /**
     * initViews must run before initValues, which configures the WebView that initViews looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        this.mContext = this;
        type = getIntent().getStringExtra("door_type");
        initViews();
        initValues();
        initListener();
    }

    // Hides the password value of a "did=...&type=...&pass=..." query before it is logged
    private static String hidePassword(String query) {
        if (query == null) {
            return null;
        }
        return query.replaceAll("pass=[^&]*", "pass=***");
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        // 标题栏
        af_back_relative = (RelativeLayout) findViewById(R.id.af_back_relative);

        af_title_tv = (TextView) findViewById(R.id.af_title_tv);

        // Only these two door types replace the title text; any other value keeps the layout's own
        // title.
        if(type.equals("MQTT_LIGHT") || type.equals("MQTT_PLUG")){
            af_title_tv.setText(getResources().getString(R.string.cameraset_setwifibtn));
        }

        // 展示内容
        af_webview = (WebView) findViewById(R.id.af_webview);

        // startWebService is started on a separate thread named "WebThread"; UI work triggered by
        // its callback is handed to typeCheckHandler as messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.startWebService(new NativeCaller.WebServiceListener() {
                    @Override
                    public void handleMessage(String query, String body) {
                        LogTools.smart("query"+hidePassword(query));
                        LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---initViews---handleMessage---query=" + hidePassword(query));
                        // The service is stopped as soon as a query is received, before it is
                        // parsed.
                        NativeCaller.stopWebService();
                        OneDev one = new OneDev();
                        one.ver = 0;
                        try {
                            // Fields are taken by position, so the order must be did, type, pass.
                            // For "did=A1B2&type=WS01&pass=x", did is "A1B2", type is "WS01" and
                            // mac becomes 41394 (A1B2 in base 16). Fewer than three parts or a
                            // non-hex did throws, and the catch below drops the query without
                            // adding a device.
                            String[] pp= query.split("&");
                            String did = pp[0].replace("did=", "");
                            System.out.print("did***"+did);
                            String type = pp[1].replace("type=", "");
                            System.out.print("type***"+type);
                            String pwd = pp[2].replace("pass=", "");
                            System.out.print("pwd***");

                            // For any type other than these two, one.type keeps its default value.
                            if(type.equals("WS01")) {
                                one.type = -112;
                            }else if (type.equals("WL01")) {
                                one.type = -96;
                            }
                            LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---initViews---handleMessage---did=" + did);
                            one.mac = Long.parseLong(did,16);
                            LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---initViews---handleMessage---one.type=" + one.type);
                            LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---initViews---handleMessage---one.mac=" + one.mac);

                            // A did the manager already holds only produces a toast; nothing is
                            // added or registered.
                            SmartDevice smartDevice = SmartDeviceManager.getInstance().getSmartDevice(did);
                            if(smartDevice != null)
                            {
                                ToastUtils.showToast(SmartWebsettingwifiActivity.this,getResources().getString(R.string.device_exists));
                            }else{
                                devs.add(one);
                                // Shows the dialog at once; the registration message follows 2000
                                // ms later.
                                typeCheckHandler.sendEmptyMessage(3);
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("did", did);
                                bundle.putString("type", type);
                                message.setData(bundle);
                                message.what = 1;
                                typeCheckHandler.sendMessageDelayed(message, 2000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, "WebThread").start();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        getIntent();
        // The dialog is shown on creation, dismissed when the page finishes loading, shown again
        // by message 3 and cancelled by message 2.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showDialog();
        LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---initViews---showDialog");
        af_webview.getSettings().setJavaScriptEnabled(true);
        af_webview.loadUrl(faqUrl);
        af_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---initViews---af_webview.onProgressChanged---newProgress=" + newProgress);
                // A progress value of 100 means the page has finished loading, so the dialog is
                // cancelled then.
                if (newProgress == 100) {
                    loadingDialog.cancelDialog();
                }
            }
        });
        af_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.certificate_caution);
                builder.setMessage(R.string.certificate);
                builder.setPositiveButton(getResources().getString(R.string.certificate_continue), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        handler.cancel();
                    }
                });
                AlertDialog pDialog = builder.create();
                pDialog.show();
            }
        });
    }


    /**
     * true registers the receiver for Wi-Fi and connectivity broadcasts, reporting to wifiHandler;
     * false unregisters it. Any exception is swallowed, including the one Android throws when an
     * unregistered receiver is unregistered.
     */
    public void wifiReceiverOp(boolean op) {
        if (wifiHandler != null) {
            try {
                if (wifiReceiver == null) {
                    wifiReceiver = new NewWifiReceiver(wifiHandler);
                }
                if (op) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
                    filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
                    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
                    filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(wifiReceiver, filter);
                } else
                    unregisterReceiver(wifiReceiver);
            }
            catch (Exception e) {

            }
        }
    }

    private void initListener() {


        af_back_relative.setOnClickListener(this);
    }


    /**
     * Receives codes from NewWifiReceiver; 103 is only logged, and 110 unregisters the receiver
     * through wifiReceiverOp(false). The override runs the default dispatch before the switch.
     */
    protected Handler wifiHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 103:
                    Log.d("wifi", "wifi认证错误");
                    break;
                case 110:
                    Log.d("wifi", "wifi连接成功");
                    wifiReceiverOp(false);
                    break;
            }
        }
    };

    @Override
    public void finish() {
        LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---finish");
        NativeCaller.stopWebService();
        super.finish();
    }


    @Override
    protected void onDestroy() {
        loadingDialog = null;
        typeCheckHandler.removeCallbacksAndMessages(null);
        SmartDeviceManager.getInstance().openListener(false);
        if (af_webview != null && af_webview.canGoBack()) {
            af_webview.goBack();
        } else if (af_webview != null) {
            af_webview = null;
        }
        LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && af_webview != null && af_webview.canGoBack()) {
            af_webview.goBack();
            return true;
        } else if (af_webview != null) {
            af_webview = null;
        }
        LogTools.saveLog("DEVICE_ADD_MQTT","SmartWebsettingwifiActivity---onDestroy");
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.af_back_relative:
                if (af_webview != null && af_webview.canGoBack()) {
                    af_webview.goBack();
                } else {
                    if (af_webview != null)
                        af_webview = null;
                    finish();

                }
                break;

            default:
                break;
        }

    }
}
