/*
 * Feeds a list of IPCBean entries to a list view, showing each entry's SSID as the single text
 * line of an item_wifi_conn row. A row is inflated only when no recycled view is passed in; its
 * text view is then cached in a holder stored as the view's tag and reused.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.bean.IPCBean;
import vstc.TOSG.client.R;

/**
 * 支持的不同Wi-Fi列表
 */
public class IpcListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<IPCBean> listIpcVos = null;

	public IpcListAdapter(Context mContext, ArrayList<IPCBean> listIpcVos) {
		this.mContext = mContext;
		this.listIpcVos = listIpcVos;
	}

	@Override
	public int getCount() {
		return listIpcVos.size();
	}

	@Override
	public IPCBean getItem(int position) {
		return listIpcVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_wifi_conn, null);
			
			holder = new ViewHolder();
			holder.iwc_ssid_tv = (TextView) convertView
					.findViewById(R.id.iwc_ssid_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This local shadows the field of the same name and holds only the entry for this
		// position.
		IPCBean listIpcVos = getItem(position);
		
		// The SSID field is read directly; the holder keeps the row from searching for its text
		// view again.
		holder.iwc_ssid_tv.setText(listIpcVos.SSID);
		return convertView;
	}

	private class ViewHolder {
		TextView iwc_ssid_tv;
	}
}
