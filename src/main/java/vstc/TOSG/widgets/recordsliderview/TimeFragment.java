/*
 * Shows recorded clips on a RecordSliderView timeline and passes the user's gestures on to the
 * hosting activity, which must implement SliderViewListener (checked in onAttach). The activity
 * feeds data through setListdata, which clamps the cursor time and then, on the main thread, sets
 * the bar's visible window, its clip list and its move, scale and touch listeners, in that order.
 * Dragging the bar reports through the listener and clears the BridgeService RTMP video and audio
 * callbacks. A two-finger pinch is judged by comparing finger distance at start and end. go()
 * moves the cursor from outside only while the user is not dragging.
 */
package vstc.TOSG.widgets.recordsliderview;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import vstc.TOSG.activity.CloudStorageActivity;
import vstc.TOSG.bean.results.RsTimeBarData;
import vstc.TOSG.client.R;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;

public class TimeFragment extends Fragment {

    private static long ONE_MINUTE_IN_MS = 1000 * 60;

    private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;

    private static long ONE_DAY_IN_MS = ONE_HOUR_IN_MS * 24;

    private View mView;

    private RecordSliderView my_timebar_view;

    private RelativeLayout rl_choose_date;

    /**
     * True between onBarMove and OnBarMoveFinish; while set, go() ignores outside position updates
     * so they do not fight the user's drag. setListdata resets it to false.
     */
    private boolean isMoving = false;

    /**
     * Cursor time chosen by setListdata after clamping, read later by the runnable it posts.
     */
    private long indexTime = 0;

    /**
     * Distance in pixels between the two fingers when the second one touched down, compared again
     * when one lifts.
     */
    private double nLenStart = 0;
    /**
     * Static, so shared by every instance; onDestroy resets it to 0.
     */
    public static long tempTime = 0;

