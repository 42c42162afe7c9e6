/*
 * Shows each D1ShareUser as a single TextView built in code, with no layout file. A recycled row
 * is cast back to TextView, so every row this adapter returns must stay a plain TextView.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.bean.D1ShareUser;

/** Rows of the accounts a device is shared with: each shows the account's name (or its id when it has none). */
public class ShareAccountAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<D1ShareUser> users;

	public ShareAccountAdapter(Context context, ArrayList<D1ShareUser> users) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public D1ShareUser getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView of any other type would throw ClassCastException here.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// 15dp converted to pixels for the screen density, e.g. 45 px at density 3.0.
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
					context.getResources().getDisplayMetrics());
			tv.setPadding(pad, pad, pad, pad);
			// Size is given in sp, so it follows the user's font-size setting.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		D1ShareUser user = users.get(position);
		tv.setText(user.realname == null || user.realname.length() == 0 ? user.id : user.realname);
		return tv;
	}
}
