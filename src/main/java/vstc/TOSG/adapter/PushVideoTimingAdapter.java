/*
 * Keeps a camera's time plans as single-entry maps sorted by key, and turns each packed int into a
 * time range and weekday names for a row. addPlan inserts in key order, while removePlan and
 * notify find an entry by its key; all three go through keyOf. None of the mutators refresh the
 * list, so the caller must call notifyDataSetChanged afterwards.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import vstc.TOSG.client.R;

/**
 * Time plans of a camera (push video, privacy, light/siren), one {key: plan} map per row, ordered by key.
 * A plan int holds the start minute in bits 0-10, the end minute in bits 12-22 and the weekdays in bits 24-30 (24 = Sunday).
 */
public class PushVideoTimingAdapter extends BaseAdapter {
	public List<Map<Integer, Integer>> movetiming = new ArrayList<Map<Integer, Integer>>();
	private Context context;

	public PushVideoTimingAdapter(Context context) {
		this.context = context;
	}

	public void addPlan(int key, int value) {
		Map<Integer, Integer> item = new HashMap<Integer, Integer>();
		item.put(key, value);
		int i = 0;
		// Stops at the first entry whose key is not smaller, so a repeated key is kept rather than
		// replaced: adding key 3 to [1, 3, 5] gives [1, 3 (new), 3, 5].
		while (i < movetiming.size() && keyOf(movetiming.get(i)) < key) {
			i++;
		}
		movetiming.add(i, item);
	}

	public void removePlan(int key) {
		for (int i = 0; i < movetiming.size(); i++) {
			if (keyOf(movetiming.get(i)) == key) {
				// Removes only the first entry with the key; a duplicate left by addPlan stays,
				// and an unknown key changes nothing.
				movetiming.remove(i);
				return;
			}
		}
	}

	public void removePlanAll() {
		movetiming.clear();
	}

	/** Changes the plan of a key already listed. */
	public void notify(int key, int value) {
		// Updates the first map holding the key; an unknown key is ignored, so new plans must go
		// through addPlan.
		for (Map<Integer, Integer> item : movetiming) {
			if (item.containsKey(key)) {
				item.put(key, value);
				return;
			}
		}
	}

	private static int keyOf(Map<Integer, Integer> item) {
		// Each map holds exactly one entry as built by addPlan; an empty map would throw
		// NoSuchElementException.
		return item.keySet().iterator().next();
	}

	@Override
	public int getCount() {
		return movetiming.size();
	}

	@Override
	public Object getItem(int position) {
		return movetiming.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.defenseitem_layout, parent, false);
			convertView.findViewById(R.id.plan_switch).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_alarm).setVisibility(View.GONE);
		}
		// The sign is dropped before unpacking. Example: start 480 in bits 0-10 and end 1080 in
		// bits 12-22 show "08:00-18:00", with each field masked to 11 bits by 0x7ff.
		int plan = Math.abs(movetiming.get(position).values().iterator().next());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(time(plan & 0x7ff) + "-" + time((plan >> 12) & 0x7ff));
		((TextView) convertView.findViewById(R.id.tvdate)).setText(week(plan));
		return convertView;
	}

	private static String time(int minutes) {
		// Locale.US keeps ASCII digits on any device locale; 605 minutes gives "10:05".
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}

	private String week(int plan) {
		// Index i reads bit 24 + i, so index 0 (bit 24, Sunday) uses plan_day_7 and plan_day_1 to
		// plan_day_6 follow for bits 25 to 30.
		int[] days = {R.string.plan_day_7, R.string.plan_day_1, R.string.plan_day_2, R.string.plan_day_3,
				R.string.plan_day_4, R.string.plan_day_5, R.string.plan_day_6};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 7; i++) {
			if (((plan >> (24 + i)) & 1) == 1) {
				sb.append(context.getString(days[i])).append(' ');
			}
		}
		// trim drops the trailing space; a plan with no weekday bits gives an empty string.
		return sb.toString().trim();
	}
}
