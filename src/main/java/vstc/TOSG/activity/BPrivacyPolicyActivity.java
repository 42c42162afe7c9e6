/*
 * Shows the static privacy policy layout with no logic beyond the back button, which finishes this
 * screen and returns to the one below it.
 */
package vstc.TOSG.activity;

import android.os.Bundle;
import android.view.View;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;

/**
 * 隐私政策
 */
public class BPrivacyPolicyActivity extends GlobalActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		findViewById(R.id.abpp_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
