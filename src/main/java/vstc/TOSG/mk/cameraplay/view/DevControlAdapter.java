/*
 * Adapter that fills a list of infrared and Zigbee devices, one row per RziInfraredDevice. Each
 * row is inflated once, and its image and text views are cached in a ViewHolder kept as the view's
 * tag. getView picks the icon from the device type string and the statue field, then sets the
 * label from MyStringUtils. The notifyDataSetChanged overload refills the held list in place and
 * then asks the base adapter to redraw.
 */
package vstc.TOSG.mk.cameraplay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vstc.TOSG.bean.RziInfraredDevice;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.MyStringUtils;

public class DevControlAdapter extends BaseAdapter {
    /**
     * The list is stored by reference, so the caller's list and this adapter share one object, and
     * the refill in notifyDataSetChanged changes the caller's list too.
     */
    private List<RziInfraredDevice> devData;
    private Context context;
    /**
     * A value of 2 picks the *_online drawables, and any other value picks the *_online_03 ones.
     * It is package-private and is not reassigned inside this class.
     */
    int statue = 2;

    public DevControlAdapter(Context c, List<RziInfraredDevice> devData) {
        context = c;
        this.devData = devData;
    }

    @Override
    public int getCount() {
        // The constructor must get a non-null list; otherwise this and every other list access
        // throws.
        return devData.size();
    }

    @Override
    public RziInfraredDevice getItem(int i) {
        return devData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids are not stable when the list contents change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled row reuses the holder from its tag and skips the findViewById lookups. A new
        // row is inflated and tagged once.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cameraplay_dev_control_item, null);
            viewHolder.mImg = (ImageView) view.findViewById(R.id.btn);
            viewHolder.mText = (TextView) view.findViewById(R.id.tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Example: statue 2 with type "Fan" shows control_fan_online, and statue 0 shows
        // control_fan_online_03. A type that matches no case leaves the image as it was, so a
        // recycled row keeps its last icon. A null type throws, because a switch on a null String
        // throws NullPointerException.
        switch (devData.get(i).type) {
            case "Tv":
                //区分电视的在线和离线状态
                if (statue == 2) {
                    viewHolder.mImg.setImageResource(R.drawable.control_tv_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_tv_online_03);
                }
                break;
            case "Air":
                //区分空调的在线和离线状态
                if (statue == 2) {
                    viewHolder.mImg.setImageResource(R.drawable.control_airconditioner_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_airconditioner_online_03);
                }
                break;
            case "Projector":
                //投影仪
                if (statue == 2) {
                    viewHolder.mImg.setImageResource(R.drawable.control_projector_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_projector_online_03);
                }
                break;
            case "STB":
                //区分机顶盒在线和离线的状态
                if (statue == 2) {
                    viewHolder.mImg.setImageResource(R.drawable.control_tvbox_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_tvbox_online_03);
                }
                break;
            case "Box":
                //区分盒子在线和离线的状态
                if (statue == 2) {
                    viewHolder.mImg.setImageResource(R.drawable.control_box_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_box_online_03);
                }
                break;
            case "Fan":
                //区分风扇在线和离线的状态
                if (statue == 2) {
                    viewHolder.mImg.setImageResource(R.drawable.control_fan_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_fan_online_03);
                }
                break;
            case "Switch":
                //区分开关在线和离线的状态
                if (statue == 2) {
                    viewHolder.mImg.setImageResource(R.drawable.control_infrared_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_infrared_online_03);
                }
                break;
            case "Zigbee_Bulb":
                //区分zigbee写入的灯泡
                if (statue == 2) {
                    // The name set in the Zigbee cases is replaced below, since the label is
                    // always set again after the switch.
                    viewHolder.mText.setText(devData.get(i).name);
                    viewHolder.mImg.setImageResource(R.drawable.control_lamp_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_lamp_online_03);
                    viewHolder.mText.setText(devData.get(i).name);
                }
                break;
            case "Zigbee_Socket":
                //区分插座在线和离线的状态
                if (statue == 2) {
                    viewHolder.mText.setText(devData.get(i).name);
                    viewHolder.mImg.setImageResource(R.drawable.control_plug_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_plug_online_03);
                    viewHolder.mText.setText(devData.get(i).name);
                }
                break;
            case "Zigbee_Environment":
                //区分zigbee写入的温度感应
                if (statue == 2) {
                    viewHolder.mText.setText(devData.get(i).name);
                    viewHolder.mImg.setImageResource(R.drawable.control_environment_online);
                } else {
                    viewHolder.mImg.setImageResource(R.drawable.control_environment_online_03);
                    viewHolder.mText.setText(devData.get(i).name);
                }
                break;
        }
        // This runs after the switch, so it always decides the final label. Example: a name
        // "stuLamp" takes the custom-name path with the_custom text, while "Lamp" takes
        // infraredNameChange. A null name throws here.
        if (devData.get(i).name.startsWith("stu")) {
            viewHolder.mText.setText(MyStringUtils.infraredStuNameChange(context, devData.get(i).name, devData.get(i).type, context.getString(R.string.the_custom)));
        } else {
            viewHolder.mText.setText(MyStringUtils.infraredNameChange(context, devData.get(i).name, devData.get(i).type));

        }
        return view;
    }

    /**
     * Pass a different list from the one already held. The held list is cleared before addAll
     * copies from the argument, so passing the same object would leave it empty.
     */
    public void notifyDataSetChanged(List<RziInfraredDevice> devData) {
        this.devData.clear();
        this.devData.addAll(devData);
        // The base notifyDataSetChanged makes attached list views call getView again with the new
        // contents.
        super.notifyDataSetChanged();
    }

    /**
     * A holder is made only for newly inflated rows and then travels with the row view through its
     * tag.
     */
    private class ViewHolder {
        ImageView mImg;
        TextView mText;
    }
}
