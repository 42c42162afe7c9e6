package vstc.TOSG.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.utilss.DatabaseUtil;

/**
 * A zigbee environment detector hanging on an RZI camera (extras did = camera, pwd, mac = detector):
 * its name, the camera it is paired with and its address.
 */
public class EnvironmentDetailsActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_environment_details);
		String did = getIntent().getStringExtra("did");
		String mac = getIntent().getStringExtra("mac");

		((TextView) findViewById(R.id.aed_title_tv)).setText(findName(did, mac));
		((ImageView) findViewById(R.id.aed_icon_iv)).setImageResource(LocalCameraData.getCameraStatus(did) == 2
				? R.drawable.control_environment_online : R.drawable.control_environment_online_03);
		((TextView) findViewById(R.id.aed_camera_tv)).setText(getString(R.string.rzi_hub_camera, LocalCameraData.getCameraName(did)));
		((TextView) findViewById(R.id.aed_mac_tv)).setText(getString(R.string.rzi_device_mac, mac));
		findViewById(R.id.aed_back_relative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** The detector's name as stored with the camera's zigbee devices. */
	private String findName(String did, String mac) {
		String name = mac;
		DatabaseUtil db = new DatabaseUtil(this);
		db.open();
		Cursor cursor = db.findRZIZIGBEEDev(did);
		while (cursor.moveToNext()) {
			if (mac.equals(cursor.getString(cursor.getColumnIndex("mac")))) {
				name = cursor.getString(cursor.getColumnIndex("name"));
			}
		}
		cursor.close();
		db.close();
		return name;
	}
}