    /**
     * The calendar area forwards onCalendarClick(true); the null check matters because onDetach
     * clears slideListener.
     */
    private void setListenner() {
        rl_choose_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (slideListener != null) {
                    slideListener.onCalendarClick(true);
                }
            }
        });
    }

    /**
     * my_timebar_view is only assigned here, so setListdata and the other bar calls need the view
     * to be created first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_time, container, false);
        my_timebar_view = (RecordSliderView) mView.findViewById(R.id.fragment_timebar_view);
        rl_choose_date = (RelativeLayout) mView.findViewById(R.id.rl_choose_date);
        setListenner();
        return mView;
    }

    /**
     * If the record list is non-empty and index is later than the last clip's start, the cursor is
     * pulled back to that start: with the last clip starting at 10:00 and index 11:00, the cursor
     * goes to 10:00. The view work is posted to the main looper, so callers may be on other
     * threads. The runnable reads the field indexTime when it runs, so a second call made before
     * the first runs makes both use the newer time.
     */
    public void setListdata(final RsTimeBarData mRsTimeBarData, long index) {
        isMoving = false;
		my_timebar_view.getScaleWidth();
        indexTime = index;
        if (mRsTimeBarData.isHasData() && mRsTimeBarData.getRecordList() != null
                && mRsTimeBarData.getRecordList().size() > 0) {
            if (index > mRsTimeBarData.getRecordList().get(mRsTimeBarData.getRecordList().size() - 1)
                    .getStartTimeInMillisecond()) {
                indexTime = mRsTimeBarData.getRecordList().get(mRsTimeBarData.getRecordList().size() - 1)
                        .getStartTimeInMillisecond();
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                setBarAera(mRsTimeBarData, indexTime);
                setBarData(mRsTimeBarData, indexTime);
                setBarListenner();
            }

        });
    }

    /**
     * onBarMove marks a drag and nulls both BridgeService stream callbacks, so no video or audio
     * is delivered while the user drags.
     */
    private void setBarListenner() {

        my_timebar_view.setOnBarMoveListener(new RecordSliderView.OnBarMoveListener() {

            @Override
            public void onBarMove(long screenLeftTime, long screenRightTime, long currentTime) {
                isMoving = true;
                slideListener.onMvoing(currentTime);
                BridgeService.setRtmpVideoCallback(null);
                BridgeService.setAudioRTMPCallback(null);
            }

            @Override
            public void OnBarMoveFinish(long screenLeftTime, long screenRightTime, long currentTime) {
                isMoving = false;
                slideListener.onMoveFinish(currentTime);
            }
        });

        // Scaling only logs the full timeline span and the visible span in milliseconds.
        my_timebar_view.setOnBarScaledListener(new RecordSliderView.OnBarScaledListener() {

            @Override
            public void onBarScaled(long screenLeftTime, long screenRightTime, long currentTime) {
				
            }

            @Override
            public void onBarScaleFinish(long screenLeftTime, long screenRightTime, long currentTime) {
                LogTools.print("my_timebar_view==--------------------------------------");
                LogTools.print("my_timebar_view==most:"
                            + (my_timebar_view.getMostRightTimeInMillisecond() - my_timebar_view
                                    .getMostLeftTimeInMillisecond()));
                LogTools.print("my_timebar_view==screen:"
                        + (my_timebar_view.getScreenRightTimeInMillisecond()
                                - my_timebar_view.getScreenLeftTimeInMillisecond()));
                 my_timebar_view.print();
            }
        });

       setOnTouchListener();

    }

    /**
     * The clip list goes to the view only when the data has records; the log reports the count and
     * the span from the first clip's start to the last clip's end. If the data is flagged as
     * having data but the list is empty, TimeJudgment shows a toast instead; if the flag is false
     * nothing happens.
     */
    private void setBarData(RsTimeBarData mRsTimeBarData, long index) {
        if (mRsTimeBarData.isHasData()) {
            if (mRsTimeBarData.getRecordList() != null && mRsTimeBarData.getRecordList().size() > 0) {
                my_timebar_view.setRecordDataExistTimeClipsList(mRsTimeBarData.getRecordList());
                LogTools.print("绘制有视频部分："
                        + mRsTimeBarData.getRecordList().size()
                        + "条数据--Start="
                        + TimeStringUtils.getDateFormat(mRsTimeBarData.getRecordList().get(0)
                                .getStartTimeInMillisecond())
                        + "--End="
                        + TimeStringUtils.getDateFormat(mRsTimeBarData.getRecordList()
                                .get(mRsTimeBarData.getRecordList().size() - 1).getEndTimeInMillisecond()));
            } else {
                LogTools.print("没有视频列表的情况下");
                TimeJudgment(index);
            }
        }
    }

    /**
     * Picks a toast from the retention window: 30 days, or 7 when is7DayCycle is set. With the
     * 7-day cycle, an index 8 days ago gives the out-of-range toast; one 3 days ago gives the
     * no-video toast and returns true.
     */
    private boolean TimeJudgment(long index) {
        boolean isBack = false;
        if (!CloudStorageActivity.is7DayCycle) {
            if (System.currentTimeMillis() - ONE_DAY_IN_MS * 30 > index) {
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.cloud_out_of_range));
            } else {
                isBack = true;
                ToastUtils.showInThread(getActivity(), getActivity().getString(R.string.cloud_novideo_try));
            }
        } else {
            if (System.currentTimeMillis() - index > ONE_DAY_IN_MS * 7) {
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.cloud_out_of_range));
            } else {
                isBack = true;
                ToastUtils.showInThread(getActivity(), getActivity().getString(R.string.cloud_novideo_try));
            }
        }
        return isBack;
    }

    /**
     * With data the window is index minus 3 days to index plus 2 days. If the left end falls
     * before cycleDayLimit(), it is pinned there and the right end becomes that limit plus 5.5
     * days. Example, 7-day cycle, index = now minus 6 days: left = now minus 9 days is too early,
     * so left = now minus 7 days, right = now minus 1.5 days, and the cursor stays at index.
     */
    private void setBarAera(RsTimeBarData mRsTimeBarData, long index) {
        if (mRsTimeBarData.isHasData()) {
            long timabarCursorCurrentTime;
            long timebarRightEndPointTime;
            long timebarLeftEndPointTime;
            timebarRightEndPointTime = index + 2 * ONE_DAY_IN_MS;
            timebarLeftEndPointTime = index - 3 * ONE_DAY_IN_MS;
            timabarCursorCurrentTime = index;

            my_timebar_view.print();
            if (timebarLeftEndPointTime < cycleDayLimit()) {
            	timebarLeftEndPointTime = cycleDayLimit();
    			timebarRightEndPointTime = timebarLeftEndPointTime + 5 * ONE_DAY_IN_MS + 12 * ONE_HOUR_IN_MS;
            }
            // An index of 0 puts the cursor at the right end; the left end is then far before the
            // limit, so the window is always pinned to the limit.
            if (index == 0) {
                timabarCursorCurrentTime = timebarRightEndPointTime;
            }
            my_timebar_view.initTimebarLengthAndPosition(timebarLeftEndPointTime, timebarRightEndPointTime,
                    timabarCursorCurrentTime);// 初始化整个时间轴的左端点、右端点、及中间滑块的当前时间点
            my_timebar_view.setMiddleCursorVisible(false);
            my_timebar_view.setScaleWidth();
        } else {
            // Without data the bar is set only for a non-zero index, and the right end is 2.5 days
            // past it.
            if (index != 0) {
                long timebarRightEndPointTime = index + 2 * ONE_DAY_IN_MS + 12 * ONE_HOUR_IN_MS;
                long timebarLeftEndPointTime = index - 3 * ONE_DAY_IN_MS;
                long timabarCursorCurrentTime = index;
                my_timebar_view.print();
                if (timebarLeftEndPointTime < cycleDayLimit()) {
                	timebarLeftEndPointTime = cycleDayLimit();
        			timebarRightEndPointTime = timebarLeftEndPointTime + 5 * ONE_DAY_IN_MS + 12 * ONE_HOUR_IN_MS;
                }
                my_timebar_view.initTimebarLengthAndPosition(timebarLeftEndPointTime, timebarRightEndPointTime,
                        timabarCursorCurrentTime);// 初始化整个时间轴的左端点、右端点、及中间滑块的当前时间点
                my_timebar_view.setMiddleCursorVisible(false);
                my_timebar_view.setScaleWidth();
            }
        }
    }

    /**
     * Earliest time the timeline may show: now minus 7 or 30 days, following the cycle flag.
     */
    private long cycleDayLimit() {
		if (CloudStorageActivity.is7DayCycle) {
			return System.currentTimeMillis() - 7 * ONE_DAY_IN_MS;
		} else {
			return System.currentTimeMillis() - 30 * ONE_DAY_IN_MS;
		}
	}

    public long getCurrentTime() {
        return my_timebar_view.getCurrentTimeInMillisecond();
    }

    /**
     * Returning false lets the bar still receive every event for its own dragging and scaling.
     * ACTION_MASK strips the pointer-index bits from the action, and only gestures with exactly
     * two pointers are measured.
     */
    private void setOnTouchListener() {
        my_timebar_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int nCnt = event.getPointerCount();
                event.getAction();

                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
                        && 2 == nCnt) {
                    Point[] points = new Point[2];
                    for (int i = 0; i < nCnt; i++) {
                        float x = event.getX(i);
                        float y = event.getY(i);

                        points[i] = new Point((int) x, (int) y);
                    }
                    int xlen = Math.abs((int) event.getX(0) - (int) event.getX(1));
                    int ylen = Math.abs((int) event.getY(0) - (int) event.getY(1));

                    // Euclidean distance: fingers 3 px and 4 px apart on the two axes give 5.
                    nLenStart = Math.sqrt((double) xlen * xlen + (double) ylen * ylen);

                } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
                        && 2 == nCnt) {
                    Point[] points = new Point[2];
                    for (int i = 0; i < nCnt; i++) {
                        float x = event.getX(i);
                        float y = event.getY(i);

                        points[i] = new Point((int) x, (int) y);
                    }
                    int xlen = Math.abs((int) event.getX(0) - (int) event.getX(1));
                    int ylen = Math.abs((int) event.getY(0) - (int) event.getY(1));

                    double nLenEnd = Math.sqrt((double) xlen * xlen + (double) ylen * ylen);

                    // Fingers spreading from 5 to 10 px report isZooOut(true); equal or shrinking
                    // distances report false.
                    if (nLenEnd > nLenStart) {
                        slideListener.isZooOut(true);
                    } else {
                        slideListener.isZooOut(false);
                    }
                }
                return false;
            }
        });
    }

    // 接口对象
    public interface SliderViewListener {
        /**
         * Called with true when the date area is tapped.
         */
        public void onCalendarClick(boolean isClick);

        /**
         * Receives the cursor time when a drag ends.
         */
        public void onMoveFinish(long currentTime);

        /**
         * Receives the cursor time during each drag step.
         */
        public void onMvoing(long currentTime);

        /**
         * True when the fingers moved apart over the pinch.
         */
        public void isZooOut(boolean isZoom);

        public void onZooFinish();
    }

    // 申明接口对象
    public SliderViewListener slideListener;

    /**
     * Binds the listener to the host context; a host that does not implement SliderViewListener
     * raises a RuntimeException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SliderViewListener) {
            slideListener = (SliderViewListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement MyTimeListener");
        }
    }

    /**
     * Clearing the listener drops the fragment's reference to the activity after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        slideListener = null;
    }

    /**
     * The update is posted to the main thread, and the null check covers calls made before
     * onCreateView has built the bar.
     */
    public void go(final long time) {
        if (!isMoving) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    if (my_timebar_view != null) {
                        my_timebar_view.setCurrentTimeInMillisecond(time);
                    }
                }
            });
        }
    }
    
    /**
     * Resets the shared static so a later instance starts from 0.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	tempTime = 0;
    }

}
