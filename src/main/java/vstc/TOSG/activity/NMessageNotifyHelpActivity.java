/*
 * Shows a remote help page in a WebView and closes the screen when either the back image or its
 * surrounding title-bar layout is tapped; onCreate finds the views and registers this activity as
 * their click listener, and onClick dispatches on the clicked view's id.
 */
package vstc.TOSG.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;

/**
 * 推送信息的帮助页面
 *
 */
public class NMessageNotifyHelpActivity extends GlobalActivity implements OnClickListener {
    /**
     * 显示帮助页面的webview组件
     */
    private WebView wvHelp;

    /**
     * 标题栏左侧返回按钮的父布局
     */
    private RelativeLayout rlBack;
    /**
     * 图片关闭按钮
     */
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify_help);
        //登记到应用的Activity列表
        BaseApplication.getInstance().addActivity(this);
        // The layout must be set before these lookups, since findViewById searches only the
        // current content view.
        wvHelp = (WebView) findViewById(R.id.wv_push_help);
        rlBack = (RelativeLayout) findViewById(R.id.rlback_msg_notify_help);
        ivBack = (ImageView) findViewById(R.id.ivback_msg_notify_help);

        // JavaScript is enabled before loadUrl so the help page's scripts can run once it loads.
        wvHelp.getSettings().setJavaScriptEnabled(true);
        wvHelp.loadUrl("https://relay.camera-help.example/index.html");

        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both back targets end the activity the same way; any other id is ignored.
        switch (v.getId()) {
            case R.id.rlback_msg_notify_help:
                finish();
                break;
            case R.id.ivback_msg_notify_help:
                finish();
                break;
            default:
                break;
        }

    }
}
