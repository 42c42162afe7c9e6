package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.net.okhttp.FinalConstants;
import vstc.TOSG.sdvideo.PlayVideoFragment;
import vstc.TOSG.sdvideo.PlayVideoImageFragment;
import vstc.TOSG.sdvideo.PlayViewHolder;
import vstc.TOSG.sdvideo.PlayViewImageHolder;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.ScreenUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.CalendarView;
import vstc.TOSG.widgets.SurfaceViewLayout;
import vstc.TOSG.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
        BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private LinearLayout atp_loading_linear;

    private SeekBar atp_seekbar;

    private ImageView fpv_pause_iv;
    private FrameLayout videoWrapper;
    private PlayVideoImageFragment mPlayVideoImageFragment;
    private PlayVideoFragment atp_play_fragment;


    private FrameLayout atp_topwhole_frame;
    public ImageView atp_back_iv;
    private TextView atp_play_time_tv;

    public TextView atp_cameraname_tv;
    public RelativeLayout atp_playbottom_relative;


    private String strDid;


    private int densityDpi;

    private MyCountDownTimer timer;

    private BridgeService mBridgeService;
    private MainHandler mMainHandler;
    private PlayViewImageHolder mPlayViewImageHolder;
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private PlayViewHolder mViewHolder;
    private MediaPlayerModel mediaPlayerModel;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private boolean notitionCall;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private boolean sendMainHandleStatus;
    private ServiceConnection connection;
    private Handler mHandler;
    private Handler mPlayHandler;

    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long currentTime) {
            long aa = currentTime / 1000;
        }

        @Override
        public void onFinish() {
            atp_listview.setEnabled(true);
        }

    }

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


    private void tfRecorderToFile() {
        File div = new File(Environment.getExternalStorageDirectory(), "DCIM/SampleRecorder");
        if (!div.exists()) {
            div.mkdirs();
        }
        String strDate = mTFPlayRecoderCache.recoderName;
        String p = ((strDid != null ? strDid : "null") + "_" + (strDate != null ? strDate : "null"));
        File file = new File(div, p);
        String strRecord = file.getAbsolutePath() + ".mp4";
        NativeCaller.StrarRecordPlayBack(strDid, strRecord);
    }

    private Context mContext;

    private void goToMediaPlay(String name, int time) {
        String dir = Environment.getExternalStorageDirectory() + "/DCIM/SampleRecorder";
        File file = new File(dir, name);
        String mPath = file.getAbsolutePath();
        mediaPlayerModel.playMedia(mPath, time);
    }

    private void goToPlay(String path, String mess, int size, int mpos, String name, String mTime) {

        mTFPlayRecoderCache.trackPos = false;
        mTFPlayRecoderCache.setProgressBackup = -1;
        mTFPlayRecoderCache.setProgress = -1;

        Message messagePlay = new Message();
        Bundle mediaPlayBund = new Bundle();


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
        mTFPlayRecoderCache.unixTime = Integer.parseInt(Date2TimeStamp(getTime(mess)));
        String mShortTime = getShortTime(mess);
        atp_play_time_tv.setText(mShortTime);
        atp_seekbar.setProgress(0);
        atp_seekbar.setSecondaryProgress(0);
        atp_seekbar.setMax(mTFPlayRecoderCache.progressTotal);
        atp_seekbar.invalidate();
        fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);

        mTFPlayRecoderCache.trackPlay = false;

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
                if (mTFPlayRecoderCache.mediaPlayerDescory) {
                    mPlayHandler.sendMessageDelayed(messagePlay, 1000);
                } else {
                    mPlayHandler.sendMessage(messagePlay);
                }
            } else {
                mTFPlayRecoderCache.playChoiceFlag = false;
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

    private ExitLoginDialog exitTFRecordDialog;
    public boolean requestVisi;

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


    private CalendarView dc_calendar;


    private boolean h264Orh265 = false;

    private Handler mFileHandler;

    private TextView dc_year_tv;
    private TextView dc_month_tv;


}
