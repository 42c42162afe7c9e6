/*
 * Shows the newly found devices of one type as gallery cards and registers the device whose card
 * the user confirms. Plain device types may first be sent a saved Wi-Fi setting by broadcast
 * packet through the bound AutoService. The 0xA0 and 0x90 types are instead checked online through
 * SmartDeviceManager and given a random password. Each path ends in a CHECK_BIND message on
 * handler, which starts a delayed uploadToService; that call retries and reports through rHandler,
 * which then returns to ScanAddInstructionActivity. The shared onedev and name fields carry the
 * chosen device between these asynchronous steps, and packets can only be queued once the service
 * binding has set autoBinder.
 */
package vstc.TOSG.smart;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartlife.util.ConnectAp;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.AllDevInfo;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;
import elle.home.utils.ShowToast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.adapter.SonicAdapter;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.AutoService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.MyGallery;
import vstc.TOSG.widgets.common.LoadingDialog;

/*展示查询到的新设备*/
public class ShowCheckNewDevActivity extends Activity implements AdapterView.OnItemSelectedListener{

	protected static final String TAG = "ShowCheckNewDevActivity";
	private MyGallery mGallery;
	private FrameLayout mFrameLayout;
	private Context mContext;
	private ConnectAp connectAp;
	/**
	 * data holds the saved "ssid:type" preference, and ssid, ssidType and ssidPassword are parsed
	 * from it; conssid is the SSID the phone was on when the screen opened.
	 */
	private String data,ssid,ssidType,ssidPassword,conssid;
	/**
	 * Device type used to filter the incoming list; it defaults to 0x20 when the intent has no
	 * "type" extra.
	 */
	private int type;
	private LinearLayout mImageIndex;
	private AllDevInfo info;
	
	private devAdapter mAdapter;
	private SonicAdapter mThumbAdapter;
	private ArrayList<OneDev> oneDevs;
	private LoadingDialog loadingDialog;

