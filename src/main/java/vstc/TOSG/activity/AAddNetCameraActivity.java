/*
 * Menu screen offering the ways to add a device: WiFi configuration, LAN search, manual entry,
 * AP-camera setup and a video tutorial. The camera_type extra selects doorbell wording (1) or
 * camera wording (0) in initValues. Each onClick branch starts the matching activity and passes
 * camera_type on to all but the AP and tutorial screens. initViews must run before initValues,
 * because initValues writes into the views it looks up.
 */
package vstc.TOSG.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.apcamera.ApSelectActivity;
import vstc.TOSG.activity.wirelessConfiguration.WirelessConfigurationActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public class AAddNetCameraActivity extends GlobalActivity implements
		View.OnClickListener {

	private final String TAG = "addCamera-AAddNetCameraActivity";

	private Context mContext;

	/**
	 * Static, so it outlives this instance. When camera_type is neither 0 nor 1, the value set by
	 * an earlier instance in the process (0 at first) decides the wording.
	 */
	private static int type;
	private int cameratype;
	/*** android:text="添加设备" */
	private TextView add_device;
	/*** 返回按键 */
	private RelativeLayout aac_back_relative;
	/*** WiFi配置 */
	private RelativeLayout adc_wificonfig_relative;
	private TextView aac_wificonfig_text;
	/*** 局域网搜索 */
	private RelativeLayout adc_search_relative;
	private TextView adc_search_text;
	/*** 手动添加 */
	private RelativeLayout adc_scan_relative;
	private TextView adc_handadd_text;
	/*** AP摄像机配置 */
	private RelativeLayout adc_ap_relative;
	private TextView adc_ap_hint_tv;
	/*** 添加摄像机视频教程 */
	private RelativeLayout aac_video_relative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the layout set in GlobalActivity.onCreate; the tint and gesture setup done
		// there stays in place.
		setContentView(R.layout.activity_addnetcamera);
		mContext = this;

		initViews();
		initValues();
		initListener();
	}

	/**
	 * 初始化控件资源
	 */
	private void initViews() {
		aac_back_relative = (RelativeLayout) findViewById(R.id.aac_back_relative);
		add_device = (TextView) findViewById(R.id.add_device);
		adc_wificonfig_relative = (RelativeLayout) findViewById(R.id.adc_wificonfig_relative);
		aac_wificonfig_text = (TextView) findViewById(R.id.aac_wificonfig_text);
		adc_search_relative = (RelativeLayout) findViewById(R.id.adc_search_relative);
		adc_search_text = (TextView) findViewById(R.id.adc_search_text);
		adc_scan_relative = (RelativeLayout) findViewById(R.id.adc_scan_relative);
		adc_handadd_text = (TextView) findViewById(R.id.adc_handadd_text);
		adc_ap_relative = (RelativeLayout) findViewById(R.id.adc_ap_relative);
		adc_ap_hint_tv = (TextView) findViewById(R.id.adc_ap_hint_tv);
		aac_video_relative = (RelativeLayout) findViewById(R.id.aac_video_relative);
	}

	private void initValues() {
		// Defaults to -1 when the caller supplies no camera_type.
		cameratype = getIntent().getIntExtra("camera_type", -1);
		if (cameratype == 1) {
			type = 1;
		} else if (cameratype == 0) {
			type = 0;
		}
		LogTools.e(TAG, "initValues---cameratype:" + cameratype + ","
				+ "type:" + type);
		// Type 1 shows the doorbell texts and hides the AP option, its hint and the tutorial. Type
		// 0 shows the camera texts and makes all three visible again.
		if (type == 1) {
			add_device.setText(R.string.add_takepi_doorbell);
			aac_wificonfig_text.setText(R.string.add_visual_doorbell);
			adc_search_text.setText(R.string.visual_doorbell_lannet_hint);
			adc_handadd_text.setText(R.string.visual_doorbell_handadd_hint);
			adc_ap_relative.setVisibility(View.GONE);
			adc_ap_hint_tv.setVisibility(View.GONE);
			aac_video_relative.setVisibility(View.GONE);
		} else if (type == 0) {
			add_device.setText(R.string.add_camera);
			aac_wificonfig_text.setText(R.string.add_cam_hint);
			adc_search_text.setText(R.string.lannet_hint);
			adc_handadd_text.setText(R.string.handadd_hint);
			adc_ap_relative.setVisibility(View.VISIBLE);
			adc_ap_hint_tv.setVisibility(View.VISIBLE);
			aac_video_relative.setVisibility(View.VISIBLE);
		}
	}

	private void initListener() {
		aac_back_relative.setOnClickListener(this);
		adc_wificonfig_relative.setOnClickListener(this);
		adc_search_relative.setOnClickListener(this);
		adc_scan_relative.setOnClickListener(this);
		adc_ap_relative.setOnClickListener(this);
		aac_video_relative.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; ids not listed do nothing.
		switch (v.getId()) {
		case R.id.aac_back_relative:
			finish();
			break;
		case R.id.adc_wificonfig_relative:
			Intent intentWireless = new Intent(mContext,
					WirelessConfigurationActivity.class);
			// Forwards the raw extra, which may be -1 even when type fell back to 0 or 1.
			intentWireless.putExtra("camera_type", cameratype);
			intentWireless.putExtra("intentFlag", 1);
			startActivity(intentWireless);
			break;
		case R.id.adc_search_relative:
			Intent intentNetAdd1 = new Intent(mContext,
					ALanNetSearchCameraActivity.class);
			intentNetAdd1.putExtra("camera_type", cameratype);
			LogTools.saveLog(TAG,
					"onClick---adc_search_relative---cameratype=" + cameratype);
			startActivity(intentNetAdd1);
			break;
		case R.id.adc_scan_relative:
			Intent intent = new Intent(this, AHandAddCameraActivity.class);
			// add_way 1 makes the manual screen show its QR scan button, and guide_show_flag 0
			// lets that screen show its guide dialog on first use.
			intent.putExtra("add_way", 1);
			intent.putExtra("guide_show_flag", 0);
			intent.putExtra("camera_type", cameratype);
			startActivity(intent);
			break;
		case R.id.adc_ap_relative:
			Intent intentAp = new Intent(this, ApSelectActivity.class);
			// Only intentFlag is passed; this screen receives no camera_type.
			intentAp.putExtra("intentFlag", 1);
			startActivity(intentAp);

			break;
		case R.id.aac_video_relative:
			// 添加摄像机视频教程
			Intent videoTeachIntent = new Intent(mContext,
					AAddCameraVideoTeachActivity.class);
			startActivity(videoTeachIntent);
			break;
		default:
			break;
		}
	}
}
