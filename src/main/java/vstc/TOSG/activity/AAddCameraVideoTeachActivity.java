/*
 * Shows a video tutorial web page in a WebView, with a spinner dialog until the page finishes
 * loading. onCreate binds the views, starts the load and then wires the back button. Both the
 * hardware back key and the on-screen back button step back through web history first. Only when
 * no history remains do they pause and destroy the WebView, null the field and leave the screen.
 */
package vstc.TOSG.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public class AAddCameraVideoTeachActivity extends GlobalActivity implements
		View.OnClickListener {

	private final String TAG = "AAddCameraVideoTeachActivity";

	private Context mContext;
	/*** 返回按键 */
	private RelativeLayout aacvt_back_relative;
	/*** webview */
	private WebView aacvt_webview;
	/*** 播放视频教程网页地址 */
	private String videoTeachUrl = "http://videocenter.example/?oemid=TOSG";
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcamera_videoteach);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	/**
	 * 初始化控件资源
	 */
	private void initViews() {
		aacvt_back_relative = (RelativeLayout) findViewById(R.id.aacvt_back_relative);
		aacvt_webview = (WebView) findViewById(R.id.aacvt_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initValues() {
		// The dialog is created before loading starts because the progress callback below
		// dereferences progressDialog without a null check.
		showDiglog();
		aacvt_webview.getSettings().setJavaScriptEnabled(true);
		aacvt_webview.loadUrl(videoTeachUrl);
		aacvt_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only a value of exactly 100 dismisses the spinner; intermediate values such as
				// 40 leave it showing.
				if (newProgress == 100) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}

			}
		});
	}

	private void initListener() {
		aacvt_back_relative.setOnClickListener(this);
	}

	/**
	 * Lifecycle pause and resume are forwarded so the WebView suspends and restarts its own
	 * processing with the activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		LogTools.d(TAG, "onPause");
		if (aacvt_webview != null) {
			aacvt_webview.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (aacvt_webview != null) {
			aacvt_webview.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogTools.d(TAG, "onDestroy");
		// The null check matters because the back key or back button may already have destroyed
		// the WebView and cleared the field before onDestroy runs.
		if (aacvt_webview != null) {
			aacvt_webview.destroy();
			aacvt_webview = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (aacvt_webview != null)
				&& aacvt_webview.canGoBack()) {
			aacvt_webview.goBack();
			// Returning true consumes the key, so the activity stays open while web history
			// remains.
			return true;
		} else {
			// The WebView is released here, before the default back handling closes the screen.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && (aacvt_webview != null)) {
				aacvt_webview.onPause();
				aacvt_webview.destroy();
				aacvt_webview = null;
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aacvt_back_relative:
			// 当页面层级不为最底层时，返回上层页面
			if ((aacvt_webview != null) && aacvt_webview.canGoBack()) {
				aacvt_webview.goBack();
			} else {
				if (aacvt_webview != null) {
					aacvt_webview.onPause();
					aacvt_webview.destroy();
					aacvt_webview = null;
				}
				finish();
			}
			break;

		default:
			break;
		}
	}

	private void showDiglog() {
		progressDialog = new ProgressDialog(this); // 圆圈非进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置只的风格为圆圈形
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.show();
	}
}
