package vstc.TOSG.smart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.TOSG.client.R;

/** Switches an ELLE bulb on or off and shows its state (the bulb logic is in BaseBulbControlActivity). */
public class LightCloseActivity extends BaseBulbControlActivity {
	private Button switchBtn;
	private boolean isOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(getIntent().getStringExtra("devname"));
		switchBtn = new Button(this);
		switchBtn.setText(R.string.light_off);
		switchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UID != null) {
					// a camera hub's zigbee bulb: the hub is told the new state, colour and brightness as they are
					changColorCommand("0", isOn ? "close" : "open", "" + red, "" + green, "" + blue, "" + white, "" + time,
							"" + lux, "0");
				} else if (isOn) {
					sendBulbClose();
				} else {
					sendBulbOpen();
				}
				showState(!isOn);
			}
		});
		root.addView(name);
		root.addView(switchBtn);
		setContentView(root);
		setOnLightStateCallback(new OnLightStateCallback() {
			@Override
			public void OnLightState(final boolean state) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showState(state);
					}
				});
			}

			@Override
			public void OnTimeOut() {
			}
		});
	}

	private void showState(boolean on) {
		isOn = on;
		switchBtn.setText(on ? R.string.light_on : R.string.light_off);
	}
}
