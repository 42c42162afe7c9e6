package vstc.TOSG.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.client.R;
import vstc.TOSG.db.RecoderDownDBManager;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.sdvideo.PlayVideoFragment;
import vstc.TOSG.sdvideo.PlayVideoImageFragment;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.CalendarView;
import vstc.TOSG.widgets.SurfaceViewLayout;

public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
		BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {
	private int sdkVersion;
	private int isHD = 1;
	private int densityDpi;
	private double memorySizeTotal;
	private double memorySizeVival;
	// 主布局
	private Context mContext;
	public static ITFPlayActivity instance = null;
	public RelativeLayout atp_playbottom_relative;
	private LinearLayout tf_recoder_layout, atp_loading_linear, atp_hd_linear, atp_data_layout;
	
	// 顶部区域
	private FrameLayout atp_topwhole_frame;
	public ImageView atp_back_iv;
	public TextView atp_cameraname_tv;
	private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private FrameLayout videoWrapper, videoWrapperimage;
	private TextView atp_play_time_tv, atp_hd_text;
	private PlayVideoFragment atp_play_fragment;
	private MediaPlayerModel mediaPlayerModel;
	private PlayVideoImageFragment mPlayVideoImageFragment;
	// 底部区域
	private LinearLayout atp_bottomwhole_linear;
	private ImageView fpv_pause_iv, imageFullScreen, atp_hd_view;
	private SeekBar atp_seekbar;
	private ImageView atp_leftarrow_data, atp_leftarrow_iv, atp_rightarrow_iv;
	private TextView atp_leftarrow_tv, atp_title_center_tv, atp_rightarrow_tv;
	private boolean saveDataFlag = false;
	private ListView atp_listview;
	private RelativeLayout atp_bottom_layout, dc_left_arrow_layout, dc_right_arrow_layout;
	
	// 日历控件部分
	private TextView dc_year_tv, dc_month_tv;
	private ImageView dc_cancel_iv, dc_right_arrow_iv, dc_left_arrow_iv;
	private CalendarView dc_calendar;
	private LinearLayout atp_calender_linear;
	private View viewTFCalendar;
	
	private RecoderDownDBManager dbManager;
	private Handler mPlayHandler, mFileHandler;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	
	@Override
	public void backSurfaceCreated(SurfaceHolder holder) {
		mTFPlayRecoderCache.mediaPlayerDescory = true;
		mediaPlayerModel.setSurfaceHolder(holder);
	}
	/*在SurfaceView上绘制一个蓝色矩形*/
	public void ClearDraw(SurfaceHolder holder) {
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
	
	@Override
	public void playReceive() {
		mTFPlayRecoderCache.isPlayReceive = true;
		mediaPlayerSurfaceViewLayout.setPlayCompale();
	}
	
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

	public boolean checkDeviceHasNavigationBar(Context activity) {  
	    boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey(); // if has no menu key  
	    boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK); // if has no back key  
	    return !hasMenuKey && !hasBackKey;
	}
	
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
}
