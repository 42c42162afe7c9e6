/*
 * Builds a video playback widget: a full-size SurfaceView, a hidden black cover image and a
 * centred spinner, with an inflated bottom control bar on top holding play/pause, full-screen and
 * a seek bar. Surface lifecycle events and button taps go to a host-supplied
 * MediaPlayViewCallBack, so setMediaPlayViewCallBack must run before the surface is created or the
 * view is touched. The host calls setSeekBarMax and then setTitleTime, which fix the
 * progress-per-second ratio and the recording's start time, and then pushes playback progress
 * through setSeekBar. Every seek bar event is posted as a Message to updateTimeHandler, which
 * turns progress into the recording's clock time and either updates the labels or reports a
 * finished seek to the host.
 */
package vstc.TOSG.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

public class SurfaceViewLayout extends FrameLayout {
    private final static String TAG = "SurfaceViewLayout";
    private Context mContext;
	private ProgressBar mProgressBar;
    private RelativeLayout mRelativeLayoutBottom;
    private SurfaceView mSurfaceView;
    private TextView mediaplay_starttime, mediaplay_titletime;
    private ImageView mPlayPause;
    private ImageView mPlayFullScreen;
	private ImageView mImageViewBack;//幕后黑色图片

    private MediaPlayViewCallBack mMediaPlayViewCallBack;
    private SeekBar mSeekBar;
    private int mMaxProgress; //最大进度
    private LinearLayout mediaplay_timeprogress_layout;
    private TextView mediaplay_timeprogress_textview;
    private String totalTime;
    /**
     * Total playback length in seconds, parsed from the "mm:ss" string given to setTitleTime.
     */
    private int timeTotalSize;
    /**
     * Seek bar units per second of playback (mMaxProgress / timeTotalSize, integer division);
     * while it is 0 the handler adds no offset to the start time.
     */
    private int value;
    private static final int START_STARCK = 0x01;//开始拖动seekbar
    private static final int STARCKING = 0x02;//正在拖动seekbar
    private static final int STOP_STARCK = 0x03;//停止拖动seekbar
    private boolean isStarck = false;//是否正在拖动seekbar
    private String fileTime;
    /**
     * Start time of day of the recording in seconds, read from the hour, minute and second fields
     * of fileTime.
     */
    private int fileTotalSize;

    /**
     * yyyyMMdd of the day after the recording's date, computed once playback time passes midnight.
     */
    private String changeFileYMD;
    private String oldFileYMD;
    /**
     * Date used in the drag popup label: oldFileYMD before midnight, changeFileYMD after it.
     */
    private String fileYMD;
    private boolean isPlaying = false;//是否正在播放
    private Calendar calendar;
    /**
     * Makes the next-day date be computed only once per file; setTitleTime clears it.
     */
    private boolean changeTimeCalendar = false;
    public SurfaceViewLayout(Context context) {
        super(context);
        mContext = context;
        init();
        initValue();
    }

