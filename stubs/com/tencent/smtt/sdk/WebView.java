/**
 * Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt): an X5 WebView without the X5 core, i.e. a FrameLayout
 * holding the system android.webkit.WebView, with the X5 client callbacks fed from the system ones.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.util.Map;

public class WebView extends FrameLayout {
	private final android.webkit.WebView systemWebView;
	private WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		systemWebView = new android.webkit.WebView(context);
		addView(systemWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** The system WebView that shows the pages. */
	public View getView() {
		return systemWebView;
	}

	public WebSettings getSettings() {
		if (settings == null) {
			settings = new WebSettings(systemWebView.getSettings());
		}
		return settings;
	}

	public void addJavascriptInterface(Object object, String name) {
		systemWebView.addJavascriptInterface(object, name);
	}

	public void loadUrl(String url) {
		systemWebView.loadUrl(url);
	}

	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		systemWebView.loadUrl(url, additionalHttpHeaders);
	}

	public String getUrl() {
		return systemWebView.getUrl();
	}

	public void reload() {
		systemWebView.reload();
	}

	public boolean canGoBack() {
		return systemWebView.canGoBack();
	}

	public void goBack() {
		systemWebView.goBack();
	}

	public void destroy() {
		removeView(systemWebView);
		systemWebView.destroy();
	}

	public void setWebViewClient(final WebViewClient client) {
		if (client == null) {
			systemWebView.setWebViewClient(new android.webkit.WebViewClient());
			return;
		}
		systemWebView.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			@SuppressWarnings("deprecation")
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
				return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			@SuppressWarnings("deprecation")
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request,
					final android.webkit.WebResourceError error) {
				client.onReceivedError(WebView.this, new WebResourceRequest() {
					@Override
					public Uri getUrl() {
						return request.getUrl();
					}

					@Override
					public boolean isForMainFrame() {
						return request.isForMainFrame();
					}

					@Override
					public boolean hasGesture() {
						return request.hasGesture();
					}

					@Override
					public String getMethod() {
						return request.getMethod();
					}

					@Override
					public Map<String, String> getRequestHeaders() {
						return request.getRequestHeaders();
					}
				}, new WebResourceError() {
					@Override
					public int getErrorCode() {
						return error.getErrorCode();
					}

					@Override
					public CharSequence getDescription() {
						return error.getDescription();
					}
				});
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		if (client == null) {
			systemWebView.setWebChromeClient(null);
			return;
		}
		systemWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				client.onReceivedTitle(WebView.this, title);
			}

			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
				return client.onJsAlert(WebView.this, url, message, new JsResult(result));
			}

			@Override
			public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
				return client.onJsConfirm(WebView.this, url, message, new JsResult(result));
			}

			@Override
			public void onShowCustomView(View view, final android.webkit.WebChromeClient.CustomViewCallback callback) {
				client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
					@Override
					public void onCustomViewHidden() {
						callback.onCustomViewHidden();
					}
				});
			}

			@Override
			public void onHideCustomView() {
				client.onHideCustomView();
			}
		});
	}
}
