/*
 * Binds a list of smart-home device entries to a small grid cell and picks the icon, online label
 * and controls for each cell from its type byte. setData stores two lists that share positions:
 * one map per row (read by key in getView) and a OneDev list that holds on/off state and the
 * extras for the doorbell settings screen. For types -96 and -112, getView asks SmartDeviceManager
 * for a live device keyed by the upper-case hex of the row's mac. Other types rely on the row's
 * stored "state" value. Click handlers built by setSmartControl, setMoreControl and
 * setCurtainControl send commands through SmartHomeUtils or the device object, or start another
 * activity.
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

import vstc.TOSG.client.InfraAirActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.smart.CurtainSelectActivity;
import vstc.TOSG.smart.LightCloseActivity;
import vstc.TOSG.smart.PlugSettingActivity;
import vstc.TOSG.smart.TakePicDoorBellSettingActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.SmartHomeUtils;
import vstc.TOSG.utils.StringUtils;

public class SmallSmartAdapter extends BaseAdapter {

	/**
	 * One map per grid cell. getView casts values without checks, so "mac" must be a Long,
	 * "remoteport" an Integer and "type" a Byte. A missing mac, port or type key fails when
	 * unboxed. "state" is the only key that may be absent.
	 */
	private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<HashMap<String, Object>>();
	private Context mContext;
	/**
	 * Read at the same position as gridDevItems for on/off state and doorbell extras, so both
	 * lists must stay aligned. May be null, and the power handler then does nothing.
	 */
	private List<OneDev> oneDevs;

	public SmallSmartAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * A null switchItems keeps the current rows, but devices is still replaced and the grid is
	 * still redrawn. For example, setData(null, newList) pairs the old rows with the new OneDev
	 * list.
	 */
	public void setData(ArrayList<HashMap<String, Object>> switchItems,
			List<OneDev> devices) {
		if (switchItems != null){
			gridDevItems.clear();
			gridDevItems.addAll(switchItems);
		}
		this.oneDevs = devices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count comes only from the maps. oneDevs is never used to size the grid.
		return gridDevItems.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return gridDevItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflate and look up children only for a fresh view. A recycled view brings its
		// ViewHolder back through its tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_smart_small, parent,
					false);
			ViewHolder holder = new ViewHolder();
				holder.iss_icon_iv = (ImageView) convertView
						.findViewById(R.id.iss_icon_iv);
				holder.iss_type_tv = (TextView) convertView
						.findViewById(R.id.iss_type_tv);
				holder.iss_name_tv = (TextView) convertView
						.findViewById(R.id.iss_name_tv);
				holder.iss_more_iv = (ImageView) convertView
						.findViewById(R.id.iss_more_iv);
				holder.iss_status_tv = (TextView) convertView
						.findViewById(R.id.iss_status_tv);
				holder.iss_power_iv = (ImageView) convertView
						.findViewById(R.id.iss_power_iv);
				holder.iss_pause_iv = (ImageView) convertView
						.findViewById(R.id.iss_pause_iv);
				holder.iss_stop_iv = (ImageView) convertView
						.findViewById(R.id.iss_stop_iv);
				holder.iss_start_iv = (ImageView) convertView
						.findViewById(R.id.iss_start_iv);
				holder.iss_outline_iv = (ImageView) convertView
						.findViewById(R.id.iss_outline_iv);
				holder.iss_power_relative = (RelativeLayout)convertView.findViewById(R.id.iss_power_relative);

				holder.iss_bell_linear = (LinearLayout)convertView.findViewById(R.id.iss_bell_linear);
				
				
				holder.iss_bell_frame = (FrameLayout)convertView.findViewById(R.id.iss_bell_frame);
				holder.iss_bg_bell = (ImageView)convertView.findViewById(R.id.iss_bg_bell);
				holder.iss_typename_tv = (TextView)convertView.findViewById(R.id.iss_typename_tv);
				holder.iss_bellname_tv = (TextView)convertView.findViewById(R.id.iss_bellname_tv);
				holder.iss_status_bell_tv = (TextView)convertView.findViewById(R.id.iss_status_bell_tv);
				holder.iss_outline_bell_iv = (ImageView)convertView.findViewById(R.id.iss_outline_bell_iv);
				holder.iss_bell_more_relative = (RelativeLayout)convertView.findViewById(R.id.iss_bell_more_relative);


			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A recycled cell still holds the previous row's power listener. setSmartControl only
		// attaches a new one for online lights and plugs, so clearing it here stops an offline
		// cell from acting on another device.
		holder.iss_power_relative.setOnClickListener(null);
		// Cancels any image load still pending for this recycled view, so a photo meant for an
		// earlier row cannot land here after rebinding.
		ImageLoader.getInstance().cancelDisplayTask(holder.iss_bg_bell);
		holder.iss_bg_bell.setImageDrawable(null);
		long mac = (Long) gridDevItems.get(position).get("mac");
		
		String mac32 = (String) gridDevItems.get(position).get("mac32");
		
		InetAddress remoteip = (InetAddress) gridDevItems.get(position).get(
				"remoteip");
		int remoteport = (Integer) gridDevItems.get(position).get("remoteport");
		String name = (String) gridDevItems.get(position).get("devname");
		holder.iss_type_tv.setText(name);
		byte type = (Byte) gridDevItems.get(position).get("type");
		// Defaults to 2 when the row has no "state" key. Both 1 and 2 are treated as online below,
		// so a row without state shows as online.
		int state = 2;
		if (gridDevItems.get(position).containsKey("state"))
			state = (Integer) gridDevItems.get(position).get("state");
		// 32 / -96: light and colour light
		if (type == 32 || type == -96) {
			holder.iss_bell_frame.setVisibility(View.GONE);
			holder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_light);
			holder.iss_power_iv.setVisibility(View.VISIBLE);
			holder.iss_pause_iv.setVisibility(View.GONE);
			holder.iss_start_iv.setVisibility(View.GONE);
			holder.iss_stop_iv.setVisibility(View.GONE);

			if(type == -96){
			
				// The manager is keyed by the mac in upper-case hex. For example, mac 255 gives
				// "ff" and then "FF". A negative mac gives all 16 hex digits of its
				// two's-complement form.
				String did = Long.toHexString(mac).toUpperCase();
				ColorLightDevice device = (ColorLightDevice)SmartDeviceManager.getInstance().getSmartDevice(did);
				
				// Online only when the manager knows the device and it reports device_online. In
				// that case the power icon follows the device's own switch status, not the OneDev
				// record.
				if (device != null && device.getConnectStatus() == SmartDevice.OnlineStatus.device_online){
					holder.iss_name_tv.setText(R.string.pppp_status_online);
					holder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
					holder.iss_outline_iv.setVisibility(View.GONE);
					setSmartControl(holder,mac, type, remoteip, remoteport,
							true,position);
					if(device.getSwitchStatus().isSwitchOn()){
						holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
					}else{
						holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
					}
				}else{
					
					holder.iss_name_tv.setText(R.string.device_not_on_line);
					holder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
					holder.iss_outline_iv.setVisibility(View.VISIBLE);
					holder.iss_power_iv.setImageResource(R.drawable.ic_ssmart_close);
					
				}
			}else{
				// For older lights, the online check uses only the stored state. The power icon
				// comes from the OneDev at the same position. With a null or empty oneDevs, the
				// icon background is left as it was.
				if (state == 1 || state == 2) {
					holder.iss_name_tv.setText(R.string.pppp_status_online);
					holder.iss_name_tv.setTextColor(mContext.getResources().getColor((R.color.theme_color)));
					holder.iss_outline_iv.setVisibility(View.GONE);
					if(oneDevs!=null&&oneDevs.size()>0){
						if(oneDevs.get(position).isOpen){
							holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
						}else{
							holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
						}
					}
					// The power listener is attached only in this online branch. Offline cells
					// keep the null listener set at the top of getView.
					setSmartControl(holder, mac, type, remoteip, remoteport,true,position);
				} else {
					holder.iss_name_tv.setText(R.string.device_not_on_line);
					holder.iss_name_tv.setTextColor(mContext.getResources().getColor((R.color.tc_8a)));
					holder.iss_outline_iv.setVisibility(View.VISIBLE);
					holder.iss_power_iv
							.setImageResource(R.drawable.ic_ssmart_close);
				}
			}
		// 16 / -112: plug and outdoor plug
		} else if (type == 16
				|| type == -112) {
			holder.iss_bell_frame.setVisibility(View.GONE);
			holder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_plug);
			holder.iss_power_iv.setVisibility(View.VISIBLE);
			holder.iss_pause_iv.setVisibility(View.GONE);
			holder.iss_start_iv.setVisibility(View.GONE);
			holder.iss_stop_iv.setVisibility(View.GONE);
			if (type == -112) {
				String did = Long.toHexString(mac).toUpperCase();
				SocketDevice device = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(did);
				
				if (device != null && device.getConnectStatus() == SmartDevice.OnlineStatus.device_online){
					holder.iss_name_tv.setText(R.string.pppp_status_online);
					holder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.theme_color));
					holder.iss_outline_iv.setVisibility(View.GONE);
					setSmartControl(holder, mac, type,remoteip,remoteport, true,position);
					if(device.getSwitchStatus().isSwitchOn()){
						holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
					}else{
						holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
					}
				}else{
					
					holder.iss_name_tv.setText(R.string.device_not_on_line);
					holder.iss_name_tv.setTextColor(mContext.getResources().getColor(R.color.tc_8a));
					holder.iss_outline_iv.setVisibility(View.VISIBLE);
					holder.iss_power_iv.setImageResource(R.drawable.ic_ssmart_close);
					
				}
				
				
			}else{
				// Same online handling as the light branch above, using the stored state and the
				// OneDev at this position.
				if (state == 1 || state == 2) {
					holder.iss_name_tv.setText(R.string.pppp_status_online);
					holder.iss_name_tv.setTextColor(mContext.getResources().getColor((R.color.theme_color)));
					holder.iss_outline_iv.setVisibility(View.GONE);
					if(oneDevs!=null&&oneDevs.size()>0){
						if(oneDevs.get(position).isOpen){
							holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
						}else{
							holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
						}
					}
					setSmartControl(holder, mac, type,remoteip,remoteport, true,position);
				} else {
					holder.iss_name_tv.setText(R.string.device_not_on_line);
					holder.iss_name_tv.setTextColor(mContext.getResources().getColor((R.color.tc_8a)));
					holder.iss_outline_iv.setVisibility(View.VISIBLE);
					holder.iss_power_iv.setImageResource(R.drawable.ic_ssmart_close);
				}
			}

		// 80: curtain
		} else if (type == 80) {
			holder.iss_bell_frame.setVisibility(View.GONE);
			holder.iss_icon_iv.setImageResource(R.drawable.ic_ssmart_curtain);
			// Curtains hide the power button and show start, pause and stop. Their listeners are
			// attached by setCurtainControl after the type branches.
			holder.iss_power_iv.setVisibility(View.GONE);
			holder.iss_pause_iv.setVisibility(View.VISIBLE);
			holder.iss_start_iv.setVisibility(View.VISIBLE);
			holder.iss_stop_iv.setVisibility(View.VISIBLE);

			if (state == 1 || state == 2) {
				holder.iss_name_tv.setText(R.string.pppp_status_online);
				holder.iss_name_tv.setTextColor(mContext.getResources().getColor((R.color.theme_color)));
				holder.iss_outline_iv.setVisibility(View.GONE);
			} else {
				holder.iss_name_tv.setText(R.string.device_not_on_line);
				holder.iss_name_tv.setTextColor(mContext.getResources().getColor((R.color.tc_8a)));
				holder.iss_outline_iv.setVisibility(View.VISIBLE);
			}
		// 67: picture-taking doorbell
		} else if(type == 67){
			holder.iss_bell_frame.setVisibility(View.VISIBLE);
			holder.iss_typename_tv.setText(name);
			
			// The photo URL is stored in shared preferences under "pic:" plus the mac. For
			// example, mac 5 reads "pic:5". A mac of 0 falls back to the mac32 string key.
			String bgurl =  MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
			
			if(mac==0L){
			
				bgurl =  MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
			
				
			}
			
			if(!StringUtils.isEmpty(bgurl)){
				try{
					// The false argument tells the image loader not to take the target size from
					// the view's current measured size.
					ImageAware imageAware = new ImageViewAware(holder.iss_bg_bell, false);
					ImageLoader.getInstance().displayImage(bgurl, imageAware);
				}catch(Exception e){
					// If starting the image load throws, the default doorbell background is shown
					// instead.
					holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
				}
			}else{
				holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_takepic_small);
			}
			
			// doorbells are always shown as online
			state = 1;
			if (state == 1 || state == 2) {
				holder.iss_bellname_tv.setText(R.string.pppp_status_online);
				
				// The online text is set but then hidden, so a doorbell cell shows no status
				// label.
				holder.iss_bellname_tv.setVisibility(View.GONE);
				holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor((R.color.theme_color)));
				holder.iss_outline_bell_iv.setVisibility(View.GONE);
				
			} else {
				holder.iss_bellname_tv.setText(R.string.device_not_on_line);
				holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor((R.color.tc_8a)));
				holder.iss_outline_bell_iv.setVisibility(View.VISIBLE);
			}
		// 68: picture doorbell
		}else if(type == 68){
			holder.iss_bell_frame.setVisibility(View.VISIBLE);
			holder.iss_typename_tv.setText(name);
			// The default background is set first, so it stays behind the view even when a stored
			// photo URL is then loaded as the image.
			holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
			
			
			String bgurl =  MySharedPreferenceUtil.getString(mContext, "pic:" + mac, "");
			if(mac==0L){
				
				bgurl =  MySharedPreferenceUtil.getString(mContext, "pic:" + mac32, "");
				
			}
			
			if(!StringUtils.isEmpty(bgurl)){
				try{
					ImageAware imageAware = new ImageViewAware(holder.iss_bg_bell, false);
					ImageLoader.getInstance().displayImage(bgurl, imageAware);
				}catch(Exception e){
					holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
				}
			}else{
				holder.iss_bg_bell.setBackgroundResource(R.drawable.bg_picsmoke_small);
			}
			
			// doorbells are always shown as online
			state = 1;
			if (state == 1 || state == 2) {
				holder.iss_bellname_tv.setText(R.string.pppp_status_online);
				holder.iss_bellname_tv.setVisibility(View.GONE);
				
				holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor((R.color.theme_color)));
				holder.iss_outline_bell_iv.setVisibility(View.GONE);
				
			} else {
				holder.iss_bellname_tv.setText(R.string.device_not_on_line);
				holder.iss_bellname_tv.setTextColor(mContext.getResources().getColor((R.color.tc_8a)));
				holder.iss_outline_bell_iv.setVisibility(View.VISIBLE);
			}
		}
		// Both control setups run for every row, whatever its type. The curtain buttons only
		// matter where the curtain branch made them visible.
		setMoreControl(holder, type,state, mac, name);
		setCurtainControl(holder, mac,position);
		
		// Only the two doorbell types get a settings listener on their "more" area. The handler
		// reads oneDevs at this position when clicked, not when bound.
		if(type == 67){
			holder.iss_bell_more_relative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,TakePicDoorBellSettingActivity.class);
					intent.putExtra("name", oneDevs.get(position).devname);
					intent.putExtra("mac", oneDevs.get(position).mac);
					intent.putExtra("type", oneDevs.get(position).type);
					intent.putExtra("ver", oneDevs.get(position).ver);
					intent.putExtra("ismac32", oneDevs.get(position).ismac32);
					intent.putExtra("mac32", oneDevs.get(position).mac32);
					
					// The "state" extra is added only when the row has a state value. Otherwise
					// the settings screen receives no "state" extra at all.
					if(gridDevItems!=null&&gridDevItems.get(position)!=null&&gridDevItems.get(position).get("state")!=null){
						intent.putExtra("state", ((Integer)gridDevItems.get(position).get("state")).intValue());
					}
					mContext.startActivity(intent);
				}
			});
		}else if(type == 68){
			holder.iss_bell_more_relative.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,TakePicDoorBellSettingActivity.class);
					intent.putExtra("name", oneDevs.get(position).devname);
					intent.putExtra("mac", oneDevs.get(position).mac);
					intent.putExtra("type", oneDevs.get(position).type);
					intent.putExtra("ver", oneDevs.get(position).ver);
					intent.putExtra("ismac32", oneDevs.get(position).ismac32);
					intent.putExtra("mac32", oneDevs.get(position).mac32);
					
					if(gridDevItems!=null&&gridDevItems.get(position)!=null&&gridDevItems.get(position).get("state")!=null){
						intent.putExtra("state", ((Integer)gridDevItems.get(position).get("state")).intValue());
					}
					mContext.startActivity(intent);
				}
			});
		}


		return convertView;
	}
	
	/**
	 * Resolves a fixed address into the shared remoteIpControl field. Then each of the three
	 * curtain buttons sends its own command code to port 30002, with the remote flag set, for this
	 * row's mac.
	 */
	private void setCurtainControl(final ViewHolder holder, final long mac, final int id){
		
		try {
			// A literal IPv4 address is parsed without a DNS lookup. If resolution fails, the
			// stack trace is printed and the field keeps its previous value, which is null before
			// the first success.
			remoteIpControl = InetAddress.getByName("203.0.113.10");
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
		holder.iss_start_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The start button sends code 1, stop sends 2 and pause sends 3. The address is
				// read from the field when clicked.
				SmartHomeUtils.getInstance().toggleCurtainSwitch(1, remoteIpControl, 30002, true, mac);
			}
		});
		
		holder.iss_stop_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SmartHomeUtils.getInstance().toggleCurtainSwitch(2, remoteIpControl, 30002, true, mac);
			}
		});
		
		holder.iss_pause_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SmartHomeUtils.getInstance().toggleCurtainSwitch(3, remoteIpControl, 30002, true, mac);
			}
		});
	}
	
	/**
	 * Opens a device screen chosen by type: lights, plugs, curtains and type 49 each map to their
	 * own activity. The intent carries the mac, name, type and a "back" value of 2.
	 */
	private void setMoreControl(final ViewHolder holder, final byte type,final int status,
			final long mac, final String name) {
		holder.iss_more_iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				if (type == 32 || type == -96) {
					intent.setClass(mContext, LightCloseActivity.class);
				} else if (type == 16
						|| type == -112) {
					intent.setClass(mContext, PlugSettingActivity.class);
				} else if (type == 80) {
					intent.setClass(mContext, CurtainSelectActivity.class);
				} else if (type == 49) {
					intent.setClass(mContext, InfraAirActivity.class);
				}
				intent.putExtra("mac", mac);
				intent.putExtra("devname", name);
				intent.putExtra("back", 2);
				// type is a byte, so the extra is stored as a byte, and a receiving activity has
				// to read it with getByteExtra.
				intent.putExtra("type", type);
				mContext.startActivity(intent);
			} 
		});
	}

	/**
	 * Handles the power button. For types 32 and 16, it sends the opposite of the OneDev's isOpen
	 * through SmartHomeUtils, updates the icon at once and flips the local record. For example,
	 * isOpen true sends false, shows the closed icon, and toggleStatus makes the next click send
	 * true. For -112 and -96, it asks the live device to switch and redraws the grid only when the
	 * callback reports success.
	 */
	private void setSmartControl(final ViewHolder holder, final long mac, final byte type,
			final InetAddress remoteip, final int remoteport,
			final boolean isRemote,final int position) {
		holder.iss_power_relative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The guard covers every type. With a null or empty oneDevs, a click does nothing,
				// even for -112 and -96, which do not read the record.
				if(oneDevs!=null&&oneDevs.size()>0){
					boolean isOpen = oneDevs.get(position).isOpen;
					if (32 == type) {
						if(isOpen){
							SmartHomeUtils.getInstance().toggleBulbSwitch(
									isOpen?false:true,
									remoteip, remoteport, isRemote, mac);
							holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
						}else{
							SmartHomeUtils.getInstance().toggleBulbSwitch(
									isOpen?false:true,
									remoteip, remoteport, isRemote, mac);
							holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
						}
						// Flipping the local record keeps the next click and the next getView
						// consistent with the command just sent, because no device response is
						// awaited here.
						oneDevs.get(position).toggleStatus();
					} else if (16 == type) {
						if(isOpen){
							SmartHomeUtils.getInstance().togglePlugSwitch(
									isOpen?false:true,
									remoteip, remoteport, isRemote, mac);
							holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_close);
						}else{
							SmartHomeUtils.getInstance().togglePlugSwitch(
									isOpen?false:true,
									remoteip, remoteport, isRemote, mac);
							holder.iss_power_iv.setBackgroundResource(R.drawable.ic_ssmart_open);
						}
						oneDevs.get(position).toggleStatus();
					} else if(-112 == type){
						String did = Long.toHexString(mac).toUpperCase();
						SocketDevice device = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(did);
						if(device != null){
							
							// After a successful switch, notifyDataSetChanged re-runs getView,
							// which reads the device's new switch status and redraws the icon.
							device.switchTrigger(new SmartDevice.Callback<Void>(){
								@Override
								public void callback(boolean success, Void obj) {
									if(success){
										notifyDataSetChanged();
									}
								}});
						}
					} else if(-96 == type){
						String did = Long.toHexString(mac).toUpperCase();
						ColorLightDevice device = (ColorLightDevice)SmartDeviceManager.getInstance().getSmartDevice(did);
						if(device != null ){
							
							device.switchTrigger(new SmartDevice.Callback<Void>(){
								@Override
								public void callback(boolean success, Void obj) {
									if(success){
										notifyDataSetChanged();
									}
								}});
						}
					}
				}
			}
		});
	}

	/**
	 * Caches the child views of one inflated cell. The bell fields live inside iss_bell_frame,
	 * which getView shows only for types 67 and 68.
	 */
	class ViewHolder {
		public ImageView iss_icon_iv;
		public TextView iss_type_tv;
		public TextView iss_name_tv;
		public ImageView iss_more_iv;
		public TextView iss_status_tv;
		public ImageView iss_power_iv;
		public ImageView iss_pause_iv;
		public ImageView iss_stop_iv;
		public ImageView iss_start_iv;
		public ImageView iss_outline_iv;
		public RelativeLayout iss_power_relative;
		
		
		public LinearLayout iss_bell_linear;
		
		public FrameLayout iss_bell_frame;
		public ImageView iss_bg_bell;
		public TextView iss_typename_tv;
		public TextView iss_bellname_tv;
		public TextView iss_status_bell_tv;
		public ImageView iss_outline_bell_iv;
		public RelativeLayout iss_bell_more_relative;
	}
	
	/**
	 * Shared by all curtain listeners in this adapter. It is rewritten each time a cell is bound
	 * and read when a curtain button is clicked.
	 */
	InetAddress remoteIpControl;
}
