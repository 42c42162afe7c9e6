/*
 * A live camera playback screen: it takes frames and device status through its ICameraPlayView
 * methods and reports user actions back through mViewCallBack. Setters mostly post codes to
 * mHandler, so the view changes run later on the thread that built the view. Frames reach one of
 * three surfaces: the plain videoSurfaceView, the panorama surface through FisheyeRenderer, or the
 * picture surface through FisheyeC61SRenderer, chosen by isVrCameraView and isPictureCameraView.
 * The portrait and full-screen layouts share the same button and label fields, which
 * changeLandViewId, isDB1View and findDB1ViewId repoint, so every click and state change acts on
 * whichever layout is current. Media actions in onClick only run once the first frame has set
 * isLiving.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.TOSG.bean.RziInfraredDevice;
import vstc.TOSG.client.R;
import vstc.TOSG.fisheye.FisheyeC61SRenderer;
import vstc.TOSG.fisheye.FisheyeRenderer;
import vstc.TOSG.mk.AbsBaseView;
import vstc.TOSG.mk.utils.Tools;
import vstc.TOSG.mk.widgts.HorizontalListView;
import vstc.TOSG.utils.AppUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.MyGridView;

/**
 * Serves as its own click listener, speak-dialog callback and grid item listener, so a single
 * onClick and onItemClick handle the portrait, full-screen and DB1 copies of each control by
 * shared id.
 */
