/*
 * Shows a help menu whose rows are shown or hidden according to the current language setting; a
 * tap opens FAQActivity with a numeric help_type, or opens the guide screen. onCreate inflates the
 * layout and then runs initViews, initValues and initListener in that order, because the later two
 * use the views that the first one looks up.
 */
package vstc.TOSG.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.IndexGuideInstructionActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;

/**
 * 使用帮助
 */
public class HelpActivity extends GlobalActivity implements View.OnClickListener{
	public static final String TAG = "HelpActivity";
	private ImageView ah_back_iv;
	private RelativeLayout ah_help1_relative;
	private RelativeLayout ah_help2_relative;
	private RelativeLayout ah_help3_relative;
	private RelativeLayout ah_help4_relative;
	private RelativeLayout ah_help5_relative;
	private RelativeLayout ah_more_relative;
	private RelativeLayout ah_guide_relative;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		ah_back_iv = (ImageView) findViewById(R.id.ah_back_iv);
		ah_help1_relative = (RelativeLayout) findViewById(R.id.ah_help1_relative);
		ah_help2_relative = (RelativeLayout) findViewById(R.id.ah_help2_relative);
		ah_help3_relative = (RelativeLayout) findViewById(R.id.ah_help3_relative);
		ah_help4_relative = (RelativeLayout) findViewById(R.id.ah_help4_relative);
		ah_help5_relative = (RelativeLayout) findViewById(R.id.ah_help5_relative);
		ah_more_relative = (RelativeLayout) findViewById(R.id.ah_more_relative);
		ah_guide_relative = (RelativeLayout) findViewById(R.id.ah_guide_relative);
	}

	/**
	 * 初始化数据
	 */
	private void initValues() {
		//获取当前语言信息
		String language = this.getResources().getConfiguration().locale.getCountry();
		// The country code is only logged here. Visibility depends on the LanguageUtil checks
		// below, which are tested in order, so the lunar setting takes precedence over English and
		// Korean.
		LogTools.d(TAG, "语言："+language);
		// The lunar setting shows rows 1 to 4, more and guide. help5 is not set here, so it keeps
		// whatever visibility the layout gives it.
		if (LanguageUtil.isLunarSetting()) {
			ah_help1_relative.setVisibility(View.VISIBLE);
			ah_help2_relative.setVisibility(View.VISIBLE);
			ah_help3_relative.setVisibility(View.VISIBLE);
			ah_help4_relative.setVisibility(View.VISIBLE);
			ah_more_relative.setVisibility(View.VISIBLE);
			ah_guide_relative.setVisibility(View.VISIBLE);
		}else if (LanguageUtil.isEnLanguage()) {
			ah_help1_relative.setVisibility(View.GONE);
			ah_help2_relative.setVisibility(View.GONE);
			ah_help3_relative.setVisibility(View.GONE);
			ah_help4_relative.setVisibility(View.VISIBLE);
			ah_more_relative.setVisibility(View.VISIBLE);
			ah_guide_relative.setVisibility(View.VISIBLE);
		}else if (LanguageUtil.isKRLanguage()) {
			ah_help1_relative.setVisibility(View.GONE);
			ah_help2_relative.setVisibility(View.GONE);
			ah_help3_relative.setVisibility(View.GONE);
			ah_help4_relative.setVisibility(View.VISIBLE);
			ah_help5_relative.setVisibility(View.GONE);
			ah_more_relative.setVisibility(View.VISIBLE);
			ah_guide_relative.setVisibility(View.VISIBLE);
		}else {
			ah_help1_relative.setVisibility(View.GONE);
			ah_help2_relative.setVisibility(View.GONE);
			ah_help3_relative.setVisibility(View.GONE);
			ah_help4_relative.setVisibility(View.VISIBLE);
			ah_help5_relative.setVisibility(View.GONE);
			ah_more_relative.setVisibility(View.VISIBLE);
			ah_guide_relative.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		// Every row registers this activity as its listener, including rows hidden above. Gone
		// views take no touches, so hidden rows never reach onClick.
		ah_back_iv.setOnClickListener(this);
		ah_help1_relative.setOnClickListener(this);
		ah_help2_relative.setOnClickListener(this);
		ah_help3_relative.setOnClickListener(this);
		ah_help4_relative.setOnClickListener(this);
		ah_help5_relative.setOnClickListener(this);
		ah_more_relative.setOnClickListener(this);
		ah_guide_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows map to FAQActivity help_type values: help1 to help5 send 1 to 5, and more sends 6.
		// Back only finishes, returning to whichever screen opened the menu.
		switch (v.getId()) {
		case R.id.ah_back_iv:
			finish();
			break;
		case R.id.ah_help1_relative:
			Intent intent1 = new Intent(mContext, FAQActivity.class);
			intent1.putExtra("help_type", 1);
			startActivity(intent1);
			break;
		case R.id.ah_help2_relative:
			Intent intent2 = new Intent(mContext, FAQActivity.class);
			intent2.putExtra("help_type", 2);
			startActivity(intent2);
			break;
		case R.id.ah_help3_relative:
			Intent intent3 = new Intent(mContext, FAQActivity.class);
			intent3.putExtra("help_type", 3);
			startActivity(intent3);
			break;
		case R.id.ah_help4_relative:
			Intent intent4 = new Intent(mContext, FAQActivity.class);
			intent4.putExtra("help_type", 4);
			startActivity(intent4);
			break;
		case R.id.ah_help5_relative:
			Intent intent5 = new Intent(mContext, FAQActivity.class);
			intent5.putExtra("help_type", 5);
			startActivity(intent5);
			break;
		case R.id.ah_more_relative:
			Intent intent6 = new Intent(mContext, FAQActivity.class);
			intent6.putExtra("help_type", 6);
			startActivity(intent6);
			break;
		// The guide starts without extras, and this activity stays on the stack underneath it.
		case R.id.ah_guide_relative:
			Intent guideIntent = new Intent(mContext, IndexGuideInstructionActivity.class);
			startActivity(guideIntent);
			break;
		}
	}
}
