/*
 * Plays back a camera's cloud-stored recordings on a scrollable time bar, with a date calendar and
 * one of three render surfaces chosen by device type. initData picks the surface, registers a
 * broadcast receiver and asks the presenter for the device status. The presenter's results then
 * come back through the CloudView callbacks: the status sets the 7- or 30-day cycle, the date list
 * picks a day, the time-bar data picks a segment, and decoded frames are pushed into the active
 * renderer. Shared state ties these together: mPage indexes the segment in RsTimeBarData's record
 * list, lastPlayTime keeps the bar moving only forward, and several static flags carry play mode
 * across calls.
 */
package vstc.TOSG.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.opgl.decode.GLFrameSurface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import vstc.TOSG.activity.tools.CloudWebActivity;
import vstc.TOSG.bean.CloudDate;
import vstc.TOSG.bean.results.CloudDayBean;
import vstc.TOSG.bean.results.CloudStatus;
import vstc.TOSG.bean.results.OfflineBean;
import vstc.TOSG.bean.results.RenderBean;
import vstc.TOSG.bean.results.RsD004Info;
import vstc.TOSG.bean.results.RsTimeBarData;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.dialog.CustomSetProgressDialog;
import vstc.TOSG.fisheye.FisheyeC61SRenderer;
import vstc.TOSG.fisheye.FisheyeRenderer;
import vstc.TOSG.history.MyRender;
import vstc.TOSG.mk.cameraplay.listenner.C61STouchListenner;
import vstc.TOSG.mk.cameraplay.listenner.VROnTouchListener;
import vstc.TOSG.mk.cameraplay.view.MyPictureCameraSurface;
import vstc.TOSG.mvp.base.BaseMvpActivity;
import vstc.TOSG.mvp.helper.CTimeHelper;
import vstc.TOSG.mvp.helper.CloudHelper;
import vstc.TOSG.mvp.helper.CsMapHelper;
import vstc.TOSG.mvp.model.CloudModel;
import vstc.TOSG.mvp.presenter.CloudPresenter;
import vstc.TOSG.mvp.view.CloudView;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.PayUtils;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.CloudCalendarView;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.TOSG.widgets.recordsliderview.TimeFragment;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;
import vstc.TOSG.widgets.recordsliderview.common.Constants;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;
import vstc.TOSG.widgets.recordsliderview.utils.VideoCachingHelper;

/**
 * Receives both presenter callbacks and time-bar slider callbacks. UI changes in several of them
 * are posted to a main-looper Handler so they run on the UI thread whichever thread makes the
 * call.
 */
