/*
 * Base activity that tints the system bars, closes itself when the app-wide exit broadcast
 * arrives, and closes on a long left-to-right swipe. onCreate sizes the swipe limits from the
 * display and builds the detector; dispatchTouchEvent feeds that detector every touch; onDestroy
 * unregisters the receiver that onCreate registered.
 */
package vstc.TOSG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import vstc.TOSG.client.R;
import vstc.TOSG.utils.AppUtils;
import vstc.TOSG.widgets.SystemBarTintManager;

public class GlobalActivity extends FragmentActivity implements
		GestureDetector.OnGestureListener {

	
	/**
	 * Uses this activity as its listener. onTouchEvent routes here only the touches that no view
	 * consumed, and every callback below returns false.
	 */
	private GestureDetector gt = new GestureDetector(this);

	/**
	 * Minimum horizontal fling distance in pixels; onCreate replaces it with a third of the
	 * display width.
	 */
	private int MINLEN = 100;

	/**
	 * Largest vertical drift allowed for the back swipe; onCreate replaces it with a quarter of
	 * the display height.
	 */
	private int MINHEIGHT = 20;

	private GestureDetector mGustureDetector;
	private MyGestureDetector mydetector;

	private SystemBarTintManager mTintManager;
	private int color;
	private exitAppBroadcast broadcast = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_layout);
		color=getResources().getColor(R.color.theme_color_systembar);
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		// One branch tints the status bar with resource 0; the other also enables tinting of the
		// navigation bar.
		if (AppUtils.getAppSystemModel())
			mTintManager.setStatusBarTintResource(0);
		else
			mTintManager.setNavigationBarTintEnabled(true);
		applySelectedColor(color);
		// Example: on a 1080x1920 display MINLEN becomes 360 and MINHEIGHT becomes 480.
		MINLEN = getWindowManager().getDefaultDisplay().getWidth() / 3;
		MINHEIGHT = getWindowManager().getDefaultDisplay()
				.getHeight() / 4;
		mydetector = new MyGestureDetector();
		mGustureDetector = new GestureDetector(this, mydetector);
		
		// The null check keeps one receiver per instance; onDestroy unregisters it and clears the
		// field.
		if (broadcast == null) {
			broadcast = new exitAppBroadcast();
			registerReceiver(broadcast, new IntentFilter("com.eye4.exit"));
		}

	}
	
	
	class exitAppBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			GlobalActivity.this.finish();
		}
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees each touch before normal dispatch, so the swipe is caught even when a
		// child view consumes the event.
		mGustureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gt.onTouchEvent(event);
	}

	/**
	 * 滑动方法类
	 */
	public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x1 = e1.getX();
			float x2 = e2.getX();
			float y1 = e1.getY();
			float y2 = e2.getY();
			float xx;
			if (x1 - x2 > 0)
				xx = x1 - x2;
			else
				xx = x2 - x1;
			float yy;
			if (y1 - y2 > 0)
				yy = y1 - y2;
			else
				yy = y2 - y1;

			// Only left-to-right swipes count. Example with MINLEN 360 and MINHEIGHT 480: x going
			// from 100 to 600 with a y drift of 50 gives xx 500 and yy 50, so the activity
			// finishes with the slide-out animation.
			if (x1 < x2) {
				if (xx > MINLEN && yy < MINHEIGHT) {
					finish();
					overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
				}

			}
			return super.onFling(e1, e2, velocityX, velocityY);

		}
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-applies the tint colour that onCreate read from resources.
        applySelectedColor(color);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStop() {
        super.onStop();

    }
    
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcast != null) {
			unregisterReceiver(broadcast);
			broadcast = null;
		}

    }

    public void applySelectedColor(int color) {
        mTintManager.setTintColor(color);
    }

}
