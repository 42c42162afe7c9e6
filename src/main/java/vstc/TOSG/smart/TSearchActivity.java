/*
 * Walks the phone through adding a Wi-Fi smart device: it scans for the device's own access point,
 * joins it, broadcasts the home network credentials to the device over UDP, rejoins the home
 * network, and registers the device with the server and the local database. The device kind and
 * the home SSID and password arrive as intent extras; the device-AP credentials come from the
 * picker dialog. Progress is a chain of handler messages. Wi-Fi connection events reach
 * wifiHandler, while device discovery and config replies reach rHandler. The
 * receiveDeviceInfoSuccess flag decides whether a connection event means "now on the device AP" or
 * "back on the home network". Success, errors and time-outs end in goBackHome, which finishes this
 * screen.
 */
package vstc.TOSG.smart;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.smartlife.util.ConnectAp;

import elle.home.airkiss.AirKiss;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.hal.sdk.CheckNewDevice;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.BindSmartCallBack;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.apconnection.NewWifiReceiver;
import vstc.TOSG.bean.BindSmartBean;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.AutoService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.BindSmartDialog;
import vstc.TOSG.widgets.BindWifiNewDialog;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/**
 * Implements the back-button click listener and the progress dialog's time-out callback, which
 * abandons the whole add flow.
 */
