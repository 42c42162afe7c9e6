/*
 * Lists infrared remote controls as rows, each showing a device-type icon, a localized type label
 * and a display name. getView takes the icon from the bean's type string and turns the type into a
 * string resource through MyStringUtils.infraredTypeChange. For the name it picks one of two
 * MyStringUtils helpers, depending on whether the stored name starts with "stu_".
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
import vstc.TOSG.utils.MyStringUtils;

public class RedRemoteAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The empty list assigned here is replaced by the constructor argument, which is kept by
     * reference.
     */
    private ArrayList<RemoteControlBean> redRemoteList= new ArrayList<>();

    public RedRemoteAdapter(Context mContext, ArrayList<RemoteControlBean> redRemoteList) {
        this.mContext = mContext;
        this.redRemoteList = redRemoteList;
    }

    @Override
    public int getCount() {
        return redRemoteList.size();
    }

    @Override
    public RemoteControlBean getItem(int position) {
        return redRemoteList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null) {
            viewHolder= new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.parts_rzi_i_item,null);
            viewHolder.typeImage = (ImageView) convertView.findViewById(R.id.parts_snapshot);
            viewHolder.airType = (TextView) convertView.findViewById(R.id.parts_uid);
            viewHolder.airname = (TextView) convertView.findViewById(R.id.parts_name);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // tv_icon is set first so that a type outside the chain below still gets an icon and does
        // not keep the image from a recycled row; the type must be non-null.
        viewHolder.typeImage.setImageResource(R.drawable.tv_icon);
        if (redRemoteList.get(position).getType().equals("Tv")) {
            viewHolder.typeImage.setImageResource(R.drawable.rzi_tv);
        } else if (redRemoteList.get(position).getType().equals("Air")) {
            viewHolder.typeImage.setImageResource(R.drawable.rzi_ac);
        } else if (redRemoteList.get(position).getType().equals("Projector")) {
            viewHolder.typeImage.setImageResource(R.drawable.rzi_projector);
        } else if (redRemoteList.get(position).getType().equals("STB")) {
            viewHolder.typeImage.setImageResource(R.drawable.rzi_stb);
        } else if (redRemoteList.get(position).getType().equals("Box")) {
            viewHolder.typeImage.setImageResource(R.drawable.rzi_box);
        } else if (redRemoteList.get(position).getType().equals("Fan")) {
            viewHolder.typeImage.setImageResource(R.drawable.rzi_fan);
        } else if (redRemoteList.get(position).getType().equals("Switch")) {
            viewHolder.typeImage.setImageResource(R.drawable.rzi_switch);
        }

        // infraredTypeChange must return a valid string resource id for the stored type, or
        // getString throws.
        viewHolder.airType.setText(mContext.getString(MyStringUtils.infraredTypeChange(redRemoteList.get(position).getType())));
        // Names with the "stu_" prefix also pass a copy with "stu_" removed; replace removes every
        // occurrence, not only the leading one, so "stu_Tv1" becomes "Tv1".
        if(redRemoteList.get(position).getName().startsWith("stu_")){
            viewHolder.airname.setText(MyStringUtils.infraredStuNameChange(mContext,redRemoteList.get(position).getName(),redRemoteList.get(position).getType(),
                    redRemoteList.get(position).getName().replace("stu_","")));
        }else {
            viewHolder.airname.setText(MyStringUtils.infraredNameChange(mContext, redRemoteList.get(position).getName(), redRemoteList.get(position).getType()));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView airType;
        TextView airname;
        ImageView typeImage;
    };
}
