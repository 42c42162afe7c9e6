/*
 * Binds a list of smart-home device rows, each a map of device fields, to a grid of large tiles
 * that show the device's icon, on/off picture and offline overlay, and that wire touch controls.
 * setData fills gridDevItems and oneDevs, and getView reads both by the same position, so the two
 * lists are expected to be index-aligned. getView picks a branch from the row's type byte, then
 * calls setSmartControl for direct switching, setCurtainControl for the curtain buttons and
 * setMoreControl for the settings screen. Some devices report their on/off status through a device
 * registry looked up by hex id; others use OneDev.isOpen flags, which the click handlers flip in
 * place.
 */
package vstc.TOSG.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.mirobex.smartdevice.Device.ColorLightDevice;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vstc.TOSG.client.R;
import vstc.TOSG.smart.CurtainSelectActivity;
import vstc.TOSG.smart.LightCloseActivity;
import vstc.TOSG.smart.PlugSettingActivity;
import vstc.TOSG.smart.TakePicDoorBellSettingActivity;
import vstc.TOSG.smart.WifiSingleGoodsDetailActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.SmartHomeUtils;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utilss.LogTools;

public class BigSmartAdapter extends BaseAdapter {
	
	private static final String TAG = "BigSmartAdapter";

	private Context mContext;
	/**
	 * Owned copy of the rows; setData replaces its contents rather than keeping the caller's list.
	 */
	private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<HashMap<String, Object>>();
	/**
	 * Held by reference and indexed by row position, both for the on/off picture and inside click
	 * handlers, so it must stay in step with gridDevItems.
	 */
	private List<OneDev> oneDevs;
	/**
	 * Curtain target address, reassigned on every setCurtainControl call and read later by the
	 * curtain button handlers.
	 */
	InetAddress remoteIpControl;
	
	private int bkType;
	public  BigSmartAdapter(Context context) {
		mContext = context;
	}
	/**
	 * A null data list keeps the current rows, but oneDevs is still replaced and the grid is still
	 * redrawn.
	 */
	public void setData(ArrayList<HashMap<String , Object>> data,List<OneDev> oneDevs) {
		if(data != null) {
			gridDevItems.clear();
			gridDevItems.addAll(data);
		}
		this.oneDevs = oneDevs;

		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return gridDevItems.size();
	}
	@Override
	public HashMap<String, Object> getItem(int position) {
		return gridDevItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across setData calls.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and caches the child views once per new tile; recycled tiles reuse the holder
		// from the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_smart_big, parent, false);
			ViewHolder holder=new ViewHolder();
			holder.img=(ImageView) convertView.findViewById(R.id.smartlife_scene_item_img);
			holder.itemName=(TextView) convertView.findViewById(R.id.smartlife_scene_item_text);
			holder.itemIcon=(ImageView) convertView.findViewById(R.id.smartlife_scene_item_iv);
			holder.more=(RelativeLayout) convertView.findViewById(R.id.smartlife_scene_more_relative);
			holder.layout=(FrameLayout) convertView.findViewById(R.id.smartlife_scene_layout);
			holder.slsi_outline_linear=(LinearLayout) convertView.findViewById(R.id.slsi_outline_linear);
			holder.isb_curtain_linear=(LinearLayout) convertView.findViewById(R.id.isb_curtain_linear);
			holder.isb_curtain_open=(ImageView) convertView.findViewById(R.id.isb_curtain_open);
			holder.isb_curtain_pause=(ImageView) convertView.findViewById(R.id.isb_curtain_pause);
			holder.isb_curtain_close=(ImageView) convertView.findViewById(R.id.isb_curtain_close);
			holder.isb_upper_linear=(LinearLayout) convertView.findViewById(R.id.isb_upper_linear);
			holder.isb_message_liner=(LinearLayout) convertView.findViewById(R.id.isb_message_liner);
			holder.isb_setting_liner=(LinearLayout) convertView.findViewById(R.id.isb_setting_liner);
			convertView.setTag(holder);
		}
		ViewHolder holder=(ViewHolder) convertView.getTag();
		// Recycled tiles keep the previous row's listener, pending image load and loaded picture,
		// so all three are cleared before rebinding; otherwise a tap or a late download could act
		// on the wrong device.
		holder.layout.setOnClickListener(null);
		ImageLoader.getInstance().cancelDisplayTask(holder.img);
		holder.img.setImageDrawable(null);

