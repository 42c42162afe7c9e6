package vstc.TOSG.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.List;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.mk.utils.Tools;
import vstc.TOSG.sdvideo.PlayVideoFragment;
import vstc.TOSG.sdvideo.PlayVideoImageFragment;
import vstc.TOSG.sdvideo.PlayViewImageHolder;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

public class ITFPlayActivity extends Activity implements
		View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
		BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack,MediaPlayerModel.MediaPlayCallBack{
	private ImageView fpv_pause_iv;
	/**
	 * 文本显示时间
	 */
	private TextView atp_play_time_tv;
	/**
	 * 进度条
	 */
	private SeekBar atp_seekbar;
	public RelativeLayout atp_playbottom_relative;// 底部进度条
	/**
	 * video fragment
	 */
	private PlayVideoFragment atp_play_fragment;

	private PlayVideoImageFragment mPlayVideoImageFragment;

	private PlayViewImageHolder mPlayViewImageHolder;

	private MainHandler mMainHandler;
	/**
	 * p2p
	 */
	private BridgeService mBridgeService;
	/**
	 * 标志
	 */
	private int isHD = 1;
	private String strDid;
	private String strPwd;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	private Bitmap bitmap = null;
	private FrameLayout videoWrapper;

	private final int requestNum = 500;
	private final int PARAMS=1;

	private int remove_num = 10;

	private int sdkVersion = 0;
	private int densityDpi = 480;

	private int whVedioView = 0;
	private int heightVedioView = 0;

	private int currentIndex = 0;
	private int currentIndexResult = -1;

	public boolean requestVisi = false;
	private boolean sendMainHandleStatus = false;
	private boolean audioStart = false;

	private final long TIME = 1500L;
	private final long INTERVAL = 500L;

	//得到底层数据
	private List<PlayBackBean> lists;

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

	private int size = 0;
	// 分页加载
	private Handler loadHandler = new Handler() {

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
			if (!mTFPlayRecoderCache.trackPos) {
				mTFPlayRecoderCache.receiveSize = (int) (pos * 10000);

				if (mTFPlayRecoderCache.receiveSize <= mTFPlayRecoderCache.progressTotal) {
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

			mTFPlayRecoderCache.isRefPro = true;

			mTFPlayRecoderCache.cacheReceive = (int) (cachePOS * 10000);
			if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
			}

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
			if (mPlayViewImageHolder == null) {
				mPlayViewImageHolder = new PlayViewImageHolder(ITFPlayActivity.this);
			}
			if (mPlayViewImageHolder != null) {
				mPlayViewImageHolder.onReLayout();
			}
			int ycount = (int) (width * height * 3 / 2);
			switch (msg.what) {
			case 1:// 正常
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);
				PPPManager.VideoFrame videoFrame = new PPPManager.VideoFrame();
				videoFrame.videoBuffer = mTFPlayRecoderCache.videodata;
				videoFrame.width = width;
				videoFrame.height = height;
				videoFrame.h264Data = 1;
				videoFrame.length = ycount;
				videoFrame.sampleTime = time;
				atp_play_fragment.displayVideoFrame(videoFrame);
				if (!mTFPlayRecoderCache.trackPlay) {
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
				}
				break;
			case 2:// 单帧
				requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false);
				mPlayVideoImageFragment.setViewVisible(true);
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


	private Handler setHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			LogTools.print("msg.what=" + msg.what);
			switch (msg.what) {
			case 1:
				mTFPlayRecoderCache.trackPos = false;
				break;
			case 3:
				if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
					Message message = new Message();
					message.what = 5;
					mMainHandler.sendMessageDelayed(message, 1000);
				}
				mTFPlayRecoderCache.audioLock = false;
				mTFPlayRecoderCache.playReceive = true;
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();
				if (ITFPlayActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			case 4:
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
	private Handler cacheHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			int oneFrameSize = b.getInt("oneFramesize");
			mTFPlayRecoderCache.cacheReceive = mTFPlayRecoderCache.cacheReceive + oneFrameSize;

		}
	};

	private MediaPlayerModel mediaPlayerModel;
	private LinearLayout atp_loading_linear;
	private boolean notitionCall;
	private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private Handler mPlayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 7:
				if(mTFPlayRecoderCache.mediaPlayerDescory){
					mTFPlayRecoderCache.mediaPlayerDescory = false;
				}
				mediaPlayerModel.playStop();
				Bundle bundle = msg.getData();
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
				mHandler.removeCallbacksAndMessages(null);
				break;
			case 11:
				mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(false);
				mediaPlayerSurfaceViewLayout.setProgressBar(false);
				mTFPlayRecoderCache.pause = false;
				break;
			}
		};
	};

}
