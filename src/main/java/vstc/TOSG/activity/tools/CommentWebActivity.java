/*
 * Hosts a WebView with JavaScript and DOM storage turned on. Every link stays inside that view,
 * and each page's title is copied into the header. The back key walks the view's history before
 * leaving the screen. The view is destroyed in onDestroy.
 */
package vstc.TOSG.activity.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import vstc.TOSG.client.R;

/**
 * Shows the web page of the extra "url" (cloud-storage terms, plan details...), with the page title on top.
 */
public class CommentWebActivity extends Activity {
	private WebView webView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_web);
		webView = (WebView) findViewById(R.id.comment_web_view);
		titleView = (TextView) findViewById(R.id.comment_web_title);
		findViewById(R.id.comment_web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this same view and returning true keeps navigation inside
				// the app rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleView.setText(title);
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without a url the screen closes at once; the listeners set above do no harm, and
		// onDestroy still destroys the view.
		if (url == null) {
			finish();
			return;
		}
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history; otherwise the default handling
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
