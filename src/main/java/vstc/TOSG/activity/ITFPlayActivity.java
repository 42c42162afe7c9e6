package vstc.TOSG.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import vstc.TOSG.BaseApplication;
import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.activity.tools.AutoToast;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.client.R;
import vstc.TOSG.data.RecoderDownInfo;
import vstc.TOSG.db.RecoderDownDBManager;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.mk.utils.Tools;
import vstc.TOSG.net.okhttp.FinalConstants;
import vstc.TOSG.sdvideo.PlayVideoFragment;
import vstc.TOSG.sdvideo.PlayVideoImageFragment;
import vstc.TOSG.sdvideo.PlayViewHolder;
import vstc.TOSG.sdvideo.PlayViewImageHolder;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.DateUtils;
import vstc.TOSG.utils.FileUtils;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.AudioPlayer;
import vstc.TOSG.utilss.CustomBuffer;
import vstc.TOSG.utilss.CustomBufferData;
import vstc.TOSG.utilss.CustomBufferHead;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.CalendarView;
import vstc.TOSG.widgets.ProgressWheel;
import vstc.TOSG.widgets.ResultDialog;
import vstc.TOSG.widgets.SurfaceViewLayout;
import vstc.TOSG.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

/**
 * tfcard used the activity.
 * 
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack{

	// 倒计时结束后重新启用列表点击
	class MyCountDownTimer extends CountDownTimer {
		/**
		 * Timer lasting millisInFuture with ticks every countDownInterval; startTimer builds it
		 * with 1500 and 500, so the list, disabled on each item tap, becomes usable again 1.5
		 * seconds later.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long seconds = millisUntilFinished / 1000L;
		}

		@Override
		public void onFinish() {
			// CountDownTimer delivers onFinish on the Looper of the thread that created it; the
			// item click handler creates it on the UI thread, so touching the ListView here is
			// allowed.
			ITFPlayActivity.this.atp_listview.setEnabled(true);
		}
	}

	private static final int AUDIO_BUFFER_START_CODE = 16711935;
	private static final int AUDIO_CHECK = 6;
	private static final int CACLE_UPDATE = 5;
	private static final int CALEARPLAY = 9;
	private static final int FILE_CHECK = 1;
	private static final int FILE_UPDATE = 3;
	private static final int FIRST_UPDATE = 4;
	private static final int LISTVIEW_SWITCH = 12;
	private static final int LIST_CHECK = 2;
	private static final int LOADIMG_ERROR = 5;
	private static final int LOADIMG_PROGRESS = 2;
	private static final int LOADIMG_RESTART = 6;
	private static final int LOADIMG_START = 4;
	private static final int LOADIMG_SUCCESS = 3;
	private static final int LOADING_DOWN = 1;
	private static final int MEDIAPLAY = 7;
	private static final int MEDIA_ERROR = 7;
	private static final int NATIVEPLAY = 8;
	private static final int RESUME_MAIN = 10;
	private static final int SURFACE_SPICEAL = 11;

	private static final String TAG = "ITFPlayActivity";
	/**
	 * Static reference that onCreate assigns to the running activity.
	 */
	public static ITFPlayActivity instance = null;

	private static final String DEBUG_DB = "RecoderDB";

	// 底部进度条
	public RelativeLayout atp_playbottom_relative;//播放状态布局
	public ImageView atp_back_iv;//返回
	public TextView atp_cameraname_tv;//设备名称
	private TextView atp_title_center_tv;//卡录视频
	private ImageView atp_leftarrow_iv;//向左按钮
	private ImageView atp_rightarrow_iv;//向右按钮
	private TextView atp_leftarrow_tv;//左下角查看
	private TextView atp_rightarrow_tv;//右下角日历
	private ImageView atp_leftarrow_data;//向左
	private FrameLayout atp_topwhole_frame;//上面播放部分的总布局

	private FrameLayout videoWrapper;//播放视频布局
	private FrameLayout videoWrapperimage;//播放视频图片布局
	/**
	 * video fragment
	 */
	private PlayVideoFragment atp_play_fragment;
	private PlayVideoImageFragment mPlayVideoImageFragment;
	private LinearLayout atp_loading_linear;//加载视频布局

	private PlayViewImageHolder mPlayViewImageHolder;
	private PlayViewHolder mViewHolder;

	// 添加块视图容器Map
	private Map<String, ArrayList<PlayBackBean>> childMap;
	// 存放块容器的容器
	private ArrayList<String> groupList;
	/**
	 * 当前Map的某一值
	 */
	//，currentMapValue实际上就是与左右或者center对应的日期的所有录像列表数据的集合
	private ArrayList<PlayBackBean> currentMapValue;
	private ArrayList<PlayBackBean> clickData;//点击某一天获取当天的所有录像数据
	//得到底层数据
	private List<PlayBackBean> lists;//数据缓存的所有数据

	/**
	 * 处理和刷新界面的handle
	 */
	private MainHandler mMainHandler;
	/**
	 * Handler bound to the Looper of MyFileThread; it stays null until that thread has run the
	 * first lines of its run method, and every database and folder job is posted here so it runs
	 * off the UI thread.
	 */
	private Handler mFileHandler;
	// 文件更新线程
	private MyFileThread fileStatusThread;

	private LinearLayout atp_bottomwhole_linear;//底部总布局
	private LinearLayout atp_data_layout;//向左显示滑动布局
	private LinearLayout atp_hd_linear;//高清按钮
	private TextView atp_hd_text;//高清文字
	private ImageView atp_hd_view;//高清背景view
	private LinearLayout atp_calender_linear;//日历页面layout
	private ListView atp_listview;//底部listview
	private RelativeLayout atp_bottom_layout;//底部下载、删除
	/**
	 * 文本显示时间
	 */
	private TextView atp_play_time_tv;//播放时间
	/**
	 * 进度条
	 */
	private SeekBar atp_seekbar;
	private ImageView fpv_pause_iv;//暂停按钮
	// 全屏控制按钮
	private ImageView imageFullScreen;//全屏按钮

	private CalendarView dc_calendar;
	private ImageView dc_cancel_iv;

	private RelativeLayout dc_right_arrow_layout;
	private ImageView dc_right_arrow_iv;

	private RelativeLayout dc_left_arrow_layout;
	private ImageView dc_left_arrow_iv;

	private TextView dc_year_tv;
	private TextView dc_month_tv;
	//卡信息布局
	private LinearLayout tf_recoder_layout;//卡录底部布局
	//卡信息布局end

	private String saveUid; //记录文件的uid
	private String saveTime; //记录文件的开始时间
	private int savempos;
	private String savenameFile;
	private String savenmess;
	private String savepath;
	private int savesize;

	/**
	 * initValues reads the "notition" extra and then assigns false; showData and goToPlay branch
	 * on it to select and replay one recording named by the notition* fields, and goToPlay clears
	 * it after use.
	 */
	private boolean notitionCall;
	private String notitionmTime;
	private String notitionmess;
	private int notitionmpos;
	private String notitionnameFile;
	private String notitionpath;
	private int notitionsize;
	
	/** record the string of the did */
	private String strDid;
	private String strUser;
	private String strPwd;
	private String strName;
	
	private ResultDialog resultDialog;

	// 当前日历月
	private String currentMonth;
	private ArrayList<String> currentMonthList;

	private ArrayList<String> preMonthList;	
	private ArrayList<String> prePreMonthList;

	/**
	 * 标志
	 */
	private int isHD = 1;
	private boolean saveDataFlag = false;

	/**
	 * Total RAM from getTotalMemory, in kB divided by 1000 twice; onCreate compares it with 2.8 to
	 * choose isHD.
	 */
	private double memorySizeTotal;//总内存大小
	/**
	 * Available RAM from getAvailMemory: bytes divided by 1024 three times.
	 */
	private double memorySizeVival;//剩余内存大小

	// 时间对比
	private int old_years;
	/**
	 * Working fields for showTime and showTimeShort; each call reloads them from videotime before
	 * adding the elapsed time, so nothing carries over between calls.
	 */
	private int old_months;
	private int old_days;
	private int old_hours;
	private int old_mins;
	private int old_secs;

	/**
	 * Queue of audio chunks filled by CallBack_Activity_TFCardPlayback for type 6 and drained by
	 * audioPlayer; StartAudio and StopAudio both empty it.
	 */
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;

	private Bitmap bitmap = null;
	private MediaPlayerModel mediaPlayerModel;
	private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private SurfaceView meidaPlayersurfaceVIew;

	private boolean isPlaySeekBar = false;//是否快速移动seekbar
	private boolean isVRPlay = false;//是否是VR
	private boolean h264Orh265 = false;//true为h265,false为h264
	
	// 数据库
	private RecoderDownDBManager dbManager;

	//adapter
	private TFPlayListViewAdapter tfPlayListViewAdapter;

	// 缓存视频列表的数据
	/**
	 * 用来接收日期选择页面切换日期使用,本对象主要作用记录上一次选择的播放录像的时候的日期的下标
	 */
	/**
	 * 录像回放缓存
	 */
	private TFPlayRecoderCache mTFPlayRecoderCache;


	private int fileTFCount = 0;//保存搜索的文件个数
	private int TotalPageSize = 0;//保存搜索的文件个数，用于循环查找使用
	/** page index used when requesting the record file list */
	private int currentPageIndex = 0;

	//卡录底部布局是否需要弹出的判断标志位
	private boolean sStatusCalender;

	private ExitLoginDialog exitLoginDialog;
	private ExitLoginDialog exitTFRecordDialog;//卡录提示框


	/**
	 * Created by startTimer and dropped by cancelTimer in onPause and onDestroy, so a countdown
	 * pending at pause is cancelled instead of firing later.
	 */
	private MyCountDownTimer timer;

	private int beforeMonth;

	/**
	 * p2p
	 */
	private BridgeService mBridgeService;

	private Context mContext;

	private View viewTFCalendar;

	private String currentTime;

	public static int deviceType = -1;

	private SurfaceViewLayout.MediaPlayViewCallBack mediaPlayView;

	private final int requestNum = 500;
	private final int PARAMS=1;

	//删除的个数
	private int remove_num = 10;

	private int sdkVersion = 0;
	private int densityDpi = 480;

	private int whVedioView = 0;
	private int heightVedioView = 0;

	/**
	 * 记住本次的滑动下标
	 */
	//当前下标
	private int currentIndex = 0;
	/**
	 * Index into groupList found by a calendar tap or the notification path; it starts at -1, and
	 * a tap on a day with no recordings leaves the previous value in place.
	 */
	private int currentIndexResult = -1;

	/**
	 * When true, requestUpdate keeps the bottom control bar and the time label hidden even after
	 * frames arrive.
	 */
	public boolean requestVisi = false;
	/**
	 * One-shot flag: goToPlay arms it, and sendMainHandleMessage disarms it while posting
	 * MainHandler message 1, so the selected row's download icon is refreshed once per playback
	 * start.
	 */
	private boolean sendMainHandleStatus = false;
	/**
	 * Written by the audio threads in StartAudio and StopAudio; audio callbacks read it to request
	 * StartAudio only while audio is not running yet.
	 */
	private boolean audioStart = false;

	private final long TIME = 1500L;
	private final long INTERVAL = 500L;


	/**
	 * On binding, registers this activity with the service for playback callbacks; when the
	 * launching intent carries DB1 set to true, the device is woken before the card is used.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			mBridgeService = myBinder.getBridgeService();
			mBridgeService.getPlayBackVideo(ITFPlayActivity.this);
			boolean btemp=getIntent().getBooleanExtra("DB1",false);

			if (btemp) {
				NativeCaller.MagLowpowerAwakenDevice(strDid);//唤醒低功耗设备
			}
			if (!notitionCall) {
			}
		}
	};

	/**
	 * Count of list entries collected so far, snapshotted by loadHandler when a page ends and
	 * passed to dealData as the number of beans to group.
	 */
	private int size = 0;
	// 分页加载
	private Handler loadHandler = new Handler() {

		// Message 1 is posted by callBackRecordFileSearchResult when a page reports bEnd == 1; it
		// snapshots the collected count and lets LoadMoreData either fetch the next page or build
		// the final grouping.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				size = lists.size();
				LoadMoreData();
				break;
			default:
				break;
			}
		}
	};


	private long startTimeM = 0L;
	private long VrSleepTimeM = 0L;
	private boolean startfLAGM = false;

	private long startTime = 0L;
	private long VrSleepTime = 0L;
	private boolean startfLAG = false;
	private Handler mHandler = new Handler() {

		// Main-thread sink for every frame: msg.obj holds the bytes and the Bundle holds width,
		// height, len, time and the two playback fractions. It first moves the seek bar and the
		// time label, then draws by msg.what: 1 a decoded stream frame, 2 a still image, 3 a
		// panoramic frame.
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			byte[] videodata = (byte[]) msg.obj;
			mTFPlayRecoderCache.videodata = videodata;
			int width = b.getInt("width");
			int height = b.getInt("height");
			mTFPlayRecoderCache.videoDataLen = b.getInt("len");
			int time = b.getInt("time");
			float pos = b.getFloat("pos");
			float cachePOS = b.getFloat("cachePOS");
			// While the user drags the thumb, trackPos is true so incoming positions do not fight
			// the finger; setHandler message 1 clears it two seconds after release.
			if (!mTFPlayRecoderCache.trackPos) {
				// pos is a 0–1 fraction scaled to the 10000-step bar: pos 0.25 gives 2500.
				mTFPlayRecoderCache.receiveSize = (int) (pos * 10000);

				if (mTFPlayRecoderCache.receiveSize <= mTFPlayRecoderCache.progressTotal) {
					// After goToPlay, setProgress and setProgressBackup are both -1, so the bar
					// simply follows playback. After a drop at 6000 they differ, and the bar is
					// held until a frame reports at least 6000; the backup is then synced and
					// normal following resumes. This stops the thumb jumping back while the device
					// seeks.
					if (mTFPlayRecoderCache.setProgress == mTFPlayRecoderCache.setProgressBackup) {
						atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize);
					} else {
						if (mTFPlayRecoderCache.setProgress <= mTFPlayRecoderCache.receiveSize) {
							atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize);
							mTFPlayRecoderCache.setProgressBackup = mTFPlayRecoderCache.setProgress;
						}
					}
				}
			}

			// Marks that frames have started, which lets the seek bar listener redraw the
			// secondary (buffered) progress.
			mTFPlayRecoderCache.isRefPro = true;

			// cachePOS is the buffered fraction; this overwrites any total that CallBackOriFramLen
			// added through cacheHandler, and the same value bounds how far onStopTrackingTouch
			// lets the user seek.
			mTFPlayRecoderCache.cacheReceive = (int) (cachePOS * 10000);
			if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
			}

			// The first non-zero frame time becomes the zero point, and the label shows the
			// recording start plus (time - firstTime): firstTime 1000 and time 1075 add 75
			// seconds. A time earlier than firstTime rebases the zero point instead.
			if (mTFPlayRecoderCache.firstTime == 0 && time != 0) {
				mTFPlayRecoderCache.firstTime = time;
			}
			if ((time > 0) && ((time - mTFPlayRecoderCache.firstTime) > 0) && mTFPlayRecoderCache.firstTime > 0) {
				String showTimeShort = showTimeShort(time - mTFPlayRecoderCache.firstTime);
				if (!showTimeShort.equals(atp_play_time_tv.getText().toString())) {
					atp_play_time_tv.setText(showTimeShort);
				}
			} else if ((time > 0) && ((time - mTFPlayRecoderCache.firstTime) < 0) && mTFPlayRecoderCache.firstTime > 0) {
				mTFPlayRecoderCache.firstTime = time;
			}
			// The image holder is created on first use and re-laid out on every frame.
			if (mPlayViewImageHolder == null) {
				mPlayViewImageHolder = new PlayViewImageHolder(ITFPlayActivity.this);
			}
			if (mPlayViewImageHolder != null) {
				mPlayViewImageHolder.onReLayout();
			}
			// Length handed to the renderer, width*height*3/2: 640×480 gives 460800.
			int ycount = (int) (width * height * 3 / 2);
			switch (msg.what) {
			case 1:// 正常
				// nreq false with the current playChoiceFlag switches the layout to the live video
				// view now that frames flow.
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);
				PPPManager.VideoFrame videoFrame = new PPPManager.VideoFrame();
				videoFrame.videoBuffer = mTFPlayRecoderCache.videodata;
				videoFrame.width = width;
				videoFrame.height = height;
				videoFrame.h264Data = 1;
				videoFrame.length = ycount;
				videoFrame.sampleTime = time;
				atp_play_fragment.displayVideoFrame(videoFrame);
				// trackPlay is set when the user presses the pause button; from then on, frames no
				// longer flip the button back to the playing icon until goToPlay clears it.
				if (!mTFPlayRecoderCache.trackPlay) {
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
				}
				break;
			case 2:// 单帧
				requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
				mPlayVideoImageFragment.setViewVisible(true);
				// Still images are decoded from the first videoDataLen bytes. Portrait scales to
				// the screen width with a 4:3 height (1080 wide gives 810 high), landscape fills
				// the screen, and a null decode draws nothing.
				Bitmap bmp = BitmapFactory.decodeByteArray(mTFPlayRecoderCache.videodata, 0, mTFPlayRecoderCache.videoDataLen);
				if (bmp != null) {
					int screen_width = getWindowManager().getDefaultDisplay().getWidth();
					int screen_height = getWindowManager().getDefaultDisplay().getHeight();
					if (ITFPlayActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						bitmap = Bitmap.createScaledBitmap(bmp, screen_width, screen_width * 3 / 4, true);
					} else if (ITFPlayActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						bitmap = Bitmap.createScaledBitmap(bmp, screen_width, screen_height, true);
					}
					mPlayVideoImageFragment.displayVideoBitmap(bitmap);
				}
				break;
			case 3:// 全景
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);
				PPPManager.VideoFrame videoFrameVr = new PPPManager.VideoFrame();
				videoFrameVr.videoBuffer = mTFPlayRecoderCache.videodata;
				videoFrameVr.width = width;
				videoFrameVr.height = height;
				videoFrameVr.h264Data = 1;
				videoFrameVr.length = ycount;
				videoFrameVr.sampleTime = time;
				atp_play_fragment.displayVrFrame(videoFrameVr);
				if (!mTFPlayRecoderCache.trackPlay) {
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
				}
				break;
			}

		}
	};


	/**
	 * Main-thread state changes posted from CallBack_Activity_TFCardPlayback: 3 and 5 reset the
	 * controls to the stopped state, 4 stops the device and shows a low-configuration notice, and
	 * 6 shows a connection failure. Message 1 ends a seek-bar drag.
	 */
	private Handler setHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			LogTools.print("msg.what=" + msg.what);
			switch (msg.what) {
			case 1:
				mTFPlayRecoderCache.trackPos = false;
				break;
			case 3:
				// If a download to local storage is running (state 3), MainHandler message 5 is
				// posted a second later to reset the download icon.
				if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message message = new Message();
					message.what = 5;
					mMainHandler.sendMessageDelayed(message, 1000);
				}
				// playReceive true makes the pause button restart through goToPlay instead of
				// resuming the device stream.
				mTFPlayRecoderCache.audioLock = false;
				mTFPlayRecoderCache.playReceive = true;
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();
				// In landscape, onOptionsFullScreen switches back to portrait.
				if (ITFPlayActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			case 4:
				// Drops any duplicate 4 still queued, stops device playback and sends
				// set_recordsch.cgi with record_chnl=1 through TransferMessage. It then hides
				// every video view and shows the DVlowConfigureRemind text in the HD area.
				setHandler.removeMessages(4);
				NativeCaller.StopPlayBack(strDid);
				NativeCaller.TransferMessage(strDid, "set_recordsch.cgi?record_chnl=1" + "&loginuse=admin&loginpas=" + strPwd
						+ "&user=admin&pwd=" + strPwd, 1);
				StopAudio();
				atp_playbottom_relative.setVisibility(View.GONE);
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false, strDid);
				mPlayVideoImageFragment.setViewVisible(false);
				if (mPlayViewImageHolder != null) {
					mPlayViewImageHolder.hideImageView();
				}
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				setVisiHd(true, false, getResources().getString(R.string.DVlowConfigureRemind));
				break;
			case 5:
				if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message message = new Message();
					message.what = 5;
					mMainHandler.sendMessageDelayed(message, 1000);
				}
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();
				if (ITFPlayActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			case 6:
				if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message message = new Message();
					message.what = 5;
					mMainHandler.sendMessageDelayed(message, 1000);
				}
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();
				atp_playbottom_relative.setVisibility(View.GONE);
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false, strDid);
				mPlayVideoImageFragment.setViewVisible(false);
				if (mPlayViewImageHolder != null) {
					mPlayViewImageHolder.hideImageView();
				}
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				// Same reset as case 5, plus hiding every video view; the HD area shows the
				// connect_failed text instead of the HD icon.
				setVisiHd(true, false, getResources().getString(R.string.connect_failed));
				if (ITFPlayActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
		}

	};

	/**
	 * 刷新底层
	 */
	private Handler p2pHandler = new Handler() {

		// Restarts device playback of the current file from offset 0 with the same cache path, SDK
		// value and isHD. setPPPPMsgNotifyData removes any pending copy before posting this, so a
		// burst of notices leads to one restart.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				NativeCaller.StopPlayBack(strDid);
				NativeCaller.StartPlayBack(strDid, mTFPlayRecoderCache.filepath, 0, mTFPlayRecoderCache.totalSize,
						mTFPlayRecoderCache.CachePath, Tools.getPhoneSDKIntForPlayBack(), isHD);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Adds each frame size reported by CallBackOriFramLen to cacheReceive; the next frame in
	 * mHandler replaces that total with cachePOS × 10000.
	 */
	private Handler cacheHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int oneFrameSize = b.getInt("oneFramesize");
			mTFPlayRecoderCache.cacheReceive = mTFPlayRecoderCache.cacheReceive + oneFrameSize;

		}
	};

	/**
	 * Runs player switches on the main thread: 7 plays the local copy with MediaPlayerModel, 8
	 * starts device playback through NativeCaller, 9 stops both, and 11 clears the pause overlay.
	 * Cases 7 and 8 stop the media player before starting anything.
	 */
	private Handler mPlayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				// Clearing mediaPlayerDescory means later starts in goToPlay go out without the
				// one-second delay.
				if(mTFPlayRecoderCache.mediaPlayerDescory){
					mTFPlayRecoderCache.mediaPlayerDescory = false;
				}
				mediaPlayerModel.playStop();
				Bundle bundle = msg.getData();
				// The local file is <did>_<name>.mp4 in the DemoRecorder folder; time is the start
				// position handed to playMedia, 0 for the beginning.
				String path = bundle.getString("name");
				int size = bundle.getInt("time");
					if (size==0) {
						goToMediaPlay(strDid + "_" +path + ".mp4",0);
					} else {
						goToMediaPlay(strDid + "_" +path + ".mp4",size);
					}
				break;
			case 8:
				mediaPlayerModel.playStop();
				Bundle bundle1 = msg.getData();
				String path1 = bundle1.getString("path");
				int size1 = bundle1.getInt("totalSize");
				String strCachePath = bundle1.getString("cachePath");
				LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--------------------------------------------");
				LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--strDid="+strDid);
				LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--path="+path1);
				LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--totalSize="+size1);
				LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--cachePath="+strCachePath);
				LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--sdk="+Tools.getPhoneSDKIntForPlayBack());
				LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--isHD="+isHD);
				LogTools.saveLog("media_TFPlayActivity","NATIVEPLAY---NativeCaller.StartPlayBack--mTFPlayRecoderCache.playStatus="+mTFPlayRecoderCache.playStatus);
				LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--------------------------------------------");
				NativeCaller.StartPlayBack(strDid, path1, 0, size1, strCachePath, Tools.getPhoneSDKIntForPlayBack(), isHD);
				break;
			case 9:
				mediaPlayerModel.playStop();
				StopAudio();
				NativeCaller.StopPlayBack(strDid);
				// Dropping queued frames keeps mHandler from drawing stale frames after the stop.
				mHandler.removeCallbacksAndMessages(null);
				break;
			case 11:
				// Posted four seconds after setTitleTimeView while the pause flag is set; it
				// removes the darkened bottom and the spinner and clears the flag.
				mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(false);
				mediaPlayerSurfaceViewLayout.setProgressBar(false);
				mTFPlayRecoderCache.pause = false;
				break;
			}
		};
	};

	/**
	 * Sets the flag that goToPlay and backPauseBtn check to post message 7 with a one-second
	 * delay, and hands the new surface to the media model.
	 */
	@Override
	public void backSurfaceCreated(SurfaceHolder holder) {
		mTFPlayRecoderCache.mediaPlayerDescory = true;
		mediaPlayerModel.setSurfaceHolder(holder);
	}
	/*在SurfaceView上绘制一个蓝色矩形*/
	public void ClearDraw(SurfaceHolder holder) {
	    // Locks the holder's canvas, draws a blue rectangle from (100,30) to (140,50) and posts
	    // it; the finally block posts only a canvas it actually obtained, so an exception while
	    // drawing still releases the lock.
	    Canvas canvas = null;
	    try {
	        canvas = holder.lockCanvas();
	        synchronized (holder) {
	            Paint mPaint = new Paint();
	            mPaint.setColor(Color.BLUE);
	            canvas.drawRect(new RectF(100, 30, 140, 50), mPaint);
	        }
	    } finally{
	            if (canvas != null) {
	                holder.unlockCanvasAndPost(canvas);
	            }
	    }       
	}
	
	@Override
	public void backSurfaceChanged() {
	}
	@Override
	public void backSurfaceDestroyed() {
	}
	/**
	 * Play/pause from the media-player overlay. With pause set (the player was stopped by onPause
	 * on SDK 22), a playing model is paused; otherwise playback is rebuilt through message 7 a
	 * second later, from the saved position or from 0 if the file had ended. Without pause it
	 * toggles: pause if playing, else replay from 0 after completion or resume with playStart.
	 */
	@Override
	public void backPauseBtn() {
		boolean isMediaPlayer = mediaPlayerModel.checkIsPlaying();
		if (mTFPlayRecoderCache.pause) {
			mPlayHandler.removeMessages(11);
			if (isMediaPlayer) {
				mediaPlayerModel.playPause();
				mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
				mediaPlayerSurfaceViewLayout.setProgressBar(false);
			} else {
				mediaPlayerSurfaceViewLayout.setProgressBar(true);
				
				Message messagePlay = new Message();
				Bundle mediaPlayBund = new Bundle();
				mediaPlayBund.putString("name", mTFPlayRecoderCache.videotime);
				if (mTFPlayRecoderCache.isPlayReceive) {
					mediaPlayBund.putInt("time", 0);
				} else {
					mediaPlayBund.putInt("time", mTFPlayRecoderCache.position);
				}
				messagePlay.setData(mediaPlayBund);
				messagePlay.what = 7;
				mPlayHandler.sendMessageDelayed(messagePlay, 1000);
				
				mediaPlayerSurfaceViewLayout.setPlayOrPause(true);
			}
		} else {
			if (isMediaPlayer) {
				mediaPlayerModel.playPause();
				mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
			} else {
				if (mTFPlayRecoderCache.isPlayReceive) {
					Message messagePlay = new Message();
					Bundle mediaPlayBund = new Bundle();
					mediaPlayBund.putString("name", mTFPlayRecoderCache.videotime);
					mediaPlayBund.putInt("time", 0);
					messagePlay.setData(mediaPlayBund);
					messagePlay.what = 7;
					if (mTFPlayRecoderCache.mediaPlayerDescory) {
						mPlayHandler.sendMessageDelayed(messagePlay, 1000);
					} else {
						mPlayHandler.sendMessage(messagePlay);
					}
				} else {
					mediaPlayerModel.playStart();
				}
				mediaPlayerSurfaceViewLayout.setPlayOrPause(true);
			}
		}
	}
	@Override
	public void backFullScress() {
		onOptionsFullScreen();
	}
	@Override
	public void backOnStopTrackingTouch(int position) {
		// Dragging the overlay seek bar seeks the local player directly; the device stream is not
		// involved.
		mediaPlayerModel.setPlayPosition(position);
	}
	@Override
	public void backOnStartTrackingTouch() {
	}
	@Override
	public void backOnProgressChanged() {
	}
	@Override
	public void backIsVisi(boolean isVisi) {
		if (isVisi) {
			atp_back_iv.setVisibility(View.VISIBLE);
			atp_cameraname_tv.setVisibility(View.VISIBLE);
		} else {
			atp_back_iv.setVisibility(View.GONE);
			atp_cameraname_tv.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setMaxProgressView(int max) {
		mediaPlayerSurfaceViewLayout.setSeekBarMax(max);
	}
	
	/**
	 * Progress from the model is ignored while paused, so the overlay bar keeps the saved
	 * position; any accepted update also clears the completed flag.
	 */
	@Override
	public void setProgressView(int progress) {
		if (!mTFPlayRecoderCache.pause) {
			mTFPlayRecoderCache.isPlayReceive = false;
			mediaPlayerSurfaceViewLayout.setSeekBar(progress);
		}
	}
	
	@Override
	public void setStartTimeView(String time) {
	}
	
	/**
	 * Called as the local player reports times. It clears the completed flag, puts cacheMess and
	 * time in the overlay title, fires the one-shot download-icon refresh and lays out the
	 * media-player view; with pause set, message 11 follows after four seconds.
	 */
	@Override
	public void setTitleTimeView(String time) {
		//time : 节点时间
		mTFPlayRecoderCache.isPlayReceive = false;
		mediaPlayerSurfaceViewLayout.setTitleTime(mTFPlayRecoderCache.cacheMess, time);
		
		sendMainHandleMessage();
		requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);
		
		if (mTFPlayRecoderCache.pause) {
			mPlayHandler.sendEmptyMessageDelayed(11, 4000L);
		}
	}
	
	/**
	 * Marks local playback as finished so the next play press starts again from 0.
	 */
	@Override
	public void playReceive() {
		mTFPlayRecoderCache.isPlayReceive = true;
		mediaPlayerSurfaceViewLayout.setPlayCompale();
	}
	
	/**
	 * The model reports a failing file path. The uid is cut from after the fixed five-character
	 * folder marker up to the first underscore, and the time from after that underscore up to the
	 * first dot. File-thread message 7 deletes the matching row and mp4, and goToPlay is rerun
	 * with the cached selection so it checks the database again.
	 */
	@Override
	public void errorCallBack(String name) {
		String uidFile = name.substring(name.indexOf("Eye4/") + 5, name.indexOf("_"));
		String timeFile = name.substring(name.indexOf("_") + 1, name.indexOf("."));
		
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("uid", uidFile);
		bundle.putString("time", timeFile);
		message.setData(bundle);
		message.what = 7;
		mFileHandler.sendMessage(message);
		
		goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, 
				mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mTFPlayRecoderCache.playChoiceFlag) {
		}
	}
	
	/**
	 * Cancels the list timer, then saves the local player position. On SDK 22 the model is stopped
	 * and the pause flag set, so backPauseBtn rebuilds it later; on other versions it is only
	 * paused. Device streaming is not touched here.
	 */
	@Override
	protected void onPause() {
		cancelTimer();
		
		switch (sdkVersion) {
			case 22:
				if (mTFPlayRecoderCache.playChoiceFlag) {
					mTFPlayRecoderCache.pause = true;
					mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(true);
					mTFPlayRecoderCache.position = mediaPlayerModel.playStop();
					mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
				}
				break;
	
			default:
				if (mTFPlayRecoderCache.playChoiceFlag) {
					mTFPlayRecoderCache.position = mediaPlayerModel.playPause();
					mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
				}
				break;
		}

		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 获取总的手机运存
	 */
	private void getTotalMemory() {
		// Reads the first line of /proc/meminfo, expected as "MemTotal: N kB", splits it on
		// whitespace and divides token 1 by 1000 twice. Example: 3900000 kB gives 3.9, so on SDK
		// 23 or later onCreate picks isHD = 1. An IOException leaves memorySizeTotal at 0, which
		// selects 0.
		long initial_memory = 0;
		String path = "/proc/meminfo";
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader br = new BufferedReader(fileReader, 8192);
			String str2 = br.readLine();// meminfo文件中的第一行，也就是MemTotal那一行的数据，用str2来保存。
			
			LogTools.e("memory", "getTotalMemory---str2=" + str2);
			
			String[] arrayOfString = str2.split("\\s+");
			for (String num : arrayOfString) {
				LogTools.e("memory", "getTotalMemory---num=" + num);
			}
			
			LogTools.e("memory", "getTotalMemory---KB---arrayOfString[1]=" + Integer.valueOf(arrayOfString[1]).intValue());
			double length = Integer.valueOf(arrayOfString[1]).intValue() / 1000.0;
			LogTools.e("memory", "getTotalMemory---MB---length=" + length);
			length /= 1000.0;
			LogTools.e("memory", "getTotalMemory---GB---length=" + length);
			memorySizeTotal = length;
		} catch (IOException e) {
		}
		String size = Formatter.formatFileSize(getBaseContext(), initial_memory);
		LogTools.e("memory", "getTotalMemory---size=" + size);
	}

	/**
	 * 获取当前可用内存
	 */
	private void getAvailMemory() {
		// availMem in bytes divided by 1024 three times: 2147483648 bytes gives 2.0 in
		// memorySizeVival.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		
		LogTools.e("memory", "getAvailMemory---B---mi.availMem=" + mi.availMem);
		double length = mi.availMem / 1024.0;
		LogTools.e("memory", "getAvailMemory---KB---length=" + length);
		length /= 1024.0;
		LogTools.e("memory", "getAvailMemory---MB---length=" + length);
		length /= 1024.0;
		LogTools.e("memory", "getAvailMemory---GB---length=" + length);
		memorySizeVival = length;

		LogTools.e("memory", "getAvailMemory---mi.availMem=" + mi.availMem);
		String size = Formatter.formatFileSize(getBaseContext(), mi.availMem);
		LogTools.e("memory", "getAvailMemory---size=" + size);
	}

	/**
	 * True when the device reports neither a permanent menu key nor a hardware back key.
	 */
	public boolean checkDeviceHasNavigationBar(Context activity) {  
	    boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey(); // if has no menu key  
	    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK); // if has no back key  
	    return !hasMenuKey && !hasBackKey;
	}
	
	/**
	 * Starts from the framework resource config_showNavigationBar, then lets the qemu.hw.mainkeys
	 * system property, read through reflection, override it: "1" means no bar and "0" means a bar.
	 * Any reflection failure keeps the resource value.
	 */
	public boolean checkDeviceHasNavigationBar1(Context activity) {  
	    boolean hasNavigationBar = false;  
	    Resources rs = activity.getResources();
	    int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
	    if (id > 0) {
	        hasNavigationBar = rs.getBoolean(id);
	    }
	    try {
	        Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
	        Method m = systemPropertiesClass.getMethod("get", String.class);
	        String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
	        if ("1".equals(navBarOverride)) {
	            hasNavigationBar = false;
	        } else if ("0".equals(navBarOverride)) {
	            hasNavigationBar = true;
	        }
	    } catch (Exception e) {
	    }
	    return hasNavigationBar;
	}
	
	/**
	 * Order matters here. Window flags and requestWindowFeature come before setContentView, memory
	 * is measured before isHD is chosen, and mContext is set before initValues because
	 * TFPlayRecoderCache reads it when created. The translucent status bar is used only when both
	 * navigation checks agree. dbManager is created, opened and closed here, and later jobs open
	 * and close it around each use.
	 */
	@SuppressWarnings("deprecation")
   	@Override
   	protected void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		
   		if (checkDeviceHasNavigationBar(this) && checkDeviceHasNavigationBar1(this)) { // 虚拟按键的手机
    		LogTools.saveLog("tf_play", "onCreate---low");
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮。
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} else {
			LogTools.saveLog("tf_play", "onCreate---high");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
   		
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity上面的标题
		setContentView(R.layout.activity_tf_play);
		BaseApplication.getInstance().addActivity(this);
		// Build.VERSION.SDK is the API level as text; sdkVersion feeds the isHD choice and the
		// SDK-22 branch of onPause.
		sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		
		LogTools.saveLog("tf_play", "sdkVersion=" + sdkVersion);
		
		getTotalMemory();
		if (memorySizeTotal >= 2.8 && sdkVersion >= 23) {
			isHD = 1;
		} else {
			isHD = 0;
		}
		
		saveDataFlag = false;
		mContext = this;
		instance = this;
		if (dbManager == null) {
			dbManager = new RecoderDownDBManager(this);
			dbManager.open();
		} else {
			dbManager.open();
		}
		dbManager.close();
		initViews();
		initValues();
		initListener();
	}
	
	/**
	 * Converts dp to pixels, rounding half up: 100 dp at density 3.0 gives 300.5, cast to 300.
	 */
	private static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	private void initViews() {
		// 主布局
		tf_recoder_layout = (LinearLayout) findViewById(R.id.tf_recoder_layout);
		// 顶部区域
		atp_topwhole_frame = (FrameLayout) findViewById(R.id.atp_topwhole_frame);
		
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		DisplayMetrics metric = new DisplayMetrics();
		display.getMetrics(metric);
		int width = metric.widthPixels; // 宽度（PX）
		int height = metric.heightPixels; // 高度（PX）
		densityDpi = metric.densityDpi; // 密度DPI（120 / 160 / 240）
		// Screens above 240 dpi get a 200 dp video area and the others 180 dp;
		// onConfigurationChanged uses the same heights when returning to portrait.
		if (densityDpi > 240) {
			LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dipConvertPx(mContext, 200f));
			atp_topwhole_frame.setLayoutParams(controlparams);
		} else {
			LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,ScreenUtils.dipConvertPx(mContext, 180f));
			atp_topwhole_frame.setLayoutParams(controlparams);
		}

		atp_back_iv = (ImageView) findViewById(R.id.atp_back_iv);
		atp_cameraname_tv = (TextView) findViewById(R.id.atp_cameraname_tv);
		atp_loading_linear = (LinearLayout) findViewById(R.id.atp_loading_linear);
		atp_hd_linear = (LinearLayout) findViewById(R.id.atp_hd_linear);
		atp_hd_text = (TextView) findViewById(R.id.atp_hd_text);
		atp_hd_view = (ImageView) findViewById(R.id.atp_hd_view);
		videoWrapper = (FrameLayout) findViewById(R.id.videoWrapper);
		FragmentManager fragmentManager = getFragmentManager();
		atp_play_fragment = (PlayVideoFragment) fragmentManager.findFragmentById(R.id.videoFragment);
		videoWrapperimage = (FrameLayout) findViewById(R.id.videoWrapperimage);
		mPlayVideoImageFragment = (PlayVideoImageFragment) fragmentManager.findFragmentById(R.id.videoFragmentimage);
		mediaPlayerSurfaceViewLayout = (SurfaceViewLayout)findViewById(R.id.mediaPlayerSurfaceViewLayout);
		mediaPlayerSurfaceViewLayout.setMediaPlayViewCallBack(this);
		mediaPlayerModel = new MediaPlayerModel(this);
		mediaPlayerModel.setMediaPlayCallBack(this);
		
		atp_play_time_tv = (TextView) findViewById(R.id.atp_play_time_tv);
		atp_playbottom_relative = (RelativeLayout) findViewById(R.id.atp_playbottom_relative);
		fpv_pause_iv = (ImageView) findViewById(R.id.fpv_pause_iv);
		atp_seekbar = (SeekBar) findViewById(R.id.atp_seekbar);
		imageFullScreen = (ImageView) findViewById(R.id.imageFullScreen);
		atp_bottom_layout = (RelativeLayout) findViewById(R.id.atp_bottom_layout);
		// 底部区域
		atp_bottomwhole_linear = (LinearLayout) findViewById(R.id.atp_bottomwhole_linear);
		atp_data_layout = (LinearLayout) findViewById(R.id.atp_data_layout);
		atp_leftarrow_data = (ImageView) findViewById(R.id.atp_leftarrow_data);
		atp_leftarrow_iv = (ImageView) findViewById(R.id.atp_leftarrow_iv);
		atp_rightarrow_iv = (ImageView) findViewById(R.id.atp_rightarrow_iv);
		atp_leftarrow_tv = (TextView) findViewById(R.id.atp_leftarrow_tv);
		atp_title_center_tv = (TextView) findViewById(R.id.atp_title_center_tv);
		atp_rightarrow_tv = (TextView) findViewById(R.id.atp_rightarrow_tv);
		atp_listview = (ListView) findViewById(R.id.atp_listview);
		// 日历部分
		atp_calender_linear = (LinearLayout) findViewById(R.id.atp_calender_linear);
		// The calendar layout is inflated and attached before its children are looked up, because
		// findViewById on the activity only finds views already in the hierarchy.
		viewTFCalendar = LayoutInflater.from(this).inflate(R.layout.tf_calendar, null);
		atp_calender_linear.addView(viewTFCalendar);
		dc_year_tv = (TextView) findViewById(R.id.dc_year_tv);
		dc_month_tv = (TextView) findViewById(R.id.dc_month_tv);
		dc_cancel_iv = (ImageView) findViewById(R.id.dc_cancel_iv);
		dc_left_arrow_layout = (RelativeLayout) findViewById(R.id.dc_left_arrow_layout);
		dc_left_arrow_iv = (ImageView) findViewById(R.id.dc_left_arrow_iv);
		dc_right_arrow_layout = (RelativeLayout) findViewById(R.id.dc_right_arrow_layout);
		dc_right_arrow_iv = (ImageView) findViewById(R.id.dc_right_arrow_iv);
		dc_calendar = (CalendarView) findViewById(R.id.dc_calendar);
	}


	/**
	 * Creates the shared cache first, since handlers and listeners read it. It then reads did,
	 * user, pwd and name from the intent, starts the file thread, prepares the calendar for the
	 * current month and creates the empty list structures. requestUpdate with notNetWork true
	 * hides all video views until a recording is chosen.
	 */
	private void initValues() {
		if (mTFPlayRecoderCache == null) {
			mTFPlayRecoderCache = new TFPlayRecoderCache();
		}
		atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
		atp_leftarrow_iv.setEnabled(false);
		atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
		atp_rightarrow_iv.setEnabled(false);
		Intent intent = getIntent();
		strDid = intent.getStringExtra("did");
		strUser = intent.getStringExtra("user");
		strPwd = intent.getStringExtra("pwd");
		strName = intent.getStringExtra("name");
		notitionCall = intent.getBooleanExtra("notition", false);
		notitionCall = false;

		notitionpath = intent.getStringExtra("path");
		notitionmess = intent.getStringExtra("mess");
		notitionsize = intent.getIntExtra("size", 0);
		notitionmpos = intent.getIntExtra("mpos", 0);
		notitionnameFile = intent.getStringExtra("nameFile");
		notitionmTime = intent.getStringExtra("mTime");

		atp_cameraname_tv.setText(strName);
		// VR support is decided from the did and the firmware string stored for it under
		// system_firm.
		isVRPlay = SystemVer.supportVR60(strDid, getSystemVer(strDid));
		mMainHandler = new MainHandler(getMainLooper());
		// The file thread starts here; mFileHandler becomes usable only after its run method has
		// built the Looper.
		fileStatusThread = new MyFileThread();
		fileStatusThread.setName("FileUpdateThread");
		fileStatusThread.start();
		// 日历控件
		sStatusCalender = false;
		onSwitchCalender(true, false);

		currentTime = DateUtils.getDateNow("");
		// Characters 5 and 6 of the date string are taken as the month, with a leading zero
		// dropped: "07" becomes "7". beforeMonth is that month minus 2, so January gives -1.
		currentMonth = currentTime.substring(5, 7);
		if (currentMonth.startsWith("0")) {
			currentMonth = currentTime.substring(6, 7);
		}
		int tempBeforeMonth = Integer.parseInt(currentMonth);
		beforeMonth = tempBeforeMonth - 2;
		dc_calendar.setSelectMore(false);
		dc_calendar.setCurrentMonth(currentMonth);
		String YearandMonth = dc_calendar.getYearAndmonth();
		// getYearAndmonth returns "year-month"; its two parts feed the year and month labels.
		String[] ya = YearandMonth.split("-");
		dc_year_tv.setText(ya[0]);
		if (isZh()) {
			dc_month_tv.setText(ya[1] + "月");
		} else {
			dc_month_tv.setText(ya[1]);
		}

		lists = new ArrayList<PlayBackBean>();
		groupList = new ArrayList<String>();
		childMap = new HashMap<String, ArrayList<PlayBackBean>>();

		// 播放视频
		mViewHolder = new PlayViewHolder(this);
		if (mViewHolder != null) {
			mViewHolder.onReLayout();
			mViewHolder.setCameraId(strDid);
		}
		setVisiHd(true, true, "");

		atp_play_fragment.setCameraId(strDid);
		AudioBuffer = new CustomBuffer();
		audioPlayer = new AudioPlayer(AudioBuffer);// --获取音频
		requestUpdate(false, false, false, true);

		resultDialog = new ResultDialog(mContext);
		exitLoginDialog = new ExitLoginDialog(mContext);
		exitTFRecordDialog = new ExitLoginDialog(mContext);

	}

	/**
	 * Shows or hides the HD area; when it is shown, androorios true shows the icon and false shows
	 * the text hd instead.
	 */
	private void setVisiHd(boolean isVisi, boolean androorios, String hd) {
		if (isVisi) {
			atp_hd_linear.setVisibility(View.VISIBLE);
			if (androorios) {
				atp_hd_view.setVisibility(View.VISIBLE);
				atp_hd_text.setVisibility(View.GONE);
			} else {
				atp_hd_view.setVisibility(View.GONE);
				atp_hd_text.setVisibility(View.VISIBLE);
				atp_hd_text.setText(hd);
			}
		} else {
			atp_hd_linear.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds BridgeService and shows the 60-second loading dialog. It disables the list until
	 * MainHandler message 10, registers for card callbacks and requests page currentPageIndex of
	 * the file list at 500 entries per page. The rest wires up the calendar, arrows, seek bar,
	 * list and the two dialogs.
	 */
	private void initListener() {
		Intent intent = new Intent(ITFPlayActivity.this, BridgeService.class);
		bindService(intent, connection, Activity.BIND_AUTO_CREATE);

		startProgressDialog();
		atp_listview.setEnabled(false);
		BridgeService.setPlayBackTFInterface(this);
		NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);

		dc_cancel_iv.setOnClickListener(this);
		dc_left_arrow_layout.setOnClickListener(this);
		dc_left_arrow_iv.setOnClickListener(this);
		dc_right_arrow_layout.setOnClickListener(this);
		dc_right_arrow_iv.setOnClickListener(this);
		dc_calendar.setOnItemClickListenerString(new CalendarView.OnItemClickListenerString() {

			@Override
			public void OnItemClick(String Year, String Month, int Data) {
				// The calendar closes 50 ms after a tap through MainHandler message 12.
				mMainHandler.sendEmptyMessageDelayed(12, 50);
				String strTime;
				// Days below 10 get a leading zero so the key can match groupList entries, which
				// are the first 8 characters of a path; day 5 ends in "05". Year and Month are
				// appended as the calendar gives them.
				if (Data >= 0 && Data < 10) { // 防止月日期小于10的时候，不能准确判断是否有录像
					strTime = Year + Month + "0" + Data;
				} else
					strTime = Year + Month + Data;

				LogTools.e("DEBUG", "dc_calendar---OnItemClick---strTime=" + strTime);

				for (int j = 0; j < groupList.size(); j++) {
					if (strTime.equals(groupList.get(j))) {
						currentIndexResult = j;
						break;
					}
				}
				// If no day matched, currentIndexResult keeps its earlier value; with -1 the get
				// throws, and the catch leaves the list as it was.
				try {
					// 设置当前录像日期
					String Resultstring = groupList.get(currentIndexResult);
					if (Resultstring.equals(mTFPlayRecoderCache.currentClickData)) {
						mTFPlayRecoderCache.showBlueFlag = true;
					} else {
						mTFPlayRecoderCache.showBlueFlag = false;
					}
					Iterator<Map.Entry<String, ArrayList<PlayBackBean>>> iterator = childMap.entrySet()
							.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, ArrayList<PlayBackBean>> entry = iterator.next();
						if (Resultstring.equals(entry.getKey())) {
							currentMapValue = entry.getValue();
						}
					}
					tfPlayListViewAdapter = new TFPlayListViewAdapter();
					atp_listview.setAdapter(tfPlayListViewAdapter);
					tfPlayListViewAdapter.notifyDataSetChanged();
					// When the tapped day holds the recording last played, the list scrolls to
					// that row.
					if (mTFPlayRecoderCache.cacheName.length() >= 8) {
						if (Resultstring.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
							atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
						}
					}
					currentIndex = currentIndexResult;
					// Label text is MM-DD, taken from the yyyyMMdd key.
					refreshArrowResult(Resultstring.substring(4, 6) + "-" + Resultstring.substring(6));

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void moveTouchRight() {
				String moveNext = dc_calendar.clickRightMonth();
				String[] yaRight = moveNext.split("-");
				dc_year_tv.setText("" + yaRight[0]);
				if (isZh()) {
					dc_month_tv.setText("" + yaRight[1] + "月");
				} else {
					dc_month_tv.setText("" + yaRight[1]);
				}
				dc_calendar.setCurrentMonth(yaRight[1]);
			}

			@Override
			public void moveTouchLeft() {
				String moveNext = dc_calendar.clickLeftMonth();
				String[] yaLeft = moveNext.split("-");
				dc_year_tv.setText("" + yaLeft[0]);
				if (isZh()) {
					dc_month_tv.setText("" + yaLeft[1] + "月");
				} else {
					dc_month_tv.setText("" + yaLeft[1]);
				}
				dc_calendar.setCurrentMonth(yaLeft[1]);
			}

			@Override
			public void logcatStart() {
				// A logcatStart from the calendar starts the service's log capture; onDestroy
				// stops it.
				mBridgeService.startSaveLogcat();
			}

		});
		atp_back_iv.setOnClickListener(this);
		atp_leftarrow_data.setOnClickListener(this);
		atp_leftarrow_iv.setOnClickListener(this);
		atp_rightarrow_iv.setOnClickListener(this);
		fpv_pause_iv.setOnClickListener(this);
		imageFullScreen.setOnClickListener(this);
		if (!atp_leftarrow_tv.equals(" ")) {
			atp_leftarrow_tv.setOnClickListener(this);
		}
		if (!atp_rightarrow_tv.equals(" ")) {
			atp_rightarrow_tv.setOnClickListener(this);
		}
		atp_title_center_tv.setOnClickListener(this);
		atp_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking is refused while an H.265 stream is being downloaded. Otherwise a drop
				// point inside the buffered range becomes a fraction of it: progress 3000 with
				// cacheReceive 6000 gives setPos 0.5. PlayBackMovePos turns that into a time, and
				// only a positive time is sent to SetPlayBackPos; drops beyond the buffer are
				// ignored.
				if ((h264Orh265)&&(mTFPlayRecoderCache.showRecoderStatusDownload==3)) {
					AutoToast.showText(ITFPlayActivity.this, "正在下载录制，不支持拖动");
				} else {
					int tempSetPro = seekBar.getProgress();
					if (tempSetPro <= mTFPlayRecoderCache.cacheReceive) {
						mTFPlayRecoderCache.setProgress = tempSetPro;
						// 设置拖动播放的位置
						mTFPlayRecoderCache.setPos = (float) mTFPlayRecoderCache.setProgress
								/ (float) mTFPlayRecoderCache.cacheReceive;
						long mTime = NativeCaller.PlayBackMovePos(strDid, mTFPlayRecoderCache.setPos);
						if ((int) mTime > 0)
							NativeCaller.SetPlayBackPos(strDid, mTime);
					}
					// trackPos is released two seconds later through setHandler message 1, so
					// frame positions move the thumb again only after that pause.
					setHandler.sendEmptyMessageDelayed(1, 2*1000);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The empty branch leaves trackPos alone during an H.265 download, matching the
				// refusal on release.
				if ((h264Orh265)&&(mTFPlayRecoderCache.showRecoderStatusDownload==3))
					;
				else {
					 mTFPlayRecoderCache.trackPos = true;
					setHandler.removeMessages(1);
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Secondary progress is redrawn only after frames have started (isRefPro) and
				// while the buffered value fits the 10000-step scale.
				if (mTFPlayRecoderCache.isRefPro) {
					if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
						atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);// 第二进度条(缓冲)
					}
				}
			}

		});

		atp_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// updateStatus records whether the selected row is on screen; MainHandler touches
				// the stored row views only when it is, because rows off screen may have been
				// recycled for other items.
				if (mTFPlayRecoderCache.selectPos >= firstVisibleItem
						&& mTFPlayRecoderCache.selectPos <= firstVisibleItem + visibleItemCount - 1) {
					mTFPlayRecoderCache.updateStatus = true;
				} else {
					mTFPlayRecoderCache.updateStatus = false;
				}

			}

		});

		atp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adView, View view, int pos, long arg3) {
				// The list stays disabled for 1.5 s through the timer, so a quick second tap
				// cannot start another playback.
				startTimer();
				atp_listview.setEnabled(false);
				PlayBackBean playBean = currentMapValue.get(pos);
				String path = playBean.getPath();
				// The first 14 characters of the path are the recording timestamp (mess) and the
				// first 8 the day key (mName); getShortTime turns it into HH:mm:ss. A tap on the
				// row already selected, with the same time, does nothing.
				String mess = path.substring(0, 14);
				String mName = mess.substring(0, 8);
				// 当前选中的录像时间
				String time = getShortTime(path);
				// 当前选中的录像Size
				int size = playBean.getSize();
				// 当前选中的和之前选中的若是一致时，不播放
				if ((pos != mTFPlayRecoderCache.selectPos) || (!mTFPlayRecoderCache.selectTime.equals(time))) {
					mTFPlayRecoderCache.switchPlay = true;
					mTFPlayRecoderCache.cacheMess = mess;
					mTFPlayRecoderCache.cacheName = mName;
					mTFPlayRecoderCache.cachePath = path;
					mTFPlayRecoderCache.cacheTime = time;
					mTFPlayRecoderCache.cachePos = pos;
					mTFPlayRecoderCache.cacheSize = size;
					// While a download is running (state 3), dialog 7 asks first, and its callback
					// performs the switch.
					if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
						exitLoginDialog.showDialog(7);
					} else {
						goToPlay(path, mess, size, pos, mName, time);
					}

				}
			}
		});
		exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int i, int goalCode) {
				// Choice 1 keeps the current recording and scrolls back to it. Choice 2 pauses the
				// device with mode 4, asks the file thread two seconds later (message 5) to delete
				// the partial local file named recoderName, then plays the newly tapped recording.
				if (i == 1) {
					atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
				} else if (i == 2) {
					NativeCaller.PausePlayBack(strDid, 4);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("name", mTFPlayRecoderCache.recoderName);
					msg.setData(bundle);
					msg.what = 5;
					mFileHandler.sendMessageDelayed(msg, 2000);
					goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess,
							mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos,
							mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
				}

			}
		});

		exitTFRecordDialog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int i, int goalCode) {
				// Choice 2 on the exit dialog clears FinalConstants.doSdFlag and leaves with
				// handleRelease true.
				if (i == 1) {
					atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
				} else if (i == 2) {
					FinalConstants.doSdFlag = false;
					exit(true,true);
				}
			}
		});
	}

    /**
     * Reuses one timer instance; cancelTimer discards it, so the next tap after a pause builds a
     * fresh one.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new MyCountDownTimer(1500, 500);
        }
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Asks for the device stream to be recorded into DemoRecorder/<did>_<recoderName>.mp4 on
     * external storage, creating the folder first; a null did or name is written as "null". The
     * name follows the pattern that mPlayHandler message 7 and the database jobs parse.
     */
    private void tfRecorderToFile() {
        File div = new File(Environment.getExternalStorageDirectory(), "DCIM/DemoRecorder");
        if (!div.exists()) {
            div.mkdirs();
        }
        String strDate = mTFPlayRecoderCache.recoderName;
        String p = ((strDid != null ? strDid : "null") + "_" + (strDate != null ? strDate : "null"));
        File file = new File(div, p);
        String strRecord = file.getAbsolutePath() + ".mp4";
        NativeCaller.StrarRecordPlayBack(strDid, strRecord);
    }


    /**
     * Resolves name inside the DemoRecorder folder and starts the media player at time.
     */
    private void goToMediaPlay(String name, int time) {
        String dir = Environment.getExternalStorageDirectory() + "/DCIM/DemoRecorder";
        File file = new File(dir, name);
        String mPath = file.getAbsolutePath();
        mediaPlayerModel.playMedia(mPath, time);
    }

    /**
     * Central switch to a recording. path is the card file, mess its 14-character timestamp, size
     * its byte size, mpos its row and name its day key. It resets seek and progress state,
     * highlights the row, stops whatever played before, drops queued frames and download messages,
     * and removes a database row whose local file is gone. It then picks the player: an ok row
     * means the local mp4 via message 7, otherwise the device stream via message 8.
     */
    private void goToPlay(String path, String mess, int size, int mpos, String name, String mTime) {

        mTFPlayRecoderCache.trackPos = false;
        mTFPlayRecoderCache.setProgressBackup = -1;
        mTFPlayRecoderCache.setProgress = -1;

        Message messagePlay = new Message();
        Bundle mediaPlayBund = new Bundle();


        // Arms the one-shot refresh of the download icon that the first frame or title update
        // fires.
        if (notitionCall) {
            sendMainHandleStatus = false;
        } else {
            sendMainHandleStatus = true;
        }

        mTFPlayRecoderCache.selectPos = mpos;
        mTFPlayRecoderCache.currentClickData = name;
        mTFPlayRecoderCache.selectTime = mTime;
        mTFPlayRecoderCache.showBlueFlag = true;
        tfPlayListViewAdapter.notifyDataSetChanged();
        mTFPlayRecoderCache.filepath = path;
        mTFPlayRecoderCache.videotime = mess;
        mTFPlayRecoderCache.totalSize = size;
        mTFPlayRecoderCache.receiveSize = 0;
        mTFPlayRecoderCache.cacheReceive = 0;
        mTFPlayRecoderCache.isPlaying = false;
        mTFPlayRecoderCache.playReceive = false;
        mTFPlayRecoderCache.isRefPro = false;
        mTFPlayRecoderCache.firstTime = 0;
        // unixTime is the start in epoch seconds in the default time zone, from mess reformatted
        // as yyyy-MM-dd HH:mm:ss.
        mTFPlayRecoderCache.unixTime = Integer.parseInt(Date2TimeStamp(getTime(mess)));
        String mShortTime = getShortTime(mess);
        atp_play_time_tv.setText(mShortTime);
        atp_seekbar.setProgress(0);
        atp_seekbar.setSecondaryProgress(0);
        // The bar spans 10000 steps; positions from the device are fractions scaled to it.
        atp_seekbar.setMax(mTFPlayRecoderCache.progressTotal);
        atp_seekbar.invalidate();
        fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);

        mTFPlayRecoderCache.trackPlay = false;

        // The first call sets playStatus to 1 so incoming frames pass the filter in
        // CallBack_Activity_TFCardPlayback. Later calls keep 1 or 2 and turn 3 and 4 into 0, which
        // holds frames back until the next status callback.
        if (!mTFPlayRecoderCache.playFlag) {
            mTFPlayRecoderCache.playStatus = 1;
        } else {
            if (mTFPlayRecoderCache.playStatus == 1) {
                mTFPlayRecoderCache.playStatus = 1;
            } else if (mTFPlayRecoderCache.playStatus == 2) {
                mTFPlayRecoderCache.playStatus = 2;
            } else {
                mTFPlayRecoderCache.playStatus = 0;
            }
        }
        mTFPlayRecoderCache.audioLock = true;
        StopAudio();
        // A notification-started play pauses with mode 3 instead of stopping, and it keeps the
        // download state and any pending MainHandler message 6.
        if (notitionCall) {
            NativeCaller.PausePlayBack(strDid, 3);
        } else {
            NativeCaller.StopPlayBack(strDid);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (!notitionCall) {
            mTFPlayRecoderCache.showRecoderStatusDownload = 0;
        }
        mMainHandler.removeMessages(1);
        if (!notitionCall) {
            mMainHandler.removeMessages(6);
        }
        mFileHandler.removeMessages(6);
        mPlayHandler.removeMessages(7);
        mPlayHandler.removeMessages(8);
        notitionCall = false;
        // Runs inline before the status checks below, so they see the row already removed when its
        // file is missing.
        tfRecorderCheck(strDid, mess);
        LogTools.saveLog("goplayer", "goToPlay---mTFPlayRecoderCache.videotime=" + mTFPlayRecoderCache.videotime);
        LogTools.saveLog("goplayer", "goToPlay---result=" + checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok"));

        setVisiHd(false, true, "");
        // a recording already stored locally is played by the media player (7), otherwise it is fetched from the device (8)
        if (!mTFPlayRecoderCache.playFlag) {
            if (checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok")) {
                mTFPlayRecoderCache.playStatus = 1;
                mTFPlayRecoderCache.playChoiceFlag = true;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
                mediaPlayBund.putString("name", mTFPlayRecoderCache.videotime);
                mediaPlayBund.putInt("time", 0);
                messagePlay.setData(mediaPlayBund);
                messagePlay.what = 7;
                // The first play waits a second before message 7 when a media surface was just
                // created.
                if (mTFPlayRecoderCache.mediaPlayerDescory) {
                    mPlayHandler.sendMessageDelayed(messagePlay, 1000);
                } else {
                    mPlayHandler.sendMessage(messagePlay);
                }
            } else {
                mTFPlayRecoderCache.playChoiceFlag = false;
                // Only the first device play shows the loading spinner (progress true).
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, true, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
                mediaPlayBund.putString("path", mTFPlayRecoderCache.filepath);
                mediaPlayBund.putInt("totalSize", mTFPlayRecoderCache.totalSize);
                mediaPlayBund.putString("cachePath", mTFPlayRecoderCache.CachePath);
                messagePlay.setData(mediaPlayBund);
                messagePlay.what = 8;
                mPlayHandler.sendMessage(messagePlay);
            }
            mTFPlayRecoderCache.playFlag = true;
        } else {
            if (checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok")) {
                mTFPlayRecoderCache.playStatus = 1;
                mTFPlayRecoderCache.playChoiceFlag = true;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
                mediaPlayBund.putString("name", mTFPlayRecoderCache.videotime);
                mediaPlayBund.putInt("time", 0);
                messagePlay.setData(mediaPlayBund);
                messagePlay.what = 7;
                mPlayHandler.sendMessage(messagePlay);
            } else {
                mTFPlayRecoderCache.playChoiceFlag = false;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
                mediaPlayBund.putString("path", mTFPlayRecoderCache.filepath);
                mediaPlayBund.putInt("totalSize", mTFPlayRecoderCache.totalSize);
                mediaPlayBund.putString("cachePath", mTFPlayRecoderCache.CachePath);
                messagePlay.setData(mediaPlayBund);
                messagePlay.what = 8;
                mPlayHandler.sendMessage(messagePlay);
            }

        }
    }

    /**
     * Chooses which player views are shown. notNetWork hides all video and controls except the
     * back arrow and name. requestFlag true is the local media player: its view is shown and the
     * device views hidden, with the spinner when nreq is true. requestFlag false is device
     * playback: nreq true shows the empty video frame plus a spinner if progress is set; nreq
     * false is the state once frames arrive, with controls (unless requestVisi) and the video
     * fragment shown.
     */
    private void requestUpdate(boolean nreq, boolean requestFlag, boolean progress, boolean notNetWork) {
        if (notNetWork) {
            atp_playbottom_relative.setVisibility(View.GONE);
            atp_play_time_tv.setVisibility(View.GONE);
            atp_loading_linear.setVisibility(View.GONE);
            atp_back_iv.setVisibility(View.VISIBLE);

            atp_cameraname_tv.setVisibility(View.VISIBLE);

            videoWrapper.setVisibility(View.GONE);
            mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
        } else {
            if (requestFlag) {
                if (nreq) {
                    atp_playbottom_relative.setVisibility(View.GONE);
                    atp_play_time_tv.setVisibility(View.GONE);
                    videoWrapper.setVisibility(View.GONE);
                    atp_play_fragment.setViewVisible(false, strDid);
                    mPlayVideoImageFragment.setViewVisible(false);
                    if (mPlayViewImageHolder != null) {
                        mPlayViewImageHolder.hideImageView();
                    }
                    atp_loading_linear.setVisibility(View.VISIBLE);
                    mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
                } else {
                    atp_playbottom_relative.setVisibility(View.GONE);
                    atp_play_time_tv.setVisibility(View.GONE);
                    videoWrapper.setVisibility(View.GONE);
                    atp_play_fragment.setViewVisible(false, strDid);
                    mPlayVideoImageFragment.setViewVisible(false);
                    if (mPlayViewImageHolder != null) {
                        mPlayViewImageHolder.hideImageView();
                    }
                    atp_loading_linear.setVisibility(View.GONE);
                    mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (nreq) {
                    atp_playbottom_relative.setVisibility(View.GONE);
                    atp_play_time_tv.setVisibility(View.GONE);
                    mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                    mPlayVideoImageFragment.setViewVisible(false);
                    if (mPlayViewImageHolder != null) {
                        mPlayViewImageHolder.hideImageView();
                    }
                    videoWrapper.setVisibility(View.VISIBLE);
                    atp_play_fragment.setViewVisible(false, strDid);
                    if (progress) {
                        atp_loading_linear.setVisibility(View.VISIBLE);
                    } else {
                        atp_loading_linear.setVisibility(View.GONE);
                    }
                } else {
                    // The frame path also fires the one-shot download-icon refresh.
                    sendMainHandleMessage();
                    if (!requestVisi) {
                        atp_playbottom_relative.setVisibility(View.VISIBLE);
                        atp_play_time_tv.setVisibility(View.VISIBLE);
                    }
                    atp_loading_linear.setVisibility(View.GONE);
                    mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                    mPlayVideoImageFragment.setViewVisible(false);
                    if (mPlayViewImageHolder != null) {
                        mPlayViewImageHolder.hideImageView();
                    }
                    videoWrapper.setVisibility(View.VISIBLE);
                    atp_play_fragment.setViewVisible(true, strDid);
                }
            }
        }
    }

    /**
     * Cancels both timers and frees the media player. If the service was bound, it stops its log
     * capture, unbinds, and calls unbindSetNull with this class name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelTimer();
        if (dc_calendar != null) {
            dc_calendar.cancelTimer();
        }
        if (connection != null) {
            if (mBridgeService != null) {
                mBridgeService.stopSaveLogcat();
                unbindService(connection);
                mBridgeService.unbindSetNull("ITFPlayActivity");
            }
        }

        if (mediaPlayerModel != null) {
            mediaPlayerModel.playStop();
            mediaPlayerModel.playReset();
            mediaPlayerModel.playRelease();
            mediaPlayerModel = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Back asks for confirmation during a download (dialog 8 for H.264, 9 for H.265). Otherwise it
     * clears doSdFlag and exits with handleRelease false, so the device stream is stopped rather
     * than paused. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                if (!h264Orh265) {
                    exitTFRecordDialog.showDialog(8);
                } else {
                    exitTFRecordDialog.showDialog(9);
                }
            } else {
                FinalConstants.doSdFlag = false;
                exit(true, false);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atp_leftarrow_tv:
            case R.id.atp_leftarrow_iv:
                refreshArrowLeft();
                break;
            case R.id.atp_rightarrow_tv:
            case R.id.atp_rightarrow_iv:
                refreshArrowRight();
                break;
            // In landscape the back arrow only leaves full screen; in portrait it behaves like the
            // Back key.
            case R.id.atp_back_iv:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    onOptionsFullScreen();
                } else {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        if (!h264Orh265) {
                            exitTFRecordDialog.showDialog(8);
                        } else {
                            exitTFRecordDialog.showDialog(9);
                        }
                    } else {
                        FinalConstants.doSdFlag = false;
                        exit(true, false);
                    }
                }
                break;
            case R.id.atp_title_center_tv:
                refreshArrowCent();
                break;
            case R.id.imageFullScreen:
                onOptionsFullScreen();
                break;
            case R.id.fpv_pause_iv:
                // trackPlay stops incoming frames from resetting the icon. After the end
                // (playReceive) the recording restarts through goToPlay; when paused, audio
                // restarts and the device resumes with mode 3; when playing, audio stops and the
                // device pauses with mode 2.
                mTFPlayRecoderCache.trackPlay = true;
                mHandler.removeCallbacksAndMessages(null);
                if (!mTFPlayRecoderCache.isPlaying) {
                    mTFPlayRecoderCache.isPlaying = true;
                    if (mTFPlayRecoderCache.playReceive) {
                        goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize,
                                mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);

                    } else {
                        StartAudio();
                        NativeCaller.PausePlayBack(strDid, 3);
                        fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
                    }
                } else {
                    StopAudio();
                    mHandler.removeCallbacksAndMessages(null);
                    mTFPlayRecoderCache.isPlaying = false;
                    NativeCaller.PausePlayBack(strDid, 2);
                    fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
                }
                break;

            case R.id.atp_leftarrow_data:
                onSwitchCalender(false, true);
                break;


            case R.id.dc_left_arrow_iv:
            case R.id.dc_left_arrow_layout:
                // clickLeftMonth returns the "year-month" of the new page, which updates both
                // labels and the calendar's current month.
                String stemp1 = dc_calendar.clickLeftMonth();
                String[] dats = stemp1.split("-");
                dc_year_tv.setText("" + dats[0]);
                if (isZh()) {
                    dc_month_tv.setText(dats[1] + getResources().getString(R.string.cameraplay_text_mouth));
                } else {
                    dc_month_tv.setText(dats[1]);
                }
                dc_calendar.setCurrentMonth(dats[1]);
                break;
            case R.id.dc_right_arrow_iv:
            case R.id.dc_right_arrow_layout:
                String stemp2 = dc_calendar.clickRightMonth();
                String[] dats2 = stemp2.split("-");
                dc_year_tv.setText("" + dats2[0]);
                if (isZh()) {
                    dc_month_tv.setText(dats2[1] + getResources().getString(R.string.cameraplay_text_mouth));
                } else {
                    dc_month_tv.setText(dats2[1]);
                }
                dc_calendar.setCurrentMonth(dats2[1]);
                break;

            default:
                break;
        }
    }

    /**
     * Portrait restores the fixed video height, and landscape lets the video area fill the screen.
     * Both orientations call onSwitchCalenderForFull(false), so an open calendar closes on
     * rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onSwitchCalenderForFull(false);
            //情况一：竖屏
            if (densityDpi <= 240) {
                LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dipConvertPx(mContext, 180));
                atp_topwhole_frame.setLayoutParams(controlparams);
            } else {
                LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dipConvertPx(mContext, 200));
                atp_topwhole_frame.setLayoutParams(controlparams);
            }
        } else {
            onSwitchCalenderForFull(false);
            //情况二：横屏
            LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            atp_topwhole_frame.setLayoutParams(controlparams);
        }
        mViewHolder.onReLayout();
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Toggles between portrait and landscape full screen based on the current orientation,
     * clearing or setting FLAG_FULLSCREEN to match.
     */
    protected void onOptionsFullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //设置成竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            full(false);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 设置成横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            /** 设置全屏状态*/
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full(true);
        }
    }

    /**
     * Full screen adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; leaving it clears both.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(lp);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = this.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(attr);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * 设置是否居右或者是居中,因为有的设备只有当前这一个，没有其他左右
     *
     * @param twoday
     */
    private void setCandaterLinear(boolean twoday) {
        // With exactly two days the right label sits flush; otherwise it gets a 30 dp left margin.
        LinearLayout.LayoutParams playSeekParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (twoday) {
            playSeekParams.leftMargin = 0;
        } else {
            playSeekParams.leftMargin = ScreenUtils.dipConvertPx(mContext, 30.0F);
        }
        atp_rightarrow_tv.setLayoutParams(playSeekParams);
    }


    /**
     * 刷新箭头集合
     */
    //左侧下标移动，那么右边的竖向则需要动，内容的显示也会改变,上边的日期也需要改变
    private void refreshArrowLeft() {
        // groupList is read as a strip with higher indexes to the left, and currentIndex is the
        // day whose list is shown. The disabled label in tc_55 marks that day, and neighbours
        // appear in tc_b0afaf. The move is allowed only while currentIndex + 1 exists. Example
        // with four days and currentIndex 0: left shows day 2, the centre day 1 as selected, right
        // day 0, and currentIndex becomes 1.
        try {
            if ((currentIndex + 1) <= groupList.size() - 1) {//左侧是否能够移动，向左移动时下标增加
                String leftString = groupList.get(currentIndex + 1);
                if (leftString.equals(mTFPlayRecoderCache.currentClickData)) {
                    mTFPlayRecoderCache.showBlueFlag = true;
                } else {
                    mTFPlayRecoderCache.showBlueFlag = false;
                }

                if (groupList != null && groupList.size() == 2) {
                    setCandaterLinear(true);
                } else {
                    setCandaterLinear(false);
                }
                // Two days: the new day goes to the greyed left label and the old one to the
                // centre; the right side is blank.
                if (groupList != null && groupList.size() == 2) {//只有中间的，没有左右的
                    //左边的
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setEnabled(true);

                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                } else if ((currentIndex + 2) <= groupList.size() - 1) {//最右侧已经动了
                    //左边的
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);
                    //右边的
                    atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                } else if ((currentIndex + 1) == groupList.size() - 1) {//最右侧不能动了
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setEnabled(true);
                    //右边的
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                }

                // The list is rebuilt from childMap for the newly shown day.
                Iterator iterator = childMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (leftString.equals(entry.getKey())) {
                        //刷新内容，因为左右已经发生偏移
                        currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                    }
                }
                tfPlayListViewAdapter = new TFPlayListViewAdapter();
                atp_listview.setAdapter(tfPlayListViewAdapter);
                tfPlayListViewAdapter.notifyDataSetChanged();

                currentIndex += 1;
                // cacheName holds the day key of the last played recording; when it matches, the
                // list scrolls to that row.
                if (mTFPlayRecoderCache.cacheName.length() >= 8) {
                    if (leftString.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                        //滚动到上次播放的录像位置
                        atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of refreshArrowLeft: the new day is currentIndex - 1. If that is 0, it takes the
     * greyed right label, with the old day in the centre and currentIndex + 1 on the left.
     * Otherwise it takes the centre, with currentIndex on the left and currentIndex - 2 on the
     * right. Example with currentIndex 2: centre day 1, left day 2, right day 0.
     */
    private void refreshArrowRight() {
        try {
            if ((currentIndex - 1) >= 0) {
                String rightString = groupList.get(currentIndex - 1);
                if (rightString.equals(mTFPlayRecoderCache.currentClickData)) {
                    mTFPlayRecoderCache.showBlueFlag = true;
                } else {
                    mTFPlayRecoderCache.showBlueFlag = false;
                }

                if (groupList != null && groupList.size() == 2) {
                    setCandaterLinear(true);
                } else {
                    setCandaterLinear(false);
                }

                if (currentIndex - 1 == 0) {//处于最左侧
                    //左边的
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setEnabled(true);

                    //右边的
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                } else {
                    //左边的
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    //中间的
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setEnabled(false);
                    //右边的
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                }

                Iterator iter = childMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    if (rightString.equals(entry.getKey())) {
                        //刷新内容，因为左右已经发生偏移
                        currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                    }
                }


                tfPlayListViewAdapter = new TFPlayListViewAdapter();
                atp_listview.setAdapter(tfPlayListViewAdapter);
                tfPlayListViewAdapter.notifyDataSetChanged();

                if (mTFPlayRecoderCache.cacheName.length() >= 8) {
                    if (rightString.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                        //滚动到上次播放的录像位置
                        atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                    }
                }
                currentIndex -= 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中间的跟着右侧走，中间不动，并且从最初的进入的时候下标所在
     */
    private void refreshArrowCent() {
        // Tapping the centre label selects the neighbour it shows; the centre is enabled only in
        // states where it shows a neighbour. With two days the new day is currentIndex - 1; at the
        // last index the selection steps down by one; at index 0 it steps up by one. The list is
        // then reloaded for groupList.get(currentIndex).
        try {
            if (groupList != null && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            if (groupList != null && groupList.size() == 2) {//只有中间的，没有左右的
                //改变左边
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                //中间的
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                //右边
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);

                //下标要动了
                currentIndex -= 1;
            } else if (currentIndex == groupList.size() - 1) {//处于最右侧
                //改变左边
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                //中间的
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                //改变右边
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);

                //下标要动了
                currentIndex -= 1;
            } else if (currentIndex == 0) {//处于最左侧
                //改变左边
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                //中间的
                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                //改变右边
                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);

                //下标要动了
                currentIndex += 1;
            }
            String centString = groupList.get(currentIndex);
            if (centString.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }

            Iterator iterCenter = childMap.entrySet().iterator();
            while (iterCenter.hasNext()) {
                Map.Entry entry = (Map.Entry) iterCenter.next();
                if (groupList.get(currentIndex).equals(entry.getKey())) {
                    //刷新内容，因为左右已经发生偏移
                    currentMapValue = (ArrayList<PlayBackBean>) entry.getValue();
                }
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();

            if (mTFPlayRecoderCache.cacheName.length() >= 8) {
                if (centString.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                    //滚动到上次播放的录像位置
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/**
	 * Lays out the labels after a calendar jump, with currentIndex already set and the selected
	 * MM-DD text passed in. With one day only the centre is used. At index 0 the selected day goes
	 * to the right label (or the centre with two days), and at the last index to the left label.
	 * Otherwise it takes the centre with both neighbours beside it.
	 */
	private void refreshArrowResult(String currentIndexResultstring) {
		try {
			if(groupList != null && groupList.size() == 2){
				setCandaterLinear(true);
			}else{
				setCandaterLinear(false);
			}
			if (groupList.size() == 1) {

				atp_leftarrow_iv
						.setImageResource(R.drawable.ic_left_arrow_gray);
				atp_leftarrow_iv.setEnabled(false);
				atp_leftarrow_tv.setEnabled(false);
				atp_leftarrow_tv.setText("");
				atp_title_center_tv.setText(currentIndexResultstring);
				atp_title_center_tv.setEnabled(false);
				atp_title_center_tv.setTextColor(mContext.getResources()
						.getColor(R.color.tc_55));
				atp_rightarrow_tv.setText(" ");
				atp_rightarrow_iv.setEnabled(false);
				atp_rightarrow_tv.setEnabled(false);
				atp_rightarrow_iv
						.setImageResource(R.drawable.ic_right_arrow_gray);
			} else {

				if (currentIndex == 0) {

					if(groupList != null && groupList.size() == 2){
						atp_leftarrow_iv
								.setImageResource(R.drawable.ic_left_arrow_gray);

						atp_leftarrow_iv.setEnabled(true);
						atp_leftarrow_tv.setEnabled(true);

						atp_leftarrow_tv.setText(groupList.get(currentIndex + 1)
								.substring(4, 6)
								+ "-"
								+ groupList.get(currentIndex + 1).substring(6));
						atp_leftarrow_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_b0afaf));

						atp_title_center_tv.setText(currentIndexResultstring);
						atp_title_center_tv.setEnabled(false);
						atp_title_center_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_55));

						atp_rightarrow_tv.setText(" ");
						atp_rightarrow_iv.setEnabled(false);
						atp_rightarrow_tv.setEnabled(false);
						atp_rightarrow_iv
								.setImageResource(R.drawable.ic_right_arrow_gray);
					}else{
						atp_leftarrow_iv
						.setImageResource(R.drawable.ic_left_arrow);

						atp_leftarrow_iv.setEnabled(true);
						atp_leftarrow_tv.setEnabled(true);

						atp_leftarrow_tv.setText(groupList.get(currentIndex + 2)
								.substring(4, 6)
								+ "-"
								+ groupList.get(currentIndex + 2).substring(6));
						atp_leftarrow_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_b0afaf));

						atp_title_center_tv.setText(groupList.get(
								currentIndex + 1).substring(4, 6)
								+ "-"
								+ groupList.get(currentIndex + 1).substring(6));
						atp_title_center_tv.setEnabled(true);
						atp_title_center_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_b0afaf));

						atp_rightarrow_tv.setText(currentIndexResultstring);
						atp_rightarrow_iv.setEnabled(false);
						atp_rightarrow_tv.setEnabled(false);
						atp_rightarrow_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_55));
						atp_rightarrow_iv
								.setImageResource(R.drawable.ic_right_arrow_gray);
					}

				} else if (currentIndex == groupList.size() - 1) {

					if(groupList != null && groupList.size() == 2){
						atp_leftarrow_iv
								.setImageResource(R.drawable.ic_left_arrow_gray);

						atp_leftarrow_iv.setEnabled(false);
						atp_leftarrow_tv.setEnabled(false);

						atp_leftarrow_tv.setText(currentIndexResultstring);
						atp_leftarrow_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_55));

						atp_title_center_tv.setText(groupList.get(
								currentIndex - 1).substring(4, 6)
								+ "-"
								+ groupList.get(currentIndex - 1).substring(6));
						atp_title_center_tv.setEnabled(true);
						atp_title_center_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_b0afaf));

						atp_rightarrow_tv.setText(" ");
						atp_rightarrow_iv.setEnabled(false);
						atp_rightarrow_tv.setEnabled(false);
					}else{
						atp_leftarrow_iv
						.setImageResource(R.drawable.ic_left_arrow_gray);

						atp_leftarrow_iv.setEnabled(false);
						atp_leftarrow_tv.setEnabled(false);

						atp_leftarrow_tv.setText(currentIndexResultstring);
						atp_leftarrow_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_55));

						atp_title_center_tv.setText(groupList.get(
								currentIndex - 1).substring(4, 6)
								+ "-"
								+ groupList.get(currentIndex - 1).substring(6));
						atp_title_center_tv.setEnabled(true);
						atp_title_center_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_b0afaf));

						atp_rightarrow_tv.setText(groupList.get(
								currentIndex - 2).substring(4, 6)
								+ "-"
								+ groupList.get(currentIndex - 2).substring(6));
						atp_rightarrow_iv.setEnabled(true);
						atp_rightarrow_tv.setEnabled(true);
						atp_rightarrow_tv
								.setTextColor(mContext.getResources().getColor(
										R.color.tc_b0afaf));
						atp_rightarrow_iv
								.setImageResource(R.drawable.ic_right_arrow);
					}

				} else {

					atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);

					atp_leftarrow_iv.setEnabled(true);
					atp_leftarrow_tv.setEnabled(true);

					atp_leftarrow_tv.setText(groupList.get(currentIndex + 1)
							.substring(4, 6)
							+ "-"
							+ groupList.get(currentIndex + 1).substring(6));
					atp_leftarrow_tv.setTextColor(mContext.getResources()
							.getColor(R.color.tc_b0afaf));

					atp_title_center_tv.setText(currentIndexResultstring);
					atp_title_center_tv.setTextColor(mContext.getResources()
							.getColor(R.color.tc_55));
					atp_title_center_tv.setEnabled(false);

					atp_rightarrow_iv
							.setImageResource(R.drawable.ic_right_arrow);
					atp_rightarrow_iv.setEnabled(true);
					atp_rightarrow_tv.setEnabled(true);
					atp_rightarrow_tv.setText(groupList.get(currentIndex - 1)
							.substring(4, 6)
							+ "-"
							+ groupList.get(currentIndex - 1).substring(6));
					atp_rightarrow_tv.setTextColor(mContext.getResources()
							.getColor(R.color.tc_b0afaf));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initial layout with index 0 selected. One day uses the centre only; two days put day 0 in
	 * the centre and day 1 on the left. Three or more put day 0 on the right as the selected
	 * label, with days 1 and 2 in the centre and on the left. An empty groupList returns before
	 * touching any view.
	 */
	private void refreshFirstArrow() {
		try {
			if (groupList == null || groupList.isEmpty()) {
				return;
			}
			if(groupList != null && groupList.size() == 2){
				setCandaterLinear(true);
			}else{
				setCandaterLinear(false);
			}
			currentIndex = 0;
			if (groupList != null && groupList.size() == 1) {
				atp_leftarrow_iv
						.setImageResource(R.drawable.ic_left_arrow_gray);
				atp_leftarrow_iv.setEnabled(false);
				atp_leftarrow_tv.setEnabled(false);
				atp_leftarrow_tv.setText(" ");

				atp_title_center_tv.setText(groupList.get(0).substring(4, 6)
						+ "-" + groupList.get(0).substring(6));
				atp_title_center_tv.setTextColor(mContext.getResources()
						.getColor(R.color.tc_55));
				atp_title_center_tv.setEnabled(false);

				atp_rightarrow_iv
						.setImageResource(R.drawable.ic_right_arrow_gray);
				atp_rightarrow_iv.setEnabled(false);
				atp_rightarrow_tv.setEnabled(false);
				atp_rightarrow_tv.setText(" ");

			} else if(groupList != null && groupList.size() == 2){
				atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
				atp_leftarrow_tv
						.setTextColor(mContext.getResources().getColor(
								R.color.tc_b0afaf));
				atp_leftarrow_iv.setEnabled(true);
				atp_leftarrow_tv.setEnabled(true);
				atp_leftarrow_tv.setText(groupList.get(1).substring(4, 6) + "-"
						+ groupList.get(1).substring(6));

				atp_title_center_tv.setText(groupList.get(0).substring(4, 6)
						+ "-" + groupList.get(0).substring(6));
				atp_title_center_tv.setTextColor(mContext.getResources()
						.getColor(R.color.tc_55));
				atp_title_center_tv.setEnabled(false);

				atp_rightarrow_iv
						.setImageResource(R.drawable.ic_right_arrow_gray);
				atp_rightarrow_iv.setEnabled(false);
				atp_rightarrow_tv.setEnabled(false);
				atp_rightarrow_tv.setText(" ");
			}else {
				atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
				atp_leftarrow_tv
						.setTextColor(mContext.getResources().getColor(
								R.color.tc_b0afaf));
				atp_leftarrow_iv.setEnabled(true);
				atp_leftarrow_tv.setEnabled(true);
				atp_leftarrow_tv.setText(groupList.get(2).substring(4, 6) + "-"
						+ groupList.get(2).substring(6));

				atp_title_center_tv.setText(groupList.get(1).substring(4, 6)
						+ "-" + groupList.get(1).substring(6));
				atp_title_center_tv.setTextColor(mContext.getResources()
						.getColor(R.color.tc_b0afaf));
				atp_title_center_tv.setEnabled(true);

				atp_rightarrow_iv
						.setImageResource(R.drawable.ic_right_arrow_gray);
				atp_rightarrow_iv.setEnabled(false);
				atp_rightarrow_tv.setEnabled(false);
				atp_rightarrow_tv.setText(groupList.get(0).substring(4, 6)
						+ "-" + groupList.get(0).substring(6));
				atp_rightarrow_tv.setTextColor(mContext.getResources()
						.getColor(R.color.tc_55));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * One call per card file; results for other devices are ignored. recordcount and pagecount
	 * from the latest call drive paging, and bEnd == 1 marks the last file of this page and
	 * triggers loadHandler.
	 */
	@Override
	public void callBackRecordFileSearchResult(String did, String filename,
			int size, int recordcount, int pagecount, int pageindex,
			int pagesize, int bEnd) {
		LogTools.saveLog("tf_play", "callBackRecordFileSearchResult"
				+ "---filename=" + filename + ", size=" + (size));
		if (strDid.equals(did)) {
			fileTFCount = recordcount;
			TotalPageSize = pagecount;
			PlayBackBean bean = new PlayBackBean();
			bean.setDid(did);
			bean.setPath(filename);
			bean.setSize(size);
			lists.add(bean);
			if (bEnd == 1) {
				loadHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Requests the next 500-entry page while fewer files than recordcount are held and pages
	 * remain; otherwise it groups what was collected. Example with recordcount 1200 and pagecount
	 * 3: after pages 0 and 1 it asks again, and after page 2 (2 + 1 is not below 3) it calls
	 * dealData.
	 */
	public void LoadMoreData() {
		if (size < fileTFCount && (currentPageIndex + 1) < TotalPageSize) {
			currentPageIndex++;
			NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex,
					500);
		} else {
			dealData(size, lists);
		}
	}

	/**
	 * Groups the first size beans by their 8-character day key. A new key is appended to groupList
	 * with a fresh list in childMap; a known key gets the bean appended unless its list already
	 * contains it. groupList keeps the order in which days first appear. After sorting, the
	 * calendar receives all days and showData builds the screen.
	 */
	private void dealData(int size, List<PlayBackBean> lists) {
		for (int i = 0; i < size; i++) {
			PlayBackBean bean = lists.get(i);
			String wholeDate = bean.getPath().substring(0, 8);
			if (!groupList.contains(wholeDate)) {
				groupList.add(wholeDate);
				ArrayList<PlayBackBean> list = new ArrayList<PlayBackBean>();
				list.add(bean);
				childMap.put(wholeDate, list);
			} else {
				ArrayList<PlayBackBean> list = childMap.get(wholeDate);
				if (!list.contains(bean)) {
					list.add(bean);
				}
			}
		}
		selectSort();
		dc_calendar.setDataAll(groupList);
		dc_calendar.postInvalidate();

		showData(groupList);
	}

	// Sorts each day's recordings newest first by the timestamp prefix of their path.
	private void selectSort() {
		// Selection sort per day: for each slot i it scans back from the end for the largest
		// 14-digit prefix and swaps it into i. Prefixes ending 0900, 1200 and 1000 come out as
		// 1200, 1000, 0900. A prefix that is not a number stops sorting at that point, and the
		// exception is only printed.
		try {
			for (String name : groupList) {
				ArrayList<PlayBackBean> list = childMap.get(name);
				int m = list.size();
				int index = 0;
				for (int i = 0; i < m; i++) {
					index = i;
					for (int j = m - 1; j > i; j--) {
						if (Long.parseLong(list.get(j).getPath()
								.substring(0, 14)) > Long.parseLong(list
								.get(index).getPath().substring(0, 14))) {
							index = j;
						}
					}

					PlayBackBean mPlayBackBean = list.get(i);
					list.set(i, list.get(index));
					list.set(index, mPlayBackBean);
				}
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Schedules the database jobs on the file thread. Message 4 imports the folder when
	 * checkSqLite reports true; otherwise message 1 reconciles files with rows, skipped on the
	 * notification path. Message 2 always follows to reconcile rows with the card list. The
	 * notification path selects and plays the requested recording, and otherwise the first day in
	 * groupList is shown. MainHandler message 10 then closes the loading dialog and enables the
	 * list.
	 */
	private void showData(ArrayList<String> groupList) {
		boolean resultShowDate = true;
		if (dbManager != null) {
			dbManager.open();
			if (dbManager.checkSqLite()) {
				mFileHandler.sendEmptyMessage(4);
			} else {
				if (!notitionCall) {
					mFileHandler.sendEmptyMessage(1);
				}
			}
			dbManager.close();
		}

		if (notitionCall) {
			int j = 0;
			for (j = 0; j < groupList.size(); j++) {
				if (notitionnameFile.equals(groupList.get(j))) {
					currentIndexResult = j;
					break;
				}
			}
			// A requested day not found in groupList falls back to the default first-day view.
			if (j == groupList.size()) {
				notitionCall = false;
				resultShowDate = true;
			}
			if (notitionCall) {
				try {
					String Resultstring = groupList.get(currentIndexResult);
					if (Resultstring.equals(notitionnameFile)) {
						mTFPlayRecoderCache.showBlueFlag = true;
					} else {
						mTFPlayRecoderCache.showBlueFlag = false;
					}
					Iterator<Map.Entry<String, ArrayList<PlayBackBean>>> iterator = childMap
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, ArrayList<PlayBackBean>> entry = iterator
								.next();
						if (Resultstring.equals(entry.getKey())) {
							currentMapValue = entry.getValue();
						}
					}

					// The notification path starts in download state 3.
					mTFPlayRecoderCache.showRecoderStatusDownload = 3;

					tfPlayListViewAdapter = new TFPlayListViewAdapter();
					atp_listview.setAdapter(tfPlayListViewAdapter);
					tfPlayListViewAdapter.notifyDataSetChanged();

					if (notitionnameFile.length() >= 8) {
						if (Resultstring.equals(notitionnameFile.substring(0, 8))) {
							atp_listview.smoothScrollToPosition(notitionmpos);
						}
					}
					
					currentIndex = currentIndexResult;
					refreshArrowResult(Resultstring.substring(4, 6) + "-"
							+ Resultstring.substring(6));
					mTFPlayRecoderCache.cacheMess = notitionmess;
					mTFPlayRecoderCache.cacheName = notitionnameFile;
					mTFPlayRecoderCache.cachePath = notitionpath;
					mTFPlayRecoderCache.cacheTime = notitionmTime;
					mTFPlayRecoderCache.cachePos = notitionmpos;
					mTFPlayRecoderCache.cacheSize = notitionsize;
					goToPlay(notitionpath, notitionmess, notitionsize,
							notitionmpos, notitionnameFile, notitionmTime);
					resultShowDate = false;
				} catch (Exception e) {
					notitionCall = false;
					resultShowDate = true;
					e.printStackTrace();
				}
			}
		}

		if (resultShowDate) {
			Iterator<Map.Entry<String, ArrayList<PlayBackBean>>> iterator = childMap
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<PlayBackBean>> entry = iterator.next();
				// This branch needs at least one day in groupList; the first entry is the day of
				// the first file received.
				if (groupList.get(0).equals(entry.getKey())) {
					currentMapValue = entry.getValue();
				}
			}
			refreshFirstArrow();

			tfPlayListViewAdapter = new TFPlayListViewAdapter();
			atp_listview.setAdapter(tfPlayListViewAdapter);

		}
		mFileHandler.sendEmptyMessage(2);
		mMainHandler.sendEmptyMessage(10);
	}

	/**
	 * Download progress for the recording to local storage. pos 1.0 means complete: any pending
	 * reset (MainHandler 5) is removed and message 3 reports success. The wheel value is pos ×
	 * 1000000 / 2777 with integer division, so 0.5 gives 180 and 1.0 gives 360.
	 */
	public void CallBack_Activity_TFCardRecord(String did, float pos, int nError) {
		if (pos == 1.0f) {
			mMainHandler.removeMessages(5);
			Message message = new Message();
			message.what = 3;
			mMainHandler.sendMessage(message);
		}
		mTFPlayRecoderCache.downloadSize = (int) (1000000f * pos);
		int value = mTFPlayRecoderCache.downloadSize / 2777;
		if (mTFPlayRecoderCache.type_progress_bar_wheel != null)
			mTFPlayRecoderCache.type_progress_bar_wheel.setProgress(value);
	}

	public void CallBack_PlaybackVideoData(String did, byte[] videobuf,
			int h264Data, int len, int width, int height, int time,
			int Streamid, int FrameType, int originFrameLen) {

	}

	/**
	 * Epoch seconds held in a string become HH:mm:ss in the default time zone; non-numeric input
	 * throws NumberFormatException.
	 */
	private String TimeStamp2Date(String timestampString) {
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new SimpleDateFormat("HH:mm:ss", Locale.CHINA)
				.format(new Date(timestamp));
		return date;
	}

	/**
	 * Same conversion for an int, to yyyy-MM-dd HH:mm:ss; the cast to long happens before
	 * multiplying by 1000, so the product does not overflow int.
	 */
	private String TimeStamp2Date(int timestampString) {
		Long timestamp = (long) timestampString * 1000;
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(timestamp));
		return date;
	}

	/**
	 * Parses yyyy-MM-dd HH:mm:ss in the default zone and returns epoch seconds as text; on a parse
	 * failure it prints the error and returns an empty string.
	 */
	private String Date2TimeStamp(String dateStr) {

		String timeStr = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long timeStampLong = sdf.parse(dateStr).getTime() / 1000;
			timeStr = String.valueOf(timeStampLong);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return timeStr;
	}

	// 加载进度框
	private CustomProgressDialog progressDialog = null;

	/**
	 * Entry point for the device playback stream, and type selects the meaning. 100, 1000, -1 and
	 * -2 set playStatus to 1, 2, 3 and 4 and post setHandler 3, 4 (after a second), 5 and 6. Type
	 * 6 carries audio, 3 a still image, and any other value a video frame. Frames reach mHandler
	 * only while playStatus is 1 to 4; otherwise queued frame messages are dropped.
	 */
	@Override
	public void CallBack_Activity_TFCardPlayback(String did,
			byte[] yuv, int type, int size, int width, int height,
			int timestamp, float pos, float cachePOS) {
		
		if (type == 100) {
			// play okay
			LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---100---type=" + type);
			mTFPlayRecoderCache.playStatus = 1;
			setHandler.sendEmptyMessage(3);
		} else if (type == 1000) {
			// play finish
			LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---1000---type=" + type);
			mTFPlayRecoderCache.playStatus = 2;
			setHandler.sendEmptyMessageDelayed(4,1000);
		} else if (type == -1) {
			LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---(-1)---type=" + type);
			// play start and cache
			mTFPlayRecoderCache.playStatus = 3;
			setHandler.sendEmptyMessage(5);
		} else if (type == -2) {
			// play error
			LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---(-2)---type=" + type);
			mTFPlayRecoderCache.playStatus = 4;
			setHandler.sendEmptyMessage(6);
		} else if (type == 6) {
			// Audio chunk: wrapped with its length and start code and queued in AudioBuffer.
			// During device playback (playChoiceFlag false), the file thread is asked to start
			// audio while it is not yet running.
			CustomBufferHead head = new CustomBufferHead();
	        CustomBufferData data = new CustomBufferData();
	        head.length = size;
	        head.startcode = 0x00FF00FF;
	        data.head = head;
	        data.data = yuv;
	        AudioBuffer.addData(data);
			if(!mTFPlayRecoderCache.playChoiceFlag && !audioStart){
				mFileHandler.sendEmptyMessage(6);
			}
		} else {
			// Frame bytes travel as msg.obj and the metadata in a Bundle, so mHandler can draw
			// them on its Looper.
			Message msgVideo = new Message();
			Bundle b2 = new Bundle();
			b2.putInt("height", height);
			b2.putInt("width", width);
			b2.putInt("len", size);
			b2.putInt("time", timestamp);
			b2.putFloat("pos", pos);
			b2.putFloat("cachePOS", cachePOS);
			msgVideo.obj = yuv;
			msgVideo.setData(b2);
			// Type 3 goes to the still-image branch (what 2); other frame types go to the video
			// branch (what 1) and record the codec in h264Orh265, which the seek, back and exit
			// logic read.
			if (type == 3) {
				h264Orh265 = false;
				msgVideo.what = 2;
			} else {
				msgVideo.what = 1;
				// 0/1: H264 frames, 16/17: H265 frames
				if (type == 0
						|| type == 1) {
					h264Orh265 = false;
				} else if(type == 16
						|| type == 17){
					h264Orh265 = true;
				} else {
					h264Orh265 = false;
				}
			}
			if (mTFPlayRecoderCache.playStatus == 1 || mTFPlayRecoderCache.playStatus == 2
					|| mTFPlayRecoderCache.playStatus == 3 || mTFPlayRecoderCache.playStatus == 4) {
				mHandler.sendMessage(msgVideo);
			} else {
				mHandler.removeMessages(1);
				mHandler.removeMessages(2);
			}
		}
	}
	
	/**
	 * Quits the file thread's Looper first. If playback never started it only finishes. Otherwise
	 * it stops audio, then pauses the device with mode 2 when handleRelease is set and the stream
	 * is H.264, or stops it in every other case, and drops queued frames before finishing. With
	 * handIsClose false the same cleanup runs without finishing.
	 */
	private void exit(boolean handIsClose ,boolean handleRelease){
		if(mFileHandler != null){
			mFileHandler.getLooper().quit();
		}
		if(!mTFPlayRecoderCache.playFlag){
			if(handIsClose){
				finish();
			}
		} else {
			mTFPlayRecoderCache.firstTime = 0;
			StopAudio();
			if(handleRelease && !h264Orh265){
				NativeCaller.PausePlayBack(strDid, 2);
			} else {
				LogTools.saveLog("tf_play", "sqlite---exit---MySharedPreferenceUtil.saveRecoder(no)");
				LogTools.saveLog("tf_play", "exit---NativeCaller.StopPlayBack");
				NativeCaller.StopPlayBack(strDid);
			}
			mHandler.removeCallbacksAndMessages(null);
			if(handIsClose){
				finish();
			}
		}
	}
	
	/**
	 * Firmware version stored for did in the system_firm preferences, "0" when absent.
	 */
	private String getSystemVer(String did){
		SharedPreferences sharedPreferences= mContext.getSharedPreferences("system_firm", 0);
		String ver = sharedPreferences.getString(did, "0");
		return ver;
	}


	/**
	 * Runs on a new short-lived thread: it clears stale chunks, starts the player and sets
	 * audioStart. The call returns at once, so the change happens shortly afterwards; StopAudio
	 * does the reverse the same way.
	 */
	private void StartAudio()
    {
		new Thread()
		{
			@Override
			public void run() {
				super.run();
				synchronized (this) 
				{
					AudioBuffer.ClearAll();
					audioPlayer.AudioPlayStart();
					audioStart=true;
				}
			}
		}.start();
		
    }

	private void StopAudio()
    {
		new Thread()
		{
			@Override
			public void run() {
				super.run();
				synchronized (this) 
				{
					audioPlayer.AudioPlayStop();
					AudioBuffer.ClearAll();
					audioStart=false;
				}
			}
		}.start();
    }
	
	/**
	 * Notices for this did with msgType 0: param 11 restarts device playback through p2pHandler,
	 * and param 2 asks again for the current page of the file list. Other dids and values are
	 * ignored.
	 */
	public void setPPPPMsgNotifyData(final String did, int msgType, int param) {
		if(did.equals(strDid) && msgType == 0 && param == 11){
			p2pHandler.removeMessages(1);
			p2pHandler.sendEmptyMessage(1);
		}
		if(did.equals(strDid) && msgType == 0 && param == 2){
			NativeCaller.PPPPGetSDCardRecordFileList(strDid,currentPageIndex,500);
		}
	}
	
	
	/**
	 * Posts each original frame length to cacheHandler, so the buffered total is updated on the
	 * main thread.
	 */
	@Override
	public void CallBackOriFramLen(String uid, int oneFramesize) {
		Message msg = new Message();
		Bundle b=new Bundle();
		b.putInt("oneFramesize", oneFramesize);
		msg.setData(b);
        cacheHandler.sendMessage(msg);
	}
	
	/**
	 * 
	 * @param time
	 *            the filename
	 * @return the time
	 */
	public String getShortTime(String time) {
		// Takes characters 8–13 of a 14-digit timestamp prefix as HH:mm:ss, so a name whose prefix
		// ends in 091808 gives 09:18:08. Input shorter than 14 characters throws.
		String ret;
		String mess = time.substring(0, 14); // 20140919091808
		time.substring(0, 4);
		time.substring(4, 6);
		time.substring(6, 8);
		String hour = mess.substring(8, 10);
		String min = mess.substring(10, 12);
		String sec = mess.substring(12, 14);
		
		ret = hour + ":" + min + ":" + sec;
		return ret;
	}

	/**
	 * 
	 * @param time
	 * @return String time
	 */
	private String getTime(String time) {
		// Reformats the yyyyMMddHHmmss prefix of time as yyyy-MM-dd HH:mm:ss for Date2TimeStamp;
		// it needs at least 14 characters.
		String mess = time.substring(0, 4);
		String mes = time.substring(4, 6);
		String me = time.substring(6, 8);
		String hou = time.substring(8, 10);
		String min = time.substring(10, 12);
		String miao = time.substring(12, 14);
		String str = mess + "-" + mes + "-" + me + " " + hou + ":" + min + ":"
				+ miao;
		return str;
	}

	/**
	 * 获取模式参数
	 */
	public int getModel(String mess) {

		// Reads flags from the tip returned by getTip. Characters 1 and 2 give 3 when both are
		// "1", 2 for "1" then "0", 5 for "0" then "1", and 1 otherwise; a fourth character "1"
		// overrides the result with 4. Example: "0100" gives 2 and "0101" gives 4. The tip needs
		// at least three characters.
		String first = mess.substring(1, 2);
		String second = mess.substring(2, 3);
		String third = "0";
		if (mess.length() > 3) {
			third = mess.substring(3, 4);
		}
		int model = 1;
		if (first.equals("1") && second.equals("1")) { // 多报警
			model = 3;
		} else if (first.equals("1") && second.equals("0")) { // 移动报警
			model = 2;
		} else if (first.equals("0") && second.equals("1")) { // 手动录像
			model = 5;
		} else { // 定时录像或者其他
			model = 1;
		}

		if (third.equals("1")) {
			model = 4;// 无报警
		}
		return model;
	}

	/**
	 * Text between the first "_" and the first ".": "A_0100.x" gives "0100". A name without a "."
	 * throws.
	 */
	public String getTip(String name) {
		int start = name.indexOf("_") + 1;
		int end = name.indexOf(".");

		String tip = name.substring(start, end);

		return tip;
	}

	/**
	 * Adds time seconds to the start stored in videotime and returns yyyy-MM-dd HH:mm:ss. Each
	 * field carries at most one unit into the next, and crossing midnight advances the day, moving
	 * to the next month after day 31, 30, 29 or 28 as the month and leap year require.
	 */
	private String showTime(int time) {
		String year = mTFPlayRecoderCache.videotime.substring(0, 4);
		String month = mTFPlayRecoderCache.videotime.substring(4, 6);
		String day = mTFPlayRecoderCache.videotime.substring(6, 8);
		String hour = mTFPlayRecoderCache.videotime.substring(8, 10);
		String min = mTFPlayRecoderCache.videotime.substring(10, 12);
		String sec = mTFPlayRecoderCache.videotime.substring(12, 14);

		old_secs = Integer.parseInt(sec);
		old_mins = Integer.parseInt(min);
		old_hours = Integer.parseInt(hour);
		old_days = Integer.parseInt(day);
		old_months = Integer.parseInt(month);
		old_years = Integer.parseInt(year);

		int new_second;
		int new_minute;
		int new_hour;
		int t = time;
		// 计算新时间
		new_second = time % 60;
		new_minute = t / 60;
		new_hour = new_minute / 60;

		// 前断秒数是否 >=60
		String strSecond = "";
		if (old_secs + new_second < 10) {
			strSecond = "0" + (old_secs + new_second);
		} else if ((old_secs + new_second) >= 60) {
			if ((old_secs + new_second - 60) >= 10) {
				strSecond = "" + (old_secs + new_second - 60);
			} else {
				strSecond = "0" + (old_secs + new_second - 60);
			}
			old_mins = old_mins + 1;
		} else {
			strSecond = "" + (old_secs + new_second);
		}

		// 前断分钟数是否 >=60
		String strMinute = "";
		if (old_mins + new_minute < 10) {
			strMinute = "0" + (old_mins + new_minute);
		} else if ((old_mins + new_minute) >= 60) {
			if ((old_mins + new_minute - 60) >= 10) {
				strMinute = "" + (old_mins + new_minute - 60);
			} else {
				strMinute = "0" + (old_mins + new_minute - 60);
			}
			old_hours = old_hours + 1;
		} else {
			strMinute = "" + (old_mins + new_minute);
		}

		// 前断小时数是否 >=24
		String strHour = "";
		if (old_hours + new_hour < 10) {
			strHour = "0" + (old_hours + new_hour);
		} else if ((old_hours + new_hour) >= 24) {
			strHour = "00";
			if (old_months == 1 || old_months == 3 || old_months == 5
					|| old_months == 7 || old_months == 8 || old_months == 10
					|| old_months == 12) {
				if (old_days == 31) {
					old_days = 1;
					old_months = old_months + 1;
				} else {
					old_days = old_days + 1;
				}

			} else if (old_months == 4 || old_months == 6 || old_months == 9
					|| old_months == 11) {
				if (old_days == 30) {
					old_days = 1;
					old_months++;
				} else {
					old_days++;
				}
			} else {
				if (isLeapYear(year + "-" + month + "-" + day)) {
					if (old_days == 29) {// 闰年2月
						old_days = 1;
						old_months++;
					} else {
						old_days++;
					}
				} else {
					if (old_days == 28) {// 平年2月
						old_days = 1;
						old_months++;
					} else {
						old_days++;
					}
				}
			}
		} else {
			strHour = "" + (old_hours + new_hour);
		}

		String timer = year
				+ "-"
				+ (old_months < 10 ? "0" + old_months : old_months)
				+ "-"
				+ (old_days < 10 ? "0" + old_days : old_days)
				+ " "
				+ strHour
				+ ":"
				+ strMinute + ":" + strSecond;

		return timer;

	}

	/**
	 * Splits time into hours, minutes and seconds, adds them to the start in videotime with single
	 * carries and returns HH:mm:ss. Example: start 09:18:50 plus 75 s gives new_minute 1 and
	 * new_second 15; 50 + 15 = 65 prints "05" and carries, 19 + 1 prints "20", so the result is
	 * "09:20:05". A sum of 24 hours or more prints "00".
	 */
	private String showTimeShort(int time) {
		String year = mTFPlayRecoderCache.videotime.substring(0, 4);
		String month = mTFPlayRecoderCache.videotime.substring(4, 6);
		String day = mTFPlayRecoderCache.videotime.substring(6, 8);
		String hour = mTFPlayRecoderCache.videotime.substring(8, 10);
		String min = mTFPlayRecoderCache.videotime.substring(10, 12);
		String sec = mTFPlayRecoderCache.videotime.substring(12, 14);

		old_secs = Integer.parseInt(sec);
		old_mins = Integer.parseInt(min);
		old_hours = Integer.parseInt(hour);
		old_days = Integer.parseInt(day);
		old_months = Integer.parseInt(month);
		old_years = Integer.parseInt(year);

		int new_second;
		int new_minute;
		int new_hour;
		int t = time;
		// 计算新时间
		new_hour = t / 60 / 60;
		new_minute = t / 60 - new_hour * 60;
		new_second = t % 60;

		// 前断秒数是否 >=60
		String strSecond = "";
		if (old_secs + new_second < 10) {
			strSecond = "0" + (old_secs + new_second);
		} else if ((old_secs + new_second) >= 60) {
			if ((old_secs + new_second - 60) >= 10) {
				strSecond = "" + (old_secs + new_second - 60);
			} else {
				strSecond = "0" + (old_secs + new_second - 60);
			}
			old_mins = old_mins + 1;
		} else {
			strSecond = "" + (old_secs + new_second);
		}

		// 前断分钟数是否 >=60
		String strMinute = "";
		if (old_mins + new_minute < 10) {
			strMinute = "0" + (old_mins + new_minute);
		} else if ((old_mins + new_minute) >= 60) {
			if ((old_mins + new_minute - 60) >= 10) {
				strMinute = "" + (old_mins + new_minute - 60);
			} else {
				strMinute = "0" + (old_mins + new_minute - 60);
			}
			old_hours = old_hours + 1;
		} else {
			strMinute = "" + (old_mins + new_minute);
		}

		// 前断小时数是否 >=24
		String strHour = "";
		if (old_hours + new_hour < 10) {
			strHour = "0" + (old_hours + new_hour);
		} else if ((old_hours + new_hour) >= 24) {
			strHour = "00";
			if (old_months == 1 || old_months == 3 || old_months == 5
					|| old_months == 7 || old_months == 8 || old_months == 10
					|| old_months == 12) {
				if (old_days == 31) {
					old_days = 1;
					old_months = old_months + 1;
				} else {
					old_days = old_days + 1;
				}

			} else if (old_months == 4 || old_months == 6 || old_months == 9
					|| old_months == 11) {
				if (old_days == 30) {
					old_days = 1;
					old_months++;
				} else {
					old_days++;
				}
			} else {
				if (isLeapYear(year + "-" + month + "-" + day)) {
					if (old_days == 29) {// 闰年2月
						old_days = 1;
						old_months++;
					} else {
						old_days++;
					}
				} else {
					if (old_days == 28) {// 平年2月
						old_days = 1;
						old_months++;
					} else {
						old_days++;
					}
				}
			}
		} else {
			strHour = "" + (old_hours + new_hour);
		}

		String timer = strHour + ":" + strMinute + ":" + strSecond;

		return timer;

	}

	/**
	 * Only the year of the parsed yyyy-MM-dd string is used; a year divisible by 100 but not by
	 * 400 returns false.
	 */
	public static boolean isLeapYear(String date) {

		/**
		 * 详细设计： 1.被400整除是闰年，否则： 2.不能被4整除则不是闰年 3.能被4整除同时不能被100整除则是闰年
		 * 3.能被4整除同时能被100整除则不是闰年
		 */
		Date d = strToDate(date);
		GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
		gc.setTime(d);
		int year = gc.get(Calendar.YEAR);
		if ((year % 400) == 0)
			return true;
		else if ((year % 4) == 0) {
			if ((year % 100) == 0)
				return false;
			else
				return true;
		} else
			return false;
	}

	/**
	 * Parses with a ParsePosition, so text that does not match returns null instead of throwing.
	 */
	public static Date strToDate(String strDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	/**
	 * 显示等待加载框
	 * 
	 */
	private void startProgressDialog() {
		// Reuses one dialog with a 60-second timeout; when it expires, onTimeOut shows
		// tfcard_file_no and closes the screen.
		if (progressDialog == null) {
			long timeout = 60 * 1000;
			progressDialog = CustomProgressDialog.createDialog(this, timeout, this);
		}
		progressDialog.show();
	}

	/**
	 * 取消等待加载框
	 * 
	 */
	private void stopProgressDialog() {
		// Any exception from dismiss is printed; the field is cleared so the next start builds a
		// new dialog.
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTimeOut(Dialog dialog) {
		ToastUtils.showToast(this, R.string.tfcard_file_no);
		finish();
	}


	@Override
	public String getCameraId() {
		return strDid;
	}

	/**
	 * Taps on the video toggle the holder's controls only in portrait.
	 */
	@Override
	public void onVideoViewTaped() {
		if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
			mViewHolder.onVideoViewTaped();
		}
	}

	public static void sendPtzControl(int param) {
	}
	
	/**
	 * Slides between the day list and the calendar with 500 ms translations. handIsOff true closes
	 * the calendar and slides the list in from above. Otherwise the bottom bar is painted white:
	 * isSwitchForCalenderOps true opens the calendar from below with touch unlocked, while false
	 * closes it and slides the list in from below. sStatusCalender tracks whether the calendar is
	 * open.
	 */
	private void onSwitchCalender(boolean handIsOff, boolean isSwitchForCalenderOps) { // 动画效果
		TranslateAnimation mShowActionUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0f);
		mShowActionUp.setDuration(500);
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0f);
		mShowAction.setDuration(500);
		if (handIsOff) { // 关闭
			sStatusCalender = false;
			dc_calendar.setLockTouch(handIsOff);
			atp_calender_linear.startAnimation(mHiddenAction);
			atp_calender_linear.setVisibility(View.GONE);
			atp_bottomwhole_linear.startAnimation(mShowActionUp);
			atp_bottomwhole_linear.setVisibility(View.VISIBLE);
		} else { // 打开
			atp_bottom_layout.setBackgroundColor(0xffffffff);
			if(isSwitchForCalenderOps){
				sStatusCalender = true;
				dc_calendar.setLockTouch(!isSwitchForCalenderOps);
				atp_bottomwhole_linear.startAnimation(mHiddenAction);
				atp_bottomwhole_linear.setVisibility(View.GONE);
				atp_calender_linear.startAnimation(mShowAction);
				atp_calender_linear.setVisibility(View.VISIBLE);
			}else{
				sStatusCalender = false;
				dc_calendar.setLockTouch(!isSwitchForCalenderOps);
				atp_calender_linear.startAnimation(mHiddenAction);
				atp_calender_linear.setVisibility(View.GONE);
				atp_bottomwhole_linear.startAnimation(mShowAction);
				atp_bottomwhole_linear.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * true slides both panels out downward for full screen; false behaves like closing the
	 * calendar.
	 */
	private void onSwitchCalenderForFull(boolean handIsOff) { // 动画效果
		if(handIsOff){
			TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 1.0f);
			mHiddenAction.setDuration(500);
			atp_bottomwhole_linear.startAnimation(mHiddenAction);
			atp_bottomwhole_linear.setVisibility(View.GONE);
			atp_calender_linear.startAnimation(mHiddenAction);
			atp_calender_linear.setVisibility(View.GONE);
		}else{
			onSwitchCalender(false,false);
		}
	}
	
	private boolean isZh() {
		Locale locale = mContext.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if ((language.endsWith("zh")) 
				&& ("vstc".equalsIgnoreCase("TOSG") 
				|| "OEM".equalsIgnoreCase("TOSG"))) 
		{
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Posts MainHandler message 1 after one second, at most once per goToPlay.
	 */
	private void sendMainHandleMessage(){
		if(sendMainHandleStatus){
			sendMainHandleStatus = false;
			mMainHandler.sendEmptyMessageDelayed(1, 1000L);
		}
	}
	
	/**
	 * Used by getView for the selected row: once the one-shot refresh has fired, message 6
	 * re-checks that row's download state after timeout ms.
	 */
	private void sendMainHandleMessageRestart(long timeout){
		if(mTFPlayRecoderCache.showBlueFlag && !sendMainHandleStatus){
			mMainHandler.sendEmptyMessageDelayed(6, timeout);
		}
	}
	
	/**
	 * A download tap: MainHandler message 4 marks the download as running and starts recording to
	 * file.
	 */
	private void sendProgressMainHandleMessage(){
		Message message = new Message();
		message.what = 4;
		mMainHandler.sendMessage(message);
	}
	

	private void cleanExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	private void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * Deletes the direct entries of directory, acting only when it exists and is a directory.
	 */
	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	/**
	 * Worker with its own Looper; run creates mFileHandler and loops until exit quits it. Jobs: 1
	 * reconcile the folder with the database, 2 reconcile the database with the card list, 3 mark
	 * a finished download ok, 4 import the folder, 5 delete a partial download, 6 start audio, and
	 * 7 drop a failed recording.
	 */
	private class MyFileThread extends Thread{
		@Override
		public void run() {
			Looper.prepare();
			mFileHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 1: {

							int msgRet = tfRecorderFileCheckUpdataDB();
							break;
						}
						case 2: {
							int msgRet = tfRecorderListCheckUpdataDB();
							break;
						}
						case 3: {

							Bundle msgUpdata = msg.getData();
							String name = msgUpdata.getString("name");
							LogTools.e("goplayer", "MyFileThread---name="+name);
							//根据日期及uid 实时更新DCIM下的列表ok状态
							updateCurentRecoderDBFile(name);
							break;
						}
						case 4:
						{
							int ret = firstUpdataDB();
							break;
						}
						case 5:
						{

							Bundle msgCacle = msg.getData();
							String nameCacle = msgCacle.getString("name");
							int cacleret = cacleUpdataFile(nameCacle);
							break;
						}
						case 6: {
							StartAudio();
							break;

						}
						case 7:
						{
							Bundle msgError = msg.getData();
							String uidError = msgError.getString("uid");
							String timeError = msgError.getString("time");
							int itfError = tfRecorderFileCheckError(uidError,timeError);
							break;
						}
						default:
							break;
					}
				}
			};
			Looper.loop();
		}
	}

	/**
	 * Returns "ok" when any row for this did and name has status ok, and "no" otherwise; name is
	 * the 14-character timestamp, and the database is closed on both paths.
	 */
	private String checkDBFileStautsForName(String name){
		//判断index列表看 是否uid中是否存在这个文件 存在但列表中的文件为ok状态 就返回ok
		if (dbManager != null) {
			dbManager.open();
		}
		List<RecoderDownInfo> recoders = new ArrayList<RecoderDownInfo>();
		recoders = dbManager.searchDataForUid(strDid);
		if (!recoders.isEmpty()) {
			for (RecoderDownInfo remoteRecoderDownInfo : recoders) {
			}
		}
		List<RecoderDownInfo> recoderL = new ArrayList<RecoderDownInfo>();
		recoderL = dbManager.searchDataForUidAndName(strDid,name);
		if (!recoderL.isEmpty()) {
			for (RecoderDownInfo remoteRecoderDownInfo : recoderL) {
				if(remoteRecoderDownInfo.status.equals("ok")){
					dbManager.close();
					return "ok";
				}
			}

		}
		dbManager.close();
		return "no";

		}
		//扫描DCIM目录中的mp4文件并写入数据库
		private int firstUpdataDB(){
			// Rebuilds rows from the DemoRecorder folder. With no folder or no listing the table
			// is cleared; otherwise every <uid>_<time>.mp4 becomes a row with uid, time as name,
			// format "mp3" and status "ok", added in one addRow call. Files of every did are
			// imported, and 0 is returned in all cases.
			try {
				final File fDir = new File(Environment.getExternalStorageDirectory(),
						"DCIM/DemoRecorder");
				LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager="+dbManager);
				if (dbManager != null) {
					dbManager.open();
					if(!fDir.exists())
					{
						LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager.clearData");
						dbManager.clearData();
						dbManager.close();
					}
					else {
						final File files[] = fDir.listFiles();

						if (files == null) {
							LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager.clearData");
							dbManager.clearData();
							dbManager.close();
						} else {

							ArrayList<RecoderDownInfo> strListAdd = new ArrayList<RecoderDownInfo>();
							for (int i = 0; i < files.length; i++) {
								final File mFile = files[i];
								if (mFile.isDirectory()) {

								} else {
									String fileName = mFile.getName();
									if (fileName.endsWith(".mp4")) {
										try {
											String timeSub = fileName.substring(
													fileName.indexOf("_") + 1,
													fileName.indexOf("."));
											String uidSub = fileName.substring(
													0,
													fileName.indexOf("_"));
											if (timeSub != null && uidSub != null) {
												RecoderDownInfo info = new RecoderDownInfo();
												info.uid = uidSub;
												info.name = timeSub;
												info.format = "mp3";
												info.status = "ok";
												strListAdd.add(info);
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}

								}

							}
							LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager.addRow");
							dbManager.addRow(strListAdd);
							List<RecoderDownInfo> recoders = new ArrayList<RecoderDownInfo>();
							LogTools.saveLog("tf_play", "sqlite---firstUpdataDB---dbManager.searchDataForUid");
							recoders = dbManager.searchDataForUid(strDid);
							if (!recoders.isEmpty()) {
								for (RecoderDownInfo remoteRecoderDownInfo : recoders) {
								}

							}

							dbManager.close();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
	}
	//删除DCIM中当前uid和name对应的录像文件
	private int cacleUpdataFile(String name){
		// Deletes the local mp4 whose uid is this did and whose time equals name. A missing folder
		// or listing clears the table and returns -1; a pass over the files returns 0; no manager
		// returns -1.
		final File fDir = new File(Environment.getExternalStorageDirectory(),
				"DCIM/DemoRecorder");
		LogTools.saveLog("tf_play","sqlite---cacleUpdataFile---dbManager="+dbManager);
		if (dbManager != null) {
			dbManager.open();
			if(!fDir.exists())
			{
				LogTools.saveLog("tf_play", "sqlite---cacleUpdataFile---dbManager.clearData");
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			else {
				final File files[] = fDir.listFiles();

				if (files == null) {
					LogTools.saveLog("tf_play", "sqlite---cacleUpdataFile---dbManager.clearData");
					dbManager.clearData();
					dbManager.close();
					return -1;
				} else {

					for (int i = 0; i < files.length; i++) {
						final File mFile = files[i];
						if (mFile.isDirectory()) {

						} else {
							String fileName = mFile.getName();
							if (fileName.endsWith(".mp4")) {
								try {
									String timeSub = fileName.substring(
											fileName.indexOf("_") + 1,
											fileName.indexOf("."));
									String uidSub = fileName.substring(
											0,
											fileName.indexOf("_"));

									if (uidSub.equals(strDid)&&(timeSub.equals(name))) {
										mFile.delete();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}


						}
					}
					dbManager.close();
					return 0;

				}
			}
		}
		return -1;
	}
	//根据DCIM中的录像文件更新数据库
	private int tfRecorderFileCheckUpdataDB(){

		//数据库和DCIM中都存在的记录更新状态为ok,其他记录删除,数据库中没有的文件也删除
		LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager="+dbManager);
		// Example: rows A and B and files A and C for this did lead to A set to ok, row B deleted
		// and file C deleted. With no files for this did its rows are removed; with no rows for
		// it, its files are deleted.
		if (dbManager != null) {
			dbManager.open();
			final File fDir = new File(Environment.getExternalStorageDirectory(),
					"DCIM/DemoRecorder");
			if(!fDir.exists())
			{
				LogTools.saveLog("tf_play", "sqlite---tfRecorderFileCheckUpdataDB---dbManager.clearData");
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			final File files[] = fDir.listFiles();
			if(files == null ){
				LogTools.saveLog("tf_play", "sqlite---tfRecorderFileCheckUpdataDB---dbManager.clearData");
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			//如果strNameGroupList为空，则删除数据库中该uid的记录
			List<String> strNameGroupList = new ArrayList<String>();
			for (int i = 0; i < files.length; i++) {
				final File mFile = files[i];
				if (mFile.isDirectory()) {

				} else {
					String fileName = mFile.getName();
					if (fileName.endsWith(".mp4")) {
						LogTools.saveLog("tf_play","ITFPlayActivity---tfRecorderFileCheckUpdataDB---fileName="+fileName);
						try {
							boolean status = fileName.contains("_");
							if (status) {


								String uidSub = fileName.substring(
										0,
										fileName.indexOf("_"));

								if(uidSub.equals(strDid))
								{
									strNameGroupList.add(fileName);
								}
							}
						} catch (Exception e) {
							LogTools.saveLog("tf_play","ITFPlayActivity---tfRecorderFileCheckUpdataDB---e="+e);
							e.printStackTrace();
						}
					}
				}
			}

			if(strNameGroupList.isEmpty())
			{

				LogTools.saveLog("tf_play", "sqlite---tfRecorderFileCheckUpdataDB---dbManager.delDataForUid");
				dbManager.delDataForUid(strDid);
				dbManager.close();
				return -1;
			}
			boolean isSearch = false;
			List<RecoderDownInfo> listsConfig = new ArrayList<RecoderDownInfo>();
			List<RecoderDownInfo> lists = new ArrayList<RecoderDownInfo>();
			LogTools.saveLog("tf_play", "sqlite---tfRecorderFileCheckUpdataDB---dbManager.searchDataForUid");
			listsConfig = dbManager.searchDataForUid(strDid);
			if(listsConfig.isEmpty())
			{
				for (int i = 0; i < files.length; i++) {
					final File mFile = files[i];
					if (mFile.isDirectory()) {

					} else {
						String fileName = mFile.getName();
						if (fileName.endsWith(".mp4")) {
							try {
								String timeSub = fileName.substring(
										fileName.indexOf("_") + 1,
										fileName.indexOf("."));
								String uidSub = fileName.substring(
										0,
										fileName.indexOf("_"));
								if (uidSub.equals(strDid)) {
									mFile.delete();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}


					}
				}
				dbManager.close();
				return -1;
			}
			else{
				for(RecoderDownInfo info:listsConfig)
				{
					for(String temp:strNameGroupList)
					{
						try {
							String timeSub = temp.substring(
									temp.indexOf("_") + 1,
									temp.indexOf("."));
							if(!info.name.equals(timeSub))
							{
								continue;
							}
							RecoderDownInfo mRecoderDownInfo = new RecoderDownInfo();
							mRecoderDownInfo.uid= strDid;
							mRecoderDownInfo.name = info.name;
							mRecoderDownInfo.format = "mp3";
							mRecoderDownInfo.status = "ok";
							dbManager.updateDataForUidAndName(strDid,info.name,mRecoderDownInfo);
							isSearch = true;
							break;
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					if(!isSearch)
					{
						dbManager.deleteDataForUidAndName(strDid,info.name);
					}
					isSearch = false;
				}

				for(String temp:strNameGroupList)
				{
					try {
						String timeSub = temp.substring(
								temp.indexOf("_") + 1,
								temp.indexOf("."));
						for(RecoderDownInfo info:listsConfig)
						{
							if(info.name.equals(timeSub))
							{
								isSearch = true;
								break;
							}
						}
						if (!isSearch) {
							clearFileForDcim(strDid,timeSub);
						}
						isSearch = false;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				List<RecoderDownInfo> listsConfigNew = new ArrayList<RecoderDownInfo>();
				listsConfigNew = dbManager.searchDataForUid(strDid);
				for(RecoderDownInfo info:listsConfigNew)
				{

				}
			}
			dbManager.close();
			return 0;
		}
		return -1;
	}

	/**
	 * Removes the row for uid and namePath when no matching mp4 is found. If the folder is
	 * missing, listFiles yields null, the loop throws, and the outer catch keeps isDelete true, so
	 * the row is removed.
	 */
	private void tfRecorderCheck(String uid,String namePath){
		boolean isDelete=true;
		if (dbManager != null) {
			dbManager.open();
		}
		else{
			return;
		}
		try {
			final File fDir = new File(Environment.getExternalStorageDirectory(),
					"DCIM/DemoRecorder");
			if(!fDir.exists())
			{
				isDelete = true;
			}
			final File files[] = fDir.listFiles();
			if(files == null ){
				isDelete = true;
			}
			for (int i = 0; i < files.length; i++) {
				final File mFile = files[i];
				if (mFile.isDirectory()) {

				} else {
					String fileName = mFile.getName();

					if (fileName.endsWith(".mp4")) {
						try {
							String timeSub = fileName.substring(
									fileName.indexOf("_") + 1,
									fileName.indexOf("."));
							String uidSub = fileName.substring(
									0,
									fileName.indexOf("_"));
							if (uidSub.equals(uid)&& timeSub.equals(namePath)) {
								isDelete = false;
								break;

							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			isDelete = true;
		}
		//删除数据库列表里的uid,nameKey更新列表状态
		if (isDelete) {
			List<RecoderDownInfo> recoderDownInfo = new ArrayList<RecoderDownInfo>();
			recoderDownInfo = dbManager.searchDataForUidAndName(uid, namePath);
			if (!recoderDownInfo.isEmpty()) {
				dbManager.deleteDataForUidAndName(uid, namePath);
			}
		}
		dbManager.close();
	}
	//根据info列表更新数据库
	private int tfRecorderListCheckUpdataDB(){
		// Keeps rows whose name equals the 14-character prefix of a file still on the card,
		// rewriting them as ok, and deletes the others together with their local mp4. With rows A
		// and B and only A on the card, A stays and B and its file go. this.lists is the card file
		// list, not the local variable of the same name.
		if (dbManager != null) {
			dbManager.open();
		}
		else{
			return -1;
		}
		boolean isSearch = false;
		List<RecoderDownInfo> listsConfig = new ArrayList<RecoderDownInfo>();
		List<RecoderDownInfo> lists = new ArrayList<RecoderDownInfo>();
		listsConfig = dbManager.searchDataForUid(strDid);

		if(listsConfig.isEmpty())
		{
			dbManager.close();
			return -1;
		}
		else{
			for(RecoderDownInfo info:listsConfig)
			{
				for(PlayBackBean temp:this.lists)
				{
					String curInfo = temp.getPath();
					String curTime = curInfo.substring(0, 14);
					if(!info.name.equals(curTime))
					{
						continue;
					}
					RecoderDownInfo mRecoderDownInfo = new RecoderDownInfo();
					mRecoderDownInfo.uid= strDid;
					mRecoderDownInfo.name = info.name;
					mRecoderDownInfo.format = "mp3";
					mRecoderDownInfo.status = "ok";
					dbManager.updateDataForUidAndName(strDid,info.name,mRecoderDownInfo);
					isSearch = true;
					break;
				}
				if(!isSearch)
				{
					dbManager.deleteDataForUidAndName(strDid,info.name);
					clearFileForDcim(strDid,info.name);
				}
				isSearch = false;
			}
			List<RecoderDownInfo> listsConfigNew = new ArrayList<RecoderDownInfo>();
			listsConfigNew = dbManager.searchDataForUid(strDid);
			for(RecoderDownInfo info:listsConfigNew)
			{

			}
		}
		dbManager.close();
		return 0;
	}
	//如果图像或者命令 错误时，删除DCIM文件中的MP4文件
	private int tfRecorderFileCheckError(String uid ,String time){
		// Called after the media player fails on a file: removes the rows and the mp4 for uid and
		// time; the delete call repeats once per found row with the same arguments. A missing
		// folder or listing clears the table instead.
		if (dbManager != null) {
			dbManager.open();
			final File fDir = new File(Environment.getExternalStorageDirectory(),
					"DCIM/DemoRecorder");
			if(!fDir.exists())
			{
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			final File files[] = fDir.listFiles();
			if(files == null ){
				dbManager.clearData();
				dbManager.close();
				return -1;
			}
			List<RecoderDownInfo> recoders = new ArrayList<RecoderDownInfo>();
			recoders = dbManager.searchDataForUidAndName(uid,time);
			if (!recoders.isEmpty()) {
				for (RecoderDownInfo uidInfo : recoders) {
					dbManager.deleteDataForUidAndName(uid,time);
				}
			}
			for (int i = 0; i < files.length; i++) {
				final File mFile = files[i];
				if (mFile.isDirectory()) {

				} else {
					String fileName = mFile.getName();
					if (fileName.endsWith(".mp4")) {
						try {
							String timeSub = fileName.substring(
									fileName.indexOf("_") + 1,
									fileName.indexOf("."));
							String uidSub = fileName.substring(
									0,
									fileName.indexOf("_"));

							if (uidSub.equals(uid) && timeSub.equals(time)) {
								mFile.delete();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}

			}
			dbManager.close();
			return 0;
		}
		return -1;
	}

	//删除DCIM中对应uid和时间的录像文件
	private int clearFileForDcim(String uid ,String nameTime){
		// Deletes each mp4 in DemoRecorder whose uid and time match; failures are printed, and 0
		// is returned either way.
		try {
			final File fDir = new File(Environment.getExternalStorageDirectory(),
					"DCIM/DemoRecorder");
			if(fDir.exists()) {
				final File files[] = fDir.listFiles();
				if (files != null) {

					for (int i = 0; i < files.length; i++) {
						final File mFile = files[i];
						if (mFile.isDirectory()) {

						} else {
							String fileName = mFile.getName();
							if (fileName.endsWith(".mp4")) {
								try {
									String timeSub = fileName.substring(
											fileName.indexOf("_") + 1,
											fileName.indexOf("."));
									String uidSub = fileName.substring(
											0,
											fileName.indexOf("_"));

									if (uidSub.equals(uid) && timeSub.equals(nameTime)) {
										mFile.delete();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Insert or update: a missing row for this did and curTime is added as ok, and existing rows
	 * with that name are rewritten as ok.
	 */
	private void updateCurentRecoderDBFile(String curTime)
	{
		if (dbManager != null) {
			dbManager.open();
		}
		List<RecoderDownInfo> lists = new ArrayList<RecoderDownInfo>();
		lists = dbManager.searchDataForUidAndName(strDid,curTime);
		if(lists.isEmpty())
		{
			RecoderDownInfo info = new RecoderDownInfo();
			info.uid = strDid;
			info.status = "ok";
			info.name = curTime;
			info.format = "mp3";
			dbManager.add(info);
		}else
		{
			for (RecoderDownInfo remoteRecoderDownInfo : lists) {
				if(remoteRecoderDownInfo.name.equals(curTime))
				{
					RecoderDownInfo info = new RecoderDownInfo();
					info.uid = strDid;
					info.status = "ok";
					info.name = curTime;
					info.format = "mp3";
					dbManager.updateDataForUidAndName(strDid,remoteRecoderDownInfo.name,info);
				}
			}
		}
		dbManager.close();
	}

	/**
	 * Mutable playback state shared by the handlers, listeners and adapter. Placeholder strings
	 * made of x characters keep equality checks false until real values are stored.
	 */
	class TFPlayRecoderCache {
		private TextView time_iv;
		private ImageView type_iv;
		private ImageView type_download;
		private RelativeLayout type_download_layout;
		/**
		 * Views of the selected row, captured in getView so download progress and MainHandler can
		 * update them.
		 */
		private ProgressWheel type_progress_bar_wheel;
		private String videotime;
		private String filepath;
		private boolean playFlag = false;
		private boolean isPlaying = false;
		private int receiveSize = 0;
		private int totalSize = 0;
		/**
		 * Directory passed to StartPlayBack as the cache path; it reads mContext, so the cache
		 * must be created after onCreate sets it.
		 */
		private String CachePath = FileUtils.getDiskCacheDir(mContext);
		private int cacheReceive = 0;
		private int firstTime = 0;
		private int unixTime = 0;
		/**
		 * Scale of the seek bar; device fractions are multiplied by it.
		 */
		private int progressTotal = 10000;
		private int videoDataLen = 0;
		private byte[] videodata = null;
		private float setPos = 0;
		/**
		 * Target of the last seek, -1 when none; mHandler compares it with setProgressBackup.
		 */
		private int setProgress = -1;
		private int setProgressBackup = -1;
		private int selectPos = -1;
		private String selectTime = "xxxxxxxx";
		private boolean showBlueFlag = false;
		private String currentClickData = "xxxxxxxx";
		private int downloadSize = 0;
		private String recoderName = "x";
		/**
		 * 3 while a download to local storage runs, 0 otherwise.
		 */
		private int showRecoderStatusDownload = 0;
		private boolean switchPlay = false;
		private String cacheMess = "x";
		/**
		 * cache* fields hold the last tapped recording so dialogs, errors and replays can start it
		 * again.
		 */
		private int cachePos = -1;
		private String cachePath = "x";
		private String cacheName = "x";
		private String cacheTime = "xxxxxx";
		private int cacheSize = -1;
		private String updateCanlendarTime = "xxxxxxxx";
		private boolean playReceive = false;
		private boolean trackPos = false;
		private boolean isRefPro = false;
		private boolean trackPlay = false;
		/**
		 * 0 holds frames back; 1 to 4 are set by the status callbacks.
		 */
		private int playStatus = 0;
		/**
		 * Set when the media surface is created and cleared by mPlayHandler message 7; while it is
		 * set, local starts wait one second.
		 */
		private boolean mediaPlayerDescory = false;
		/**
		 * true when the current recording plays from the local file.
		 */
		private boolean playChoiceFlag = false;
		private boolean isPlayReceive = false;
		private boolean updateStatus = false;
		private boolean audioLock = false;
		private int position = 0;
		/**
		 * Set on SDK 22 pauses, where the media player was stopped rather than paused.
		 */
		private boolean pause = false;
	}

	/**
	 * Shows currentMapValue, the recordings of the day currently selected; a null list shows no
	 * rows.
	 */
	class TFPlayListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return currentMapValue == null ? 0 : currentMapValue.size();
		}

		@Override
		public PlayBackBean getItem(int position) {
			return currentMapValue.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView itp_time_iv;
			ImageView itp_type_iv;
			ImageView itp_type_download;
			RelativeLayout itp_type_download_layout;
			ProgressWheel progress_bar_wheel;
		}

		/**
		 * Each row shows HH:mm:ss and an icon chosen by getModel; 2 and 5 have their own icons and
		 * all other values share one. When the row's day differs from the last one seen, the
		 * calendar jumps to that day. The selected row is coloured, hands its download views to
		 * the cache and schedules a state re-check; other rows hide their download views, which
		 * also resets recycled views.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tf_play, null);

				holder.itp_time_iv = (TextView) convertView.findViewById(R.id.itp_time_iv);
				holder.itp_type_iv = (ImageView) convertView.findViewById(R.id.itp_type_iv);
				holder.itp_type_download_layout = (RelativeLayout) convertView.findViewById(R.id.itp_type_download_layout);
				holder.itp_type_download = (ImageView) convertView.findViewById(R.id.itp_type_download);
				holder.progress_bar_wheel = (ProgressWheel) convertView.findViewById(R.id.progress_bar_wheel2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PlayBackBean playBackBean = currentMapValue.get(position);
			final String path = playBackBean.getPath();
			int type = getModel(getTip(path));
			holder.itp_time_iv.setText(getShortTime(path));

			if (type == 2) {
				holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_move);
			} else if (type == 3) {
				holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
			} else if (type == 4) {
				holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
			} else if (type == 5) {
				holder.itp_type_iv.setBackgroundResource(R.drawable.visible_log);
			} else
				holder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);

			String strTime = path.substring(0, 8);
			if (!mTFPlayRecoderCache.updateCanlendarTime.equals(strTime)) {
				mTFPlayRecoderCache.updateCanlendarTime = strTime;
				// Calendar months are zero-based, hence the minus one.
				int mYear = Integer.parseInt(path.substring(0, 4));
				int mMonth = Integer.parseInt(path.substring(4, 6)) - 1;
				int mDay = Integer.parseInt(path.substring(6, 8));

				Calendar calendar = Calendar.getInstance();
				calendar.set(mYear, mMonth, mDay);

				Date date = calendar.getTime();
				dc_calendar.setCalendarData(date, mDay);
				String ya[] = dc_calendar.getYearAndmonth().split("-");
				dc_year_tv.setText(""+ya[0]);
				if (isZh())
					dc_month_tv.setText(ya[1] + "月");
				else
					dc_month_tv.setText(ya[1]);
				dc_calendar.setCurrentMonth(ya[1]);
			}

			{
				holder.itp_type_download_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendProgressMainHandleMessage();
					}
				});

				if (mTFPlayRecoderCache.showBlueFlag) {
					if (mTFPlayRecoderCache.selectPos == position) {
						mTFPlayRecoderCache.recoderName = path.substring(0, 14);
						holder.itp_time_iv.setTextColor(Color.parseColor("#2dbff1"));
						mTFPlayRecoderCache.type_download_layout = holder.itp_type_download_layout;
						mTFPlayRecoderCache.type_download = holder.itp_type_download;
						mTFPlayRecoderCache.type_progress_bar_wheel = holder.progress_bar_wheel;
						sendMainHandleMessageRestart(2000);
					} else {
						holder.itp_type_download_layout.setClickable(false);
						holder.itp_type_download.setVisibility(View.GONE);
						holder.progress_bar_wheel.setVisibility(View.GONE);
						holder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
					}
				} else {
					holder.itp_type_download_layout.setClickable(false);
					holder.itp_type_download.setVisibility(View.GONE);
					holder.progress_bar_wheel.setVisibility(View.GONE);
					holder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
				}
			}
			return convertView;
		}
	}

	/**
	 * Runs on the main Looper and drives the selected row's download icon: 1 and 6 refresh it from
	 * the database, 4 starts a download, 3 reports success and 5 resets after an end or cancel.
	 * Message 10 ends loading and 12 closes the calendar.
	 */
	private class MainHandler extends Handler {

		private MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				if (mTFPlayRecoderCache.showBlueFlag) {
					if (mTFPlayRecoderCache.updateStatus) {
						// A saved copy makes the icon non-clickable; otherwise it can be tapped to
						// download.
						String resule = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
						if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
							mTFPlayRecoderCache.showRecoderStatusDownload = 0;
						}
						if (mTFPlayRecoderCache.type_progress_bar_wheel != null)
							mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
						if (mTFPlayRecoderCache.type_download != null)
							mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
						if (resule.equals("ok")) {
							if (mTFPlayRecoderCache.type_download_layout != null)
								mTFPlayRecoderCache.type_download_layout.setClickable(false);
							if (mTFPlayRecoderCache.type_download != null)
								mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
						} else {
							if (mTFPlayRecoderCache.type_download_layout != null)
								mTFPlayRecoderCache.type_download_layout.setClickable(true);
							if (mTFPlayRecoderCache.type_download != null)
								mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
						}
					}
				}
			}
				break;
			case 3: {
				mTFPlayRecoderCache.showRecoderStatusDownload = 0;
				if (mTFPlayRecoderCache.updateStatus) {
					if (mTFPlayRecoderCache.type_progress_bar_wheel != null)
						mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
					if (mTFPlayRecoderCache.type_download != null) {
						mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
						mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
					}
				}

				Message message = new Message();
				Bundle b = new Bundle();
				b.putString("name", mTFPlayRecoderCache.recoderName);
				message.setData(b);
				message.what = 3;
				// The file thread marks the row ok, so later checks return ok and goToPlay picks
				// the local copy.
				mFileHandler.sendMessage(message);
				Toast.makeText(mContext, getResources().getString(R.string.susave_video_to_sd), Toast.LENGTH_LONG).show();
				if (resultDialog != null)
					resultDialog.showDialog(6, true);
			}
				break;
			case 4: {
				mTFPlayRecoderCache.showRecoderStatusDownload = 3;

				if (mTFPlayRecoderCache.type_download_layout != null)
					mTFPlayRecoderCache.type_download_layout.setClickable(false);
				if (mTFPlayRecoderCache.type_download != null)
					mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
				if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
					mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
					mTFPlayRecoderCache.type_progress_bar_wheel.resetCount();
				}

				tfRecorderToFile();
			}
				break;
			case 5: {
				mTFPlayRecoderCache.showRecoderStatusDownload = 0;
				if (mTFPlayRecoderCache.type_progress_bar_wheel != null)
					mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
				if (mTFPlayRecoderCache.type_download_layout != null)
					mTFPlayRecoderCache.type_download_layout.setClickable(false);
				if (mTFPlayRecoderCache.type_download != null) {
					mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
					mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
				}
			}
				break;
			case 6: {
				if (mTFPlayRecoderCache.showBlueFlag) {
					if (mTFPlayRecoderCache.updateStatus) {
						String resule = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
						// An ok row ends the download state; otherwise a running download keeps
						// the spinner shown.
						if (resule.equals("ok"))
							mTFPlayRecoderCache.showRecoderStatusDownload = 0;
						if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
							if (mTFPlayRecoderCache.type_download_layout != null)
								mTFPlayRecoderCache.type_download_layout.setClickable(false);
							if (mTFPlayRecoderCache.type_progress_bar_wheel != null)
								mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
							if (mTFPlayRecoderCache.type_download != null)
								mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
						} else {
							if (mTFPlayRecoderCache.type_progress_bar_wheel != null)
								mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
							if (mTFPlayRecoderCache.type_download != null)
								mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
							if (resule.equals("ok")) {
								if (mTFPlayRecoderCache.type_download_layout != null)
									mTFPlayRecoderCache.type_download_layout.setClickable(false);
								if (mTFPlayRecoderCache.type_download != null)
									mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
							} else {
								if (mTFPlayRecoderCache.type_download_layout != null)
									mTFPlayRecoderCache.type_download_layout.setClickable(true);
								if (mTFPlayRecoderCache.type_download != null)
									mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
							}
						}
					}
				}
			}
				break;

			case 10:
				stopProgressDialog();
				atp_listview.setEnabled(true);
				break;

			case 12:
				onSwitchCalender(false, false);
				break;

			default:
				break;
			}
		}
	}

}
