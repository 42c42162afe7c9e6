/*
 * Runs the sound-wave handoff and the LAN search as one cycle. startSending resets the round
 * count, plays the encoded network data, restarts the LAN search and schedules searchRound. Each
 * round either hands a match to onCameraFound, gives up after SEARCH_ROUNDS rounds and shows the
 * retry, scan and reset buttons, or restarts the search and waits again. stopSending cancels the
 * pending round, the sound and the search; it runs when a camera is found, on timeout and on
 * destroy.
 */
package vstc.TOSG.activity.wirelessConfiguration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.AHandAddCameraActivity;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.activity.addcamera.WirelessSearchGuideDialog;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LANCamera;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;

/**
 * Plays the Wi-Fi details to the camera as a sound wave, once the user has read the guide, and searches the LAN
 * until the camera shows up on it. When it does not, the user can send again, scan the camera's code first
 * (ScanInstructionActivity) or reset the camera (ResetCameraActivity).
 * A new camera goes on to AHandAddCameraActivity (UID filled in, user types its password); a camera that was
 * already added (isExist) only needed its Wi-Fi, so the add flow ends.
 * Extras: ssidName, ssidPwd, currentBssid, sendMac, camera_type, intentFlag, resultString, isExist.
 */
public class WirelessSearchActivity extends GlobalActivity implements View.OnClickListener {

	/**
	 * Rounds run at 3 s, 6 s, ... after sending starts; the 30th empty round, about 90 s in, ends
	 * the search.
	 */
	private static final int SEARCH_INTERVAL = 3000;
	private static final int SEARCH_ROUNDS = 30;
	/**
	 * Passed to VoicePlayer.play together with PLAY_MUTE_INTERVAL (milliseconds).
	 */
	private static final int PLAY_COUNT = 5;
	private static final int PLAY_MUTE_INTERVAL = 1000;

	private final Handler handler = new Handler();
	private final VoicePlayer player = new VoicePlayer();
	private View awse_progress;
	private TextView awse_status_tv;
	private View awse_again_btn;
	private View awse_scan_btn;
	private View awse_reset_btn;

	private String ssidName;
	private String ssidPwd;
	private String sendMac;
	private int cameratype;
	private boolean isExist;
	/** The UID from the scanned QR code, or null to take any camera that is not added yet. */
	private String targetUid;
	/**
	 * Number of empty rounds since the last startSending; it is reset there, so Again gets a full
	 * 30 rounds.
	 */
	private int round;

