package vstc.TOSG.rzi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.adapter.RziControlAdapter;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.smart.LightCloseActivity;
import vstc.TOSG.smart.PlugSettingActivity;

/**
 * An infrared remote or zigbee bulb/socket hanging on an RZI camera (extras did = camera, pwd, pos, type, mac, name):
 * its name and icon, the camera it belongs to and its address; a zigbee socket or bulb opens its control screen.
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
		if ("Zigbee_Socket".equals(type) || "Zigbee_Bulb".equals(type)) {
			// the socket and bulb screens' camera-hub branch: they send the hub its JSON messages for this device
			final Intent control = new Intent(this, "Zigbee_Socket".equals(type) ? PlugSettingActivity.class : LightCloseActivity.class);
			control.putExtra("UID", did);
			control.putExtra("dev_did", mac);
			control.putExtra("dev_name", name);
			control.putExtra("rf_type", "zigbee");
			control.putExtra("dev_type", "Zigbee_Socket".equals(type) ? "0x71" : "0x80");
			control.putExtra("dev_ver", "1");
			View button = findViewById(R.id.adcd_control_btn);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(control);
				}
			});
		}
	}
}
