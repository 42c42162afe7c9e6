/*
 * Turns touch gestures on a GL video surface into view changes on a FisheyeRenderer. A pinch steps
 * the scale by `change` and switches the renderer's 180 mode at the zoom limits. A one-finger drag
 * rotates the view when scale is above 1 and otherwise nudges the scale, and lifting the finger
 * pulls the angle back inside the renderer's max base. Taps are timed: two within 500 ms call
 * doubleClick, and a single tap posts message 21 to the control handler after 600 ms. Fields such
 * as mode, oldDist, mPreviousX/Y and flag carry state between events, and the renderer and handler
 * are used without null checks, so both setters need to run before gestures arrive.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.opgl.decode.GLFrameSurface;
import com.tencent.mm.sdk.platformtools.Log;

import vstc.TOSG.fisheye.FisheyeRenderer;

public class MyPanoramaCameraVideoSurface extends GLFrameSurface {
	private FisheyeRenderer mFisheyeRenderer;
	/**
	 * mDownX/mDownY hold the ACTION_DOWN point used to classify drags and taps; mDownX2/mDownY2
	 * hold the lift point that doubleClick reads.
	 */
	private float mDownX, mDownY, mDownX2, mDownY2;
	private boolean isDown = false;
	private final int NONE = 0;
	private final int DRAG = 1;
	private final int ZOOM = 2;
	private long firstClickTime;
	private long nextClickTime;
	private Handler mControlHandler;
	private float mPreviousX, mPreviousY;
	private float oldDist;
	/**
	 * Set to DRAG on down and to ZOOM on a wide second-finger down, and reset to NONE when any
	 * extra finger lifts, so moves and the lift of the remaining finger are ignored until the next
	 * ACTION_DOWN.
	 */
	private int mode = NONE;
	/**
	 * Angle limit refreshed from GetMaxBase on each lift while 180 mode is off; the pinch-in reset
	 * also reads it.
	 */
	float base = 1.5F;
	float tempX;
	/**
	 * 1 marks a drag at scale <= 1 whose lift restores the initial scale, 2 marks a downward swipe
	 * that keeps its new scale, and 0 means neither.
	 */
	private int flag = 0;
	/**
	 * Upper scale bound for pinch-out: 3 after 180 mode is switched off, 4 after it is switched
	 * on.
	 */
	private int MaxZomm = 4;
	private float mCurrentPosX, mCurrentPosY;

	/**
	 * Scale step per pinch or drag event; it is static, so every instance shares it.
	 */
	public static float change = 0.1f;

	public MyPanoramaCameraVideoSurface(Context context) {
		super(context);
		nextClickTime = 10;
	}

	public MyPanoramaCameraVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		nextClickTime = 10;
	}

	public void setFisheyeRenderer(FisheyeRenderer renderer) {
		mFisheyeRenderer = renderer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float xLength = 0, yLength = 0;
		float y = e.getY();
		float x = e.getX();
		if (!isDown) {
			isDown = true;
		}
		// Masking drops the pointer index, so a second finger's down and up match the POINTER
		// cases.
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			mDownX = e.getX();
			mDownY = e.getY();
			// A fresh ACTION_DOWN normally has one pointer, so ZOOM is normally entered through
			// ACTION_POINTER_DOWN.
			if (e.getPointerCount() == 2) {
				mode = ZOOM;
			} else if (e.getPointerCount() == 1) {
				mode = DRAG;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) { 
				float newDist = caluDist(e);
				float gapLenght = newDist - oldDist;// 两次移动间的距离差
				// Changes of 15 px or less leave oldDist untouched, so small moves add up: from
				// oldDist 200, a move to 210 is skipped and a move to 218 gives a gap of 18 and
				// one step.
				if (gapLenght == 0
						|| java.lang.Math.abs(gapLenght) <= 15) {
					break;
				}
				if (gapLenght > 0) {
					// Pinch-out grows by one step while scale is not above MaxZomm, so 4.0 with
					// MaxZomm 4 still steps to 4.1 and then stops.
					if (!(mFisheyeRenderer.getScaleX() > MaxZomm)) {
						mFisheyeRenderer.setScaleX(mFisheyeRenderer
								.getScaleX() + change);
						mFisheyeRenderer.setScaleY(mFisheyeRenderer
								.getScaleY() + change);
						// With 180 mode off the gap also goes to wheelEvent; with it on, the first
						// outward step switches 180 off and lowers the limit to 3.
						if (mFisheyeRenderer.get180Open() == 0) {
							mFisheyeRenderer.wheelEvent(gapLenght);
						} else {
							mFisheyeRenderer.set180Open(0);
							mFisheyeRenderer.Open180();
							MaxZomm = 3;
						}
					}
				} else {
					// Pinch-in above the minimum shrinks by one step. At or below the minimum it
					// resets to the initial scale when 180 is on, or else keeps shrinking and
					// switches 180 on once scale falls below 1.
					if (mFisheyeRenderer.getScaleX() > mFisheyeRenderer.miniScaleX) {
						if ((tempX > base || tempX < -base) && (base == 3.0F || base == 1.5)) {
							mFisheyeRenderer
									.setScaleX(mFisheyeRenderer.scaleInitX);
							mFisheyeRenderer
									.setScaleY(mFisheyeRenderer.scaleInitY);
							tempX = 0;
							break;
						}
						mFisheyeRenderer.setScaleX(mFisheyeRenderer
								.getScaleX() - change);
						mFisheyeRenderer.setScaleY(mFisheyeRenderer
								.getScaleY() - change);
						mFisheyeRenderer.wheelEvent(gapLenght);
					} else {
						if (mFisheyeRenderer.get180Open() == 1) {// 180 720;已经处于180°状态
							mFisheyeRenderer
									.setScaleX(mFisheyeRenderer.scaleInitX);
							mFisheyeRenderer
									.setScaleY(mFisheyeRenderer.scaleInitY);
						} else {
							mFisheyeRenderer.setScaleX(mFisheyeRenderer
									.getScaleX() - change);
							mFisheyeRenderer.setScaleY(mFisheyeRenderer
									.getScaleY() - change);
							if ((mFisheyeRenderer.getScaleX() < 1)) {
								mFisheyeRenderer.set180Open(1);
								mFisheyeRenderer.Open180();
								MaxZomm = 4;
							}
						}
						break;
					}
				}
				oldDist = newDist;
			} else if (mode == DRAG) {
				// When zoomed in, each pixel moved since the previous event turns the view by 0.1,
				// so 30 px to the right adds 3 to angleX.
				if (mFisheyeRenderer.getScaleX() > 1) {// 放大后移动
					yLength = y - mPreviousY;// 计算触屏点Y轴移动长度
					xLength = x - mPreviousX;// 计算触屏点X轴移动长度
					mFisheyeRenderer.MoveAngle(mFisheyeRenderer.getAngleX()
							+ xLength * 0.1f, mFisheyeRenderer.getAngleY()
							+ yLength * 0.1f);
					flag = 0;
					break;
				}
				// At scale <= 1 the total offset from the down point picks the swipe; a swipe
				// counts only if the other axis stays within 10 px.
				if (mFisheyeRenderer.getScaleX() <= 1) {
					if (flag == 0) {
						flag = 1;
					}
					mCurrentPosX = e.getX();
					mCurrentPosY = e.getY();
					if ((mCurrentPosX - mDownX > 0) && java.lang.Math.abs(mCurrentPosY - mDownY) < 10) {// 向右滑动
						if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) { // 原始值时不再缩小??本身强制的
							mFisheyeRenderer.setScaleX(mFisheyeRenderer
									.getScaleX() - change);
							mFisheyeRenderer.setScaleY(mFisheyeRenderer
									.getScaleY() - change);
						}
						break;
					} else if ((mCurrentPosX - mDownX < 0)
							&& java.lang.Math.abs(mCurrentPosY - mDownY) < 10) {// 向左滑动
						break;
					} else if ((mCurrentPosY - mDownY > 0)
							&& java.lang.Math.abs(mCurrentPosX - mDownX) < 10) {// 向下滑动
						// A downward swipe grows by change - 0.07 (0.03 with the default change),
						// switches 180 off, and sets flag 2 so the lift keeps the new scale.
						flag = 2;
						mFisheyeRenderer.setScaleX(mFisheyeRenderer
								.getScaleX() + change-0.07F);
						mFisheyeRenderer.setScaleY(mFisheyeRenderer
								.getScaleY() + change-0.07F);
						if (mFisheyeRenderer.get180Open() != 0) {
							mFisheyeRenderer.set180Open(0);
							mFisheyeRenderer.Open180();
							MaxZomm = 3;
						}
						break;
					} else if ((mCurrentPosY - mDownY < 0)
							&& java.lang.Math.abs(mCurrentPosX - mDownX) < 10) {// 向上滑动
						if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
							mFisheyeRenderer.setScaleX(mFisheyeRenderer
									.getScaleX() - change);
							mFisheyeRenderer.setScaleY(mFisheyeRenderer
									.getScaleY() - change);
						}
						break;
					}
				}

			}
			break;
		case MotionEvent.ACTION_UP:
			if (mode == DRAG) {
				mDownX2 = e.getX();
				// Only horizontal movement under 6 px is tested to decide that the lift was a tap.
				if (java.lang.Math.abs(mDownX - mDownX2) < 6) {
					mDownY2 = e.getY();
					// Message 21 is posted for every tap; a second tap within 500 ms removes it
					// and runs doubleClick instead.
					mControlHandler.sendEmptyMessageDelayed(21, 600);
					if (e.getEventTime() - firstClickTime < 500) {// 双击
						firstClickTime = 0;
						mControlHandler.removeMessages(21);
						doubleClick();
					} else {
						firstClickTime = e.getEventTime();
					}
				}
				if (flag == 1) { // 恢复初始值//上下左右滑动
					mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
					mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);
					flag = 0;
				}
				// With 180 off, an angleX past base - 10 or below -base is pulled to plus or minus
				// base with a vertical correction removeY. Otherwise an out-of-range angleY alone
				// is pulled back. A base of 20 or more caps the vertical value at 13, so base 25,
				// angleX 18 and angleY 22 give setAngleIng(25, true, 13, true).
				if (mFisheyeRenderer.get180Open() == 0) {
					base = mFisheyeRenderer.GetMaxBase();
					Log.e("AAAA:",
							"ScaleX:"
									+ String.valueOf(mFisheyeRenderer
											.getScaleX())
									+ " base:"
									+ String.valueOf(base));

					if (mFisheyeRenderer.getAngleX() > (base - 10)) {
						boolean flag = false;
						float removeY = 0;
						if (mFisheyeRenderer.getAngleY() < -base) {
							flag = true;
							if (base >= 20) {
								removeY = -13;
							} else
								removeY = -base;
						}
						if (mFisheyeRenderer.getAngleY() > 20) {
							flag = true;
							if (base >= 20) {
								removeY = 13;
							} else
								removeY = base;
						}
						mFisheyeRenderer.setAngleIng(base, true, removeY, flag);
					} else if (mFisheyeRenderer.getAngleX() < -base) {
						boolean flag = false;
						float removeY = 0;
						if (mFisheyeRenderer.getAngleY() > base) {
							flag = true;
							if (base >= 20) {
								removeY = 13;
							} else
								removeY = base;
						}
						if (mFisheyeRenderer.getAngleY() < -base) {
							flag = true;
							if (base >= 20) {
								removeY = -13;
							} else
								removeY = -base;
						}
						mFisheyeRenderer
								.setAngleIng(-base, true, removeY, flag);
					} else if (mFisheyeRenderer.getAngleY() > base) {
						if (base >= 20) {
							// This overwrites the base field, which keeps 13 until the next lift
							// refreshes it.
							base = 13;
						}
						mFisheyeRenderer.setAngleIng(0, false, base, true);
					} else if (mFisheyeRenderer.getAngleY() < -base) {
						if (base >= 20) {
							base = 13;
						}
						mFisheyeRenderer.setAngleIng(0, false, -base, true);
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (caluDist(e) > 10f) {
				mode = ZOOM;
				oldDist = caluDist(e);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		// Updated after every event, including down, so the first move's delta is measured from
		// the down point.
		mPreviousY = y;
		mPreviousX = x;
		if (e.getPointerCount() == 1) {

		}
		return true;
	}

	/**两指移动*/
	public float caluDist(MotionEvent e) {
		// Reads pointers 0 and 1, so it needs at least two pointers down.
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return (float) java.lang.Math.sqrt(x * x + y * y);
	}

	public void setControlHandler(Handler handler) {
		mControlHandler = handler;
	}

	// 双击事件
	public void doubleClick() {
		// When 180 is on, the angles are nudged by 0.1 times the offset from the last recorded
		// move to the lift point, 180 is animated off, a delayed cruise starts, and message 22 is
		// sent. When the value is 0, 180 is animated on and message 23 is sent.
		if (mFisheyeRenderer.get180Open() != 0) {
			float yLength = mDownY2 - mPreviousY;// 计算触屏点Y轴移动长度
			float xLength = mDownX2 - mPreviousX;// 计算触屏点X轴移动长度
			mFisheyeRenderer.setAngleX(mFisheyeRenderer.getAngleX()
					+ xLength * 0.1f);
			mFisheyeRenderer.setAngleY(mFisheyeRenderer.getAngleY()
					+ yLength * 0.1f);
			mFisheyeRenderer.Open180ing(0);
			MaxZomm = 3;
			mFisheyeRenderer.DelayedCruise();
			mControlHandler.sendEmptyMessage(22);
		} else if (mFisheyeRenderer.get180Open() != 1) {
			mFisheyeRenderer.Open180ing(1);
			MaxZomm = 4;
			mControlHandler.sendEmptyMessage(23);
		}
	}


}