	private final Runnable searchRound = new Runnable() {
		@Override
		public void run() {
			String did = foundCamera();
			if (did != null) {
				onCameraFound(did);
			} else if (++round >= SEARCH_ROUNDS) {
				stopSending();
				awse_progress.setVisibility(View.GONE);
				awse_status_tv.setText(R.string.wireless_search_timeout);
				awse_again_btn.setVisibility(View.VISIBLE);
				awse_scan_btn.setVisibility(View.VISIBLE);
				awse_reset_btn.setVisibility(View.VISIBLE);
			} else {
				LANCamera.stopSearchLanCamera();
				LANCamera.startSearchLANCamera();
				handler.postDelayed(this, SEARCH_INTERVAL);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on during the sound playback and the search.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_wireless_search);
		Intent intent = getIntent();
		ssidName = intent.getStringExtra("ssidName");
		ssidPwd = intent.getStringExtra("ssidPwd");
		sendMac = intent.getStringExtra("sendMac");
		cameratype = intent.getIntExtra("camera_type", 0);
		isExist = intent.getBooleanExtra("isExist", false);
		// null when the extra is absent or unreadable, so any camera not added yet is accepted.
		targetUid = uidOf(intent.getStringExtra("resultString"));

		awse_progress = findViewById(R.id.awse_progress);
		awse_status_tv = (TextView) findViewById(R.id.awse_status_tv);
		awse_again_btn = findViewById(R.id.awse_again_btn);
		awse_scan_btn = findViewById(R.id.awse_scan_btn);
		awse_reset_btn = findViewById(R.id.awse_reset_btn);
		findViewById(R.id.awse_back_relative).setOnClickListener(this);
		awse_again_btn.setOnClickListener(this);
		awse_scan_btn.setOnClickListener(this);
		awse_reset_btn.setOnClickListener(this);
		WirelessSearchGuideDialog guide = new WirelessSearchGuideDialog(this, cameratype);
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is played or searched until the user confirms the guide dialog.
				startSending();
			}
		});
		guide.showDialog();
	}

	@Override
	protected void onDestroy() {
		// Stops the handler, the sound and the LAN search so none of them outlives the screen.
		stopSending();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.awse_back_relative:
			finish();
			break;
		case R.id.awse_again_btn:
			startSending();
			break;
		case R.id.awse_scan_btn:
			// Passes the network extras on so the scan screen can send the same data again.
			Intent scan = new Intent(this, ScanInstructionActivity.class);
			scan.putExtra("ssidName", ssidName);
			scan.putExtra("ssidPwd", ssidPwd);
			scan.putExtra("currentBssid", getIntent().getStringExtra("currentBssid"));
			scan.putExtra("sendMac", sendMac);
			scan.putExtra("camera_type", cameratype);
			startActivity(scan);
			break;
		case R.id.awse_reset_btn:
			Intent reset = new Intent(this, ResetCameraActivity.class);
			reset.putExtra("camera_type", cameratype);
			startActivity(reset);
			break;
		default:
			break;
		}
	}

	private void startSending() {
		round = 0;
		awse_progress.setVisibility(View.VISIBLE);
		awse_again_btn.setVisibility(View.GONE);
		awse_scan_btn.setVisibility(View.GONE);
		awse_reset_btn.setVisibility(View.GONE);
		awse_status_tv.setText(R.string.wireless_search_sending);
		String pwd = ssidPwd == null ? "" : ssidPwd;
		// When sendMac is set, its bytes are encoded with the password instead of the SSID; null
		// SSID and password become empty strings.
		String data = sendMac != null ? DataEncoder.encodeMacWiFi(hexToBytes(sendMac), pwd)
				: DataEncoder.encodeSSIDWiFi(ssidName == null ? "" : ssidName, pwd);
		player.play(data, PLAY_COUNT, PLAY_MUTE_INTERVAL);
		LANCamera.stopSearchLanCamera();
		LANCamera.startSearchLANCamera();
		handler.postDelayed(searchRound, SEARCH_INTERVAL);
	}

	private void stopSending() {
		handler.removeCallbacks(searchRound);
		player.stop();
		LANCamera.stopSearchLanCamera();
	}

	private String foundCamera() {
		// Walks a copy, so changes to localCameraset during the loop do not affect it; when
		// several cameras match, the set's order decides which one is taken.
		for (String did : new ArrayList<String>(LANCamera.localCameraset)) {
			// With a scanned UID only that camera counts, compared case-insensitively; otherwise
			// LocalCameraData.CheckCameraInfo decides.
			if (targetUid != null ? targetUid.equalsIgnoreCase(did) : LocalCameraData.CheckCameraInfo(did)) {
				return did;
			}
		}
		return null;
	}

	private void onCameraFound(String did) {
		stopSending();
		ToastUtils.showToast(this, getString(R.string.wireless_search_found, did));
		// For an already added camera, the screen goes back to ScanAddInstructionActivity with
		// CLEAR_TOP and startTask 1.
		if (isExist) {
			Intent it = new Intent(this, ScanAddInstructionActivity.class);
			it.putExtra("startTask", 1);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
		} else {
			Intent it = new Intent(this, AHandAddCameraActivity.class);
			it.putExtra("add_way", 2);
			it.putExtra("guide_show_flag", 1);
			it.putExtra("camera_type", cameratype);
			it.putExtra("did", did);
			startActivity(it);
		}
		// Closes in both branches, so returning from the next screen does not restart the search.
		finish();
	}

	/** UID of a scanned camera label: a bare UID or the JSON form with "ID". */
	private static String uidOf(String resultString) {
		if (StringUtils.isEmpty(resultString)) {
			return null;
		}
		// A bare UID is normalised directly; anything else is read as JSON, and a blank "ID" or
		// bad JSON gives null.
		if (StringUtils.uidFormat(resultString)) {
			return StringUtils.convertCameraUid(resultString);
		}
		try {
			String id = new JSONObject(resultString).optString("ID");
			return StringUtils.isEmpty(id) ? null : StringUtils.convertCameraUid(id);
		} catch (JSONException e) {
			return null;
		}
	}

	private static byte[] hexToBytes(String hex) {
		// Two hex digits per byte: "A1B2" gives {0xA1, 0xB2}. With odd length the last digit is
		// ignored, and a non-hex digit throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
