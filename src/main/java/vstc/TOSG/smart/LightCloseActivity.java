/*
 * Builds a bulb control screen in code. Each user action goes one of two ways: to a camera hub
 * with changColorCommand when UID is set, or otherwise straight to the bulb with the base class's
 * send methods. The inherited red, green, blue, white, lux and time fields hold the last known
 * settings, and every full command is built from them. Bulb reports arrive through the base class
 * callbacks, which update those fields and the controls on the UI thread. The settings button
 * opens the device details, and an OK result from there closes this screen too.
 */
package vstc.TOSG.smart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import elle.home.database.OneDev;
import vstc.TOSG.client.R;

/**
 * Controls an ELLE bulb: on/off, colour, brightness, random colours and the sleep timer, each shown as the bulb
 * reports it; the settings button opens the device details (the bulb logic is in BaseBulbControlActivity).
 */
public class LightCloseActivity extends BaseBulbControlActivity {
	private Button switchBtn;
	/**
	 * The on/off state shown. It is flipped on a switch click without waiting for the bulb, and
	 * corrected by state reports.
	 */
	private boolean isOn;
	private SeekBar colourBar;
	private SeekBar brightnessBar;
	private SeekBar sleepBar;
	private CheckBox randomBox;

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
				// isOn still holds the state before the click, so the hub is sent the opposite:
				// "close" when the bulb shows on.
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
		// The colour bar holds a hue in degrees (0 to 359), and brightness runs from 0 to 100. The
		// sleep bar's 0 to 120 is sent as it is.
		colourBar = addBar(root, R.string.bulb_colour, 359);
		brightnessBar = addBar(root, R.string.bulb_brightness, 100);
		sleepBar = addBar(root, R.string.bulb_sleep, 120);
		randomBox = new CheckBox(this);
		randomBox.setText(R.string.bulb_random);
		randomBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UID != null) {
					sendToHub();
				} else {
					sendBulbFree(randomBox.isChecked());
				}
			}
		});
		root.addView(randomBox);
		Button settings = new Button(this);
		settings.setText(R.string.mine_setting);
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LightCloseActivity.this, WifiSingleGoodsDetailActivity.class);
				// Only mac, type, version and name are copied into the device passed to the
				// details screen.
				OneDev one = new OneDev();
				one.mac = dev.mac;
				one.type = dev.type;
				one.ver = dev.ver;
				one.devname = dev.devname;
				intent.putExtra("dev", one);
				// Request code 1007 is the one that onActivityResult checks.
				startActivityForResult(intent, 1007);
			}
		});
		root.addView(settings);
		setContentView(root);
		// The callbacks may come off the main thread, so each view update is posted with
		// runOnUiThread.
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
		setOnBulbChangeListener(new OnBulbChangeListener() {
			@Override
			public void onBulbFree(final boolean random) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						randomBox.setChecked(random);
					}
				});
			}

			@Override
			public void onColorChange(final int r, final int g, final int b, final int w, final int lux) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reported values are stored so that the next bar change sends them for
						// the channels the user did not touch.
						red = r;
						green = g;
						blue = b;
						white = w;
						LightCloseActivity.this.lux = lux;
						float[] hsv = new float[3];
						// The colour bar shows only the hue. For example, r=0, g=255, b=0 gives a
						// hue of 120, and the white channel is not shown.
						Color.RGBToHSV(r, g, b, hsv);
						colourBar.setProgress((int) hsv[0]);
						brightnessBar.setProgress(lux);
					}
				});
			}

			@Override
			public void onSleepTime(final int time) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sleepBar.setProgress(time);
					}
				});
			}
		});
	}

	/** A labelled bar; a value the user sets is sent to the bulb when the finger is lifted. */
	private SeekBar addBar(LinearLayout root, int label, int max) {
		TextView text = new TextView(this);
		text.setText(label);
		final SeekBar bar = new SeekBar(this);
		bar.setMax(max);
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A direct bulb has its own sleep command; a hub gets the sleep time inside the
				// full command below.
				if (bar == sleepBar && UID == null) {
					sendSleep(bar.getProgress());
					return;
				}
				if (bar == sleepBar) {
					time = bar.getProgress();
				} else if (bar == colourBar) {
					// The hue is turned into full-saturation RGB and white is set to 0. For
					// example, 240 gives (0, 0, 255).
					int colour = Color.HSVToColor(new float[] { bar.getProgress(), 1, 1 });
					red = Color.red(colour);
					green = Color.green(colour);
					blue = Color.blue(colour);
					white = 0;
				} else {
					lux = bar.getProgress();
				}
				if (UID != null) {
					sendToHub();
				} else {
					sendBulbColor(red, green, blue, white, lux, time);
				}
			}
		});
		root.addView(text);
		root.addView(bar);
		return bar;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the details screen closes this one.
		if (requestCode == 1007 && resultCode == RESULT_OK) {
			finish();
		}
	}

	/** A camera hub's zigbee bulb: the hub is told the state, colour, brightness, sleep time and random colours shown. */
	private void sendToHub() {
		// Sends the state as currently shown, together with every stored channel and the random
		// box's state as "1" or "0".
		changColorCommand("0", isOn ? "open" : "close", "" + red, "" + green, "" + blue, "" + white, "" + time, "" + lux,
				randomBox.isChecked() ? "1" : "0");
	}

	private void showState(boolean on) {
		// Keeps the flag and the button label in step; both the switch click and the bulb reports
		// go through here.
		isOn = on;
		switchBtn.setText(on ? R.string.light_on : R.string.light_off);
	}
}
