package vstc.TOSG.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.sdvideo.PlayViewHolder;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.AudioPlayer;
import vstc.TOSG.utilss.CustomBuffer;
import vstc.TOSG.utilss.CustomBufferData;
import vstc.TOSG.utilss.CustomBufferHead;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.CalendarView;
import vstc.TOSG.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;

/**
 * tfcard used the activity.
 * 
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,SurfaceViewLayout.MediaPlayViewCallBack,MediaPlayerModel.MediaPlayCallBack{
	private TFPlayRecoderCache mTFPlayRecoderCache;
	private boolean h264Orh265 = false;
	/** record the string of the did */
	private String strDid;
	private Context mContext;
	private Handler mFileHandler;
	private PlayViewHolder mViewHolder;
	private Handler mHandler;
	private MainHandler mMainHandler;
	private CustomProgressDialog progressDialog = null;
	/** page index used when requesting the record file list */
	private int currentPageIndex = 0;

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
	
	private String getSystemVer(String did){
		SharedPreferences sharedPreferences= mContext.getSharedPreferences("system_firm", 0);
		String ver = sharedPreferences.getString(did, "0");
		return ver;
	}

	private Handler setHandler;
	private int old_secs;
	private int old_mins;
	private int old_hours;
	private int old_days;
	private int old_months;
	private int old_years;
	private Handler cacheHandler;

	private boolean audioStart;
	private CustomBuffer AudioBuffer=null;
	private AudioPlayer audioPlayer=null;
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
	
	public void setPPPPMsgNotifyData(final String did, int msgType, int param) {
		if(did.equals(strDid) && msgType == 0 && param == 11){
			p2pHandler.removeMessages(1);
			p2pHandler.sendEmptyMessage(1);
		}
		if(did.equals(strDid) && msgType == 0 && param == 2){
			NativeCaller.PPPPGetSDCardRecordFileList(strDid,currentPageIndex,500);
		}
	}
	
	private Handler p2pHandler;
	private boolean sendMainHandleStatus;
	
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

	public String getTip(String name) {
		int start = name.indexOf("_") + 1;
		int end = name.indexOf(".");

		String tip = name.substring(start, end);

		return tip;
	}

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

	@Override
	public void onVideoViewTaped() {
		if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
			mViewHolder.onVideoViewTaped();
		}
	}

	public static void sendPtzControl(int param) {
	}
	
	private LinearLayout atp_calender_linear;
	private LinearLayout atp_bottomwhole_linear;
	private RelativeLayout atp_bottom_layout;
	private CalendarView dc_calendar;
	private boolean sStatusCalender;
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
	
	private void sendMainHandleMessage(){
		if(sendMainHandleStatus){
			sendMainHandleStatus = false;
			mMainHandler.sendEmptyMessageDelayed(1, 1000L);
		}
	}
	
	private void sendMainHandleMessageRestart(long timeout){
		if(mTFPlayRecoderCache.showBlueFlag && !sendMainHandleStatus){
			mMainHandler.sendEmptyMessageDelayed(6, timeout);
		}
	}
	
	private void sendProgressMainHandleMessage(){
		Message message = new Message();
		message.what = 4;
		mMainHandler.sendMessage(message);
	}
	
}
