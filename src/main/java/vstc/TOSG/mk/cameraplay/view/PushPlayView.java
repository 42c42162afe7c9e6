/*
 * Push-notification playback screen built on CameraPlayView: it shows the pushed message's name,
 * time and text beside the video, and lets the user switch between live video, TF card playback
 * and cloud playback. Callers drive it through the IPushPlayView setters, most of which post
 * messages to mHandler, so widget changes run on the handler's thread in the order they were
 * posted. Taps reach onClick, which first lets the parent handle the view. Only when an
 * IPushViewCallBakck has been registered does it go on to record the chosen mode in
 * mVIDEO_PLAY_TYPE and forward the request to that callback. Whether the close button, mode tabs
 * and control panels are visible depends on the shared flags isDB1vView, isShowUrgentBtn,
 * isShowSubIcon and isVrCameraView, which isDB1View, cancelPanView and changeLandViewId each check
 * again.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

import vstc.TOSG.client.R;
import vstc.TOSG.mk.utils.ConstantString;
import vstc.TOSG.mk.widgts.UrgentPhoneDialog;
import vstc.TOSG.utilss.LogTools;

public class PushPlayView extends CameraPlayView implements IPushPlayView {
    /**
     * Each constructor passes its arguments to the parent and keeps the context in mContext.
     */
    public PushPlayView(Context context) {
        super(context);
        mContext = context;
    }

    public PushPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PushPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    private Context mContext;

    private View pushContentView;

    /**
     * Seek bar for TF and cloud playback; its range is 0..progressMax, and both playback and
     * buffered position are scaled into it.
     */
    private SeekBar progressBar;
    private ImageView pauseIcon;
    /**
     * Current playback mode; it starts as live VIDEO and is changed by the tab clicks, by
     * setVideoType messages and by isDB1View. It decides which back button backIsFullSecreen
     * simulates and which tip views the full-screen toggle swaps.
     */
    private ConstantString.VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
    private UrgentPhoneDialog mUrgentPhoneDialog;
    /**
     * True while the user drags the seek bar, so setVideoProgress stops posting position updates
     * that would move the thumb under the finger.
     */
    private boolean isTouchProgressBar = false;
    /**
     * Pause state sent to mViewCallBakck.pause; switching to cloud or live mode resets it to
     * false.
     */
    private boolean pauseFlag = false;
    private boolean isListenState = false;

    private TextView cName, cTime;
    private TextView cContent;

    private RelativeLayout rl_no_content;

    private View closeBtn;
    private View yunLoadingView;
    private TextView refrenTipTv;
    private TextView titleTv;

    private String uid;


    /**
     * Fixed resolution of the seek bar: fractions in 0..1 are multiplied by 10000, so 0.25 becomes
     * 2500.
     */
    private final int progressMax = 10000;
    /**
     * Together with isShowSubIcon, not being a DB1 view and not being a VR view, this flag decides
     * whether closeBtn may be shown; showUrgentPhone sets it.
     */
    private boolean isShowUrgentBtn = false;
    private boolean isShowSubIcon = false;

    /**
     * Message codes handled by mHandler below. Each public setter posts one of them instead of
     * touching widgets directly.
     */
    private final int MHANDLER_SHOW_PUSH_CONTENT = 1;
    private final int MHANDLER_UPDATE_SELECT_VIDEO = 2;
    private final int MHANDLER_UPDATE_PROGRESS_BAR = 3;
    private final int MHANDLER_UPDATE_PROGRESS_BAR_MAX = 4;
    private final int MHANDLER_UPDATE_URGENT_PHONE = 5;
    private final int MHANDLER_UPDATE_YUN_LOADING_VIEW = 6;
    private final int MHANDLER_UPDATE_NOSURPPORT_VIEW = 7;
    private final int MHANDLER_RESET_YUN_LOADING_VIE = 8;
    private final int NO_CLOUD_VIDEO_550 = 9;

    private IPushViewCallBakck mViewCallBakck;

    private boolean isFromMsgCenter = false;

    /**
     * Handler built with the no-argument constructor, so it is bound to the looper of the thread
     * that created the view. Every message posted here therefore updates widgets on that thread,
     * one at a time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MHANDLER_SHOW_PUSH_CONTENT:
                    LogTools.print("------mHandler MHANDLER_SHOW_PUSH_CONTENT");
                    // The map keys "name", "date" and "content" must match the keys setContent
                    // writes. The name goes to the portrait label, the content card and the
                    // landscape label.
                    HashMap content = (HashMap) msg.obj;
                    nameTv.setText((String) content.get("name"));
                    cName.setText((String) content.get("name"));
                    cTime.setText((String) content.get("date"));
                    cContent.setText((String) content.get("content"));
                    ((TextView) findViewById(R.id.camera_name_land)).setText((String) content.get("name"));
                    break;
                case MHANDLER_UPDATE_SELECT_VIDEO:
                    LogTools.print("------mHandler MHANDLER_UPDATE_SELECT_VIDEO");
                    LogTools.d(TAG, "===>" + msg.arg1);
                    // Mapping of the type code sent by setVideoType or showCanSelectView: 3 and 4
                    // select live video, 1 selects TF and shows the tab bar, 2 selects cloud, 5
                    // reveals the TF tab and 6 reveals the cloud tab without selecting it. Any
                    // other value, such as -1, changes nothing.
                    if (msg.arg1 == 4) {
                        setSelectVideoBtn(R.id.video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                    } else if (msg.arg1 == 1) {
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(R.id.tf_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                    } else if (msg.arg1 == 2) {
                        setSelectVideoBtn(R.id.yun_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.YUN;
                    } else if (msg.arg1 == 3) {
                        setSelectVideoBtn(R.id.video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                    } else if (msg.arg1 == 5) {
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.tf_video_btn).setVisibility(View.VISIBLE);
                    } else if (msg.arg1 == 6) {
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.yun_video_btn).setVisibility(View.VISIBLE);
                    }
                    break;
                case MHANDLER_UPDATE_PROGRESS_BAR:
                    LogTools.print("------mHandler MHANDLER_UPDATE_PROGRESS_BAR");
                    // arg1 and arg2 are already scaled to 0..progressMax by setVideoProgress.
                    progressBar.setProgress(msg.arg1);
                    progressBar.setSecondaryProgress(msg.arg2);
                    // Once playback reaches 99% (progress at least 9900), the icon switches to the
                    // pause drawable. A later tap on it at exactly 10000 takes the replay branch
                    // in onClick.
                    if (progressBar.getProgress() >= progressMax * 0.99) {
                        pauseIcon.setImageResource(R.drawable.ic_small_pause);
                    }
                    break;
                case MHANDLER_UPDATE_URGENT_PHONE:
                    LogTools.print("------mHandler MHANDLER_UPDATE_URGENT_PHONE");
                    // msg.obj is the boxed boolean from showUrgentPhone. True shows the urgent
                    // button with the camera title, and false hides it and uses the door title.
                    boolean showURGENTbtn = (boolean) msg.obj;
                    findViewById(R.id.urgent_btn).setVisibility(showURGENTbtn ? View.VISIBLE : View.GONE);
                    if (showURGENTbtn) {
                        titleTv.setText(getResources().getString(R.string.push_video_camera_title));
                    } else {
                        titleTv.setText(getResources().getString(R.string.push_video_door_title));
                    }
                    break;
                case MHANDLER_UPDATE_YUN_LOADING_VIEW:
                    LogTools.print("------mHandler MHANDLER_UPDATE_YUN_LOADING_VIEW");
                    yunLoadingView.setVisibility((boolean) msg.obj ? View.VISIBLE : View.GONE);
                    break;
                case MHANDLER_UPDATE_NOSURPPORT_VIEW:
                    LogTools.print("------mHandler MHANDLER_UPDATE_NOSURPPORT_VIEW");
                    // The cloud loading panel is reused to show the low-configuration notice, and
                    // its refresh button is hidden so no retry is offered.
                    yunLoadingView.setVisibility(View.VISIBLE);
                    findViewById(R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                    refrenTipTv.setText(getResources().getString(R.string.DVlowConfigureRemind));
                    break;
                case MHANDLER_RESET_YUN_LOADING_VIE:
                    LogTools.print("------mHandler MHANDLER_RESET_YUN_LOADING_VIE");
                    // Restores the cloud loading panel to its retry state: refresh button visible
                    // and the loading tip text.
                    yunLoadingView.setVisibility(View.VISIBLE);
                    findViewById(R.id.yun_loading_refresh).setVisibility(View.VISIBLE);
                    refrenTipTv.setText(getResources().getString(R.string.push_yun_loading_tip));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onInitializeView() {
        // The parent runs first. db1ControlView and guideView are used below but never assigned
        // here, so they must already be set when this method runs.
        super.onInitializeView();
        pushContentView = findViewById(R.id.push_content_View);
        rl_no_content = (RelativeLayout) findViewById(R.id.rl_no_content);

        topView = findViewById(R.id.top_view);
        topView.findViewById(R.id.back_btn).setOnClickListener(this);
        // Initial top bar: subscription icon and close icon shown, text back button hidden.
        // isDB1View later switches these according to isShowSubIcon.
        topView.findViewById(R.id.sub_icon).setVisibility(View.VISIBLE);
        topView.findViewById(R.id.sub_icon).setOnClickListener(this);
        topView.findViewById(R.id.tv_back).setVisibility(View.GONE);
        topView.findViewById(R.id.close_icon).setVisibility(View.VISIBLE);
        titleTv = ((TextView) topView.findViewById(R.id.title_tv));
        titleTv.setText(getResources().getString(R.string.push_video_camera_title));

        findViewById(R.id.tf_video_btn).setOnClickListener(this);
        findViewById(R.id.yun_video_btn).setOnClickListener(this);
        findViewById(R.id.video_btn).setOnClickListener(this);

        nameTv = (TextView) findViewById(R.id.camera_name);
        findViewById(R.id.imageFullScreen).setOnClickListener(this);
        pauseIcon = (ImageView) findViewById(R.id.fpv_pause_iv);
        pauseIcon.setOnClickListener(this);
        progressBar = (SeekBar) findViewById(R.id.atp_seekbar);
        // Fixes the seek bar range to progressMax so the scaling in setVideoProgress and
        // onStopTrackingTouch lines up.
        progressBar.setMax(progressMax);
        progressBar.setOnSeekBarChangeListener(new ProgressLisenter());
        findViewById(R.id.tf_back_btn_land).setOnClickListener(this);

        yunLoadingView = findViewById(R.id.yun_loading);
        findViewById(R.id.yun_loading_refresh).setOnClickListener(this);
        refrenTipTv = (TextView) findViewById(R.id.yun_loading_tip_tv);

        // The urgent button exists both inside db1ControlView and in the main layout, and both get
        // this view as their click listener.
        db1ControlView.findViewById(R.id.urgent_btn).setOnClickListener(this);

        cName = (TextView) pushContentView.findViewById(R.id.content_name);
        cTime = (TextView) pushContentView.findViewById(R.id.content_time);
        cContent = (TextView) pushContentView.findViewById(R.id.content_content);

        closeBtn = findViewById(R.id.close_btn);
        // The other-camera list of the parent layout is not used on this screen.
        findViewById(R.id.other_camera_layout).setVisibility(View.GONE);
        findViewById(R.id.urgent_btn).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        guideView.setVisibility(View.GONE);
    }

    @Override
    void initGuideView() {
        //不做任何引导动画
    }

    @Override
    void moveGuideHand(View view) {
        //不要引导手势
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_push_play_new;
    }

    @Override
    public void onClick(View view) {
        // Starting pan control during live playback hides the push content card and close button
        // before the parent processes the click.
        if (view.getId() == R.id.take_pan_btn && isLiving) {
            pushContentView.setVisibility(GONE);
            closeBtn.setVisibility(GONE);
        }
        super.onClick(view);
        // Every case below needs the push callback, so nothing beyond the parent's handling
        // happens until IPushViewCallBakck has registered one.
        if (mViewCallBakck == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_btn_land:
                // After leaving landscape through the parent's back button, the mode tab bar is
                // shown again.
                if (!isFullSecreen && mVIDEO_PLAY_TYPE != null) {
                    findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.camera_full_screen_btn:
                if (isFullSecreen) {
                    findViewById(R.id.top_select_view).setVisibility(View.GONE);
                }
                break;
            case R.id.urgent_btn:
                mUrgentPhoneDialog = new UrgentPhoneDialog(getContext());
                // The dialog gets its number from the callback, and the callback object is also
                // cast to UrgentPhoneDialog.UrgentPhoneDialogCallBack. It must implement that
                // interface, or the cast throws ClassCastException.
                mUrgentPhoneDialog.showAtLocation(this, Gravity.BOTTOM, 0, 0, mViewCallBakck.getUrgentPhone());
                mUrgentPhoneDialog.setUrgentPhoneDialogCallBack((UrgentPhoneDialog.UrgentPhoneDialogCallBack) mViewCallBakck);
                break;
            case R.id.tf_video_btn:
                // Switching to TF playback: record the mode, ask the callback to switch, restyle
                // the tabs, reset the seek bar to 0 with the play icon, stop listening if it was
                // on, and show the loading view until frames arrive.
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.TF);
                setSelectVideoBtn(view.getId());
                pauseIcon.setImageResource(R.drawable.ic_small_play);
                progressBar.setProgress(0);
                // takeListenBtn is whichever button set findDB1ViewId or isDB1View last bound,
                // either inside db1ControlView or in the main layout.
                if (takeListenBtn.isSelected()) {
                    mViewCallBack.takeListen(false);
                }
                loadingView.setVisibility(VISIBLE);
                break;
            case R.id.yun_video_btn:
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.YUN;
                mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                setSelectVideoBtn(view.getId());
                pauseIcon.setImageResource(R.drawable.ic_small_play);
                progressBar.setProgress(0);

                pauseFlag = false;
                if (takeListenBtn.isSelected()) {
                    mViewCallBack.takeListen(false);
                }
                // Cloud mode hides the general loading view because setSelectVideoBtn shows the
                // cloud loading panel in its place.
                loadingView.setVisibility(GONE);
                break;
            case R.id.video_btn:
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.VIDEO);
                setSelectVideoBtn(view.getId());
                pauseFlag = false;
                // Returning to live video turns listening back on if the listen button is still
                // selected, while the TF and cloud cases turn it off.
                if (takeListenBtn.isSelected()) {
                    mViewCallBack.takeListen(true);
                }
                loadingView.setVisibility(VISIBLE);
                break;
            case R.id.tf_back_btn_land:
            case R.id.imageFullScreen:
                // Both the portrait full-screen icon and the landscape TF back button toggle full
                // screen, and the new state is reported to the parent's callback.
                isFullSecreen = !isFullSecreen;
                mViewCallBack.changeFullSecreen(isFullSecreen);
                if (isFullSecreen) {
                    topView.setVisibility(View.GONE);
                    closeBtn.setVisibility(GONE);
                    findViewById(R.id.top_select_view).setVisibility(View.GONE);
                    findViewById(R.id.tf_back_btn_land).setVisibility(View.VISIBLE);
                    // resize the video area through the parent view's handler
                    Message msg = super.mHandler.obtainMessage();
                    // arg2 carries the height for the parent's resize message; in full screen it
                    // is -1.
                    msg.what = 11;
                    msg.arg2 = -1;
                    msg.sendToTarget();
                    // Only live mode swaps the portrait tip view for the landscape layout; TF mode
                    // changes nothing more here.
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        findViewById(R.id.video_tip_view).setVisibility(View.GONE);
                        findViewById(R.id.land_layout).setVisibility(View.VISIBLE);
                    } else if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
                    }
                } else {
                    topView.setVisibility(View.VISIBLE);
                    // The close button comes back only for a non-DB1, non-VR view that shows both
                    // the urgent button and the subscription icon; the same condition appears in
                    // changeLandViewId and isDB1View.
                    if (!isDB1vView && isShowUrgentBtn && isShowSubIcon && !isVrCameraView) {
                        LogTools.saveLog("play_debug","push view imageFull closeBtn visib");
                        closeBtn.setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.tf_back_btn_land).setVisibility(View.GONE);
                    Message msg = super.mHandler.obtainMessage();
                    msg.what = 11;
                    // Portrait height for the parent's resize: half the screen height for VR
                    // cameras, otherwise mVideoHeight2.
                    if (isVrCameraView) {
                        msg.arg2 = screenHeight / 2;
                    } else {
                        msg.arg2 = mVideoHeight2;
                    }
                    msg.sendToTarget();
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        findViewById(R.id.video_tip_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.land_layout).setVisibility(View.GONE);
                    } else if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF) {
                    }
                }
                break;
            case R.id.close_btn:
            case R.id.tv_back:
                mViewCallBack.backFinish();
                break;
            case R.id.sub_icon:
                mViewCallBakck.skip2Eye4();
                break;
            case R.id.fpv_pause_iv:
                // At exactly progressMax the clip has ended, so the tap asks for a replay;
                // anywhere else it toggles pauseFlag and sends the new state to the callback.
                if (progressBar.getProgress() == progressMax) {
                    pauseIcon.setImageResource(R.drawable.ic_small_play);
                    mViewCallBakck.rePlayVideo();
                } else {
                    pauseFlag = !pauseFlag;
                    if (pauseFlag) {
                        pauseIcon.setImageResource(R.drawable.ic_small_pause);
                    } else {
                        pauseIcon.setImageResource(R.drawable.ic_small_play);
                    }
                    mViewCallBakck.pause(pauseFlag);
                }
                break;
            case R.id.yun_loading_refresh:
                // Asks the callback to fetch the cloud file list again, and hides the refresh
                // button while waiting so it cannot be tapped twice.
                mViewCallBakck.getYunFile();
                findViewById(R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                refrenTipTv.setText(getResources().getString(R.string.push_yun_loading_tip_wait));
                break;
            default:
                break;
        }
    }

    /**
     * Registers the push callback that onClick and the seek bar listener need; until this is
     * called those handlers do nothing beyond the parent's work.
     */
    @Override
    public void IPushViewCallBakck(IPushViewCallBakck callBakck) {
        mViewCallBakck = callBakck;
    }

    @Override
    public void setVideoData(byte[] videobuffer, int width, int height, int img_type, int size) {
        // A frame whose width is 1000 is not drawn; it only triggers the no-support view. Frames
        // of any other width go to the parent's renderer.
        if (width == 1000) {
            showTFSupportLoadingView(false);
        } else {
            super.setVideoData(videobuffer, width, height, img_type, size);
        }
    }

    @Override
    public void setContent(String name, String content, String date) {
        // Packs the three strings into a map and posts it, so the text views are set on the
        // handler's thread.
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_SHOW_PUSH_CONTENT;
        HashMap<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("content", content);
        map.put("date", date);
        msg.obj = map;
        msg.sendToTarget();
    }

    @Override
    public void setVideoType(int type) {
        // Posts the raw type code; the meaning of each code is decided in mHandler's
        // MHANDLER_UPDATE_SELECT_VIDEO case.
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_SELECT_VIDEO;
        msg.arg1 = type;
        msg.sendToTarget();
    }

    @Override
    public void setVideoProgress(float progress, float buffer) {
        // progress and buffer are fractions of the clip. For example, 0.5 and 0.75 become 5000 and
        // 7500 on the 10000-step bar. The (int) cast truncates, so 0.99999 gives 9999 rather than
        // 10000.
        if (!isTouchProgressBar) {
            Message msg = mHandler.obtainMessage();
            msg.what = MHANDLER_UPDATE_PROGRESS_BAR;
            msg.arg1 = (int) (progress * progressMax);
            msg.arg2 = (int) (buffer * progressMax);
            msg.sendToTarget();
        }
    }

    @Override
    public void setProgressMax(int total) {
    }

    @Override
    public void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE play_type) {
        // TF maps to code 5 and YUN to code 6, so the tab is only revealed, not selected. Any
        // other type posts -1, which the handler ignores.
        int type = -1;
        if (play_type == ConstantString.VIDEO_PLAY_TYPE.TF) {
            type = 5;
        }
        if (play_type == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            type = 6;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_SELECT_VIDEO;
        msg.arg1 = type;
        msg.sendToTarget();
    }

    @Override
    public void showUrgentPhone(boolean isShowURGENTBtn) {
        LogTools.print("------showUrgentPhone:" + isShowURGENTBtn);
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_URGENT_PHONE;
        // The title and button update is queued, but the flag is stored and isDB1View is re-run at
        // once with the current DB1 state, so close button visibility is recalculated right away.
        msg.obj = isShowURGENTBtn;
        msg.sendToTarget();
        isShowUrgentBtn = isShowURGENTBtn;
        isDB1View(isDB1vView);
    }

    @Override
    public void showYunLoadingView(boolean is) {
        LogTools.print("------showYunLoadingView:" + is);
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_YUN_LOADING_VIEW;
        msg.obj = is;
        msg.sendToTarget();
    }

    @Override
    public void showVideoLoadingView() {
        LogTools.print("------showVideoLoadingView:");
        // Marks the view as not live and starts the spinner directly on the calling thread,
        // without going through mHandler.
        isLiving = false;
        loadingAnimation.start();
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void showTFSupportLoadingView(boolean isSurrper) {
        LogTools.print("------showTFSupportLoadingView:" + isSurrper);
        // Posts the no-support message. setSelectVideoBtn removes any such message still pending,
        // so a tab change made before it is handled cancels it.
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_NOSURPPORT_VIEW;
        msg.sendToTarget();
    }

    @Override
    public void resetLoadingYunView() {
        LogTools.print("------resetLoadingYunView:");
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_RESET_YUN_LOADING_VIE;
        msg.sendToTarget();
    }

    @Override
    public void showTitleSub(boolean isShow) {
        // Only stores the flag; it takes effect the next time isDB1View, cancelPanView or
        // changeLandViewId runs.
        isShowSubIcon = isShow;
    }

    @Override
    public void isFromMsgCenter(boolean isFromMsgCenter0) {
        LogTools.print("------isFromMsgCenter:" + isFromMsgCenter0);
        isFromMsgCenter = isFromMsgCenter0;
    }

    @Override
    public void resetPushView() {
        LogTools.print("------resetPushView");
        // 重置状态
        isLiving = false;
        findViewById(R.id.video_btn).setVisibility(VISIBLE);
        findViewById(R.id.top_select_view).setVisibility(View.GONE);
        findViewById(R.id.tf_video_btn).setVisibility(View.GONE);
        findViewById(R.id.yun_video_btn).setVisibility(View.GONE);
        loadingAnimation.start();
        loadingView.setVisibility(VISIBLE);
        takeVideoBtn.setSelected(false);
        takeListenBtn.setSelected(false);
        // A running record timer is stopped and its panel hidden, so no recording indicator
        // carries over into the next push.
        if (recordTimer.isShown()) {
            recordTimer.stop();
            recordTimeView.setVisibility(GONE);
        }
        if (listenIcon.isShown()) {
            listenIcon.setVisibility(GONE);
        }
    }

    private void setSelectVideoBtn(int id) {
        LogTools.print("------setSelectVideoBtn");
        // Code 7 is MHANDLER_UPDATE_NOSURPPORT_VIEW. Removing it keeps a queued no-support notice
        // from overwriting the panel of the newly selected tab.
        mHandler.removeMessages(7);
        ((TextView) findViewById(R.id.top_select_tv1)).setTextColor(getResources().getColor(R.color.bg_D8DAD9));
        findViewById(R.id.top_select_tv1_).setBackgroundColor(Color.parseColor("#00000000"));
        ((TextView) findViewById(R.id.top_select_tv2)).setTextColor(getResources().getColor(R.color.bg_D8DAD9));
        findViewById(R.id.top_select_tv2_).setBackgroundColor(Color.parseColor("#00000000"));
        ((TextView) findViewById(R.id.top_select_tv3)).setTextColor(getResources().getColor(R.color.bg_D8DAD9));
        findViewById(R.id.top_select_tv3_).setBackgroundColor(Color.parseColor("#00000000"));
        // All three tabs are first reset to grey text with a transparent underline, then only the
        // chosen one is highlighted. Its button is made unclickable so tapping the active tab
        // again does not trigger another switch.
        switch (id) {
            case R.id.tf_video_btn:
                ((TextView) findViewById(R.id.top_select_tv1)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.top_select_tv1_).setBackgroundColor(Color.parseColor("#ffffffff"));
                // TF and cloud modes hide the live controls and DB1 panel, turn off touch control
                // of the video, show the push content card and close any open pan view. Cloud mode
                // also shows its loading panel.
                findViewById(R.id.video_control_view).setVisibility(GONE);
                findViewById(R.id.video_tip_view).setVisibility(GONE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(VISIBLE);
                findViewById(R.id.tf_video_btn).setClickable(false);
                findViewById(R.id.yun_video_btn).setClickable(true);
                findViewById(R.id.video_btn).setClickable(true);
                yunLoadingView.setVisibility(GONE);
                db1ControlView.setVisibility(View.GONE);
                isCanTouchViewControl = false;
                pushContentView.setVisibility(VISIBLE);
                if (mTakePanView != null && mTakePanView.isShown()) {
                    mTakePanView.setVisibility(GONE);
                }
                break;
            case R.id.yun_video_btn:
                ((TextView) findViewById(R.id.top_select_tv2)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.top_select_tv2_).setBackgroundColor(Color.parseColor("#ffffffff"));
                findViewById(R.id.video_control_view).setVisibility(GONE);
                findViewById(R.id.video_tip_view).setVisibility(GONE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(VISIBLE);
                findViewById(R.id.yun_video_btn).setClickable(false);
                findViewById(R.id.tf_video_btn).setClickable(true);
                findViewById(R.id.video_btn).setClickable(true);
                yunLoadingView.setVisibility(VISIBLE);
                db1ControlView.setVisibility(View.GONE);
                isCanTouchViewControl = false;
                pushContentView.setVisibility(VISIBLE);
                if (mTakePanView != null && mTakePanView.isShown()) {
                    mTakePanView.setVisibility(GONE);
                }
                break;
            case R.id.video_btn:
                ((TextView) findViewById(R.id.top_select_tv3)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.top_select_tv3_).setBackgroundColor(Color.parseColor("#ffffffff"));
                findViewById(R.id.video_control_view).setVisibility(VISIBLE);
                findViewById(R.id.video_tip_view).setVisibility(VISIBLE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(GONE);
                findViewById(R.id.video_btn).setClickable(false);
                findViewById(R.id.tf_video_btn).setClickable(true);
                findViewById(R.id.yun_video_btn).setClickable(true);
                yunLoadingView.setVisibility(GONE);
                // Live mode calls cancelPanView, which shows the push content card again and
                // re-checks the close button, and then turns touch control back on.
                cancelPanView();
                isCanTouchViewControl = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void changeLandViewId(boolean isLand) {
        LogTools.print("------changeLandViewId:" + isLand);
        // The camera name is read from the portrait label before the parent switches layouts, and
        // is then copied to the landscape name label.
        String cameraName = nameTv.getText().toString();
        super.changeLandViewId(isLand);
        if (isLand) {
            ((TextView) landView.findViewById(R.id.camera_name_land)).setText(cameraName);

            // The close button is always hidden in landscape; returning to portrait shows it only
            // under the shared close-button condition.
            closeBtn.setVisibility(GONE);
        } else if (!isDB1vView && isShowUrgentBtn && isShowSubIcon && !isVrCameraView){
            LogTools.saveLog("play_debug","push view changeLand closeBtn visib");
            closeBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void cancelPanView() {
        LogTools.print("------cancelPanView");
        super.cancelPanView();
        pushContentView.setVisibility(VISIBLE);
        LogTools.saveLog("play_debug","push view cancelPan closeBtn visib");
        // For a non-DB1 view with both urgent button and subscription icon, a VR camera hides the
        // close button and any other camera shows it; otherwise its visibility is left unchanged.
        if (!isDB1vView && isShowUrgentBtn && isShowSubIcon) {
            if (!isVrCameraView){
                closeBtn.setVisibility(View.VISIBLE);
            }else {
                closeBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void findDB1ViewId() {
        // Shows the DB1 control panel and rebinds the four take buttons to the copies inside it,
        // so later selection changes act on that panel.
        db1ControlView.setVisibility(VISIBLE);
        takePhotoBtn = (Button) db1ControlView.findViewById(R.id.take_photo_btn);
        takeVideoBtn = (Button) db1ControlView.findViewById(R.id.take_video_btn);
        takeListenBtn = (Button) db1ControlView.findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button) db1ControlView.findViewById(R.id.take_speak_btn);
    }

    @Override
    public boolean backIsFullSecreen() {
        // Returns whether the screen was in full screen before the call, so the caller knows
        // whether the back press was consumed. TF and cloud leave through the TF back button, and
        // live video through the landscape back button.
        boolean isfull = isFullSecreen;
        if (isfull) {
            if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF || mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                onClick(findViewById(R.id.tf_back_btn_land));
            } else {
                onClick(landView.findViewById(R.id.back_btn_land));
            }
        }
        return isfull;
    }

    @Override
    public void isDB1View(boolean isDB1View) {
        LogTools.saveLog("play_debug","push view isDB1="+isDB1View);
        // A DB1 view or an alarm device keeps the TF and cloud tabs visible. A DB1 view also hides
        // the close button and the scroll controls, and with the subscription icon it binds the
        // DB1 buttons and selects listening.
        isDB1vView = isDB1View;
        if (isDB1vView || isAlarmDevice) {
            if (isDB1vView) {
                closeBtn.setVisibility(View.GONE);
                mControlScrollLayout.setVisibility(View.GONE);
            } else {
                mControlScrollLayout.setVisibility(View.VISIBLE);
            }
            if (isShowSubIcon) {
                if (isDB1vView) {
                    findDB1ViewId();
                    takeListenBtn.setSelected(true);
                }
            } else {
                // Without the subscription icon the live tab is hidden, and the tab bar is hidden
                // too unless the TF tab is on screen.
                if (!findViewById(R.id.tf_video_btn).isShown()){
                    findViewById(R.id.top_select_view).setVisibility(View.GONE);
                }
                findViewById(R.id.video_btn).setVisibility(View.GONE);
            }
            findViewById(R.id.yun_video_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.tf_video_btn).setVisibility(View.VISIBLE);
        } else {
            // Ordinary cameras use the main layout's take buttons. Without the subscription icon
            // the cloud tab is hidden and the mode is forced back to live video.
            mControlScrollLayout.setVisibility(View.VISIBLE);
            db1ControlView.setVisibility(View.GONE);
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
            if (!isShowSubIcon){
                findViewById(R.id.yun_video_btn).setVisibility(View.GONE);
                if (!findViewById(R.id.tf_video_btn).isShown()){
                    findViewById(R.id.top_select_view).setVisibility(View.GONE);
                }
                setSelectVideoBtn(R.id.video_btn);
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
            }
        }
        // The DB1 control panel stays only in live mode; TF and cloud always hide it.
        if (mVIDEO_PLAY_TYPE != ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            db1ControlView.setVisibility(GONE);
        }
        // The subscription icon decides the top bar: with it, the close and subscription icons
        // show; without it, only the text back button shows.
        if (isShowSubIcon) {
            topView.findViewById(R.id.close_icon).setVisibility(View.VISIBLE);
            topView.findViewById(R.id.tv_back).setVisibility(View.GONE);
            topView.findViewById(R.id.sub_icon).setVisibility(View.VISIBLE);
        } else {
            topView.findViewById(R.id.close_icon).setVisibility(View.GONE);
            topView.findViewById(R.id.tv_back).setVisibility(View.VISIBLE);
            topView.findViewById(R.id.sub_icon).setVisibility(View.GONE);
        }
        // Under the shared close-button condition, a non-VR camera shows the separate close button
        // in place of the top-bar close icon, and a VR camera does the reverse.
        if (!isDB1vView && isShowUrgentBtn && isShowSubIcon) {
            if (!isVrCameraView) {
                LogTools.saveLog("play_debug","push view isDB closeBtn visib");
                closeBtn.setVisibility(View.VISIBLE);
                topView.findViewById(R.id.close_icon).setVisibility(View.GONE);
            }else {
                topView.findViewById(R.id.close_icon).setVisibility(View.VISIBLE);
                closeBtn.setVisibility(View.GONE);
            }
        }
    }

    ///////////////////////////内部类-------------------------start
    private class ProgressLisenter implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        /**
         * Dragging starts: setVideoProgress stops moving the bar until onStopTrackingTouch clears
         * the flag.
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouchProgressBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            isTouchProgressBar = false;
            // A seek is sent only when the thumb is inside the buffered part, as a fraction of the
            // buffered length. For example, progress 2500 with buffer 5000 sends 0.5. When the
            // buffer is 0 the test fails, so there is no division by zero.
            if (mViewCallBakck != null && seekbar.getProgress() < seekbar.getSecondaryProgress()) {
                mViewCallBakck.updateProgress(seekbar.getProgress() / (float) seekbar.getSecondaryProgress());
            }
        }
    }
    ///////////////////////////内部类-------------------------end

}
