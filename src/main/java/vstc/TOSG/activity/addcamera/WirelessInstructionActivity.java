/*
 * Shows a help page for adding a wireless camera inside a WebView. The page is Chinese or English,
 * chosen from the device locale's country code. onCreate finds the views, then configures and
 * loads the page, then wires the back link; the later steps need the views found first. A loading
 * dialog covers the page until it reports full progress. Both the back key and the on-screen back
 * link step back through the page history first, and leave the screen only when there is no
 * history left.
 */
package vstc.TOSG.activity.addcamera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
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

/**
* @Description:无线摄像机添加说明页面
 */
public class WirelessInstructionActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = WirelessInstructionActivity.class.getSimpleName();
    private Context mContext;
    private RelativeLayout awi_back_relative;
    private WebView awi_webview;
    /**
     * Set in initValues to one of the two URLs below, depending on the locale's country code.
     */
    private String clientHintUrl;
    private String clientHintUrl_CN = "https://app-faq.example/iOS_add/cn/wireless.html";
    private String clientHintUrl_EN = "https://app-faq.example/iOS_add/en/wireless.html";
    /**
     * Created and shown in initValues, then cancelled by the chrome client once progress reaches
     * 100.
     */
    private LoadingDialog loadingDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_instruction);
        mContext = this;
        // Must run first, because initValues and initListener dereference the views it looks up.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        awi_back_relative = (RelativeLayout) findViewById(R.id.awi_back_relative);
        awi_webview = (WebView) findViewById(R.id.awi_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        loadingDialog = new LoadingDialog(mContext);
        // Shown before loadUrl so the dialog is already up while the page loads.
        loadingDialog.showDialog();
        awi_webview.getSettings().setJavaScriptEnabled(true);
        //判断系统语言
        String language = getResources().getConfiguration().locale.getCountry();
        if (language != null) {
            if(language.trim().equals("CN")){
                clientHintUrl = clientHintUrl_CN;
            }else{
                clientHintUrl = clientHintUrl_EN;
            }
        }

        awi_webview.loadUrl(clientHintUrl);
        awi_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the exact value 100 dismisses the dialog; intermediate values such as 60
                // leave it showing.
                if (newProgress == 100){
                    loadingDialog.cancelDialog();
                }
            }
        });
        awi_webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view,final  SslErrorHandler handler, SslError error) {
                // The WebView holds the load until the user answers this dialog: the positive
                // button calls proceed and the negative one calls cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.certificate_caution);
                builder.setMessage(R.string.certificate);
                builder.setPositiveButton(getResources().getString(R.string.certificate_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 接受证书
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // 取消
                        handler.cancel();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void initListener() {
        awi_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if(awi_webview != null){
            // Clearing the field makes the null checks in onKeyDown and onClick fall through to
            // their default paths.
            awi_webview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key navigates the WebView history while it can go back, and consumes the event
        // by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && awi_webview != null
                && awi_webview.canGoBack()) {
            awi_webview.goBack();
            return true;
        } else {
            if(keyCode == KeyEvent.KEYCODE_BACK && awi_webview != null){
                // With no history left, the field is cleared before the back key reaches the
                // superclass handler; any other key goes straight there.
                awi_webview = null;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.awi_back_relative:
                // Behaves like the back key: it steps back through the history if possible,
                // otherwise it clears the field and finishes the activity.
                if (awi_webview!= null
                        && awi_webview.canGoBack()){
                    awi_webview.goBack();
                }else{
                    if(awi_webview != null){
                        awi_webview = null;
                    }
                    finish();
                }

                break;
            default:
                break;
        }
    }
}
