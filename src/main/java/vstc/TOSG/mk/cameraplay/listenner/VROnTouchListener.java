/*
 * Turns touch gestures on a fisheye view into calls on the shared FisheyeRenderer. One-finger
 * drags pan the view angle when zoomed in, or nudge the scale at scale 1 or below. Two-finger
 * pinches step the scale by change and switch the renderer's 180 mode. Each lift checks timing for
 * double and short taps. onTouch keeps gesture state (mode, down and previous coordinates, flag,
 * MaxZomm, _clickFlag) between events, so it relies on the usual down, move, up order. caluDist
 * measures the pinch spread, and selected toggles the 180 mode on a double tap.
 */
package vstc.TOSG.mk.cameraplay.listenner;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mm.sdk.platformtools.Log;

import vstc.TOSG.fisheye.FisheyeRenderer;

public class VROnTouchListener implements View.OnTouchListener {

	static final int NONE1 = 0;
	static final int DRAG1 = 1;
	static final int ZOOM1 = 2;
	private boolean isDown = false;
	private float mPreviousY;
	private float mPreviousX;
	int _clickFlag = 0;
	/**
	 * Angle limit for the snap-back on lift, refreshed from GetMaxBase there; the pinch-in reset
	 * also tests it against 1.5 and 3.0.
	 */
	float base = 1.5f;
	private float mDownY, mDownY2;
	private float mDownX, mDownX2;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	/**
	 * Scale step used by every pinch or drag adjustment; it is public and static, so one value
	 * serves all instances.
	 */
	public static float change = 0.1f;
	float tempX;
	private float oldDist;
	private FisheyeRenderer mFisheyeRenderer;
	/**
	 * Time of the latest down; a lift under 100 ms later counts as a short tap.
	 */
	private long clickTime = 0l;
	/**
	 * Time of the previous lift, or of the very first down, used to spot double taps.
	 */
	private long doublicClickTime = 0l;
	private float mCurrentPosX;
	private float mCurrentPosY;
	/**
	 * 0 means no special state and 1 means a drag ran at scale 1 or below, which restores the
	 * initial scale on lift. 2 marks a downward drag that raised the scale, so no restore happens.
	 */
	private int flag = 0;
	/**
	 * Ceiling for pinch-out zoom: 3 after leaving 180 mode, 4 after entering it.
	 */
	private int MaxZomm = 4;
	private Handler doublePointHandler;
	public static boolean isSinglePoint = true;

