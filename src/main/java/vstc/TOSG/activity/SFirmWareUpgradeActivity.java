/*
 * Compares a camera's stored firmware version with the latest one the web service reports. The
 * request runs on a worker thread, and its reply is posted to the main-looper handler for parsing.
 * When the server offers a different version with a file and a server address, the upgrade button
 * is enabled. The click passes those two parsed values to the native upgrade call, so they are
 * meaningful only after showServerVersion has run.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Locale;

import vstc.TOSG.client.R;
import vstc.TOSG.net.WebData;
import vstc2.nativecaller.NativeCaller;

/**
 * Firmware of one camera (extra cameraid): its version against the server's; the upgrade button sends the camera
 * the new file and returns 1010 (the camera restarts).
 */
public class SFirmWareUpgradeActivity extends Activity {
	private String did;
	private String localVer;
	private String downloadServer;
	private String filePath;
	private TextView tvServer;
	private Button btnUpgrade;
	private View progress;
	/**
	 * Bound to the main looper, so the reply posted from the worker thread updates views on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fw_single);
		did = getIntent().getStringExtra("cameraid");
		// Version cached per camera id in the prefs file "system_firm"; "0" when nothing was ever
		// stored.
		localVer = getSharedPreferences("system_firm", 0).getString(did, "0");
		((TextView) findViewById(R.id.afs_local)).setText(getString(R.string.fw_local, localVer));
		tvServer = (TextView) findViewById(R.id.afs_server);
		progress = findViewById(R.id.afs_pb);
		btnUpgrade = (Button) findViewById(R.id.afs_btn);
		btnUpgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// downloadServer and filePath are only filled by showServerVersion from the server
				// reply.
				NativeCaller.UpgradeFirmware(did, downloadServer, filePath, 0);
				setResult(1010);
				finish();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request carries the local version and the device's country code.
				String[] params = {"firmware", localVer, Locale.getDefault().getCountry()};
				final String result = WebData.sendHttpMessge("firmware", params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showServerVersion(result);
					}
				});
			}
		}).start();
	}

	private void showServerVersion(String result) {
		progress.setVisibility(View.GONE);
		String ssver = "";
		// A null or empty reply, or JSON that fails to parse, leaves ssver empty.
		if (result != null && result.length() != 0) {
			try {
				JSONObject obj = new JSONObject(result);
				ssver = obj.optString("name");
				filePath = obj.optString("download_file");
				downloadServer = obj.optString("download_server");
			} catch (Exception e) {
				ssver = "";
			}
		}
		// With no server version the local one is shown in its place and the button state is not
		// touched.
		if (ssver.trim().length() == 0) {
			tvServer.setText(getString(R.string.fw_server, localVer));
			return;
		}
		tvServer.setText(getString(R.string.fw_server, ssver));
		// Example: local "1.2" against server "1.3" with a file and a server address enables the
		// button; equal versions leave it disabled.
		btnUpgrade.setEnabled(!ssver.equals(localVer) && filePath.trim().length() != 0
				&& downloadServer.trim().length() != 0);
	}
}
