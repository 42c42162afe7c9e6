/*
 * showDialog must receive the two EditTexts before any row is clicked, because the click handler
 * writes into them. Each call rebuilds wifiLists from the current scan results, dropping empty,
 * duplicate and prefix-filtered names. It then sets a new adapter built from that list, so list
 * positions match wifiLists indices. Clicking a row fills the name and the saved password and then
 * closes the dialog.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import elle.home.hal.WifiAdmin;

import java.util.ArrayList;

import vstc.TOSG.adapter.IpcWiFiListAdapter;
import vstc.TOSG.bean.IPCWiFiBean;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;

/**
 * Bottom sheet listing the Wi-Fi networks the phone sees (devices' own access points left out); picking one
 * fills the Wi-Fi name field and, when one was saved for it, the password field.
 */
public class WiFiSelectDialog extends Dialog {
	private Context mContext;
	private ListView listView;
	private ArrayList<IPCWiFiBean> wifiLists = new ArrayList<IPCWiFiBean>();
	private EditText accountEt;
	private EditText pwdEt;

	public WiFiSelectDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_ap_wifi_select);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = -1;
		window.setWindowAnimations(R.style.wifiselectAnim);
		mContext = context;
		listView = (ListView) findViewById(R.id.daws_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes wifiLists directly, which holds because the adapter is built
				// from that same list.
				String ssid = wifiLists.get(position).SSID;
				accountEt.setText(ssid);
				// Puts the cursor after the last character of the name.
				accountEt.setSelection(ssid.length());
				// Whatever getD1Info returns for this SSID replaces the current password field
				// text.
				pwdEt.setText(MySharedPreferenceUtil.getD1Info(mContext, ssid));
				if (isShowing()) {
					// cancel rather than dismiss, so any cancel listener also runs before the
					// dialog closes.
					cancel();
				}
			}
		});
	}

	public void showDialog(EditText accountEt, EditText pwdEt) {
		this.accountEt = accountEt;
		this.pwdEt = pwdEt;
		// Cleared first so a repeated call does not keep the previous scan's entries; isListed
		// checks new names against this list.
		wifiLists.clear();
		for (ScanResult result : new WifiAdmin(mContext).getWifiList()) {
			if (isListed(result.SSID)) {
				IPCWiFiBean bean = new IPCWiFiBean();
				bean.setSSID(result.SSID);
				wifiLists.add(bean);
			}
		}
		listView.setAdapter(new IpcWiFiListAdapter(mContext, wifiLists));
		show();
	}

	/** A home network not listed yet; the devices' access points are not a network to give them. */
	private boolean isListed(String ssid) {
		// Two prefixes are compared case-sensitively and two after uppercasing. For example,
		// "socket_1" is dropped, but "doorbell1" is kept.
		if (ssid == null || ssid.length() == 0 || ssid.startsWith("DoorBell") || ssid.startsWith("EllE.")
				|| ssid.toUpperCase().startsWith("ELLE.DB") || ssid.toUpperCase().startsWith("SOCKET")) {
			return false;
		}
		// A linear scan of the names added so far, so a network seen through several access points
		// is listed once.
		for (IPCWiFiBean bean : wifiLists) {
			if (ssid.equals(bean.SSID)) {
				return false;
			}
		}
		return true;
	}
}