	/**
	 * Codes 1 to 5 are handled by handler and drive the binding steps; codes 11 to 13 are handled
	 * by rHandler and only touch the dialog, toasts and navigation.
	 */
	private static final int CHECK_DEV_LINE = 1;
	private static final int SET_DEV_PWD = 2;
	private static final int CHECK_BIND = 3;
	private static final int CHECK_ADD_DEVICE_FAIL = 4;
	private static final int CHECK_GOTO = 5;
	private static final int HIDE_PROGRESS = 11;
	private static final int ADD_SUCCESS = 12;
	private static final int ADD_FAILURE =13;
	/**
	 * Set once a confirmed mac is already stored; from then on every confirm tap just goes home,
	 * and only onCreate clears it.
	 */
	private boolean isDeviceAdded=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcaremathumb);
		mContext = this;
		// Captured before any reconnect happens, so getSSidAndPassWord can tell whether the phone
		// is already on the saved network.
		conssid = getCurrentSSID();
		// Binding completes asynchronously, so autoBinder stays null until onServiceConnected
		// runs.
		userBindService();
		info=new AllDevInfo(this);
		oneDevs=new ArrayList<OneDev>();
		// Single working device object that getView and the click handler overwrite and that the
		// handlers and upload read later.
		onedev = new OneDev();
		Intent intent =getIntent();
		isDeviceAdded=false;
		// Must run before the adapter draws cards, because getView copies userName and password
		// into each device.
		setUserPwd();
      	ArrayList<OneDev>mList=(ArrayList<OneDev>) intent.getSerializableExtra("Listview");
      	type =intent.getIntExtra("type", 0x20);
      	requessPwdDev = intent.getStringExtra("requessPwdDev");
		connectAp = new ConnectAp(this);
		mFrameLayout =(FrameLayout)findViewById(R.id.card_fl);
		mFrameLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));
		mAdapter = new devAdapter(this);
		// Keeps only devices of the requested type; for example, list types 0x20, 0x10, 0x20 with
		// type 0x20 leave two cards.
		oneDevs.clear();
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).type==type){
				oneDevs.add(mList.get(i));
			}
		}
		// finish() only schedules closing, so the rest of onCreate still runs, with an empty list.
		if(oneDevs.size()==0){
			finish();
		}
        mAdapter.setData(oneDevs);
        mGallery = (MyGallery) findViewById(R.id.thumb_gallery);
        mGallery.setVerticalFadingEdgeEnabled(false);
		mGallery.setHorizontalFadingEdgeEnabled(false);
        mGallery.setAdapter(mAdapter);
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnCreateContextMenuListener(this);
		mImageIndex = (LinearLayout) findViewById(R.id.index_container);
		mImageIndex.removeAllViews();
		// One indicator dot per device, with the first one selected to match the gallery's
		// starting card; onItemSelected keeps them in step.
		for (int i = 0; i < oneDevs.size(); i++) {
			ImageView index = new ImageView(this);
			index.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			index.setPadding(8, 8, 8, 8);
			index.setImageResource(R.drawable.shelf_circle_selector);
			index.setSelected(i == 0 ? true : false);
			mImageIndex.addView(index);
		}
		loadingDialog=new LoadingDialog(mContext);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending handler messages, such as a delayed CHECK_DEV_LINE or SET_DEV_PWD retry,
		// before the service is unbound.
		handler.removeCallbacksAndMessages(null);
		userUnbindService();
	}
	
	@Override
	public void finish() {
		// Detaches the online listener of the held device, if any, before closing.
		if (device != null) {
			device.setOnlineChangedListener(null);
		}
		super.finish();
	}

	/**
	 * Resolves the account name through a fallback chain: the stored login name; if that is null,
	 * the "qq_name" preference (default "qq"); if that gives "qq", the "sina_name" preference
	 * (default "sina"); if that gives "sina", "test". With nothing stored the result is "test".
	 * Only the name falls back; password stays as read.
	 */
	public void setUserPwd(){
		userName= LoginData.getUserInfoPwdShare(this, "username");
		password= LoginData.getUserInfoPwdShare(this, "userpwd");

		if(userName == null){
			userName= MySharedPreferenceUtil.getString(this, "qq_name", "qq");
		}
		if(userName.equals("qq")){
			userName= MySharedPreferenceUtil.getString(this, "sina_name", "sina");
		}
		if(userName.equals("sina")){
			userName = "test";
		}
	}
	
	private ViewHolder holder;
	/**
	 * Default name chosen by the most recent getView call; the click handler resets it to the
	 * confirmed device's devname before the upload reads it.
	 */
	private String name = "";
	private String userName ;/*用户名*/
	private String password;/*密码*/
	private String requessPwdDev;
	private OneDev onedev ;
	private String smartType;
	/**
	 * Card adapter for the gallery; its list is its own, filled by setData.
	 */
	class devAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		HashMap<Integer,String> hashMap = new HashMap<Integer,String>();
		private String mac;
		private ArrayList<OneDev>data = new ArrayList<OneDev>() ;
		public devAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Appends rather than replaces, so calling it twice would show each device twice.
		 */
		public void setData(final List<OneDev> data) {
			this.data.addAll(data);
		}
		public void setString(String mac){
			this.mac = mac;
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public OneDev getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.card_listitem, null);
				holder = new ViewHolder();
				holder.numview = (TextView)convertView.findViewById(R.id.tip_1);
				holder.name = (TextView)convertView.findViewById(R.id.tip_3);
				holder.sure = (Button)convertView.findViewById(R.id.bind_button);
				holder.pic_thumb = (ImageView)convertView.findViewById(R.id.pic_themb);
				holder.bind_llt = (RelativeLayout)convertView.findViewById(R.id.bind_llt);
				holder.pic_llt = (RelativeLayout) convertView.findViewById(R.id.pic_llt);
				holder.editName =(TextView)convertView.findViewById(R.id.edit_tip_3);
				holder.card_back =(ImageView)convertView.findViewById(R.id.card_back);
				convertView.setTag(holder);
			} else {
				holder =(ViewHolder)convertView.getTag();
			}
			holder.editName.setVisibility(View.VISIBLE);
			onedev.mac = data.get(position).mac;
			onedev.type = data.get(position).type;
			onedev.devname = data.get(position).devname;
			holder.numview.setText(String.format(parent.getContext().getString(R.string.find_carema), data.size()));
			holder.name.setVisibility(View.GONE);
			holder.pic_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// OneDev.type is a signed byte, so 0xA0 has to be compared as (byte) 0xA0, which is
			// -96; the int literal 0xA0 (160) would never match. 0x90 is handled the same way as
			// -112.
			if(data.get(position).type==0x20 || data.get(position).type == (byte) 0xA0){
				holder.pic_thumb.setImageResource(R.drawable.add_new_light);
				holder.numview.setText(String.format(parent.getContext().getString(R.string.find_light), data.size()));
				// Picks a default name as the type's base string followed by 1 to 14, taking the
				// first one checkSameName reports as unused. If suffixes 1 and 2 exist, the card
				// gets suffix 3. If all 14 are taken, name keeps whatever value it held before.
				for (int i = 1; i < 15; i++) {
					boolean sameName = data.get(position).checkSameName(mContext,getString(R.string.zigbee_light)+i);
					if (!sameName){// true 重复

						name = getString(R.string.zigbee_light)+i;
						break;
					}

				}
				holder.editName.setText(name);
			}else if (data.get(position).type == 0x10 || data.get(position).type == (byte) 0x90) {
				holder.pic_thumb.setImageResource(R.drawable.add_new_plug);
				holder.numview.setText(String.format(parent.getContext().getString(R.string.find_plug), data.size()));
				for (int i = 1; i < 15; i++) {
					boolean sameName = data.get(position).checkSameName(mContext,getString(R.string.smartlife_sit)+i);
					if (!sameName){// true 重复
						name = getString(R.string.smartlife_sit)+i;
						break;
					}

				}
				holder.editName.setText(name);
			}else if (data.get(position).type == 0x50) {
				holder.pic_thumb.setImageResource(R.drawable.add_new_curtain);
				holder.numview.setText(String.format(parent.getContext().getString(R.string.find_curtain), data.size()));
				for (int i = 1; i < 15; i++) {
					boolean sameName = data.get(position).checkSameName(mContext,getString(R.string.smartlife_curtain)+i);
					if (!sameName){// true 重复
						name = getString(R.string.smartlife_curtain)+i;
						break;
					}

				}
				holder.editName.setText(name);
			}else if (data.get(position).type == 0x43) {
				holder.pic_thumb.setImageResource(R.drawable.add_new_takepic);
				holder.numview.setText(String.format(parent.getContext().getString(R.string.find_takepic), data.size()));
				for (int i = 1; i < 15; i++) {
					boolean sameName = data.get(position).checkSameName(mContext,getString(R.string.sensor_Doorbell)+i);
					if (!sameName){// true 重复
						name = getString(R.string.sensor_Doorbell)+i;
						break;
					}

				}
				holder.editName.setText(name);
			}
			holder.bind_llt.setVisibility(View.GONE);
			// Stores the account credentials and the generated name on the list item itself, so
			// the click handler reads them from there.
			data.get(position).setCameraUserName(userName);
			data.get(position).setCameraPassWord(password);
			data.get(position).devname= name;
			// On confirm, copies the tapped position (including ver, which getView does not copy)
			// into onedev, then stops with a toast if that mac is already stored.
			holder.sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onedev.mac = data.get(position).mac;
					onedev.type = data.get(position).type;
					onedev.ver = data.get(position).ver;
					onedev.devname = data.get(position).devname;
					if(OneDev.checkSameDevice(ShowCheckNewDevActivity.this,""+onedev.mac)){
						ToastUtils.showToast(ShowCheckNewDevActivity.this,getResources().getString(R.string.device_exists));
						isDeviceAdded=true;
					}
					name = data.get(position).devname;
					if(!isDeviceAdded){
						LogTools.d("ShowCheckNewDevActivity","开始显示加载圈");
						loadingDialog.showDialog();
						if(onedev.type == (byte) 0xA0){
						}else if(onedev.type == (byte) 0x90){
						}
						// Plain types may receive the saved Wi-Fi setting. If the phone is not on
						// an SSID starting with "EllE.", binding starts at once; otherwise
						// configRecvListener triggers it when the device replies.
						if(onedev.type != (byte) 0xA0 && onedev.type != (byte) 0x90){
							getSSidAndPassWord();
							if (!getCurrentSSID().startsWith("EllE.")) {
								Message msg = new Message();
								msg.what = CHECK_BIND;
								Bundle bundle = new Bundle();
								bundle.putString("text",getResources().getString(R.string.sensor_add_sucess));
								msg.setData(bundle);
								handler.sendMessage(msg);
							}
						}else {
							// Smart types skip Wi-Fi setup: 0xA0 maps to "WL01" and 0x90 to
							// "WS01", and the online check starts 3 s later with the device id,
							// name and type in the bundle.
							String smartType = onedev.type == (byte) 0xA0 ? "WL01" : "WS01";
							String deviceId = data.get(position).getDeviceID();
							String deviceName = data.get(position).devname;
							Message msg = new Message();
							msg.what = CHECK_DEV_LINE;
							Bundle bundle = new Bundle();
							bundle.putString("did", deviceId);
							bundle.putString("name", deviceName);
							bundle.putString("type", smartType);
							msg.setData(bundle);
							handler.sendMessageDelayed(msg, 3000);
						}
					}else{
						goBackHome();
					}
				}
			});
			holder.card_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goBackHome();
				}
			});
			return convertView;
		}
	}
	private SmartDevice device;
	private class ViewHolder {
		TextView name;
		TextView numview;
		TextView editName;
		ImageView card_back;
		RelativeLayout bind_llt;
		RelativeLayout pic_llt;
		ImageView pic_thumb;
		Button sure;
	}
	
	/**
	 * Because this is a separate queue, handler.removeCallbacksAndMessages(null) in CHECK_BIND and
	 * onDestroy does not drop these outcome messages. Success and failure both end in goBackHome.
	 */
	private Handler rHandler = new Handler(){public void handleMessage(Message msg) {
		switch (msg.what) {
		case HIDE_PROGRESS:
			loadingDialog.cancelDialog();
			break;
			case ADD_SUCCESS:
				ToastUtils.showToast(mContext,R.string.sensor_add_sucess);
				goBackHome();
				break;
			case ADD_FAILURE:
				ToastUtils.showToast(mContext,R.string.net_connetcion_falie);
				goBackHome();
				break;	
		}
	};};
	
	/**
	 * autoBinder is set here when the service connects and cleared on disconnect; onDoneClick and
	 * configRecvListener queue packets through it.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (AutoService.AutoBinder) service;
		}
		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}
	};
	
	private AutoService.AutoBinder autoBinder;
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns to the instruction screen through goBackHome, and the key is still
		// passed on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			goBackHome();
		}
		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
    	// The dot count equals the card count, so only the dot at the selected position is
    	// highlighted.
    	final int cnt = mImageIndex.getChildCount();
		for (int i = 0; i < cnt; i++) {
			mImageIndex.getChildAt(i).setSelected(i == position ? true : false);
		}
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Reply handler for the Wi-Fi setting packet. When the first payload byte is 0x04, it
     * broadcasts a restart packet built from onedev, with recvListener as its reply handler, and
     * then posts CHECK_BIND.
     */
    OnRecvListener configRecvListener = new OnRecvListener() {
		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			if(packetcheck==null || packetcheck.xdata==null || packetcheck.xdata.length==0)return;
			if(packetcheck.xdata[0] == 0x04){
				try {
					BasicPacket packet = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
					packet.setImportance(2);
					packet.setPacketRemote(onedev.getDevRemote());
					packet.setListener(recvListener);
					packet.packWifiConfigRestart(onedev);
					autoBinder.addPacketToSend(packet);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				
				Message msg = new Message();
				msg.what = CHECK_BIND;
				Bundle bundle = new Bundle();
				bundle.putString("text",getResources().getString(R.string.sensor_add_sucess));
				msg.setData(bundle);
				handler.sendMessage(msg);
				Log.d(TAG, "添加成功--->mac:"+onedev.mac+" type:"+onedev.type+" ver:"+onedev.ver+" locatname:"+onedev.locateNmae+" shownum:"+onedev.shownum);
			}
		}
	};
	
	OnRecvListener recvListener = new OnRecvListener() {
		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			// Only payloads whose first byte is 0x02 are parsed, as [0x02][ssid length][ssid
			// bytes][password length][password bytes].
			if(packetcheck==null || packetcheck.xdata==null || packetcheck.xdata.length==0)return;
			if(packetcheck.xdata[0] == 0x02){
			if(packetcheck.xdata.length < 2)return;
			byte bSSIDLength = packetcheck.xdata[1];
			int ssidlength = bSSIDLength&0xFF;
			// Each length is checked before the read that depends on it. For an SSID length of 4,
			// the SSID occupies indexes 2 to 5, the password length sits at index 6 (so at least 7
			// bytes are needed), and the password starts at index 7.
			if(packetcheck.xdata.length < ssidlength + 3)return;
			byte bPasswordLength = packetcheck.xdata[ssidlength + 2];
			int passwordlength = bPasswordLength&0xFF;
			if(packetcheck.xdata.length < ssidlength + 3 + passwordlength)return;
			byte[] ssidtmp = new byte[ssidlength];
			byte[] passwordtmp = new byte[passwordlength];
			System.arraycopy(packetcheck.xdata, 2, ssidtmp, 0, ssidlength);
			System.arraycopy(packetcheck.xdata, ssidlength + 3, passwordtmp, 0, passwordlength);
			// The message posted here has no bundle, so CHECK_DEV_LINE finds no "did" and stops at
			// its null check.
			if(ssidlength>0){
				Message msg = new Message();
				msg.what = CHECK_DEV_LINE;
				handler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Runs the binding steps: online check, optional password change, then Wi-Fi restore and the
	 * delayed upload.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case CHECK_DEV_LINE:
				Bundle devCheck = msg.getData();
				String didCheck = devCheck.getString("did");
				String didName = devCheck.getString("name");
				String didType = devCheck.getString("type");
				// A missing device id ends the step quietly, with the dialog still shown.
				if (didCheck == null) {
					break;
				}
				SmartDeviceManager.getInstance().openListener(true);
				SmartDevice deviceCheck = SmartDeviceManager.getInstance().getSmartDevice(didCheck);
				if (deviceCheck == null){
					// Registers the device when the manager does not know it yet; only a failure
					// in the add callback produces the failure toast.
					deviceCheck = SmartDeviceManager.getInstance().addSmartDevice(didCheck, didType, didName, didCheck, new NativeCaller.AddSmartDeviceListener() {
						@Override
						public void addSmartDevice(boolean isSuccess, String product_id, String activation_code) {
							if (!isSuccess){
								handler.sendEmptyMessage(CHECK_ADD_DEVICE_FAIL);
							}
						}
					});
				}
				if (deviceCheck != null){
					SmartDevice.OnlineStatus status = deviceCheck.getConnectStatus();
					// The online state is read once with no retry. An offline or missing device
					// hides the dialog, shows the failure toast and returns home.
					if (status == SmartDevice.OnlineStatus.device_online ){
						// A password still equal to the device id leads to SET_DEV_PWD; any other
						// password goes through CHECK_GOTO straight to CHECK_BIND.
						if (deviceCheck.getDeviceId().equals(deviceCheck.getDevicePassword())){
							Message msgCheck = new Message();
							msgCheck.what = SET_DEV_PWD;
							Bundle bundle = new Bundle();
							bundle.putString("did", deviceCheck.getDeviceId());
							msgCheck.setData(bundle);
							handler.sendMessage(msgCheck);
						}else{
							handler.sendEmptyMessage(CHECK_GOTO);
						}
					}else{
						rHandler.sendEmptyMessage(HIDE_PROGRESS);
						handler.sendEmptyMessage(CHECK_ADD_DEVICE_FAIL);
						rHandler.sendEmptyMessage(ADD_FAILURE);
					}
				}else{
					rHandler.sendEmptyMessage(HIDE_PROGRESS);
					handler.sendEmptyMessage(CHECK_ADD_DEVICE_FAIL);
					rHandler.sendEmptyMessage(ADD_FAILURE);
				}
				break;
			case SET_DEV_PWD:
				Bundle bundle = msg.getData();
				final String did = bundle.getString("did");
				final  SmartDevice device = SmartDeviceManager.getInstance().getSmartDevice(did);
				// A new 16-character password is generated on every attempt, including the 3 s
				// retries after a failed change.
				final String password = getStringRandom(16);
				device.requestEditPassword(password, new SmartDevice.Callback<byte[]>() {
					@Override
					public void callback(boolean isSuccess, byte[] data) {
						// On success the password is saved in preferences under the device id and
						// set on the device object, so uploadToService can read it from either
						// source.
						if (isSuccess){
							if (data != null){
								try {
									String device_id = new String(data, 1, data.length - 1, "UTF-8");
								} catch (Exception e) {								}
							}
							MySharedPreferenceUtil.saveDevNewPwd(getApplicationContext(), did, password);
							device.setDevicePassword(password);
							handler.sendEmptyMessage(CHECK_BIND);
						}else{
							Message msg = new Message();
							msg.what = SET_DEV_PWD;
							Bundle bundle = new Bundle();
							bundle.putString("did", did);
							msg.setData(bundle);
							handler.sendMessageDelayed(msg, 3000);
						}
					}
				});
				break;
			case CHECK_BIND:
				// Clears every pending handler message, such as a queued SET_DEV_PWD retry, so
				// that only this bind continues.
				handler.removeCallbacksAndMessages(null);
				// For plain types, reconnects the phone to the saved network using ssidType "no",
				// "wep" or "wpa"; any other value leaves Wi-Fi as it is.
				if(onedev.type != (byte) 0xA0 && onedev.type != (byte) 0x90 && ssidType != null ){
					if(ssidType.equals("no")){
						connectAp.ConnectionHot(ssid, ssidPassword, ConnectAp.WifiCipherType.WIFICIPHER_NOPASS);
					}else if (ssidType.equals("wep")) {
						connectAp.ConnectionHot(ssid, ssidPassword, ConnectAp.WifiCipherType.WIFICIPHER_WEP);
					}else if(ssidType.equals("wpa")){
						connectAp.ConnectionHot(ssid, ssidPassword, ConnectAp.WifiCipherType.WIFICIPHER_WPA);
					}
				}
				LogTools.d("ShowCheckNewDevActivity", "开始上传");
				// The upload starts 6 s after the reconnect request and reads name and onedev as
				// they are at that moment.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						uploadToService(name,onedev.mac,onedev.type,onedev.ver,onedev.getDeviceID());
					}
				}, 6000);
				break;
			case CHECK_ADD_DEVICE_FAIL:
				Toast.makeText(ShowCheckNewDevActivity.this, getResources().getString(R.string.camerasetwifi_set_fail), Toast.LENGTH_SHORT).show();
				break;
			case CHECK_GOTO:
				// Reached when the device already has its own password, so no password change is
				// needed.
				handler.sendEmptyMessage(CHECK_BIND);
				break;
			}
		};
	};

	public void getSSidAndPassWord(){
		// The "key" preference holds "ssid:type", and the password is stored under the SSID
		// itself; "HomeNet:wpa" gives ssid HomeNet and ssidType wpa. If the preference is empty,
		// the fields keep their earlier values.
		data = SaveDataPreferences.getString(this, "key");
		if(data!=null && data.length()>0){
			ssid = data.split(":")[0];
			ssidType = data.split(":")[1];
			ssidPassword = SaveDataPreferences.getString(this, ssid);
		}
		// Sends the setting only when a saved SSID exists and differs from the one captured in
		// onCreate.
		if(ssid!=null && ssid.length()>0 && !conssid.equals(ssid)){
			LogTools.d("taketakepicpic", "onDoneClick == ,ssid:"+ssid);
			onDoneClick(ssid, ssidPassword);
		}
	}
	public String getCurrentSSID() {
		// Returns the connected SSID without surrounding quotes; for example, "\"HomeNet\""
		// becomes HomeNet. When Wi-Fi is off, it turns Wi-Fi on and returns an empty string.
		WifiAdmin wifiadmin = new WifiAdmin(this);
		String conssid = "";
		if (PublicDefine.isWiFiConnect(this)) {
			conssid = wifiadmin.getWifiInfo().getSSID();
			// Any quote in the name triggers stripping of the first and last characters.
			if (conssid != null && conssid.contains("\"")) {
				conssid = conssid.substring(1, conssid.length() - 1);
			}
			LogTools.e("______getCurrentSSID_______"+conssid);
		} else {
			LogTools.e("wifi not connect,auto enable wifi");
			PublicDefine.toggleWiFi(this, true);
		}
		return conssid;
	}
	
	public void onDoneClick(String ssid, String password) {
		if (ssid.length() > 0) {
			if (password.length() > 0) {
				try {
					BasicPacket packet = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
					packet.setImportance(2);
					packet.setPacketRemote(false);
					packet.setListener(configRecvListener);
					packet.packWifiConfigSet(onedev, ssid, password);
					autoBinder.addPacketToSend(packet);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
			} else {
				ShowToast.show(this, R.string.password);
			}
		} else {
			ShowToast.show(this, R.string.user_name);
		}
	}

	private void userBindService(){
		Intent bindIntent = new Intent(this, AutoService.class);
		bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
	}
	
	private void userUnbindService(){
		unbindService(connection);
	}

	private String getStringRandom(int length) {

		// Builds the password one character at a time with SecureRandom. Each character is a digit
		// or a letter with equal chance, and letters are uppercase (base 65) or lowercase (base
		// 97) plus 0 to 25; for example, base 97 plus 2 gives 'c'. The result uses only A-Z, a-z
		// and 0-9.
		String val = "";
		Random random = new SecureRandom();

		for (int i = 0; i < length; i++) {
			String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
			if ("char".equalsIgnoreCase(charOrNum)) {
				int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
				val += (char) (random.nextInt(26) + temp);
			} else if ("num".equalsIgnoreCase(charOrNum)) {
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}

	/**
	 * Static counter of retries after non-200 responses, shared by every upload. It resets on
	 * success or after giving up; network failures retry without counting.
	 */
	public static int countUpLoad = 0;

	private void uploadToService(final String deviceName, final long mac, final byte type, final byte ver, final String did){
		final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		// Identifier used by plain devices: mac, type and ver joined with '#'. The byte type
		// prints as signed decimal, so mac 1234, type 0x20 and ver 1 give "1234#32#1", while type
		// 0x90 prints as -112.
		String uid = mac + "#" + type + "#" + ver;
		// Any type not listed falls back to "D1".
		if (type == 0x20) {// 灯泡
			smartType = "B1";
		} else if (type == 0x10) {// 插座
			smartType = "S1";
		} else if (type == 0x50) {// 窗帘
			smartType = "C1";
		} else if (type == 0x43) {// 可视门铃
			smartType = "D1";
		}else if (type == (byte)0x90){
			smartType = "WS01";
		}else if (type == (byte)0xA0){
			smartType = "WL01";
		}else{
			smartType = "D1";
		}
		final String mark = "abcdef";
		String resultUrlHead = "";
		String rParams = "";
		// Smart types register with the v2 parameters, device id and device password; plain types
		// send uid and the fixed mark instead.
		if (type == (byte)0x90 || type == (byte)0xA0) {
			SmartDevice deviceCheck = SmartDeviceManager.getInstance().getSmartDevice(did);
			// The live device object's password, when present, takes precedence over the one saved
			// in preferences.
			String pwdDev = MySharedPreferenceUtil.getDevNewPwd(mContext, did);
			if (deviceCheck != null){
				pwdDev = deviceCheck.getDevicePassword();
			}
			onedev.setCameraPassWord(pwdDev);
			resultUrlHead = "https://api.device-cloud.example/device/v2/add";
			rParams = ParamsForm.getAddV2DeviceSmartMQTTParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, deviceName, did, pwdDev, smartType);
			Log.d(TAG,"添加单品参数 -- smartType："+smartType);
		}else{
			/*普通设备*/
			resultUrlHead = "https://api.device-cloud.example/device/add";
			rParams = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, deviceName, uid, mark, smartType, "");
			Log.d(TAG,"添加单品参数 -- smartType："+smartType);
		}
		OkHttpHelper.getInstance().post(resultUrlHead, rParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				// Transport failures retry every 4 s with no limit.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						uploadToService(deviceName,mac,type,ver,did);
					}
				}, 4000);
			}

			@Override
			public void onResponse(int rCode,String RawJson) {
				switch(rCode){
				// On 200, saves device_mark for this user and adds onedev to the local database
				// unless its name already exists. This happens even when the JSON does not parse.
				case 200:
					String device_mark = "";
					JSONObject temp = null;
					try {
						temp = new JSONObject(RawJson);
						device_mark = temp.optString("device_mark");
						MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!onedev.checkSameName(mContext, onedev.devname)){
						onedev.addToDatabase(mContext);
					}
					countUpLoad = 0;
					rHandler.sendEmptyMessage(HIDE_PROGRESS);
					rHandler.sendEmptyMessage(ADD_SUCCESS);
					break;
				case 400:
				default:
					// With the counter starting at 0, an initial attempt plus five retries, six
					// non-200 replies in total, lead to the failure path.
					if (countUpLoad >= 5){
						countUpLoad = 0;
						rHandler.sendEmptyMessage(HIDE_PROGRESS);
						rHandler.sendEmptyMessage(ADD_FAILURE);
					}else{
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								countUpLoad++;
								uploadToService(deviceName,mac,type,ver,did);
							}
						}, 4000);
					}
					break;
				}
			}
		});
	};

	private void goBackHome() {
		LogTools.d(TAG,"回到主页");
		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing instruction screen in the task, closing
		// the activities above it, and passes startTask=1; this screen then finishes.
		Intent ii = new Intent(mContext, ScanAddInstructionActivity.class);
		ii.putExtra("startTask", 1);
		ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ii);
		finish();
	}
}
