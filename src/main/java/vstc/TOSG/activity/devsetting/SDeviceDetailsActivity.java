/*
 * Shows one help section for a camera in a WebView. The choose_type extra (default 6) picks the
 * title and a path under the FAQ base URL. LanguageUtil.isLunarSetting() switches between cn and
 * en pages, and choose_dt supplies the page name for types 1, 2 and 6. A loading dialog appears
 * before the page loads and closes when progress reaches 100. Both the back key and the back
 * button step back through WebView history first, then clear the WebView field and leave.
 */
package vstc.TOSG.activity.devsetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.widgets.common.LoadingDialog;

public class SDeviceDetailsActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "SDeviceDetailsActivity";

    private Context mContext;
    private RelativeLayout details_back_relative;// 返回按钮
    private TextView details_title_tv;// 标题
    private WebView details_webview;

    private int choose_type;// 选择的类型：1商品外观 ；2 规格参数；3 手机 app操作说明;4 pc 客户端操作说明 ;5 常见问题;6 设备安装
    /**
     * Base URL ending in a slash. initValues appends at most one section path to it, plus ".html"
     * for every type except 3.
     */
    private String faqUrl = "https://app-faq.camera-cloud.example/";
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        details_back_relative = (RelativeLayout) findViewById(R.id.details_back_relative);
        details_title_tv = (TextView) findViewById(R.id.details_title_tv);
        details_webview = (WebView) findViewById(R.id.details_webview);
    }

    private void initValues() {
        Intent intent = getIntent();
        // If the extra is missing, type 6 (installation) is used. Example: type 6 with choose_dt
        // "X1" and the en branch gives base + "assembly/en/X1.html".
        choose_type = intent.getIntExtra("choose_type", 6);
        String did = intent.getStringExtra("cameraid");
        String choose_dt = intent.getStringExtra("choose_dt");
        MySharedPreferenceUtil.getModel(mContext, did);

        loadingDialog = new LoadingDialog(mContext);
        // Shown before loadUrl. It is dismissed only by onProgressChanged once progress reaches
        // 100.
        loadingDialog.showDialog();

        WebSettings wSet = details_webview.getSettings();
        wSet.setJavaScriptEnabled(true);
        if (choose_type == 1) {
            details_title_tv.setText(R.string.device_product_appearance);
            // True selects the cn path. Type 1 with choose_dt "A" therefore yields base +
            // "IPC/cn/A.html", and otherwise base + "IPC/en/A.html".
            if (LanguageUtil.isLunarSetting()) {
                faqUrl = faqUrl + "IPC/cn/" + choose_dt;
            } else {
                faqUrl = faqUrl + "IPC/en/" + choose_dt;
            }
            faqUrl = faqUrl + ".html";
            Log.e("faqUrl", "1111111:" + faqUrl);
        } else if (choose_type == 2) {
            details_title_tv.setText(R.string.device_specification);
            if (LanguageUtil.isLunarSetting()) {
                faqUrl = faqUrl + "form/cn/" + choose_dt;
            } else {
                faqUrl = faqUrl + "form/en/" + choose_dt;
            }
            faqUrl = faqUrl + ".html";
        } else if (choose_type == 3) {
            details_title_tv.setText(R.string.device_manual_of_phone_app);
            if (LanguageUtil.isLunarSetting()) {
                // Type 3 gets no ".html" suffix and no page name. It loads the directory "app/" or
                // "app/en/", so the cn variant has no language segment.
                faqUrl = faqUrl + "app/";
            } else {
                faqUrl = faqUrl + "app/en/";
            }
        } else if (choose_type == 4) {
            details_title_tv.setText(R.string.device_manual_of_pc_client);
            if (LanguageUtil.isLunarSetting()) {
                // Type 4 picks a language by file name instead of by folder: "PC/index.html" or
                // "PC/index_en.html".
                faqUrl = faqUrl + "PC/index";
            } else {
                faqUrl = faqUrl + "PC/index_en";
            }
            faqUrl = faqUrl + ".html";
        } else if (choose_type == 5) {
            details_title_tv.setText(R.string.ask_question);
            if (LanguageUtil.isLunarSetting()) {
                faqUrl = faqUrl + "faq/cn/index";
            } else {
                faqUrl = faqUrl + "faq/en/index";
            }
            faqUrl = faqUrl + ".html";
        } else if (choose_type == 6) {
            details_title_tv.setText(R.string.device_equipment_installation);
            if (LanguageUtil.isLunarSetting()) {
                faqUrl = faqUrl + "assembly/cn/" + choose_dt;
            } else {
                faqUrl = faqUrl + "assembly/en/" + choose_dt;
            }
            faqUrl = faqUrl + ".html";
        }

        // If choose_type matches none of 1 to 6, the title is left unchanged and the bare base URL
        // is loaded.
        details_webview.loadUrl(faqUrl);


        // Progress reaches this client only after it is attached here, following loadUrl. Reaching
        // 100 is the only thing that closes the dialog.
        details_webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadingDialog.cancelDialog();
                }
            }

        });

    }

    private void initListener() {
        details_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (details_webview != null) {
            // Clearing the field makes the null checks in onKeyDown and onClick treat the WebView
            // as gone.
            details_webview = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history navigates inside the page and returns true to consume the key. Every
        // other case, including keys other than back, clears the field before the default handling
        // runs. After that, later back presses skip page history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && details_webview != null && details_webview.canGoBack()) {
            details_webview.goBack();
            return true;
        } else {
            if (details_webview != null) {
                details_webview = null;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back_relative:// 返回按钮
                // Same order as onKeyDown: go back in page history if possible, otherwise clear
                // the field and finish. The last branch covers a field that is already null.
                if (details_webview != null && details_webview.canGoBack()) {
                    details_webview.goBack();
                } else if (details_webview != null) {
                    details_webview = null;
                    finish();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

}
