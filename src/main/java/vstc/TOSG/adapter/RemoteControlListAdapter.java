/*
 * Shows remote controls in a plain list, one row per RemoteControlBean, with the raw type and name
 * strings as text. The type also chooses the row icon, but only "Tv" has a case of its own. The
 * two notify overrides only pass through to BaseAdapter.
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

import vstc.TOSG.bean.RemoteControlBean;
import vstc.TOSG.client.R;

public class RemoteControlListAdapter extends BaseAdapter{

    /**
     * Held by reference from the constructor, so changes made by the caller show up after a notify
     * call.
     */
    private ArrayList<RemoteControlBean> remoteLists;
    private LayoutInflater mInflater;
    private Context contex;

    public RemoteControlListAdapter(Context context, ArrayList<RemoteControlBean> lists) {
        this.contex = context;
        this.mInflater = LayoutInflater.from(context);
        this.remoteLists = lists;
    }

    @Override
    public int getCount() {
        return remoteLists.size();
    }

    @Override
    public Object getItem(int position) {
        return remoteLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view==null){
            view = mInflater.inflate(R.layout.remotecontrol_listview, null);
            holder = new ViewHolder();
            holder.typeImage = (ImageView) view.findViewById(R.id.airIcon);
            holder.airType = (TextView) view.findViewById(R.id.airType);
            holder.airname = (TextView) view.findViewById(R.id.airName);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        // The type and name are shown exactly as stored, with no localization.
        holder.airType.setText(remoteLists.get(position).getType());

        holder.airname.setText(remoteLists.get(position).getName());

        // A switch on a String throws on a null type. Only "Tv" sets an icon; any other type
        // leaves the ImageView as it was, whether from the layout or from a recycled row.
        switch(remoteLists.get(position).getType()){
            case "Tv":
                holder.typeImage.setImageResource(R.drawable.tv_icon);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Adds no behaviour; both notify overrides only call the BaseAdapter versions.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    private class ViewHolder {
        private TextView airType;
        private TextView airname;
        private ImageView typeImage;
    }
}
