/*
 * Handles touch on an OpenGL ES 2 surface that drives a FisheyeC61SRenderer and redraws only when
 * asked. A pinch feeds scaled distance changes to scaleExpandView, and a one-finger drag passes
 * per-event offsets to transByPointF, with the view slot hit on down when the draw view type is 4.
 * On lift, a double tap within 500 ms toggles the expanded view and cruise (type 0) or selects or
 * clears a draw position, then sends message 24. A single tap posts message 21 after 600 ms, and a
 * drag ends with moveAngleEnd and message 25.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import vstc.TOSG.fisheye.FisheyeC61SRenderer;
import vstc.TOSG.utilss.LogTools;

public class MyPictureCameraSurface extends GLSurfaceView{
	
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private FisheyeC61SRenderer mFisheyeRenderer;
	private float mDownX, mDownY, mDownX2, mDownY2;
	private boolean isDown = false;
	private boolean isSecondDown = false;
	private float x1 = 0,x2 = 0,y1 = 0,y2 = 0;
	private Handler mControlHandler;
	private float oldDist;
	private long mFirstClickTime;
	private int mode = NONE;
	private float mFirstDownX;
	private float mFirstDownY;
	private int clickTime = 0;
	
	/**
	 * Set from the hit test on each down while the view type is 4, and otherwise keeps its last
	 * value (initially -1); drags and drag ends pass it to the renderer.
	 */
	int nLocat = -1; //记录碰撞点位置
	
	public MyPictureCameraSurface(Context context){
		super(context);
		// The ES 2 context must be requested before setRenderer runs, which is why it is done in
		// the constructor.
		setEGLContextClientVersion(2);
	}
	
	public MyPictureCameraSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEGLContextClientVersion(2);
	}
	
	public void setMyRenderer(FisheyeC61SRenderer renderer){
		mFisheyeRenderer=renderer;
		this.setRenderer(mFisheyeRenderer);
        // GLSurfaceView accepts a render mode only after setRenderer, so this order must stay.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float y = e.getY();
		float x = e.getX();
		if (!isDown) {
			isDown = true;
			x1 = e.getX();
			y1 = e.getY();
		}
		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			mDownX = e.getX();
			mDownY = e.getY();
			if (e.getPointerCount() == 2) {
				mode = ZOOM;
			} else if (e.getPointerCount() == 1) {
				mode = DRAG; 
				mFirstDownX = e.getX();
				mFirstDownY = e.getY();
			}
			if(mFisheyeRenderer != null)//碰撞检测
			{
				int nType = mFisheyeRenderer.getDrawViewType(); 
				if(nType == 4)
				{
					nLocat = mFisheyeRenderer.HitPointLocation(getWidth(), getHeight(), (int)mDownX, (int)mDownY);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				float newDist = caluDist(e);
				float gapLenght = newDist - oldDist;
				if (gapLenght == 0){
					break;
				}

				// Dividing by 800 turns a 40 px spread into a 0.05 scale change.
				if (java.lang.Math.abs(gapLenght) > 1) {
					if (gapLenght > 0) {
						mFisheyeRenderer.scaleExpandView(gapLenght/800);
					} else {
						mFisheyeRenderer.scaleExpandView(gapLenght/800);
					}
				}
				oldDist = newDist;
			} else if (mode == DRAG) {
				// The offset is taken from the last position and mDownX is then overwritten, so
				// tap detection on lift uses mFirstDownX instead.
				float xLength = x - mDownX;
				float yLength = y - mDownY;
				mDownX = x;
				mDownY = y;
				if(mFisheyeRenderer != null)
				{
					int type = mFisheyeRenderer.getDrawViewType();
					if(type == 0)
					{
						mFisheyeRenderer.transByPointF(xLength,yLength);
					}
					else
					{
						mFisheyeRenderer.transByPointF(xLength,yLength,nLocat);
					}
				}


			}
			break;
		case MotionEvent.ACTION_UP:

			if (mode == DRAG) {
				mDownX2 = e.getX();
				mDownY2 = e.getY();				
				// A lift within 10 px of the first down point on both axes counts as a tap.
				if(java.lang.Math.abs(mFirstDownX-mDownX2) < 10 && java.lang.Math.abs(mFirstDownY-mDownY2) < 10){
					LogTools.d("mk click", "mFirstClickTime"+clickTime+"time"+(e.getEventTime() - mFirstClickTime));
					// A double tap needs an earlier recorded tap (clickTime at least 1 and a
					// non-zero time) less than 500 ms before.
					if(clickTime>=1 && mFirstClickTime!=0&&e.getEventTime() - mFirstClickTime < 500){//双击
						
						//控制缩放
						if(mFisheyeRenderer != null)
						{
							int type = mFisheyeRenderer.getDrawViewType();
							if(type == 0)
							{
								boolean isOpen = mFisheyeRenderer.IsExpandView();
								mFisheyeRenderer.setExpandViewIng(!isOpen);
								if(!isOpen)
								{
									mFisheyeRenderer.StartCruise();
								}
								else
								{
									mFisheyeRenderer.StopCruise();
								}
								
							}
							else
							{
								// This local shadows the field: with no position drawn, the lift
								// point is hit-tested and selected if found, otherwise the
								// position is cleared with -1.
								int nLocat = mFisheyeRenderer.GetDrawPosition();
								if(nLocat == -1)
								{
									nLocat = mFisheyeRenderer.HitPointLocation(getWidth(), getHeight(), (int)x, (int)y);
									if(nLocat != -1)
									{
										mFisheyeRenderer.SetDrawPosition(nLocat);
									}
								}
								else
								{
									mFisheyeRenderer.SetDrawPosition(-1);
								}
							}
						}
						
						
						clickTime=0;
						mFirstClickTime=0;
						if(mControlHandler != null)
						{
							mControlHandler.removeMessages(21);
							mControlHandler.sendEmptyMessage(24);
						}
						break;
					}else{		
						if(mControlHandler != null)
						{
							mControlHandler.sendEmptyMessageDelayed(21, 600);//如果600ms内没有响应第二次点击事件 则为单击
						}
						mFirstClickTime = e.getEventTime();
						clickTime++;
					} 
				}else{
					// A drag resets tap counting so that a later tap cannot pair with an earlier
					// one.
					mFirstClickTime = 0;
					clickTime=0;
					mFisheyeRenderer.moveAngleEnd(nLocat);
					mControlHandler.sendEmptyMessage(25);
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
			if ((java.lang.Math.abs(x1 - x2) < 25) && (java.lang.Math.abs(y1 - y2) < 25)) {
				isSecondDown = false;
			}
			x1 = 0;
			x2 = 0;
			y1 = 0;
			y2 = 0;
			isDown = false;
			break;
		}
		return true;
	}
	
	
	public void setControlHandler(Handler handler) {
		mControlHandler = handler;
	}
	
	/**
	 * Reads pointers 0 and 1, so it needs at least two pointers down.
	 */
	public float caluDist(MotionEvent e) {
		float x = e.getX(0) - e.getX(1);
		float y = e.getY(0) - e.getY(1);
		return (float) java.lang.Math.sqrt(x * x + y * y);
	}
	

}
