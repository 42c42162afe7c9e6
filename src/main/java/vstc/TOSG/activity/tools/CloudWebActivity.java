/*
 * Hosts a cloud-storage purchase web page in an X5 WebView and turns the page's script calls into
 * native screens, payments and device activation. onCreate reads the caller's extras and builds a
 * page URL from the user, device, auth key and flags for installed payment apps. It then
 * configures the WebView and loads that URL. The JsInterface bridge reports codes that open other
 * web screens, the order history or a payment activity, or activate the device. Payment activities
 * are started for a result, and a successful result leads to activation and/or a reload that runs
 * initData again. Device activation sends a native CGI message and resends it a limited number of
 * times when BridgeService reports failure.
 */
package vstc.TOSG.activity.tools;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.activity.CloudStorageActivity;
import vstc.TOSG.activity.CloudStoragePayActivity;
import vstc.TOSG.bean.results.JsPayParams;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.mk.data.MqttPushInfo;
import vstc.TOSG.mk.data.source.Injection;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.PackUtils;
import vstc.TOSG.utils.PayUtils;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.pay.GoogleCheckUtils;
import vstc.TOSG.utils.pay.GooglePay;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.BuyCloudDialog;
import vstc.TOSG.widgets.recordsliderview.utils.DialogUtils;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;
import vstc.TOSG.widgets.recordsliderview.utils.tools.JsInterface;

import vstc2.nativecaller.NativeCaller;

/**
 * @Description (选项：云存储)
 */

public class CloudWebActivity extends FragmentActivity {

    /**
     * When false, onDestroy sends the CloudStorageActivity.VIDEORECIVER_ACTION broadcast; initData
     * reads it from the "web" extra, which defaults to true when absent.
     */
    private boolean isFromWeb = true;


    private WebView mWebView;

    /**
     * Static, so the user id of the most recently initialised instance is visible class-wide;
     * initData also copies it into PayUtils.USERID.
     */
    public static String userid;

    private String uid, pwd;

    private String lan = "";

    /**
     * Request code for the pay screen opened from the page's transaction_fee message;
     * onActivityResult only reloads the page for it.
     */
    private static int TOPAY_REQUEST_CODE = 0X1111;

    /**
     * Counts failed activation replies across every lauchDevice call in this instance and is never
     * reset. After the first send, failures 1 and 2 each trigger a resend and failure 3 does not,
     * so at most two resends happen per activity.
     */
    private int activateDeviceTime = 0;

    private Context mContext;

    private TextView tv_title;

    /**
     * Loading dialog shown by initData and dismissed by hideDialog when a page finishes or the
     * activity is destroyed.
     */
    private ProgressDialog dismissCustomDialog;

    private String authkey;

    private String googleToken;

    private ViewGroup mViewParent;

