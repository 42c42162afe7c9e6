/*
 * Lets the user choose a Wi-Fi network for the camera named by the "cameraid" extra. On create it
 * binds to BridgeService, sends a wifi_scan command through NativeCaller and shows a progress
 * dialog; once the service connects it asks for the camera's current Wi-Fi settings. The CallBack_
 * methods receive the replies, store them in fields and post message codes to mHandler, which
 * updates the views. Scan results build up in the adapter and are only shown and made clickable
 * after the last one arrives; a tapped network opens SSetWifiActivity, and an optional hotspot
 * entry opens ApConnectActivity.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.adapter.SearchWiFiListAdapter;
import vstc.TOSG.bean.SearchWifi;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.apconnect.ApConnectActivity;
import vstc.TOSG.mk.utils.hostap.WifiApManager;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

public class SWifiSettingActivity extends GlobalActivity implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener,AdapterView.OnItemClickListener {

	/**
	 * Set to true only when the scan-end message is handled; onItemClick ignores taps while it is
	 * false, and a refresh sets it back to false.
	 */
	private boolean display = false;

	private EditText et_wifiname;
	private String did;
	private RelativeLayout back;

	private TextView tv_refresh;
	private ListView lv_wifi_list;
	private SearchWiFiListAdapter searchWiFiListAdapter;

	private CustomProgressDialog progressDialog;
	/**
	 * Status from the latest CallBack_SetSystemParamsResult; the OVER case treats 1 as success and
	 * any other value as failure.
	 */
	private int result;
	private SearchWifi searchWifi;

	/**
	 * Starts as the phone's current SSID and is replaced by the SSID the camera reports in
	 * CallBack_WifiParams.
	 */
	private String ssid;
	/**
	 * Stays null until onServiceConnected runs, which is why onDestroy checks it before use.
	 */
	private BridgeService mBridgeService;

	private String strPWD;
	private TextView tvHostAP;
	private View aphostView;



	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			// The reply comes back through CallBack_WifiParams, which fills the name field via the
			// wifiname_refresh message.
			mBridgeService.getWifiParams(SWifiSettingActivity.this, did, 4);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_setting);
		searchWifi = new SearchWifi();
		et_wifiname = (EditText) findViewById(R.id.wifi_name);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		lv_wifi_list = (ListView) findViewById(R.id.lv_wifi_list);
		did = getIntent().getStringExtra("cameraid");
		strPWD = getIntent().getStringExtra("camera_pwd");
		display = false;
		searchWiFiListAdapter = new SearchWiFiListAdapter(SWifiSettingActivity.this);
		lv_wifi_list.setOnItemClickListener(this);

		Intent intent = new Intent(this, BridgeService.class);
		bindService(intent, mConn, Context.BIND_AUTO_CREATE);

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		ssid = wifiInfo.getSSID();
		// WifiManager returns UTF-8 names wrapped in double quotes, so they are stripped:
		// "\"Home\"" has length 6 and substring(1, 5) gives Home. The length check keeps a bare
		// pair of quotes unchanged.
		if (ssid != null) {
			if ((ssid.length() > 2) && (ssid.charAt(0) == '"') && (ssid.charAt(ssid.length() - 1) == '"')) {
				ssid = ssid.substring(1, ssid.length() - 1);
			}
		} else {
			Toast.makeText(vstc.TOSG.activity.SWifiSettingActivity.this, getResources().getString(R.string.camerasetwifi_ssid_null), 1000).show();
		}
		et_wifiname.setText(ssid);
		LogTools.LogWe("set wifi:" + did + ",ssid:" + ssid);

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SWifiSettingActivity.this.finish();
			}
		});
		tv_refresh.setOnClickListener(this);

		findView();
	}

	/**
	 * Clears the old list, sends the scan command straight to the camera, and sets up the hotspot
	 * entry. The scan results arrive one by one through CallBack_WifiScanResult.
	 */
	public void findView(){
		searchWiFiListAdapter.clearWifi();
		searchWiFiListAdapter.notifyDataSetChanged();
		NativeCaller.TransferMessage(did, "wifi_scan.cgi?loginuse=admin&loginpas=" + strPWD + "&user=admin&pwd=" + strPWD, 1);


		// The dialog is created with a 30000 ms timeout and calls onTimeOut if no stop call
		// dismisses it first.
		startProgressDialog();
		progressDialog.setActivity(vstc.TOSG.activity.SWifiSettingActivity.this);


		tvHostAP = (TextView) findViewById(R.id.aphost_item);

		tvHostAP.setOnClickListener(this);
		WifiApManager wifiApManager = new WifiApManager(this);

		WifiConfiguration apConfiguration = wifiApManager.getWifiApConfiguration();
		// The label shows the phone's configured hotspot SSID, or "no" if no configuration or SSID
		// is available.
		if (apConfiguration != null && apConfiguration.SSID != null) {
			tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap), apConfiguration.SSID));
		} else {
			tvHostAP.setText(String.format(getString(R.string.setting_device_wifi_hostap), "no"));
		}

		aphostView = (View) findViewById(R.id.aphost_layout);
		// This local shadows the result field. It stays true for every SIM state except absent and
		// unknown.
		boolean result = true;
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telMgr.getSimState();
		switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
				result = false;
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = false;
				break;
		}

		// the hotspot entry needs both firmware support and a usable SIM
		if (!SystemVer.supportPhoneAPHost(getSystemVer(did)) || result == false) {
			aphostView.setVisibility(View.GONE);
		}

	}
	/**
	 * Reads the firmware version saved for this camera id in the "system_firm" preferences, and
	 * returns "0" if none is saved.
	 */
	protected String getSystemVer(String did) {
		SharedPreferences sp = getSharedPreferences("system_firm", 0);
		String ver = sp.getString(did, "0");
		return ver;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("SWifiSettingActivity");
		}
		unbindService(mConn);

	}

	@Override
	public void onClick(View arg0) {
		// A refresh asks for the scan through BridgeService rather than NativeCaller. It resets
		// display so the stale list cannot be tapped while new results build up.
		switch (arg0.getId()) {
			case R.id.tv_refresh:
				display = false;
				searchWiFiListAdapter.clearWifi();
				searchWiFiListAdapter.notifyDataSetChanged();
				mBridgeService.getScanWifiParams(did, 20);
				startProgressDialog();
				progressDialog.setActivity(vstc.TOSG.activity.SWifiSettingActivity.this);
				break;
			case R.id.aphost_item:
				Intent intent = new Intent(this, ApConnectActivity.class);
				intent.putExtra("cameraid", did);
				// onActivityResult looks for this same request code.
				startActivityForResult(intent, 0x03e9);
				break;

			default:
				break;
		}

	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
		super.onPause();
	}

	/**
	 * Codes the callbacks post to mHandler so that view updates run in handleMessage.
	 */
	final private int WIFIPARAMS = 1;
	final private int SCANPARAMS = 2;
	final private int OVER = 3;
	final private int wifiname_refresh = 5;


	public void setPPPPMsgNotifyData(String did, int MsgType, int param) {

	}

	/**
	 * Stores the camera's reply to a settings change and lets the OVER case decide between the
	 * success and failure paths.
	 */
	public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
		this.result = result;
		LogTools.saveLog("set_debug", "wifi system callback result=" + result);
		mHandler.sendEmptyMessage(OVER);
	}

	public void showToast(int rid) {
		Toast.makeText(SWifiSettingActivity.this, getResources().getString(rid), 1).show();
	}

	public void CallBack_WifiParams(String did, int enable, String strssid, int channel, int mode, int authtype,
									int encryp, int keyformat, int defkey, String key1, String key2, String key3, String key4,
									int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
		// Ignores replies for other cameras and replies with no SSID, so the name field keeps its
		// previous value.
		if (!this.did.equals(did) || strssid == null) {
			return;
		}
		ssid = strssid;
		LogTools.saveLog("set_debug", "wifi current callback ssid=" + ssid);
		mHandler.sendEmptyMessage(wifiname_refresh);
	}

	/**
	 * Each call adds one network to the adapter. When hasEnd is 1, the scan is complete and
	 * SCANPARAMS shows the list.
	 */
	public void CallBack_WifiScanResult(final String did, String ssid, String mac, int security, int db0, int db1,
										int mode, int channel, int hasEnd) {
		LogTools.saveLog("set_debug", "wifi scan callback did*****" + did + ", ssid***" + ssid + ", bEnd***" + hasEnd);

		SearchWifi wifibean = new SearchWifi();
		wifibean.setDid(did);
		wifibean.setSsid(ssid);
		wifibean.setChannel(channel);
		wifibean.setSecurity(security);
		wifibean.setDbm0(db0);
		wifibean.setMac(mac);
		wifibean.setMode(mode);
		wifibean.setDbm1(db1);
		searchWiFiListAdapter.addWifiScan(wifibean);

		if (hasEnd == 1) {
			mHandler.sendEmptyMessage(SCANPARAMS);
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so it is tied to
	 * the main thread's looper and handleMessage can update views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case OVER:
					// On success the camera is told to reboot before this screen closes. On
					// failure the screen stays open.
					if (result == 1) {
						NativeCaller.PPPPRebootDevice(did);
						showToast(R.string.wifi_set_success);
						// 调用重启之后再finish
						finish();
					} else {
						showToast(R.string.wifi_set_failed);
					}
					break;
				case SCANPARAMS:
					stopProgressDialog();
					display = true;
					// The adapter is attached only when the scan is complete, so the list appears
					// all at once.
					lv_wifi_list.setAdapter(searchWiFiListAdapter);
					break;

				case wifiname_refresh:
					et_wifiname.setText(ssid);
					break;
			}
		}
	};

	private void startProgressDialog() {
		// Reuses an existing dialog. stopProgressDialog sets the field to null after dismissing,
		// so the next start creates a fresh dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this, 30000, this);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			// Dismisses only when the dialog is showing and the activity is not finishing.
			// Otherwise the reference is kept.
			if (progressDialog.isShowing() && !this.isFinishing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		// On timeout only a toast is shown; the list and display are left as they are.
		Toast.makeText(SWifiSettingActivity.this, getString(R.string.userset_data_getfail), 0).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SearchWifi searchWifi = searchWiFiListAdapter.getWifiScan(position);
		searchWifi.setSsid(searchWifi.getSsid());
		// Entries with a null or empty SSID cannot be chosen.
		if (searchWifi.getSsid() == null || searchWifi.getSsid().isEmpty()) {
			return;
		}

		// Opens the password step only after the scan has finished; earlier taps do nothing.
		if (display == true) {
			Intent setwifiIt = new Intent(this, SSetWifiActivity.class);
			LogTools.saveLog("set_debug", "wifi onItemClick ssid=" + searchWifi.getSsid());
			setwifiIt.putExtra("cameraid", did);
			setwifiIt.putExtra("ssid", searchWifi.getSsid());
			startActivity(setwifiIt);

		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0x03e9) {

			// When the hotspot flow returns RESULT_OK, this screen closes as well; other result
			// codes keep it open.
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}

		}
	}

}
