/*
 * Wraps the single android.hardware.Camera used for scanning in a process-wide singleton: init
 * creates it once, and get returns null until init has run. openDriver opens the camera and binds
 * it to the preview surface. startPreview and stopPreview switch the preview, and the previewing
 * flag makes repeated calls do nothing. requestPreviewFrame arms a one-shot callback that posts
 * one frame to a Handler, and closeDriver stops the preview before it releases the camera.
 */
package com.mining.app.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, shows its preview and hands single preview frames to a decoder.
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private Camera camera;
	private boolean previewing;

	private CameraManager() {
	}

	/**
	 * The context is not used, and repeated calls keep the first instance.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() opens the first back-facing camera and returns null when the device
			// has none; that case becomes an IOException.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			// This rotates only the on-screen preview by 90 degrees for portrait use. The byte
			// data passed to preview callbacks keeps the sensor orientation.
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous-picture focus is set only when the camera lists it as supported;
			// otherwise the camera keeps its default focus mode.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the pending one-shot callback stops a frame from arriving after the preview
			// has stopped.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message "what" with obj = YUV data, arg1/arg2 = width/height. */
	public void requestPreviewFrame(final Handler handler, final int what) {
		// Without a running preview no frame would ever come, so the request is dropped.
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}
}