	/**
	 * doublePointHandler may be null; short taps then post nothing.
	 */
	public VROnTouchListener(FisheyeRenderer mFisheyeRenderer,
			Handler doublePointHandler) {
		this.mFisheyeRenderer = mFisheyeRenderer;
		this.doublePointHandler = doublePointHandler;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float y = event.getY();
		float x = event.getX();
		if (!isDown) {
			isDown = true;
		}
		// Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
		// finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isSinglePoint = true;
			clickTime = System.currentTimeMillis();
			// Seeds the double-tap clock on the first down, so the first lift is measured from it.
			if (doublicClickTime == 0) {
				doublicClickTime = clickTime;
			}
			mode = DRAG;
			mDownX = event.getX();
			mDownY = event.getY();
			if (event.getPointerCount() == 2) {
				mode = ZOOM;
			} else if (event.getPointerCount() == 1) {
				mode = DRAG;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// caluDist reads pointers 0 and 1. A spread of 10 px or less does not start a pinch,
			// and oldDist becomes the baseline for pinch moves.
			if (caluDist(event) > 10f) {
				mode = ZOOM;
				oldDist = caluDist(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any extra finger ends the gesture, so later moves are ignored until the next
			// down.
			mode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			long nowTime = System.currentTimeMillis();
			// Lifts at 1000 ms and 1250 ms are 250 ms apart, under 300, so this counts as a double
			// tap and calls selected.
			if ((nowTime - doublicClickTime) < 300) {
				isSinglePoint = false;
				selected();
			}
			// A press shorter than 100 ms posts empty message 2 to the handler with a 300 ms
			// delay.
			if (nowTime - clickTime < 100) {
				if (doublePointHandler != null) {
					doublePointHandler.sendEmptyMessageDelayed(2, 300);
				}
			}
			doublicClickTime = nowTime;
			if (mode == DRAG) {
				mDownX2 = event.getX();
				// mDownY2 only changes when the lift is within 6 px of the down point
				// horizontally; selected reads both values on a later double tap.
				if (Math.abs(mDownX - mDownX2) < 6) {
					mDownY2 = event.getY();
				}

				if(flag == 1 ){
					mFisheyeRenderer.setScaleX(mFisheyeRenderer.scaleInitX);
					mFisheyeRenderer.setScaleY(mFisheyeRenderer.scaleInitY);

					flag = 0 ;
				}

				// The snap-back runs only when 180 mode is off.
				if (mFisheyeRenderer.get180Open() == 0) {
					base = mFisheyeRenderer.GetMaxBase();
					Log.e("AAAA:", "ScaleX:"
							+ String.valueOf(mFisheyeRenderer.getScaleX())
							+ " base:" + String.valueOf(base));
					// With base 30, an angleX of 25 (above 20) snaps X to 30. A Y beyond -30 or
					// above 20 is capped at ±13, since base is at least 20.
					if (mFisheyeRenderer.getAngleX() > (base - 10)) {
						boolean bUY = false;
						float fUY = 0.0f;
						if (mFisheyeRenderer.getAngleY() < -base) {
							bUY = true;
							if(base >= 20){
								fUY = -13;
							}else{
								fUY = -base;
							}

						}
						if (mFisheyeRenderer.getAngleY() > 20) {
							bUY = true;
							if(base >= 20){
								fUY = 13;
							}else{
								fUY = base;
							}

						}
						mFisheyeRenderer.setAngleIng(base, true, fUY, bUY);
					} else if (mFisheyeRenderer.getAngleX() < -base) {
						boolean bUY = false;
						float fUY = 0.0f;
						if (mFisheyeRenderer.getAngleY() > base) {
							bUY = true;
							if(base >= 20){
								fUY = 13;
							}else{
								fUY = base;
							}

						}
						if (mFisheyeRenderer.getAngleY() < -base) {
							bUY = true;
							if(base >= 20){
								fUY = -13;
							}else{
								fUY = -base;
							}

						}
						mFisheyeRenderer.setAngleIng(-base, true, fUY, bUY);
					} else {
						// Only Y is out of range. A base of 20 or more is overwritten with 13, and
						// that value lasts until the next lift reloads it.
						if (mFisheyeRenderer.getAngleY() > base) {
							if(base >= 20){
								base = 13;
							}
							mFisheyeRenderer.setAngleIng(0.0f, false, base,
									true);

						} else if (mFisheyeRenderer.getAngleY() < -base) {
							if(base >= 20){
								base = 13;
							}
							mFisheyeRenderer.setAngleIng(0.0f, false, -base,
									true);
						}
					}
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				float newDist1 = caluDist(event);
				float dis = newDist1 - oldDist;
				// A move counts only when the spread changed by more than 15 px since the
				// baseline.
				if (dis != 0 && Math.abs(dis) > 15) {

					if (dis > 0) {
						// The check runs before the step, so with MaxZomm 4 a scale of 4.0 still
						// passes and becomes 4.1; after that, pinching out stops.
						if (!(mFisheyeRenderer.getScaleX() > MaxZomm)) {
							mFisheyeRenderer.setScaleX(mFisheyeRenderer
									.getScaleX() + change);
							mFisheyeRenderer.setScaleY(mFisheyeRenderer
									.getScaleY() + change);
							// The first zoom-in while 180 mode is on leaves that mode instead of
							// calling wheelEvent.
							if (mFisheyeRenderer.get180Open() != 0) {
								mFisheyeRenderer.set180Open(0);
								mFisheyeRenderer.Open180();
								MaxZomm =3;
							} else {
								mFisheyeRenderer.wheelEvent(dis);
							}
						}
					} else {
						if (mFisheyeRenderer.getScaleX() > mFisheyeRenderer.miniScaleX) {
							if ((tempX > base || tempX < -base)
									&& (base == 3.0f || base == 1.5)) {
								mFisheyeRenderer
										.setScaleX(mFisheyeRenderer.scaleInitX);
								mFisheyeRenderer
										.setScaleY(mFisheyeRenderer.scaleInitY);
								tempX = 0;
								// Breaking here skips the oldDist update, so the next move still
								// compares against the old baseline.
								break;
							}
							mFisheyeRenderer.setScaleX(mFisheyeRenderer
									.getScaleX() - change);
							mFisheyeRenderer.setScaleY(mFisheyeRenderer
									.getScaleY() - change);
							mFisheyeRenderer.wheelEvent(dis);
						} else {
							// At or below miniScaleX, shrinking goes on until scale drops under 1,
							// which enters 180 mode. If 180 mode is already on, the scale is
							// pinned to its initial value.
							if (mFisheyeRenderer.get180Open() != 1) {
								mFisheyeRenderer.setScaleX(mFisheyeRenderer
										.getScaleX() - change);
								mFisheyeRenderer.setScaleY(mFisheyeRenderer
										.getScaleY() - change);
								if (mFisheyeRenderer.getScaleX() < 1) {
									mFisheyeRenderer.set180Open(1);
									mFisheyeRenderer.Open180();
									MaxZomm = 4;
									_clickFlag = 0;
								}
							} else {
								mFisheyeRenderer
										.setScaleX(mFisheyeRenderer.scaleInitX);
								mFisheyeRenderer
										.setScaleY(mFisheyeRenderer.scaleInitY);
							}
							break;
						}
					}
					oldDist = newDist1;
				}

			} else if (mode == DRAG) {
				// Pans by 0.1 per pixel moved since the previous event; for example, dx 50 adds 5
				// to angleX.
				if (mFisheyeRenderer.getScaleX() > 1.0f) {
					float dy = y - mPreviousY;
					float dx = x - mPreviousX;
					mFisheyeRenderer.MoveAngle(
							mFisheyeRenderer.getAngleX() + 0.1f * dx,
							mFisheyeRenderer.getAngleY() + 0.1f * dy);
					flag = 0;

				}

				else if (mFisheyeRenderer.getScaleX() <= 1.0f) {
					if (flag == 0) {
						flag = 1;
					}

					mCurrentPosX = event.getX();
					mCurrentPosY = event.getY();
					if (mCurrentPosX - mDownX > 0
							&& Math.abs(mCurrentPosY - mDownY) < 10) {

						if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
							mFisheyeRenderer.setScaleX(mFisheyeRenderer
									.getScaleX() - change);
							mFisheyeRenderer.setScaleY(mFisheyeRenderer
									.getScaleY() - change);
						}


					}else if (mCurrentPosX - mDownX < 0
							&& Math.abs(mCurrentPosY - mDownY) < 10) {

					}else if (mCurrentPosY - mDownY > 0
							&& Math.abs(mCurrentPosX - mDownX) < 10) {

						flag = 2;
						mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX()
								+ change - 0.07f);
						mFisheyeRenderer.setScaleY(mFisheyeRenderer.getScaleY()
								+ change - 0.07f);
						if (mFisheyeRenderer.get180Open() != 0) {
							mFisheyeRenderer.set180Open(0);
							mFisheyeRenderer.Open180();
							MaxZomm = 3;
						}
					}else if (mCurrentPosY - mDownY < 0
							&& Math.abs(mCurrentPosX - mDownX) < 10) {
						if (mFisheyeRenderer.getScaleX() >= mFisheyeRenderer.scaleInitX) {
							mFisheyeRenderer.setScaleX(mFisheyeRenderer.getScaleX()
									- change);
							mFisheyeRenderer.setScaleY(mFisheyeRenderer
									.getScaleY() - change);
						}
					}
				}
			}
			break;
		default:
			break;
		}
		// Updated after every event, including down, so the first move is measured from the touch
		// point.
		mPreviousY = y;
		mPreviousX = x;
		event.getPointerCount();
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	/**
	 * Euclidean distance between the first two pointers; for example, offsets of 30 and 40 give
	 * 50. The event must hold at least two pointers.
	 */
	public float caluDist(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * In 180 mode on the first double tap, shifts the angle by 0.1 times the gap between the
	 * earlier lift point and the last seen point. It then starts leaving 180 mode with MaxZomm 3
	 * and calls DelayedCruise; otherwise it re-enters 180 mode unless already there.
	 */
	public void selected() {
		if ((mFisheyeRenderer.get180Open() != 0) && (_clickFlag == 0)) {
			float dy = mDownY2 - mPreviousY;
			float dx = mDownX2 - mPreviousX;
			mFisheyeRenderer.setAngleX(mFisheyeRenderer.getAngleX() + dx * 0.1f);
			mFisheyeRenderer.setAngleY(mFisheyeRenderer.getAngleY() + dy * 0.1f);
			_clickFlag = 1;
			mFisheyeRenderer.Open180ing(0);
			MaxZomm = 3;
			mFisheyeRenderer.DelayedCruise();
		} else {
			if (mFisheyeRenderer.get180Open() != 1) {
				mFisheyeRenderer.Open180ing(1);
				MaxZomm = 4;
				_clickFlag = 0;
			}
		}
	}

}
