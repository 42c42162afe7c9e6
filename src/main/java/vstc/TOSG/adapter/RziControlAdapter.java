/*
 * Builds one grid cell per RziInfraredDevice and reuses inflated cells through a ViewHolder kept
 * in the view tag. getView takes the icon from iconOf, keyed on the device type and an online flag
 * fixed at construction, and the label from nameOf, which passes remote names through
 * MyStringUtils. Both helpers are public and static, so they work without an adapter instance. The
 * device list is held by reference, so changes to it appear only after notifyDataSetChanged.
 */
package vstc.TOSG.adapter;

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

/**
 * Grid of the remotes and zigbee accessories of an RZI camera on its home card: an icon per device type
 * (dimmed unless the camera is online, status 2) and the device name.
 */
public class RziControlAdapter extends BaseAdapter {
	private Context context;
	private List<RziInfraredDevice> devices;
	/**
	 * Read once at construction: 2 draws bright icons and any other value draws dimmed ones until
	 * a new adapter is made.
	 */
	private int status;

	public RziControlAdapter(Context context, List<RziInfraredDevice> devices, int status) {
		this.context = context;
		this.devices = devices;
		this.status = status;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public RziInfraredDevice getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the item root are not resolved
			// against the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.cameraplay_dev_control_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.btn);
			holder.name = (TextView) convertView.findViewById(R.id.tv);
			convertView.setTag(holder);
		} else {
			// A recycled cell brings back its ViewHolder, which avoids calling findViewById again.
			holder = (ViewHolder) convertView.getTag();
		}
		RziInfraredDevice dev = devices.get(position);
		holder.icon.setImageResource(iconOf(dev.type, status == 2));
		holder.name.setText(nameOf(context, dev.name, dev.type));
		return convertView;
	}

	/** The name to show: zigbee names as stored, remote names ("stu_Tv…", "Tv:2") made readable. */
	public static String nameOf(Context context, String name, String type) {
		// The type is tested first and must not be null; any "Zigbee_" type shows its name
		// unchanged, even if that name starts with "stu".
		if (type.startsWith("Zigbee_")) {
			return name;
		} else if (name.startsWith("stu")) {
			// Names starting with "stu" also get the localized the_custom string as an extra
			// argument.
			return MyStringUtils.infraredStuNameChange(context, name, type, context.getString(R.string.the_custom));
		}
		return MyStringUtils.infraredNameChange(context, name, type);
	}

	/** Icon of a device type, bright when its camera is online. */
	public static int iconOf(String type, boolean online) {
		// A switch on a String uses equals, so a null type throws NullPointerException and
		// matching is case-sensitive ("tv" falls to default).
		switch (type) {
			case "Tv":
				return online ? R.drawable.control_tv_online : R.drawable.control_tv_online_03;
			case "Air":
				return online ? R.drawable.control_airconditioner_online : R.drawable.control_airconditioner_online_03;
			case "Projector":
				return online ? R.drawable.control_projector_online : R.drawable.control_projector_online_03;
			case "STB":
				return online ? R.drawable.control_tvbox_online : R.drawable.control_tvbox_online_03;
			case "Box":
				return online ? R.drawable.control_box_online : R.drawable.control_box_online_03;
			case "Fan":
				return online ? R.drawable.control_fan_online : R.drawable.control_fan_online_03;
			case "Zigbee_Bulb":
				return online ? R.drawable.control_lamp_online : R.drawable.control_lamp_online_03;
			case "Zigbee_Socket":
				return online ? R.drawable.control_plug_online : R.drawable.control_plug_online_03;
			case "Zigbee_Environment":
				return online ? R.drawable.control_environment_online : R.drawable.control_environment_online_03;
			default:
				// Any other type, "Switch" included, gets the generic infrared icon; offline picks
				// the _03 variant.
				return online ? R.drawable.control_infrared_online : R.drawable.control_infrared_online_03;
		}
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
