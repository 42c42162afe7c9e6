package vstc.TOSG.activity;

import android.content.Intent;
import android.view.View;

import vstc.TOSG.rzi.MipcaActivityCapture;

/**
 * Scans the camera's QR code (a UID or the JSON label) and goes back to the manual add screen with it filled in.
 */
public class ATwoDimensionCodeScanActivity extends MipcaActivityCapture {

	@Override
	public void onClick(View v) {
		backToHandAdd(null);
	}

	@Override
	public void onBackPressed() {
		backToHandAdd(null);
	}

	@Override
	protected void onScanned(String text) {
		backToHandAdd(text.trim());
	}

	/** AHandAddCameraActivity closed itself when it opened the scanner, so open it again. */
	private void backToHandAdd(String did) {
		Intent intent = new Intent(this, AHandAddCameraActivity.class);
		intent.putExtra("add_way", 1);
		intent.putExtra("guide_show_flag", 1);
		intent.putExtra("name", getIntent().getStringExtra("cameraNickName"));
		intent.putExtra("did", did);
		startActivity(intent);
		finish();
	}
}
