/*
 * Hosts a WebView that loads a LAN-add instruction page chosen by the device's locale country,
 * with a loading dialog shown until the page reports full progress. onCreate runs initViews,
 * initValues and initListener in that order, since initValues needs the WebView that initViews
 * looks up. Certificate errors are handed to the user through an alert whose buttons either
 * proceed or cancel the pending load. Both the hardware back key and the back row step back
 * through the page history first, and only leave the activity when there is none.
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

public class LannetInstructionActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "LannetInstructionActivity";
    private   RelativeLayout ali_back_relative;
    private Context mContext;
    private   WebView ali_webview;
    //网络url
    private String clientHintUrl_CN = "https://app-faq.eye4.cn/iOS_add/cn/LAN.html";
    private String clientHintUrl_EN = "https://app-faq.eye4.cn/iOS_add/en/LAN.html";
    /**
     * Chosen in initValues: country CN gives the first address above, any other country the
     * second.
     */
    private String clientHintUrl;

    /**
     * Created and shown in initValues, then cancelled by the chrome client once progress reaches
     * 100.
     */
    private LoadingDialog loadingDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lannet_instruction);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }
    private void initViews() {
        ali_back_relative = (RelativeLayout) findViewById(R.id.ali_back_relative);
        ali_webview = (WebView)findViewById(R.id.ali_webview);
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initValues(){
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.showDialog();
        ali_webview.getSettings().setJavaScriptEnabled(true);

        //根据当前地区选择页面
        String language = getResources().getConfiguration().locale.getCountry();

        if(language!=null){
            if(language.trim().equals("CN")){
                clientHintUrl = clientHintUrl_CN;
            }else {
                clientHintUrl = clientHintUrl_EN;
            }
        }
        //添加并且加载一个URL
        ali_webview.loadUrl(clientHintUrl);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Lower progress values leave the loading dialog up; only a complete load hides
                // it.
                if(newProgress == 100) {
                    //dialog消失
                    loadingDialog.cancelDialog();
                }
            }
        };
        ali_webview.setWebChromeClient(wvcc);
        ali_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                b.setTitle(R.string.certificate_caution);
                b.setMessage(R.string.certificate);
                b.setPositiveButton(getResources().getString(R.string.certificate_continue),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                handler.proceed();
                            }

                        });
                b.setNegativeButton(getResources().getString(R.string.str_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                handler.cancel();
                            }
                        });
                final AlertDialog alertDialog = b.create();
                alertDialog.show();
            }
        });
    }
    private void initListener(){
        ali_back_relative.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the WebView before the base class tears down.
        if(ali_webview!=null){
            ali_webview = null;
        }
        super.onDestroy();
    }
    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        // When history exists, back is consumed by going to the previous page. Otherwise the field
        // is cleared and the base class handles back. Once the field is null, later back presses
        // go straight to the base class.
        if ((keyCoder == KeyEvent.KEYCODE_BACK)&&ali_webview!=null) {
            //如果有上一个页面
            if (ali_webview.canGoBack()) {
                //返回上一页面
                ali_webview.goBack();
                return true;
            }else {
                //按照系统标准实现：直接退出
                if(ali_webview!=null){
                    ali_webview = null;
                }
                return super.onKeyDown(keyCoder, event);
            }
        }
        return super.onKeyDown(keyCoder, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.ali_back_relative:
                // Follows the same order as the back key: previous page first, else clear the
                // field and finish.
                if ((ali_webview!=null)&&(ali_webview.canGoBack())) {
                    ali_webview.goBack();
                } else {
                    if(ali_webview!=null){
                        ali_webview = null;
                    }
                    finish();
                }

                break;
        }
    }
}
