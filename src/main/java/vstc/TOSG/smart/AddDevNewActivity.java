/*
 * Searches for a newly powered device of one type and hands what it finds to
 * ShowCheckNewDevActivity. startSearch sends the current Wi-Fi by AirKiss, unless the phone is on
 * a device access point or not on Wi-Fi. It then starts CheckNewDevice and schedules a 60 s
 * timeout. Found devices of the wanted type are routed through the handler as one FOUND message;
 * FOUND or TIMEOUT stops the search and closes this screen. stopSearch is the single cleanup path
 * and also runs on destroy.
 */
package vstc.TOSG.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.utils.SaveDataPreferences;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.WifiUtils;

/**
 * Last step of the old ELLE add wizard (AddDevHint2/3): looks for the new device of the chosen type, on the
 * device's own "EllE." access point or, when the phone is on the home Wi-Fi, after sending it that Wi-Fi by
 * AirKiss; the devices found go to ShowCheckNewDevActivity, which names and binds them.
 */
public class AddDevNewActivity extends GlobalActivity {
	/**
	 * 60 seconds.
	 */
	private static final long SEARCH_MS = 60 * 1000;
	private static final int FOUND = 1;
	private static final int TIMEOUT = 2;

	private int type;
	private String locatname;
	private int shownum;
	private CheckNewDevice checkNewDevice;
	private AirKiss airKiss;

	/**
	 * Created on the main thread, so the screen change and toast run there whichever thread
	 * reports the devices.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FOUND:
				// Stopping first also removes the pending TIMEOUT message.
				stopSearch();
				Intent intent = new Intent(AddDevNewActivity.this, ShowCheckNewDevActivity.class);
				intent.putExtra("Listview", (ArrayList<OneDev>) msg.obj);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
				break;
			case TIMEOUT:
				stopSearch();
				ToastUtils.showToast(AddDevNewActivity.this, getString(R.string.add_dev_not_found));
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_dev_new);
		findViewById(R.id.title_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// These defaults are used when the caller leaves the extras out.
		type = intent.getIntExtra("type", 0x20);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		startSearch();
	}

	private void startSearch() {
		String ssid = WifiUtils.getCurrentSSID(this);
		// AirKiss is used only on a non-empty SSID that is not a device access point; the password
		// is the one saved under that SSID.
		if (ssid != null && !ssid.startsWith("EllE.") && ssid.length() > 0) {
			airKiss = new AirKiss(ssid, SaveDataPreferences.getString(this, ssid));
			airKiss.start();
		}
		checkNewDevice = new CheckNewDevice(this, new CheckNewDevice.OnDeviceListener() {
			@Override
			public void onDeviceFound(List<OneDev> newdevs) {
				ArrayList<OneDev> devs = new ArrayList<OneDev>();
				for (OneDev dev : newdevs) {
					// Only devices of the requested type are kept, each tagged with the location
					// name and shownum before it is passed on.
					if (dev.type == type) {
						dev.locateNmae = locatname;
						dev.shownum = shownum;
						devs.add(dev);
					}
				}
				// The hasMessages check keeps a second batch from queuing another FOUND before the
				// first is handled.
				if (devs.size() > 0 && !handler.hasMessages(FOUND)) {
					handler.obtainMessage(FOUND, devs).sendToTarget();
				}
			}

			@Override
			public void onOneDeviceFound(OneDev newdev) {
			}
		});
		checkNewDevice.startCheck();
		handler.sendEmptyMessageDelayed(TIMEOUT, SEARCH_MS);
	}

	private void stopSearch() {
		// Clears both FOUND and TIMEOUT so that neither fires after cleanup.
		handler.removeCallbacksAndMessages(null);
		if (airKiss != null) {
			airKiss.stop();
			airKiss = null;
		}
		if (checkNewDevice != null) {
			checkNewDevice.stopCheck();
			checkNewDevice = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen stops AirKiss and the device check.
		stopSearch();
		super.onDestroy();
	}
}
