/*
 * Polls the phone's Wi-Fi scan results on a main-thread handler. Every 3 seconds it checks for a
 * network whose SSID starts with "IPC-", and stops polling once at least one appears. The
 * searching animation is then stopped and the found cameras are handed to the list dialog. Polling
 * starts in onCreate, and both the pending round and the dialog are cancelled in onDestroy.
 */
package vstc.TOSG.activity.apcamera;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.bean.IPCBean;
import vstc.TOSG.client.R;
import vstc.TOSG.widgets.ApIpcListDialog;

/**
 * Looks in the phone's Wi-Fi scan list for cameras that offer their own access point (IPC-...) until one shows up,
 * and lets the user pick one (ApIpcListDialog), whose password ApInputPwdActivity then asks for.
 */
public class ApSearchActivity extends GlobalActivity implements View.OnClickListener {
	/**
	 * Delay in milliseconds between two scan rounds.
	 */
	private static final int SEARCH_INTERVAL = 3000;

	private final Handler handler = new Handler();
	private AnimationDrawable searchAnima;
	private ApIpcListDialog ipcListDialog;

	private final Runnable search = new Runnable() {
		@Override
		public void run() {
			WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// startScan only requests a new scan; getScanResults returns the last finished
			// results, so a new scan's findings show up in a later round.
			wifiManager.startScan();
			ArrayList<IPCBean> cameras = new ArrayList<IPCBean>();
			List<ScanResult> scans = wifiManager.getScanResults();
			// A null result list is treated as empty, so the round simply repeats.
			for (ScanResult scan : scans == null ? new ArrayList<ScanResult>() : scans) {
				if (scan.SSID.startsWith("IPC-")) {
					IPCBean camera = new IPCBean();
					camera.setSSID(scan.SSID);
					cameras.add(camera);
				}
			}
			// The runnable reposts itself until a camera is found or onDestroy removes it.
			if (cameras.isEmpty()) {
				handler.postDelayed(this, SEARCH_INTERVAL);
			} else {
				searchAnima.stop();
				ipcListDialog.showDialog(cameras, ApSearchActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findViewById(R.id.as_back_ib).setOnClickListener(this);
		searchAnima = (AnimationDrawable) findViewById(R.id.as_search_btn).getBackground();
		searchAnima.start();
		ipcListDialog = new ApIpcListDialog(this);
		handler.post(search);
	}

	@Override
	protected void onDestroy() {
		// Removes a pending round so it cannot fire after the activity is gone.
		handler.removeCallbacks(search);
		ipcListDialog.cancelDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.as_back_ib) {
			finish();
		}
	}
}
