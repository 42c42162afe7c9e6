/*
 * A main-thread Handler that runs the scan loop together with a second Handler on its own "decode"
 * HandlerThread. The constructor starts the preview and asks for one frame; that frame reaches the
 * decode thread as DECODE, and decode posts DECODE_FAILED or DECODE_SUCCEEDED back here. A failure
 * asks for the next frame, and a success ends the loop and passes the result to the host through
 * reflection. CameraManager must already be initialised and opened: otherwise get() returns null,
 * or the preview and frame requests do nothing and no frame ever arrives.
 */
package com.mining.app.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan of a capture screen: preview frames are decoded on a worker thread until one holds a code,
 * then the screen's public handleDecode(Result, Bitmap) is called on the main thread. Any Activity with
 * handleDecode(Result, Bitmap) and drawViewfinder() can host it.
 */
public final class CommonActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final Activity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean scanning;

	public CommonActivityHandler(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		// A null or empty format list falls back to QR only, so the reader never runs without a
		// POSSIBLE_FORMATS hint.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The hints are set once here. decodeWithState reuses the reader's current hints for every
		// frame instead of setting them again.
		reader.setHints(hints);
		decodeThread.start();
		// getLooper needs a thread that has already started, which is why this Handler is built
		// after decodeThread.start().
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == DECODE) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		// scanning is set before the first frame request so that the first reply is not dropped by
		// handleMessage.
		scanning = true;
		CameraManager.get().startPreview();
		requestFrame();
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		// Each request also asks the host to redraw its viewfinder. A host without a public
		// no-argument drawViewfinder makes this throw IllegalStateException.
		callActivity("drawViewfinder", new Class<?>[0]);
	}

	/** On the decode thread. */
	private void decode(byte[] data, int width, int height) {
		// The crop covers the whole frame, and the final false means the image is not mirrored
		// horizontally.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// reset clears the reader's per-decode state after every frame, whether a code was
			// found or not.
			reader.reset();
		}
		if (result == null) {
			obtainMessage(DECODE_FAILED).sendToTarget();
			return;
		}
		// The thumbnail is a greyscale picture that renderThumbnail builds from the frame's
		// luminance, sized by the source's thumbnail width and height.
		Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		// Both values travel in one Object[] so that handleMessage can pass them unchanged as the
		// two reflective arguments, in the order Result then Bitmap.
		obtainMessage(DECODE_SUCCEEDED, new Object[] { result, barcode }).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after a success or after quitSynchronously are dropped, so a late
		// frame can neither restart the loop nor call handleDecode a second time.
		if (!scanning) {
			return;
		}
		switch (msg.what) {
		case DECODE_SUCCEEDED:
			// The flag is cleared before the host is called, so any result still queued is
			// ignored.
			scanning = false;
			Object[] decoded = (Object[]) msg.obj;
			callActivity("handleDecode", new Class<?>[] { Result.class, Bitmap.class }, decoded);
			break;
		case DECODE_FAILED:
			requestFrame();
			break;
		default:
			break;
		}
	}

	/**
	 * The steps run in order: stopping the preview clears the pending frame callback, quitting the
	 * thread drops any queued DECODE work, and removing messages last discards results posted
	 * while the thread was finishing. The join waits at most 500 ms.
	 */
	public void quitSynchronously() {
		scanning = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	private void callActivity(String name, Class<?>[] types, Object... args) {
		try {
			activity.getClass().getMethod(name, types).invoke(activity, args);
		} catch (InvocationTargetException e) {
			// An exception thrown inside the host method is unwrapped and rethrown as the cause of
			// a RuntimeException.
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible method means the activity lacks the public signature this
			// handler needs.
			throw new IllegalStateException(activity.getClass().getName() + " cannot host a scan", e);
		}
	}
}
