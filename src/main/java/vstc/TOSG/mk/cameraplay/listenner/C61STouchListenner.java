/*
 * Turns touch events on a view into calls on a fisheye renderer. One-finger moves pan the image by
 * the offset since the previous event. Two-finger moves step the expanded view's scale by a fixed
 * 0.005 whenever the finger distance changes. Taps are counted per view and resolved 300 ms later
 * by this object's handler into a toggle or a position pick. Mode, anchor positions and click
 * counts persist between calls, so the logic depends on events arriving in the usual down, move,
 * up order.
 */
package vstc.TOSG.mk.cameraplay.listenner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import vstc.TOSG.fisheye.FisheyeC61SRenderer;

// Touch listener driving the C61S fisheye renderer: drag, pinch zoom and click selection
public class C61STouchListenner implements View.OnTouchListener {

    private float mDownX;
    private float mDownY;
    private float oldDist;
    private float mCurrentPosX;// current position pointf x
    private float mCurrentPosY;// current position pointf y
    float base = 1.5f;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private float mPreviousX;// previous position pointf x
    private float mPreviousY;// previous position pointf y
    public static float change = 0.1f;
    private int flag = NONE;
    private int MaxZomm = 4;
    private boolean isSecondDown = false;
    private float mDownX2;
    private float mDownY2;
    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;
    private boolean isDown = false;
    private int mode = 0;
    private FisheyeC61SRenderer FisheyeRenderer = null;
    int nLocat = -1;
    private long pointDown = 0;
    public static final int DOUBLE_CLICKED = 100;
    int _nClickedCount = 0;
    View _lastClieckView = null;
    protected MyWinHandler _mHandler = new MyWinHandler();
    int _clickFlag = 0;

    private Handler doubleClick;