		String name = (String) gridDevItems.get(position).get("devname");
		
		// A row without a "state" key counts as state 2, which the branches below treat as
		// controllable.
		int state = 2;
		if(gridDevItems.get(position).containsKey("state")){
			state = (Integer) gridDevItems.get(position).get("state");
		}
		
		// These unboxing casts require each row to hold "type" as Byte, "mac" as Long,
		// "remoteport" as Integer and "isRemote" as Boolean; a missing key throws on unboxing.
		final byte type = (Byte) gridDevItems.get(position).get("type");
		final long mac = (Long) gridDevItems.get(position).get("mac");
		String mac32 =(String) gridDevItems.get(position).get("mac32");
		final InetAddress remoteip = (InetAddress) gridDevItems.get(position).get("remoteip");
		final int remoteport = (Integer) gridDevItems.get(position).get("remoteport");
		final boolean isRemote = (Boolean) gridDevItems.get(position).get("isRemote");
		
		holder.itemName.setText(name);
		
		if(type==0x10||type==-0x70){//插座类型16 -112
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_plug_icon);

			holder.isb_curtain_linear.setVisibility(View.GONE);
			
			// Here the status comes from the device registry, not the row's state: the id is the
			// mac in uppercase hex, e.g. mac 0x1a2b3c gives "1A2B3C". An unknown or offline device
			// shows the overlay and gets no tap control.
			if(type==-0x70){
				String did = Long.toHexString(mac).toUpperCase();
				SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
				if(device == null || device.getConnectStatus() != SmartDevice.OnlineStatus.device_online){
					holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
					holder.slsi_outline_linear.setVisibility(View.VISIBLE);
				} else {
					holder.slsi_outline_linear.setVisibility(View.GONE);
					if(device.getSwitchStatus().isSwitchOn()) {
						holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_online);
					}
					else {
						holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
					}

					setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
				}
			}else{
				// 状态1和2可以控制，其他不能控制
				if(state == 1 || state == 2){
					holder.slsi_outline_linear.setVisibility(View.GONE);
					// The picture is left as it is when oneDevs is null or empty; the tap control
					// is still attached.
					if(oneDevs != null && oneDevs.size() > 0){
						if (oneDevs.get(position).isOpen){
							holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_online);
						}else{
							holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
						}
					}

					setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
				}else{
					holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
					holder.slsi_outline_linear.setVisibility(View.VISIBLE);
				}
			}
		}else if(type==0x20||type==-0x60){//灯tyep ： 32 -96
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_light_icon);
			
			holder.isb_curtain_linear.setVisibility(View.GONE);
			
			// Same registry-based status lookup as for the -0x70 plug, using the light drawables.
			if(type==-0x60){
				String did = Long.toHexString(mac).toUpperCase();
				SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
				if(device == null || device.getConnectStatus() != SmartDevice.OnlineStatus.device_online){
					holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
					holder.slsi_outline_linear.setVisibility(View.VISIBLE);
				} else {
					holder.slsi_outline_linear.setVisibility(View.GONE);
					if(device.getSwitchStatus().isSwitchOn()) {
						holder.img.setBackgroundResource(R.drawable.smartlife_main_light_online);
					}
					else {
						holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
					}

					setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
				}
			}else{
				// 状态1和2可以控制，其他不能控制
				if(state == 1 || state == 2){
					holder.slsi_outline_linear.setVisibility(View.GONE);

					if(oneDevs != null && oneDevs.size() > 0){
						if (oneDevs.get(position).isOpen){
							holder.img.setBackgroundResource(R.drawable.smartlife_main_light_online);
						}else{
							holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
						}
					}
					setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
				}else{
					holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
					holder.slsi_outline_linear.setVisibility(View.VISIBLE);
				}
			}
			// 状态1和2可以控制，其他不能控制
			if(type != -0x60 && (state == 1 || state == 2)){
				holder.slsi_outline_linear.setVisibility(View.GONE);

				if(oneDevs != null && oneDevs.size() > 0){
					if (oneDevs.get(position).isOpen){
						holder.img.setBackgroundResource(R.drawable.smartlife_main_light_online);
					}else{
						holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
					}
				}
				setSmartControl(holder, mac, type, remoteip, remoteport, true, position);
			}else if(type != -0x60){
				holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
				holder.slsi_outline_linear.setVisibility(View.VISIBLE);
			}
		}else if(type==0x50){//窗帘:80
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_curtain_icon);
			
			holder.isb_curtain_linear.setVisibility(View.VISIBLE);
			
			// 状态1和2可以控制，其他不能控制
			if(state == 1 || state == 2){
				holder.slsi_outline_linear.setVisibility(View.GONE);
				// curtainState is one adapter-wide flag set by the curtain buttons, so every
				// curtain tile shows the picture of the most recent open or close press.
				if(curtainState){
					holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_online);
				}else{
					holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
				}
			}else{
				holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
				holder.slsi_outline_linear.setVisibility(View.VISIBLE);
			}
			
		}else if(type==0x43){//门铃:67
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_takepic_icon);

			holder.isb_curtain_linear.setVisibility(View.GONE);

			holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);

			// The preview picture is looked up under "pic:" plus the numeric mac; when the mac is
			// 0 the key uses mac32 instead, e.g. "pic:" plus the mac32 string.
			String imageUrl = MySharedPreferenceUtil.getString(mContext, "pic:"+mac, "");
			
			if(mac == 0){
				imageUrl = MySharedPreferenceUtil.getString(mContext, "pic:"+mac32, "");
			}
			
			if(!StringUtils.isEmpty(imageUrl)){
				try{
					// The loaded image is set as the image drawable, so it is drawn over the
					// background placeholder set just above.
					ImageAware imageAware = new ImageViewAware(holder.img,false);
					ImageLoader.getInstance().displayImage(imageUrl,imageAware);
				}catch(Exception e){
					holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
				}
			}else{
				holder.img.setBackgroundResource(R.drawable.smartlife_main_bell_big);
			}

			// State is forced to 1, so these tiles never show the offline overlay and
			// setMoreControl receives 1.
			state = 1;
			// 状态1和2可以控制，其他不能控制
			if(state == 1 || state == 2){
				holder.slsi_outline_linear.setVisibility(View.GONE);
			}else{
				holder.slsi_outline_linear.setVisibility(View.VISIBLE);
			}
		}else if(type==0x44){//烟雾:68
			bkType=0x44;
			holder.itemIcon.setImageResource(R.drawable.smartlife_main_picsmoke_icon);

			holder.isb_curtain_linear.setVisibility(View.GONE);

			holder.img.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);

			// Same preference key rule as the doorbell: the numeric mac first, mac32 when the mac
			// is 0.
			String imageUrl = MySharedPreferenceUtil.getString(mContext, "pic:"+mac, "");
			if(mac == 0){
				imageUrl = MySharedPreferenceUtil.getString(mContext, "pic:"+mac32, "");
			}
			if(!StringUtils.isEmpty(imageUrl)){
				try{
					ImageAware imageAware = new ImageViewAware(holder.img,false);
					ImageLoader.getInstance().displayImage(imageUrl,imageAware);
				}catch(Exception e){
					holder.img.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
				}
			}else{
				holder.img.setBackgroundResource(R.drawable.smartlife_main_picsmoke_big_new);
			}
			
			state = 1;
			// 状态1和2可以控制，其他不能控制
			if(state == 1 || state == 2){
				holder.slsi_outline_linear.setVisibility(View.GONE);
			}else{
				holder.slsi_outline_linear.setVisibility(View.VISIBLE);
			}
		}

		
		//更多按钮
		setMoreControl(holder, type, state, mac, name);
		// Curtain button listeners are attached on every tile, but the buttons are only visible on
		// 0x50 tiles.
		setCurtainControl(holder, mac, position);
		if (type==0x43){//门铃
			holder.more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            // Settings data is read from oneDevs at this position when tapped, not from the row
            // map.
            Intent setIntent =
            		 new Intent(mContext, TakePicDoorBellSettingActivity.class);
				setIntent.putExtra("name",oneDevs.get(position).devname);
				setIntent.putExtra("mac",oneDevs.get(position).mac);
				setIntent.putExtra("type",oneDevs.get(position).type);
				setIntent.putExtra("ver",oneDevs.get(position).ver);
				setIntent.putExtra("ip", oneDevs.get(position).remoteip
						.toString());
				setIntent.putExtra("port", oneDevs.get(position).getPort());
				setIntent.putExtra("isRemote", oneDevs.get(position).isRemote);
				setIntent.putExtra("mac32", oneDevs.get(position).mac32);
				LogTools.d("name",
						"跳转 -- name:" + name + ",mac:" + mac + ",type:"
								+ (int) oneDevs.get(position).type + ",ver:"
								+ (int) oneDevs.get(position).ver);
				// Sends state 1 whenever the row map has any "state" value, whatever that value
				// is.
				if (gridDevItems != null
						&& gridDevItems.get(position) != null
						&& gridDevItems.get(position).get("state") != null) {
					setIntent.putExtra("state", 1);
				}

				mContext.startActivity(setIntent);
            }
        });}else if (type==0x44){//烟雾
          	  holder.more.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View view) {
                  // Same extras and state rule as the doorbell settings launch above.
                  Intent setIntent =
                  		 new Intent(mContext, TakePicDoorBellSettingActivity.class);
						setIntent.putExtra("name",oneDevs.get(position).devname);
						setIntent.putExtra("mac",oneDevs.get(position).mac);
						setIntent.putExtra("type",oneDevs.get(position).type);
						setIntent.putExtra("ver",oneDevs.get(position).ver);
						setIntent.putExtra("ip", oneDevs.get(position).remoteip
								.toString());
						setIntent.putExtra("port", oneDevs.get(position).getPort());
						setIntent.putExtra("isRemote", oneDevs.get(position).isRemote);
						setIntent.putExtra("mac32", oneDevs.get(position).mac32);
						LogTools.d("name",
								"跳转 -- name:" + name + ",mac:" + mac + ",type:"
										+ (int) oneDevs.get(position).type + ",ver:"
										+ (int) oneDevs.get(position).ver);
						if (gridDevItems != null
								&& gridDevItems.get(position) != null
								&& gridDevItems.get(position).get("state") != null) {
							setIntent.putExtra("state", 1);
						}

						mContext.startActivity(setIntent);
                  }
              });}
		return convertView;
	}
	
	/**
	 * Installs the tap handler for direct on/off switching. For types 32 and 16 it sends the
	 * negated OneDev.isOpen value and swaps the picture at once, without waiting for a reply. For
	 * -112 and -96 it asks the registry device to toggle and redraws the grid only on success, so
	 * the picture then comes from the device's switch status. The isRemote argument is passed
	 * through to the switch calls.
	 */
	private void setSmartControl(final ViewHolder holder,final long mac,final byte type, 
			final InetAddress remoteip,final int remoteport,final boolean isRemote,final int position) {
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time, so it reflects toggles made by earlier taps on this row.
				boolean isOpen = oneDevs.get(position).isOpen;
				if (32 == type) {// 灯pro 32  -96
					if (isOpen){
						// If isOpen is true, false is sent and the off picture is shown; the next
						// branch is the reverse.
						SmartHomeUtils.getInstance().toggleBulbSwitch(isOpen = !isOpen, remoteip, remoteport, isRemote, mac);
						holder.img.setBackgroundResource(R.drawable.smartlife_main_light_outline);
					}else{
						SmartHomeUtils.getInstance().toggleBulbSwitch(isOpen = !isOpen, remoteip, remoteport, isRemote, mac);
						holder.img.setBackgroundResource(R.drawable.smartlife_main_light_online);
					}

					// Flips the stored flag so the next tap and the next redraw see the new state.
					oneDevs.get(position).toggleStatus();
				} else if (0x10 == type) {//insert 16
					if (isOpen){
						SmartHomeUtils.getInstance().togglePlugSwitch(isOpen = !isOpen, remoteip, remoteport, isRemote, mac);
						holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_outline);
					}else{
						SmartHomeUtils.getInstance().togglePlugSwitch(isOpen = !isOpen, remoteip, remoteport, isRemote, mac);
						holder.img.setBackgroundResource(R.drawable.smartlife_main_plug_online);
					}

					oneDevs.get(position).toggleStatus();
				} else if (-112 == type){//插座prp -112
					String did = Long.toHexString(mac).toUpperCase();
					// Same id rule as in getView; nothing happens if the device is not in the
					// registry.
					SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
					if(device != null){
						device.switchTrigger(new SmartDevice.Callback<Void>() {

							@Override
							public void callback(boolean success, Void s) {
								if(success){
									// Redraw rather than a direct picture change, so getView reads
									// the device's updated switch status.
									notifyDataSetChanged();
								}
							}
						});
					}
				} else if(-96==type){//灯tyep ： -96
					String did = Long.toHexString(mac).toUpperCase();
					ColorLightDevice device = (ColorLightDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
					if(device != null){
						device.switchTrigger(new SmartDevice.Callback<Void>() {

							@Override
							public void callback(boolean success, Void s) {
								if(success){
									notifyDataSetChanged();
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * 窗帘的直接控制
	 * @param mac
	 * @param position
	 */
	private void setCurtainControl(final ViewHolder holder,final long mac, final int position){
		try {
			// A literal address is parsed without any name lookup; it is resolved again on each
			// bind.
			remoteIpControl = InetAddress.getByName("203.0.113.10");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		holder.isb_curtain_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Curtain command codes are 1 to open, 2 to close and 3 to pause, all sent to port
				// 30002 with the remote flag set.
				SmartHomeUtils.getInstance().toggleCurtainSwitch(1, remoteIpControl, 30002, true, mac);
				holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_online);
				// Updates the shared flag so later binds of any curtain tile show the open
				// picture.
				curtainState = true;
			}
		});
		holder.isb_curtain_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SmartHomeUtils.getInstance().toggleCurtainSwitch(2, remoteIpControl, 30002, true, mac);
				holder.img.setBackgroundResource(R.drawable.smartlife_main_curtain_outline);
				curtainState = false;
			}
		});
		holder.isb_curtain_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pause changes neither the picture nor curtainState.
				SmartHomeUtils.getInstance().toggleCurtainSwitch(3, remoteIpControl, 30002, true, mac);
			}
		});
	}
	/**
	 * Starts true, so curtain tiles in state 1 or 2 show the open picture until a close button is
	 * pressed.
	 */
	private boolean curtainState = true;
	
	/**
	 * Chooses the settings screen from the type byte when tapped; the mac, name, type and back
	 * value 2 are added for every type.
	 */
	private void setMoreControl(final ViewHolder holder,final byte type,final int state,final long mac,final String name){
				holder.more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						if (type==0x20||type==-0x60) {//灯
							intent.setClass(mContext, LightCloseActivity.class);
						}else if (type==0x10||type==-0x70) {//插座
							intent.setClass(mContext, PlugSettingActivity.class);
						}else if (type==0x50) {//窗帘
							intent.setClass(mContext, CurtainSelectActivity.class);
						}else if (type==0x30) {//红外
							// Infrared devices also get a new OneDev carrying only the mac, type
							// and name, passed as the "dev" extra.
							OneDev dev = new OneDev();
							dev.mac = mac;
							dev.type = type;
							dev.devname = name;
							intent.setClass(mContext, WifiSingleGoodsDetailActivity.class);
							intent.putExtra("dev", dev);
						}
						
						intent.putExtra("mac", mac);
						intent.putExtra("devname", name);
						intent.putExtra("back", 2);
						intent.putExtra("type", type);
						
						mContext.startActivity(intent);
					}
				});
	}

	/**
	 * Caches a tile's child views so getView can rebind a recycled tile without searching the
	 * layout again.
	 */
	class ViewHolder {
		public ImageView img;
		public TextView itemName;
		public ImageView itemIcon;
		public RelativeLayout more;
		public FrameLayout layout;
		public LinearLayout slsi_outline_linear;
		//窗帘
		public LinearLayout isb_curtain_linear;
		public ImageView isb_curtain_open;
		public ImageView isb_curtain_pause;
		public ImageView isb_curtain_close;
		//门铃 烟雾
		public LinearLayout isb_upper_linear;
		public LinearLayout isb_message_liner;
		public LinearLayout isb_setting_liner;
	}

}
