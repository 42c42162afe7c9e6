package vstc.TOSG.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.fragment.SBasicSettingFragment;
import vstc.TOSG.fragment.SVideoFragment;
import vstc2.nativecaller.NativeCaller;

/**
 * Settings of one camera, opened from its home card: the camera name as title, the basic page and the video page.
 * The video tab needs the camera online (pppp_status 2); the basic page enables it once the camera answers.
 * r3-r5 (alarm, recording, more) have no pages and stay hidden.
 */
public class SCameraSettingMainActivity extends GlobalActivity {
	public RadioButton r2, r3, r4, r5;
	private Fragment basicFragment, videoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_setting_main);
		Intent it = getIntent();
		final String did = it.getStringExtra("cameraid");
		String name = it.getStringExtra("camera_name");
		final String pwd = it.getStringExtra("camera_pwd");
		final int status = Integer.parseInt(it.getStringExtra("pppp_status"));
		boolean online = status == 2;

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

		// the firmware version, which the pages' model checks read
		NativeCaller.PPPPGetSystemParams(did, 13);
		basicFragment = new SBasicSettingFragment(did, name, pwd, status, this);
		showPage(basicFragment);
		((RadioGroup) findViewById(R.id.acsm_tabs_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.acsm_r2) {
					if (videoFragment == null) {
						videoFragment = new SVideoFragment(did, pwd, status);
					}
					showPage(videoFragment);
				} else if (checkedId == R.id.acsm_r1) {
					showPage(basicFragment);
				}
			}
		});
	}

	private void showPage(Fragment page) {
		getSupportFragmentManager().beginTransaction().replace(R.id.acsm_content_frame, page).commit();
	}
}
