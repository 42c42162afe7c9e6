package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.activity.tools.AutoToast;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.net.okhttp.FinalConstants;
import vstc.TOSG.sdvideo.PlayVideoFragment;
import vstc.TOSG.sdvideo.PlayViewHolder;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.DateUtils;
import vstc.TOSG.utilss.AudioPlayer;
import vstc.TOSG.utilss.CustomBuffer;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.CalendarView;
import vstc.TOSG.widgets.ResultDialog;
import vstc.TOSG.widgets.SurfaceViewLayout;
import vstc.TOSG.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends Activity implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,
		SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

	public ImageView atp_back_iv;
	public TextView atp_cameraname_tv;
	private TextView atp_title_center_tv;
	private LinearLayout atp_hd_linear;
	private TextView atp_hd_text;
	private ImageView atp_hd_view;
	private ImageView atp_leftarrow_data;
	private TextView atp_leftarrow_tv;
	private ImageView atp_leftarrow_iv;
	private TextView atp_rightarrow_tv;
	private ImageView atp_rightarrow_iv;
	private ListView atp_listview;
	private PlayVideoFragment atp_play_fragment;
	private SeekBar atp_seekbar;
	private int size;
	private List<PlayBackBean> lists;
	private ArrayList<String> groupList;
	private Map<String, ArrayList<PlayBackBean>> childMap;
	private ArrayList<PlayBackBean> currentMapValue;
	private TFPlayListViewAdapter tfPlayListViewAdapter;
	private String strDid;
	private String strUser;
	private String strPwd;
	private String strName;
	private int currentPageIndex = 0;
	private int currentIndex;
	private int currentIndexResult;
	private int beforeMonth;
	private CalendarView dc_calendar;
	private TextView dc_year_tv;
	private TextView dc_month_tv;
	private RelativeLayout dc_left_arrow_layout;
	private ImageView dc_left_arrow_iv;
	private RelativeLayout dc_right_arrow_layout;
	private ImageView dc_right_arrow_iv;
	private ImageView dc_cancel_iv;
	private String currentTime;
	private String currentMonth;
	private boolean sStatusCalender;
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;
	private Handler setHandler;
	private boolean isVRPlay = false;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	// 全屏控制按钮
	private ImageView imageFullScreen;
	private String notitionpath;
	private String notitionmess;
	private String notitionnameFile;
	private String notitionmTime;
	private int notitionsize;
	private int notitionmpos;
	private boolean notitionCall;
	private Handler mFileHandler;
	private MainHandler mMainHandler;
	private MyFileThread fileStatusThread;
	private PlayViewHolder mViewHolder;
	private ExitLoginDialog exitLoginDialog;
	private ExitLoginDialog exitTFRecordDialog;
	private ServiceConnection connection;
	private BridgeService mBridgeService;
	private Context mContext;
	private ResultDialog resultDialog;
	private ImageView fpv_pause_iv;
	private boolean h264Orh265 = false;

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
		isVRPlay = SystemVer.supportVR60(strDid, getSystemVer(strDid));
		mMainHandler = new MainHandler(getMainLooper());
		fileStatusThread = new MyFileThread();
		fileStatusThread.setName("FileUpdateThread");
		fileStatusThread.start();
		// 日历控件
		sStatusCalender = false;
		onSwitchCalender(true, false);

		currentTime = DateUtils.getDateNow("");
		currentMonth = currentTime.substring(5, 7);
		if (currentMonth.startsWith("0")) {
			currentMonth = currentTime.substring(6, 7);
		}
		int tempBeforeMonth = Integer.parseInt(currentMonth);
		beforeMonth = tempBeforeMonth - 2;
		dc_calendar.setSelectMore(false);
		dc_calendar.setCurrentMonth(currentMonth);
		String YearandMonth = dc_calendar.getYearAndmonth();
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
				mMainHandler.sendEmptyMessageDelayed(12, 50);
				String strTime;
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
					if (mTFPlayRecoderCache.cacheName.length() >= 8) {
						if (Resultstring.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
							atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
						}
					}
					currentIndex = currentIndexResult;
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
					setHandler.sendEmptyMessageDelayed(1, 2*1000);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if ((h264Orh265)&&(mTFPlayRecoderCache.showRecoderStatusDownload==3))
					;
				else {
					 mTFPlayRecoderCache.trackPos = true;
					setHandler.removeMessages(1);
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
				startTimer();
				atp_listview.setEnabled(false);
				PlayBackBean playBean = currentMapValue.get(pos);
				String path = playBean.getPath();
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
				if (i == 1) {
					atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
				} else if (i == 2) {
					FinalConstants.doSdFlag = false;
					exit(true,true);
				}
			}
		});
	}

}