public class CameraPlayView extends AbsBaseView implements ICameraPlayView,
		View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

	protected TextView titleTv;//名称
	protected TextView speedTv;//网速
	protected TextView temperatureTv;//温度
	protected TextView humidityTv;//湿度
	protected TextView electriTv;//电量
	protected TextView qulityTV;//分辨率
	/**
	 * Holds the battery level display. It is shown only when isPower is set and powerValue is
	 * between 0 and 100, and changeLandViewId swaps it for the landView copy.
	 */
	private RelativeLayout power_layout;
	protected TextView camera_power;
	private ImageView camera_power_in;
	private Button cruiseBtn;//巡航按钮
	private Button picturesBtn;//画面分割
	/**
	 * Like the other action buttons, these fields are reassigned to the landView or db1ControlView
	 * copies when the layout changes, so they always point at the layout the user can see.
	 */
	protected Button takeVideoBtn; // 录像
	protected Button takePhotoBtn; // 拍照
	private ImageView fullscreenBtn; //全屏
	protected Button takeListenBtn;//监听
	protected Button takeSpeakBtn; //说话
	protected Button takePanBnt;//pan
	protected Button takeLightBtn;//灯
	protected Button takeSirenBtn;//鸣笛
	private ImageView loadingImage;//加载动画
	/**
	 * Built once by createPedDialog and reused for every wrong-password prompt.
	 */
	private Dialog reInputPwdDialog;//密码框
	protected AnimationDrawable loadingAnimation;//加载动画
	protected View loadingView; //加载界面
	protected View environmentView; //环境信息view
	protected Chronometer recordTimer; //记录时间
	protected View recordTimeView; //记录layout
	protected View takePicAnimation;//拍照闪烁动画
	protected TextView cameraStutaTV; //状态
	/**
	 * Receives raw frames only when isVrCameraView is false; in bitmap mode it shows each decoded
	 * frame as its background instead.
	 */
	private MyCameraPlayVideoSurface videoSurfaceView;//surface
	/**
	 * Used for VR cameras that are not picture cameras; its renderer is mFisheyeRenderer.
	 */
	private MyPanoramaCameraVideoSurface mPanoramaView;//Video View
	protected View privacyView;

	protected View shadowTop;
	protected View shadowBottom;
	/** land **/
	protected View landView;
	protected View videoView; // 播放surface layout
	/**
	 * Used only when isVrCameraView and isPictureCameraView are both true, and draws through
	 * mFisheyeC61SRenderer.
	 */
	private MyPictureCameraSurface myPictureCameraSurface;

	protected View rziDevLayout;//RZI
	protected View otherCmaerLayout;
	private   HorizontalListView devContolView;
	protected ScrollView mControlScrollLayout;
	protected TextView nameTv; //连接名称
	protected View db1ControlView;
	protected View topView;
	protected TextView selectQTV;
	protected TextView selectQTv1;
	protected TextView selectQTv2;
	protected View recordIcon;
	protected View listenIcon;
	/**
	 * Looked up on the first setOtherCameraList call that has more than one entry, together with
	 * its adapter; later calls reuse both.
	 */
	private MyGridView otherCamera;

	private DevControlAdapter mDevControlAdapter;
	private OtherCameraAdapter mOtherCameraAdapter;

	protected TakePanView mTakePanView;
	private TakePanDialog mTakePanDialog;
	private TakeSpeakDialog mTakeSpeakDialog;
	protected ICameraPlayViewCallBack mViewCallBack;
	/**
	 * One handler is shared by all three video surfaces. Codes 1 to 8 are pan gestures, and codes
	 * 21 to 25 toggle the tips or sync the cruise and pictures buttons.
	 */
	private Handler moveHandler;
	private FisheyeRenderer mFisheyeRenderer;
	private FisheyeC61SRenderer mFisheyeC61SRenderer;
	/***
	 * variable
	 */
	protected int dialogMaginTop = 0; //对话框距离顶部的高度
	protected int mVideoHeight; //视频播放view高度(全屏时值-1,竖屏时值为当前值（横屏由宽比例转换），轮询时值为竖屏时值)
	protected int mVideoHeight2; //视频播放view高度(竖屏时)
	/**
	 * Width and height of the last frame size seen by setVideoData; a height of 1080 or more makes
	 * the resolution label appear.
	 */
	protected int mVideoQulity; //分辨率
	protected int mVideoQulityHeight; //分辨率
	protected int selectIndex; //选择的item
	/**
	 * Set to the playing index when the first frame arrives, so cancelling the password dialog can
	 * switch back to it.
	 */
	protected int oldSelectIndex = 0; //上次选择的item
	/**
	 * The layout type applied by MHANDLER_UPDATE_54CAMELAYOUT. The start value 2 hides pan, speak
	 * and listen and suppresses the guide; 5, 6 and 7 pick other button sets.
	 */
	protected int is54CameraView = 2;
	/**
	 * Stays -1 until onInitializeView reads the platform status bar height, or falls back to 50
	 * pixels.
	 */
	protected int statusBarHeight1 = -1; //手机的状态栏高度
	protected boolean isVrCameraView = false; //是否是VrCameraView
	protected boolean isFullSecreen = false;
	/**
	 * Set when the password dialog is first created and cleared by onItemClick. It decides whether
	 * cancelling the dialog sends an empty password or switches back to the previous camera.
	 */
	protected boolean isFristShowPwdDialog = false;
	/**
	 * False until the loading view is hidden by the first frame, and again after each camera
	 * switch. While false, the second switch in onClick ignores photo, video, talk, listen, pan,
	 * light, siren, pictures and cruise clicks.
	 */
	protected boolean isLiving = false; // 是否正常播放中
	/**
	 * When true, onAttachedToWindow enters full screen straight away, and the landscape back
	 * button ends the screen instead of returning to portrait.
	 */
	protected boolean isBackOrent = false; //是否本地设置了横竖屏
	/**
	 * True when a frame is not flagged as H.264 or has width 0. Such frames are decoded as bitmaps
	 * and laid out as 638x355.
	 */
	protected boolean isOldT = false;
	protected boolean isShowHeiTVSelect = false;
	protected boolean isPictureCameraView = false;
	/**
	 * Position in the other-camera list that sharkeChange2next moves to next; onItemClick and
	 * setOtherCameraList keep it equal to the playing index.
	 */
	protected int sharkNextIndex;
	protected boolean isDB1vView = false;
	/**
	 * Picks the talk mode in onClick: full duplex with listen forced on, or push-to-talk through a
	 * dialog or the speak touch.
	 */
	protected boolean cancelEcho = false;
	protected boolean isC64sView = false;
	protected boolean isPower = false;
	protected boolean isCanTouchViewControl = true; //能否点击View上的云台控制
	protected boolean isShowPrivacy = false; //是否显示隐私模式
	protected boolean isAlarmDevice = false; //是否报警设备

	protected boolean isC34CameraView;
	/**
	 * Remembers whether listen was on before duplex talk began, so ending talk can restore it.
	 */
	protected boolean cancelEchoSaveListen = false;

	/**
	 * Both stay -1 until isPowerInfo parses them. -1 fails the 0 to 100 check, so the power view
	 * stays hidden until real data arrives.
	 */
	private int powerValue = -1;
	private int powerStatus = -1;
	/**
	 * The last decoded bitmap frame, handed to takePhoto in bitmap mode so the saved photo matches
	 * the screen.
	 */
	private Bitmap oldTbitmap = null;
	private Animation flashAnimation;
	/**
	 * Set only by the one-argument constructor, from the display height. It bounds where the speak
	 * dialog may sit.
	 */
	protected int heightSpeakDialog = 0;//speak高度
	protected int privatePosition = 0;
	/**
	 * Five icons each, indexed by 20-point power bands: 0–20 maps to index 0 and 81–100 to index
	 * 4. powerIcon is used while charging and powerIconNo otherwise.
	 */
	private int [] powerIconNo = {R.drawable.power1,R.drawable.power2,R.drawable.power3,R.drawable.power4,R.drawable.power5};
	private int [] powerIcon = {R.drawable.power_in1,R.drawable.power_in2,R.drawable.power_in3,R.drawable.power_in4,R.drawable.power_in5};
	/**
	 * Both are filled only by the one-argument constructor, from AppUtils. With the other
	 * constructors they stay 0, so the VR half-screen height would be 0.
	 */
	protected int screenHeight;
	protected int screenWidth;
	
	/**
	 * The locals declared here hide the fields of the same names. Only the DisplayMetrics height
	 * is used, to fill heightSpeakDialog, while the fields take the AppUtils values.
	 */
	public CameraPlayView(Context context) {
		super(context);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		heightSpeakDialog = screenHeight;
		this.screenHeight= AppUtils.getHeight(getContext());
		this.screenWidth = AppUtils.getWidth(getContext());
	}

	public CameraPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Binds every child view, listener, surface and renderer. It must run before any handler
	 * message or interface call touches these fields, since most of them are null until then.
	 */
	@Override
	public void onInitializeView() {
		// Looks up the platform dimen by name in the "android" package. An id of 0 means it was
		// not found, and then 50 pixels is used.
		int resourceId =getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
		} else {
			statusBarHeight1 = 50;
		}
		topView = findViewById(R.id.top_view);
		topView.findViewById(R.id.back_btn).setOnClickListener(this);
		RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) topView
				.getLayoutParams();
		// Pushes the top bar down by the status bar height so it does not sit under the status
		// bar.
		ps.setMargins(0, statusBarHeight1, 0, 0);
		topView.setLayoutParams(ps);
		loadingView = findViewById(R.id.loading_layout);
		videoView = findViewById(R.id.video_layout);
		titleTv = (TextView) topView.findViewById(R.id.title_tv);
		
		speedTv = (TextView) findViewById(R.id.camera_speed);
		temperatureTv = (TextView) findViewById(R.id.environment_temperature);
		humidityTv = (TextView) findViewById(R.id.environment_humidity);
		electriTv = (TextView) findViewById(R.id.environment_electri);
		qulityTV = (TextView) findViewById(R.id.camera_qulity);
		//power
		power_layout = (RelativeLayout) findViewById(R.id.power_layout);
		camera_power = (TextView) findViewById(R.id.camera_power);
		camera_power_in = (ImageView) findViewById(R.id.camera_power_in);
		
		cruiseBtn = (Button) findViewById(R.id.camera_cruise_btn);
		picturesBtn = (Button) findViewById(R.id.camera_pictures_btn);
		fullscreenBtn = (ImageView) findViewById(R.id.camera_full_screen_btn);
		takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
		takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
		takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
		takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
		takeLightBtn =(Button) findViewById(R.id.take_light_btn);
		takeSirenBtn =(Button) findViewById(R.id.take_siren_btn);

		environmentView = findViewById(R.id.environment_layout);
		recordTimer = (Chronometer) findViewById(R.id.record_timer);
		recordTimeView = findViewById(R.id.record_time_layout);
		takePicAnimation = findViewById(R.id.take_pic_animatoin);
		recordIcon = findViewById(R.id.record_icon);
		listenIcon = findViewById(R.id.listen_icon);
		takePanBnt = (Button) findViewById(R.id.take_pan_btn);
		mControlScrollLayout = (ScrollView) findViewById(R.id.control_scroll_layout);
		cameraStutaTV = (TextView) findViewById(R.id.camera_status_tv);
		shadowTop = findViewById(R.id.shadow_top);
		shadowBottom = findViewById(R.id.shadow_bottom);
		mTakePanView  = (TakePanView) findViewById(R.id.setting_pan_view);
		privacyView = findViewById(R.id.privacy_layout);

		// The DB1 panel carries its own copies of the photo, video, listen and speak buttons with
		// the same ids, so onClick treats them exactly like the main ones.
		db1ControlView = findViewById(R.id.db1_door_control);
		db1ControlView.findViewById(R.id.take_photo_btn).setOnClickListener(
				this);
		db1ControlView.findViewById(R.id.take_video_btn).setOnClickListener(
				this);
		db1ControlView.findViewById(R.id.take_listen_btn).setOnClickListener(
				this);
		db1ControlView.findViewById(R.id.take_speak_btn).setOnClickListener(
				this);
		rziDevLayout = findViewById(R.id.dev_contol_layout);
		otherCmaerLayout = findViewById(R.id.other_camera_layout);
		devContolView = (HorizontalListView) findViewById(R.id.control_list);
		/** land **/
		landView = findViewById(R.id.land_layout);
		landView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_video_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_speak_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_pan_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_light_btn).setOnClickListener(this);
		landView.findViewById(R.id.take_siren_btn).setOnClickListener(this);
		landView.findViewById(R.id.camera_pictures_btn).setOnClickListener(this);
		landView.findViewById(R.id.camera_cruise_btn).setOnClickListener(this);
		landView.findViewById(R.id.cameraplay_quility_land_select)
				.setOnClickListener(this);
		landView.findViewById(R.id.cameraplay_quility_land_tv1)
				.setOnClickListener(this);
		landView.findViewById(R.id.cameraplay_quility_land_tv2)
				.setOnClickListener(this);
		landView.findViewById(R.id.zoom_icon).setOnClickListener(this);
		landView.findViewById(R.id.no_zoom_icon).setOnClickListener(this);
		landView.findViewById(R.id.focus_icon).setOnClickListener(this);
		landView.findViewById(R.id.no_focus_icon).setOnClickListener(this);
		selectQTV = (TextView) landView
				.findViewById(R.id.cameraplay_quility_land_select);
		selectQTv1 = (TextView) landView
				.findViewById(R.id.cameraplay_quility_land_tv1);
		selectQTv2 = (TextView) landView
				.findViewById(R.id.cameraplay_quility_land_tv2);
		// These alternate photo and video buttons sit in control_hscrollview_2, the row that
		// camera type 2 shows.
		findViewById(R.id.take_video_btn_2).setOnClickListener(this);
		findViewById(R.id.take_photo_btn_2).setOnClickListener(this);
		landView.findViewById(R.id.back_btn_land).setOnClickListener(this);

		// The recording timer row stays hidden until a recording starts.
		recordTimeView.setVisibility(View.GONE);
		cruiseBtn.setSelected(true);
		cruiseBtn.setOnClickListener(this);
		picturesBtn.setOnClickListener(this);
		fullscreenBtn.setOnClickListener(this);
		takePhotoBtn.setOnClickListener(this);
		takeVideoBtn.setOnClickListener(this);
		takeListenBtn.setOnClickListener(this);
		takeSpeakBtn.setOnClickListener(this);
		takePanBnt.setOnClickListener(this);
		takeLightBtn.setOnClickListener(this);
		takeSirenBtn.setOnClickListener(this);

		guideView = findViewById(R.id.guide_layout);
		guideView.setOnClickListener(this);
		guideView.findViewById(R.id.guide_next_btn).setOnClickListener(this);
		guideHand = guideView.findViewById(R.id.guide_hand_ic);
		guideTip = (TextView) guideView.findViewById(R.id.guide_tip);
		guideNext = (ImageView) guideView.findViewById(R.id.guide_next_btn);
		// The guide overlay stays only while the "guide_hand_show" preference is true; a missing
		// key counts as false and hides it.
		if (!MySharedPreferenceUtil.getBoolean(getContext(),
				"guide_hand_show", false)) {
			guideView.setVisibility(View.GONE);
		}

		// The black loading screen and its frame animation run until MHANDLER_MISS_LOADINGVIEW
		// hides them after the first frame.
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setBackgroundColor(Color.parseColor("#FF000000"));
		loadingImage = (ImageView) findViewById(R.id.camera_connection_anim);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingAnimation.start();
		videoSurfaceView = (MyCameraPlayVideoSurface) findViewById(R.id.videoSurface);
		// moveHandler must exist before the surfaces are given it, or their gestures would have no
		// handler.
		initMoveHandler();
		videoSurfaceView.setControlHandler(moveHandler);
		mPanoramaView = (MyPanoramaCameraVideoSurface) findViewById(R.id.panorama_surface);
		mPanoramaView.setEGLContextClientVersion(2);
		mPanoramaView.setControlHandler(moveHandler);
		// This panorama renderer is also kept in mFisheyeRenderer so setVideoData and the cruise
		// button can reach it directly.
		mFisheyeRenderer = new FisheyeRenderer(getContext(), mPanoramaView, 1);

		mPanoramaView.setRenderer(mFisheyeRenderer);
		mPanoramaView.setRenderMode(MyPanoramaCameraVideoSurface.RENDERMODE_WHEN_DIRTY);
		mPanoramaView.setFisheyeRenderer(mFisheyeRenderer);
		
		// The picture surface draws through its own renderer, which setVideoData feeds when the
		// camera is both VR and a picture camera.
		this.myPictureCameraSurface = (MyPictureCameraSurface)findViewById(R.id.pictures_surface);
		mFisheyeC61SRenderer = new FisheyeC61SRenderer(myPictureCameraSurface);
		myPictureCameraSurface.setMyRenderer(mFisheyeC61SRenderer);
		myPictureCameraSurface.setControlHandler(moveHandler);
		
		// A one-second fade from 0.1 to 1.1 alpha that repeats forever makes the recording dot
		// blink while the timer row is visible.
		AlphaAnimation animationRecord = new AlphaAnimation(0.1f, 1.1f);
		animationRecord.setDuration(1000);
		animationRecord.setRepeatCount(Animation.INFINITE);
		recordIcon.startAnimation(animationRecord);
		
		// Starts the video area at a 640:360 ratio of the width, for example 1080 × 360 / 640 =
		// 607 pixels with integer division, until the first frame sets the real ratio.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.height =  AppUtils.getWidth(getContext()) * 360/ 640 ;
        videoView.setLayoutParams(layoutParams);
	}
	
	/**
	 * Runs when the first frame hides the loading view. It shows the guide only while the
	 * preference is true and the type is not 2, then moves the hand onto the photo button.
	 */
	void initGuideView() {
		if (MySharedPreferenceUtil.getBoolean(getContext(),
				"guide_hand_show", false) && (is54CameraView != 2)) {
			guideView.setVisibility(View.VISIBLE);
			guideHand.setVisibility(View.VISIBLE);
			guideTip.setVisibility(View.VISIBLE);
			guideNext.setVisibility(View.VISIBLE);
			int[] position = new int[2];
			takePhotoBtn.getLocationOnScreen(position);
			// The hand's position before any translation is stored in position2. moveGuideHand
			// measures every later move from this same point, since translation is relative to the
			// layout position.
			guideHand.getLocationOnScreen(position2);
			// Centres the hand on the button horizontally and puts the hand's top at the button's
			// middle. For example, a button at x=100 that is 80 wide and a hand at x=20 that is 40
			// wide give 100 − 20 + (40 − 20) = 100.
			int moveX = position[0]
					- position2[0]
					+ ((takePhotoBtn.getWidth() / 2) - guideHand.getWidth() / 2);
			int moveY = position[1] - position2[1] + takePhotoBtn.getHeight()
					/ 2;
			PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(
					"translationX", moveX);
			PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(
					"translationY", moveY);
			ObjectAnimator.ofPropertyValuesHolder(guideHand, p1, p2)
					.setDuration(100).start();
			// Places the overlay's copy of the button row at the same screen height as the real
			// row, so the copies line up with the real buttons.
			int [] hscrollview= new int[2];
			findViewById(R.id.hscrollview).getLocationOnScreen(hscrollview);
			RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) guideView.findViewById(R.id.hscrollview)
					.getLayoutParams();
			ps.setMargins(0, hscrollview[1], 0, 0);
			guideView.findViewById(R.id.hscrollview).setLayoutParams(ps);
			guideView.findViewById(R.id.control_hscrollview).setMinimumWidth(this.getWidth());
			guideView.findViewById(R.id.control_hscrollview).setVisibility(VISIBLE);
			// The photo copy is shown because it is the first step. Each other visible button is
			// queued in guideList, in the order video, speak, listen, pan, light, siren, and its
			// copy is hidden until guide_next_btn reaches it.
			if (this.takePhotoBtn.isShown()) {
				guideView.findViewById(R.id.take_photo_btn).setVisibility(
						View.VISIBLE);
			}
			if (this.takeVideoBtn.isShown()) {
				guideList.add(takeVideoBtn);
				guideView.findViewById(R.id.take_video_btn).setVisibility(
						View.INVISIBLE);
			}
			if (takeSpeakBtn.isShown()) {
				guideList.add(takeSpeakBtn);
				guideView.findViewById(R.id.take_speak_btn).setVisibility(
						View.INVISIBLE);
			}
			if (takeListenBtn.isShown()) {
				guideList.add(takeListenBtn);
				guideView.findViewById(R.id.take_listen_btn).setVisibility(
						View.INVISIBLE);
			}
			if (takePanBnt.isShown()) {
				guideList.add(takePanBnt);
				guideView.findViewById(R.id.take_pan_btn).setVisibility(
						View.INVISIBLE);
			}
			if(takeLightBtn.isShown())
			{
				guideList.add(takeLightBtn);
				guideView.findViewById(R.id.take_light_btn).setVisibility(
						View.INVISIBLE);
			}
			if(takeSirenBtn.isShown())
			{
				guideList.add(takeSirenBtn);
				guideView.findViewById(R.id.take_siren_btn).setVisibility(
						View.INVISIBLE);
			}
		}
	}
	
	/*********
	 * 引导图动画
	 */
	ArrayList<View> guideList = new ArrayList<View>();
	private ImageView guideNext;
	/**
	 * Screen position of the guide hand taken in initGuideView and reused by moveGuideHand as the
	 * fixed reference.
	 */
	int[] position2 = new int[2];

	protected View guideHand;
	protected TextView guideTip;
	protected View guideView;

	/**
	 * These codes are compared only inside mHandler, so each must stay distinct among themselves.
	 * moveHandler is a separate handler, so its 1–25 codes do not clash with them.
	 */
	private final int MHANDLER_MISS_LOADINGVIEW = 1;
	private final int MHANDLER_UPDATE_CAMERANAME = 2;
	private final int MHANDLER_UPDATE_CAMERASPEED = 3;
	private final int MHANDLER_UPDATE_BABYVIEW = 4;
	private final int MHANDLER_UPDATE_QULITY_TIP = 5;
	private final int MHANDLER_UPDATE_ENVIROMENT_TIP = 7;
	private final int MHANDLER_UPDATE_QUILITY_TV = 8;
	private final int MHANDLER_UPDATE_CONTROL_SCOLLVIEW = 6;
	protected final int MHANDLER_UPDATE_VIDEOSIZE = 11;
	private final int MHANDLER_UPDATE_PANDIALOG = 20;
	private final int MHANDLER_UPDATE_PWDDIALOG = 21;
	private final int MHANDLER_UPDATE_54CAMELAYOUT = 10;
	private final int MHANDLER_UPDATE_TAKEPIC_ANIMA = 12;
	private final int MHANDLER_UPDATE_CALLBACK_TO_OTHER = 13;
	private final int MHANDLER_CREATE_PWDDIALOG = 14;
	private final int MHANDLER_CLOSE_34CONTROL = 15;
	private final int MHANDLER_CLOSE_34CONTROL_VIEW = 16;
	private final int MHANDLER_UPDATE_OLCCAMERA_VIEW = 17;
	private final int MHANDLER_ATUO_HIND_TIP = 18;
	private final int MHANDLER_UPDATE_VIEW_STATUS = 19;
	private final int MHANDLER_UPDATE_PRIVACY_VIEW_STATUS = 22;
	private final int MHANDLER_UPDATE_POWER_VIEW_STATUS = 23;
	private final int MHANDLER_UPDATE_PRIVACY_VIEW = 24;
	private final int MHANDLER_UPDATE_CAMERA_STATUS = 40;
	
	/**
	 * Advances the guide by one step. It hides the photo, video, speak, listen, pan and light
	 * copies, slides the hand horizontally to v, then reveals v's copy and sets its tip text.
	 */
	void moveGuideHand(View v) {
		int[] position3 = new int[2];
		if (guideView.findViewById(R.id.take_photo_btn).isShown()) {
			guideView.findViewById(R.id.take_photo_btn).setVisibility(
					View.INVISIBLE);
		}
		if (guideView.findViewById(R.id.take_video_btn).isShown()) {
			guideView.findViewById(R.id.take_video_btn).setVisibility(
					View.INVISIBLE);
		}
		if (guideView.findViewById(R.id.take_speak_btn).isShown()) {
			guideView.findViewById(R.id.take_speak_btn).setVisibility(
					View.INVISIBLE);
		}
		if (guideView.findViewById(R.id.take_listen_btn).isShown()) {
			guideView.findViewById(R.id.take_listen_btn).setVisibility(
					View.INVISIBLE);
		}
		if (guideView.findViewById(R.id.take_pan_btn).isShown()) {
			guideView.findViewById(R.id.take_pan_btn).setVisibility(
					View.INVISIBLE);
		}
		if(guideView.findViewById(R.id.take_light_btn).isShown())
		{
			guideView.findViewById(R.id.take_light_btn).setVisibility(
					View.INVISIBLE);
		}

		// The move uses takePhotoBtn's width to centre the hand on v, so it lands centred only
		// when v is as wide as the photo button.
		v.getLocationOnScreen(position3);

		int moveX = position3[0] - position2[0]
				+ ((takePhotoBtn.getWidth() / 2) - guideHand.getWidth() / 2);
		PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("translationX",
				moveX);
		ObjectAnimator.ofPropertyValuesHolder(guideHand, p1)
				.setDuration(100).start();
		// Removing v shrinks the queue, so the next guide_next_btn click moves to the following
		// button and an empty list closes the guide.
		guideList.remove(v);
		if (v.getId() == takeVideoBtn.getId()) {
			guideView.findViewById(R.id.take_video_btn).setVisibility(
					View.VISIBLE);
			this.guideTip
					.setText(R.string.camera_play_guide_video_tip);
		}
		if (v.getId() == takeSpeakBtn.getId()) {
			guideView.findViewById(R.id.take_speak_btn).setVisibility(
					View.VISIBLE);
			this.guideTip
					.setText(R.string.camera_play_guide_speak_tip);
		}
		if (v.getId() == takeListenBtn.getId()) {
			guideView.findViewById(R.id.take_listen_btn).setVisibility(
					View.VISIBLE);
			this.guideTip
					.setText(R.string.camera_play_guide_listen_tip);
		}
		if (v.getId() == takePanBnt.getId()) {
			guideView.findViewById(R.id.take_pan_btn).setVisibility(
					View.VISIBLE);
			this.guideTip
					.setText(R.string.camera_play_guide_pan_tip);
		}
		if (v.getId() == takeLightBtn.getId()) {
			guideView.findViewById(R.id.take_light_btn).setVisibility(
					View.VISIBLE);
			this.guideTip
					.setText(R.string.camera_play_guide_light_tip);
		}
		if (v.getId() == takeSirenBtn.getId()) {
			guideView.findViewById(R.id.take_siren_btn).setVisibility(
					View.VISIBLE);
			this.guideTip
					.setText(R.string.camera_play_guide_siren_tip);
		}
	}

	/**
	 * Turns surface gestures into actions. Direction codes become move2 commands (right 6, left 4,
	 * down 2, up 0, diagonals 90 to 93), but only while a callback is set and
	 * isCanTouchViewControl is true.
	 */
	void initMoveHandler() {
		moveHandler = new Handler() {
			public void handleMessage(Message msg) {
				// The arrow animation is loaded again for each message, so each arrow flash gets
				// its own instance.
				Animation directionAnima = AnimationUtils.loadAnimation(
						getContext(), R.anim.imageview_yin_xian);
				View view = null;
				if (mViewCallBack != null && isCanTouchViewControl) {
					switch (msg.what) {
					case 1:
						view = findViewById(R.id.d_right);
                        mViewCallBack.move2(6);
						break;
					case 2:
						view = findViewById(R.id.d_left);
                        mViewCallBack.move2(4);
						break;
					case 3:
						view = findViewById(R.id.d_down);
                        mViewCallBack.move2(2);
						break;
					case 4:
						view = findViewById(R.id.d_up);
						mViewCallBack.move2(0);
						break;
					case 5: // 右上
						view = findViewById(R.id.d_upright);
						mViewCallBack.move2(91);
						break;
					case 6: // 右下
						view = findViewById(R.id.d_downright);
						mViewCallBack.move2(93);
						break;
					case 7: // 左上
						view = findViewById(R.id.d_upleft);
						mViewCallBack.move2(90);
						break;
					case 8: // 左下
						view = findViewById(R.id.d_downleft);
						mViewCallBack.move2(92);
						break;
					case 21: // 点击切换提示显示
						// The tips are about to flip. If they are hidden now, they will show, so a
						// hide is scheduled in 4 seconds; if they are shown, they will hide, so
						// any pending hide is cancelled.
						if (!speedTv.isShown()) {
							mHandler.sendEmptyMessageDelayed(
									MHANDLER_ATUO_HIND_TIP, 4000);
						} else {
							mHandler.removeMessages(MHANDLER_ATUO_HIND_TIP);
						}
						showVideoViewTips(!speedTv.isShown());
						break;
					case 22: //巡航
						cruiseBtn.setSelected(true);
						break;
					case 23://取消巡航
						cruiseBtn.setSelected(false);
						break;
					case 24://C61S 全景/四分屏
						boolean isFourScreen = false;
						// Four-screen is view type 4 with draw position -1, which is the state the
						// pictures button click sets.
						if (	mFisheyeC61SRenderer.getDrawViewType()  == 4 && mFisheyeC61SRenderer.GetDrawPosition() == -1 )
						{
							isFourScreen = true;
						}
						picturesBtn.setSelected(isFourScreen);
						cruiseBtn.setSelected(mFisheyeC61SRenderer.getCruiseStatus());
						break;
					case 25://c61s 取消巡航
						if (isPictureCameraView) {
							cruiseBtn.setSelected(false);
						}
						break;

					}
				}
				// Only direction codes flash an arrow, and only for type 5 cameras. view stays
				// null when the callback is missing or touch control is off, so nothing is shown
				// then.
				if (msg.what < 21 && view != null && is54CameraView == 5) {
					view.setVisibility(View.VISIBLE);
					directionAnima
							.setAnimationListener(new animationLinstenr(view));
					view.startAnimation(directionAnima);
				}
			}
		};
	}

	@Override
    public int getViewLayoutId()
    {
        return R.layout.activity_camera_play_new;
    }

    @Override
	public void setICameraPlayViewCallBack(ICameraPlayViewCallBack mICameraPlayViewCallBack)
	{
		this.mViewCallBack = mICameraPlayViewCallBack;
	}

	/**
	 * Called once per frame. It keeps the video area's height in step with the frame's aspect
	 * ratio, reports resolution changes, and routes the data to the active renderer or to bitmap
	 * decoding.
	 */
	@Override
	public void setVideoData(byte [] videobuf,int h264Data,int len,int videoWidth, int videoHeight) {
		// Every frame that arrives while loading is shown queues a hide. Later duplicates skip the
		// first block in the handler but still re-run its surface selection.
		if (loadingView.isShown()) {
			mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW, 500);
		}
		// Raw frames need h264Data equal to 1 and a positive width. Anything else is treated as an
		// image and laid out as 638x355.
		if (h264Data == 1 && videoWidth > 0) {
			isOldT = false;
		} else {
			videoWidth = 638;
			videoHeight = 355;
			isOldT = true;
		}

		int videoDataWidth = videoWidth;
		int videoDataHeight =videoHeight;
		int videoViewWidth = videoView.getWidth();
		// Height follows the frame ratio: a 1080-pixel-wide view with 1920x1080 frames gives 1080
		// × 1080 / 1920 = 607. The divisor is never 0, because width is either positive or forced
		// to 638.
		int videoViewHeight =videoViewWidth*videoDataHeight/videoDataWidth;
		/**需要调整播放区域的大小**/
		if (!this.isVrCameraView && mVideoHeight != videoViewHeight && !isFullSecreen) {
			// mVideoHeight2 keeps the portrait height so leaving full screen can restore it.
			mVideoHeight2 = videoViewHeight;
			mVideoHeight = videoViewHeight;
			Message msg =mHandler.obtainMessage();
			msg.what =MHANDLER_UPDATE_VIDEOSIZE;
			msg.arg1 = videoViewWidth;
			msg.arg2 = videoViewHeight;
			msg.sendToTarget();
		}
		// A new frame size resizes the plain surface and posts a refresh of the resolution label.
		if (mVideoQulity != videoWidth || mVideoQulityHeight != videoHeight) {
			videoSurfaceView.setViewSize(videoWidth, videoHeight);
			mVideoQulity = videoWidth;
			mVideoQulityHeight = videoHeight;
			LogTools.saveLog("play_debug","setVideoData mVideoQulity="+mVideoQulity+", mVideoQulityHeight"+mVideoQulityHeight);
			Message msg = mHandler.obtainMessage();
			msg.what = MHANDLER_UPDATE_QULITY_TIP; //显示当前的分辨率（如果当前是1080P以上）
			msg.arg1 = videoWidth;
			msg.arg2 = videoHeight;
			msg.sendToTarget();
		}
		// Frames go to the plain surface when not VR, to the picture renderer for picture cameras,
		// and to the panorama renderer otherwise.
		if(h264Data == 1)
		{
			if( !this.isVrCameraView)
            {			
				int framesize = videoWidth * videoHeight;
				videoSurfaceView.update(videobuf, framesize);
            }
			else
			{	
				if (this.isPictureCameraView) {
					mFisheyeC61SRenderer.update(videobuf, videoWidth, videoHeight, len);
				}
				else {
					mFisheyeRenderer.update(videobuf, videoWidth, videoHeight, len);
				}
			}
		}
		else
		{
			// In bitmap mode the decoded frame is kept for photos, and a drawable of it is posted
			// so the surface background is set on the handler's thread.
			oldTbitmap = BitmapFactory.decodeByteArray(videobuf, 0, len);
			Drawable drawable = new BitmapDrawable(oldTbitmap);
			Message msg = mHandler.obtainMessage();
			msg.what = MHANDLER_UPDATE_OLCCAMERA_VIEW;
			msg.obj = drawable;
			mHandler.sendMessage(msg);
			int oldHeight = oldTbitmap != null ? oldTbitmap.getHeight() : 0;
		}
	}

	/**
	 * The speed text is posted for the handler, which appends "KB/s" and drops the update while
	 * speedTv is hidden.
	 */
	@Override
	public void setCameraSpeed(String speed) {
		Message msg = mHandler.obtainMessage();
		msg.what = MHANDLER_UPDATE_CAMERASPEED;
		msg.obj = speed;
		msg.sendToTarget();
	}

	@Override
	public void showBabyView(boolean f) {
		Message msg = mHandler.obtainMessage();
		msg.what = MHANDLER_UPDATE_BABYVIEW;
		msg.obj = f;
		msg.sendToTarget();
	}

	/**
	 * Hides the switcher for lists of 0 or 1. Otherwise it picks 3 columns when the size is above
	 * 2 and not 4, and 2 columns otherwise: 2 gives 2, 3 gives 3, 4 gives a 2x2 grid, and 5 gives
	 * 3.
	 */
	@Override
	public void setOtherCameraList(List<Map<String, Object>> list,
			int selectIndex) {
		if (list.size() <= 1) {
			otherCmaerLayout.setVisibility(View.GONE);
		}
		else {
			int numColumn ;
			if (list.size() > 2 && list.size() != 4) {
				numColumn = 3;
			}
			else {
				numColumn = 2;
			}
			// The adapter's item width is computed once, from the grid's width when it is first
			// created; later lists keep that width even if the column count changes.
			if (otherCamera == null) {
				otherCamera = (MyGridView) findViewById(R.id.other_camera);
				otherCamera.setOnItemClickListener(this);
				mOtherCameraAdapter = new OtherCameraAdapter(getContext(), list,
						otherCamera.getWidth()/numColumn);
				otherCamera.setAdapter(mOtherCameraAdapter);
			}
			else {
				mOtherCameraAdapter.notifyDataSetChanged(list);
			}
			otherCamera.setNumColumns(numColumn);
			// Both indexes point at the camera now playing, so onItemClick can detect a repeat
			// pick and the shake cycle continues from here.
			this.selectIndex = selectIndex;
			this.sharkNextIndex = selectIndex;
			mControlScrollLayout.smoothScrollTo(0, 0);
		}
	}

	/**
	 * A non-empty list shows the device row; an empty list leaves its visibility as it was.
	 * Clicking an item passes the adapter's entry at that position to selectDev.
	 */
	@Override
	public void setRziDevList(List<RziInfraredDevice> list) {
		if (list.size() > 0) {
			rziDevLayout.setVisibility(View.VISIBLE);
		}
		if (mDevControlAdapter == null) {
			mDevControlAdapter = new DevControlAdapter(getContext(), list);
			devContolView.setAdapter(mDevControlAdapter);
			devContolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (mViewCallBack != null) {
						mViewCallBack.selectDev(mDevControlAdapter
								.getItem(position));
					}
				}
			});
		} else {
			mDevControlAdapter.notifyDataSetChanged(list);
		}
	}

	/**
	 * Posts a half-screen height only on the switch into VR while in portrait. The flag is stored
	 * in every case, and the next first-frame message picks the surface.
	 */
	@Override
	public void updateVrVideoView(boolean isVrCamera) {
		if (isVrCamera) {
			if (!isFullSecreen) {
				if (isVrCameraView != isVrCamera) {
					Message msg = mHandler.obtainMessage();
					msg.what = MHANDLER_UPDATE_VIDEOSIZE;
					// arg1 is left at 0 because the resize handler uses only arg2.
					msg.arg2 =  screenHeight / 2;
					msg.sendToTarget();
				}
			}

		}
		this.isVrCameraView = isVrCamera;
	}

	/**
	 * Refreshes whichever pan UI is open, the full-screen dialog or the inline TakePanView.
	 */
	@Override
	public void updatePanPopwindow() {
		mHandler.sendEmptyMessage(MHANDLER_UPDATE_PANDIALOG);
	}

	/**
	 * Returns whether the view was in full screen. If it was, it replays the landscape back
	 * button, which either returns to portrait or, with isBackOrent, ends the screen, and clears
	 * the system UI flags.
	 */
	@Override
	public boolean backIsFullSecreen() {
		boolean wasFullSecreen = isFullSecreen;
		if (wasFullSecreen) {
			onClick(landView.findViewById(R.id.back_btn_land));
			setSystemUiVisibility(View.VISIBLE);
		}
		return wasFullSecreen;
	}

	/**
	 * A temperature of "-1" skips the whole update. Otherwise keys 1 to 4 carry temperature,
	 * humidity, battery and charge state, and the handler parses the battery string as an integer.
	 */
	@Override
	public void setBaby(String t, String h, String e,int state) {
		if (!t.equals("-1")) {
			Message msg = mHandler.obtainMessage();
			msg.what = MHANDLER_UPDATE_ENVIROMENT_TIP;
			HashMap<Integer, Object> map = new HashMap<Integer, Object>();
			map.put(1, t);
			map.put(2, h);
			map.put(3, e);
			map.put(4, state);
			msg.obj = map;
			msg.sendToTarget();
		}
	}

	@Override
	public void showPwdDialog() {
		Message msg = mHandler.obtainMessage();
		msg.what = MHANDLER_UPDATE_PWDDIALOG;
		msg.obj = true;
		msg.sendToTarget();
	}

	/**
	 * 1 selects qvga, 4 selects lvga, and any other value selects vga. These are the same codes
	 * changeLandQuilityTv sends to saveQulity.
	 */
	@Override
	public void setQuilityText(int selectInt) {
		Message msg = mHandler.obtainMessage();
		msg.what = MHANDLER_UPDATE_QUILITY_TV;
		msg.arg1 = selectInt;
		msg.sendToTarget();
	}

	/**
	 * The type is stored at once, but the button layout only changes when the handler runs.
	 */
	@Override
	public void update54CameraView(int cameraType) {
		is54CameraView = cameraType;
		Message msg = mHandler.obtainMessage();
		msg.what = MHANDLER_UPDATE_54CAMELAYOUT;
		msg.sendToTarget();
	}

	/**
	 * Only stored. The next first-frame message and the tip toggles read it to pick the picture
	 * surface and show the pictures button.
	 */
	@Override
	public void updatePictureCameraView(boolean isPicture) {
		this.isPictureCameraView = isPicture;
	}

	/**
	 * Auto-advances to the next camera. It does nothing while the guide is up, in DB1 mode, while
	 * talking, or before any list exists.
	 */
	@Override
	public void sharkeChange2next() {
		if (guideView.isShown() || isDB1vView || takeSpeakBtn.isSelected() || null == mOtherCameraAdapter) {
			return;
		}
		// Wraps at the end: with 4 cameras, index 3 goes to 0 and otherwise it adds 1.
		if (sharkNextIndex >= mOtherCameraAdapter.getCount() - 1) {
			sharkNextIndex = 0;
		}
		else {
			sharkNextIndex++;
		}
		if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
			reInputPwdDialog.cancel();
		}
		// Reuses the normal switch path. onItemClick reads only the position, so the null parent
		// and view are never touched.
		onItemClick(null, null, sharkNextIndex, 0);
	}

	/**
	 * The flag is read when the handler toggles the zoom and focus panel in landView, and when the
	 * tips hide in full screen.
	 */
	@Override
	public void showC34controlView(boolean f) {
		isC34CameraView = f;
		mHandler.sendEmptyMessage(MHANDLER_CLOSE_34CONTROL_VIEW);
	}

	@Override
	public void setUid(String uid) {
	}

	/**
	 * Read later by onAttachedToWindow and by the landscape back button.
	 */
	@Override
	public void setOrientation(boolean orient) {
		this.isBackOrent = orient;
	}

	@Override
	public void setCameraName(String name) {
		Message msg = mHandler.obtainMessage();
		msg.what = MHANDLER_UPDATE_CAMERANAME;
		msg.obj = name;
		msg.sendToTarget();
	}

	/**
	 * Only status 1 marks listen as selected, and other values leave it unchanged. Audio starts
	 * when MHANDLER_UPDATE_VIEW_STATUS sees the selected, visible listen button.
	 */
	@Override
	public void setStutaView(int status) {
		LogTools.saveLog("play_debug", "view setStutaView stuta="+status);
		if (status == 1) {
			takeListenBtn.setSelected(true);
		}
	}

	@Override
	public void showHeiTVSelect(boolean f) {
		this.isShowHeiTVSelect = f;
	}

	/**
	 * Only state 20 shows a status line, the overwatch text; other states post but change nothing.
	 */
	@Override
	public void setStateView(int state) {
		Message msg = mHandler.obtainMessage();
		msg.what = MHANDLER_UPDATE_CAMERA_STATUS;
		msg.arg1 = state;
		msg.sendToTarget();
	}

	/**
	 * Acts only when the wanted mode differs from the current one, and replays the full-screen or
	 * landscape back click so the same steps run as for a tap.
	 */
	@Override
	public void ConfigurationOrientation(boolean isFull) {
		if (isFull != isFullSecreen) {
			if (isFull) {
				onClick(findViewById(R.id.camera_full_screen_btn));
			}
			else {
				onClick(findViewById(R.id.back_btn_land));
			}
		}
	}

	/**
	 * Sets only the button state and does not call the callback, so no light command is sent back.
	 */
	@Override
	public void setLightState(boolean stuta) {
		takeLightBtn.setSelected(stuta);
	}

	@Override
	public void setSirenState(boolean stuta) {
		takeSirenBtn.setSelected(stuta);
	}

	/**
	 * Stops listen and recording by replaying their clicks, which toggle the button and notify the
	 * callback. Those clicks act only while isLiving is true.
	 */
	@Override
	public void resetPushView() {
		LogTools.saveLog("play_debug", "view resetPushView");
		if (takeListenBtn.isSelected()) {
			onClick(takeListenBtn);
		}
		if (takeVideoBtn.isSelected()) {
			onClick(takeVideoBtn);
		}
		// Talk is ended directly rather than by a click, because clicking speak in portrait would
		// open the speak dialog instead of closing it.
		if (takeSpeakBtn.isSelected()) {
			takeSpeakBtn.setSelected(false);
			speakDialogcancel();
			// 回音抑制和全屏模式下不会创建对话框
			if (mTakeSpeakDialog != null) {
				mTakeSpeakDialog.dismiss();
			}
		}
	}

	@Override
	public void isAlarmDevice(boolean isAlarm) {
		this.isAlarmDevice = isAlarm;	
	}

	/**
	 * Swaps the main control row for the DB1 panel and repoints the four shared button fields to
	 * match. The flag is stored last.
	 */
	@Override
	public void isDB1View(boolean f) {
		LogTools.saveLog("play_debug", "view isDB1View f="+f);
		if (f) {

			mControlScrollLayout.setVisibility(View.GONE);
			db1ControlView.setVisibility(View.VISIBLE);
			findDB1ViewId();
		}
		else {

			mControlScrollLayout.setVisibility(View.VISIBLE);
			db1ControlView.setVisibility(View.GONE);
			// findViewById returns the first view with that id in this view's tree, so the fields
			// end up on whichever copy comes first in the layout.
			takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
			takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
			takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
			takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
		}

		this.isDB1vView = f;
	}

	@Override
	public void setCancelEcho(boolean cancel) {
		this.cancelEcho = cancel;
		LogTools.saveLog("play_debug", "view setCancelEcho="+cancelEcho);
	}

	/**
	 * Shows again the control panel that the pan click hid, choosing the DB1 panel or the scroll
	 * row by mode.
	 */
	@Override
	public void cancelPanView() {
		if (isDB1vView) {
			db1ControlView.setVisibility(View.VISIBLE);
		}
		else {
			mControlScrollLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The posted message hides the privacy cover when the camera is not C64s, and leaves it as it
	 * is otherwise.
	 */
	@Override
	public void isC64SView(boolean f) {
		LogTools.saveLog("play_debug", "is c46 f="+f);
		isC64sView = f;
		mHandler.sendEmptyMessage(MHANDLER_UPDATE_PRIVACY_VIEW);
	}

	@Override
	public void showC64View(boolean f) {
		Message msg = mHandler.obtainMessage();
		LogTools.saveLog("play_debug", "show c46 f="+f);
		msg.obj = f;
		msg.what = MHANDLER_UPDATE_PRIVACY_VIEW_STATUS;
		msg.sendToTarget();
	}

	@Override
	public void updateC46sWatchPosition(int position) {
		privatePosition = position;
	}

	@Override
	public void isPowerDevice(boolean isPower) {
		this.isPower = isPower;
	}
	
	/**
	 * Both strings must be decimal integers, because Integer.parseInt throws NumberFormatException
	 * otherwise. The redraw runs on the handler.
	 */
	@Override
	public void isPowerInfo(String powerPercent, String powerStatus) {
		this.powerValue = Integer.parseInt(powerPercent);
		this.powerStatus = Integer.parseInt(powerStatus);
		LogTools.saveLog("play_debug", "view is power info powerValue="+powerValue+", powerStatus="+powerStatus);
		mHandler.sendEmptyMessage(MHANDLER_UPDATE_POWER_VIEW_STATUS);
	}
	
	/**
	 * In bitmap mode both surfaces are blacked out and hidden. Clearing mHandler drops pending
	 * tip, resize and control messages, and the callback is detached so guarded paths stop
	 * reporting.
	 */
	@Override
	public void relase() {
		if (this.isOldT) {
			videoSurfaceView.setBackgroundColor(Color
					.parseColor("#000000"));
			mPanoramaView.setBackgroundColor(Color
					.parseColor("#000000"));
			videoSurfaceView.setVisibility(View.GONE);
			mPanoramaView.setVisibility(View.GONE);
		}

		mHandler.removeCallbacksAndMessages(null);
		setICameraPlayViewCallBack(null);
	}

	/**
	 * Two switches run in turn. The first handles navigation, guide, full screen, quality and zoom
	 * or focus at any time; the second handles media actions only while isLiving is true.
	 */
	@Override
	public void onClick(View v) {
		if (mViewCallBack != null) {
			LogTools.saveLog("play_debug", "view onClick isLiving="+isLiving+", v="+v);
		}
		switch (v.getId()) {
		case R.id.videoSurface:
			showVideoViewTips(!speedTv.isShown());
			break;
		case R.id.back_btn:
            mViewCallBack.backFinish();
			break;
		// guide view
		case R.id.guide_next_btn:
			// The guide's next button changes its image on the last queued button; a click with an
			// empty queue closes the guide and saves the preference as false so it never returns.
			if (guideList.size() > 0) {
				if (guideList.size() == 1) {
					guideNext.setImageResource(R.drawable.guide_hand_next_);
				}
				moveGuideHand(guideList.get(0));
			} else {
				guideView.setVisibility(View.GONE);
				MySharedPreferenceUtil.putBoolean(getContext(),
						"guide_hand_show", false);
			}
			break;
		// land
		case R.id.camera_full_screen_btn:
			// Enters full screen. It hides the tips, fills the parent with a -1 height (the value
			// of MATCH_PARENT), shows landView, repoints the fields to landView's copies and
			// schedules the tip auto-hide after 4 seconds.
			showVideoViewTips(false); //隐藏所有TIP
			isFullSecreen = true;
			mHandler.removeMessages(MHANDLER_ATUO_HIND_TIP);
			if (isFullSecreen) {
				Message msg = mHandler.obtainMessage();
				msg.what = MHANDLER_UPDATE_VIDEOSIZE;
				msg.arg1 = -1;
				msg.arg2 = -1;
				msg.sendToTarget();
			}
			mViewCallBack.changeFullSecreen(isFullSecreen);
			landView.setVisibility(View.VISIBLE);
			changeLandViewId(true);
			mHandler.sendEmptyMessageDelayed(MHANDLER_ATUO_HIND_TIP, 4000);
			break;
		// With isBackOrent set this ends the screen. Otherwise it leaves full screen, restores the
		// portrait height and moves the fields back to the portrait controls.
		case R.id.back_btn_land:
			if (isBackOrent) {
                mViewCallBack.backFinish();
			} else {
				isFullSecreen =false;
				// isFullSecreen is cleared first, so the replayed speak click takes the portrait
				// path. Without echo cancel that opens the speak dialog; with echo cancel it turns
				// talk off.
				if (takeSpeakBtn.isSelected()) {
					listenIcon
							.setBackgroundResource(R.drawable.cameraplay_listen_bg);
					mViewCallBack.takeSpeak(false, 0);
					onClick(takeSpeakBtn);
				}
				mViewCallBack.changeFullSecreen(isFullSecreen);
				if (this.isVrCameraView) { //VR模式下视频窗口高度为屏幕的一半
					Message msg = mHandler.obtainMessage();
					msg.what = MHANDLER_UPDATE_VIDEOSIZE;
					msg.arg2 =  screenHeight / 2;
					msg.sendToTarget();
				}else {
					// Restores the height the last frame produced in portrait, kept in
					// mVideoHeight2.
					Message msg = mHandler.obtainMessage();
					msg.what = MHANDLER_UPDATE_VIDEOSIZE;
					msg.arg1 = -1;
					msg.arg2 = mVideoHeight2;
					msg.sendToTarget();
				}
				landView.setVisibility(View.GONE);
				changeLandViewId(false);
				showVideoViewTips(true);
				mHandler.removeMessages(MHANDLER_ATUO_HIND_TIP);
				mHandler.sendEmptyMessageDelayed(MHANDLER_ATUO_HIND_TIP, 4000);
			}
			break;
		case R.id.cameraplay_quility_land_tv1:
		case R.id.cameraplay_quility_land_tv2:
			changeLandQuilityTv(v.getId());
			break;
		case R.id.cameraplay_quility_land_select:
			// Toggles both quality options based on tv1's current visibility. The second option is
			// shown only when the HeiTV select is off, or when Tools reports at least 2.8 total
			// memory on SDK 23 or later.
			boolean a = landView.findViewById(R.id.cameraplay_quility_land_tv1)
					.isShown();
			LogTools.saveLog("play_debug", "qulity land select a="+a);
			landView.findViewById(R.id.cameraplay_quility_land_tv1)
					.setVisibility(a ? View.INVISIBLE : View.VISIBLE);
			if (!isShowHeiTVSelect || (Tools.getPhoneTotalMemory() >= 2.8
					&& Integer.parseInt(Build.VERSION.SDK) >= 23)) {
				landView.findViewById(R.id.cameraplay_quility_land_tv2)
						.setVisibility(a ? View.INVISIBLE : View.VISIBLE);
			}
			break;
			// Each zoom or focus icon sends a start code with 1 at once, then the handler sends a
			// code with 0 after 500 ms. The pairs are 18/18, 17/17, 19/16 and 20/16.
			case R.id.zoom_icon:  {
				mViewCallBack.controlC34(18,1);
				Message msg = mHandler.obtainMessage();
				msg.what = MHANDLER_CLOSE_34CONTROL;
				msg.arg1 = 18;
				msg.arg2 = 0;
				mHandler.sendMessageDelayed(msg, 500);
				break;
			}
			case R.id.no_zoom_icon: {
				mViewCallBack.controlC34(17,1);
				Message msg = mHandler.obtainMessage();
				msg.what = MHANDLER_CLOSE_34CONTROL;
				msg.arg1 = 17;
				msg.arg2 = 0;
				mHandler.sendMessageDelayed(msg, 500);
				break;
			}
			case R.id.focus_icon: {
				mViewCallBack.controlC34(19,1);
				Message msg = mHandler.obtainMessage();
				msg.what = MHANDLER_CLOSE_34CONTROL;
				msg.arg1 = 16;
				msg.arg2 = 0;
				mHandler.sendMessageDelayed(msg, 500);
				break;
			}
			case R.id.no_focus_icon: {
				mViewCallBack.controlC34(20,1);
				Message msg = mHandler.obtainMessage();
				msg.what = MHANDLER_CLOSE_34CONTROL;
				msg.arg1 = 16;
				msg.arg2 = 0;
				mHandler.sendMessageDelayed(msg, 500);
				break;
			}
		default:
			break;
		}

		// Actions below need a live stream, so clicks before the first frame, or during a switch,
		// end here.
		if (!isLiving) {
			return;
		}
		switch (v.getId()) {
		case R.id.take_photo_btn:
		case R.id.take_photo_btn_2:
			// Bitmap mode hands over the last decoded frame. Otherwise the callback captures the
			// photo itself.
			if (isOldT ) {
                mViewCallBack.takePhoto(oldTbitmap);
			}
			else
			{
                mViewCallBack.takePhoto();
			}
			mHandler.sendEmptyMessage(MHANDLER_UPDATE_TAKEPIC_ANIMA);
			// Durations 0 and 1 are Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
			Toast toast = Toast.makeText(getContext(),
					getResources().getString(R.string.ptz_takepic_ok), 0);
			toast.show();
			Toast toastSave = Toast.makeText(getContext(), getResources()
					.getString(R.string.success_save_to_sd), 1);
			toastSave.show();
			break;
		case R.id.take_video_btn:
		case R.id.take_video_btn_2:
			// Toggles recording and mirrors the state onto the alternate video button, so both
			// rows agree. The callback is told after the UI changes.
			takeVideoBtn.setSelected(!takeVideoBtn.isSelected());
			findViewById(R.id.take_video_btn_2).setSelected(
					takeVideoBtn.isSelected());
			if (takeVideoBtn.isSelected()) {
				// 开始录像
				recordTimeView.setVisibility(View.VISIBLE);
				// Setting the base to elapsedRealtime makes the timer start from 00:00.
				recordTimer.setBase(SystemClock.elapsedRealtime());
				recordTimer.start();
				Toast toast2 = Toast.makeText(getContext(),
						getResources().getString(R.string.ptz_takevideo_begin),
						1);
				toast2.show();
			} else {
				// 结束录像
				recordTimer.stop();
				recordTimeView.setVisibility(View.GONE);
				Toast toast2 = Toast.makeText(getContext(),
						getResources().getString(R.string.ptz_takevideo_end)
								+ getResources()
										.getString(R.string.susave_video_to_sd),
						1);
				toast2.show();
			}
			mViewCallBack.takeVideo(takeVideoBtn.isSelected());
			break;
		case R.id.take_speak_btn:
			// Echo cancel gives full duplex: turning talk on forces listen on and locks both
			// listen buttons, and turning it off unlocks them.
			if (cancelEcho) {
				takeSpeakBtn.setSelected(!takeSpeakBtn.isSelected());
				if (takeSpeakBtn.isSelected()) {
					// Saving the listen state lets talk-off restore it: listen that was on keeps
					// playing, and listen that talk forced on is stopped.
					cancelEchoSaveListen = takeListenBtn.isSelected();
					if (!takeListenBtn.isSelected()) {
						takeListenBtn.setSelected(true);
						mViewCallBack.takeListen(true);
					}else {
						listenIcon.setVisibility(View.VISIBLE);
					}
					landView.findViewById(R.id.take_listen_btn)
							.setClickable(false);
					takeListenBtn.setClickable(false);
					listenIcon
							.setBackgroundResource(R.drawable.double_speak);
					listenIcon.setVisibility(View.VISIBLE);
				}
				else {
					listenIcon
							.setBackgroundResource(R.drawable.cameraplay_listen_bg);
					takeListenBtn.setClickable(true);
					landView.findViewById(R.id.take_listen_btn)
							.setClickable(true);
					if (!cancelEchoSaveListen) {
						listenIcon.setVisibility(View.GONE);
						takeListenBtn.setSelected(false);
						mViewCallBack.takeListen(false);
					}else {
						((AnimationDrawable) listenIcon.getBackground())
								.start();
					}
				}
				mViewCallBack.takeSpeak(takeSpeakBtn.isSelected(), 1);
			} else {// 非回音抑制模式
				// Full screen without echo cancel toggles push-to-talk in place. The break skips
				// the log line below.
				if (isFullSecreen) {
					takeSpeakBtn.setSelected(!takeSpeakBtn.isSelected());
					if (takeSpeakBtn.isSelected()) {
						if (takeListenBtn.isSelected()) {
							takeListenBtn.setSelected(false);
						}
						startSpeakTouch();
						listenIcon.setVisibility(View.VISIBLE);
					} else {
						stopSpeakTouch();
						listenIcon.setVisibility(View.GONE);
					}
					break;
				} else {
					// Portrait without echo cancel opens the speak dialog. The dialog is created
					// once and reused.
					if (mTakeSpeakDialog == null) {
						mTakeSpeakDialog = new TakeSpeakDialog(getContext(),
								this);
					}
					// Keeps the dialog in the middle third of heightSpeakDialog and snaps anything
					// outside it to the centre. With a height of 1920 the bounds are 640 and 1280:
					// 900 stays, while 300 or 1500 become 960.
					dialogMaginTop =  (dialogMaginTop < (heightSpeakDialog / 3))? heightSpeakDialog / 2: ((dialogMaginTop >(heightSpeakDialog /3 * 2)) ? heightSpeakDialog / 2: dialogMaginTop);
					mTakeSpeakDialog.showAtLocation(dialogMaginTop, this,Gravity.CENTER, 0, 0);
					takeSpeakBtn.setSelected(true);
					// The dialog session starts with listening on, so the user hears the camera
					// between presses.
					if (!takeListenBtn.isSelected()) {
						mViewCallBack.takeListen(true);
						listenIcon.setVisibility(View.VISIBLE);
						((AnimationDrawable) listenIcon.getBackground()).start();
					}
				}
			}
			LogTools.saveLog("play_debug",
					"onclick speak end status=" + takeSpeakBtn.isSelected());
			break;
		case R.id.take_listen_btn:
			LogTools.saveLog("play_debug",
					"onclick listen start status=" + takeListenBtn.isSelected());
			// Turning listen on ends any talk with mode 0. Turning it off forgets the duplex saved
			// state and rewinds the icon animation to its first frame.
			takeListenBtn.setSelected(!takeListenBtn.isSelected());
			if (takeListenBtn.isSelected()) {
				if (takeSpeakBtn.isSelected()) {
					listenIcon
							.setBackgroundResource(R.drawable.cameraplay_listen_bg);
					takeSpeakBtn.setSelected(false);
					mViewCallBack.takeSpeak(false, 0);
				}
				listenIcon.setVisibility(View.VISIBLE);
				((AnimationDrawable) listenIcon.getBackground()).start();
			} else {
				cancelEchoSaveListen = false;
				listenIcon.setVisibility(View.GONE);
				((AnimationDrawable) listenIcon.getBackground()).stop();
				((AnimationDrawable) listenIcon.getBackground())
						.selectDrawable(0);
			}
			mViewCallBack.takeListen(takeListenBtn.isSelected());
			break;
		case R.id.take_pan_btn:
			if (isFullSecreen) {
				showVideoViewTips(false);
			}
			// The dialog is created on the first pan click in either mode. mViewCallBack must also
			// implement TakePanViewCallBack, or the cast throws ClassCastException.
			if (mTakePanDialog == null) {
				mTakePanDialog = new TakePanDialog(getContext(),
						(TakePanViewCallBack) mViewCallBack);
			}
			// Portrait swaps the control row for the inline pan view, which cancelPanView later
			// reverses. Full screen uses the dialog over the video.
			if (!isFullSecreen) {
				mControlScrollLayout.setVisibility(View.GONE);
				mTakePanView.show(isC64sView,privatePosition,isShowPrivacy);
				this.mTakePanView.setmTakePanDialogCallBackCallBackCallBack((TakePanViewCallBack) mViewCallBack);
			}else {
				mTakePanDialog.showAtLocation(isC64sView,this, privatePosition,isShowPrivacy);
			}

			break;
		case R.id.take_light_btn:
			// Light and siren toggle their own state and send it. setLightState and setSirenState
			// only mirror device state without sending.
			takeLightBtn.setSelected(!takeLightBtn.isSelected());
			mViewCallBack.takeLight(takeLightBtn.isSelected());
			break;
		case R.id.take_siren_btn:
			takeSirenBtn.setSelected(!takeSirenBtn.isSelected());
			mViewCallBack.takeSiren(takeSirenBtn.isSelected());
			break;
			case R.id.camera_pictures_btn:
				// Inside view type 4 with a single pane chosen, the toggle switches between
				// position -1 (all four panes) and 0. Otherwise it switches the view type between
				// 4 and 0.
				this.picturesBtn.setSelected(!picturesBtn.isSelected() );
				if (mFisheyeC61SRenderer.getDrawViewType() == 4 && mFisheyeC61SRenderer.GetDrawPosition() != -1 ) {
					mFisheyeC61SRenderer.SetDrawPosition(picturesBtn.isSelected()? -1:0);
				}else {
					mFisheyeC61SRenderer.SetDrawViewType(picturesBtn.isSelected()? 4:0 );
				}
				break;
			case R.id.camera_cruise_btn:
				// Cruise runs on whichever fisheye renderer is active: panorama when not a picture
				// camera, the picture renderer otherwise.
				cruiseBtn.setSelected(!cruiseBtn.isSelected());
				if (!this.isPictureCameraView ) {
					if (cruiseBtn.isSelected() ) {
						// When get180Open is non-zero, a double click is simulated on the panorama
						// surface before cruising starts.
						if (mFisheyeRenderer.get180Open() != 0) {
							mPanoramaView.doubleClick();
						}
						mFisheyeRenderer.StartCruise();
					}else {
						mFisheyeRenderer.StopCruise();
					}
				}else {
					if (cruiseBtn.isSelected() ) {
						// The picture renderer is put into expand view before cruising, if it is
						// not there already.
						if (!mFisheyeC61SRenderer.IsExpandView()) {
							mFisheyeC61SRenderer.setExpandView(true);
						}
						mFisheyeC61SRenderer.StartCruise();
					}else {
						mFisheyeC61SRenderer.StopCruise();
					}
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Runs at most once, guarded by quilityInit, and only in DB1 mode. It makes qvga the selected
	 * quality by swapping label texts, then saves code 1.
	 */
	private void changeLandQuilityTvInit() {
		if (!quilityInit) {
			quilityInit = true;
			if (isDB1vView) {

				TextView landQulity = (TextView) landView
						.findViewById(R.id.cameraplay_quility_land_select);
				String select_TV = landQulity.getText().toString();
				LogTools.saveLog("play_debug", "changeLandQuilityTvInit select_TV="+select_TV);
				if (select_TV.equals(getResources().getString(
						R.string.qvga))) {
					LogTools.saveLog("play_debug", "changeLandQuilityTvInit mVideoQulityHeight="+mVideoQulityHeight);
					// When qvga is already selected, it is saved only when the frame height is
					// below 720.
					if (this.mVideoQulityHeight < 720) {
						if (mViewCallBack != null) {
						mViewCallBack.saveQulity(1);
						}
					}
				} else {
					landQulity = (TextView) landView
							.findViewById(R.id.cameraplay_quility_land_tv2);
					String select2 = landQulity.getText().toString();
					LogTools.saveLog("play_debug", "changeLandQuilityTvInit select2="+select2);
					if (select2.equals(getResources()
							.getString(R.string.qvga))) {
						landQulity.setText(select_TV);
						landQulity =(TextView) landView
								.findViewById(R.id.cameraplay_quility_land_select);
						landQulity.setText(select2);
						if (mViewCallBack != null) {
							mViewCallBack.saveQulity(1);
						}
					} else {
						landQulity = (TextView) landView
								.findViewById(R.id.cameraplay_quility_land_tv1);
						String select1 = landQulity.getText().toString();
						LogTools.saveLog("play_debug", "changeLandQuilityTvInit select1="+select1);
						landQulity.setText(select_TV);
						landQulity =(TextView) landView
								.findViewById(R.id.cameraplay_quility_land_select);
						landQulity.setText(select1);
						if (mViewCallBack != null) {
							mViewCallBack.saveQulity(1);
						}
					}
				}
			}
		}
	}

	/**
	 * Set by the first changeLandQuilityTvInit call so the swap happens only once.
	 */
	private boolean quilityInit = false;

	/**
	 * Swaps the clicked option's text with the selected label, so the list always holds the two
	 * other choices.
	 */
	private void changeLandQuilityTv(int id) {
		TextView landQulity = (TextView) landView.findViewById(id);
		String select_S = landQulity.getText().toString();
		landQulity = (TextView) landView
				.findViewById(R.id.cameraplay_quility_land_select);
		String select_S_ = landQulity.getText().toString();

		landQulity.setText(select_S);
		landQulity = (TextView) landView.findViewById(id);
		landQulity.setText(select_S_);
		if (mViewCallBack != null) {
			// The new selection maps qvga to 1, lvga to 4 and anything else to 2, and the
			// resolution label is then refreshed.
			if (select_S.equals(getResources().getString(R.string.qvga))) {
                mViewCallBack.saveQulity(1);
			} else if (select_S.equals(getResources().getString(
					R.string.lvga))) {
                mViewCallBack.saveQulity(4);
			} else {
				mViewCallBack.saveQulity(2);
			}
		}
		mHandler.sendEmptyMessage(MHANDLER_UPDATE_QULITY_TIP);
	}

	/**
	 * Moves the shared fields between the full-screen and portrait widgets. It copies the name,
	 * speed, quality text and every toggle's state first, repoints the fields, then re-applies the
	 * state so nothing is lost in the switch.
	 */
	protected void changeLandViewId(boolean f) {
		String name = titleTv.getText().toString();
		String speed = speedTv.getText().toString();
		String qulity = qulityTV.getText().toString();

		boolean isSelectLight = takeLightBtn.isSelected();
		boolean isSelectSiren = takeSirenBtn.isSelected();
		boolean isPicture = picturesBtn.isSelected();
		boolean iscuise = cruiseBtn.isSelected();
		boolean isSelectListen = takeListenBtn.isSelected();
		boolean isSelectVideo = takeVideoBtn.isSelected();
		boolean isSelectSpeak = takeSpeakBtn.isSelected();
		LogTools.saveLog("play_debug", "changeLandViewId update island="+f+", isSelectListen="+isSelectListen+", isSelectSpeak="+isSelectSpeak+", qulityTV="+qulity);
		// true means full screen: the top bar is hidden and every field points at landView's copy.
		if (f) {
			topView.setVisibility(View.GONE);
			titleTv = (TextView) landView.findViewById(R.id.camera_name_land);
			titleTv.setText(name);
			speedTv = (TextView) landView.findViewById(R.id.camera_speed_land);
			speedTv.setText(speed);
			//power
			power_layout = (RelativeLayout) landView.findViewById(R.id.power_layout_land);
			camera_power = (TextView) landView.findViewById(R.id.camera_power_land);
			camera_power_in = (ImageView) landView.findViewById(R.id.camera_power_in_land);
			qulityTV =(TextView) landView.findViewById(R.id.camera_qulity_land);
			qulityTV.setText(qulity);
			takePhotoBtn = (Button) landView.findViewById(R.id.take_photo_btn);
			takeVideoBtn = (Button) landView.findViewById(R.id.take_video_btn);
			takeListenBtn = (Button) landView.findViewById(R.id.take_listen_btn);
			takeSpeakBtn = (Button) landView.findViewById(R.id.take_speak_btn);
			takePanBnt = (Button) landView.findViewById(R.id.take_pan_btn);
			cruiseBtn = (Button) landView.findViewById(R.id.camera_cruise_btn);
			// In full screen, cruise shows only for VR and pictures only for picture cameras.
			if (this.isVrCameraView) {
				cruiseBtn.setVisibility(View.VISIBLE);
			} else {
				cruiseBtn.setVisibility(View.GONE);
			}
			picturesBtn = (Button) landView.findViewById(R.id.camera_pictures_btn);
			picturesBtn.setVisibility(this.isPictureCameraView ? View.VISIBLE : View.GONE);
			// Posting a layout update makes the landView buttons follow the camera type's
			// visibility rules.
			mHandler.sendEmptyMessage(MHANDLER_UPDATE_54CAMELAYOUT);
			picturesBtn = (Button) landView.findViewById(R.id.camera_pictures_btn);
			takeLightBtn = (Button) landView.findViewById(R.id.take_light_btn);
			takeSirenBtn = (Button) landView.findViewById(R.id.take_siren_btn);
		} else {
			topView.setVisibility(View.VISIBLE);
			titleTv = (TextView) findViewById(R.id.title_tv);
			speedTv = (TextView) findViewById(R.id.camera_speed);
			//power
			power_layout = (RelativeLayout) findViewById(R.id.power_layout);
			camera_power = (TextView) findViewById(R.id.camera_power);
			camera_power_in = (ImageView) findViewById(R.id.camera_power_in);
			speedTv.setText(speed);
			qulityTV = (TextView) findViewById(R.id.camera_qulity);
			qulityTV.setText(qulity);
			takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
			// The portrait video, listen and speak fields are set by isDB1View, so they point at
			// the DB1 panel or the main row as the mode requires.
			if (isDB1vView) {
				isDB1View( true);
			} else {
				isDB1View(false);
			}
			takePanBnt = (Button) findViewById(R.id.take_pan_btn);
			cruiseBtn = (Button) findViewById(R.id.camera_cruise_btn);
			picturesBtn = (Button) findViewById(R.id.camera_pictures_btn);
			takeLightBtn  = (Button) findViewById(R.id.take_light_btn);
			takeSirenBtn = (Button) findViewById(R.id.take_siren_btn);
		}
		// Applied to the newly pointed buttons, so a recording, talk or listen in progress keeps
		// its highlighted state.
		takeVideoBtn.setSelected(isSelectVideo);
		takeSpeakBtn.setSelected(isSelectSpeak);
		takeListenBtn.setSelected(isSelectListen);
		picturesBtn.setSelected(isPicture);
		takeLightBtn.setSelected(isSelectLight);
		takeSirenBtn.setSelected(isSelectSiren);
		cruiseBtn.setSelected(iscuise);
		// The power and quality labels are redrawn so the new widgets show current values.
		mHandler.sendEmptyMessage(MHANDLER_UPDATE_POWER_VIEW_STATUS);
		mHandler.sendEmptyMessage(MHANDLER_UPDATE_QULITY_TIP);
	}

	/**
	 * Created along with the view, so it runs on the looper of the thread that built the view.
	 * Every delayed tip, size, dialog and status update lands here.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MHANDLER_UPDATE_OLCCAMERA_VIEW:
				videoSurfaceView.setBackgroundDrawable((Drawable)msg.obj);
				break;
			case MHANDLER_UPDATE_VIDEOSIZE:
				// On the first resize, while the speak margin is still below 100, it is set to the
				// bottom edge of the video area.
				if (dialogMaginTop < 100) {
					dialogMaginTop = videoView.getHeight() + topView.getBottom();
				}
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoView
						.getLayoutParams();
				// arg2 becomes the height: -1 fills the parent in full screen, and other values
				// are pixels. mVideoHeight follows it.
				layoutParams.height = msg.arg2;
				mVideoHeight = msg.arg2;
				videoView.setLayoutParams(layoutParams);
				// Clearing the background drops any bitmap-mode frame before the surface is shown
				// at its new size.
				videoSurfaceView.setBackgroundDrawable(null);
				mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
				break;
			case MHANDLER_UPDATE_CONTROL_SCOLLVIEW:
				mControlScrollLayout.smoothScrollTo(0, 0);
				break;
			case MHANDLER_CLOSE_34CONTROL:
				mViewCallBack.controlC34(msg.arg1,msg.arg2);
				break;
			// The first time, it hides the loading screen, marks the stream live, records the
			// index for password cancel, restores listen and starts the guide. Every time, it then
			// picks the surface for the camera type.
			case MHANDLER_MISS_LOADINGVIEW:
				if(loadingView.isShown())
				{
					loadingAnimation.stop();
					loadingView.setVisibility(View.GONE);
					cameraStutaTV.setVisibility(View.GONE);
					isLiving = true;
					oldSelectIndex = selectIndex;
					mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
					initGuideView();
				}
				// VR picture cameras use the picture surface with cruise off, other VR cameras use
				// the panorama with cruise on, and the rest use the plain surface.
				if (isVrCameraView) {
					if (isPictureCameraView) {
						if (!myPictureCameraSurface.isShown()) {//图片
							mPanoramaView.setVisibility(View.GONE);
							videoSurfaceView.setVisibility(View.GONE);
							myPictureCameraSurface.setVisibility(View.VISIBLE);
							// The cruise and pictures buttons are shown only while the portrait
							// tips are visible, which the full-screen button's visibility signals.
							if (fullscreenBtn.isShown()) {
								cruiseBtn.setVisibility(View.VISIBLE);
								picturesBtn.setVisibility(View.VISIBLE);
							}
						}
						cruiseBtn.setSelected(false);
					}
					else {
						if (!mPanoramaView.isShown()) {
							mPanoramaView.setVisibility(View.VISIBLE);
							videoSurfaceView.setVisibility(View.GONE);
							myPictureCameraSurface.setVisibility(View.GONE);
							if (fullscreenBtn.isShown()) {
								cruiseBtn.setVisibility(View.VISIBLE);
								picturesBtn.setVisibility(View.GONE);
							}
						}
						cruiseBtn.setSelected(true);
					}
				}
				else {
					if (!videoSurfaceView.isShown()) {//普通
						videoSurfaceView.setVisibility(View.VISIBLE);
						mPanoramaView.setVisibility(View.GONE);
						myPictureCameraSurface.setVisibility(View.GONE);
						cruiseBtn.setVisibility(View.GONE);
						picturesBtn.setVisibility(View.GONE);
					}
				}
				break;
			case MHANDLER_UPDATE_VIEW_STATUS:
				LogTools.saveLog("play_debug", "view mHandler MHANDLER_UPDATE_VIEW_STATUS");
				// Restarts audio after a connect or switch when listen is still selected, for
				// example after setStutaView(1).
				if (takeListenBtn.isShown() && takeListenBtn.isSelected()) {
					listenIcon.setVisibility(View.VISIBLE);
					((AnimationDrawable)listenIcon.getBackground()).start();
					mViewCallBack.takeListen(true);
				}
				break;
			case MHANDLER_UPDATE_CAMERA_STATUS:
				if (msg.arg1 == 20) {
					cameraStutaTV.setVisibility(View.VISIBLE);
					cameraStutaTV.setText(getResources().getString(R.string.overwatch));
				}
				break;
			case MHANDLER_UPDATE_CAMERANAME:
				titleTv.setText((String) msg.obj);
				break;
			case MHANDLER_UPDATE_PWDDIALOG:
				showWrongPwdDialog((Boolean) msg.obj);
				break;
				case MHANDLER_UPDATE_PANDIALOG:
					if (mTakePanDialog != null && mTakePanDialog.isShowing()) {
						mTakePanDialog.notifyDataSetChanged();
					}
					if (mTakePanView != null && mTakePanView.isShown()) {
						mTakePanView.notifyDataSetChanged();
					}
				break;
			case MHANDLER_UPDATE_CAMERASPEED:
				// Updates are dropped while the tips are hidden, so the speed refreshes on the
				// next report after they reappear.
				if (speedTv.isShown()) {
					speedTv.setText((String) msg.obj + "KB/s");
				}
				break;
			case MHANDLER_UPDATE_BABYVIEW:
				boolean isBa = (Boolean) msg.obj;
				environmentView
						.setBackgroundResource(R.color.black);
				environmentView
						.setVisibility(isBa ? View.VISIBLE : View.GONE);
				break;
			case MHANDLER_UPDATE_PRIVACY_VIEW_STATUS:
				// The cover's visibility is stored in isShowPrivacy, which the pan view and pan
				// dialog receive when opened.
				isShowPrivacy = (Boolean)msg.obj;
				privacyView.setVisibility(isShowPrivacy ? View.VISIBLE : View.GONE);
				privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
				break;
			case MHANDLER_UPDATE_PRIVACY_VIEW:
				if (!isC64sView) {
					privacyView.setVisibility(View.GONE);
				}
				break;
			case MHANDLER_UPDATE_POWER_VIEW_STATUS:
				// Draws only for power devices with a level of 0 to 100. Otherwise the layout
				// keeps its current visibility.
				if (isPower) {
					LogTools.saveLog("play_debug", "power view update ："+"isPower="+isPower+", powerValue="+powerValue+", powerStatus="+powerStatus);
					if (powerValue >= 0 && powerValue <= 100 ) {
						power_layout.setVisibility(View.VISIBLE);
						// Charge status 1 shows the charging mark and uses the charging icons. The
						// band picks the index; for example, 55 falls in 41–60 and takes index 2.
						if (powerStatus == 1) {
							camera_power_in.setVisibility(View.VISIBLE);
							if (powerValue >= 0 && powerValue <= 20) {
								Drawable dra = getResources().getDrawable(powerIcon[0]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}else if (powerValue >= 21 && powerValue <= 40) {
								Drawable dra = getResources().getDrawable(powerIcon[1]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}else if (powerValue >= 41 && powerValue <= 60) {
								Drawable dra = getResources().getDrawable(powerIcon[2]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}else if (powerValue >= 61 && powerValue <= 80) {
								Drawable dra = getResources().getDrawable(powerIcon[3]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}else if (powerValue >= 81 && powerValue <= 100) {
								Drawable dra = getResources().getDrawable(powerIcon[4]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}
						}else {
							camera_power_in.setVisibility(View.GONE);
							if (powerValue >= 0 && powerValue <= 20) {
								Drawable dra = getResources().getDrawable(powerIconNo[0]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}else if (powerValue >= 21 && powerValue <= 40) {
								Drawable dra = getResources().getDrawable(powerIconNo[1]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}else if (powerValue >= 41 && powerValue <= 60) {
								Drawable dra = getResources().getDrawable(powerIconNo[2]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}else if (powerValue >= 61 && powerValue <= 80) {
								Drawable dra = getResources().getDrawable(powerIconNo[3]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}else if (powerValue >= 81 && powerValue <= 100) {
								Drawable dra = getResources().getDrawable(powerIconNo[4]);
								camera_power.setCompoundDrawablesWithIntrinsicBounds(dra, null, null, null);
							}
						}
					}
				}
				break;
			// The label needs a frame height of at least 1080 and the tips on screen: speedTv in
			// portrait, the landscape back button in full screen.
			case MHANDLER_UPDATE_QULITY_TIP:
				boolean showBack;
				if (!isFullSecreen) {
					showBack = speedTv.isShown();
				}
				else {
					showBack = landView.findViewById(R.id.back_btn_land).isShown();
				}
				LogTools.saveLog("play_debug", "mHandler MHANDLER_UPDATE_QULITY_TIP mVideoQulityHeight="+mVideoQulityHeight);
				// The text is set only for tall frames, for example "1920x1080P". Lower
				// resolutions keep the old text while hidden.
				if (mVideoQulityHeight >= 1080 && showBack) {
					qulityTV.setVisibility(View.VISIBLE);
				}
				else {
					qulityTV.setVisibility(View.INVISIBLE);
				}
				LogTools.saveLog("play_debug", "mHandler MHANDLER_UPDATE_QULITY_TIP display="+mVideoQulity+"x"+mVideoQulityHeight+"P");
				if (mVideoQulityHeight >= 1080) {
					qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight
							+ "P");
				}
				break;
			case MHANDLER_ATUO_HIND_TIP:
				showVideoViewTips(false);
				// hide buttons,title ...
				break;
			case MHANDLER_UPDATE_ENVIROMENT_TIP:
				// The battery value must be an integer string, since Integer.valueOf parses it to
				// choose the icon.
				HashMap<Integer, Object> map = (HashMap<Integer, Object>) msg.obj;
				temperatureTv.setText(map.get(1) + "°C");
				humidityTv.setText((String) map.get(2));
				electriTv.setText((String) map.get(3));
				setBabyIcon(Integer.valueOf((String) map.get(3)), (Integer)map.get(4));
				break;
			case MHANDLER_CLOSE_34CONTROL_VIEW:
				// There is no break here, so it falls into default, which only breaks.
				View view = landView.findViewById(R.id.c34_control);
				view.setVisibility(isC34CameraView ? View.VISIBLE : View.GONE);
			default:
				break;
			case MHANDLER_UPDATE_54CAMELAYOUT:
                // Light and siren are hidden first, and only types 6 and 7 bring them back. Type 2
                // shows the alternate row only; 5 shows speak and listen, plus pan when not VR; 6
                // shows listen, light and siren; 7 shows speak, listen, light and siren; others
                // show speak and listen.
                takeLightBtn.setVisibility(View.GONE);
                takeSirenBtn.setVisibility(View.GONE);
				if (is54CameraView == 2) {
					takePanBnt.setVisibility(View.GONE);
					takeSpeakBtn.setVisibility(View.GONE);
					takeListenBtn.setVisibility(View.GONE);
					findViewById(R.id.control_hscrollview_2).setVisibility(
							View.VISIBLE);
					guideView.setVisibility(View.GONE);
				}
				else if(is54CameraView == 5){
					findViewById(R.id.control_hscrollview_2).setVisibility(View.GONE);
					if (isVrCameraView) {
						takePanBnt.setVisibility(View.GONE);
					}
					else {
						takePanBnt.setVisibility(View.VISIBLE);
					}
					takeSpeakBtn.setVisibility(View.VISIBLE);
					takeListenBtn.setVisibility(View.VISIBLE);
				}
				else if(is54CameraView == 6)
				{
					findViewById(R.id.control_hscrollview_2).setVisibility(View.GONE);
					takePanBnt.setVisibility(View.GONE);
					takeSpeakBtn.setVisibility(View.GONE);
					takeListenBtn.setVisibility(View.VISIBLE);
					takeSirenBtn.setVisibility(View.VISIBLE);
					takeLightBtn.setVisibility(View.VISIBLE);
				}
				else if(is54CameraView == 7)
				{
					findViewById(R.id.control_hscrollview_2).setVisibility(View.GONE);
					takePanBnt.setVisibility(View.GONE);
					takeSpeakBtn.setVisibility(View.VISIBLE);
					takeListenBtn.setVisibility(View.VISIBLE);
					takeLightBtn.setVisibility(View.VISIBLE);
					takeSirenBtn.setVisibility(View.VISIBLE);
				}
				else {
					findViewById(R.id.control_hscrollview_2).setVisibility(
							View.GONE);
					takeSpeakBtn.setVisibility(View.VISIBLE);
					takeListenBtn.setVisibility(View.VISIBLE);
					takePanBnt.setVisibility(View.GONE);
				}
				break;
			case MHANDLER_UPDATE_TAKEPIC_ANIMA:
				takePicAnimation.setVisibility(View.VISIBLE);
				// The flash goes from 0 to 0.5 alpha once over 500 ms. Its listener hides the
				// overlay at the end, and the single instance is reused for every photo.
				if (flashAnimation == null) {
					flashAnimation = new AlphaAnimation(0.0f, 0.5f);
					flashAnimation
							.setAnimationListener(new animationLinstenr(
									takePicAnimation));
					flashAnimation.setDuration(500);
					flashAnimation.setRepeatCount(0);
				}
				takePicAnimation.startAnimation(flashAnimation);
				break;
			case MHANDLER_CREATE_PWDDIALOG:
				// Runs once after attach: the button row is stretched to the view's width, and the
				// password dialog is built early.
				findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
				createPedDialog();
				break;
			case MHANDLER_UPDATE_QUILITY_TV:
				int selectInt = msg.arg1;
				// The first label is the chosen quality and the other two are the remaining
				// choices, in the order the land option views show them.
				if (selectInt == 1) {
					selectQTV.setText(getResources()
							.getString(R.string.qvga));
					selectQTv1.setText(getResources()
							.getString(R.string.lvga));
					selectQTv2.setText(getResources()
							.getString(R.string.vga));
				} else if (selectInt == 4) {
					selectQTV.setText(getResources()
							.getString(R.string.lvga));
					selectQTv1.setText(getResources()
							.getString(R.string.qvga));
					selectQTv2.setText(getResources()
							.getString(R.string.vga));
				} else {
					selectQTV.setText(getResources().getString(
							R.string.vga));
					selectQTv1.setText(getResources().getString(
							R.string.lvga));
					selectQTv2.setText(getResources().getString(
							R.string.qvga));
				}
			}
		}
	};

	/**
	 * Shows or hides the overlay for the current mode. In portrait it toggles speed, quality,
	 * full-screen and VR buttons; in full screen it toggles the land bars and the status bar.
	 */
	private void showVideoViewTips(boolean f) {
		LogTools.saveLog("play_debug", "showVideoViewTips f="+f+", isFullSecreen="+isFullSecreen+", mVideoQulityHeight="+mVideoQulityHeight);
		if (!isFullSecreen) {// 竖屏
			if (f) {
				speedTv.setVisibility(View.VISIBLE);
				fullscreenBtn.setVisibility(View.VISIBLE);
				if (mVideoQulityHeight >= 1080) {
					qulityTV.setVisibility(View.VISIBLE);
				}
				else {
					qulityTV.setVisibility(View.INVISIBLE);
				}
				cruiseBtn.setVisibility(isVrCameraView ? View.VISIBLE : View.GONE);
				picturesBtn.setVisibility(this.isPictureCameraView ? View.VISIBLE : View.GONE);
				if (nameTv != null) {
					nameTv.setVisibility(View.VISIBLE);
				}
				shadowTop.setVisibility(View.VISIBLE);
				shadowBottom.setVisibility(View.VISIBLE);
			} else {
				speedTv.setVisibility(View.GONE);
				qulityTV.setVisibility(View.GONE);
				cruiseBtn.setVisibility(View.GONE);
				picturesBtn.setVisibility(View.GONE);
				fullscreenBtn.setVisibility(View.GONE);
				if (nameTv != null) {
					nameTv.setVisibility(View.GONE);
				}
				shadowTop.setVisibility(View.GONE);
				shadowBottom.setVisibility(View.GONE);
			}
		} else {
			if (f) {
				landView.findViewById(R.id.cameraplay_land_top_layout)
						.setVisibility(View.VISIBLE);
				landView.findViewById(R.id.camera_qulity_land_layout)
						.setVisibility(View.VISIBLE);
				landView.findViewById(R.id.cameraplay_control_land_layout)
						.setVisibility(View.VISIBLE);
				landView.findViewById(R.id.cameraplay_land_bg_top)
						.setVisibility(View.VISIBLE);
				landView.findViewById(R.id.cameraplay_land_bg_bottom)
						.setVisibility(View.VISIBLE);
				// Showing the bars hides the zoom and focus panel, and hiding the bars brings it
				// back for C34 cameras.
				landView.findViewById(R.id.c34_control).setVisibility(View.GONE);
				// View.VISIBLE is 0, which clears the system UI flags and shows the status bar
				// again.
				setSystemUiVisibility(View.VISIBLE);
			} else {
				landView.findViewById(R.id.cameraplay_land_top_layout)
						.setVisibility(View.GONE);
				landView.findViewById(R.id.camera_qulity_land_layout)
						.setVisibility(View.GONE);
				landView.findViewById(R.id.cameraplay_control_land_layout)
						.setVisibility(View.GONE);
				landView.findViewById(R.id.cameraplay_land_bg_top)
						.setVisibility(View.GONE);
				landView.findViewById(R.id.cameraplay_land_bg_bottom)
						.setVisibility(View.GONE);
				if (isC34CameraView) {
					landView.findViewById(R.id.c34_control).setVisibility(
							View.VISIBLE);
				}
				// View.INVISIBLE equals 4, the value of SYSTEM_UI_FLAG_FULLSCREEN, so this hides
				// the status bar.
				setSystemUiVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Points the four shared media fields at the DB1 panel's copies, so clicks and state changes
	 * act on that panel.
	 */
	protected void findDB1ViewId() {
		takePhotoBtn = (Button) db1ControlView.findViewById(R.id.take_photo_btn);
		takeVideoBtn = (Button) db1ControlView.findViewById(R.id.take_video_btn);
		takeListenBtn = (Button) db1ControlView.findViewById(R.id.take_listen_btn);
		takeSpeakBtn = (Button) db1ControlView.findViewById(R.id.take_speak_btn);
	}

	// 结束说话
	@Override
	public void speakDialogcancel() {
		// Called when the speak dialog closes. In portrait it falls back to listening if listen is
		// selected; otherwise it stops listening and resets the icon to its first frame.
		LogTools.saveLog("play_debug", "view speakDialogcancel");
		takeSpeakBtn.setSelected(false);
		if (!isFullSecreen && takeListenBtn.isSelected()) {
			mViewCallBack.takeListen(true);
			listenIcon
					.setBackgroundResource(R.drawable.cameraplay_listen_bg);
		} else {
			mViewCallBack.takeListen(false);
			listenIcon.setVisibility(View.GONE);
			((AnimationDrawable) listenIcon.getBackground()).stop();
			((AnimationDrawable) listenIcon.getBackground()).selectDrawable(0);
		}
	}

	/**
	 * Stops the current icon animation before swapping the background, since only the old drawable
	 * can be stopped. Listening is switched off before talk starts in mode 0.
	 */
	@Override
	public void startSpeakTouch() {
		((AnimationDrawable) listenIcon.getBackground()).stop();
		listenIcon.setBackgroundResource(R.drawable.cameraplay_speak_bg);
		((AnimationDrawable) listenIcon.getBackground()).start();
		if (mViewCallBack != null) {
			mViewCallBack.takeListen(false);
			mViewCallBack.takeSpeak(true, 0);
		}
	}

	/**
	 * Switches the icon back to the listen animation. Listening resumes only in portrait, so in
	 * full screen talk-off leaves audio off.
	 */
	@Override
	public void stopSpeakTouch() {
		((AnimationDrawable) listenIcon.getBackground()).stop();
		listenIcon
				.setBackgroundResource(R.drawable.cameraplay_listen_bg);
		((AnimationDrawable) listenIcon.getBackground()).start();
		if (mViewCallBack != null) {
			mViewCallBack.takeSpeak(false, 0);
			if (!isFullSecreen) {
				mViewCallBack.takeListen(true);
			}
		}
	}

	/**
	 * Switches to the camera at position. A repeat pick only toasts; a running recording blocks
	 * the switch; otherwise listen is stopped first, and the loading state and callback follow.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (selectIndex == position) {
			// 选择的摄像机和当前播放的摄像机相同
			Toast t = Toast.makeText(getContext(),
					getResources().getString(R.string.camera_playing), 0);
			t.show();
		} else {
			if (takeListenBtn.isSelected()) {
				onClick(takeListenBtn);
			}
			if (takeVideoBtn.isSelected()) {
				Toast t = Toast.makeText(getContext(),
						getResources().getString(R.string.smartlife_isrunning)
								+ getResources().getString(
										R.string.cameraplay_team_operate_video),
						0);
				t.show();
			} else {
				// The time stamp makes dispatchTouchEvent ignore touches for the next second.
				clickChnageTime = System.currentTimeMillis();
				String newName = mOtherCameraAdapter.getItem(position);
				Toast t = Toast.makeText(getContext(),
						getResources().getString(R.string.opening_camera)+newName, 0);
				// The toast sits at the top, pushed down by a fifth of the view's height.
				t.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, getHeight()/5);
				t.show();
				selectIndex = position;
				loadingAnimation.start();
				loadingView.setVisibility(View.VISIBLE);

				isLiving = false;
				titleTv.setText(newName);
				rziDevLayout.setVisibility(View.GONE);
				// Clearing the flag makes a later password cancel switch back to oldSelectIndex
				// instead of sending an empty password.
				isFristShowPwdDialog = false;
				sharkNextIndex = position;
				if (mViewCallBack != null) {
					mViewCallBack.changeToOther(position);
				}
			}
		}
	}

	private long clickChnageTime = 0;

	/**
	 * Drops every touch for 1000 ms after a camera switch. A touch 400 ms after the switch returns
	 * false and never reaches the children.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (System.currentTimeMillis() - clickChnageTime < 1000) {
			return false;
		}
		else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * true shows the prompt, titled with the camera name and cleared of any old text, unless it is
	 * already open. false closes it.
	 */
	public void showWrongPwdDialog(boolean isPwdT) {
		createPedDialog();
		if (!reInputPwdDialog.isShowing() && isPwdT) {
			((TextView) reInputPwdDialog.findViewById(R.id.dia_title))
					.setText(titleTv.getText()
							+ " "
							+ getResources()
									.getString(R.string.pppp_status_wrongpwd));
			((EditText) reInputPwdDialog.findViewById(R.id.et_edit_pwd))
					.setText("");
			reInputPwdDialog.show();
		}
		if (!isPwdT && reInputPwdDialog != null) {
			reInputPwdDialog.dismiss();
		}
	}

	/**
	 * Builds the dialog once. getContext must be an Activity, or the cast throws
	 * ClassCastException.
	 */
	private void createPedDialog() {
		if (reInputPwdDialog == null) {
			reInputPwdDialog = new Dialog(getContext(),
					R.style.WrongPwdDialog);
			WindowManager m = ((Activity) getContext()).getWindowManager();
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			reInputPwdDialog.setContentView(R.layout.custom_wrong_pwd);
			Window dialogWindow = reInputPwdDialog.getWindow();
			WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			// The dialog is 0.88 of the display width: a 1080-pixel display gives (int) 950.4 =
			// 950.
			p.width = (int) (d.getWidth() * 0.88); // 宽度设置为屏幕的0.88
			dialogWindow.setAttributes(p);
			// Not cancelable, so back and outside touches cannot close it; only the two buttons
			// do.
			reInputPwdDialog.setCancelable(false);
			LinearLayout enter = (LinearLayout) reInputPwdDialog
					.findViewById(R.id.l1);
			LinearLayout cancel = (LinearLayout) reInputPwdDialog
					.findViewById(R.id.l2);
			enter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String pwd = ((EditText) reInputPwdDialog
							.findViewById(R.id.et_edit_pwd)).getText()
							.toString();
					// An empty entry shows a toast and keeps the dialog open. Otherwise it closes
					// and sends the password, but only when a callback is set.
					if (pwd.equals("")) {
						ToastUtils.showToast(getContext(), getResources()
								.getString(R.string.pwdempty));
					} else {
						if (mViewCallBack != null) {
							reInputPwdDialog.dismiss();
                            mViewCallBack.updatePwd(pwd);
						}
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (reInputPwdDialog != null
							&& reInputPwdDialog.isShowing()) {
						reInputPwdDialog.dismiss();
						// On the first showing, cancel sends an empty password. After a camera
						// switch it returns to the previously played camera.
						if (isFristShowPwdDialog) {
                            mViewCallBack.updatePwd("");
						} else {
							onItemClick(null, null, oldSelectIndex, 0);
						}
					}
				}
			});

			// Set only when the dialog is built, which onAttachedToWindow triggers early;
			// onItemClick clears it.
			isFristShowPwdDialog = true;
		}
	}

	/**
	 * Posts dialog creation and the first tip auto-hide after 4 seconds, then applies the saved
	 * orientation and DB1 mode once the view is in a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler.sendEmptyMessage(MHANDLER_CREATE_PWDDIALOG);
		mHandler.sendEmptyMessageDelayed(MHANDLER_ATUO_HIND_TIP, 4000);
		// A preset orientation puts the view straight into full screen through the normal click
		// path.
		if (isBackOrent) {
			onClick(fullscreenBtn);
		}
		isDB1View(isDB1vView);
	}

	/******
	 * 电量
	 * @param electric 电量百分比
	 * @param state 0 未充电, 1 充电中
	 */
	private void setBabyIcon(int electric, int state) {
		// Picks the battery icon from the level bands up to 10, 11–25, 26–50, 51–75 and 76–100, in
		// the charging set for state 1 or the plain set for state 0. For example, 30 while
		// charging gives electric_quantity_two_c.
		Drawable drawable = null;
		if (state == 0 && (electric <= 10)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_few_f);
		} else if (state == 0 && (electric > 10 && electric <= 25)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_one_f);
		} else if (state == 0 && (electric > 25 && electric <= 50)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_two_f);
		} else if (state == 0 && (electric > 50 && electric <= 75)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_three_f);
		} else if (state == 0 && (electric > 75 && electric <= 100)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_four_f);
		} else if (state == 1 && (electric <= 10)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_few_c);
		} else if (state == 1 && (electric > 10 && electric <= 25)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_one_c);
		} else if (state == 1 && (electric > 25 && electric <= 50)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_two_c);
		} else if (state == 1 && (electric > 50 && electric <= 75)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_three_c);
		} else if (state == 1 && (electric > 75 && electric <= 100)) {
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_four_c);
		} else {
			// Any other state, or a level above 100, falls back to the low plain icon.
			drawable = getResources().getDrawable(
					R.drawable.electric_quantity_few_f);
		}
		// setCompoundDrawables draws the drawable using its own bounds, so the bounds must be set
		// first or it would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		electriTv.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Hides its view when an animation ends. The direction arrows and the photo flash use it so
	 * they disappear after one run.
	 */
	class animationLinstenr implements Animation.AnimationListener {
		private View v;

		public animationLinstenr(View v) {
			this.v = v;
		}

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			v.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
}
