/*
 * Registers as the BridgeService sensor-code listener, tells the camera to listen, and arms a
 * 30-second timeout. A reply for this camera arrives through sensorCodeCallback and is handled on
 * the UI thread. There, the timeout is cancelled, listening is stopped, and the activity finishes
 * with 2000 after storing the sensor, or with 2005 when the reply's result is anything but 0. The
 * timeout stops listening and finishes with 107. Cancel stops listening and finishes without
 * setting a result.
 */
package vstc.TOSG.client.camerset;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;

/**
 * Pairs an RF sensor with a camera hub (extras type: the sensor kind, "1" door, "2" motion, "3" smoke, "4" gas,
 * "7" remote, "8" siren, "9" shock, "11" curtain; did, pwd). The camera listens for the sensor (set_sensorstatus
 * cmd 2, trans_cmd_string cmd 2002) for 30 s while the user presses its button. A new sensor is stored with the
 * camera's devices, named after its kind and code (result 2000); one the camera already has gives 2005; none heard
 * in time gives 107.
 */
public class SensorStartCodeActivity extends GlobalActivity implements BridgeService.SensorCodeInterface {
	/**
	 * Result codes for the caller. Cancel sets none, so the caller gets the default cancelled
	 * result.
	 */
	private static final int SUCCESS = 2000;
	private static final int EXISTS = 2005;
	private static final int TIMEOUT = 107;
	private static final long LISTEN_MS = 30000;

	private String did, pwd, type;
	private final Handler handler = new Handler();
	/**
	 * Runs only if no reply for this camera arrives first; the callback and onDestroy both remove
	 * it.
	 */
	private final Runnable timeout = new Runnable() {
		@Override
		public void run() {
			stopCode();
			setResult(TIMEOUT);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sensor_start_code);
		did = getIntent().getStringExtra("did");
		pwd = getIntent().getStringExtra("pwd");
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.assc_title_tv)).setText(sensorName(type));
		findViewById(R.id.assc_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopCode();
				finish();
			}
		});
		// Registered before the commands go out, so even an immediate reply reaches
		// sensorCodeCallback.
		BridgeService.setSensorCodeInterface(this);
		NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=2&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
		// The type extra is forwarded as the kind of sensor the camera should listen for.
		NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2002&sensor_type=" + type + "&loginuse=admin&loginpas="
				+ pwd + "&user=admin&pwd=" + pwd, 1);
		handler.postDelayed(timeout, LISTEN_MS);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(timeout);
		BridgeService.setSensorCodeInterface(null);
		super.onDestroy();
	}

	@Override
	public void sensorCodeCallback(final String uid, final String result) {
		// Replies for other cameras are ignored and leave the timeout armed.
		if (!did.equals(uid)) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Removing the timeout first keeps it from finishing again with 107 after this
				// reply.
				handler.removeCallbacks(timeout);
				stopCode();
				// Only result=0 counts as success; every other value is reported as 2005.
				if ("0".equals(MyStringUtils.spitValue(result, "result="))) {
					String kind = MyStringUtils.spitValue(result, "sensortype=");
					// Each sensorid field is parsed as decimal and written as two hex digits, e.g.
					// 18, 52, 171 give "1234AB". A non-numeric field makes Integer.parseInt throw.
					String code = String.format(Locale.US, "%02X%02X%02X", Integer.parseInt(MyStringUtils.spitValue(result, "sensorid1=")),
							Integer.parseInt(MyStringUtils.spitValue(result, "sensorid2=")),
							Integer.parseInt(MyStringUtils.spitValue(result, "sensorid3=")));
					DatabaseUtil db = new DatabaseUtil(SensorStartCodeActivity.this);
					db.open();
					// Kind comes from the reply, not from the extra. Example: a door sensor with
					// code 1234AB is stored as the door label plus "-1234AB".
					db.addRZIDev(did, code, sensorName(kind) + "-" + code, kind);
					db.close();
					setResult(SUCCESS);
				} else {
					setResult(EXISTS);
				}
				finish();
			}
		});
	}

	private void stopCode() {
		// cmd 3 ends listening. It is sent on timeout, on cancel and after any reply for this
		// camera.
		NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=3&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
	}

	private String sensorName(String kind) {
		// Kind "11" and every unlisted kind fall to the curtain label.
		switch (kind) {
			case "1":
				return getString(R.string.sensor_type_door);
			case "2":
				return getString(R.string.sensor_type_infrared);
			case "3":
				return getString(R.string.sensor_type_smoke);
			case "4":
				return getString(R.string.sensor_type_gas);
			case "7":
				return getString(R.string.sensor_type_remote);
			case "8":
				return getString(R.string.sensor_type_siren);
			case "9":
				return getString(R.string.sensor_type_shock);
			default:
				return getString(R.string.sensor_type_curtain);
		}
	}
}
