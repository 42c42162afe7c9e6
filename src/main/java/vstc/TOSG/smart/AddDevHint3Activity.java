/*
 * Guides the user onto the device's own Wi-Fi network, then waits for the device to answer over
 * HTTP before opening SmartWebsettingwifiActivity. The title and illustration come from the
 * "door_type" String extra. onResume registers a NewWifiReceiver and calls checkDecIp, whose
 * background thread polls until it gets a 200 response. It then unregisters the receiver and posts
 * a delayed message to rHandler, which launches the setup page. Separately, the next button runs
 * startCheck toward AddDevNewActivity: directly when the connected SSID starts with "EllE.",
 * otherwise after the user confirms in a popup. The isAgain flag is shared by the UI thread and
 * the polling thread, and it both starts and stops the loop.
 */
package vstc.TOSG.smart;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.apconnection.NewWifiReceiver;
import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;

/*
 * 智能设备提示部分
 */
public class AddDevHint3Activity extends GlobalActivity {
	private Button next;
	String locatname;
	/**
	 * True while a polling thread is running. It blocks a second thread from starting, and the
	 * thread clears it after a 200 response.
	 */
	private boolean isAgain = false;
	private boolean isNewDeviceFound;
	/**
	 * A String taken from "door_type", unlike the int type used by the other hint screens.
	 */
	private String type;
	int shownum;
	private TextView title_bar_text,textView4;
	private PopupWindow popupWindow;
	private ImageView wifiImageview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddevhint3);
		init();
		next.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// getCurrentSSID returns an empty string when Wi-Fi is not connected, so that case
				// also ends in the popup.
				if(getCurrentSSID().startsWith("EllE.")){
					startCheck();
				}else{
					showDialog(v);
				}
			}
		});
	}

	private void init() {
		TextView WifiSet = (TextView) findViewById(R.id.textView3);
		WifiSet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		next = (Button) findViewById(R.id.infra_hint2_btn_yes);
		title_bar_text = (TextView)findViewById(R.id.title_bar_text);
		textView4 =(TextView)findViewById(R.id.textView4);
		wifiImageview = (ImageView)findViewById(R.id.imageView1);
		View topBack = findViewById(R.id.title_btn_left);
		topBack.setOnClickListener(new View.OnClickListener(){		
			@Override
			public void onClick(View v) {
				finish();				
			}
			
		});
		Intent intent = getIntent();
		isNewDeviceFound = intent.getBooleanExtra("isNewDeviceFound", false);
		locatname = intent.getStringExtra("locatname");
		shownum = intent.getIntExtra("shownum", 300);
		// The caller must supply door_type, since getSingletitle and the checks below call equals
		// on it.
		type = getIntent().getStringExtra("door_type");
		title_bar_text.setText(getSingletitle(type));
		
		if(type.equals("D1") || type.equals("D2")){
			String tvString = textView4.getText().toString();
			// For D1 and D2, every "EllE" in the hint becomes "DoorBell" and the _d1 images are
			// used. In each branch, isLunarSetting chooses between the two image variants.
			textView4.setText(tvString.replace("EllE", "DoorBell"));
			
			if(LanguageUtil.isLunarSetting()){
				wifiImageview.setBackgroundResource(R.drawable.dev_check_img_d1);
			}else{
				wifiImageview.setBackgroundResource(R.drawable.dev_check_img_en_d1);
			}
			
		}else{
			if(LanguageUtil.isLunarSetting()){
				wifiImageview.setBackgroundResource(R.drawable.dev_check_img);
			}else{
				wifiImageview.setBackgroundResource(R.drawable.dev_check_img_en);
			}
			
		}
		WifiSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wifiReceiverOp(true);
				Intent i = new Intent();
				i.setAction(Settings.ACTION_WIFI_SETTINGS);
				i.putExtra("type", type);
				startActivity(i);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume registers the receiver and calls checkDecIp, which does nothing while a
		// poll is already running.
		wifiReceiverOp(true);
		checkDecIp();
	}


	protected Handler wifiHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Messages come from NewWifiReceiver. Both 103 and 110 call checkDecIp, which starts a
			// new poll only when none is running; other codes are ignored.
			switch (msg.what) {
			case 103:
				Log.d("wifi", "wifi认证错误");
				checkDecIp();

				break;
			case 110:
				Log.d("wifi", "wifi连接成功");
				checkDecIp();
				break;
			default:
				break;
			}
		}
	};

	protected NewWifiReceiver wifiReceiver = null;
	
	/**
	 * Creates at most one NewWifiReceiver, bound to wifiHandler, then registers it for Wi-Fi and
	 * connectivity broadcasts when isOp is true and unregisters it otherwise. Any exception, such
	 * as unregistering a receiver that is not registered, is caught and dropped.
	 */
	public void wifiReceiverOp(boolean isOp) {
		if (wifiHandler != null) {
			try {
				if (wifiReceiver==null) {
					wifiReceiver = new NewWifiReceiver(wifiHandler);
				}
		        if (isOp) {
		            IntentFilter filter = new IntentFilter();
		            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
			        filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
			        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					registerReceiver(wifiReceiver, filter);
				}else{
					unregisterReceiver(wifiReceiver);
				}
			}catch(Exception e){
				
			}
		}
	}


	// Polls the device's access point until it answers, then opens the Wi-Fi setup page
	private void checkDecIp(){
		if(!isAgain){
			// The flag is set before the thread starts, so calls arriving from onResume or
			// wifiHandler during a poll return at once.
			isAgain = true;
			new Thread(new Runnable() {
				public void run() {
					// Repeats until a 200 response. A request that throws waits one second before
					// retrying, while a non-200 response retries immediately.
					while (isAgain)
						try {
							HttpGet httpRequest = new HttpGet("http://192.168.4.1");
							org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
							org.apache.http.HttpResponse httpResponse=httpclient.execute(httpRequest);
							LogTools.smart("httpResponse.getStatusLine().getStatusCode()"+httpResponse.getStatusLine().getStatusCode());
							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								isAgain = false;;
								// Runs on the worker thread and stops the Wi-Fi broadcasts before
								// leaving for the setup page.
								wifiReceiverOp(false);
								// The launch happens 2000 ms later through rHandler, so
								// startActivity runs on the thread that owns rHandler, not the
								// polling thread.
								rHandler.sendEmptyMessageDelayed(1, 2000);
							}
						} catch (Exception e) {
							LogTools.smart("wifiwifi---peiz："+e.toString());
							e.printStackTrace();
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
						}
				}
			}).start();
		}
	}
	
	private Handler rHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				LogTools.smart("wifi---peiz：start");
				// Drops any other pending messages on rHandler before the setup page opens.
				rHandler.removeCallbacksAndMessages(null);
				Intent intent = new Intent(AddDevHint3Activity.this, SmartWebsettingwifiActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
				break;
			}
		};
	};
	
	public String getCurrentSSID() {
		WifiAdmin wifiadmin = new WifiAdmin(AddDevHint3Activity.this);
		String conssid = "";
		if (PublicDefine.isWiFiConnect(AddDevHint3Activity.this)) {
			conssid = wifiadmin.getWifiInfo().getSSID();

			if (null != conssid && conssid.contains("\"")) {
				// Same quote stripping as in AddDevHint2Activity: "\"EllE.x\"" becomes "EllE.x",
				// which the startsWith check needs.
				conssid = conssid.substring(1, conssid.length() - 1);
			}
		} else {
			Log.e("vst", "wifi not connect,auto enable wifi");
			PublicDefine.toggleWiFi(AddDevHint3Activity.this, true);
		}
		return conssid;
	}
	
	/**
	 * Shows the popup centered in the clicked view's window. Its bind button dismisses the popup
	 * and runs startCheck; its close button only dismisses it.
	 */
	public void showDialog(View view) {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.card_notelle_checkdev, null, false);
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		View btnClose = popupWindow_view
				.findViewById(R.id.color_find_dialog);
		View btnBind = popupWindow_view
				.findViewById(R.id.bind_button);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		btnBind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				startCheck();
			}
		});
	}
	
	public void startCheck(){
		LogTools.d("smart", "AddDevHint3Activity -- 1");
		String password ="12345678";
		// Saves a fixed password under the currently connected SSID before moving on.
		SaveDataPreferences.save(this, getCurrentSSID(), password);
		Intent intent = new Intent(AddDevHint3Activity.this,
				AddDevNewActivity.class);
		// type is a String here, so AddDevNewActivity gets a String "type" extra, whereas
		// AddDevHint2Activity sends an int under the same key.
		intent.putExtra("type", type);
		intent.putExtra("isNewDeviceFound", isNewDeviceFound);
		intent.putExtra("locatname", locatname);
		intent.putExtra("shownum", shownum);
		startActivity(intent);
	}
	
	public String getSingletitle(String title) {
		// Maps "LIGHT" to zigbee_light, "PLUG" to smartlife_sit, "D1"/"D2" to takepic, and any
		// other value to smartlife_curtain, so the initial value is always replaced.
		String singletitle = getString(R.string.zigbee_light);
		if (title.equals("LIGHT")) {
			singletitle = getString(R.string.zigbee_light);
		}else if (title.equals("PLUG")) {
			singletitle = getString(R.string.smartlife_sit);
		}
		else if (title.equals("D1")||title.equals("D2")) {
			singletitle = getString(R.string.takepic);;
		}else{
			singletitle = getString(R.string.smartlife_curtain);
		}
		return singletitle;
	}
	

}
