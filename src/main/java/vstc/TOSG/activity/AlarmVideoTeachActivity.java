/*
 * Shows an alarm-recording tutorial web page in a WebView, with a loading dialog that closes once
 * the page reports full progress. The hardware back key and the on-screen back button share one
 * rule. They first step back through the WebView's page history. Only when no earlier page exists
 * do they pause and destroy the WebView and leave the screen.
 */
package vstc.TOSG.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.widgets.common.LoadingDialog;

//告警录制教程
public class AlarmVideoTeachActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "AlarmVideoTeachActivity";
    private RelativeLayout aavt_back_relative;
    private WebView aavt_webview;
    private LoadingDialog loadingDialog;
    private Context mContext;

/**
 * Fixed address loaded once in initValues; the oemid query parameter is sent as part of the
 * request.
 */
private String videoTeachUrl = "http://videocenter.vendor.example/alarm_camera/?oemid=TOSG"; //告警录制教程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_videoteach);

        // Kept so the loading dialog is built against this activity.
        mContext = AlarmVideoTeachActivity.this;

        // Views must be looked up first, because initValues uses the WebView and initListener
        // attaches the click handler to the back view.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aavt_back_relative = (RelativeLayout) findViewById(R.id.aavt_back_relative);
        aavt_webview = (WebView) findViewById(R.id.aavt_webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initValues() {
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showDialog();

        // JavaScript is turned on before the page load starts.
        aavt_webview.getSettings().setJavaScriptEnabled(true);
        aavt_webview.loadUrl(videoTeachUrl);
        aavt_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 is the value reported when loading completes, so the dialog stays visible
                // for the whole load.
                if (newProgress == 100) {
                    loadingDialog.cancelDialog();
                }
            }
        });
    }

    private void initListener() {
        aavt_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because the back key or back button may already have destroyed
        // and nulled the WebView before the activity is destroyed.
        if (aavt_webview != null) {
            aavt_webview.destroy();
            aavt_webview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the press was consumed by stepping back in the page history.
        // Every other key, including back with no history, goes to the superclass.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && aavt_webview != null && aavt_webview.canGoBack()) {
            aavt_webview.goBack(); // goBack()表示返回WebView的上一页面
            handled = true;
        }else{
            // With no page history left, the WebView is released here before the superclass
            // handles the back key.
            if (keyCode == KeyEvent.KEYCODE_BACK && aavt_webview != null) {//退出关闭webview
                aavt_webview.onPause();
                aavt_webview.destroy();
                aavt_webview = null;
            }

            return super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aavt_back_relative:
                // Same rule as onKeyDown: step back in page history when possible, otherwise
                // release the WebView and finish.
                if (aavt_webview != null && aavt_webview.canGoBack()) {
                    aavt_webview.goBack();
                }else {
                    if (aavt_webview != null) {//退出关闭webview
                        aavt_webview.onPause();
                        aavt_webview.destroy();
                        aavt_webview = null;
                    }
                    finish();
                }
                break;
        }
    }

}
