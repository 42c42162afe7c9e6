/*
 * Hosts three video surfaces (a plain GL surface, a fisheye VR surface and a C61S panoramic
 * surface) and keeps one of them visible while decoded frames arrive through displayVideoFrame and
 * displayVrFrame. onCreateView builds the surfaces and renderers and reads the camera id, so it
 * must run before any other method. setViewVisible moves between a loading state and a playing
 * state, and on the first playing call it picks the plain or C61S path from the stored install
 * type; that choice then steers displayVideoFrame. Taps on the plain surface toggle the activity's
 * controls. The VR surface has its own listener that turns drags, pinches and swipes into zoom,
 * rotation and spring-back of the view. Double taps on the VR surface, counted through a delayed
 * handler message, switch the 180 view.
 */
package vstc.TOSG.sdvideo;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;
import com.tencent.mm.sdk.platformtools.Log;

import vstc.TOSG.activity.ITFPlayActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.fisheye.FisheyeC61SRenderer;
import vstc.TOSG.fisheye.FisheyeRenderer;
import vstc.TOSG.mk.cameraplay.listenner.C61STouchListenner;
import vstc.TOSG.mk.cameraplay.view.MyPictureCameraSurface;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.PPPManager;

@SuppressLint("DefaultLocale") 
public class PlayVideoFragment extends BaseFragment implements View.OnTouchListener {

	private static final String TAG = "PlayVideoFragment";

	/**
	 * Fed by onTouch and by the VR listener's single-pointer events, and backed by
	 * PlayTouchHandler for the activity's gesture handling.
	 */
	private GestureDetector mGestureDetector;
	private PlayTouchHandler mTouchHandler;
	private String mCameraId;
	/**
	 * Stays true until the first setViewVisible(true) after loading, so the surface choice and
	 * install-type lookup run once per loading-to-playing change.
	 */
	private boolean mIsLoading = true;
	private View mProgressView = null;
	private View mToolsWrapper;
	private GLFrameSurface mVideoSurface = null;
	private MyPictureCameraSurface c61sSurface = null;
	private FisheyeC61SRenderer fisheyeC61SRenderer = null;
	private GLFrameRenderer mGLFRenderer;
	private ITFPlayActivity mPlayBackActivity;
	private boolean mShowTime = true;
	private GLFrameSurface vrSurfaceView = null;
	private FisheyeRenderer fisheyeRenderer = null;
	public final static int DOUBLE_CLICKED = 100;
	/**
	 * Given to the C61S touch listener; message 2 toggles the activity's bottom bar, back button
	 * and camera name exactly as a tap on the plain surface does.
	 */
	private Handler doublePointHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 2:

					/** 显示或隐藏底部按钮 */