    /**
     * Built only when a push task is flagged for this uid; onPageFinished shows it after every
     * finished page.
     */
    private BuyCloudDialog mBuyCloudDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTools.print("--------------onCreate");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cloud_web);
        // initView must run first, because initData ends in initWeb, which uses mWebView and
        // tv_title.
        initView();
        initData();
        internationalInit();
        setListenner();
    }

    public void initView() {
        LogTools.print("---------initView");
        mContext = CloudWebActivity.this;
        mWebView = (WebView) findViewById(R.id.webView1);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    public void initData() {
        LogTools.print("--------------------------initData");
        // Each call, including reloads through reloadH5, shows a new loading dialog and replaces
        // the reference to the previous one.
        dismissCustomDialog = DialogUtils.showCustomDialog(this, "");
        userid = getIntent().getStringExtra("userid");
        PayUtils.USERID = userid;
        authkey = getIntent().getStringExtra("authkey");
        isFromWeb = getIntent().getBooleanExtra("web", true);
        uid = getIntent().getStringExtra("uid");
        pwd = getIntent().getStringExtra("pwd");
        lan = LanguageUtil.getCurrent();
        // ALI becomes 1 if either package is installed, and WX becomes 1 if its check passes. Both
        // are sent as query parameters in links. The fields are never reset to 0, so a reload
        // keeps a 1.
        if (PackUtils.checkPackage2(this, PackUtils.ALI) || PackUtils.checkPackage2(this, PackUtils.ALI2)) {
            ALI = 1;
        }

        if (PackUtils.isWeixinAvilible(this, false)) {
            WX = 1;
        }
        // The page URL needs both credentials, so the activity is closed when either extra is
        // missing.
        if (userid == null || authkey == null) {
            this.finish();
        }

        // A flagged push task for this device produces a dialog showing the camera name and the
        // task's expiration time; its listener cancels it whatever status it reports.
        if (Injection.provideTasksManager().getMqttPushTaskNotify(uid)) {
            MqttPushInfo mMqttPushInfo = Injection.provideTasksManager().getMqttPushTask(uid);
            mBuyCloudDialog = new BuyCloudDialog(this, LocalCameraData.getCameraName(uid), mMqttPushInfo.getExpirationTime());
            mBuyCloudDialog.setOnSelectListenner(new BuyCloudDialog.onSelectListennner() {
                @Override
                public void onFinsh(int status) {
                    if (mBuyCloudDialog != null) {
                        mBuyCloudDialog.cancelDialog();
                    }
                }
            });
        }


        // links holds the routed base URL without the oemid suffix: initWeb appends that suffix
        // only when loading, and check() requests links unchanged.
        links = OkHttpHelper.route("https://payment.vendor.example/html5?userid=" + userid + "&uid=" + uid + "&authkey=" + authkey + "&ALI=" + ALI + "&WX=" + WX);
        initWeb();
    }


    private String links;

    private int ALI = 0;// 支付宝支付APP
    private int WX = 0;// 微信支付APP

    /**
     * 日志中隐藏 authkey
     */
    private String hideAuthkey(String text) {
        // With an empty target, String.replace would insert the mask between every character, so
        // text is returned unchanged when authkey is empty or null.
        if (text == null || authkey == null || authkey.isEmpty()) {
            return text;
        }
        return text.replace(authkey, "***");
    }

    /**
     * Sends a GET to links on ThreadUtils' single thread, with the current language header and
     * 8-second connect and read timeouts. It calls onSuccess("") only for HTTP 200 and onFailed(0,
     * "") for any other status. An exception is only printed, so the callback hears nothing. The
     * reader and connection are closed in finally on every path.
     */
    private void check(final RxCallBack<String> rxCallBack) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                BufferedReader reader = null;

                try {
                    URL url = new URL(links);
                    LogTools.saveLog("CloudWebActivity", "check---run---links=" + hideAuthkey(links));
                    connection = (HttpURLConnection) url.openConnection();  //获取链接
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("accept-language", LanguageUtil.getCurrent());
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();

                    reader = new BufferedReader(new InputStreamReader(in));
                    LogTools.saveLog("CloudWebActivity", "check---run---reader=" + reader);
                    StringBuilder response = new StringBuilder();
                    String line;//获取响应
                    // The body is read to its end and discarded; only the status code decides the
                    // outcome.
                    while ((line = reader.readLine()) != null) {
                        // 读完响应内容，不做处理
                    }
                    // By this point the response has been received, so getResponseCode returns the
                    // status of this same request without a new round trip.
                    if (connection.getResponseCode() == 200) {
                        rxCallBack.onSuccess("");
                    } else {
                        rxCallBack.onFailed(0, "");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });

    }

    private void initWeb() {
        // Configures the WebView, binds the JS bridge, installs the navigation and chrome clients,
        // then loads links with "&oemid=TOSG" appended. Because initData calls it, every reload
        // repeats this whole setup on the same WebView.
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);

        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("WebViewcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(this.getDir("WebViewbases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("WebViewgeolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        JsInterface jsInterface = new JsInterface();
        // Page scripts reach the bridge under the global name "JsInterface"; setWebListenner
        // attaches its listeners before loadUrl runs.
        mWebView.addJavascriptInterface(jsInterface, "JsInterface");


        setWebListenner(jsInterface);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

                LogTools.saveLog("CloudWebActivity", "initWeb---WebViewClient---onPageStarted---url=" + hideAuthkey(s));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {

                LogTools.saveLog("CloudWebActivity", "initWeb---WebViewClient---shouldOverrideUrlLoading---url=" + hideAuthkey(s));
                // Any URL not starting with "http" (https also matches), such as a tel: link, is
                // handed to the system as an ACTION_VIEW intent. If no app handles it, the
                // exception is printed and the navigation still counts as handled.
                if (s != null && !s.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // http(s) links load in this WebView, so they enter the back history that
                // onKeyDown walks.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LogTools.saveLog("CloudWebActivity", "initWeb---WebViewClient---onPageFinished---url=" + hideAuthkey(s));
                // The loading dialog closes at the first finished page; later calls find it
                // already dismissed.
                hideDialog();
                if (mBuyCloudDialog != null) {
                    // Posts the dialog display to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBuyCloudDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                LogTools.saveLog("CloudWebActivity", "initWeb---WebViewClient---onReceivedError---errorCod2:" + webResourceError.getErrorCode() + "---------description2:" + webResourceError.getDescription());
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {


            View myNormalView;
            View myVideoView;
            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);

                LogTools.print("WebChromeClient.title:" + s);
                LogTools.saveLog("CloudWebActivity", "initWeb---WebChromeClient---onReceivedTitle---title=" + s);
                // The page's title becomes the header text.
                tv_title.setText(s);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                LogTools.saveLog("CloudWebActivity", "initWeb---WebChromeClient---onJsConfirm");
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // Only logs; the callback is not kept and no view is attached.
                LogTools.saveLog("CloudWebActivity", "initWeb---WebChromeClient---onShowCustomView");

            }


            @Override
            public void onHideCustomView() {
                LogTools.saveLog("CloudWebActivity", "initWeb---WebChromeClient---onHideCustomView");
            }


            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                LogTools.saveLog("CloudWebActivity", "initWeb---WebChromeClient---onJsAlert");
                return super.onJsAlert(null, s, s1, jsResult);
            }
        });


        LogTools.saveLog("CloudWebActivity", "initWeb---loadUrl---links=" + hideAuthkey(links));

        Map<String, String> extraHeaders = new HashMap<>();
        // Same language header as check(), so both requests ask the server for the same locale.
        extraHeaders.put("accept-language", LanguageUtil.getCurrent());
        mWebView.loadUrl(links + "&oemid=TOSG", extraHeaders);
        LogTools.print("内购链接：" + hideAuthkey(links) + "&oemid=TOSG");

        // createInstance must come before getInstance; sync then writes the WebView's cookies to
        // storage.
        CookieSyncManager.createInstance(this);

        CookieSyncManager.getInstance().sync();

    }

    private void setWebListenner(JsInterface jsInterface) {

        // Dispatches the bridge's coded messages. SEEMORE and CLOUDDETAIL open CommentWebActivity
        // through gotoWeb, and ORDERRECORD opens CloudReNewsActivity with the message's "url".
        // TOTRYOUT activates the device and reloads the page, and TOPAYMENT goes to
        // toPaymentAction. Any other code is ignored.
        jsInterface.setJsonBeanRxOnFinishListenner(new RxOnFinishListenner<JsonBean>() {
            @Override
            public void onFinish(JsonBean json) {
                LogTools.saveLog("CloudWebActivity", "setWebListenner---RxOnFinishListenner---onFinish---code=" + json.getCode());

                if (json.getCode() == JsInterface.SEEMORE_CODE) {
                    gotoWeb(json.getJson());
                } else if (json.getCode() == JsInterface.CLOUDDETAIL_CODE) {
                    gotoWeb(json.getJson());
                } else if (json.getCode() == JsInterface.ORDERRECORD_CODE) {
                    startActivity(new Intent(CloudWebActivity.this, CloudReNewsActivity.class).putExtra("url", JSONUtils.getString(json.getJson(), "url")));
                } else if (json.getCode() == JsInterface.TOTRYOUT_CODE) {
                    toTryOutAction(json);
                } else if (json.getCode() == JsInterface.TOPAYMENT_CODE) {
                    toPaymentAction(json);
                }
            }
        });

        // Second channel: a raw payment JSON string. It acts only when the text contains
        // "transaction_fee", parses as JSON and has an "id"; otherwise nothing happens.
        jsInterface.setListenner(new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String s) {
                LogTools.saveLog("CloudWebActivity", "setWebListenner---RxOnFinishListenner---onFinish---payJson=" + s);
                JSONObject jsonObject = null;
                if (s != null) {
                    if (s.contains("transaction_fee")) {
                        try {
                            jsonObject = new JSONObject(s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null && jsonObject.has("id")) {
                            String orderId = JSONUtils.getString(jsonObject, "id");
                            String title = "";
                            if (jsonObject.has("title")) {
                                title = JSONUtils.getString(jsonObject, "title");
                            }
                            JsPayParams jsPayParams = new JsPayParams();
                            jsPayParams.setIap("true");
                            jsPayParams.setOrderId(orderId);

                            String transaction_fee = JSONUtils.getString(jsonObject, "transaction_fee");
                            // The fee is parsed as a float and cast to int below, which drops the
                            // fraction: "12.5" becomes a price of 12.
                            float price = Float.valueOf(transaction_fee);

                            // A zero fee opens no pay screen.
                            if (price != 0) {
                                jsPayParams.setPrice((int) price);
                                jsPayParams.setTitle(title);
                                // The uid is left empty here; the Google path instead passes the
                                // device uid as a separate extra.
                                jsPayParams.setUid("");

                                Intent intent = new Intent(CloudWebActivity.this.mContext, CloudStoragePayActivity.class);
                                intent.putExtra("info", jsPayParams);
                                LogTools.saveLog("CloudWebActivity", "gotoWeb---startActivity---CloudStoragePayActivity");
                                startActivityForResult(intent, TOPAY_REQUEST_CODE);
                            }

                        }

                    }
                }

            }
        });
    }

    public void setListenner() {
        LogTools.print("---------setListenner");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CloudWebActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it steps back through web history while there is any,
        // otherwise it closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideDialog() {
        // Guards make repeated calls harmless once the dialog is gone or was never created.
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        LogTools.print("--------------onDestroy");
        if (mWebView != null) {
            mWebView.destroy();
        }
        LogTools.saveLog("CloudWebActivity", "onDestroy");
        hideDialog();
        // Sent only when the "web" extra was false.
        if (!isFromWeb)
            sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
        super.onDestroy();
    }

    private void sendMsg2Device() {
        // Sends the set_update_push_user CGI command to device uid over the native channel, using
        // pwd for both loginpas and pwd. The reply arrives through the
        // BridgeService.UpdatePushUser callback registered in lauchDevice.
        NativeCaller.TransferMessage(uid, "set_update_push_user.cgi?" + "loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void toPaymentAction(JsonBean info) {
        // A plain substring test on the raw JSON: unless it contains both "orderId" and "price",
        // the message is treated as an activation request.
        if (info.getJson().contains("orderId") && info.getJson().contains("price")) {
            JsPayParams param = new Gson().fromJson(info.getJson(), JsPayParams.class);

            // Gson leaves a field null when its key is absent; if orderId, productId or title is
            // missing, a connect_server_failed toast is shown and nothing else happens.
            if (param == null || param.getOrderId() == null || param.getProductId() == null || param.getTitle() == null) {
                ToastUtils.showInThread(mContext, getResources().getString(R.string.connect_server_failed));
                return;
            }

            // Only devices that pass PackUtils.isGoogle continue to the pay screen; the rest get a
            // toast.
            if (PackUtils.isGoogle(mContext) && param.getProductId() != null) {
                param.setType("renew"); // 标记为续费
                toGooglePay(param, true);
            } else {
                ToastUtils.showInThread(CloudWebActivity.this, "GooglePlay " + getResources().getString(R.string.software_uninstaned));
            }
        } else {
            lauchDevice();
        }
    }

    private void toTryOutAction(JsonBean info) {
        // The reload starts at once and does not wait for the activation reply.
        lauchDevice();
        reloadH5();
    }

    /**
     * @title 去h5界面
     */
    private void gotoWeb(String json) {
        // A cheap substring test comes first, then the parsed "url" must exist and start with
        // "http" before CommentWebActivity opens.
        if (!json.contains("url")) {
            return;
        }
        if (JSONUtils.getString(json, "url") == null || !JSONUtils.getString(json, "url").startsWith("http")) {
            return;
        }
        LogTools.saveLog("CloudWebActivity", "gotoWeb---startActivity---CommentWebActivity---s=" + json);
        startActivity(new Intent(CloudWebActivity.this, CommentWebActivity.class).putExtra("url", JSONUtils.getString(json, "url")));
    }

    /**
     * @title 激活设备
     */
    private void lauchDevice() {
        // Replaces any callback previously registered on BridgeService, then sends the command
        // once; each reported failure resends while activateDeviceTime stays below 3.
        BridgeService.setmUpdatePushUser(new BridgeService.UpdatePushUser() {
            @Override
            public void onFinish() {
                LogTools.print("激活成功");
            }

            @Override
            public void onFailed() {
                LogTools.print("激活失败，重新激活");
                activateDeviceTime++;
                if (activateDeviceTime < 3) { // 最多激活设备三次
                    sendMsg2Device();
                }
            }
        });
        sendMsg2Device();
    }

    /**
     * @title 刷新h5
     */
    private void reloadH5() {
        LogTools.print("-----刷新网页----");
        // Reloads by running initData again: it re-reads the extras, rebuilds links and possibly
        // the buy dialog, and calls initWeb, which loads the page anew.
        initData();
        LogTools.print("----刷新网页-----");
    }

    /**
     * @title 国际化，初始化Google支付
     */
    private void internationalInit() {
        LogTools.print("---------internationalInit");
        // Starts the GooglePay setup when the activity is created, before any payment request can
        // arrive.
        GooglePay.getIns(mContext).startSetup();
    }

    /**
     * Request code for the Google-path pay screen; onActivityResult handles both success and
     * cancellation for it.
     */
    static final int GG_REQUEST = 4098;

    private void toGooglePay(JsPayParams jsPayParams, boolean isTryOut) {

        // Only when GoogleCheckUtils.isGooglePhone passes does the pay screen open, receiving the
        // device, auth key, user id and isweb flag as extras; otherwise a toast is shown.
        if (GoogleCheckUtils.isGooglePhone(this)) {
            Intent intent = new Intent(mContext, CloudStoragePayActivity.class);
            intent.putExtra("isGoogle", true);
            intent.putExtra("info", jsPayParams);
            intent.putExtra("uid", uid);
            intent.putExtra("authkey", authkey);
            intent.putExtra("userid", userid);
            intent.putExtra("isweb", true);
            LogTools.print("-----------toGooglePay:1");
            startActivityForResult(intent, GG_REQUEST);

        } else {
            ToastUtils.showInThread(CloudWebActivity.this, getResources().getString(R.string.software_uninstaned));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogTools.saveLog("CloudWebActivity", "onActivityResult---requestCode=" + requestCode);
        LogTools.saveLog("CloudWebActivity", "onActivityResult---resultCode=" + resultCode);
        LogTools.saveLog("CloudWebActivity", "onActivityResult---data=" + data);
        // Dispatch on the result pair. TOPAY plus PAYSUEECSS reloads the page, and GG_REQUEST plus
        // PAYSUEECSS activates the device and then reloads. GG_REQUEST with 0 (the value of
        // Activity.RESULT_CANCELED) shows the payment-failure toast. Any other combination is
        // ignored.
        if (requestCode == TOPAY_REQUEST_CODE && resultCode == CloudStoragePayActivity.PAYSUEECSS) {
            LogTools.saveLog("CloudWebActivity", "onActivityResult---TOPAY_REQUEST_CODE");
            reloadH5();
        } else if (requestCode == GG_REQUEST && resultCode == CloudStoragePayActivity.PAYSUEECSS) {// 购买成功--》激活设备--》刷新h5
            lauchDevice();
            reloadH5();
        } else if (requestCode == GG_REQUEST && resultCode == 0) {// 购买失败
            ToastUtils.showToast(mContext, getResources().getString(R.string.cloud_pay_failure));
        }
    }

    private String[] skuList = {"7_qiniu_na0_1", "30_qiniu_as0_6", "7_qiniu_as0_6", "30_qiniu_as0_1", "7_qiniu_as0_1", "7_qiniu_as0", "7_qiniu_na0", "30_qiniu_as0_12", "30_qiniu_na0_12", "7_qiniu_as0_12", "7_qiniu_na0_12"};
}