    public SurfaceViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
        initValue();
    }

    private void init() {
        calendar = Calendar.getInstance();
        mSurfaceView = new SurfaceView(mContext);
        LayoutParams cameraFL = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mSurfaceView.setLayoutParams(cameraFL);
        addView(mSurfaceView);

        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each tap toggles the control bar and tells the host its new visibility.
                // Returning false leaves the event unconsumed, so with the non-clickable
                // SurfaceView only the down event of a gesture arrives here and one tap toggles
                // once.
                if (mRelativeLayoutBottom.getVisibility() == View.VISIBLE){
                    mRelativeLayoutBottom.setVisibility(View.GONE);
                    mMediaPlayViewCallBack.backIsVisi(false);
                }else {
                    mRelativeLayoutBottom.setVisibility(View.VISIBLE);
                    mMediaPlayViewCallBack.backIsVisi(true);
                }
                return false;
            }
        });

        // Black cover added after the surface so it draws over it; the host shows it with
        // setRelativeLayoutBottomColor.
        mImageViewBack = new ImageView(mContext);
        FrameLayout.LayoutParams cameraImg = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mImageViewBack.setLayoutParams(cameraImg);
        addView(mImageViewBack);
        mImageViewBack.setBackgroundColor(Color.BLACK);
        mImageViewBack.setVisibility(View.GONE);

		mProgressBar=new ProgressBar(mContext);
		mProgressBar=new ProgressBar(mContext, null, android.R.attr.progressBarStyle);
		FrameLayout.LayoutParams cameraPro=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mProgressBar.setLayoutParams(cameraPro);
		// Added after the cover so the spinner stays visible above it.
		addView(mProgressBar);
		mProgressBar.setVisibility(View.GONE);


        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent drops the XML root's layout params, so addView gives it
        // FrameLayout's default full-size params; it is added last so the controls draw over
        // everything else.
        RelativeLayout mediaplaybottom_relative = (RelativeLayout) inflater.inflate(R.layout.mediaplayer_bottom, null);
        addView(mediaplaybottom_relative);
        mRelativeLayoutBottom = (RelativeLayout)mediaplaybottom_relative.findViewById(R.id.mediaplaybottom_relative);

        mediaplay_starttime = (TextView)mediaplaybottom_relative.findViewById(R.id.mediaplay_starttime);

        mediaplay_titletime = (TextView)mediaplaybottom_relative.findViewById(R.id.mediaplay_titletime);
        mediaplay_timeprogress_layout = (LinearLayout)mediaplaybottom_relative.findViewById(R.id.mediaplay_timeprogress_layout);
        // The date-time popup stays hidden until a drag starts.
        mediaplay_timeprogress_layout.setVisibility(View.GONE);
        mediaplay_timeprogress_textview = (TextView)mediaplaybottom_relative.findViewById(R.id.mediaplay_timeprogress_textview);

        mPlayPause = (ImageView)mediaplaybottom_relative.findViewById(R.id.mediaplay_pause);
        mPlayPause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // 暂停/播放

                mMediaPlayViewCallBack.backPauseBtn();

            }
        });

        mPlayFullScreen = (ImageView)mediaplaybottom_relative.findViewById(R.id.mediaplay_FullScreen);
        mPlayFullScreen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mMediaPlayViewCallBack.backFullScress();

            }
        });

        mSeekBar = (SeekBar)mediaplaybottom_relative.findViewById(R.id.mediaplay_seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is captured at release, but the STOP message is delayed one second
                // before the seek reaches the host.
                Message m = new Message();
                Bundle data = new Bundle();
                data.putInt("time", seekBar.getProgress());
                m.setData(data);
                m.what = STOP_STARCK;

                //将Message对象发出去
                updateTimeHandler.sendMessageDelayed(m, 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Message m = new Message();
                Bundle data = new Bundle();
                data.putInt("time", seekBar.getProgress());
                m.setData(data);
                m.what = START_STARCK;
                // Grabbing the thumb again within that second cancels the pending STOP, so only
                // the last release of a quick series is reported.
                updateTimeHandler.removeMessages(STOP_STARCK);
                updateTimeHandler.sendMessage(m);//将Message对象发出去
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Fires for setProgress calls from playback as well as for drags; the handler uses
                // isStarck to tell them apart.
                Message m = new Message();
                Bundle data = new Bundle();
                data.putInt("time", seekBar.getProgress());
                m.setData(data);
                m.what = STARCKING;
                updateTimeHandler.sendMessage(m);//将Message对象发出去
            }
        });

        setSurfaceView();
    }

    private void setSurfaceView(){

        // setType is ignored from API 11 on, where the surface picks its buffer type itself.
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 常量3:由sdk自己管理缓冲区
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The holder goes to the host, which owns rendering into it; the other two events
                // carry no arguments.
                mMediaPlayViewCallBack.backSurfaceCreated(holder);
                if (mSurfaceView != null) {
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
                mMediaPlayViewCallBack.backSurfaceChanged();
                if (mSurfaceView != null) {

                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mMediaPlayViewCallBack.backSurfaceDestroyed();
                if (mSurfaceView != null) {
                }
            }
        });
    }


    private void initValue(){
        // Runs after init, so the seek bar already exists.
        mSeekBar.setProgress(0);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    @SuppressWarnings("unused")
    private static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);

    }

    @SuppressWarnings("unused")
    private static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);

    }



    /**
     * 根据秒数得到时间，格式：00:00
     */
    private String getTime(int ms) {
        String s = "00:00";
        try {
            // Minutes and seconds are each padded to two digits: 125 becomes "02" + ":" + "05". If
            // formatting throws, the "00:00" default is returned.
            s = appendStrs("" + ms / 60) + ":" + appendStrs("" + (ms % 60));
        } catch (Exception e) {
        }
        return s;
    }

    private String appendStrs(String str) {
        String appendStr = "00";
        if (str == null || str.trim().isEmpty()) {// 字符为空的时候
            str = appendStr;
        } else if (str.length() != appendStr.length()) {// 当字符长度不为2（时间是00:00这样的格式）
            // Left-pads with zeros from "00": "5" takes one zero and becomes "05".
            str = appendStr.substring(0, appendStr.length() - str.length()) + str;
        }
        return str;
    }

    /**
     * 自定义接口回调 主要是为了回调和在主Activiy上点击某按钮有关的事件，比如横竖屏切换，暂停或播放
     */
    public interface MediaPlayViewCallBack {
        public void backSurfaceCreated(SurfaceHolder holder);

        public void backSurfaceChanged();

        public void backSurfaceDestroyed();

        public void backIsVisi(boolean isVisi);

        public void backPauseBtn();

        public void backFullScress();

        /**
         * Receives the raw seek bar progress, not seconds.
         */
        public void backOnStopTrackingTouch(int progress);

        public void backOnStartTrackingTouch();

        public void backOnProgressChanged();
    }

    public void setMediaPlayViewCallBack(MediaPlayViewCallBack MediaPlayViewCallBack) {
        mMediaPlayViewCallBack = MediaPlayViewCallBack;
    }

    public void setStartTime(String timeFile, String timeProgress) {
    }

    /**
     * 设置最大进度
     * @param progress 最大进度
     */
    public void setSeekBarMax(int progress){
        // A maximum of 0 is ignored and the previous max is kept; the secondary progress is set to
        // the full length.
        if (progress != 0){
            mSeekBar.setMax(progress);
            mSeekBar.setSecondaryProgress(progress);
            mMaxProgress = progress;

        }
    }

    /**
     * 更新进度条
     * @param progress 当前进度
     */
    public void setSeekBar(int progress){
        // While the user drags, playback updates are dropped so the thumb does not jump away from
        // the finger.
        if (!isStarck){
            mSeekBar.setProgress(progress);
        }
    }

    /**
     * 设置总时长和文件起始时间
     * @param timeFile 文件名
     * @param timeProgress 时间：00:10
     */
    public void setTitleTime(String timeFile, String timeProgress){
        try {
            mediaplay_titletime.setText(timeProgress);
            totalTime = timeProgress;

            // "02:30" gives substring(3) = "30" and substring(0, 2) = "02", so 150 seconds; with
            // mMaxProgress 15000, value is 100. This relies on setSeekBarMax having run first.
            int second = Integer.parseInt(totalTime.substring(3));
            int miniter = Integer.parseInt(totalTime.substring(0, 2));
            timeTotalSize = miniter * 60 + second;
            if (timeTotalSize != 0){
                value = mMaxProgress / timeTotalSize;
            }

            fileTime = timeFile;
            // timeFile is read as date in characters 0-8, hour 8-10, minute 10-12 and seconds from
            // 12 on; hour 23, minute 59, second 30 gives 86370.
            int fileSecond = Integer.parseInt(fileTime.substring(12));
            int fileMiniter = Integer.parseInt(fileTime.substring(10, 12));
            int fileHour = Integer.parseInt(fileTime.substring(8, 10));
            fileTotalSize = fileHour*60*60 + fileMiniter*60 + fileSecond;
            oldFileYMD = fileTime.substring(0, 8);
            // Cleared so a new file's next-day date is computed again rather than reused.
            changeTimeCalendar = false;
            LogTools.e(TAG, "setTitleTime---isPlaying=" + isPlaying);
            // Starting a file marks it playing and shows the same icon as setPlayOrPause(true).
            isPlaying = true;
            mPlayPause.setImageResource(R.drawable.ic_small_play);
        }catch (java.lang.ArithmeticException exception){}
    }



    public void setPlayOrPause(boolean isPlaying)
    {
        LogTools.e(TAG, "setPlayOrPause---isPlaying=" + isPlaying);
        if (isPlaying) {
            mPlayPause.setImageResource(R.drawable.ic_small_play);
            this.isPlaying = true;
        } else {
            mPlayPause.setImageResource(R.drawable.ic_small_pause);
            this.isPlaying = false;
        }
    }

    public void setPlayCompale(){
        LogTools.e(TAG, "setPlayCompale---isPlaying=" + isPlaying);
        mPlayPause.setImageResource(R.drawable.ic_small_pause);
        this.isPlaying = false;
        // Filling the bar fires onProgressChanged, which moves the clock label to the end time.
        mSeekBar.setProgress(mMaxProgress);
    }

    public void setSurfaceVisible(boolean isVisible){
        if (isVisible){
            mSurfaceView.setVisibility(VISIBLE);
        }else {
            mSurfaceView.setVisibility(GONE);
        }
    }
    /**
     * Shows or hides the black cover image over the surface.
     */
    public void setRelativeLayoutBottomColor(boolean color) {

        if (color) {
            mImageViewBack.setVisibility(VISIBLE);
        } else {
            mImageViewBack.setVisibility(GONE);
        }
    }
    public void setProgressBar(boolean color) {

        if (color) {
            mProgressBar.setVisibility(VISIBLE);
        } else {
            mProgressBar.setVisibility(GONE);
        }
    }

    /**
     * Created on the constructing thread's looper, so all seek bar messages update the labels
     * there in the order they were sent.
     */
    private Handler updateTimeHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle data = msg.getData();
            int time = data.getInt("time");
            // Progress becomes seconds into the file: 4500 / 100 = 45, added to the start time.
            int curentTime = value != 0 ? time/value : 0;
            int curentFileTotalSize = fileTotalSize + curentTime;
            // From 86370 + 45 = 86415 seconds: hour 24, minute 1440 - 1440 = 0, second 15.
            int fileHour = curentFileTotalSize/60/60;
            int fileMiniter = curentFileTotalSize/60 - (fileHour*60);
            int fileSecond = curentFileTotalSize%60;
            String strHour = fileHour + "";
            if (fileHour >= 24){
                fileHour = 0;
                // Past midnight the hour shows as 00 and the date moves forward one day. Calendar
                // handles month and year ends, and its months are zero-based, hence the -1 and +1.
                if (!changeTimeCalendar){
                    changeTimeCalendar = true;
                    int mYear = Integer.parseInt(fileTime.substring(0, 4)) ;
                    int mMonth = Integer.parseInt(fileTime.substring(4, 6)) -1 ;
                    int mDay = Integer.parseInt(fileTime.substring(6, 8)) ;
                    calendar.set(mYear, mMonth, mDay);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    int cuYear = calendar.get(Calendar.YEAR);
                    int cuMonth = calendar.get(Calendar.MONTH) + 1;
                    int cuDay = calendar.get(Calendar.DAY_OF_MONTH);

                    String cuMonthStr;
                    String cuDayStr;

                    // Pads the month and day to two digits so the date string stays yyyyMMdd for
                    // the substring calls below.
                    if (cuMonth >= 0 && cuMonth < 10) {
                        cuMonthStr = "0" + cuMonth;
                    } else {
                        cuMonthStr = "" + cuMonth;
                    }
                    if (cuDay >= 0 && cuDay < 10) {
                        cuDayStr = "0" + cuDay;
                    } else {
                        cuDayStr = "" + cuDay;
                    }

                    changeFileYMD = cuYear + cuMonthStr + cuDayStr;
                    fileYMD = changeFileYMD;
                    LogTools.e(TAG, "updateTimeHandler---2---changeFileYMD=" + changeFileYMD);

                }else {
                    // Later messages reuse the cached next-day date.
                    fileYMD = changeFileYMD;
                }
            }else {
                fileYMD = oldFileYMD;
            }

            // Reformats the hour after any rollover, so an hour of 24 or more shows as "00".
            if (fileHour >= 0 && fileHour < 10){
                strHour = "0" + fileHour;
            }

            String strMiniter = ""+fileMiniter;
            if (fileMiniter >= 0 && fileMiniter < 10){
                strMiniter = "0" + fileMiniter;
            }

            String strSecond = "" + fileSecond;
            if (fileSecond >= 0 && fileSecond < 10){
                strSecond = "0" + fileSecond;
            }
            switch(msg.what){
                case START_STARCK:
                    // Starting a drag shows the popup with the full date and time at the thumb.
                    isStarck = true;
                    mediaplay_timeprogress_layout.setVisibility(View.VISIBLE);
                    mediaplay_timeprogress_textview.setText(fileYMD.substring(0, 4) + "-" + fileYMD.substring(4, 6) + "-"
                            + fileYMD.substring(6, 8) + " " + strHour + ":" + strMiniter + ":" + strSecond);
                    break;
                case STOP_STARCK:
                    // Reports the released position to the host as raw progress, then hides the
                    // popup.
                    mMediaPlayViewCallBack.backOnStopTrackingTouch(time);
                    isStarck = false;
                    mediaplay_timeprogress_layout.setVisibility(View.GONE);

                    mediaplay_timeprogress_textview.setText(fileYMD.substring(0, 4) + "-" + fileYMD.substring(4, 6) + "-"
                            + fileYMD.substring(6, 8) + " " + strHour + ":" + strMiniter + ":" + strSecond);
                    break;
                case STARCKING:
                    // During a drag only the popup follows the thumb; otherwise the change came
                    // from playback and the hh:mm:ss clock label is updated.
                    if (isStarck){
                        mediaplay_timeprogress_textview.setText(fileYMD.substring(0, 4) + "-" + fileYMD.substring(4, 6) + "-"
                                + fileYMD.substring(6, 8) + " " + strHour + ":" + strMiniter + ":" + strSecond);
                    }else {
                        mediaplay_starttime.setText(strHour + ":" + strMiniter + ":" + strSecond);
                    }
                    break;

            }
        };
    };
}
