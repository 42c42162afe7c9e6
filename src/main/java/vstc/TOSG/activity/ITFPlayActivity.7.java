package vstc.TOSG.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import vstc.TOSG.bean.PlayBackBean;
import vstc.TOSG.client.R;
import vstc.TOSG.db.RecoderDownDBManager;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.cameraplay.model.MediaPlayerModel;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.CalendarView;
import vstc.TOSG.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends Activity implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,
		SurfaceViewLayout.MediaPlayViewCallBack,
		MediaPlayerModel.MediaPlayCallBack {

	private ListView atp_listview;
	private Context mContext;
	private int size;
	private List<PlayBackBean> lists;
	private Map<String, ArrayList<PlayBackBean>> childMap;
	private int fileTFCount = 0;
	private int TotalPageSize = 0;
	private int currentPageIndex = 0;
	private String strDid;
	private ArrayList<String> groupList;
	private TFPlayListViewAdapter tfPlayListViewAdapter;
	private boolean notitionCall;
	private String notitionnameFile;
	private String notitionmTime;
	private int notitionmpos;
	private String notitionpath;
	private String notitionmess;
	private int notitionsize;
	private RecoderDownDBManager dbManager;
	private Handler mFileHandler;
	private int currentIndex;
	private int currentIndexResult;
	private CalendarView dc_calendar;
	private ArrayList<PlayBackBean> currentMapValue;
	private Handler loadHandler;
	private ImageView atp_leftarrow_iv;
	private TextView atp_leftarrow_tv;
	private TextView atp_title_center_tv;
	private ImageView atp_rightarrow_iv;
	private TextView atp_rightarrow_tv;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	private MainHandler mMainHandler;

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

	public void LoadMoreData() {
		if (size < fileTFCount && (currentPageIndex + 1) < TotalPageSize) {
			currentPageIndex++;
			NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex,
					500);
		} else {
			dealData(size, lists);
		}
	}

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

	private String TimeStamp2Date(String timestampString) {
		Long timestamp = Long.parseLong(timestampString) * 1000;
		String date = new SimpleDateFormat("HH:mm:ss", Locale.CHINA)
				.format(new Date(timestamp));
		return date;
	}

	private String TimeStamp2Date(int timestampString) {
		Long timestamp = (long) timestampString * 1000;
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(timestamp));
		return date;
	}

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

}
