/*
 * Reads the MessageDetails from the intent, shows its title in the header and loads its URL in a
 * JavaScript-enabled WebView; the back icon closes the screen.
 */
package vstc.TOSG.activity.tools;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.bean.results.MessageDetails;
import vstc.TOSG.client.R;

/**
 * Shows one news article (extra "news": MessageDetails): its title and its web page.
 */
public class NewsShareActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_share);
		MessageDetails news = (MessageDetails) getIntent().getSerializableExtra("news");
		((TextView) findViewById(R.id.tv_title)).setText(news.getTitle());
		WebView wbWebinfo = (WebView) findViewById(R.id.wb_webinfo);
		wbWebinfo.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links load in this view rather than being handed to another
		// app.
		wbWebinfo.setWebViewClient(new WebViewClient());
		// With a null URL the page stays blank while the title is still shown.
		if (news.getUrl() != null) {
			wbWebinfo.loadUrl(news.getUrl());
		}
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
