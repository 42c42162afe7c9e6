/*
 * Shows the web page named by the "url" intent extra in a WebView and turns payment requests from
 * the page's JavaScript into a native payment screen. initData sets up the view: it enables
 * JavaScript, exposes a JsInterface object, keeps link navigation on the starting host, and hides
 * a loading dialog when a page finishes. When the JsInterface listener receives JSON with an order
 * id and a transaction_fee, a JsPayParams is built and CloudStoragePayActivity is started for a
 * result. A PAYSUEECSS result reruns initData, and onResume loads the url again.
 */
package vstc.TOSG.activity.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.CloudStoragePayActivity;
import vstc.TOSG.bean.results.JsPayParams;
import vstc.TOSG.client.R;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.DialogUtils;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;
import vstc.TOSG.widgets.recordsliderview.utils.tools.JsInterface;

public class CloudReNewsActivity extends GlobalActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.wb_webinfo)
    WebView wbWebinfo;
    private String url;
    /**
     * Loading dialog created by each initData call. It is dismissed when a page finishes or in
     * onDestroy, and each later initData call replaces the reference.
     */
    private ProgressDialog dismissCustomDialog;

    /**
     * Request code that onActivityResult matches to recognise the payment screen's answer.
     */
    private static int TOPAY_REQUEST_CODE = 0x1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cloudrenews);
        ButterKnife.bind(this);
        // url is only assigned when the extra is present; otherwise it stays null for onResume and
        // the host comparison.
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        }
        initView();
        initData();
        setListenner();
    }

    public void initView() {
        LogTools.print(url);
    }

    public void setListenner() {
    }

    @Override
    public void onResume() {
        super.onResume();
        LogTools.print(url);
        // The page loads on every resume, not once in onCreate, so it reloads when the user comes
        // back from the payment screen.
        wbWebinfo.loadUrl(url);
    }

    public void initData() {
        // Each call builds a new dialog, JavaScript bridge and pair of clients. These replace the
        // ones the WebView held before.
        dismissCustomDialog = DialogUtils.showCustomDialog(this, "");
        wbWebinfo.getSettings().setJavaScriptEnabled(true);
        //Js实现层
        JsInterface jsInterface = new JsInterface();
        // Page scripts reach the bridge through this global name.
        wbWebinfo.addJavascriptInterface(jsInterface, "JsInterface");
        wbWebinfo.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter url shadows the field, so the starting address is read through
                // CloudReNewsActivity.this.url. For example, if the start host is a.com, a link to
                // a.com/x loads here, while a link to b.com is dropped because the method returns
                // true either way.
                String host = Uri.parse(url).getHost();
                String baseHost = Uri.parse(CloudReNewsActivity.this.url).getHost();
                if (host != null && host.equals(baseHost)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, including reloads from onResume, on whichever dialog
                // initData created last.
                dismissCustomDialog.dismiss();
            }
        });
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        wbWebinfo.setWebChromeClient(myWebChromeClient);

        jsInterface.setListenner(new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String payJson) {
                //{"id":"17033122576417106","transaction_fee":"0.1"}

                if (payJson != null && payJson.contains("transaction_fee")) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(payJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (object != null && object.has("id")) {
                        String orderId = JSONUtils.getString(object, "id");
                        String title = "";
                        if (object.has("title")) {
                            title = JSONUtils.getString(object, "title");
                        }
                        //调用相关支付流程
                        JsPayParams jsPayParams = new JsPayParams();
                        jsPayParams.setIap("true");
                        jsPayParams.setOrderId(orderId);
                        // The fee is scaled to hundredths with integer division. A fee of "0.1"
                        // gives 1000 after the cast, then 1000 / 100 = 10. A zero fee starts no
                        // payment.
                        float money = Float.valueOf(JSONUtils.getString(object, "transaction_fee"));
                        if (money != 0) {
                            jsPayParams.setPrice((int) (money * 10000) / 100);
                            jsPayParams.setTitle(title);
                            jsPayParams.setUid("");
                            Intent intent = new Intent(CloudReNewsActivity.this, CloudStoragePayActivity.class);
                            intent.putExtra("info", jsPayParams);
                            startActivityForResult(intent, TOPAY_REQUEST_CODE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Browser-dialog hooks. Alerts are confirmed without being shown, confirms become native
     * dialogs, and prompts go to the default handling.
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
            LogTools.print("web message=-======" + message);
            //不弹框，直接确认，JS的alert才会返回
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            //点击事件后，执行confirm方法，被支付的JS函数会注册true
            LogTools.print("onJsConfirm:" + message);
            // Returning true makes the page wait for the result. The dialog is built on the main
            // looper, and each path resolves result once: OK, Cancel, or dismissal through back or
            // an outside tap.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(CloudReNewsActivity.this)
                            .setTitle(R.string.sensor_lowbat_title)
                            .setMessage(message)
                            .setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int whichButton) {
                                    result.confirm();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                    dialog.dismiss();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Covers dismissal without a button, so the waiting script
                                    // still gets a cancel.
                                    result.cancel();
                                }
                            })
                            .create()
                            .show();
                }
            });
            return true;
        }

        //prompt框
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            LogTools.print("onJsPrompt:" + message);
            // Forwards message in both the message and default-value positions to the base
            // handler.
            return super.onJsPrompt(view, url, message, message, result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog can still be showing if the page never finished loading before the activity
        // closed.
        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
            dismissCustomDialog.dismiss();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the whole screen instead of stepping through the WebView's history.
            CloudReNewsActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the payment request code is handled, and only a PAYSUEECSS result reinitialises the
        // page.
        if (requestCode == TOPAY_REQUEST_CODE) {
            if (resultCode == CloudStoragePayActivity.PAYSUEECSS){
                reloadH5();

            }

        }
    }

    private void reloadH5() {
        // Re-runs the full setup. The page itself reloads in onResume, which Android calls after
        // onActivityResult when the payment screen returns.
        initData();
    }
}
