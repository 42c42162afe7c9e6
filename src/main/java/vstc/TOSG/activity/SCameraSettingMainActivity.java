package vstc.TOSG.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;

/**
 * Settings of one camera, opened from its home card: the camera name as title and the settings tabs.
 * The tabs after "basic" need the camera online (pppp_status 2); the basic page enables them once the camera answers.
 */
public class SCameraSettingMainActivity extends GlobalActivity {
	public RadioButton r2, r3, r4, r5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_setting_main);
		Intent it = getIntent();
		String did = it.getStringExtra("cameraid");
		String name = it.getStringExtra("camera_name");
		boolean online = "2".equals(it.getStringExtra("pppp_status"));

		((TextView) findViewById(R.id.acsm_title_tv)).setText(name);
		((TextView) findViewById(R.id.acsm_uid_tv)).setText(getString(R.string.camera_setting_uid, did));
		r2 = (RadioButton) findViewById(R.id.acsm_r2);
		r3 = (RadioButton) findViewById(R.id.acsm_r3);
		r4 = (RadioButton) findViewById(R.id.acsm_r4);
		r5 = (RadioButton) findViewById(R.id.acsm_r5);
		r2.setEnabled(online);
		r3.setEnabled(online);
		r4.setEnabled(online);
		r5.setEnabled(online);
		findViewById(R.id.acsm_back_relative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
