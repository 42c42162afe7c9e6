/*
 * A GL video surface that takes raw frame bytes through update, queues them in a VideoFramePool
 * that drives GLFrameRenderer at 15 frames per second, and turns touches into renderer zoom and
 * pan calls or Handler messages. onTouchEvent sends one-pointer events to a GestureDetector and
 * two-pointer events to a ScaleGestureDetector. Taps and flings post to mControlHandler, so
 * setControlHandler must be called before the user touches the view, or sendEmptyMessage runs on
 * null and throws. The pool is created and started in each constructor and stopped in
 * onDetachedFromWindow.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.opgl.decode.VideoFramePool;
import com.tencent.mm.sdk.platformtools.Log;

public class MyCameraPlayVideoSurface extends GLFrameSurface {
	private GLFrameRenderer mGLFRenderer;

	private Handler mControlHandler;

	private ScaleGestureDetector mScaleGestureDetector;

	/**
	 * Set true by ACTION_POINTER_DOWN and ACTION_POINTER_UP, and false by ACTION_DOWN and by any
	 * action the switch does not list. While true, taps and flings send nothing.
	 */
	private boolean isMutiPoint = false;
	private GestureDetector gestureDetector;
	/**
	 * MINLEN is the least travel, in pixels, along the dominant axis for a fling to act. MOVELEN
	 * is the cross-axis travel above which a different message from the straight one is sent.
	 */
	private final int MINLEN = 50;
	private final int MOVELEN = 100;

	ScaleGestureDetector.OnScaleGestureListener scalegesturelistener = new ScaleGestureDetector.OnScaleGestureListener() {
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor is relative to the previous scale event, not to the start of the gesture,
			// so the renderer receives a run of small steps such as 1.03 or 0.97.
			float scale = detector.getScaleFactor();
			mGLFRenderer.setScaleOffset(scale);
			return true;
		}
	};

	GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			if (!isMutiPoint) {
				// Message 21 is sent only for a single-pointer tap.
				mControlHandler.sendEmptyMessage(21);
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent motionEvent) {
		}

		@Override
		public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float v, float v2) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent motionEvent) {
		}

		@Override
		public boolean onDown(MotionEvent motionEvent) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (!isMutiPoint) {
				float x1 = e1.getX();
				float x2 = e2.getX();
				float y1 = e1.getY();
				float y2 = e2.getY();
				// xx and yy end up as absolute distances, so the signs of x2 - x1 and y2 - y1
				// below carry the direction.
				float xx;
				if (x1 > x2) {
					xx = x1 - x2;
				} else {
					xx = x2 - x1;
				}
				float yy;
				if (y1 > y2) {
					yy = y1 - y2;
				} else {
					yy = y2 - y1;
				}
				// Divisor for screenMove distances: a 240 px fling pans by 60.
				int k = 4;
				// The larger distance picks the axis, and a tie goes to the vertical branch.
				// Example: xx = 200, yy = 150 is horizontal, and since 150 > MOVELEN the message
				// is 5 or 6 by the sign of y2 - y1 rather than the straight code.
				if (xx > yy) {
					// 横向滑动
					if (x1 > x2 && xx > MINLEN) {
						Log.d("tag", "向右");
						// When zoomed, a true getOffset sends the same messages as the unzoomed
						// case; otherwise the image is panned locally with screenMove and no
						// message is posted.
						if (mGLFRenderer.getZoom()) {
							if (mGLFRenderer.getOffset()) {
								if (y2 - y1 > 0 & Math.abs(yy) > MOVELEN) {
									mControlHandler
											.sendEmptyMessage(5);
								} else if (y2 - y1 < 0 & Math.abs(yy) > MOVELEN) {
									mControlHandler
											.sendEmptyMessage(6);
								} else {
									mControlHandler
											.sendEmptyMessage(1);
								}
							} else {
								Log.d("tag", "向右 move xx ==" + xx);
								mGLFRenderer.screenMove((int) (xx / k),
										1);
							}
						} else {
							if (y2 - y1 > 0 & Math.abs(yy) > MOVELEN) {
								mControlHandler
										.sendEmptyMessage(5);
							} else if (y2 - y1 < 0 & Math.abs(yy) > MOVELEN) {
								mControlHandler
										.sendEmptyMessage(6);
							} else {
								mControlHandler
										.sendEmptyMessage(1);
							}

						}

					} else if (x1 < x2 && xx > MINLEN) {
						Log.d("tag", "向左");
						if (mGLFRenderer.getZoom()) {
							if (mGLFRenderer.getOffset()) {
								if (y2 - y1 > 0 & Math.abs(yy) > MOVELEN) {
									mControlHandler
											.sendEmptyMessage(5);
								} else if (y2 - y1 < 0 & Math.abs(yy) > MOVELEN) {
									mControlHandler
											.sendEmptyMessage(6);
								} else {
									mControlHandler
											.sendEmptyMessage(2);
								}
							} else {
								Log.d("tag", "向左 move xx ==" + xx);
								mGLFRenderer.screenMove((int) (xx / k),
										2);
							}
						} else {
							// Unzoomed, this branch sends 7 or 8 for cross-axis travel, while the
							// zoomed-with-offset branch above sends 5 or 6.
							if (y2 - y1 > 0 & Math.abs(yy) > MOVELEN) {
								mControlHandler
										.sendEmptyMessage(7);
							} else if (y2 - y1 < 0 & Math.abs(yy) > MOVELEN) {
								mControlHandler
										.sendEmptyMessage(8);
							} else {
								mControlHandler
										.sendEmptyMessage(2);
							}
						}

					}
				} else {
					// 纵向滑动
					if (y1 > y2 && yy > MINLEN) {
						Log.d("tag", "向下");
						if (mGLFRenderer.getZoom()) {
							if (mGLFRenderer.getOffset()) {
								if (x2 - x1 > 0 & Math.abs(xx) > MOVELEN) {
									mControlHandler
											.sendEmptyMessage(6);
								} else if (x2 - x1 < 0 & Math.abs(xx) > MOVELEN) {
									mControlHandler
											.sendEmptyMessage(8);
								} else {
									mControlHandler
											.sendEmptyMessage(3);
								}
							} else {
								mGLFRenderer.screenMove((int) (yy / k),
										3);
							}
						} else {
							if (x2 - x1 > 0 & Math.abs(xx) > MOVELEN) {
								mControlHandler
										.sendEmptyMessage(6);
							} else if (x2 - x1 < 0 & Math.abs(xx) > MOVELEN) {
								mControlHandler
										.sendEmptyMessage(8);
							} else {
								mControlHandler
										.sendEmptyMessage(3);
							}
						}

					} else if (y1 < y2 && yy > MINLEN) {
						Log.d("tag", "向上");
						if (mGLFRenderer.getZoom()) {
							if (mGLFRenderer.getOffset()) {
								if (x2 - x1 > 0 & Math.abs(xx) > MOVELEN) {
									mControlHandler
											.sendEmptyMessage(5);
								} else if (x2 - x1 < 0 & Math.abs(xx) > MOVELEN) {
									mControlHandler
											.sendEmptyMessage(7);
								} else {
									mControlHandler
											.sendEmptyMessage(4);
								}
							} else {
								mGLFRenderer.screenMove((int) (yy / k),
										4);
							}
						} else {
							if (x2 - x1 > 0 & Math.abs(xx) > MOVELEN) {
								mControlHandler
										.sendEmptyMessage(5);
							} else if (x2 - x1 < 0 & Math.abs(xx) > MOVELEN) {
								mControlHandler
										.sendEmptyMessage(7);
							} else {
								mControlHandler
										.sendEmptyMessage(4);
							}
						}

					}
				}
			}
			return true;
		}
	};

	public MyCameraPlayVideoSurface(Context context) {
		super(context);
		initRender(context);
		// Built after initRender because the pool needs the renderer it feeds.
		framePool = new VideoFramePool(this, mGLFRenderer);
		framePool.setFrameRate(15);
		framePool.start();
	}

	public MyCameraPlayVideoSurface(Context context, AttributeSet attr) {
		super(context, attr);
		initRender(context);
		framePool = new VideoFramePool(this, mGLFRenderer);
		framePool.setFrameRate(15);
		framePool.start();
	}
	
	private VideoFramePool framePool;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// start is called only in the constructors, so once the view has detached the pool stays
		// exited.
		framePool.exit();
	}

	void initRender(Context context) {
		// The GLES 2 context version has to be set before setRenderer.
		setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(this);
		setRenderer(mGLFRenderer);
		mScaleGestureDetector = new ScaleGestureDetector(context,
				scalegesturelistener);

		gestureDetector = new GestureDetector(mOnGestureListener);
		gestureDetector.setIsLongpressEnabled(true);
	}

	public void setControlHandler(Handler handler) {
		mControlHandler = handler;
		// The renderer gets the same handler, so it can post messages itself.
		mGLFRenderer.setMoveHandler(handler);
	}

	public void setViewSize(int w, int h) {
		mGLFRenderer.setViewSize(w, h);
		mGLFRenderer.update(w, h);

		// Any frames already buffered are dropped each time the size is set.
		if (framePool.getFramePoolSize() > 0) {
			framePool.clearBuffer();
		}
	}

	public void update(byte[] buf, int length) {
		framePool.pushBytes(buf, length);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		// ACTION_MASK strips the pointer index bits, so ACTION_POINTER_DOWN matches for any
		// finger.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			isMutiPoint = false;
			break;
		case MotionEvent.ACTION_UP:
			if (!isMutiPoint) {

			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			isMutiPoint = true;
			break;
		// 多点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			isMutiPoint = true;
			break;
		default:
			isMutiPoint = false;
			break;
		}
		final int pointerCount = event.getPointerCount();
		// Only exactly two pointers reach the scale detector. With three or more, neither detector
		// sees the event and true is returned. Multi-pointer events never reach gestureDetector.
		if (pointerCount > 1) {
			switch (pointerCount) {
			case 2:
				result = mScaleGestureDetector.onTouchEvent(event);
				break;
			}
		} else {
			result = gestureDetector.onTouchEvent(event);
		}
		return result;

	}
}
