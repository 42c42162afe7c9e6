/*
 * Builds a layout in code with the device name and three buttons. The device is read from the
 * database by mac once, in onCreate. Each button sends its operation code to the curtain through
 * SmartHomeUtils, using the device's IP, port, remote flag and mac.
 */
package vstc.TOSG.smart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import elle.home.database.OneDev;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.SmartHomeUtils;

/** Opens, closes or stops an ELLE curtain motor. Extras: mac (long), devname. */
public class CurtainSelectActivity extends Activity {
	private OneDev dev;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing mac extra reads as 0. Every button uses the record loaded here.
		dev = new OneDev().getFromDatabase(getIntent().getLongExtra("mac", 0), this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText(getIntent().getStringExtra("devname"));
		root.addView(name);
		root.addView(button(R.string.curtain_open, 1));
		root.addView(button(R.string.curtain_close, 2));
		root.addView(button(R.string.curtain_stop, 3));
		setContentView(root);
	}

	/** opType 1 open, 2 close, 3 stop */
	private Button button(int text, final int opType) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The address comes from the record loaded at create time, so a change made
				// elsewhere while this screen is open is not seen.
				SmartHomeUtils.getInstance().toggleCurtainSwitch(opType, dev.getIp(), dev.getPort(), dev.getDevRemote(),
						dev.mac);
			}
		});
		return b;
	}
}
