/*
 * Fills one row per FieldValue, inflating a row only when none is recycled, and reports Open
 * clicks with the row position. The click target is a static OpenInterface set through
 * setOpenInterface. It is therefore shared by every instance and stays in place until it is
 * replaced.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.bean.FieldValue;
import vstc.TOSG.client.R;

/** Alarm (monitoring) centres a camera can join: name, country and address, and an Open button per row. */
public class FiledAdapter extends BaseAdapter {
	/**
	 * Static, so one listener serves all adapters; while it is null, Open clicks do nothing.
	 */
	private static OpenInterface openInterface;
	private Context context;
	private ArrayList<FieldValue> items;

	public interface OpenInterface {
		void openCallback(int index);
	}

	public static void setOpenInterface(OpenInterface i) {
		openInterface = i;
	}

	/**
	 * name, did and pwd are accepted but not stored.
	 */
	public FiledAdapter(Context context, ArrayList<FieldValue> items, String name, String did, String pwd) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_center, parent, false);
		}
		FieldValue field = items.get(position);
		((TextView) convertView.findViewById(R.id.iac_name)).setText(field.getname());
		((TextView) convertView.findViewById(R.id.iac_address)).setText(field.getcountry() + " " + field.getaddress());
		// Set again on every call, so a recycled row reports its current position.
		convertView.findViewById(R.id.iac_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (openInterface != null) {
					openInterface.openCallback(position);
				}
			}
		});
		return convertView;
	}
}
