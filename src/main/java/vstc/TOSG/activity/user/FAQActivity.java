/*
 * Shows a help page in a WebView, with a back control that steps through the page history before
 * closing the screen. onCreate binds the views, then initValues picks the page address from the
 * "help_type" intent extra and the locale. It loads that page and installs the progress and
 * certificate callbacks, and initListener then hooks up the back control. A loading dialog opened
 * before the load stays up until the page reports full progress. Both back paths clear the
 * af_webview field before leaving, and each later use checks it for null first.
 */
package vstc.TOSG.activity.user;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.common.LoadingDialog;

/**
 * 使用帮助
 * 
 */
public class FAQActivity extends GlobalActivity implements View.OnClickListener{
	private final String TAG = "FAQActivity";
	private RelativeLayout af_back_relative;
	private TextView af_title_tv;
	private WebView af_webview;

	private Context mContext;
	private int help_type;
	/**
	 * Types 1 to 3 keep this base unless LanguageUtil.isLunarSetting() is true, type 6 extends it,
	 * and types 4 and 5 always replace it with oldHelpUrl plus a language path.
	 */
	private String faqUrl = "https://faq.camera-app.example/faq/";
	private String oldHelpUrl = "http://faqmob.camera-app.example";
	private String en = "/en";
	private String zh = "/zh";
	private String tw = "/tw";
	private String ru = "/ru";
	private String ko = "/ko";
	private LoadingDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}


	/**
	 * 初始化控件
	 */
	private void initViews() {
		af_back_relative = (RelativeLayout) findViewById(R.id.af_back_relative);
		af_title_tv = (TextView) findViewById(R.id.af_title_tv);
		af_webview = (WebView) findViewById(R.id.af_webview);
	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initValues() {
		// A missing extra defaults to 6, the question page, which also retitles the screen; any
		// value outside 1 to 6 loads faqUrl unchanged.
		help_type = getIntent().getIntExtra("help_type", 6);
		loadingDialog = new LoadingDialog(mContext);
		loadingDialog.showDialog();
		WebSettings wSet = af_webview.getSettings();
		wSet.setJavaScriptEnabled(true);
		//获取当前语言信息
		String language = this.getResources().getConfiguration().locale.getCountry();
		if(help_type == 1){
			if (LanguageUtil.isLunarSetting()) {
				faqUrl = oldHelpUrl+zh;
			} 
			// The topic number is appended to whichever base is in place, so for type 1 with
			// isLunarSetting() false the result is faqUrl followed by "/393".
			faqUrl = faqUrl+ "/393";
			LogTools.d(TAG, "1111111:"+faqUrl);
		}else if(help_type == 2){
			if (LanguageUtil.isLunarSetting()) {
				faqUrl = oldHelpUrl+zh;
			}
			faqUrl = faqUrl+ "/389";
			LogTools.d(TAG, "2222222:"+faqUrl);
		}else if(help_type == 3){
			if (LanguageUtil.isLunarSetting()) {
				faqUrl = oldHelpUrl+zh;
			}
			faqUrl = faqUrl+ "/383";
			LogTools.d(TAG, "333333:"+faqUrl);
		}else if(help_type == 4){
			if (LanguageUtil.isLunarSetting()) {
				faqUrl = oldHelpUrl+zh;
			}else if (language.trim().equals("KR")) {//判断是否为韩文
				faqUrl = oldHelpUrl+ko;
			} else {
				faqUrl = oldHelpUrl+en;
			}
			faqUrl = faqUrl+ "/279";
			LogTools.d(TAG, "444444:"+faqUrl);
		}else if(help_type == 5){
			if (LanguageUtil.isLunarSetting()) {
				faqUrl = oldHelpUrl+zh;
			} else {
				faqUrl = oldHelpUrl+en;
			}
			faqUrl = faqUrl+ "/265";
			LogTools.d(TAG, "555555:"+faqUrl);
		}else if(help_type == 6){
			af_title_tv.setText(R.string.ask_question);
			if(LanguageUtil.isLunarSetting()){
				// Unlike the other types this appends a segment with no leading slash, joining
				// directly onto the end of faqUrl.
				faqUrl = faqUrl+"cn/";
			}else{
				faqUrl = faqUrl+"en/";
			}
		}
		af_webview.loadUrl(faqUrl);
		// Progress 100 means the load finished, and at that point this closes the dialog opened
		// above.
		af_webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					loadingDialog.cancelDialog();
				}
			}
		});
		af_webview.setWebViewClient(new WebViewClient() {
			// Each certificate error asks the user; the continue button calls proceed so the load
			// goes on, and cancel calls cancel and stops that load.
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error){
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle(R.string.certificate_caution);// 设置标题
				builder.setMessage(R.string.certificate);
				builder.setPositiveButton(getResources().getString(R.string.certificate_continue), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.proceed();// 接受证书
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {//设置按钮
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						handler.cancel(); // Cancel the request
					}
				});
				AlertDialog dialog = builder.create();// 创建对话框
				dialog.show();
			}
		});
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		af_back_relative.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Clearing the field makes the null checks in onKeyDown and onClick skip the view.
		if(af_webview != null){
			af_webview = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first steps through the page history and consumes the key; only when no history is
		// left does it clear the field and pass the key to the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (af_webview != null) && af_webview.canGoBack()) {
			af_webview.goBack();
			flag = true;
		}else{
			if(keyCode == KeyEvent.KEYCODE_BACK && af_webview != null){
				af_webview = null;
			}
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.af_back_relative:
			// Works like onKeyDown: the on-screen back goes back one page when it can, otherwise
			// it clears the field and finishes the activity.
			if((af_webview != null) && (af_webview.canGoBack())){
				af_webview.goBack();
			}else{
				if(af_webview != null){
					af_webview = null;
				}
				finish();
			}
			break;
		}
	}
}
