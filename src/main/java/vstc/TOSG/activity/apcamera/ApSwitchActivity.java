/*
 * Shows a prompt to switch Wi-Fi and routes to the next pairing screen. initValues reads the
 * launch extras and, for type g96, starts the next screen at once. Otherwise the user taps the
 * success text, which turns Wi-Fi on if needed and then routes by type and intentFlag. Routing to
 * ApSelectWiFiActivity passes the camera info with IPCSSIDFlag 1, which selects its scan-added
 * branch.
 */
package vstc.TOSG.activity.apcamera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.publicfun.PublicDefine;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.addvideodoor.APCameraConnectActivity;
import vstc.TOSG.smart.TSelectWiFiActivity;
import vstc.TOSG.smart.TakePicDoorAddSelectTypeActivity;

/**
 * @类描述  切换wifi提示
 */
public class ApSwitchActivity extends GlobalActivity implements View.OnClickListener {
	private final String TAG = "ApSwitchActivity";

	private RelativeLayout aas_back_relative;
	private TextView aas_success_tv;

	private Context mContext;
	private int intentFlag;
	private String jsonUid;
	String type;
	private String numWifi;
	/**
	 * initValues overwrites this with the startTask extra, which defaults to 0 there, before
	 * anything reads it.
	 */
	private int startTask = 1;// 为1时直接关闭页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ap_switch);
		mContext = this;

		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		aas_back_relative = (RelativeLayout) findViewById(R.id.aas_back_relative);
		aas_success_tv = (TextView) findViewById(R.id.aas_success_tv);
	}

	private void initValues() {
		Intent intent = getIntent();
		// Defaults to 1, so a launch without this extra is routed to TSelectWiFiActivity.
		intentFlag = intent.getIntExtra("intentFlag", 1);
		jsonUid = intent.getStringExtra("IPCSSIDInfo");
		type = getIntent().getStringExtra("type");
		startTask = getIntent().getIntExtra("startTask", 0);
		numWifi = getIntent().getStringExtra("numWifi");
		// finish() only schedules closing and initValues keeps running, so a g96 launch still
		// starts the next screen.
		if (startTask == 1) {
			finish();
		}
		if (type != null && type.equals("g96")) {
			if (intentFlag == 1) {
				Intent i = new Intent(ApSwitchActivity.this, TSelectWiFiActivity.class);
				i.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
				i.putExtra("numWifi", numWifi);
				startActivity(i);
			} else if (intentFlag == 2) {
				Intent i = new Intent(ApSwitchActivity.this, ApSelectWiFiActivity.class);
				i.putExtra("IPCSSIDInfo", jsonUid);
				i.putExtra("IPCSSIDFlag", 1);
				startActivity(i);
			}
		}

	}

	private void initListener() {
		aas_back_relative.setOnClickListener(this);
		aas_success_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.aas_back_relative:
				finish();
				break;
			case R.id.aas_success_tv:
				// The toggle runs only when PublicDefine reports no Wi-Fi connection, and
				// navigation continues without waiting for it.
				if (!PublicDefine.isWiFiConnect(this)) {
					PublicDefine.toggleWiFi(this, true);
				}

				// The s18 type always goes to APCameraConnectActivity, and the break skips the
				// intentFlag routing below.
				if (type != null && type.equals("s18")) {
					Intent intent = new Intent(mContext, APCameraConnectActivity.class);
					intent.putExtra("numWifi", numWifi);
					startActivity(intent);
					break;
				}
				// Uses the same routing as the g96 auto-launch in initValues. An intentFlag other
				// than 1 or 2 starts nothing.
				if (intentFlag == 1) {
					Intent intent = new Intent(mContext, TSelectWiFiActivity.class);
					intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 4);
					intent.putExtra("numWifi", numWifi);
					startActivity(intent);
				} else if (intentFlag == 2) {
					Intent intent = new Intent(mContext, ApSelectWiFiActivity.class);
					intent.putExtra("IPCSSIDInfo", jsonUid);
					intent.putExtra("IPCSSIDFlag", 1);
					startActivity(intent);
				}
				break;
		}
	}
}
