package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.FileUtils;
import vstc.TOSG.widgets.CalendarView;
import vstc.TOSG.widgets.ProgressWheel;
import vstc.TOSG.widgets.ResultDialog;
import vstc.TOSG.widgets.SurfaceViewLayout;

public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

	private Handler mFileHandler;

	private ListView atp_listview;
	private ArrayList<PlayBackBean> currentMapValue;
	private TextView dc_month_tv;
	private TextView dc_year_tv;
	private ResultDialog resultDialog;
	private Context mContext;
	private CalendarView dc_calendar;
	/**
	 * 录像回放缓存
	 */
	private TFPlayRecoderCache mTFPlayRecoderCache;

	class TFPlayRecoderCache {
		private TextView time_iv;
		private ImageView type_iv;
		private ImageView type_download;
		private RelativeLayout type_download_layout;
		private ProgressWheel type_progress_bar_wheel;
		private String videotime;
		private String filepath;
		private boolean playFlag = false;
		private boolean isPlaying = false;
		private int receiveSize = 0;
		private int totalSize = 0;
		private String CachePath = FileUtils.getDiskCacheDir(mContext);
		private int cacheReceive = 0;
		private int firstTime = 0;
		private int unixTime = 0;
		private int progressTotal = 10000;
		private int videoDataLen = 0;
		private byte[] videodata = null;
		private float setPos = 0;
		private int setProgress = -1;
		private int setProgressBackup = -1;
		private int selectPos = -1;
		private String selectTime = "xxxxxxxx";
		private boolean showBlueFlag = false;
		private String currentClickData = "xxxxxxxx";
		private int downloadSize = 0;
		private String recoderName = "x";
		private int showRecoderStatusDownload = 0;
		private boolean switchPlay = false;
		private String cacheMess = "x";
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
		private int playStatus = 0;
		private boolean mediaPlayerDescory = false;
		private boolean playChoiceFlag = false;
		private boolean isPlayReceive = false;
		private boolean updateStatus = false;
		private boolean audioLock = false;
		private int position = 0;
		private boolean pause = false;
	}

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

	private int size;

	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long i = millisUntilFinished / 1000;
		}

		@Override
		public void onFinish() {
			atp_listview.setEnabled(true);
		}
	}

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
