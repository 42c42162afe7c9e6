package vstc.TOSG.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.rzi.AddRZIRemoteControlActivity;
import vstc.TOSG.utilss.SystemVer;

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
		showHubRows(did, it.getStringExtra("camera_pwd"), it.getStringExtra("camera_type_link"));
	}

	/** A camera hub (firmware x.64, x.70, x.66, x.68) adds infrared remotes (0), zigbee devices (1) and RF sensors (2). */
	private void showHubRows(String did, String pwd, String deviceType) {
		String ver = getSharedPreferences("system_firm", MODE_PRIVATE).getString(did, "0");
		if (!SystemVer.isSupportRzi(did, ver) && !SystemVer.isSupportRzi_zigbee(did, ver)) {
			return;
		}
		findViewById(R.id.acsm_hub_linear).setVisibility(View.VISIBLE);
		int[] rows = { R.id.acsm_remote_relative, R.id.acsm_zigbee_relative, R.id.acsm_rf_relative };
		for (int type = 0; type < rows.length; type++) {
			final Intent add = new Intent(this, AddRZIRemoteControlActivity.class);
			add.putExtra("did", did);
			add.putExtra("pwd", pwd);
			add.putExtra("deviceType", deviceType);
			add.putExtra("type", type);
			findViewById(rows[type]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(add, 2001);
				}
			});
		}
	}
}
