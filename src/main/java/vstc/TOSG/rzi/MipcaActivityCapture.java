/*
 * Shows a camera preview on a surface, decodes codes from it through CommonActivityHandler, and on
 * a decode vibrates and hands the text to onScanned, which either stores a zigbee device or
 * returns the text. The camera is opened only when both the activity is resumed and the preview
 * surface exists: onResume opens it at once if the surface is already there, otherwise
 * surfaceCreated does. onPause stops the handler and closes the camera driver, and
 * surfaceDestroyed clears the surface flag. getPath is a separate static helper that turns a
 * picked picture's uri into a file path.
 */
package vstc.TOSG.rzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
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
import vstc.TOSG.utilss.DatabaseUtil;

/**
 * Scans a QR code with the phone camera and returns its text as the "result" extra (RESULT_OK).
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Vibration length in milliseconds after a successful decode.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private ViewfinderView viewfinderView;
	private CommonActivityHandler handler;
	private InactivityTimer inactivityTimer;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume reads it to decide whether the
	 * camera can be opened now or must wait for the surface callback.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_capture);
		// Must run before any CameraManager.get() call in initCamera or onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.capture_viewfinderview);
		findViewById(R.id.capture_back_relative).setOnClickListener(this);
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_surfaceview)).getHolder();
		// After a pause in which the surface survived, surfaceCreated does not fire again, so the
		// camera has to be opened here.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is dropped so that the next initCamera builds a new one on the reopened
		// camera.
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
		finish();
	}

	/**
	 * If opening the driver throws, this returns with no handler, so no decoding starts and the
	 * screen stays without a preview.
	 */
	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException e) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Built only after the driver opened; a handler left from an earlier open is reused.
		if (handler == null) {
			handler = new CommonActivityHandler(this, null, null);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Keeps a repeated callback from opening the camera a second time.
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
		// The next onResume then waits for surfaceCreated instead of opening the camera.
		hasSurface = false;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public void handleDecode(Result result, Bitmap barcode) {
		// Reports activity to the inactivity timer before the result is handled.
		inactivityTimer.onActivity();
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_DURATION);
		onScanned(result.getText());
	}

	/**
	 * The text of the scanned code: returned as the "result" extra. Opened to add a zigbee device to a camera hub
	 * (extras did and type: "80" bulb, "71" socket, "42" air detector), the device's code (its kind, then its address)
	 * is stored with the camera's devices instead (result 2000).
	 */
	protected void onScanned(String text) {
		String did = getIntent().getStringExtra("did");
		String kind = getIntent().getStringExtra("type");
		// Only a hub add request whose scanned text begins with the requested kind takes this
		// branch. For example, with type "71" and text "71ABCD", the code "71ABCD" and the address
		// "ABCD" are stored under the socket name. Any kind other than "80" or "71" gets the air
		// detector name.
		if (did != null && kind != null && text.startsWith(kind)) {
			int name = kind.equals("80") ? R.string.dmlight : kind.equals("71") ? R.string.dmoutlet : R.string.air_quality_detector;
			DatabaseUtil db = new DatabaseUtil(this);
			db.open();
			db.addRZIZIGBEEDev(did, text, text.substring(kind.length()), getString(name));
			db.close();
			// Result 2000 carries no data, which lets the caller tell a stored device apart from a
			// plain RESULT_OK text.
			setResult(2000);
			finish();
			return;
		}
		Intent data = new Intent();
		data.putExtra("result", text);
		setResult(RESULT_OK, data);
		finish();
	}

	/** File path of a picture chosen with the document picker or a content/file uri, or null. */
	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// The document id is split on ":" into volume or type and the rest. A primary
			// external-storage document becomes a path under the external storage directory. A
			// media document's second part is looked up by _ID in the images table. Other
			// authorities and other volumes give null.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?",
						new String[] { split[1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Plain content uris are asked directly for their DATA column.
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		// Only the DATA column is requested. A null cursor or an empty result gives null, and the
		// cursor is closed in finally even when reading fails.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection,
				selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
