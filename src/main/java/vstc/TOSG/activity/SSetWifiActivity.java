/*
 * Sends the typed password for the chosen network to the camera through the native layer and waits
 * for BridgeService to report the result. The activity is registered as BridgeService's Wi-Fi
 * listener in onCreate and removed in onDestroy. On success it reboots the camera and closes; on
 * failure it stays open for another try.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import vstc.TOSG.client.R;
import vstc.TOSG.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

/** Joins a camera to the Wi-Fi network picked from its scan (extras cameraid, ssid); the camera restarts on success. */
public class SSetWifiActivity extends Activity implements BridgeService.SetWifiInterface {
	private String did;
	private String ssid;
	private EditText etPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_wifi);
		did = getIntent().getStringExtra("cameraid");
		ssid = getIntent().getStringExtra("ssid");
		((TextView) findViewById(R.id.asw_ssid)).setText(ssid);
		etPwd = (EditText) findViewById(R.id.asw_pwd);
		BridgeService.setSetWifiInterface(this);
		findViewById(R.id.asw_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = etPwd.getText().toString();
				// An empty password sends auth type 0 and any other password sends 4; the other
				// numeric and string arguments are passed as fixed zeros and empty strings.
				int authtype = pwd.length() == 0 ? 0 : 4;
				NativeCaller.PPPPWifiSetting(did, 1, ssid, 0, 0, authtype, 0, 0, 0, "", "", "", "", 0, 0, 0, 0, pwd);
			}
		});
	}

	@Override
	public void SetWifiCallBack(final String did, int paramType, final int result) {
		// The callback can report on any camera, so results for other ids are ignored.
		if (!this.did.equals(did)) {
			return;
		}
		// Posted with runOnUiThread so the toast and finish run on the main thread, whatever
		// thread the callback arrives on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only result 1 counts as success; any other value shows the failure toast and
				// keeps the screen open.
				if (result == 1) {
					NativeCaller.PPPPRebootDevice(did);
					Toast.makeText(SSetWifiActivity.this, R.string.wifi_set_success, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(SSetWifiActivity.this, R.string.wifi_set_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BridgeService.setSetWifiInterface(null);
	}
}
