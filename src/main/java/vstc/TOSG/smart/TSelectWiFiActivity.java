/*
 * Shows the screen where the user picks a Wi-Fi network and types its password before a device
 * search starts. On create it reads the device type from the intent, prefills the network name
 * from the current connection unless that is a device hotspot, and restores a password saved for
 * that name. Two text watchers keep the Next button enabled only while both fields pass their
 * checks. Next saves the pair and picks a search screen from typeAp first and type second, handing
 * on the name and password as extras.
 */
package vstc.TOSG.smart;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.util.List;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.addvideodoor.AddVideoDoorSearch;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.widgets.WiFiSelectDialog;

/**
 * 选择wifi输入密码界面-TOSG
 */

public class TSelectWiFiActivity extends GlobalActivity implements View.OnClickListener {
	private final String TAG = "TSelectWiFiActivity";
	private ImageButton asw_back_ib;// 返回按钮
	private TextView asw_hint;
	private EditText asw_wifi_account_et;// 无线网账号
	private EditText asw_wifi_pwd_et;// 无线网密码
	private Button asw_next_btn;// 下一步按钮
	private RelativeLayout asw_whole_relative;// 整体布局
	/**
	 * Tracks whether the network name field is non-empty; the password watcher reads it to decide
	 * whether it may enable Next.
	 */
	private boolean mEtWiFiAccountFlag;
	/**
	 * Tracks whether the password field is empty or longer than 7 characters; the name watcher
	 * reads it before enabling Next.
	 */
	private boolean mEtWiFiPwdFlag;
	private Context mContext;
	private WiFiSelectDialog wiFiSelectDialog;
	private ImageView select_wifi;
	private String type;
	/**
	 * Overwritten from the intent in initViews, where 1 is also the fallback; the values 3 and 4
	 * send Next to AddVideoDoorSearch.
	 */
	private int typeAp = 1;
	/**
	 * The initial true is overwritten in initViews, whose fallback is false when the "isAP" extra
	 * is absent.
	 */
	private boolean isAP = true;
	private String numWifi;
	private String currentSSID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_wifi);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		asw_back_ib = (ImageButton) findViewById(R.id.asw_back_ib);
		asw_wifi_account_et = (EditText) findViewById(R.id.asw_wifi_account_et);
		asw_wifi_pwd_et = (EditText) findViewById(R.id.asw_wifi_pwd_et);
		asw_hint = (TextView) findViewById(R.id.asw_hint);
		asw_next_btn = (Button) findViewById(R.id.asw_next_btn);
		asw_whole_relative = (RelativeLayout) findViewById(R.id.asw_whole_relative);
		// 选择
		select_wifi = (ImageView) findViewById(R.id.select_wifi);
		type = getIntent().getStringExtra("door_type");
		typeAp = getIntent().getIntExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 1);
		// With no "isAP" extra, LIGHT, PLUG and MQTT types go to TSearchActivityNoAp.
		isAP = getIntent().getBooleanExtra("isAP", false);
		numWifi = getIntent().getStringExtra("numWifi");
		if (type != null && type.equals("PIC_SMOKE")) {
			asw_hint.setText(R.string.ap_not_support_5g);
			asw_hint.setTextColor(getResources().getColor(R.color.Grey));
		}
	}

	private void initValues() {
		WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		// The platform returns the SSID wrapped in double quotes, so they are stripped; "\"Home\""
		// becomes Home.
		currentSSID = wifiInfo.getSSID().toString().replace("\"", "") ;
		// Since && binds tighter than ||, each prefix test stands alone; a current network named
		// like a device hotspot (DoorBell…, ELLE.DB…, EllE., SOCKET…) is not offered as the
		// target.
		if(!StringUtils.isEmpty(currentSSID)&&currentSSID.startsWith("DoorBell")
				||currentSSID!=null&&currentSSID.toUpperCase().startsWith("ELLE.DB")
				||!StringUtils.isEmpty(currentSSID)&&currentSSID.startsWith("EllE.")
				||currentSSID!=null&&currentSSID.toUpperCase().startsWith("SOCKET")){
			asw_wifi_account_et.setText("");
			asw_wifi_account_et.setHint(getString(R.string.select_available_wifi));
		}else if (!StringUtils.isEmpty(currentSSID)){
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			List<ScanResult> scanResults = wifiManager.getScanResults();
			// The name is prefilled only if the current SSID also appears in the latest scan
			// results; otherwise the field stays empty.
			for (ScanResult scanResult : scanResults) {
				if(scanResult.SSID.equals(currentSSID)) {
					asw_wifi_account_et.setText(currentSSID);
					asw_wifi_account_et.setSelection(currentSSID.length());
					mEtWiFiAccountFlag = true;
					break;
				}
			}
		}
		wiFiSelectDialog = new WiFiSelectDialog(mContext);
		// The saved password is looked up by the current SSID even when the name field was just
		// cleared; a hit marks both flags valid and enables Next.
		String ssidPwd = MySharedPreferenceUtil.getD1Info(mContext,currentSSID);
		if (!StringUtils.isEmpty(ssidPwd)) {
			asw_wifi_pwd_et.setText(ssidPwd);
			mEtWiFiPwdFlag = true;
			mEtWiFiAccountFlag = true;
			asw_next_btn.setEnabled(true);
			asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
		}
	}

	private void initListener() {
		asw_back_ib.setOnClickListener(this);
		asw_next_btn.setOnClickListener(this);
		asw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
			public void afterTextChanged(Editable s) { /* 监听用户录入 */
				// A non-empty name enables Next only once the password flag is also set, but
				// clearing the name always disables it.
				if (s.length() > 0) {
					mEtWiFiAccountFlag = true;
					if (mEtWiFiPwdFlag) {
						asw_next_btn.setEnabled(true);
						asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
					}
				} else {
					mEtWiFiAccountFlag = false;
					asw_next_btn.setEnabled(false);
					asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
				}
			}
		});
		asw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
			public void afterTextChanged(Editable s) { /* 监听用户录入 */
				// Empty passwords are accepted, as are those of 8 or more characters; 7 characters
				// disables Next and 8 enables it if a name is present.
				if (s.length() > 7 || s.length()==0) {
					mEtWiFiPwdFlag = true;
					if (mEtWiFiAccountFlag) {
						asw_next_btn.setEnabled(true);
						asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
					}
				} else {
					mEtWiFiPwdFlag = false;
					asw_next_btn.setEnabled(false);
					asw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
				}
			}
		});
		asw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the name field is filled through this
				// dialog, which receives both fields.
				wiFiSelectDialog.showDialog(asw_wifi_account_et, asw_wifi_pwd_et);
				return true;
			}
		});
		asw_whole_relative.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(asw_wifi_pwd_et.getWindowToken(), 0);
				// Returning false lets the touch reach other handlers after the keyboard is
				// hidden.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.asw_back_ib:
			finish();
			break;
		case R.id.asw_next_btn:
			String selectedSSID = asw_wifi_account_et.getText().toString();
			// Rechecks the same hotspot prefixes as initValues, because the field can be edited
			// after prefill; a match clears it instead of moving on.
			if(selectedSSID.startsWith("DoorBell")
					||selectedSSID.toUpperCase().startsWith("ELLE.DB")
					||selectedSSID.startsWith("EllE.")
					||selectedSSID.toUpperCase().startsWith("SOCKET")){
				asw_wifi_account_et.setText("");
				asw_wifi_account_et.setHint(getString(R.string.select_available_wifi));
			}else{
				Intent intent = new Intent(mContext, TSearchActivity.class);
				// Stores the password, trimmed, under the network name so initValues can restore
				// it next time.
				MySharedPreferenceUtil.saveD1Info(mContext, asw_wifi_account_et.getText().toString(),
						asw_wifi_pwd_et.getText().toString().trim());
				// typeAp 3 or 4 takes priority over type, and in this branch no "door_type" extra
				// is added.
				if (typeAp == 4 || typeAp == 3) {
					intent = new Intent(mContext, AddVideoDoorSearch.class);
					intent.putExtra("numWifi", numWifi);
					// 代表是softap 模式
					if (typeAp == 4) {
						intent.putExtra("softAP", true);
					}
				} else if (type != null) {
					if (type.equals("D1") || type.equals("D2")) {
						intent = new Intent(mContext, TSearchActivity.class);
					} else if (type.equals("DB1")) {
						intent = new Intent(mContext, AddVideoDoorSearch.class);
					} else if (type.equals("LIGHT") || type.equals("PLUG")) {
						// 插座
						if (isAP)
							intent = new Intent(mContext, TSearchActivity.class);
						else
							intent = new Intent(mContext, TSearchActivityNoAp.class);
					} else if (type.equals("MQTT_LIGHT") || type.equals("MQTT_PLUG")) {
						// mqtt插座
						if (isAP)
							intent = new Intent(mContext, MqttSearchActivity.class);
						else
							intent = new Intent(mContext, TSearchActivityNoAp.class);
					} else if (type.equals("PIC_SMOKE")) {
						intent = new Intent(mContext, TSearchActivity.class);
					} else {
						intent = new Intent(mContext, TSearchActivity.class);
					}
					intent.putExtra("door_type", type);
				}
				intent.putExtra("wifiName", asw_wifi_account_et.getText().toString());
				intent.putExtra("wifiPwd", asw_wifi_pwd_et.getText().toString());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	public String getCurrentSSID() {
		WifiAdmin wifiadmin = new WifiAdmin(this);

		String conssid = "";
		// When Wi-Fi is off, it turns Wi-Fi on and returns an empty string instead of a name.
		if (PublicDefine.isWiFiConnect(this)) {
			conssid = wifiadmin.getWifiInfo().getSSID();
			if (null != conssid && conssid.contains("\"")) {
				// Drops the first and last characters to remove the quotes, so "\"Home\"" becomes
				// Home.
				conssid = conssid.substring(1, conssid.length() - 1);
			}
		} else {
			PublicDefine.toggleWiFi(this, true);
		}
		return conssid;
	}

}
