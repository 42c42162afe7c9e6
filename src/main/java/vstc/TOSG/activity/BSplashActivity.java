/*
 * Forwards straight to the login screen, copying every extra of the launching intent, then
 * finishes so that back does not return here.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动界面：转到登录界面，推送参数(pushType, pushStatus, customContent, openMsg)随之传递
 */
public class BSplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, BLoginByDralenexActivity.class);
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		finish();
	}
}
