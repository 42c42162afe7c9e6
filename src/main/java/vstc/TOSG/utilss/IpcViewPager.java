/*
 * A ViewPager whose swipe paging stays off until setScrollble(true) is called; the flag starts as
 * false.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IpcViewPager extends ViewPager {

	private boolean scrollble = false;

	public IpcViewPager(Context context) {
		super(context);
	}

	public IpcViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the flag is off, both touch methods return false, so the pager neither consumes
		// nor intercepts touches and leaves them to its child views.
		if (!scrollble) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		if (!scrollble) {
			return false;
		}
		return super.onInterceptTouchEvent(arg0);
	}

	public boolean isScrollble() {
		return scrollble;
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}
	

}
