/*
 * Replaces Gallery's fling with a single simulated D-pad key press, so any fling moves the
 * selection by exactly one card.
 */
package vstc.TOSG.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Card gallery that moves one card per fling instead of sliding through several.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX is a fling to the right, which shows the previous card, hence
		// DPAD_LEFT; a negative one moves to the next card.
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Returning true marks the fling as handled, so Gallery's own momentum scroll does not
		// run.
		return true;
	}
}
