package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CommonActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;

import vstc.TOSG.client.R;

/**
 * Scans the camera's QR code (a UID or the JSON label) and goes back to the manual add screen with it filled in.
 */
public class ATwoDimensionCodeScanActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	private static final long VIBRATE_DURATION = 200L;

	private ViewfinderView viewfinderView;
	private CommonActivityHandler handler;
	private InactivityTimer inactivityTimer;
	private boolean hasSurface;
	private String cameraNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);
		CameraManager.init(getApplication());
		cameraNickName = getIntent().getStringExtra("cameraNickName");
		viewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinderview);
		findViewById(R.id.capture_back_relative).setOnClickListener(this);
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_surfaceview)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		backToHandAdd(null);
	}

	@Override
	public void onBackPressed() {
		backToHandAdd(null);
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException e) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CommonActivityHandler(this, null, null);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
		backToHandAdd(result.getText().trim());
	}

	/** AHandAddCameraActivity closed itself when it opened the scanner, so open it again. */
	private void backToHandAdd(String did) {
		Intent intent = new Intent(this, AHandAddCameraActivity.class);
		intent.putExtra("add_way", 1);
		intent.putExtra("guide_show_flag", 1);
		intent.putExtra("name", cameraNickName);
		intent.putExtra("did", did);
		startActivity(intent);
		finish();
	}
}
