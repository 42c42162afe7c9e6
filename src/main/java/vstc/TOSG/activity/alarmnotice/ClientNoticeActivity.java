/*
 * Shows a help web page chosen by the device manufacturer, with a loading dialog until the page
 * finishes. onCreate binds the views, then sets up the WebView and starts the load, then wires the
 * back button. The hardware back key and the on-screen back button share one rule: step back
 * through the WebView history while there is any, otherwise clear the WebView field and leave.
 */
package vstc.TOSG.activity.alarmnotice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.widgets.common.LoadingDialog;

public class ClientNoticeActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "ClientNoticeActivity";

    private Context mContext;

    private RelativeLayout acn_back_relative;
    private WebView acn_webview;

    private String clientHintUrl = "https://help.example/";
    /**
     * Begins as the bare base URL, which is the fallback page. initValues replaces it before
     * anything is loaded.
     */
    private String clientUrl = clientHintUrl;

    /**
     * Created and shown in initValues, then dismissed by the WebChromeClient once progress reaches
     * 100.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_notice);
        mContext = this;

        // This order is required: initValues and initListener both use the view fields that
        // initViews sets. Any other order would throw a NullPointerException.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        this.acn_back_relative = (RelativeLayout) findViewById(R.id.acn_back_relative);
        this.acn_webview = (WebView) findViewById(R.id.acn_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        loadingDialog = new LoadingDialog(mContext);
        // Shown before the load starts, so the dialog is visible for the whole first load.
        loadingDialog.showDialog();

        acn_webview.getSettings().setJavaScriptEnabled(true);

        // Pick the help page matching the device manufacturer
        if (getMobileType().contains("HUAWEI")) {
            clientUrl = clientHintUrl + "华为Mate9.html";
        } else if (getMobileType().contains("OPPO")) {
            clientUrl = clientHintUrl + "oppo.html";
        } else if (getMobileType().contains("samsung")) {
            clientUrl = clientHintUrl + "三星6.0.html";
        } else if (getMobileType().contains("vivo")) {
            clientUrl = clientHintUrl + "vivoX7.html";
        } else if (getMobileType().contains("Letv")) {
            clientUrl = clientHintUrl + "乐视.html";
        } else if (getMobileType().contains("Xiaomi")) {
            clientUrl = clientHintUrl + "小米.html";
        } else {
            clientUrl = clientHintUrl;
        }

        acn_webview.loadUrl(clientUrl);
        acn_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, and only exactly 100 dismisses the dialog. Later
                // page loads, for example after goBack, can call cancelDialog again even though
                // the dialog is not shown anew.
                if(newProgress==100){
                    loadingDialog.cancelDialog();
                }
            }
        });

        acn_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ClientNoticeActivity.this);
                builder.setTitle(R.string.certificate_caution);
                builder.setMessage(R.string.certificate);
                builder.setPositiveButton(getResources().getString(R.string.certificate_continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });

                builder.setNegativeButton(getResources().getString(R.string.str_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    private void initListener() {
        this.acn_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // This clears only the field, so the key and click handlers see null and skip the WebView.
        if(acn_webview!=null){
            acn_webview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // The back key first walks back through the WebView history. It returns true to consume
        // the key, so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (acn_webview != null) && acn_webview.canGoBack()) {
            acn_webview.goBack();
            ret = true;
        } else {
            // Once there is no history left, the field is cleared and the key goes to the
            // superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK && acn_webview != null) {
                acn_webview = null;
            }
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acn_back_relative:
                // Mirrors onKeyDown: it goes back in the history when it can, and otherwise calls
                // finish.
                if ((acn_webview != null) && acn_webview.canGoBack()) {
                    acn_webview.goBack();
                }
                else {
                    if (acn_webview != null) {
                        acn_webview = null;
                    }
                    finish();
                }
                break;
        }
    }

    private static String getMobileType() {
        // The value is the manufacturer name the device reports, matched as a substring in
        // initValues.
        return Build.MANUFACTURER;
    }
}