public class TSearchActivity extends GlobalActivity implements View.OnClickListener , CustomProgressDialog.OnTimeOutListener{
	private final String TAG = "taketakepicpic";
	private Context mContext;
	private Intent intent;
	private WifiUtils wifiUtils;
	private BindWifiNewDialog bindWifiDialog;
	private BindSmartDialog bindSmartDialog;
	/**
	 * SSIDs of nearby device access points matched by initWiFiLists for the current device kind;
	 * cleared and refilled on each scan pass, then handed to the picker dialog.
	 */
	private ArrayList<BindSmartBean> doorBellLists = new ArrayList<>();
	/**
	 * Device kind from the door_type extra. D1, D2, LIGHT, PLUG and PIC_SMOKE pick the SSID
	 * filter, the AirKiss step and the discovery filter; any other value matches no access point
	 * in initWiFiLists.
	 */
	private String type;
	/**
	 * Home network credentials from the intent: they are packed into the config packet for the
	 * device and are used again to rejoin the home network once the device answers.
	 */
	private String wifiName;
	private String wifiPwd;
	private WifiConfiguration cWifiConfig = null;
	/**
	 * Cipher of the home network, computed once in initValues and compared against "no", "wep" and
	 * "wpa" when WIFI_CONNECT_BACK reconnects the phone.
	 */
	private String wifiType;
	private AnimationDrawable animationDrawable;
	private String conssid;
	protected NewWifiReceiver wifiReceiver = null;
	private ConnectAp connectAp;
	/**
	 * Message codes for rHandler; wifiHandler also reacts to SHOW_PROGRESS, but with its own
	 * meaning.
	 */
	private final int SEARCH_DEVICE = 100;
	private final int WIFI_CONNECT_BACK = 101;
	private static final int HIDE_PROGRESS = 102;
	private static final int SHOW_PROGRESS = 103;
	private static final int ABNORMAL_CONDITION = 104;
	public static int SHOW_TYPE = 1;
	private static final int stopSearch = 105;
	private CustomProgressDialog cProgressDialog;
	/**
	 * Set once a scan finds a matching access point; while true, onResume skips rescanning, so
	 * coming back from another screen does not restart the search.
	 */
	private boolean bindStatus = false;
	private boolean receiveDeviceInfoSuccess = false;   //判断是否收到设备smartlife数据
	private LoginTokenDB loginDB;
	//控件
	private ImageButton as_back_ib;   //返回
	private ImageView as_search_btn;  //搜索
	/**
	 * Listener for the restart packet's reply. A reply whose first byte is 0x02 is laid out as
	 * [0x02, ssidLen, ssid bytes, pswLen, password bytes], and each length is checked before it is
	 * read.
	 */
	OnRecvListener recvListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			if (packetcheck != null) {
				LogTools.d(TAG, "收到wifi配置的回应");
				if (packetcheck.xdata != null && packetcheck.xdata.length > 1 && packetcheck.xdata[0] == 0x02) {
					// Bounds example: with a 10-byte payload and ssidLen 4, the password length
					// sits at index 6, and 4 + 3 + pswLen must not exceed 10, so at most 3
					// password bytes are accepted.
					int ssidLen = packetcheck.xdata[1] & 0xff;
					if (ssidLen + 2 < packetcheck.xdata.length) {
						int pswLen = packetcheck.xdata[ssidLen + 2] & 0xff;
						if (ssidLen + 3 + pswLen <= packetcheck.xdata.length) {
							byte[] ssid = new byte[ssidLen];
							byte[] PWD = new byte[pswLen];
							System.arraycopy(packetcheck.xdata, 2, ssid, 0, ssidLen);
							System.arraycopy(packetcheck.xdata, ssidLen + 3, PWD, 0, pswLen);
						}
					}
				}
			} else {
				LogTools.d(TAG, "wifi配置超时");
			}
		}
	};
	private void initViews() {
		as_back_ib = (ImageButton) findViewById(R.id.as_back_ib);
		as_search_btn = (ImageView) findViewById(R.id.as_search_btn);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);	
		mContext = this;
		initViews();
		initValues();
		initListener();
		
	
	}

	/**
	 * Must run after initViews, because the search animation is taken from as_search_btn's
	 * background. It also starts the AutoService bind, which completes asynchronously through
	 * connection.
	 */
	private void initValues() {
		formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		bindStatus = false;
		receiveDeviceInfoSuccess = false;
		wifiUtils = new WifiUtils(mContext);
		
		userBindService();
		loginDB = new LoginTokenDB(getApplicationContext());
		Intent intent = getIntent();
		type = intent.getStringExtra("door_type");
		LogTools.saveLog("smart_add","Search device ：type="+type);
		wifiName = intent.getStringExtra("wifiName");
		wifiPwd = intent.getStringExtra("wifiPwd");
		connectAp = new ConnectAp(this);
		// Looked up by SSID before any reconnect, so the home network's cipher is known when the
		// phone has to return to it.
		wifiType = connectAp.getCipherType(mContext, wifiName);
		conssid = WifiUtils.getCurrentSSID(mContext);
		bindSmartDialog = new BindSmartDialog(mContext);
		onedev = new OneDev();
		oneDevs = new ArrayList<>();
		bindWifiDialog = new BindWifiNewDialog(mContext,type);
        animationDrawable = (AnimationDrawable) as_search_btn.getBackground();
	}

	private void initListener() {
		as_back_ib.setOnClickListener(this);
		// Runs when the user picks a device access point. On confirm, it stores the AP
		// credentials, starts joining that AP and listens for connection events; on refusal, it
		// leaves the screen.
		bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {
			
			@Override
			public void bindSmart(String ssid, String ssidPwd,String name, Intent it, boolean isOk) {
				if (isOk) {
					if (it != null) {
						// Opens the progress dialog, whose 150 s time-out ends the flow through
						// onTimeOut.
						rHandler.sendEmptyMessage(SHOW_PROGRESS);
						intent = it;
						onedev.devname = name;
						LogTools.saveLog("smart_add","connect device ：onedev.devname="+onedev.devname);
						String ssidType = connectAp.getCipherType(mContext, ssid);
						// Kept for wifiHandler, which compares the connected SSID against this
						// name and retries the join with these credentials.
						wifiNameDev = ssid;
						wifiPwdDev = ssidPwd;
						// The cipher string chooses the quickConnWifi mode: "no" gives 0, "wep"
						// gives 1 and "wpa" gives 2. Any other string makes no connection attempt
						// and leaves cWifiConfig as it was.
						if (ssidType.equals("no")) {
							cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 0);
						}else if(ssidType.equals("wep")){
							cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 1);
						}else if(ssidType.equals("wpa")){
							cWifiConfig = wifiUtils.quickConnWifi(mContext, ssid, ssidPwd, 2);
						}
						// Registers the receiver only after the join starts, so the connection
						// events that reach wifiHandler belong to this attempt.
						wifiReceiverOp(true);
					}
				}else {
					if (bindSmartDialog.isShowing()) {
						bindSmartDialog.cancelDialog();
					}
					goBackHome();
				}
			}
		});
		
		// Result of the "no device found" dialog. OK opens the system Wi-Fi screen so the user can
		// connect manually, RESTART returns to the add screen, and any other result restarts the
		// animation and scans again.
		bindWifiDialog.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
			
			@Override
			public void onFinsh(int result) {
				bindWifiDialog.dismiss();
				if (result == BindWifiNewDialog.OK) {
					String mToWhat =MySharedPreferenceUtil.getMobileTypen(mContext);
					// For this stored mobile type, the generic Wi-Fi settings screen is opened;
					// every other type gets the network picker action.
					if ("MEIZU".equals(mToWhat)) {
						Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
						startActivity(intent);
					}else {
						Intent intent = new Intent();
						intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
						startActivity(intent);
					}
				}else if(result == BindWifiNewDialog.RESTART)
				{
					
					goBackAdd();
				}else {
					// The animation is started through runOnUiThread before the rescan, which
					// itself runs synchronously here.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if (animationDrawable!=null) {
								animationDrawable.start();							
							}
						}
					});
					initWiFiLists();
				}
			}
		});
		
		// Dismissing the dialog without choosing counts as "search again".
		bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (animationDrawable!=null) {
							animationDrawable.start();	
						}
					}
				});
				initWiFiLists();
			}
		});
		// Cancelling the picker abandons the flow rather than rescanning.
		bindSmartDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (bindSmartDialog.isShowing()) {
					bindSmartDialog.cancelDialog();
				}
				goBackHome();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!bindStatus) {			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (animationDrawable!=null) {
						animationDrawable.start();		
					}
				}
			});
			initWiFiLists();
		}
	}
	
    /**
     * Tears down in a fixed order: the service unbind, discovery stop, bindStatus and
     * receiveDeviceInfoSuccess resets, receiver unregister and picker dismissal happen at this
     * point, while the discovery stop and animation stop finish on a background thread.
     */
    protected void onDestroy() {
        super.onDestroy();
        userUnbindService();
        // The discovery check is stopped on a worker thread rather than on the UI thread.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (udpchecknew!=null) {
					udpchecknew.isneedcheck = false;
					udpchecknew.stopCheck();
				}
				if (animationDrawable!=null) {
					animationDrawable.stop();
				}
			}
		}).start();
        bindStatus = false;
        receiveDeviceInfoSuccess = false;
        // Unregistering is safe even when the receiver was never registered, because
        // wifiReceiverOp swallows the exception.
        wifiReceiverOp(false);
        if (bindSmartDialog!=null&&bindSmartDialog.isShowing()) {
          	bindSmartDialog.cancelDialog();
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.as_back_ib:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (animationDrawable!=null) {
						animationDrawable.stop();							
					}
				}
			});
			goBackHome();
			break;
		}			
	}
	private AutoService.AutoBinder autoBinder;// 获得后台服务的类实例
	private String wifiPwdDev;
	private String wifiNameDev;
	// 用户后台服务绑定
	private void userBindService() {
		Intent bindIntent = new Intent(this, AutoService.class);
		// BIND_AUTO_CREATE creates AutoService if needed; autoBinder stays null until
		// onServiceConnected fires.
		bindService(bindIntent, connection, BIND_AUTO_CREATE);
	}

	// 用户解除绑定
	private void userUnbindService() {
		// Paired with the bind in initValues; the connection object must be the same instance.
		unbindService(connection);
	}

	// 获取通过bindService连接起来的实例
	private ServiceConnection connection = new ServiceConnection() {

		// Holds the binder used to queue outgoing packets. While it is null, onDoneClick gives up
		// and the config listener counts a failed send.
		public void onServiceConnected(ComponentName name, IBinder service) {
			autoBinder = (AutoService.AutoBinder) service;
		}

		public void onServiceDisconnected(ComponentName name) {
			autoBinder = null;
		}
	};
	/**
	 * Creates the dialog lazily with a 150000 ms time-out reported to this activity, and shows it
	 * only while the activity is not finishing.
	 */
	private void startProgressDialog() {
		if (cProgressDialog == null) {
			cProgressDialog = CustomProgressDialog.createDialog(mContext,150000,this);
		}
		if(!isFinishing()){
			cProgressDialog.show();		
		}
	}

	/**
	 * The reference is cleared only when the dialog was showing, so the next startProgressDialog
	 * builds a fresh one.
	 */
	private void stopProgressDialog() {
		if (cProgressDialog != null) {
			if (cProgressDialog.isShowing()) {
				cProgressDialog.dismiss();
				cProgressDialog = null;
			}
		}

	}
	@Override
	public void onTimeOut(Dialog dialog) {
		if (this!=null&&!isFinishing()) {
		  	if(bindSmartDialog.isShowing()){
		 		bindSmartDialog.cancelDialog();
				}
		}
		ToastUtils.showToast(mContext,getString(R.string.apmode_time_out));
		goBackHome();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {  
        	goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Returns to the scan instruction screen with startTask = 1. FLAG_ACTIVITY_CLEAR_TOP removes
	 * screens stacked above it, and this activity finishes.
	 */
	private void goBackHome() {
		Intent ii = new Intent(mContext, ScanAddInstructionActivity.class);
		ii.putExtra("startTask", 1);
		ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ii);
		finish();
	}
	/**
	 * Goes back to the add screen, passing the same device kind so it can restart the flow.
	 */
	private void goBackAdd(){
		Intent ii = new Intent(mContext, TAddTakePicDoorBellActivity.class);
		ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ii.putExtra("door_type", type);
		startActivity(ii);
		finish();
	}
	/**
	 * Requests a scan, then logs the visible SSIDs that start with DoorBell or ELLE.DB.
	 * getScanResults returns the most recent results the system holds, not necessarily those from
	 * this request.
	 */
	private void scanWifi(){
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        List<android.net.wifi.ScanResult> mWifilist = wifiManager.getScanResults();
        for (int i = 0; i < mWifilist.size(); i++) {
        	if (mWifilist.get(i).SSID.startsWith("DoorBell")||mWifilist.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
        		LogTools.d(TAG, "SSID --- :"+mWifilist.get(i).SSID);
        	
			}
		}
	}

	/**
	 * Returns the connected SSID without surrounding quotes, or "" when Wi-Fi is not connected, in
	 * which case Wi-Fi is switched on as a side effect.
	 */
	public String getCurrentSSID() {
		WifiAdmin wifiadmin = new WifiAdmin(this);
		String conssid = "";
		if (PublicDefine.isWiFiConnect(this)) {
			conssid = wifiadmin.getWifiInfo().getSSID();
			if (conssid!=null&&conssid.contains("\"")) {
				conssid = conssid.substring(1, conssid.length() - 1);
			}
		}else {
			PublicDefine.toggleWiFi(this, true);
		}
		return conssid;
	}
	/**
	 * Makes up to three passes over the scan list and stops at the first pass that matches
	 * anything. If a pass matches, it opens the picker with the matches; otherwise, after 10 s, it
	 * shows the "no device found" dialog.
	 */
	private void initWiFiLists() {
		WifiAdmin wifiAdmin = new WifiAdmin(mContext);
		int count = 0;
		while (count<3) {
			List<ScanResult> tmp = wifiAdmin.getWifiList();
			int size = tmp.size();
			LogTools.saveLog("smart_add","Search device ：initWiFiLists size="+size);
			// Cleared on each pass, so the list only holds matches from the last list read.
			doorBellLists.clear();
			for (int i = 0; i < size; i++) {
				LogTools.saveLog("smart_add","Search device ：tmp.get(i).SSID="+tmp.get(i).SSID);
					// Door kinds accept "DoorBell." or any case of "ELLE.DB". For example,
					// "elle.db1234" matches because only the uppercase form is compared.
					if (type.equals("D1")||type.equals("D2")) {
						if (tmp.get(i).SSID.startsWith("DoorBell.")||tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
							BindSmartBean bindSmartBean = new BindSmartBean();
							bindSmartBean.setSSID(tmp.get(i).SSID);
							doorBellLists.add(bindSmartBean);
							LogTools.saveLog("smart_add","Search device ："+"doorBellLists.add SSID === :"+tmp.get(i).SSID);
						}
					}else if(type.equals("LIGHT")){
						// LIGHT and PLUG share one filter: a case-sensitive "EllE." prefix that
						// excludes the ELLE.DB door access points.
						if (tmp.get(i).SSID.startsWith("EllE.")&&!tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
							BindSmartBean bindSmartBean = new BindSmartBean();
							bindSmartBean.setSSID(tmp.get(i).SSID);
							doorBellLists.add(bindSmartBean);
							LogTools.saveLog("smart_add","Search device ："+"doorBellLists.add SSID === :"+tmp.get(i).SSID);
						}
					}else if(type.equals("PLUG")){
						if (tmp.get(i).SSID.startsWith("EllE.")&&!tmp.get(i).SSID.toUpperCase().startsWith("ELLE.DB")) {
							BindSmartBean bindSmartBean = new BindSmartBean();
							bindSmartBean.setSSID(tmp.get(i).SSID);
							doorBellLists.add(bindSmartBean);
							LogTools.saveLog("smart_add","Search device ："+"doorBellLists.add SSID === :"+tmp.get(i).SSID);
						}	
					}else if (type.equals("PIC_SMOKE")) {
						// Smoke devices are matched on the uppercase SSID prefixes SOMKE or
						// @SOMKE.
						if (tmp.get(i).SSID.toUpperCase().startsWith("SOMKE")||tmp.get(i).SSID.toUpperCase().startsWith("@SOMKE")) {
							BindSmartBean bindSmartBean = new BindSmartBean();
							bindSmartBean.setSSID(tmp.get(i).SSID);
							doorBellLists.add(bindSmartBean);
							LogTools.saveLog("smart_add","Search device ："+"doorBellLists.add SSID === :"+tmp.get(i).SSID);
						}
					}

			}
			// Breaks out before count reaches 3, so a match on the first pass means one scan read.
			if (doorBellLists.size()>0) {
				bindStatus = true;
				break;
			}
			count++;
		}
		if (bindStatus) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (animationDrawable!=null) {
						animationDrawable.stop();							
					}
				}
			});
			if(bindWifiDialog.isShowing()){
				bindWifiDialog.cancelDialog();
				}
			// The picker receives the whole match list together with the device kind.
			bindSmartDialog.showDialog(doorBellLists, type);
		}else {
		    // 10秒后仍未搜到设备则弹出wifi选择对话框
		    new Handler().postDelayed(new Runnable(){
		        // Runs 10 s after a fruitless scan. The dialog is only shown if the activity is
		        // still alive.
		        public void run() {
		        	 runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (animationDrawable!=null) {
									animationDrawable.stop();							
								}
							}
						});
		        	if (!isFinishing()) {
						bindWifiDialog.show();
					}
			       
		        }
		     }, 10000); 

		}
	}
	/**
	 * Receives Wi-Fi state messages from NewWifiReceiver. dispatchMessage calls super first, then
	 * switches on the code itself.
	 */
	protected Handler wifiHandler = new Handler() {

		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				// In this handler, SHOW_PROGRESS arriving after the device has answered is treated
				// as a wrong password: the progress closes and the screen exits.
				case SHOW_PROGRESS:
					if (receiveDeviceInfoSuccess) {
						rHandler.sendEmptyMessage(HIDE_PROGRESS);
						ToastUtils.showToast(mContext, getString(R.string.wifi_pwd_wrong));
						goBackHome();
					}
					break;
				// Code 110 carries the connected SSID in obj. Before the device answers, it means
				// the phone is joining the device AP; afterwards, it means the phone is back on a
				// normal network and the device can be registered.
				case 110:  //wifi已连接
					LogTools.saveLog("smart_add","connect device ："+"wifiHandler CONNECTED "+"receiveDeviceInfoSuccess="+receiveDeviceInfoSuccess+", ssid="+(String) msg.obj);						
					if( !receiveDeviceInfoSuccess ) {
						// On the device AP, discovery and configuration start; on any other
						// network, the join to the device AP is retried.
						if (wifiNameDev.equals((String) msg.obj)) {
							startUdpCheckNewDevice();						
						}else {
							// Connected to some other network, so the join to the device AP is
							// attempted again in the background.
							connectDoorWifi(wifiNameDev, wifiPwdDev);
						}
					}else {						
						// A device already stored locally with the same MAC (or MAC32), type and
						// version is not registered again.
						if (onedev.checkSameSmartBell(mContext, onedev.ismac32 ? onedev.mac32 : onedev.mac+"", onedev.type,onedev.ver)) {
							rHandler.sendEmptyMessage(HIDE_PROGRESS);
							ToastUtils.showToast(mContext, getString(R.string.device_exists));							
							goBackHome();														
						}else{
							// Naming and upload run 2.5 s after the reconnect event.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// Smoke devices are forced to type 0x44 with an empty name, so
									// they always get a generated name.
									if (type.equals("PIC_SMOKE")) {
										onedev.type = 0x044;
										onedev.devname = "";
									}
									if (StringUtils.isEmpty(onedev.devname)) {   //查看是否为空
										String name="";
										if (onedev.type==0x43) {  //查看智能门铃有没有带名字上来
											// Tries suffixes 1 to 14 and takes the first name not
											// already in the local database. For example, if the
											// doorbell names with suffixes 1 and 2 exist, suffix 3
											// is used. If all 14 are taken, the name stays "".
											for (int i = 1; i < 15; i++) {
												if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell)+i)) {
													name = mContext.getString(R.string.sensor_Doorbell)+i;
													break;
												}
											}
										}else if(onedev.type==0x20)
										{
											for (int i = 1; i < 15; i++) {
												if (!new OneDev().checkSameName(mContext, getString(R.string.zigbee_light)+i)) {
													name = getString(R.string.zigbee_light)+i;
													break;
												}
											}
										}else if(onedev.type==0x10)
										{
											for (int i = 1; i < 15; i++) {
												if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.smartlife_sit)+i)) {
													name = mContext.getString(R.string.smartlife_sit)+i;
													break;
												}
											}
										}else if(onedev.type == 0x44){
											for (int i = 1; i < 15; i++) {
												if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.picsmoke)+i)) {
													name = mContext.getString(R.string.picsmoke)+i;
													break;
												}
											}
										}
										onedev.devname = name;
										// The generated name is written into onedev first, so the
										// success branch of uploadToService sees a non-empty name.
										uploadToService(name, onedev.mac,onedev.type,onedev.ver,onedev.mac32);
									}else {
										uploadToService(onedev.devname, onedev.mac,onedev.type,onedev.ver,onedev.mac32);
									}
								}
							}, 2500);
						}
					}
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Starts UDP discovery once; a second call while udpchecknew is set does nothing. Each
	 * single-device report is turned into a SEARCH_DEVICE message on the UI thread.
	 */
	private void checkNewDevice() {
		if (udpchecknew == null) {
			udpchecknew = new CheckNewDevice(TSearchActivity.this,new CheckNewDevice.OnDeviceListener() {

				@Override
				public void onOneDeviceFound(OneDev newdev) {
					TSearchActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							onnewdev();
						}
					});
				}

				@Override
				public void onDeviceFound(List<OneDev> newdevs) {

				}
				public void onnewdev(){
					Message msg = new Message();
					msg.what = SEARCH_DEVICE;
					rHandler.sendMessage(msg);
				}
			});
			udpchecknew.startCheck();
		}
	}

	private AirKiss airKiss;

	/**
	 * Broadcasts the given credentials with AirKiss. At most one instance runs, and stopAirkiss
	 * must clear it before a new one can start.
	 */
	private void startAirkiss(String ssid, String pwd) {
		if (airKiss == null) {
			airKiss = new AirKiss(ssid, pwd);
			airKiss.start();
		}
	}

	/**
	 * Called from dealDevs once a light or plug has been discovered.
	 */
	private void stopAirkiss() {
		if (airKiss != null) {
			airKiss.stop();
			airKiss = null;
		}
	}

	/**
	 * Chooses the discovery method by device kind: door kinds and PIC_SMOKE only listen for the
	 * device, while LIGHT and PLUG also broadcast the home credentials with AirKiss.
	 */
	private void startUdpCheckNewDevice() {
		if (type.equals("D1")||type.equals("D2")) {
			checkNewDevice();
		}else if(type.equals("LIGHT")||type.equals("PLUG")){
			getCurrentSSID();
			if (PublicDefine.isWiFiConnect(this)) {
				WifiAdmin wifiAdminTest = new WifiAdmin(mContext);
				String conssid = wifiAdminTest.getWifiInfo().getSSID();
				if (conssid.contains("\"")) {
					conssid = conssid.substring(1, conssid.length() - 1);
				}
				startAirkiss( wifiName, wifiPwd);
			}
			// Because startAirkiss ignores calls while an instance exists, this second call starts
			// AirKiss only when the connected branch above did not.
			startAirkiss(wifiName, wifiPwd);
			checkNewDevice();	
		}else {
			if (type.equals("PIC_SMOKE")) {
				checkNewDevice();	
			}
		}

	}
	private OneDev onedev;
	private boolean doFirstFlag = true;
	/**
	 * Copies the first device of the first non-empty batch into onedev; doFirstFlag is never
	 * reset, so later batches keep that device. Every call still resends the Wi-Fi config.
	 */
	private void dealDevs(ArrayList<OneDev> devs) {
		if (type.equals("LIGHT")||type.equals("PLUG")) {
			stopAirkiss();
		}
		for (int i = 0; i < devs.size(); i++) {
			if (doFirstFlag) {
				onedev.mac = devs.get(i).mac;
				onedev.type = devs.get(i).type;
				onedev.mac32 = devs.get(i).mac32;
				onedev.ismac32 = devs.get(i).ismac32;
				onedev.devname= devs.get(i).devname;
				onedev.ver = devs.get(i).ver;
				doFirstFlag = false;
			}
		}
		// Sends the home network credentials to the device chosen above.
		getSSidAndPassWord();
	}
	/**
	 * Appends matching devices to oneDevs: type 32 for LIGHT, 16 for PLUG and 67 for PIC_SMOKE.
	 * Any other kind keeps every device.
	 */
	private void TypeChoose(ArrayList<OneDev> mList) {
		for (int i = 0; i < mList.size(); i++) {
			if (type.equals("LIGHT")) {
				if ((int)mList.get(i).type==32) {
					oneDevs.add(mList.get(i));
				}
			}else if(type.equals("PLUG")){
				if ((int)mList.get(i).type==16) {
					oneDevs.add(mList.get(i));
				}				
			}else if (type.equals("PIC_SMOKE")) {
				if ((int)mList.get(i).type==67) {
					oneDevs.add(mList.get(i));
				}							
			}else {
				oneDevs.add(mList.get(i));
			}		
		}
	}
	/**
	 * Registers or unregisters the Wi-Fi receiver for scan, signal, network, supplicant and
	 * connectivity broadcasts. The receiver is created once and always feeds wifiHandler.
	 */
	public void wifiReceiverOp(boolean isOp) {
		if( wifiHandler == null ) {
			return;
		}
		try {
			if( wifiReceiver == null ) {
				wifiReceiver = new NewWifiReceiver( wifiHandler );
			}
			if( isOp ) {
				IntentFilter filter = new IntentFilter();
				filter.addAction( WifiManager.SCAN_RESULTS_AVAILABLE_ACTION );
				filter.addAction( WifiManager.RSSI_CHANGED_ACTION );
				filter.addAction( WifiManager.NETWORK_STATE_CHANGED_ACTION );
				filter.addAction( WifiManager.WIFI_STATE_CHANGED_ACTION );
				filter.addAction( WifiManager.SUPPLICANT_STATE_CHANGED_ACTION );
				filter.addAction( WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION );
				filter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
				mContext.registerReceiver( wifiReceiver, filter );
			}else {
				// Unregistering a receiver that is not registered throws IllegalArgumentException,
				// which the empty catch absorbs.
				mContext.unregisterReceiver( wifiReceiver );
			}
		}catch( Exception e ) {
		}
	}
	/**
	 * Rejoins the named network on a worker thread, using the same cipher-to-mode mapping as the
	 * picker callback; a null name does nothing.
	 */
	public void connectDoorWifi(final String wifiName,final String wifiPass){
	    if (wifiName!=null) {
			new Thread() {
				public void run() {
					super.run();
					String ssidType = connectAp.getCipherType(mContext,wifiName);
					if (ssidType.equals("no")) {
						wifiUtils.quickConnWifi(mContext,wifiName, wifiPass, 0);
					}else if(ssidType.equals("wep")){
						wifiUtils.quickConnWifi(mContext,wifiName, wifiPass, 1);
					}else if(ssidType.equals("wpa")){
						wifiUtils.quickConnWifi(mContext,wifiName, wifiPass, 2);
					}
				};
			}.start();

		}
	}
	/**
	 * Sends the config only when a home SSID was passed in; with a null or empty SSID, nothing is
	 * sent and the flow waits for the time-out.
	 */
	public void getSSidAndPassWord(){
		if (wifiName!=null&&wifiName.length()>0) {
			onDoneClick(wifiName, wifiPwd);
		}
	}
	/**
	 * Broadcasts a Wi-Fi config packet carrying onedev and the credentials. Replies go to
	 * configRecvListener. An empty SSID, a missing service binder or an address failure ends the
	 * flow.
	 */
	public void onDoneClick(final String ssid, final String password) {
		if (ssid.length() > 0) {
			try {
			// Broadcast on port 5880, because the phone is on the device's access point and does
			// not know the device's address.
			BasicPacket packet = new BasicPacket(
						InetAddress.getByName("255.255.255.255"), 5880);
				packet.setImportance(2);
				packet.setPacketRemote(false);
				packet.setListener(configRecvListener);
				packet.packWifiConfigSet(onedev, ssid, password);
				if (autoBinder == null) {
					rHandler.sendEmptyMessage(HIDE_PROGRESS);
					goBackHome();
				} else {
					autoBinder.addPacketToSend(packet);
				}
	
			} catch (UnknownHostException e) {
				e.printStackTrace();
				rHandler.sendEmptyMessage(HIDE_PROGRESS);
				goBackHome();
			}
		}else {
			rHandler.sendEmptyMessage(HIDE_PROGRESS);
			goBackHome();
		}
	}
	/**
	 * Counts failed config attempts. A reply that cannot be forwarded, or no reply at all,
	 * increments it, and a resend happens only while it is below 3: the values 1 and 2 resend, and
	 * 3 stops. A successful send resets it to 0.
	 */
	private int countSendToDevice = 0;
	/**
	 * Handles the device's answer to the Wi-Fi config packet; a null packet means no answer
	 * arrived.
	 */
	OnRecvListener configRecvListener = new OnRecvListener() {

		@Override
		public void OnRecvData(PacketCheck packetcheck) {
			if (packetcheck != null) {
				LogTools.saveLog("smart_add","connect device ："+"configRecvListener OnRecvData "+"packetcheck="+packetcheck);						
				// A first payload byte of 0x04 is taken as acceptance. The device is then told to
				// restart, and the phone starts moving back to the home network.
				if (packetcheck.xdata[0] == 0x04) {
					try {
						BasicPacket packet = new BasicPacket(
								InetAddress.getByName("255.255.255.255"), 5880);
						packet.setImportance(2);
						packet.setPacketRemote(onedev.getDevRemote());
						packet.setListener(recvListener);
						packet.packWifiConfigRestart(onedev);
						if (autoBinder == null) {
							countSendToDevice++;
							if (countSendToDevice<3) {
								getSSidAndPassWord();								
							}
						} else {
							countSendToDevice = 0;
							autoBinder.addPacketToSend(packet);
						}
					} catch (UnknownHostException e) {
						countSendToDevice++;
						if (countSendToDevice<3) {
							getSSidAndPassWord();								
						}
					}


					// WIFI_CONNECT_BACK is posted whether or not the restart packet could be
					// queued.
					Message msg = new Message();
					msg.what = WIFI_CONNECT_BACK;
					Bundle b = new Bundle();
					b.putString("text",getResources().getString(R.string.sensor_add_sucess));
					msg.setData(b);
					rHandler.sendMessage(msg);
				}
			} else {
				countSendToDevice++;
				if (countSendToDevice<3) {
					getSSidAndPassWord();								
				}
			}
		}

	};

	CheckNewDevice udpchecknew;

	/**
	 * Main flow handler on the UI thread. It handles discovery results, the config
	 * acknowledgement, progress dialog control, time-out and stopping discovery.
	 */
	private Handler rHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WIFI_CONNECT_BACK:
				// Discovery is stopped and cleared on a worker thread before the phone leaves the
				// device AP.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						if (udpchecknew!=null) {
							udpchecknew.isneedcheck = false;
							udpchecknew.stopCheck();
							udpchecknew = null;
						}
					}
				}).start();
				// From this point on, wifiHandler treats the next connection event as the return
				// to the home network.
				receiveDeviceInfoSuccess = true;
				// Doorbells and other types rejoin the home network with quickConnWifi; lights and
				// plugs use ConnectAp.ConnectionHot with the matching cipher type instead.
				if (onedev.type==0x043 ) {  //智能门铃
					if( wifiType.equals("no")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 0);
					}else if(wifiType.equals("wep")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 1);
					}else if(wifiType.equals("wpa")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 2);
					}
				}else if (onedev.type==0x020||onedev.type==0x010) { //灯泡和插座
					if( wifiType.equals("no")) {
						connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_NOPASS);
					}else if(wifiType.equals("wep")) {
						connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_WEP);
					}else if(wifiType.equals("wpa")) {
						connectAp.ConnectionHot(wifiName, wifiPwd, ConnectAp.WifiCipherType.WIFICIPHER_WPA);
					}
				}else {
					if( wifiType.equals("no")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 0);
					}else if(wifiType.equals("wep")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 1);
					}else if(wifiType.equals("wpa")) {
						cWifiConfig = wifiUtils.quickConnWifi(mContext, wifiName, wifiPwd, 2);
					}
				}
				break;
			case SEARCH_DEVICE:
				try {
					// The cast and the empty catch mean a missing discovery object or a bad list
					// leaves oneDevs as it was.
					devs = (ArrayList<OneDev>) udpchecknew.newdevs;
					LogTools.saveLog("smart_add","connect device ："+"SEARCH_DEVICE "+"devs.string="+devs.toString());
					// An empty result leaves the switch without touching oneDevs.
					if (devs.size() == 0) {
						break;
					}
					oneDevs.clear();
					TypeChoose(devs);
				} catch (Exception e) {
				}
				// Only devices that pass the kind filter move the flow on.
				if (oneDevs.size() != 0) {
					LogTools.saveLog("smart_add","connect device ："+"SEARCH_DEVICE "+"oneDevs.string"+oneDevs.toString());
					dealDevs(oneDevs);
				}
				break;
			case HIDE_PROGRESS:
				stopProgressDialog();
				break;
			case SHOW_PROGRESS:
				startProgressDialog();
				break;
			// Closes the progress dialog through a separate HIDE_PROGRESS message, then shows the
			// time-out toast and leaves.
			case ABNORMAL_CONDITION:
				rHandler.sendEmptyMessage(HIDE_PROGRESS);
				ToastUtils.showToast(mContext, getString(R.string.apmode_time_out));
				goBackHome();
				break;
			// Stops discovery the same way as WIFI_CONNECT_BACK, but does not change any flow
			// state.
			case stopSearch:
				// 停止查找新设备
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						if (udpchecknew != null) {
							udpchecknew.stopCheck();
							udpchecknew.isneedcheck = false;
							udpchecknew = null;
						}
					}
				}).start();			
				break;
			default:
				break;
			}
		};
	};

	//把设备的信息上报服务器端
	private void uploadToService(final String devicename,final long mac,final byte type,final byte ver,final String mac32) {
		// Only one upload runs at a time. The flag is cleared only by the failure retry and stays
		// set after a response, so any later call does nothing. The type parameter shadows the
		// field; the field is read as TSearchActivity.this.type.
		if (!isUploadToServiceing) {
			isUploadToServiceing = true;			
			// Upload requires a non-zero MAC or a non-empty MAC32, and an activity that is not
			// finishing.
			if (!isFinishing()&&(!("" + mac).equals("0")||!"".equals(mac32))&&!("" + TSearchActivity.this.type).equals("0")) {
				String accountName = MySharedPreferenceUtil.getString(mContext,"accountname", "");
				loginDB.open();
				String authkey = loginDB.getLastLoginToken("dralenex", accountName);
				loginDB.close();
				final String userid = MySharedPreferenceUtil.getString(mContext,"userid", "");
				// Maps the device type byte to the server type string: 0x20 gives B1, 0x10 gives
				// S1, 0x50 gives C1, 0x44 gives "3", and anything else, including 0x43, gives D1.
				String type_string = "D1";
				if (type==(byte)0x020) {
					type_string = "B1";
				}else if (type==(byte) 0x010) {
					type_string = "S1";
				}else if (type==(byte) 0x050) {
					type_string = "C1";
				}else if(type==(byte) 0x043){ //智能门铃
					type_string = "D1";
				}else if (type==(byte)0x044) {  //烟雾报警查询机
					type_string = "3";
				}
				String type_format = null;
				String add_url = "https://api.smartcloud.example/device/add";
				String uid = "";
				// Doorbells and smoke devices reporting MAC 0 with a MAC32 value use the v2
				// endpoint and build their uid from MAC32; the other cases build the uid from the
				// numeric MAC.
				if (type==(byte) 0x043) {  //智能门铃
					if (mac==0&&!"".equals(mac32)) {
						// The byte is concatenated as a signed decimal number. For example, mac32
						// "ABC", type 0x44 and ver 3 give "ABC#68#3".
						uid = mac32+"#"+type+"#"+ver;
						add_url = "https://api.smartcloud.example/device/v2/add";
						type_format = ParamsForm.getAddV2DeviceSmartBellParams(authkey, userid, devicename, uid, "abcdef", type_string, userid);
					}else {					
  					    uid = mac+"#"+type+"#"+ver;
						type_format = ParamsForm.getAddDeviceSmartBellParams(authkey, userid, devicename, uid,"abcdef", type_string, userid);
					}
				}else if (type==(byte) 0x020) {  //智能灯泡
						uid = mac+"#"+type+"#"+ver;
						type_format = ParamsForm.getAddDeviceParams(authkey, userid, devicename, uid, "abcdef", type_string,"");						
				}else if (type==(byte)0x010) {   //smartlife
					uid = mac+"#"+type+"#"+ver;
					type_format = ParamsForm.getAddDeviceParams(authkey, userid, devicename, uid, "abcdef", type_string,"");
				}else if (type==(byte) 0x044) { //烟雾报警机
					if (mac==0&&!"".equals(mac32)) {
						uid = mac32+"#"+type+"#"+ver;
						add_url = "https://api.smartcloud.example/device/v2/add";
						type_format = ParamsForm.getAddV2DeviceSmartBellParams(authkey, userid, devicename, uid, "abcdef", type_string, userid);
					}else {					
  					    uid = mac+"#"+type+"#"+ver;
						type_format = ParamsForm.getAddDeviceSmartBellParams(authkey, userid, devicename, uid,"abcdef", type_string, userid);
					}
				}else {
					uid = mac+"#"+type+"#"+ver;
					type_format = ParamsForm.getAddDeviceSmartBellParams(authkey, userid, devicename, uid,"abcdef", type_string, userid);
				}
				LogTools.saveLog("smart_add","Search device ："+"添加单品 uid="+uid);
				final String s = uid;
				// Posts the form to the chosen endpoint; the response code decides how the flow
				// ends.
				OkHttpHelper.getInstance().post(add_url, type_format, new BaseCallback() {

					@Override
					public void onFailure(Request request, Exception e) {
						// A network failure retries the same upload after 3 s, with no retry
						// limit, as long as the activity is alive.
						rHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (!isFinishing()) {
									LogTools.saveLog("smart_add","Search device ："+"onFailure");
									isUploadToServiceing = false;
									uploadToService(devicename,mac,type,ver,mac32);
								}
							}
						}, 3000);
					}

					@Override
					public void onResponse(int code, String json) {
						LogTools.saveLog("smart_add","Search device ："+"添加单品 code="+code+",json="+json);
						switch (code) {
						case 200:  //成功
							// Leaves the flag set so that no second upload starts after success.
							isUploadToServiceing = true;
							try {
								JSONObject jsonObject = new JSONObject(json);
								String device_mark=jsonObject.getString("device_mark");
								MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
							} catch (Exception e) {
								e.toString();
							}
							rHandler.sendEmptyMessage(HIDE_PROGRESS);
							// Falls back to a generated name with the same 1-to-14 suffix search
							// used in wifiHandler.
							if (StringUtils.isEmpty(onedev.devname)) {   //查看是否为空
								String name="";
								if (type==0x43) {  //查看智能门铃有没有带名字上来
									for (int i = 1; i < 15; i++) {
										if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.sensor_Doorbell)+i)) {
											name = mContext.getString(R.string.sensor_Doorbell)+i;
											break;
										}
									}
								}else if(type == 0x20){ //查看灯泡
									for (int i = 1; i < 15; i++) {
										if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.zigbee_light)+i)) {
											name = mContext.getString(R.string.zigbee_light)+i;
											break;
										}
									}
								}else if(type == 0x10){ //查看smartlife
									for (int i = 1; i < 15; i++) {
										if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.smartlife_sit)+i)) {
											name = mContext.getString(R.string.smartlife_sit)+i;
											break;
										}
									}
								}else if(type == (byte) 0x044){  //烟雾报警查询机
									for (int i = 1; i < 15; i++) {
										if (!new OneDev().checkSameName(mContext, mContext.getString(R.string.picsmoke)+i)) {
											name = mContext.getString(R.string.picsmoke)+i;
											break;
										}
									}
								}
								onedev.devname = name;
							}
							String username = LoginData.getUserInfoPwdShare(TSearchActivity.this, "username");
							String userpwd = LoginData.getUserInfoPwdShare(TSearchActivity.this, "userpwd");
							onedev.setCameraUserName(username);
							onedev.setCameraPassWord(userpwd);
							// The device is stored locally only if no stored device already has
							// this name.
							if (!onedev.checkSameName(mContext, onedev.devname)) {									
								onedev.addToDatabase(mContext);
							}
							// Records the owning user id under the uid key.
							MySharedPreferenceUtil.putString(mContext, s, userid);
							// The add time is keyed by the decimal numeric MAC, which is "0" for
							// devices identified only by MAC32.
							String insertTime = formatInsertTime.format(System.currentTimeMillis());
							//记录设备的添加时间
							MyDBUtils.getDbUtils(mContext).forInsertTime("" + mac, insertTime);
							ToastUtils.showToast(mContext,getString(R.string.userset_binding_suecss));
							goBackHome();
							break;
						case 400:  //出错
							rHandler.sendEmptyMessage(HIDE_PROGRESS);
							ToastUtils.showToast(mContext,getString(R.string.net_connetcion_falie));
							goBackHome();
							break;
						// 403 closes the progress, stores the device locally if it is not already
						// present, and leaves without a toast.
						case 403:
							rHandler.sendEmptyMessage(HIDE_PROGRESS);
							if (!onedev.checkSameSmartBell(mContext, onedev.ismac32 ? onedev.mac32 : onedev.mac+"", onedev.type,onedev.ver)) {
								onedev.addToDatabase(mContext);
							}
							goBackHome();
							break;
						// Any other code is reported as a connection failure.
						default:
							rHandler.sendEmptyMessage(HIDE_PROGRESS);
							ToastUtils.showToast(mContext,getString(R.string.net_connetcion_falie));
							goBackHome();
							break;
						}
					}
				});
			}
		}
	}
	/**
	 * Built in initValues and used on success to stamp the add time.
	 */
	private SimpleDateFormat formatInsertTime;
	/**
	 * Discovered devices that passed TypeChoose; cleared before each filter run.
	 */
	private ArrayList<OneDev> oneDevs;
	/**
	 * The raw device list from the last SEARCH_DEVICE message.
	 */
	private ArrayList<OneDev> devs;
	/**
	 * Volatile because it is set on the UI thread and read from the HTTP callbacks.
	 */
	private volatile boolean isUploadToServiceing = false;
	/**
	 * Every message goes to its default case, which does nothing.
	 */
	private Handler typeCheckHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				break;
			}

		}
	};
	
}
