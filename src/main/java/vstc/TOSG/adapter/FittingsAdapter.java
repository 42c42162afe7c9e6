/*
 * Lists RziInfraredDevice accessories with an icon, a type label and the device name. The type and
 * icon are chosen from the prefix of the device's mark: "80" is a light, "71" is a socket and "42"
 * is an air quality detector. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.bean.RziInfraredDevice;
import vstc.TOSG.client.R;

public class FittingsAdapter extends BaseAdapter {
	Context context;
	/**
	 * Held by reference; size and items are read from it on every call.
	 */
	ArrayList<RziInfraredDevice> fittingsList;
	LayoutInflater inflater;

	public FittingsAdapter(Context context, ArrayList<RziInfraredDevice> fittingsList) {
		super();
		this.context = context;
		this.fittingsList = fittingsList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fittingsList.size();
	}

	@Override
	public RziInfraredDevice getItem(int position) {
		return fittingsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.parts_rzi_i_item, null);
			holder = new ViewHolder();
			holder.fittingsImage = (ImageView) convertView.findViewById(R.id.parts_snapshot);
			holder.fittingsType = (TextView) convertView.findViewById(R.id.parts_uid);
			holder.fittingsname = (TextView) convertView.findViewById(R.id.parts_name);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// mark must be non-null, since startsWith is called on it. A mark matching none of the
		// three prefixes leaves the type text and icon untouched on this view.
		if (fittingsList.get(position).mark.startsWith("80")) {// 灯
			holder.fittingsType.setText(context.getString(R.string.dmlight));
			holder.fittingsImage.setImageResource(R.drawable.rzi_brightbulb);

		} else if (fittingsList.get(position).mark.startsWith("71")) {// 插座
			holder.fittingsType.setText(context.getString(R.string.dmoutlet));
			holder.fittingsImage.setImageResource(R.drawable.rzi_socket);

		} else if (fittingsList.get(position).mark.startsWith("42")) {// 空气检测仪
			holder.fittingsType.setText(context.getString(R.string.air_quality_detector));
			holder.fittingsImage.setImageResource(R.drawable.ic_enviromentbao);

		}
		
		// The name is set for every row, whatever the mark.
		holder.fittingsname.setText(fittingsList.get(position).name);
		
		return convertView;
	}

	public class ViewHolder {
		ImageView fittingsImage;
		TextView fittingsType;
		TextView fittingsname;
	}
}
