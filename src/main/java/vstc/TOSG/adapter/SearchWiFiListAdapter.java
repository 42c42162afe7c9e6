/*
 * Collects scan results into a list guarded by locking on the list itself, so adds and reads made
 * on different threads don't interleave. addWifiScan merges entries by SSID and keeps the one with
 * the higher getDbm0, and getView shows that value with a percent sign.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.bean.SearchWifi;

/** The Wi-Fi networks a camera reports from its scan: SSID and signal strength; one row per SSID. */
public class SearchWiFiListAdapter extends BaseAdapter {
	private Context context;
	private final List<SearchWifi> wifis = new ArrayList<SearchWifi>();

	public SearchWiFiListAdapter(Context context) {
		this.context = context;
	}

	public void clearWifi() {
		synchronized (wifis) {
			wifis.clear();
		}
	}

	/** Adds a scanned network; a repeated SSID keeps the stronger signal. */
	public void addWifiScan(SearchWifi wifi) {
		synchronized (wifis) {
			for (int i = 0; i < wifis.size(); i++) {
				SearchWifi old = wifis.get(i);
				// An entry with a null SSID never matches, so every null-SSID scan is appended as
				// a row of its own.
				if (old.getSsid() != null && old.getSsid().equals(wifi.getSsid())) {
					// Example: an existing "home" at 40 is replaced by a new one at 65, while a
					// new one at 30 is dropped; equal values keep the old entry.
					if (wifi.getDbm0() > old.getDbm0()) {
						wifis.set(i, wifi);
					}
					return;
				}
			}
			wifis.add(wifi);
		}
	}

	public SearchWifi getWifiScan(int position) {
		synchronized (wifis) {
			// Throws IndexOutOfBoundsException for a position past the current size.
			return wifis.get(position);
		}
	}

	@Override
	public int getCount() {
		synchronized (wifis) {
			return wifis.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getWifiScan(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Platform two-line row: text1 holds the SSID and text2 the signal.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		SearchWifi wifi = getWifiScan(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(wifi.getSsid());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(wifi.getDbm0() + "%");
		return convertView;
	}
}
