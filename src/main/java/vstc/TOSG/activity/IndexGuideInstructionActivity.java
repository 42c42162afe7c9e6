/*
 * Shows a help guide web page in a WebView, and the back key and the on-screen back area step back
 * through the page history before the screen closes. onCreate inflates the layout and then calls
 * initViews, initValues and initListener in that order, because the last two use the views that
 * initViews finds. A loading dialog covers the load until page progress reaches 100. A certificate
 * error holds the load until the user picks continue or cancel in a dialog.
 */
package vstc.TOSG.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.widgets.common.LoadingDialog;

public class IndexGuideInstructionActivity extends GlobalActivity implements
		OnClickListener {
	private final String TAG = "IndexGuideInstructionActivity";
	/**语言环境*/
	private String guideUrl = "https://faq.camera-app.example/Novice/cn/";
	private String guideUrl_en = "https://faq.camera-app.example/Novice/en/";
	
	private Context mContext;
	private RelativeLayout aigi_back_relative;
	private WebView aigi_webview;
	private LoadingDialog loadingDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indexguide_instruction);
		
		mContext = this;
		
		initViews();
		
		initValues();
		
		initListener();
	}

	private void initViews() {
		aigi_back_relative = (RelativeLayout)findViewById(R.id.aigi_back_relative);
		aigi_webview = (WebView)findViewById(R.id.aigi_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initValues() {
		// The dialog is shown before loadUrl so it covers the first load; only the progress
		// callback below closes it.
		loadingDialog = new LoadingDialog(mContext);
		loadingDialog.showDialog();
		
		aigi_webview.getSettings().setJavaScriptEnabled(true);
		// LanguageUtil.isLunarSetting chooses between the two guide addresses; any other result
		// loads guideUrl_en.
		if(LanguageUtil.isLunarSetting()){
			aigi_webview.loadUrl(guideUrl);
		}else{
			aigi_webview.loadUrl(guideUrl_en);
		}
		aigi_webview.setWebChromeClient(new WebChromeClient() {  
	        @Override  
	        public void onProgressChanged(WebView view, int newProgress) {  
	            // Progress 100 is taken as the page being done; lower values leave the dialog
	            // showing.
	            if(newProgress == 100){  
	                loadingDialog.cancelDialog();  
	            }  
	        }  
	    });  
		aigi_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.certificate_caution);
                builder.setMessage(R.string.certificate);
                builder.setPositiveButton(getResources().getString(R.string.certificate_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                
                builder.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						handler.cancel();
					}
				});
                
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
	}

	private void initListener() {
		aigi_back_relative.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Only the field is cleared; every later use of aigi_webview here checks for null first.
		if (aigi_webview != null) {
			aigi_webview = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		// Back first walks the WebView history; for example, after following two links, two
		// presses go back two pages, and the third falls through to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && aigi_webview != null && aigi_webview.canGoBack()) {
			// 返回前一个页面	
			aigi_webview.goBack();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && aigi_webview != null) {
				aigi_webview = null;
			}
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aigi_back_relative:
			// Same rule as onKeyDown, except that with no earlier page the activity is finished
			// directly.
			if (aigi_webview != null && aigi_webview.canGoBack()) {
				// 返回前一个页面	
				aigi_webview.goBack();
			} else {
				if (aigi_webview != null) {
					aigi_webview = null;
				}
				this.finish();
			}
			break;
		default:
			break;
		}
	}
}
