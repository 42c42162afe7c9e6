/*
 * Shows the phone's current Wi-Fi SSID with a prefilled password, lets the user reveal the
 * password, and on confirm stores the entered credentials and moves to the next step. init reads
 * the extras type, isAP, isNewDeviceFound, locatname and shownum, and sets the title from type.
 * The Click handler opens AddDevHint3Activity when isAP is true and AddDevNewActivity otherwise,
 * passing the same extras on. The password field is filled first from the per-SSID entry in
 * SaveDataPreferences. The single "save_ssid_pwd" value then overwrites it whenever that value is
 * non-empty.
 */
package vstc.TOSG.smart;

import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.smartlife.util.ConnectAp;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utilss.LogTools;

/*
 * 智能设备提示部分
 */
public class AddDevHint2Activity extends GlobalActivity {
	private Button yes, no, next;
	String locatname;
	private TextView title_bar_text;
	private ImageButton title_btn_left;
	private String ssid, ssidPwd;
	private EditText wifiSsid, wifiPassword;
	private ImageView seePassword;
	private boolean isNewDeviceFound;
	private int type;
	/**
	 * Set by the previous screen. It chooses which activity the confirm button opens and whether
	 * the SSID's cipher type is recorded.
	 */
	private boolean isAP;
	int shownum;
	private String password;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevhint2);
		init();
		yes.setOnClickListener(new Click());
		no.setOnClickListener(new Click());
		TextView WifiSet = (TextView) findViewById(R.id.txt_tips3);
		WifiSet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		WifiSet.setOnClickListener(new Click());

		ssid = getCurrentSSID();
		wifiSsid.setText(ssid);
		// Uses the per-SSID password saved by an earlier confirm, keyed by the SSID text. It is
		// replaced below when the shared last-used password is non-empty.
		wifiPassword.setText(SaveDataPreferences.getString(this, ssid));
		ssidPwd = MySharedPreferenceUtil.getString(this, "save_ssid_pwd", "");
		// The log writes only "***" when a password exists, so the value itself never reaches the
		// log.
		LogTools.d("ssidPwd", "ssidPwd:"+(StringUtils.isEmpty(ssidPwd) ? "" : "***"));
		if(!StringUtils.isEmpty(ssidPwd)) {
			wifiPassword.setText(ssidPwd);
		}
		
		
		seePassword.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Compares the whole input type for equality. Only a field whose type is exactly
				// TYPE_TEXT_VARIATION_PASSWORD switches to TYPE_NULL; any other type switches back
				// to the password variation.
				if(wifiPassword.getInputType()==(InputType.TYPE_TEXT_VARIATION_PASSWORD)){
					wifiPassword.setInputType(InputType.TYPE_NULL);
				}else{
					wifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Rereads the SSID on return, since the user may have switched networks in the Wi-Fi
		// picker opened from txt_tips3. ssidPwd keeps the value read in onCreate.
		ssid = getCurrentSSID();
		wifiSsid.setText(ssid);
		wifiPassword.setText(SaveDataPreferences.getString(this, ssid));
		
		LogTools.d("ssidPwd", "ssidPwd:"+(StringUtils.isEmpty(ssidPwd) ? "" : "***"));
		if(!StringUtils.isEmpty(ssidPwd)) {
			wifiPassword.setText(ssidPwd);
		}
	}
	
	
	private void init() {
		yes = (Button) findViewById(R.id.infra_hint2_btn_yes);
		no = (Button) findViewById(R.id.infra_hint2_btn_no);
		wifiSsid = (EditText) findViewById(R.id.login_edit_account);
		wifiPassword = (EditText) findViewById(R.id.login_edit_pwd);
		
		seePassword = (ImageView)findViewById(R.id.see_password);
		title_btn_left = (ImageButton)findViewById(R.id.title_btn_left);
		title_bar_text = (TextView)findViewById(R.id.title_bar_text);

		
		title_btn_left.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
		isAP = intent.getBooleanExtra("isAP", false);
		locatname = intent.getStringExtra("locatname");
		// Defaults when extras are absent: shownum 300 and type 32, which getSingletitle maps to
		// R.string.zigbee_light.
		shownum = intent.getIntExtra("shownum", 300);
		type = intent.getIntExtra("type", 32);
		title_bar_text.setText(getSingletitle(type));
	
	}

	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.infra_hint2_btn_yes:
				LogTools.d("smart", "AddDevHint2Activity -- 1");
				Intent intent = new Intent();
				if (isAP) {
					LogTools.d("smart", "AddDevHint2Activity -- isAP");
					intent.setClass(AddDevHint2Activity.this,
							AddDevHint3Activity.class);
					ConnectAp con = new ConnectAp(AddDevHint2Activity.this);
					// This local String is the cipher type and is scoped to this block, so
					// putExtra("type") below still sends the int field. It is stored under "key"
					// as "SSID:cipher", e.g. "Home:" followed by what getCipherType returns.
					String type = con.getCipherType(AddDevHint2Activity.this,wifiSsid.getText().toString());
					SaveDataPreferences.save(AddDevHint2Activity.this, "key", wifiSsid.getText().toString()+":"+type);
				} else {
					LogTools.d("smart", "AddDevHint2Activity -- not isAP");
					intent.setClass(AddDevHint2Activity.this,
							AddDevNewActivity.class);
				}
				
				
				
				password = wifiPassword.getText().toString();
				// Saves the password twice: here as the shared "save_ssid_pwd" value, used
				// whatever the SSID, and below under the SSID text as key.
				MySharedPreferenceUtil.putString(AddDevHint2Activity.this, "save_ssid_pwd", password);
				
				
				SaveDataPreferences.save(AddDevHint2Activity.this, wifiSsid.getText().toString(), wifiPassword.getText().toString());
				intent.putExtra("type", type);
				intent.putExtra("isNewDeviceFound", isNewDeviceFound);
				intent.putExtra("locatname", locatname);
				intent.putExtra("shownum", shownum);
				startActivity(intent);
				break;
			case R.id.infra_hint2_btn_no:
				finish();	
				break;
			case R.id.txt_tips3:
				Intent i = new Intent();
				// Opens the system Wi-Fi picker. When the user comes back, onRestart refreshes the
				// SSID field.
				i.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
				startActivity(i);
				
				break;
			}
		}
	}

	public String getCurrentSSID() {
		WifiAdmin wifiadmin = new WifiAdmin(AddDevHint2Activity.this);
		String conssid = "";
		if (PublicDefine.isWiFiConnect(AddDevHint2Activity.this)) {
			conssid = wifiadmin.getWifiInfo().getSSID();
			// Whenever the name contains a quote, its first and last characters are dropped, so
			// "\"Home\"" becomes "Home".
			if (null != conssid && conssid.contains("\"")) {
				conssid = conssid.substring(1, conssid.length() - 1);
			}
		} else {
			Log.e("vst", "wifi not connect,auto enable wifi");
			// When Wi-Fi is not connected, this asks for Wi-Fi to be switched on and returns the
			// empty conssid, which then fills the SSID field.
			PublicDefine.toggleWiFi(AddDevHint2Activity.this, true);
		}
		return conssid;
	}

	public String getSingletitle(int title) {
		int singletitle = R.string.zigbee_light;
		// 32 and -96 give the same title, as do 16 and -112. Any unmatched value keeps the
		// zigbee_light default; for example 80 yields R.string.smartlife_curtain.
		if (title == 32 || title == -96) {
			singletitle = R.string.zigbee_light;
		}else if (title == 16 || title == -112) {
			singletitle = R.string.smartlife_sit;
		}
		else if (title == 80) {
			singletitle = R.string.smartlife_curtain;
		}else if (title == 67) {
			singletitle = R.string.takepic;
		}
		return getString(singletitle);
	}
}
