/*
 * Lets the user edit a device name and save it. The box starts with the current name. Saving trims
 * the text and refuses an empty result. It writes to the device database only when the name
 * changed, then returns the name with RESULT_OK.
 */
package vstc.TOSG.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import elle.home.database.HelperBenond;
import vstc.TOSG.client.R;

/**
 * Renames a smart device in the phone's device list. Extras: mac (String), devname, type, ver.
 * Returns RESULT_OK with the new "name".
 */
public class DevInfoReNameActivity extends Activity {
	private String mac;
	private String devname;
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mac = getIntent().getStringExtra("mac");
		devname = getIntent().getStringExtra("devname");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		nameEdit = new EditText(this);
		nameEdit.setHint(R.string.rename_hint);
		nameEdit.setSingleLine();
		if (devname != null) {
			nameEdit.setText(devname);
			// Puts the cursor after the existing name.
			nameEdit.setSelection(devname.length());
		}
		Button save = new Button(this);
		save.setText(R.string.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		root.addView(nameEdit);
		root.addView(save);
		setContentView(root);
	}

	private void save() {
		String name = nameEdit.getText().toString().trim();
		// A name of only spaces trims to empty and is refused, with the hint shown as the field's
		// error.
		if (name.length() == 0) {
			nameEdit.setError(getString(R.string.rename_hint));
			return;
		}
		// An unchanged name skips the database write but still returns RESULT_OK. For example,
		// "Lamp " trims to "Lamp", which matches devname "Lamp", so nothing is written.
		if (!name.equals(devname)) {
			new HelperBenond(this).updataName(name, mac, devname);
		}
		Intent data = new Intent();
		data.putExtra("name", name);
		setResult(RESULT_OK, data);
		finish();
	}
}
