package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.db.RecoderDownDBManager;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.sdvideo.PlayVideoFragment;
import vstc.TOSG.sdvideo.PlayVideoImageFragment;
import vstc.TOSG.sdvideo.PlayViewHolder;
import vstc.TOSG.sdvideo.PlayViewImageHolder;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utilss.AudioPlayer;
import vstc.TOSG.utilss.CustomBuffer;
import vstc.TOSG.widgets.CalendarView;
import vstc.TOSG.widgets.ResultDialog;
import vstc.TOSG.widgets.SurfaceViewLayout;
import vstc.TOSG.widgets.common.ExitLoginDialog;

public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack{

	// 倒计时结束后重新启用列表点击
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long seconds = millisUntilFinished / 1000L;
		}

		@Override
		public void onFinish() {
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
	public static ITFPlayActivity instance = null;

	private static final String DEBUG_DB = "RecoderDB";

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
	private PlayVideoFragment atp_play_fragment;
	private PlayVideoImageFragment mPlayVideoImageFragment;
	private LinearLayout atp_loading_linear;//加载视频布局

	private PlayViewImageHolder mPlayViewImageHolder;
	private PlayViewHolder mViewHolder;

	// 添加块视图容器Map
	private Map<String, ArrayList<PlayBackBean>> childMap;
	// 存放块容器的容器
	private ArrayList<String> groupList;
	private ArrayList<PlayBackBean> currentMapValue;
	private ArrayList<PlayBackBean> clickData;//点击某一天获取当天的所有录像数据
	private List<PlayBackBean> lists;//数据缓存的所有数据

	/**
	 * 处理和刷新界面的handle
	 */
	private MainHandler mMainHandler;
	private Handler mFileHandler;
	private Handler loadHandler;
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
	private TextView atp_play_time_tv;//播放时间
	private SeekBar atp_seekbar;
	private ImageView fpv_pause_iv;//暂停按钮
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
	
	
	public boolean requestVisi;

	private String saveUid; //记录文件的uid
	private String saveTime; //记录文件的开始时间
	private int savempos;
	private String savenameFile;
	private String savenmess;
	private String savepath;
	private int savesize;

	private boolean notitionCall;
	private String notitionmTime;
	private String notitionmess;
	private int notitionmpos;
	private String notitionnameFile;
	private String notitionpath;
	private int notitionsize;
	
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

	private int isHD = 1;
	private boolean saveDataFlag = false;

	private double memorySizeTotal;//总内存大小
	private double memorySizeVival;//剩余内存大小

	// 时间对比
	private int old_years;
	private int old_months;
	private int old_days;
	private int old_hours;
	private int old_mins;
	private int old_secs;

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

	private TFPlayListViewAdapter tfPlayListViewAdapter;

	// 缓存视频列表的数据
	private TFPlayRecoderCache mTFPlayRecoderCache;

	private final int requestNum;
	private final int PARAMS;

	private int fileTFCount = 0;//保存搜索的文件个数
	private int TotalPageSize = 0;//保存搜索的文件个数，用于循环查找使用
	private int currentPageIndex = 0;

    //删除的个数
	private int remove_num;

	private int sdkVersion;
	private int densityDpi;
	private int whVedioView;
	private int heightVedioView;
	private int currentIndex;
	private int currentIndexResult;
	private boolean sendMainHandleStatus;
	private boolean audioStart;
	private final long TIME;
	private final long INTERVAL;
	private ServiceConnection connection;
	private int size;

	private long startTimeM;
	private long VrSleepTimeM;
	private boolean startfLAGM;
	private long startTime;
	private long VrSleepTime;
	private boolean startfLAG;

	private Handler mHandler;
	private Handler setHandler;
	private Handler p2pHandler;
	private Handler cacheHandler;
	private Handler mPlayHandler;

	//卡录底部布局是否需要弹出的判断标志位
	private boolean sStatusCalender;

	private ExitLoginDialog exitLoginDialog;
	private ExitLoginDialog exitTFRecordDialog;//卡录提示框

	private CustomProgressDialog progressDialog; // 加载进度框

	private MyCountDownTimer timer;

	private int beforeMonth;

	private BridgeService mBridgeService;

	private Context mContext;

	private View viewTFCalendar;

	private String currentTime;

	public static int deviceType = -1;

	private SurfaceViewLayout.MediaPlayViewCallBack mediaPlayView;
}