    public C61STouchListenner(FisheyeC61SRenderer fisheyeRenderer, Handler doubleClick) {
        this.FisheyeRenderer = fisheyeRenderer;
        this.doubleClick = doubleClick;
    }

    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        float x = event.getX();
        // Captures the first event's coordinates of a gesture into x1/y1; they stay fixed until
        // the pointer-up branch resets isDown, so the two-finger tap test compares against the
        // gesture's start.
        if (!isDown) {
            isDown = true;
            x1 = event.getX();
            y1 = event.getY();
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) { // ACTION_MASK为监测多点触碰，ACTION_POINTER_DOWN监测第二个手指按下
            case MotionEvent.ACTION_DOWN:
                //判断双击is start
                pointDown = System.currentTimeMillis();

                mode = DRAG;
                mDownX = event.getX();
                mDownY = event.getY();
                if (event.getPointerCount() == 2) {
                    mode = ZOOM;
                } else if (event.getPointerCount() == 1) {
                    mode = DRAG;
                }
                if (FisheyeRenderer != null) {
                    if (FisheyeRenderer.getDrawViewType() == 4) {
                        // In draw type 4, remembers which drawn region the press hit so later
                        // drags move that region; in other types nLocat keeps its previous value.
                        nLocat = FisheyeRenderer.HitPointLocation(v.getWidth(), v.getHeight(), (int) mDownX, (int) mDownY);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                //判断双击is end
                long pointTime = System.currentTimeMillis() - pointDown;
                // Example: a press held 150 ms sends message 2 to the supplied handler; 80 ms or
                // 300 ms sends nothing.
                if (pointTime > 100 && pointTime < 300) {
                    if (doubleClick != null)
                        doubleClick.sendEmptyMessage(2);
                }

                if (mode == DRAG) {
                    mDownX2 = event.getX();
                    mDownY2 = event.getY();
                    // Because each move event overwrites mDownX/mDownY, this compares the release
                    // point with the last move position, not with the original press; under 10
                    // pixels on both axes counts as a tap.
                    if (Math.abs(mDownX - mDownX2) < 10 && Math.abs(mDownY - mDownY2) < 10) {
                        onTouchClick(v, (int) x, (int) y);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == ZOOM) {
                    float dist = caluDist(event);
                    // Example: the distance going from 200 to 203 gives +3 and grows the view by
                    // 0.005. A change of 0.8 applies no step but still becomes the new baseline,
                    // so slow creeping changes never scale.
                    float times = dist - oldDist;
                    if (times != 0) {
                        if (Math.abs(times) > 1) {// the detection accuracy
                            // fish eye expand view
                            if (times > 0) {
                                FisheyeRenderer.scaleExpandView(0.005f);
                            } else {
                                FisheyeRenderer.scaleExpandView(-0.005f);
                            }
                        }
                        oldDist = dist;
                    }
                } else if (mode == DRAG) {
                    float dx = x - mDownX; // offset since the last move event
                    float dy = y - mDownY;
                    // Moving the anchor makes each call pass only the increment: from a press at
                    // 100, moves to 105 then 112 give dx of 5 then 7.
                    mDownX = x;
                    mDownY = y;
                    if (FisheyeRenderer != null) {
                        // Type 0 pans the whole image; any other type pans only the region chosen
                        // at press time.
                        if (FisheyeRenderer.getDrawViewType() == 0) {
                            FisheyeRenderer.transByPointF(dx, dy);
                        } else {
                            FisheyeRenderer.transByPointF(dx, dy, nLocat);
                        }
                    }
                }
                break;
            // point b
            case MotionEvent.ACTION_POINTER_DOWN:
                float dist = caluDist(event);
                // Zoom starts only when the two fingers are more than 10 pixels apart; otherwise
                // the mode stays as it was.
                if (dist > 10) {// distance large that the minimum
                    mode = ZOOM;
                    oldDist = caluDist(event);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the gesture, so the remaining finger's moves neither
                // pan nor zoom until the next ACTION_DOWN sets a mode again.
                mode = NONE;
                x2 = event.getX();
                y2 = event.getY();
                // A second finger lifting within 25 pixels of where the gesture began counts as a
                // two-finger tap and sends message 2; isSecondDown is only ever reset to false
                // here.
                if ((Math.abs(x1 - x2) < 25 && Math.abs(y1 - y2) < 25)) {
                    if (!isSecondDown) {
                        doubleClick.sendEmptyMessage(2);
                    }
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

    /**
     * Uses pointers 0 and 1, so it needs at least two pointers in the event; for offsets of 3 and
     * 4 it returns 5.
     */
    public float caluDist(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float s = (float) (x * x + y * y);
        return (float) (Math.sqrt(s));
    }


    /***
     * 单击双击手势判断.
     *
     * @param v the Component view
     * @param x X position.
     * @param y Y position.
     */
    public void onTouchClick(View v, int x, int y) {
        // Only the first tap on a view schedules a message, 300 ms later; further taps on the same
        // view inside that window just raise the count the handler will read.
        if (v.equals(_lastClieckView)) {
            _nClickedCount = _nClickedCount + 1;
        } else {
            _nClickedCount = 1;
            Message msg = new Message();
            msg.what = DOUBLE_CLICKED;
            msg.obj = v;
            msg.arg1 = x;
            msg.arg2 = y;
            _mHandler.sendMessageDelayed(msg, 300);
        }
        _lastClieckView = v;
    }

    /***
     * @param nClickedCount 	 number of times.
     * @param nWidth   		width.
     * @param nHeght   		height.
     * @param nX  		x position.
     * @param nY   		y position.
     */
    public void selected(int nClickedCount, int nWidth, int nHeght, int nX, int nY) {
        // A single tap does nothing; two or more taps within the window are needed.
        if (nClickedCount > 1) {
            if (FisheyeRenderer != null) {
                if (FisheyeRenderer.getDrawViewType() == 0) {
                    boolean bIsOpen = FisheyeRenderer.IsExpandView();// open mode
                    FisheyeRenderer.setExpandViewIng(!bIsOpen);//switch
                } else {//point view
                    // A position of -1 means none is selected: a double tap selects the region
                    // under the finger if one is hit, and otherwise clears the selection back to
                    // -1.
                    if (FisheyeRenderer.GetDrawPosition() == -1) {
                        int nPos = FisheyeRenderer.HitPointLocation(nWidth, nHeght, nX, nY);
                        if (nPos != -1) {
                            FisheyeRenderer.SetDrawPosition(nPos);
                        }
                    } else {
                        FisheyeRenderer.SetDrawPosition(-1);//初始化
                    }
                }
            }
        }
    }


    @SuppressLint("HandlerLeak")
    class MyWinHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOUBLE_CLICKED:
                    View v = (View) msg.obj;
                    selected(_nClickedCount, v.getWidth(), v.getHeight(), msg.arg1, msg.arg2);
                    // Clearing the count and the last view after dispatch makes the next tap open
                    // a fresh 300 ms window.
                    _nClickedCount = 0;
                    _lastClieckView = null;
                    break;
                default:
                    break;
            }
        }
    }
}
