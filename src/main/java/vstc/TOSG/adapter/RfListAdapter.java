/*
 * Supplies rows for an Android list of sensors, each showing an icon and a label chosen from the
 * sensor's numeric type code. The adapter reads the list passed to its constructor directly for
 * its count, items and rows. Row views are reused through a holder stored in each view's tag, and
 * a sensor's own name, when present, replaces the type label.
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

import vstc.TOSG.bean.Sensor;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;

public class RfListAdapter extends BaseAdapter {

    Context mContent;
    LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with its argument, keeping the same reference
     * rather than a copy; a null argument would make getCount throw.
     */
    public ArrayList<Sensor> list = new ArrayList<Sensor>();

    public RfListAdapter(ArrayList<Sensor> list, Context context) {
        super();
        this.mContent = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Sensor getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so it changes whenever items are inserted or removed
        // before it.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        final ViewHolder vh;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // the tag avoids repeating the findViewById lookups.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.parts_sensorview, null);
            vh.sensorview_snapshot = (ImageView) convertView.findViewById(R.id.sensorview_snapshot);
            vh.sensorview_name = (TextView) convertView.findViewById(R.id.sensorview_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Sensor sen = list.get(position);
        String str = sen.getName();
        String did = sen.getBinddevice();
        String BindDeviceName = LocalCameraData.getCameraName(did);

        // 1 door, 2 infrared, 3 smoke, 4 gas, 7 remote, 8 siren, 9 shock, 11 curtain
        int BindType = sen.getType();
        // Each recognised type code sets both the icon and a default label, for example type 3
        // gives the smoke icon and the smoke text.
        if (BindType == 7) {
            vh.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_remote);
            vh.sensorview_name.setText(mContent.getResources().getString(R.string.sensor_type_remote));
        } else if (BindType == 1) {
            vh.sensorview_name.setText(mContent.getResources().getString(R.string.sensor_type_door));
            vh.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_ma);
        } else if (BindType == 2) {
            vh.sensorview_name.setText(mContent.getResources().getString(R.string.sensor_type_infrared));
            vh.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_alarm_infrared);
        } else if (BindType == 3) {
            vh.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_smoke);
            vh.sensorview_name.setText(mContent.getResources().getString(R.string.sensor_type_smoke));
        } else if (BindType == 4) {
            vh.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_eeling);
            vh.sensorview_name.setText(mContent.getResources().getString(R.string.sensor_type_gas));
        } else if (BindType == 8) {
            vh.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_siren);
            vh.sensorview_name.setText(mContent.getResources().getString(R.string.sensor_type_siren));
        } else if (BindType == 9) {
            vh.sensorview_name.setText(mContent.getResources().getString(R.string.sensor_type_shock));
            vh.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_shake);
        } else if (BindType == 11) {
            vh.sensorview_name.setText(mContent.getResources().getString(R.string.sensor_type_curtain));
            vh.sensorview_snapshot.setBackgroundResource(R.drawable.rzi_alarm_curtain);
        }

        // The sensor's own name overrides the type label only if it is non-null, not blank after
        // trimming, and not the literal text "null"; a name of "  " keeps the type label.
        if (str != null && !str.equals("") && str.trim().length() != 0 && !str.equals("null")) {
            vh.sensorview_name.setText(str);
        }
        return convertView;
    }

    /**
     * Holds the two child views of one row so recycled rows can be refilled directly.
     */
    public class ViewHolder {
        ImageView sensorview_snapshot;
        TextView sensorview_name;
    }
}
