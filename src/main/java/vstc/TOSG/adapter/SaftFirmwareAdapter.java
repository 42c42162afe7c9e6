/*
 * Lists cameras waiting for a firmware upgrade and starts each upgrade through
 * NativeCaller.UpgradeFirmware. The row button and oneKeyUpgrade both go through upgrade, which
 * makes the native call and then moves statu from 1 to 2, so the row redraws with a disabled
 * upgrading button. The button path refreshes the list itself, but oneKeyUpgrade does not, so its
 * caller must call notifyDataSetChanged.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import vstc.TOSG.activity.CFirmWareUpgradeActivity;
import vstc.TOSG.bean.FrimwareUpgradeInfo;
import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc2.nativecaller.NativeCaller;

/** Cameras with newer firmware on the server; each row (or all at once) sends the camera the upgrade. Statu 1: to do, 2: sent. */
public class SaftFirmwareAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FrimwareUpgradeInfo> items;
	/**
	 * Icon width in pixels; 0 or less keeps the size from the layout.
	 */
	private int wh;

	public SaftFirmwareAdapter(Context context, ArrayList<FrimwareUpgradeInfo> items, CFirmWareUpgradeActivity activity, int wh) {
		this.context = context;
		this.items = items;
		this.wh = wh;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public FrimwareUpgradeInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Sends the upgrade to every camera still waiting for it. */
	public void oneKeyUpgrade() {
		// Only rows at statu 1 are sent, so a second call does not send again to rows already at
		// 2.
		for (FrimwareUpgradeInfo info : items) {
			if (info.getStatu() == 1) {
				upgrade(info);
			}
		}
	}

	private void upgrade(FrimwareUpgradeInfo info) {
		// The last argument is always 0; statu becomes 2 right after the call, without waiting for
		// any reply from the camera.
		NativeCaller.UpgradeFirmware(info.getDid(), info.getDownServer(), info.getFilePath(), 0);
		info.setStatu(2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_firmware, parent, false);
		}
		final FrimwareUpgradeInfo info = items.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.if_icon);
		ViewGroup.LayoutParams lp = icon.getLayoutParams();
		if (wh > 0) {
			lp.width = wh;
			// Height follows 16:9 with integer division, e.g. wh 320 gives 180.
			lp.height = wh * 9 / 16;
			icon.setLayoutParams(lp);
		}
		// Loads the snapshot stored on the SD card under a file named after the did.
		ImageLoader.getInstance().displayImage(ContentCommon.BASE_SDCARD_IMAGES + info.getDid() + ".jpg", icon);
		((TextView) convertView.findViewById(R.id.if_name)).setText(info.getName() == null ? info.getDid() : info.getName());
		((TextView) convertView.findViewById(R.id.if_version)).setText(context.getString(R.string.fw_version, info.getLocalVer(), info.getServerVer()));
		Button btn = (Button) convertView.findViewById(R.id.if_btn);
		// Text and enabled state are set on every bind because rows are recycled; skipping either
		// would carry one camera's state into another row.
		btn.setText(info.getStatu() == 1 ? R.string.fw_upgrade : R.string.fw_upgrading);
		btn.setEnabled(info.getStatu() == 1);
		// A new listener is set on each bind so the click acts on this row's info and not on a
		// recycled row's.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upgrade(info);
				// Redraws so the clicked row shows the disabled upgrading state.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
