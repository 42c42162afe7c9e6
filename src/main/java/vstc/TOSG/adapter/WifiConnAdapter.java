/*
 * Feeds a list of WifiVo entries to an Android list view, one row per entry showing only its SSID.
 * Rows are inflated once, then recycled, with a ViewHolder in each row's tag caching the text
 * view.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import vstc.TOSG.bean.WifiVo;
import vstc.TOSG.client.R;

public class WifiConnAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so a null list makes getCount throw.
     */
    private ArrayList<WifiVo> listWifiVos = null;

    public WifiConnAdapter(Context mContext, ArrayList<WifiVo> listWifiVos) {
        this.mContext = mContext;
        this.listWifiVos = listWifiVos;
    }

    @Override
    public int getCount() {
        return listWifiVos.size();
    }

    @Override
    public WifiVo getItem(int position) {
        return listWifiVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate only when no recycled row is offered; otherwise reuse its cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wifi_conn, null);
            holder = new ViewHolder();
            holder.iwc_ssid_tv = (TextView) convertView.findViewById(R.id.iwc_ssid_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WifiVo wifiVo = getItem(position);
        holder.iwc_ssid_tv.setText(wifiVo.SSID);

        return convertView;
    }

    private class ViewHolder {
        TextView iwc_ssid_tv;
    }
}
