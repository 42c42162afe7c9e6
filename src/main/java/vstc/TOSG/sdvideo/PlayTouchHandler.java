package vstc.TOSG.sdvideo;

import android.view.GestureDetector;
import android.view.MotionEvent;

import vstc.TOSG.activity.ITFPlayActivity;

/** Gestures on the playback video: a tap goes to the screen, a fling becomes a pan/tilt command. */
public class PlayTouchHandler extends GestureDetector.SimpleOnGestureListener {
	private static final int PTZ_UP = 0;
	private static final int PTZ_DOWN = 2;
	private static final int PTZ_LEFT = 4;
	private static final int PTZ_RIGHT = 6;
	private static final float MIN_FLING = 50f;

	private final ITFPlayActivity mActivity;

	public PlayTouchHandler(ITFPlayActivity activity) {
		mActivity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		mActivity.onVideoViewTaped();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (Math.abs(dx) < MIN_FLING && Math.abs(dy) < MIN_FLING) {
			return false;
		}
		// the picture follows the finger, so the camera turns the other way
		if (Math.abs(dx) > Math.abs(dy)) {
			ITFPlayActivity.sendPtzControl(dx > 0 ? PTZ_LEFT : PTZ_RIGHT);
		} else {
			ITFPlayActivity.sendPtzControl(dy > 0 ? PTZ_UP : PTZ_DOWN);
		}
		return true;
	}
}
