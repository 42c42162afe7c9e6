/*
 * Lets the user swipe a RelativeLayout left or right between a fixed number of item positions,
 * animating the whole view one screen width and then reporting the new index.
 * onInterceptTouchEvent takes over a gesture once it moves more than 150 px horizontally, or at
 * once while a slide runs. onTouchEvent then starts at most one slide per gesture, and
 * onAnimationEnd updates mCurItemIndex and calls the listener. The count starts at 1, so without
 * setItemCount no slide is allowed.
 */
package vstc.TOSG.utilss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class SlideViewGroup extends RelativeLayout implements 
        Animation.AnimationListener {
	
	/**
	 * Horizontal travel in pixels that a move must exceed before this view takes the gesture from
	 * its children.
	 */
	private static final int OFFSET_X_DISTANCE = 150;
	
	private float mLastMotionX = 0; 
	private boolean mIsHookTouchEvent = false;
	
	private TranslateAnimation mMoveLeftAnimation, mMoveRightAnimation;
	private boolean mAnimationStart = false;

	/**
	 * Cleared only when ACTION_UP or ACTION_CANCEL reaches onTouchEvent, and set again after the
	 * first qualifying move, so each gesture triggers at most one slide.
	 */
	private boolean mMoveFinish = true;
	private boolean mMoveLeft = true;
	private int mItemCount = 1;
	private int mCurItemIndex = 0;
	private int mScreenWidth = 0;
	
	private onItemChangeListener mItemChangeListener;
	
	public interface onItemChangeListener {
		public void onItemChange(int index);
	}
	
	public SlideViewGroup(Context context) {
		super(context);
		init(context);
	}
	
	public SlideViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void setOnItemChangeListener(onItemChangeListener listener) {
		mItemChangeListener = listener;
	}
	
	public void setItemCount(int itemCount) {
		mItemCount = itemCount;
	}
	
	public int getItemCount() {
		return mItemCount;
	}
	
	/**
	 * Clamps the index into range, e.g. with 3 items 5 becomes 2 and -1 becomes 0, then cancels
	 * any running slide.
	 */
	public void setCurItem(int index) {
		if (index < 0) {
			index = 0;
		} else if (index >= mItemCount) {
			index = mItemCount-1;
		}
		
		mCurItemIndex = index;
		this.clearAnimation();
		mAnimationStart = false;
	}
	
	public int getCurItem() {
		return mCurItemIndex;
	}
	
	private void init(Context context) {
		reset();
		
		mScreenWidth = getScreenWidth(context);
		// Both slides move the view by the full screen width, measured once here, over 500 ms; the
		// view is their listener so onAnimationEnd can commit the index change.
		mMoveLeftAnimation = new TranslateAnimation(0.0f, -mScreenWidth, 0.0f, 0.0f);
		mMoveLeftAnimation.setDuration(500);
		mMoveRightAnimation = new TranslateAnimation(0.0f, mScreenWidth, 0.0f, 0.0f);
		mMoveRightAnimation.setDuration(500);
		mMoveLeftAnimation.setAnimationListener(this);
		mMoveRightAnimation.setAnimationListener(this);
	}
	
	private void reset() {
		mLastMotionX = 0;
		mIsHookTouchEvent = false;
		mAnimationStart = false;
		mMoveFinish = true;
		mMoveLeft = true;
		mItemCount = 1;
		mCurItemIndex = 0;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        
        switch (action) {
        	case MotionEvent.ACTION_DOWN:
        		mLastMotionX = x;
        		// A new touch that lands during a slide is taken by this view straight away, so
        		// children do not receive it.
        		mIsHookTouchEvent = mAnimationStart;
        		break;
        	case MotionEvent.ACTION_UP:
        	case MotionEvent.ACTION_CANCEL:
        		mIsHookTouchEvent = false;
        		break;
        	case MotionEvent.ACTION_MOVE:
        		if (!mIsHookTouchEvent) {
            		int xDiff = (int) Math.abs(x - mLastMotionX);
            		if (xDiff > OFFSET_X_DISTANCE) {
            			mIsHookTouchEvent = true;
            		}
            	}
        		break;
        }
        
		return mIsHookTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A down event flagged as touching a screen edge is refused, which leaves the rest of that
		// gesture to other views.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		
		int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        
        switch (action) {
        	case MotionEvent.ACTION_DOWN:
        		mLastMotionX = x;
        		
        		break;
        	case MotionEvent.ACTION_UP:
        	case MotionEvent.ACTION_CANCEL:
        		mMoveFinish = false;
        		break;
        	case MotionEvent.ACTION_MOVE:
        		if (!mIsHookTouchEvent || mMoveFinish) {
        			break;
        		}
        		
        		if (!mAnimationStart) {
        			// A finger moving left from its down point slides toward the next item, e.g.
        			// with 3 items at index 1 a left move starts the left animation and ends at
        			// index 2, while at index 2 it is refused.
        			boolean isLeft = x < mLastMotionX;
        			if (isCanMoveDirection(isLeft)) {
        				startMoveAnimotion(isLeft);
        			}
        		}
        		mMoveFinish = true;
        		break;
        }
        
		return true;
	}
	
	private void startMoveAnimotion(boolean isLeft) {
		if (isLeft) {
			startAnimation(mMoveLeftAnimation);
		} else {
			startAnimation(mMoveRightAnimation);
		}
		mMoveLeft = isLeft;
	}
	
	private boolean isCanMoveDirection(boolean isLeft) {
		if (isLeft) {
			return mCurItemIndex < mItemCount-1;
		}
		
		return mCurItemIndex > 0; 
	}
	
	/**
	 * Moves one index in the slide's direction, clamped to 0..mItemCount-1, then notifies the
	 * listener even if clamping left the index unchanged.
	 */
	private void changeItemAuto(boolean isLeft) {
		if (isLeft) {
			++mCurItemIndex;
			if (mCurItemIndex >= mItemCount) {
				mCurItemIndex = mItemCount-1;
			}
		} else {
			--mCurItemIndex;
			if (mCurItemIndex < 0) {
				mCurItemIndex = 0;
			}
		}
		
		if (mItemChangeListener != null) {
			mItemChangeListener.onItemChange(mCurItemIndex);
		}
	}
	
	private int getScreenWidth(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);     
		
		Display display = manager.getDefaultDisplay();        
		return display.getWidth(); 
	}

	@Override
	public void onAnimationStart(Animation animation) {
		mAnimationStart = true;		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		mAnimationStart = false;
		changeItemAuto(mMoveLeft);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
}