public class CloudStorageActivity extends BaseMvpActivity<CloudPresenter, CloudView> implements CloudView, TimeFragment.SliderViewListener {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.zooin_image)
    ImageView zooinImage;
    @BindView(R.id.zooout_image)
    ImageView zoooutImage;
    /**
     * Only one of these three surfaces is made visible in initData, and only its renderer receives
     * frames in playVideo and playVideoRTMP.
     */
    @BindView(R.id.c61sView)
    MyPictureCameraSurface c61sView;
    @BindView(R.id.glsurfaceview)
    GLSurfaceView glsurfaceview;
    @BindView(R.id.vrSurface)
    GLFrameSurface vrSurface;
    @BindView(R.id.iv_blur)
    ImageView ivBlur;
    @BindView(R.id.fl_video)
    FrameLayout flVideo;
    @BindView(R.id.btn_buyservice)
    Button btnBuyservice;
    @BindView(R.id.iv_no_video)
    LinearLayout ivNoVideo;
    @BindView(R.id.rl_calendar_view)
    CloudCalendarView rlCalendarView;
    @BindView(R.id.activity_cloud)
    LinearLayout activityCloud;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.rl_tobar)
    RelativeLayout rlTobar;
    @BindView(R.id.rl_time_dialog)
    RelativeLayout rlTimeDialog;
    @BindView(R.id.tv_date_text)
    TextView tvDateText;
    @BindView(R.id.ll_play_layout)
    LinearLayout llPlayLayout;
    @BindView(R.id.im_icon)
    ImageView imIcon;
    @BindView(R.id.tv_top_time)
    TextView tvTopTime;
    private Context mContext;
    private Dialog FreeCloudServicedialog;
    /**
     * Index of the segment now playing in mRsTimeBarData's record list; onVideoError and
     * onVideoFinish step to mPage + 1, and showSelectVideo compares it with the new position to
     * detect back-to-back segments.
     */
    private int mPage = 0;
    /**
     * True while the time bar container and top bar are visible; show_bar sets it and hide_bar
     * clears it, and every tap handler toggles on it.
     */
    private boolean isShowMenu = true;
    private ImageView zooin_image;
    private ImageView zooout_image;
    private String deadline = "";
    private boolean isFirstShow = true;
    /**
     * At most one of isVr and isC61s is set; both false means the plain GLSurfaceView with
     * MyRender is used.
     */
    private boolean isVr = false;
    private boolean isC61s = false;
    private FisheyeRenderer FisheyeRenderer = null;
    private FisheyeC61SRenderer fisheyeC61SRenderer = null;
    private String pwd;
    private AnimationDrawable anim_in;
    private AnimationDrawable anim_out;
    public boolean isSurfaceShow = false;
    public static String uid;
    private CustomSetProgressDialog dialog;
    public static String userid;
    /**
     * Static, so it outlives this instance; while false, a VIDEORECIVER_ACTION broadcast restarts
     * the current segment, and onVideoFinish only advances to the next segment while it is true.
     */
    public static boolean isVideoPlay = true;
    private ExecutorService executorService;
    private VideoReciver mVideoReciver;
    public static String VIDEORECIVER_ACTION = "COM.CLOUD.PLAY.ACTION";
    public static String STATUSRECIVER_ACTION = "COM.CLOUD.STATUSRE.ACTION";
    /**
     * Set in onPause and cleared in onResume; playVideo stops playback after drawing a frame while
     * it is set.
     */
    private boolean isActivityPause = false;
    /**
     * Makes the C61S cruise start only once, on the first frame after initData resets it.
     */
    private boolean isC61sGuide = false;
    public static boolean isVideoSeekPause = false;
    private List<CloudDate> mCloudDateList;
    private List<CloudDayBean> mCloudDayBeanlist;
    /**
     * Holds the singleton from RsTimeBarData.getIns(), taken again in each showTimeBar; segment
     * lookups and the frame time-range check in playVideo read it.
     */
    private RsTimeBarData mRsTimeBarData;
    private MyDBUtils dbUtils;
    /**
     * Static; decides whether the calendar shows 7 or 30 days in showMenu and is reset to true in
     * onDestroy for the next instance.
     */
    public static boolean is7DayCycle = true;
    public static boolean isBuyService = false;
    private String date;
    private TimeFragment timeBarFragment;
    private boolean isCalendarShow = false;
    /**
     * Together with isDateChosenPlay, selects which segment showTimeBar plays: the last one on
     * first load, the first one after a calendar pick, otherwise the requested time.
     */
    private boolean isFirstTimePlay = true;
    private boolean isDateChosenPlay = false;
    /**
     * Last time reported while dragging, compared with the next one to pick the left or right
     * arrow icon.
     */
    private long mMovingTime = 0;
    private boolean isRequest = false;
    private CloudDayBean dayBean;
    private CsMapHelper csMapHelper;

    @Override
    public CloudPresenter bindPresenter() {
        return new CloudPresenter(new CloudModel());
    }

    /**
     * requestWindowFeature has to run before setContentView adds content, or Android throws, so
     * the window setup stays ahead of the layout.
     */
    @Override
    public void setContentView() {
        // 强制为横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cloud);
        //获取格林威治时间
        CTimeHelper.GreemTime = CTimeHelper.GreemknTime();
        // Binding after setContentView resolves the @BindView fields; before this call they are
        // all null.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        this.mContext = this;
        isFirstShow = true;
        isVideoPlay = true;
        // isRTMP is static and lastEndTime drives the back-to-back check in showSelectVideo, so
        // both are cleared before anything plays.
        lastEndTime = 0;
        isRTMP = false;
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float disp = dm.density;
        Constants.SCREENWIDTH = dm.heightPixels;
        Constants.SCREENHIGHT = dm.widthPixels;
        isC61sGuide = false;

        // The fragment goes into the content container, which is the view show_bar and hide_bar
        // animate in and out.
        timeBarFragment = CloudHelper.init().initFragment(getSupportFragmentManager(), R.id.content);
        zooin_image = (ImageView) findViewById(R.id.zooin_image);
        zooout_image = (ImageView) findViewById(R.id.zooout_image);
        // The backgrounds of both zoom images must be AnimationDrawable, or these casts throw
        // ClassCastException; isZooOut runs them.
        anim_in = (AnimationDrawable) zooin_image.getBackground();
        anim_out = (AnimationDrawable) zooout_image.getBackground();
        userid = MySharedPreferenceUtil.getString(this, "userid", "");
        PayUtils.USERID = userid;
        // Static; forwarded to CloudWebActivity when the buy-service button is tapped.
        authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        uid = getIntent().getStringExtra("uid");
        if (uid == null) {
            finish();
        }
        pwd = getIntent().getStringExtra("pwd");

        LogTools.print("Uid=" + uid);
        isVr = false;
        isC61s = false;
        // A stored install type of "2" selects the C61S path; otherwise VR support is decided from
        // the firmware version saved under "system_firm", which reads as "0" when none is stored.
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "device_install_type").equals("2")) {
            isC61s = true;
        } else {
            isVr = SystemVer.supportVR60(uid, getSystemVer(uid));
        }
        LogTools.print("is this camera is VR=" + isVr + "---C61s:" + isC61s);


        if (isC61s) {
            MyPictureCameraSurface glSurfaceView = this.c61sView;
            fisheyeC61SRenderer = new FisheyeC61SRenderer(glSurfaceView);
            this.c61sView.setRenderer(fisheyeC61SRenderer);
            this.c61sView.setVisibility(View.VISIBLE);
            this.vrSurface.setVisibility(View.GONE);
            this.glsurfaceview.setVisibility(View.GONE);
        } else if (isVr) {
            // The ES 2 context version is set before the renderer is attached to the surface.
            this.vrSurface.setEGLContextClientVersion(2);
            Context context = this.mContext;
            GLFrameSurface gLFrameSurfaceView = this.vrSurface;
            FisheyeRenderer fisheyeRenderer = this.FisheyeRenderer;
            this.FisheyeRenderer = new FisheyeRenderer(context, gLFrameSurfaceView, 1);
            this.vrSurface.setRenderer(FisheyeRenderer);
            this.vrSurface.setVisibility(View.VISIBLE);
            this.c61sView.setVisibility(View.GONE);
            this.glsurfaceview.setVisibility(View.GONE);
        } else {
            GLSurfaceView mGLsurfaceView = this.glsurfaceview;
            this.myRender = new MyRender(mGLsurfaceView);
            this.glsurfaceview.setRenderer(myRender);
            this.c61sView.setVisibility(View.GONE);
            this.vrSurface.setVisibility(View.GONE);
            this.glsurfaceview.setVisibility(View.VISIBLE);
        }

        date = TimeStringUtils.getMonthString();
        dbUtils = MyDBUtils.getDbUtils(this);
        isVideoPlay = true;
        ivBlur.setVisibility(View.VISIBLE);

        // Registered here and unregistered in onDestroy; the receiver only listens for
        // VIDEORECIVER_ACTION.
        mVideoReciver = new VideoReciver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(VIDEORECIVER_ACTION);
        registerReceiver(mVideoReciver, filter);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(STATUSRECIVER_ACTION);
        // Shows the dialog at 0 percent; it stays up until showTimeBar or showNoVideoView hides
        // it.
        showProgressDialog(0);
        // Static value in TimeFragment, reset again on each calendar pick and on onMoveFinish.
        TimeFragment.tempTime = 0;
        csMapHelper = new CsMapHelper(mContext, uid);
        // First request of the load sequence; its answer arrives in showPlayType.
        presenter.getStatus(uid);
    }


    /**
     * Tap handlers toggle the bars and return false so the event still reaches other listeners.
     * The C61S view toggles only through doublePointHandler, while VR gets both a frame-layout
     * listener and the VR touch listener.
     */
    @Override
    public void setListenner() {

        if (isC61s) {
            c61sView.setOnTouchListener(new C61STouchListenner(fisheyeC61SRenderer, doublePointHandler));
        } else if (isVr) {
            flVideo.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent move) {
                    if (!isShowMenu) {
                        show_bar();
                    } else {
                        hide_bar();
                    }
                    return false;
                }
            });
            vrSurface.setOnTouchListener(new VROnTouchListener(FisheyeRenderer, doublePointHandler));
        } else {
            glsurfaceview.setOnTouchListener(new View.OnTouchListener() {
                @Override

                public boolean onTouch(View arg0, MotionEvent move) {
                    LogTools.print("显示和隐藏");
                    if (!isShowMenu) {
                        show_bar();
                    } else {
                        hide_bar();
                    }
                    return false;
                }
            });

        }
        // Any touch on the time dialog overlay moves on to the next day's recordings and consumes
        // the event.
        rlTimeDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                playNextDay();
                return true;
            }
        });
        // A calendar pick stops playback, then after 100 ms loads the day's map at the time of its
        // last entry; isDateChosenPlay makes showTimeBar start at segment 0.
        rlCalendarView.setListenner(new CloudCalendarView.OnItemClickListenner() {
            @Override
            public void onClick(CloudDate date, int position) {
                LogTools.print("setListenner:" + date.getDate());
                showProgressDialog(0);
                TimeFragment.tempTime = 0;
                isDateChosenPlay = true;
                presenter.stopPlay();
                final ArrayList<String> stringArrayList = csMapHelper.getListByDate(date.getDate());
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        rlCalendarView.setVisibility(View.GONE);
                        isCalendarShow = false;
                        presenter.loadMapFromDate(mContext, uid, CTimeHelper.string2long(stringArrayList.get(stringArrayList.size() - 1)), true);
                    }
                }, 100);
            }
        });

    }

    /**
     * Asks CloudHelper whether to keep going from the current bar time. On success playback
     * restarts at that time; on failure the returned string is used as a date key into csMapHelper
     * and that day is loaded at its last entry.
     */
    private void playNextDay() {
        rlTimeDialog.setVisibility(View.GONE);
        LogTools.print(rlTimeDialog.getVisibility() + "--8");
        CloudHelper.init().playTodayOrNextDay(mCloudDateList, timeBarFragment.getCurrentTime(), new RxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LogTools.print("继续播放视频");
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.stopPlay();
                        presenter.checkTime(mContext, uid, timeBarFragment.getCurrentTime());
                    }
                });
            }

            @Override
            public void onFailed(int errCode, String s) {
                final ArrayList<String> stringArrayList = csMapHelper.getListByDate(s);
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        rlCalendarView.setVisibility(View.GONE);
                        presenter.loadMapFromDate(mContext, uid, CTimeHelper.string2long(stringArrayList.get(stringArrayList.size() - 1)), true);
                    }
                }, 100);
            }
        });

    }


    /**
     * Scans the date list from its last entry backward, checks the first date with data and loads
     * its map at the time of that date's first entry; break keeps it to a single date. Example: 7
     * dates where indexes 6 and 5 lack data and 4 has it gives index 4. The calendar is filled
     * even when the list is null or empty.
     */
    @Override
    public void showMenu(boolean is7day) {
        mCloudDateList = csMapHelper.getCloudDateList();
        if (mCloudDateList != null && mCloudDateList.size() > 0) {
            for (int i = mCloudDateList.size() - 1; i >= 0; i--) {
                LogTools.print("fori:" + String.valueOf(mCloudDateList.get(i)));
                if (mCloudDateList.get(i).isHasData()) {
                    mCloudDateList.get(i).setChecked(true);
                    LogTools.print("showMenu:" + i);
                    ArrayList<String> stringArrayList = csMapHelper.getListByDate(mCloudDateList.get(i).getDate());
                    if (stringArrayList != null && stringArrayList.size() > 0) {
                        presenter.loadMapFromDate(mContext, uid, CTimeHelper.string2long(stringArrayList.get(0)), false);
                        isCalendarShow = false;
                    }
                    break;
                }
            }
            if (CloudHelper.init().isHasNotData(mCloudDateList)) {
                showNoVideoView();
            }
        }
        rlCalendarView.setData(is7day ? 7 : 30, mCloudDateList);
    }


    @Override
    public void showTimeBar(long starttime) {
        LogTools.print("---------showTimeBar----------");
        // Reset so the first frame of the new map may move the bar even if its time is earlier
        // than the last one shown.
        lastPlayTime = 0;
        mRsTimeBarData = RsTimeBarData.getIns();
        // With no data the bar is still filled, and the pause icon plus a toast tell the user
        // nothing is recorded.
        if (!mRsTimeBarData.isHasData()) {
            timeBarFragment.setListdata(mRsTimeBarData, starttime);
            imIcon.setBackground(getResources().getDrawable(R.drawable.toast_time_pause));
            rlTimeDialog.setVisibility(View.VISIBLE);
            ToastUtils.showInThread(mContext, getResources().getString(R.string.message_none));
        } else {
            if (mRsTimeBarData.getRecordList() != null) {
                timeBarFragment.setListdata(mRsTimeBarData, starttime);
                // Delayed 200 ms after the bar is filled before picking a segment.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFirstTimePlay) {
                            // First load plays the last segment: with 12 segments pos is 11 and
                            // mPage becomes 11.
                            int pos = mRsTimeBarData.getSize() - 1;
                            LogTools.print("getRecordList的最后一个的index=" + pos);
                            mPage = pos;
                            presenter.checkTime(mContext, uid, mRsTimeBarData.getSegment(pos).getStartTimeInMillisecond());
                            isFirstTimePlay = false;
                            isDateChosenPlay = false;
                        } else if (isDateChosenPlay) {
                            int pos = 0;
                            LogTools.print("getRecordList的最后一个的index=" + pos);
                            mPage = pos;
                            presenter.checkTime(mContext, uid, mRsTimeBarData.getSegment(mPage).getStartTimeInMillisecond());
                            isFirstTimePlay = false;
                            isDateChosenPlay = false;
                        } else {
                            // Any other load, such as after a drag, plays at starttime clamped to
                            // the start of the last segment; for a last segment starting 10:00 and
                            // starttime 10:30, playback asks for 10:00. mPage is not changed on
                            // this path.
                            LogTools.print("查找视频文件checkTime——1");
                            if (starttime != 0)
                                rlCalendarView.refresh(CTimeHelper.long2string(starttime).split(" ")[0]);
                            long tempTime = starttime;
                            if (starttime > mRsTimeBarData.getRecordList().get(mRsTimeBarData.getRecordList().size() - 1).getStartTimeInMillisecond()) {
                                tempTime = mRsTimeBarData.getRecordList().get(mRsTimeBarData.getRecordList().size() - 1).getStartTimeInMillisecond();
                            }
                            Message message = new Message();
                            message.what = 0;
                            message.obj = tempTime;
                            // Delivered through playHandler, which calls checkTime and updates the
                            // top time label.
                            playHandler.sendMessageDelayed(message, 200);

                        }
                    }
                }, 200);
            }
        }
        // Runs on both paths, so the loading UI goes away whether or not data was found.
        hideLoding();
        hideProgressDialog();
    }


    @Override
    public void getVideoMapFailed() {

    }

    @Override
    public void onTimeRefresh(long pTime) {
        tvTopTime.setText(TimeStringUtils.getDateFormat(pTime));
    }

    /**
     * The isShow argument is not used; visibility toggles on isCalendarShow. The refresh passes
     * the part of the current time before the first space.
     */
    @Override
    public void onCalendarClick(boolean isShow) {
        rlCalendarView.refresh(CTimeHelper.long2string(timeBarFragment.getCurrentTime()).split(" ")[0]);
        if (isCalendarShow) {
            isCalendarShow = false;
            rlCalendarView.setVisibility(View.GONE);
        } else {
            isCalendarShow = true;
            rlCalendarView.setVisibility(View.VISIBLE);
            rlCalendarView.fullScroll();
        }
    }

    /**
     * Cancels any load that reQuest has queued, so only the position where dragging ends is
     * fetched.
     */
    @Override
    public void onMvoing(final long pTime) {
        presenter.stopPlay();
        if (requestHandler != null && runnable != null) {
            requestHandler.removeCallbacks(runnable);
            requestHandler = null;
            runnable = null;
            LogTools.print("获取特定时间内的时间轴 cancle");
        }
        // An earlier time than the last report shows the left arrow: 12:00:05 after 12:00:10 is
        // left, 12:00:15 is right.
        if (mMovingTime > pTime) {
            imIcon.setBackground(getResources().getDrawable(R.drawable.toast_time_left));
        } else {
            imIcon.setBackground(getResources().getDrawable(R.drawable.toast_time_right));
        }
        mMovingTime = pTime;
        rlTimeDialog.setVisibility(View.VISIBLE);
        tvDateText.setText(TimeStringUtils.getDateFormat(pTime));
        tvTopTime.setText(TimeStringUtils.getDateFormat(pTime));
    }

    @Override
    public void notRecordArea() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rlTimeDialog.setVisibility(View.VISIBLE);
                imIcon.setBackground(getResources().getDrawable(R.drawable.toast_time_pause));
            }
        });
    }

    /**
     * Resets lastPlayTime so frames from a time earlier than the previous play point can move the
     * bar, then queues a debounced load through reQuest.
     */
    @Override
    public void onMoveFinish(final long pTime) {
        rlCalendarView.refresh(CTimeHelper.long2string(pTime).split(" ")[0]);
        lastPlayTime = 0;
        LogTools.print("onMoveFinish=" + CTimeHelper.long2string(pTime));
        TimeFragment.tempTime = 0;
        presenter.stopPlay();
        reQuest(pTime);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imIcon.setBackground(getResources().getDrawable(R.drawable.toast_time_left));
                rlTimeDialog.setVisibility(View.GONE);
            }
        }, 100);


    }

    /**
     * The second argument is only logged; playback is asked for at start after 300 ms through
     * playHandler.
     */
    @Override
    public void getMoreMap(final long start, long list) {
        LogTools.print("getMoreMap=" + list);
        presenter.stopPlay();
        LogTools.print("获取特定时间内的时间轴 执行");
        Message message = new Message();
        message.what = 0;
        message.obj = start;
        playHandler.sendMessageDelayed(message, 300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlTimeDialog.setVisibility(View.GONE);
            }
        }, 100);
    }

    /**
     * Each zoom direction plays its image animation for 350 ms; a call while that animation is
     * still running is ignored, so rapid zooms don't restart it.
     */
    @Override
    public void isZooOut(boolean isZooOut) {
        if (isZooOut) {
            if (anim_out != null) {
                if (!anim_out.isRunning()) {
                    anim_out.start();
                    zooout_image.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            anim_out.stop();
                            zooout_image.setVisibility(View.GONE);
                        }
                    }, 350);
                }
            }
        } else {
            if (anim_in != null) {

                if (!anim_in.isRunning()) {
                    anim_in.start();
                    zooin_image.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            anim_in.stop();
                            zooin_image.setVisibility(View.GONE);
                        }
                    }, 350);
                }
            }
        }
    }

    @Override
    public void onZooFinish() {
        zooout_image.setVisibility(View.GONE);
        zooin_image.setVisibility(View.GONE);
        rlTimeDialog.setVisibility(View.GONE);
    }

    /**
     * The handler and runnable are kept in fields so onMvoing can cancel the 500 ms delayed load
     * if dragging resumes.
     */
    private void reQuest(final long time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlTimeDialog.setVisibility(View.GONE);
            }
        }, 100);
        requestHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                LogTools.print("获取特定时间内的时间轴 执行");
                presenter.loadMapFromDate(mContext, uid, time, false);
            }
        };
        requestHandler.postDelayed(runnable, 500);
    }

    /**
     * Skips to the segment after mPage, passing its end time; with 5 segments and mPage 3 that is
     * index 4, while mPage 4 falls through to the next day.
     */
    @Override
    public void onVideoError() {
        if (mRsTimeBarData != null && mRsTimeBarData.getRecordList() != null && mRsTimeBarData.getRecordList().size() > 0 && mPage + 1 < mRsTimeBarData.getRecordList().size()) {
            presenter.checkTime(mContext, uid, mRsTimeBarData.getRecordList().get(mPage + 1).getEndTimeInMillisecond());
        } else {
            playNextDay();
        }
    }


    @Override
    public void showSelectVideo(VideoDbBean video, int position, long pTime) {
        rlCalendarView.refresh(CTimeHelper.long2string(pTime).split(" ")[0]);
        isSuccessiveVideo = true;
        // The video counts as back-to-back only when the previous end time equals this start time
        // and either the position is mPage + 1 or no video has ended yet. Example: segment 2 ended
        // at T and segment 3 starts at T gives true, which is passed on to playVideo.
        if ((position - mPage != 1 && lastEndTime != 0) || lastEndTime != video.getStartTime()) {
            LogTools.print("消除花瓶现象");
            isSuccessiveVideo = false;
        }
        mPage = position;
        lastEndTime = video.getEndTime();
        LogTools.print(video.toString());
        // This reads isRTMP as left by the previous video; the new value is only read below, just
        // before playing.
        if (!isRTMP) {
            presenter.stopPlay();
            timeBarFragment.go(video.getStartTime() + CTimeHelper.GreemTime);//播放视频才跳转跟换日期
        }

        if (presenter != null) {
            isRTMP = MySharedPreferenceUtil.getBoolean(mContext, "RTMP" + uid.toUpperCase(), false);
            presenter.playVideo(this, video, isRTMP, pTime, isSuccessiveVideo);

        }
        LogTools.print("正常播放视频");
        // shutdownNow interrupts the caching tasks for the previous position; one second later a
        // new download is started for this position unless an executor is still running.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (executorService == null || executorService.isShutdown()) {
                    executorService = VideoCachingHelper.getInstances().downloadMoreFile(dbUtils, uid, mRsTimeBarData, position);
                }
            }
        }, 1000);
    }


    @Override
    public void playVideo(final RenderBean renderBean) {
        // Frames are accepted only inside the map's range, with 500 ms of slack at the end: for an
        // end of 10:05:00.000 a frame at 10:05:00.400 plays, while one at 10:05:00.600 stops
        // playback and goes to onVideoError.
        if (renderBean.getRefreshTime() <= mRsTimeBarData.getEndTime() + 500 && renderBean.getRefreshTime() >= mRsTimeBarData.getStartTime()) {
            if (isC61s) {
                // On the first C61S frame the expanded view and cruise are started 500 ms later,
                // once per initData.
                if (isC61sGuide == false) {
                    isC61sGuide = true;
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fisheyeC61SRenderer.setExpandViewIng(true);
                            fisheyeC61SRenderer.StartCruise();
                        }
                    }, 500);
                }
                fisheyeC61SRenderer.update(renderBean.getParamArrayOfByte(), renderBean.getWidth(), renderBean.getHeight(), renderBean.getLen());
            } else if (isVr) {
                FisheyeRenderer.update(renderBean.getParamArrayOfByte(), renderBean.getWidth(), renderBean.getHeight(), renderBean.getLen());

            } else {
                myRender.writeSample(renderBean.getParamArrayOfByte(), renderBean.getWidth(), renderBean.getHeight());
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ivBlur.setVisibility(View.GONE);
                    // The bar and label only move forward; a frame with an older time than
                    // lastPlayTime is drawn but leaves them where they are.
                    if (lastPlayTime < renderBean.getRefreshTime()) {
                        lastPlayTime = renderBean.getRefreshTime();
                        timeBarFragment.go(renderBean.getRefreshTime());
                        tvTopTime.setText(TimeStringUtils.getDateFormat(renderBean.getRefreshTime()));
                    }
                }
            });

        } else {
            LogTools.print("损坏视频：播放时间是：" + TimeStringUtils.getDateFormat(renderBean.getRefreshTime()));
            LogTools.print("视频的定义时间区域是：" + TimeStringUtils.getDateFormat(mRsTimeBarData.getStartTime()) + "====="
                    + TimeStringUtils.getDateFormat(mRsTimeBarData.getEndTime()));
            presenter.stopPlay();
            onVideoError();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                rlTimeDialog.setVisibility(View.GONE);
            }
        });
        // Frames can still arrive after onPause, so each one stops playback again while the
        // activity is paused.
        if (isActivityPause) {
            presenter.stopPlay();
        }
    }

    /**
     * Highest frame time shown so far; reset to 0 on each new map, each finished drag and each
     * broadcast replay.
     */
    private long lastPlayTime = 0;

    /**
     * Same drawing and bar update as playVideo, but with no time-range check and no pause check.
     */
    @Override
    public void playVideoRTMP(final RenderBean renderBean) {
        if (isC61s) {
            if (isC61sGuide == false) {
                isC61sGuide = true;
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        fisheyeC61SRenderer.setExpandViewIng(true);
                        fisheyeC61SRenderer.StartCruise();
                    }
                }, 500);
            }
            fisheyeC61SRenderer.update(renderBean.getParamArrayOfByte(), renderBean.getWidth(), renderBean.getHeight(), renderBean.getLen());
        } else if (isVr) {
            FisheyeRenderer.update(renderBean.getParamArrayOfByte(), renderBean.getWidth(), renderBean.getHeight(), renderBean.getLen());

        } else {
            myRender.writeSample(renderBean.getParamArrayOfByte(), renderBean.getWidth(), renderBean.getHeight());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ivBlur.setVisibility(View.GONE);
                if (lastPlayTime < renderBean.getRefreshTime()) {
                    lastPlayTime = renderBean.getRefreshTime();
                    timeBarFragment.go(renderBean.getRefreshTime());
                    tvTopTime.setText(TimeStringUtils.getDateFormat(renderBean.getRefreshTime()));
                }
            }
        });
    }


    /**
     * Moves on to the next segment's start while playback is flagged on and a next segment exists;
     * otherwise it continues with the next day.
     */
    @Override
    public void onVideoFinish(VideoDbBean video) {
        LogTools.print("播放完毕onVideoFinish");
        if (isVideoPlay && mRsTimeBarData != null && mRsTimeBarData.getRecordList() != null && mRsTimeBarData.getRecordList().size() > 0 && mPage + 1 < mRsTimeBarData.getRecordList().size() && video != null) {
            presenter.checkTime(mContext, uid, mRsTimeBarData.getRecordList().get(mPage + 1).getStartTimeInMillisecond());
        } else {
            LogTools.print("播放完毕else");
            playNextDay();
        }
    }

    /**
     * Retries playback at the same time.
     */
    @Override
    public void loadVideoError(long pTime) {
        presenter.checkTime(mContext, uid, pTime);
    }

    /**
     * The first call creates the dialog and shows it at 0, ignoring progress. Later, a hidden
     * dialog is shown again only between onResume and onPause, without applying progress on that
     * call; otherwise progress is set, and 100 dismisses it.
     */
    @Override
    public void showProgressDialog(final int progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    dialog = new CustomSetProgressDialog(CloudStorageActivity.this, R.style.Theme_Light_FullScreenDialogAct2);
                    dialog.setProgress(0);
                    dialog.show();
                } else if (dialog != null && !dialog.isShowing() && isDialogCanShow) {
                    dialog.show();
                } else {
                    dialog.setProgress(progress);
                    if (progress == 100) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void hideProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void getFreeCloudService(boolean isYZ) {

    }

    @Override
    public void selectCloudServiceType() {

    }

    @Override
    public void payCloudService() {

    }

    /**
     * Hides the calendar and loading dialog and shows the empty-state view, whose tap toggles the
     * bars.
     */
    @Override
    public void showNoVideoView() {
        rlCalendarView.setVisibility(View.GONE);
        btnBack.setBackgroundResource(R.drawable.arrows_left);
        ivNoVideo.setVisibility(View.VISIBLE);
        hideProgressDialog();
    }

    @Override
    public void onKeyBack() {
        presenter.stopPlay();
        finish();
    }

    /**
     * Shows when and from which client the other login happened; its button closes this screen.
     */
    @Override
    public void loginOtherPalce(OfflineBean bean) {
        ForcedLogoutDialog mForcedLogoutDialog = new ForcedLogoutDialog(this);
        mForcedLogoutDialog.showDialog(bean.getLast_time(), bean.getClient_name());
        mForcedLogoutDialog.setOnButtonClickListenner(new ForcedLogoutDialog.onButtonClickListenner() {
            @Override
            public void onClick() {
                finish();
            }
        });

    }

    /**
     * The exit animation follows the calendar layout: left slide for 30 days, pop for 7. Views are
     * set GONE right after their animations start.
     */
    private void hide_bar() {
        rlCalendarView.setVisibility(View.GONE);
        Animation an = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        Animation top_an = AnimationUtils.loadAnimation(this, R.anim.top_exit_anim);
        Animation canlendarAn = null;
        if (isCalendarShow) {
            if (rlCalendarView.is30Days()) {
                canlendarAn = AnimationUtils.loadAnimation(this, R.anim.left_exit_anim);
            } else {
                canlendarAn = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
            }
        }

        if (isCalendarShow) {
            rlCalendarView.startAnimation(canlendarAn);
            rlCalendarView.setVisibility(View.GONE);
        }
        content.startAnimation(an);
        rlTobar.startAnimation(top_an);
        content.setVisibility(View.GONE);
        rlTobar.setVisibility(View.GONE);
        isShowMenu = false;

    }

    /**
     * Views are made visible before their enter animations start, and the calendar is refreshed to
     * the date shown on the bar.
     */
    private void show_bar() {
        content.setVisibility(View.VISIBLE);
        rlTobar.setVisibility(View.VISIBLE);
        rlCalendarView.refresh(CTimeHelper.long2string(timeBarFragment.getCurrentTime()).split(" ")[0]);
        Animation an = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        Animation top_an = AnimationUtils.loadAnimation(this, R.anim.top_enter_anim);

        Animation canlendarAn = null;
        if (isCalendarShow) {
            if (rlCalendarView.is30Days()) {
                canlendarAn = AnimationUtils.loadAnimation(this, R.anim.left_enter_anim);
            } else {
                canlendarAn = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
            }
        }
        if (isCalendarShow) {
            rlCalendarView.setVisibility(View.VISIBLE);
            rlCalendarView.fullScroll();
            rlCalendarView.startAnimation(canlendarAn);
        }

        content.startAnimation(an);
        rlTobar.startAnimation(top_an);
        isShowMenu = true;


    }

    @Override
    public void showMsg(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(mContext, msg);
            }
        });
    }

    /**
     * Playback is stopped on both onPause and onStop.
     */
    @Override
    protected void onStop() {
        super.onStop();
        presenter.stopPlay();
    }

    /**
     * Releases the RTMP player, unregisters the receiver from initData, resets the static flags
     * for the next instance and removes the stored map for today's date.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTools.print("activity onDestroy");
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (FreeCloudServicedialog != null && FreeCloudServicedialog.isShowing()) {
            FreeCloudServicedialog.dismiss();
        }
        presenter.stopPlay();
        presenter.releaseRtmp();
        unregisterReceiver(mVideoReciver);
        this.is7DayCycle = true;
        this.isBuyService = true;
        isRTMP = false;
        new CsMapHelper(mContext, uid).deleteFormDate(CTimeHelper.ins().getToday());
    }

    /**
     * Acts only while playback is flagged stopped and mPage is not 0; it then sets the flag and
     * replays segment mPage from its start.
     */
    private class VideoReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isVideoPlay) {
                if (mPage != 0 && mRsTimeBarData != null && mRsTimeBarData.getRecordList() != null && mRsTimeBarData.getRecordList().size() > 0) {
                    lastPlayTime = 0;
                    isVideoPlay = true;
                    LogTools.print("++++++++++++++++++++++++++++++++++++");
                    LogTools.print("重新播放的mPlayposition=" + mPage);
                    presenter.checkTime(mContext, uid, mRsTimeBarData.getRecordList().get(mPage).getStartTimeInMillisecond());

                }
            }

        }
    }

    /**
     * Back waits 200 ms after stopping playback before finishing; buy service stops playback and
     * opens CloudWebActivity with the user, auth key, device id and password.
     */
    @OnClick({R.id.btn_back, R.id.iv_no_video, R.id.btn_buyservice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                presenter.stopPlay();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);

                break;
            case R.id.iv_no_video:
                if (!isShowMenu) {
                    show_bar();
                } else {
                    hide_bar();
                }
                break;
            case R.id.btn_buyservice:
                presenter.stopPlay();
                Intent intent = new Intent(mContext, CloudWebActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("authkey", authkey);
                intent.putExtra("uid", uid);
                intent.putExtra("pwd", pwd);
                intent.putExtra("web", false);
                mContext.startActivity(intent);
                break;

        }
    }

    /**
     * A null type does nothing. "404" keeps the previous cycle and deadline but still loads the
     * map; a type starting with "7" selects the 7-day calendar and any other selects 30 days.
     */
    @Override
    public void showPlayType(final CloudStatus status) {
        if (status.getType() != null) {
            if (!status.getType().equals("404")) {
                deadline = status.getExpirationTime();
                if (status.getType().startsWith("7")) {
                    LogTools.print("mCloudStatus.getType()====" + status.getType());
                    is7DayCycle = true;
                } else {
                    LogTools.print("mCloudStatus.getType()--2====" + status.getType());
                    is7DayCycle = false;
                }
            }
            presenter.getloadMapData(mContext, uid, is7DayCycle);
            isNotGetMapAgain = true;
        }
    }


    /**
     * Static, so it carries over between calls and instances; initData and onDestroy reset it.
     */
    private static boolean isRTMP = false;

    public static RsD004Info d004Info;
    public static String authkey;
    private Handler requestHandler;
    private Runnable runnable;
    private boolean isSuccessiveVideo = true;
    /**
     * Built on the main thread when the activity is constructed, so messages run there; msg.obj
     * must hold a Long time, and msg.what is not checked.
     */
    private Handler playHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long pTime = (long) msg.obj;
            presenter.checkTime(mContext, uid, pTime);
            tvTopTime.setText(TimeStringUtils.getDateFormat(pTime));
        }
    };
    private MyRender myRender;
    /**
     * End time of the previous video; 0 means nothing has played yet.
     */
    private long lastEndTime = 0;
    private boolean isCanPlayTime = true;
    /**
     * True only between onResume and onPause; showProgressDialog uses it to decide whether a
     * hidden dialog may be shown again.
     */
    private boolean isDialogCanShow = false;
    private boolean isNotGetMapAgain = true;


    /**
     * Stored in a static field; when isAdd is set the bars are hidden and playback stops.
     */
    @Override
    public void getD004Info(RsD004Info d004Info, boolean isAdd) {
        this.d004Info = d004Info;
        if (isAdd) {
            hide_bar();
            presenter.stopPlay();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        isDialogCanShow = true;
        isActivityPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null)
            presenter.stopPlay();
        isDialogCanShow = false;
        isActivityPause = true;

    }

    /**
     * Returns "0" when no firmware version is stored for the device.
     */
    private String getSystemVer(String uid) {
        SharedPreferences preferences = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String systemVersion = preferences.getString(uid, "0");
        return systemVersion;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogTools.print("onConfigurationChanged:");
    }

    /**
     * Both the C61S and VR touch listeners send message 2 here; the bars toggle only when
     * VROnTouchListener.isSinglePoint is set.
     */
    private Handler doublePointHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case 2:
                    if (VROnTouchListener.isSinglePoint) {
                        if (!isShowMenu) {
                            show_bar();
                        } else {
                            hide_bar();
                        }
                    }
                    break;

            }
        }
    };
}