					if (mPlayBackActivity.atp_playbottom_relative.getVisibility() == View.VISIBLE) {
						mPlayBackActivity.requestVisi = true;//标记需要主动隐藏控件
						mPlayBackActivity.atp_playbottom_relative.setVisibility(View.GONE);
						mPlayBackActivity.atp_back_iv.setVisibility(View.GONE);
						mPlayBackActivity.atp_cameraname_tv.setVisibility(View.GONE);
					} else {
						mPlayBackActivity.requestVisi = false;//标记不需要主动隐藏控件
						mPlayBackActivity.atp_playbottom_relative.setVisibility(View.VISIBLE);
						mPlayBackActivity.atp_back_iv.setVisibility(View.VISIBLE);
						mPlayBackActivity.atp_cameraname_tv.setVisibility(View.VISIBLE);

					}
					break;
				default:
					break;
			}
		}
	};
	private ImageView mImageView;
	private boolean isVr = false;

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogTools.e(TAG,"onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_play_video,container, false);
		// The cast requires the host activity to be an ITFPlayActivity, otherwise a
		// ClassCastException ends view creation.
		mPlayBackActivity = (ITFPlayActivity) getActivity();
		mVideoSurface = (GLFrameSurface) rootView.findViewById(R.id.videoSurface);
		// An OpenGL ES 2 context is requested before the renderer is attached.
		mVideoSurface.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(mVideoSurface);
		mVideoSurface.setRenderer(mGLFRenderer);
		// This fragment's onTouch handles the plain surface, while the other two surfaces get
		// their own listeners below.
		mVideoSurface.setOnTouchListener(this);
		mVideoSurface.setLongClickable(true);

		vrSurfaceView = (GLFrameSurface) rootView.findViewById(R.id.vrSurface);
		vrSurfaceView.setEGLContextClientVersion(2);
		fisheyeRenderer = new FisheyeRenderer(getActivity(), vrSurfaceView, 1);
		vrSurfaceView.setRenderer(fisheyeRenderer);
		vrSurfaceView.setOnTouchListener(new VROnTouchListener());
		vrSurfaceView.setLongClickable(true);

		c61sSurface = (MyPictureCameraSurface) rootView
				.findViewById(R.id.c61sView);
		fisheyeC61SRenderer = new FisheyeC61SRenderer(c61sSurface);
		c61sSurface.setRenderer(fisheyeC61SRenderer);
		// The listener drives the C61S renderer and receives doublePointHandler.
		c61sSurface.setOnTouchListener(new C61STouchListenner(
				fisheyeC61SRenderer, doublePointHandler));


		mImageView = (ImageView) rootView.findViewById(R.id.imageIcon);
		mProgressView = rootView.findViewById(R.id.progressWrapper);
		mProgressView.setVisibility(View.VISIBLE);
		mToolsWrapper = rootView.findViewById(R.id.toolsWrapper);
		mToolsWrapper.setVisibility(View.VISIBLE);
		// The camera id comes from the activity, so setCameraId only overrides it after this
		// point.
		mCameraId = mPlayBackActivity.getCameraId();
		LogTools.e(TAG,"onCreateView---mCameraId="+mCameraId);
		mTouchHandler = new PlayTouchHandler(mPlayBackActivity);
		mGestureDetector = new GestureDetector(mPlayBackActivity, mTouchHandler);
		mGestureDetector.setIsLongpressEnabled(true);
		return rootView;
	}
	
	/**
	 * Resetting the cached size to 0 forces the next displayVideoFrame to resize the GL renderer,
	 * even if the stream restarts at the same resolution.
	 */
	public void onStop() {
		super.onStop();
		LogTools.e(TAG,"onCreateView---onStop");
		mVideoWidth = 0;
		mVideoHeight = 0;
	};

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		view.performClick();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:

			/** 显示或隐藏底部按钮 */
			if (mPlayBackActivity.atp_playbottom_relative.getVisibility() == View.VISIBLE) {
				mPlayBackActivity.requestVisi = true;//标记需要主动隐藏控件
				mPlayBackActivity.atp_playbottom_relative.setVisibility(View.GONE);
				mPlayBackActivity.atp_back_iv.setVisibility(View.GONE);
				mPlayBackActivity.atp_cameraname_tv.setVisibility(View.GONE);
			} else {
				mPlayBackActivity.requestVisi = false;//标记不需要主动隐藏控件
				mPlayBackActivity.atp_playbottom_relative.setVisibility(View.VISIBLE);
				mPlayBackActivity.atp_back_iv.setVisibility(View.VISIBLE);
				mPlayBackActivity.atp_cameraname_tv.setVisibility(View.VISIBLE);

			}
			break;
		}
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * With isPlaying false it shows the progress view and icon and hides all surfaces. With
	 * isPlaying true it acts only if still loading, because repeated playing calls would otherwise
	 * redo the surface switch for every frame.
	 */
	public void setViewVisible(boolean isPlaying, String did) {
		if (!isPlaying) {
			mIsLoading = true;
			mProgressView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.VISIBLE);
			mVideoSurface.setVisibility(View.GONE);
			vrSurfaceView.setVisibility(View.GONE);
			c61sSurface.setVisibility(View.GONE);
		} else if (mIsLoading) {
			mIsLoading = false;
			mProgressView.setVisibility(View.INVISIBLE);
			mImageView.setVisibility(View.GONE);
			mVideoSurface.setVisibility(View.VISIBLE);
			vrSurfaceView.setVisibility(View.GONE);
			c61sSurface.setVisibility(View.GONE);
			// 判断安装方式
			String isInstall = MySharedPreferenceUtil
					.getDeviceInformation(getActivity(), did,
							"device_install_type");
			// Install type "2" selects the C61S path. displayVideoFrame then feeds
			// fisheyeC61SRenderer, and message 1 swaps to the C61S surface on a later handler
			// turn.
			if (isInstall.equals("2")) {
				isC61s = true;
				if (c61sSurface.getVisibility() == View.GONE) {
					viewHandler.sendEmptyMessage(1);
				}
			} else {
				isC61s = false;
				// Clearing the guide flag lets a later switch back to C61S start the cruise again.
				isC61sGuide = false;
				if (mVideoSurface.getVisibility() == View.GONE) {
					viewHandler.sendEmptyMessage(2);
				}
			}
		}
	}

	/**
	 * Last frame size sent to mGLFRenderer, so the renderer is resized only when the stream size
	 * changes.
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Set by setViewVisible; decides which renderer displayVideoFrame feeds.
	 */
	private boolean isC61s = false;
	/**
	 * Ensures the delayed expand-and-cruise start runs once per C61S session.
	 */
	private boolean isC61sGuide = false;

	/**
	 * Null frames are ignored. On the C61S path the whole frame with its own length goes to
	 * fisheyeC61SRenderer. Otherwise mGLFRenderer is resized on a size change and given the
	 * buffer.
	 */
	public void displayVideoFrame(PPPManager.VideoFrame videoFrame) {
		if (videoFrame != null) {
			int w = videoFrame.width;
			int h = videoFrame.height;
			// Width times height, for example 1280x720 gives 921600; this is the length passed to
			// mGLFRenderer.update, not videoFrame.length.
			int yl = w*h;
			if (isC61s) {
				if (!isC61sGuide) {
					isC61sGuide = true;
					// Posted to the main thread 500 ms later so the renderer's expand mode and
					// cruise start after the first frames have been handed over.
					ThreadUtils.getIns().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							fisheyeC61SRenderer.setExpandViewIng(true);
							fisheyeC61SRenderer.StartCruise();
						}
					}, 500);
				}
				fisheyeC61SRenderer.update(videoFrame.videoBuffer, videoFrame.width,
						videoFrame.height, videoFrame.length);

			} else {
				// A first frame of 640x360 after onStop differs from the cached 0x0, so the size
				// is set once and cached for the frames that follow.
				if (mVideoWidth != w || mVideoHeight != h) {
					mGLFRenderer.setViewSize(w, h);
					mGLFRenderer.update(w, h);
					mVideoWidth = w;
					mVideoHeight = h;
				}
				mGLFRenderer.update(videoFrame.videoBuffer, yl);
			}

		}
	}

	/**
	 * Switches from the plain surface to the VR surface when needed, then hands the full frame to
	 * the fisheye renderer.
	 */
	public void displayVrFrame(PPPManager.VideoFrame videoFrame) {
		LogTools.e(TAG,"displayVrFrame");
		if (mVideoSurface.getVisibility() == View.VISIBLE) {
			mVideoSurface.setVisibility(View.GONE);
		}

		if (vrSurfaceView.getVisibility() == View.GONE) {
			vrSurfaceView.setVisibility(View.VISIBLE);
		}
		fisheyeRenderer.update(videoFrame.videoBuffer, videoFrame.width, videoFrame.height,
				videoFrame.length);

	}

	public void hideProgressView() {
		mProgressView.setVisibility(View.INVISIBLE);
	}
	
	private String getSystemVer(String did){
		// Reads the "system_firm" preferences keyed by device id; "0" is returned when nothing is
		// stored.
		SharedPreferences sharUserPer = getActivity().getSharedPreferences("system_firm", getActivity().MODE_PRIVATE);
		String version = sharUserPer.getString(did, "0");
		return version;
	}

	public void switchStatus() {
		mShowTime = !mShowTime;
	}

	public void updateStatus(long sampleTime, String detail) {
	}

	public void setCameraId(String cameraId) {
		this.mCameraId = cameraId;
	}

	public View getToolsWrapper() {
		return mToolsWrapper;
	}

	/**
	 * Message 1 shows only the C61S surface and message 2 only the plain surface; each hides the
	 * other two so no two surfaces are visible together.
	 */
	Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					vrSurfaceView.setVisibility(View.GONE);
					mVideoSurface.setVisibility(View.GONE);
					c61sSurface.setVisibility(View.VISIBLE);
					break;
				case 2:
					vrSurfaceView.setVisibility(View.GONE);
					c61sSurface.setVisibility(View.GONE);
					mVideoSurface.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	// vr 画面手势监听
	private class VROnTouchListener implements View.OnTouchListener {
		/**
		 * Masks the action so a second finger's down and up are seen as pointer events. The shared
		 * mode field picks drag or zoom handling for the moves that follow.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float yi = event.getY();
			float xi = event.getX();
			if (!isDown) {
				isDown = true;
			}

			switch (event.getAction() & MotionEvent.ACTION_MASK) {

				// The down point is kept for swipe-direction checks and tap detection at lift.
				case MotionEvent.ACTION_DOWN:
					mode = DRAG;
					mDownX = event.getX();
					mDownY = event.getY();
					if (event.getPointerCount() == 1) {
						mode = DRAG;
					} else if (event.getPointerCount() == 2) {
						mode = ZOOM;
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN://多点触控处理
					// Zoom starts only when the fingers are more than 10 px apart, and that
					// distance becomes the baseline for later moves.
					if (caluDist(event) > 10.0f) {//两个手指之间的距离>
						mode = ZOOM;
						oldDist = caluDist(event);

					}
					break;

				case MotionEvent.ACTION_MOVE://手指移动：
					// Changes of 15 px or less are ignored without moving the baseline, so small
					// steps add up. From oldDist 100, newDist 110 does nothing, and 120 gives a
					// gap of 20 and one zoom step.
					if (mode == ZOOM) {
						float newDist = caluDist(event);
						float gapLenght = newDist - oldDist;
						if (gapLenght == 0)
							break;

						if (Math.abs(gapLenght) > 15) {

							if (gapLenght > 0) {//张开

								// Spreading grows the scale by change (0.1) per step while scaleX
								// is not above MaxZomm. If the 180 view is open, the first step
								// closes it and lowers the limit to 3; otherwise the gap goes to
								// wheelEvent.
								if (!(fisheyeRenderer.getScaleX() > MaxZomm)) {
									//放大 view
									fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() + change);
									fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() + change);
									if(fisheyeRenderer.get180Open() != 0){
										fisheyeRenderer.set180Open(0);
										fisheyeRenderer.Open180();
										MaxZomm = 3;
									}else{
										fisheyeRenderer.wheelEvent(gapLenght);//放大图
									}
								}

							} else {//合住

								// At or below miniScaleX, pinching shrinks the scale while the 180
								// view is not fully open. Dropping under 1.0 opens it, raises the
								// limit to 4 and clears _clickFlag. When it is already open, the
								// scale snaps back to the initial values.
								if (fisheyeRenderer.getScaleX() <= fisheyeRenderer.miniScaleX) {
									if(fisheyeRenderer.get180Open() != 1){
										//缩小 view
										fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() - change);
										fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() - change);
										if (fisheyeRenderer.getScaleX() < 1.0f) {
											fisheyeRenderer.set180Open(1);
											fisheyeRenderer.Open180();
											MaxZomm = 4;
											_clickFlag = 0;
										}
										break;
									}
									//180全开时还原到原始值
									fisheyeRenderer.setScaleX(fisheyeRenderer.scaleInitX);
									fisheyeRenderer.setScaleY(fisheyeRenderer.scaleInitY);
									break;
								} else {

									// Above miniScaleX, the scale resets to the initial values
									// when tempX lies outside ±base and base is 3 or 1.5;
									// otherwise it shrinks by change and the gap goes to
									// wheelEvent.
									if ((tempX > base || tempX < -base)
											&& (base == 3 || base == 1.5)) {

										fisheyeRenderer
												.setScaleX(fisheyeRenderer.scaleInitX);
										fisheyeRenderer
												.setScaleY(fisheyeRenderer.scaleInitY);
										tempX = 0;
										break;
									} else {

										fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX()
												- change);
										fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY()
												- change);
										fisheyeRenderer.wheelEvent(gapLenght);
									}
								}

							}

							oldDist = newDist;
						}

					} else if (mode == DRAG) {//按住屏幕移动

						// When zoomed in, dragging rotates the view by 0.1 times the pixel delta
						// since the previous event; for example, 50 px to the right adds 5 to
						// angleX.
						if (fisheyeRenderer.getScaleX() > 1.0f) {
							float moveDirectionY = (float)(yi - mPreviousY);
							float moveDirectionX = (float)(xi - mPreviousX);
							fisheyeRenderer.MoveAngle(fisheyeRenderer.getAngleX() + 0.1f * moveDirectionX, fisheyeRenderer.getAngleY() + 0.1f * moveDirectionY);
							flag = 0;
						} else if (fisheyeRenderer.getScaleX() <= 1.0f) {
							if (flag == 0)
								flag = 1;
							mCurrentPosX = event.getX();
							mCurrentPosY = event.getY();

							/* 手指向右移动 */
							if (mCurrentPosX - mDownX > 0
									&& (Math.abs(mCurrentPosY - mDownY) < 10)) {
								if (fisheyeRenderer.getScaleX() >= fisheyeRenderer.scaleInitX) {
									fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() - change);//change = 0.1;
									fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() - change);
								}

							} 							  /* 手指向左移动：不处理 */
							else if (mCurrentPosX - mDownX < 0
									&& (Math.abs(mCurrentPosY - mDownY) < 10)) {

							/*判断是否为下滑 */
							} else if (mCurrentPosY - mDownY > 0
									&& (Math.abs(mCurrentPosX - mDownX) < 10)) {
									// Flag 2 stops ACTION_UP from restoring the initial scale, so
									// zoom from a downward swipe is kept; flag 1 from other swipes
									// is undone at lift.
									flag = 2;
								fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() + change -0.07f);
								fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() + change -0.07f);
								if(fisheyeRenderer.get180Open() != 0){
									fisheyeRenderer.set180Open(0);
									fisheyeRenderer.Open180();
									MaxZomm = 3;
								}
							} /*判断是否为上滑 */
							else if (mCurrentPosY - mDownY < 0
									&& (Math.abs(mCurrentPosX - mDownX) < 10)) {
								if(fisheyeRenderer.getScaleX() >= fisheyeRenderer.scaleInitX) {
									fisheyeRenderer.setScaleX(fisheyeRenderer.getScaleX() - change);
									fisheyeRenderer.setScaleY(fisheyeRenderer.getScaleY() - change);
								}
							}
						}
					}
					vrSurfaceView.requestRender();
					break;
				// Setting NONE means the remaining finger neither zooms nor drags, and its lift
				// skips the tap and spring-back handling until the next ACTION_DOWN.
				case MotionEvent.ACTION_POINTER_UP:// 当有非主要的手指抬起
					mode = NONE;
					break;
				case MotionEvent.ACTION_UP: // 当屏幕上唯一的手指抬起时
					if (mode == DRAG) {
						mDownX2 = event.getX();
						float move = Math.abs(mDownX - mDownX2);
						// Horizontal travel under 6 px counts as a tap and goes to double-tap
						// counting.
						if (move < 6.0f) {
							mDownY2 = event.getY();
							onTouchClick(v);
						}
						if (flag == 1) {
							fisheyeRenderer.setScaleX(fisheyeRenderer.scaleInitX);
							fisheyeRenderer.setScaleY(fisheyeRenderer.scaleInitY);
							flag = 0;
						}
						// Spring-back is skipped while the 180 view is open.
						if(fisheyeRenderer.get180Open() != 0) break;

						base = fisheyeRenderer.GetMaxBase();

						Log.e("AAAA:",
								"ScaleX:" + String.valueOf(fisheyeRenderer.getScaleX()) + " base:" + String.valueOf(base));
						// Past the right limit (base minus 10) or the left limit (minus base), X
						// is pulled to ±base. Y is also pulled when out of range, to ±13 when base
						// is at least 20, else ±base. For example, base 25, angleX 20 and angleY
						// 22 call setAngleIng(25, true, 13, true).
						if (fisheyeRenderer.getAngleX() > base - 10) {
							boolean bInto = false;//判断是否需要回弹
							float fUpDown = 0.0f;//上下回弹
							if (fisheyeRenderer.getAngleY() < -base) {
								if (base >= 20)
									fUpDown = -(30 - 17);
								else
									fUpDown = -base;
								bInto = true;

							}
							if (fisheyeRenderer.getAngleY() > 20) {
								if (base >= 20)
									fUpDown = 30 - 17;
								else
									fUpDown = base;
								bInto = true;
							}
							fisheyeRenderer.setAngleIng(base, true, fUpDown, bInto);
						} else if (fisheyeRenderer.getAngleX() < -base) {

							boolean bInto = false;
							float fUpDown = 0.0f;
							if (fisheyeRenderer.getAngleY() > base) {
								if (base >= 20)
									fUpDown = 30 - 17;
								else
									fUpDown = base;
								bInto = true;
							}

							if (fisheyeRenderer.getAngleY() < -base) {
								if (base >= 20)
									fUpDown = -(30 - 17);
								else
									fUpDown = -base;
								bInto = true;
							}
							fisheyeRenderer.setAngleIng(-base, true, fUpDown, bInto);

						} else if (fisheyeRenderer.getAngleY() > base) {
							if (base >= 20)
								base = 30 - 17;
							fisheyeRenderer.setAngleIng(0, false, base, true);
						} else if (fisheyeRenderer.getAngleY() < -base) {
							if (base >= 20)
								base = 30 - 17;
							fisheyeRenderer.setAngleIng(0, false, -base, true);

						}
					}

					break;
				case MotionEvent.ACTION_CANCEL:
					break;
			}
			// Stored after every event; the next move's rotation delta and selected() read them.
			mPreviousY = yi;
			mPreviousX = xi;

			// 单点触控时交给gestureDetector处理，多点时直接消费事件
			boolean bVal = true;
			// Single-pointer events go to the gesture detector and its result is returned;
			// multi-finger events are always consumed.
			if (event.getPointerCount() == 1)
				bVal = mGestureDetector.onTouchEvent(event);

			return bVal;
		}
	}

	@SuppressLint("HandlerLeak")
	class MyWinHandler extends Handler {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				// Fires 300 ms after the first tap and hands the number of taps gathered in that
				// window to selected, then clears the count and the last view so the next tap
				// starts a new window.
				case DOUBLE_CLICKED:
					selected(_nClickedCount);
					_nClickedCount = 0;
					_lastClieckView = null;
					break;

				default:
					break;
			}
		}

	}

	/**
	 * Set to 1 after a double tap closes the 180 view and to 0 when it opens, so selected
	 * alternates between the two.
	 */
	int _clickFlag = 0;
	int _nClickedCount = 0;
	View _lastClieckView = null; //上一次点击的View
	protected MyWinHandler _mHandler = new MyWinHandler();

	/**
	 * 单击事件选中监视器
	 * @param v
	 */
	public void onTouchClick(View v) {
		//点击同一个View
		if (v.equals(_lastClieckView)) {
			// Further taps on the same view before the delayed message fires raise the count, so
			// two taps within 300 ms give 2.
			_nClickedCount++;
		} else {//点击非同一个View
			_nClickedCount = 1;//重置点击为1

			// Only the first tap of a window schedules the message, so each window produces one
			// selected call.
			Message msg = new Message();
			msg.what = DOUBLE_CLICKED;
			msg.obj = v;
			_mHandler.sendMessageDelayed(msg, 300);
		}

		_lastClieckView = v;

	}

	/**
	 * Needs at least two pointers; fingers at (0,0) and (30,40) give 50.
	 */
	public float caluDist(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Only counts above 1 act. When the 180 view is open and _clickFlag is 0, the angles are
	 * nudged, the view starts closing (Open180ing(0)) with limit 3, and a delayed cruise is
	 * started. When it is fully open otherwise, nothing happens; in other states it opens with
	 * limit 4.
	 */
	public void selected(int nClickedCount) {  //双击180视图切换

		// 如果选中的是双击
		if (nClickedCount > 1) {
			float move = mDownY2 - mPreviousY;
			float moveDirectionX = mDownX2 - mPreviousX;
			if (fisheyeRenderer.get180Open()!=0 && _clickFlag == 0) {

				fisheyeRenderer.setAngleX(fisheyeRenderer.getAngleX() + 0.1f * moveDirectionX);
				fisheyeRenderer.setAngleY(fisheyeRenderer.getAngleY() + 0.1f * move);
				_clickFlag = 1;

				fisheyeRenderer.Open180ing(0);
				MaxZomm = 3;
				fisheyeRenderer.DelayedCruise();

			} else if (fisheyeRenderer.get180Open() == 1){//如果180为全开状态则不处理;


			} else {
				fisheyeRenderer.Open180ing(1);
				MaxZomm = 4;
				_clickFlag = 0;
			}
		}
	}

	/**
	 * 0 means no pending change, 1 means a swipe at unzoomed scale that ACTION_UP undoes, and 2
	 * means a downward swipe whose zoom is kept.
	 */
	private int flag = 0;
	private boolean isDown = false;
	private boolean isSecondDown = false;//点没有放开时的下一个点是否按下（isdown 手指标记）
	private float mDownX;
	private float mDownY;
	private float mPreviousX;//上一次触点位置
	private float mPreviousY;
	private float mCurrentPosY;
	private float mCurrentPosX;

	private float mDownX2;// 抬起时触点 x轴
	private float mDownY2;// 抬起时触点 y轴

	/*
	记录双指缩放的初始距离
	 */
	private float oldDist;

	private float x1 = 0;
	private float x2 = 0;
	private float y1 = 0;
	private float y2 = 0;

	// 拖拉图片模式
	private static final int NONE = 0;// 初始状态
	/**
	 * Drag mode rotates or swipe-zooms the VR view, zoom mode pinch-zooms it, and NONE ignores
	 * moves.
	 */
	private static final int DRAG = 1;// 拖动
	private static final int ZOOM = 2;// 缩放
	static final int NONE1 = 0;
	static final int DRAG1 = 1;
	static final int ZOOM1 = 2;
	private int mode1 = NONE;

	float oldDist1 = 0f;
	/**
	 * Starts at 1.5 and is replaced by GetMaxBase on each drag lift while the 180 view is closed.
	 */
	float base = 1.5f;// 回弹判断的基准值

	/* 每次缩放的步长 */
	public static float change = 0.1f;

	/**
	 * Upper scale limit for spreading: 3 while the 180 view is closed and 4 after it opens.
	 */
	private int MaxZomm = 4;

	private int mode = NONE;// 初始状态

	// 动画矩阵
	private Matrix matrix = new Matrix();
	// 控件缩放前，拖动前的矩阵
	private Matrix savedMatrix = new Matrix();
	// 拖动起始点和放缩起始点
	private PointF start = new PointF();
	private PointF mid = new PointF();
	// 缩放倍率
	float mMaxZoom = 2.0f;
	float mMinZoom = 5 / 16f;
	float baseValue;
	float originalScale;
	float tempX;
	protected Matrix mBaseMatrix = new Matrix();

	protected Matrix mSuppMatrix = new Matrix();
	private Matrix mDisplayMatrix = new Matrix();

	private final float[] mMatrixValues = new float[9];

	private int _stream = 1;

}
