package vstc.TOSG.adapter;

import android.content.Context;

import java.util.ArrayList;

import vstc.TOSG.bean.PlayBackBean;

/** The SD-card recordings of the day picked in CalendarDateDialog; rows and playback as in TFPlayListViewAdapter. */
public class CalendarDateAdapter extends TFPlayListViewAdapter {

	public CalendarDateAdapter(Context context, ArrayList<PlayBackBean> listData, String cameraUser, String cameraPwd,
			String cameraName) {
		super(context, listData, cameraUser, cameraPwd, cameraName);
	}
}
