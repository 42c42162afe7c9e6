package vstc.TOSG.rzi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.adapter.RziControlAdapter;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;

/**
 * An infrared remote or zigbee bulb/socket hanging on an RZI camera (extras did = camera, pwd, pos, type, mac, name):
 * its name and icon, the camera it belongs to and its address.
 */
public class DeviceControlDetailsActivity extends GlobalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_control_details);
		String did = getIntent().getStringExtra("did");
		String type = getIntent().getStringExtra("type");
		String mac = getIntent().getStringExtra("mac");
		String name = getIntent().getStringExtra("name");

		((TextView) findViewById(R.id.adcd_title_tv)).setText(RziControlAdapter.nameOf(this, name, type));
		((ImageView) findViewById(R.id.adcd_icon_iv)).setImageResource(RziControlAdapter.iconOf(type, LocalCameraData.getCameraStatus(did) == 2));
		((TextView) findViewById(R.id.adcd_camera_tv)).setText(getString(R.string.rzi_hub_camera, LocalCameraData.getCameraName(did)));
		((TextView) findViewById(R.id.adcd_mac_tv)).setText(getString(R.string.rzi_device_mac, mac));
		findViewById(R.id.adcd_back_relative).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
