/*
 * Gesture-lock settings screen. Each resume shows either an "open" row, when no "lock_pwd"
 * preference is stored, or "change" and "close" rows when one exists. Each row starts
 * CGesturePwdOperateActivity with the "lock" extra set to 1, 2 or 3, and the rows are rechecked on
 * return so they reflect what that screen saved.
 */
package vstc.TOSG.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;

public class CGesturePwdActivity extends GlobalActivity implements View.OnClickListener{
	private RelativeLayout rl_open;
	private RelativeLayout rl_close;
	private RelativeLayout rl_change;
	private ImageView iv_start_pw_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_set);
		// Registers this screen in the application's activity list.
		BaseApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finishes with a slide-out animation instead of the default transition.
				CGesturePwdActivity.this.finish();
				CGesturePwdActivity.this.overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		});
		rl_open = (RelativeLayout)findViewById(R.id.linearLayout_stopPush_lock);
		rl_close = (RelativeLayout)findViewById(R.id.close_lock);
		rl_change = (RelativeLayout)findViewById(R.id.change_lock);
		iv_start_pw_line = (ImageView) findViewById(R.id.iv_start_pw_line);
		
		rl_open.setOnClickListener(this);
		rl_close.setOnClickListener(this);
		rl_change.setOnClickListener(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// A null default marks "no password stored"; any stored value, even an empty one, counts
		// as set.
		if(MySharedPreferenceUtil.getString(this,"lock_pwd",null) == null){
			rl_open.setVisibility(View.VISIBLE);
			rl_change.setVisibility(View.GONE);
			rl_close.setVisibility(View.GONE);
			iv_start_pw_line.setVisibility(View.GONE);
		} else {
			MySharedPreferenceUtil.getString(this,"lock_pwd",null);
			rl_open.setVisibility(View.GONE);
			rl_change.setVisibility(View.VISIBLE);
			rl_close.setVisibility(View.VISIBLE);
			iv_start_pw_line.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The "lock" extra tells the operate screen which action to perform: 1 to set up, 2 to
		// turn off, 3 to change.
		switch (v.getId()) {
		case R.id.linearLayout_stopPush_lock:
			Intent intentopen = new Intent(this,CGesturePwdOperateActivity.class);
			intentopen.putExtra("lock", 1);//打开
			startActivity(intentopen);
			break;

		case R.id.close_lock:
			Intent intentclose = new Intent(this,CGesturePwdOperateActivity.class);
			intentclose.putExtra("lock", 2);//关闭
			startActivity(intentclose);
			break;

		case R.id.change_lock:
			Intent intentchange = new Intent(this,CGesturePwdOperateActivity.class);
			intentchange.putExtra("lock", 3);//修改
			startActivity(intentchange);
			break;
		}
	}
}
