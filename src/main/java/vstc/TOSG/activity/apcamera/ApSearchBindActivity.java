/*
 * Binds a camera that broadcasts its own access point to the user's home Wi-Fi. The phone joins
 * the camera's AP, polls a LAN camera search, and sends the home SSID and password to the single
 * camera it finds through an HTTP CGI request. It then reconnects the phone to the home network
 * and broadcasts the camera's details so the camera is added. Control runs from the WifiReceiver
 * callback networkConnected to searchRun on searchHandler, then through rHandler messages to a
 * worker thread running sendCgi, and from NewWifiReceiver messages on wifiHandler to jumpHome. A
 * two-minute timeout decides between a failure dialog and leaving, while listItems, did, cameraUid
 * and sendCgiFailure are shared across these paths and threads.
 */
package vstc.TOSG.activity.apcamera;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.smartlife.util.ConnectAp;

import elle.home.hal.WifiAdmin;
import elle.home.publicfun.PublicDefine;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.apconnection.NewWifiReceiver;
import vstc.TOSG.apconnection.WifiConfig;
import vstc.TOSG.apconnection.WifiReceiver;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LANCamera;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ResultDialog;
import vstc.TOSG.widgets.common.ExitLoginDialog;

public class ApSearchBindActivity extends GlobalActivity implements View.OnClickListener, WifiReceiver.WifiBroadcastDao{

	private final String TAG = "ApSearchBindActivity" ;
	private Context mContext ;
	private ResultDialog resultDialog;

	private ImageButton aasb_back_ib;
    private ImageView aasb_search_btn;
	private String IpcSSID ,IpcSsidPwd , SSID , SSIDPwd;
    /**
     * Login password appended as plain text, without URL encoding, to the end of the CGI URL in
     * sendCgi.
     */
    private String caremaPwd = "888888";
	private AnimationDrawable animationDrawable ;
	private String did ;
	/**
	 * Maps copied from LANCamera.localCameraIp with the keys cameraid, camera_addr and
	 * camera_port; its size decides whether SEARCH_SUCCESS is sent and whether the timeout shows
	 * the failure dialog.
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
    private Handler searchHandler = new Handler();
    private String cameraName ="IPcam";
    /**
     * Delay before the first poll after connecting; later polls in searchRun wait 1000 ms.
     */
    private final static int SEARCH_TIME = 200;      // 200ms
    private String cameraUid ;
    private final int SEARCH_SUCCESS =1000;
    private final int SWITCH_UPLOAD =1002;
    private final int SEND_CGI_FAILURE =1003;
    private WifiUtils wifiUtils;
	private String wifiType;
	private ConnectAp connectAp ;
	private ExitLoginDialog exitLoginDialog ;
	/**
	 * Set from the worker thread by sendCgi on a non-200 status, a null body, an "Auth Failed"
	 * reply or an exception, and read only by the two-minute timeout; a 200 reply containing
	 * neither "ok" nor "Auth Failed" leaves it false.
	 */
	private boolean sendCgiFailure = false ;
	private WifiConfiguration cWifiConfig = null;
	/**
	 * Created lazily in wifiReceiverOp and reused, so registering and unregistering act on the
	 * same instance.
	 */
	protected NewWifiReceiver wifiReceiver=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ap_search_bind);
		mContext = this ;

		// initViews must run first because initValues reads the search button's background, and
		// initListener needs the exitLoginDialog that initValues creates.
		initViews();
		initValues();
		initListener();
	}

	private void initViews(){
		aasb_back_ib = (ImageButton)findViewById(R.id.aasb_back_ib);	
		aasb_search_btn = (ImageView)findViewById(R.id.aasb_search_btn);
	}

	private void initValues(){
		wifiUtils = new WifiUtils(mContext);
		resultDialog = new ResultDialog(mContext);
		exitLoginDialog = new ExitLoginDialog(mContext) ;
		sendCgiFailure = false ;
		Intent it = getIntent() ;
		IpcSSID = it.getStringExtra("IPCSSID");
		IpcSsidPwd = it.getStringExtra("IPCSSIDPwd");
		SSID = it.getStringExtra("SSID");
		SSIDPwd = it.getStringExtra("SSIDPwd");
		LogTools.d(TAG , "IPCSSID:"+IpcSSID+",SSID:"+SSID);
 
		// Picks the first free default name by trying suffixes 1 to 99; if names ending in 1 and 2
		// exist, the result ends in 3, and if all 99 are taken the name stays "IPcam".
		for(int i=1 ; i<100 ; i++){
			if(!LocalCameraData.getCameraSameName(getString(R.string.net_carema)+i)){
				cameraName = getString(R.string.net_carema)+i ;
				break ;
			}
		}
		connectAp = new ConnectAp(this);
		// Cipher type of the home network; SWITCH_UPLOAD maps "no", "wep" and "wpa" to
		// quickConnWifi modes 0, 1 and 2.
		wifiType = connectAp.getCipherType(mContext, SSID);
		// The cast requires the button's background to be an AnimationDrawable, otherwise a
		// ClassCastException ends onCreate.
		animationDrawable = (AnimationDrawable) aasb_search_btn.getBackground();
	
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(animationDrawable!=null){
					animationDrawable.start();
				}
			}
		});	   

		// Give up the search after two minutes
		searchHandler.postDelayed(new Runnable(){
		public void run() {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(animationDrawable != null){
						animationDrawable.stop();	
					}
				}
			});
			stopSearch();
			LogTools.d(TAG , "initValues-- \u641c\u7d22\u51fa\u6765\u7684\u6444\u50cf\u673a\u6570\u91cf\uff1a" +listItems.size()+",sendCgiFailure:"+sendCgiFailure); 
			// One camera and no recorded CGI failure leaves through goBackHome(1); no camera,
			// several cameras, or a failure opens the dialog instead.
			if(listItems == null || listItems.size() == 0 || listItems.size() > 1 ||sendCgiFailure ) {
				// Skipped when the activity is already finishing, for example after an earlier
				// goBackHome.
				if(!isFinishing()){
					exitLoginDialog.showDialog(2) ;
				}
			}else{
				goBackHome(1) ;
			}		
		}

		}, 120000);		
		
		// The listener is set before the camera AP is added, so the connection to that network
		// reaches networkConnected, which starts the search.
		WifiReceiver.getInstance(this).setWifiBroadcastListenner(this);
		WifiReceiver.getInstance(mContext).addNewNetWork(WifiConfig.createWifiWpaInfo(IpcSSID, IpcSsidPwd));
		LogTools.d(TAG , "\u8981\u5207\u6362\u7684ap\uff1a"+IpcSSID);
	}

	private void initListener(){
		aasb_back_ib.setOnClickListener(this);
		exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int clickType, int mode) {
				// Choice 1 goes home; choice 2 reopens ApSwitchActivity with startTask 0 above a
				// cleared stack; other values do nothing.
				if (clickType==1) {
					goBackHome(1) ;
				}else if(clickType==2){
					Intent it = new Intent(mContext, ApSwitchActivity.class);
					it.putExtra("startTask", 0);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
					finish();
				}
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the same way as the back button, and the event is still passed to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackHome(1) ;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aasb_back_ib:
			goBackHome(1) ;
			break;
		default:
			break;
		}
	}
	

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the pending timeout and any scheduled searchRun, so neither fires after the
		// activity is gone.
		searchHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void scanResultAvailable() {

	}

	@Override
	public void networkConnected(String name) {
		LogTools.d(TAG, "networkConnected:"+name);
		String currentSSID = WifiUtils.getSSID(mContext);
		LogTools.d(TAG , "networkConnected == currentSSID:"+currentSSID+",IpcSSID:"+IpcSSID);
		// Connections to other networks are ignored; each matching callback starts a new search
		// and schedules another searchRun.
		if (currentSSID!=null && currentSSID.equals(IpcSSID)) {
				LogTools.d(TAG , "\u76f8\u540c\u5f00\u59cb\u641c\u7d22"+IpcSSID);
				LANCamera.startSearchLANCamera();
				searchHandler.postDelayed(searchRun, SEARCH_TIME);
		}
	}

	@Override
	public void networkConnecting(String name) {

	}

	@Override
	public void networkDisconnected(String name) {

	}
	
	/**
	 * Strips the surrounding quotes by dropping the first and last characters whenever a quote is
	 * present, so "\"Home\"" becomes Home. When Wi-Fi is off, it turns Wi-Fi on and returns an
	 * empty string; a null SSID is returned as null.
	 */
	public String getCurrentSSID(){
		WifiAdmin wifiadmin = new WifiAdmin(mContext);
		if( PublicDefine.isWiFiConnect(mContext)){
			String conssid = wifiadmin.getWifiInfo().getSSID();
			if (conssid!=null) {
				if (conssid.contains("\"")) {
					conssid = conssid.substring(1, conssid.length()-1);
				}
			}
			return conssid;
		}else {
			PublicDefine.toggleWiFi(mContext, true);
		}
		return "";
	}
	
	// Polls the LAN search results until a camera shows up
	Runnable searchRun = new Runnable() {
		@Override
		public void run() {
            LogTools.d(TAG , "localCameraIp--\u6267\u884c\u4e86:"+LANCamera.localCameraIp);
            // Once results exist, polling stops and listItems is rebuilt without duplicates.
            // Otherwise searchRun reschedules itself every second until stopSearch removes it.
            if(LANCamera.localCameraIp != null && LANCamera.localCameraIp.size()  >0 ){
            	LogTools.d(TAG , "\u505c\u6b62\u641c\u7d22===========-----------=========");
                stopSearch();
                if(listItems != null){
                	listItems.clear();
                }
		        for (Map<String, Object> map : LANCamera.localCameraIp) {
		        	// did ends up as the cameraid of the last map iterated, and wifiHandler later
		        	// passes it to CheckCameraInfo.
		        	did = (String) map.get("cameraid");
		        		if (!listItems.contains(map)) {
		        			listItems.add(map);
		        		}
                 }
		        LogTools.d(TAG , "listItems\u957f\u5ea6:"+listItems.size() +"=="+listItems.toString());
		        // Only exactly one camera moves forward; with two or more, polling has already
		        // stopped and the timeout shows the failure dialog.
		        if(listItems!= null && listItems.size() == 1 ){
		        	 rHandler.sendEmptyMessage(SEARCH_SUCCESS);
		        }
            }else{
                searchHandler.postDelayed(searchRun, 1000);
            }
		}
	};
	protected Handler rHandler = new Handler(){
		// Overrides dispatchMessage without calling super, so Message callbacks and handleMessage
		// are bypassed and only the what codes below are acted on.
		public void dispatchMessage(Message msg) {
			switch(msg.what){
			case SEARCH_SUCCESS:
				for(int i=0 ;i < listItems.size() ;i++){				
					final String ip = (String) listItems.get(i).get("camera_addr");
					final int port = (Integer) listItems.get(i).get("camera_port");
					cameraUid = (String) listItems.get(i).get("cameraid");
					LogTools.d(TAG , "\u641c\u7d22\u5230\u4e86 == ip\uff1a" +ip + ",port:"+port+",did:" +cameraUid);
		            // sendCgi does blocking network I/O, which Android does not allow on the main
		            // thread, so each camera gets its own thread.
		            new Thread(new Runnable(){
						@Override
						public void run() {
							sendCgi(ip ,port);
						}
		            	
		            }).start();
				}
				break;
             case SWITCH_UPLOAD:
            	 LogTools.d(TAG , "\u5f00\u59cb\u5207\u6362wifi:"+SSID);
            	 try {
            		 // A type other than the three listed leaves cWifiConfig unchanged; any
            		 // exception, including one from a null wifiType, is only logged, and the
            		 // receiver is registered regardless.
            		 if(wifiType.equals("no")){
            			 cWifiConfig = wifiUtils.quickConnWifi(mContext, SSID, SSIDPwd,0);
            		 }else if(wifiType.equals("wep")){
            			 cWifiConfig = wifiUtils.quickConnWifi(mContext, SSID, SSIDPwd,1);
            		 }else if(wifiType.equals("wpa")){
            			 cWifiConfig = wifiUtils.quickConnWifi(mContext, SSID, SSIDPwd,2);
            		 }
            		 
			    } catch (Exception e) {
				  e.printStackTrace();
				  LogTools.d(TAG , "\u5d29\u6e83\u4e86========================"+e.toString());
			   }
            	 // Registers NewWifiReceiver so the home network's connection result reaches
            	 // wifiHandler as message 110 or 103.
            	 wifiReceiverOp(true);
				break;
              case SEND_CGI_FAILURE:
            	  ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
            	  goBackHome(1) ; 
            	  break;
			}
		};
	};
	
	private void stopSearch()
	{
		LANCamera.stopSearchLanCamera();
		// Removing searchRun stops the self-rescheduling poll; both the poll and the timeout call
		// this.
		searchHandler.removeCallbacks(searchRun);
	}
	
	/**
	 * Sentinel value that jumpHome replaces with 1 the first time it runs, so the broadcast always
	 * carries camera_option 1.
	 */
	private int option = 0xffff;
	private void jumpHome() {
		if(cameraUid != null){
			cameraUid = cameraUid.toUpperCase();
		}
		// Refuses to add the camera once 64 or more are stored; otherwise the upper-cased UID must
		// pass uidFormat.
		if(LocalCameraData.listItems.size() >= 64){
        	ToastUtils.showToast(mContext, getString(R.string.add_camera_more64));
        	goBackHome(1) ; 
        }else if(StringUtils.uidFormat(cameraUid)){
				Intent in = new Intent();
				in.setAction("object.ipcam.client.camerainforeceiver");
				if (option == 0xffff) {
					option = 1;
				}
				in.putExtra("camera_option", option);
				in.putExtra("camera_name", cameraName);
				in.putExtra("cameraid", StringUtils.getUID(cameraUid));
				in.putExtra("camera_user", "admin");
				in.putExtra("camera_pwd", "888888");
				// setPackage limits delivery of the broadcast to receivers in this app; the
				// credentials sent match the default login used in sendCgi.
				in.setPackage(getPackageName());
				sendBroadcast(in);
				LogTools.d(TAG , "\u6210\u529f\u60c5\u51b5\u4e0b\u7684\u8df3\u8f6c");
				goBackHome(1) ; 
		}else{
			ToastUtils.showToast(mContext, getString(R.string.uid_format_error));
			goBackHome(1) ; 
		}

	}
	// Sends the home Wi-Fi credentials to the camera over its CGI interface
	private void sendCgi(String ip ,int port){
		LogTools.d(TAG , "\u5f00\u59cb\u53d1\u9001--sendCgi");
		   String baseCgiUrl = "http://" + ip+":"+port;
		    String cgiUrl = baseCgiUrl + "/set_wifi.cgi?enable=1&ssid=%s&encrypt=0&defkey=0&key1=&key2=&key3=&key4=&authtype=2&keyformat=0&key1_bits=0&key2_bits=0&key3_bits=0&key4_bits=0&channel=13&mode=0&wpa_psk=%s&loginuse=admin&loginpas="+caremaPwd;
 		    try{          
		            // The ssid and wpa_psk placeholders are filled with URL-encoded values, and
		            // "+" is turned into "%20" because URLEncoder uses form encoding; "My Net"
		            // becomes My+Net and then My%20Net.
		            HttpGet httpRequest = new HttpGet(String.format(cgiUrl,
		            		URLEncoder.encode(SSID, "UTF-8").replace("+", "%20"),
		            		URLEncoder.encode(SSIDPwd, "UTF-8").replace("+", "%20")));
		            // The logged URL puts "***" in place of the password.
		            LogTools.d(TAG , "\u7f51\u5740\uff1a" + String.format(cgiUrl,SSID,"***"));
		            HttpClient httpclient = new DefaultHttpClient();
		            HttpResponse httpResponse = httpclient.execute(httpRequest);
		            if (httpResponse.getStatusLine().getStatusCode() == 200 ) {  
		            	final String strResult = EntityUtils.toString(httpResponse.getEntity());   
		                LogTools.d(TAG , "\u53d1\u9001CGI\u8bf7\u6c42\u7ed3\u679c\uff1a"+strResult);
		                if( strResult == null) {
		                	sendCgiFailure = true ;
		                }else if(strResult.contains("ok")){
		                	// Posting to rHandler moves the Wi-Fi switch from the worker thread
		                	// back to the main thread.
		                	rHandler.sendEmptyMessage(SWITCH_UPLOAD);
		                }else if(strResult.contains("Auth Failed")){
		                	sendCgiFailure = true ;
		                }
		            } else {
		            	LogTools.d(TAG, "code:"+httpResponse.getStatusLine().getStatusCode());
		            	sendCgiFailure = true ;
		            }
		            
		        }catch (Exception e)
		        {
		        	sendCgiFailure = true ;
		            LogTools.d(TAG , "\u53d1\u9001CGI\u8bf7\u6c42\u5f02\u5e38\uff1a"  + e.toString()); 
		            e.printStackTrace();         
		        }    
	}
	protected Handler wifiHandler=new Handler()
	{
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch(msg.what){
			// In both handled cases the receiver is unregistered first, so later Wi-Fi events no
			// longer reach this handler.
			case 110:
				Log.d("ApSearchBindActivity", "wifi\u8fde\u63a5\u6210\u529f");
				wifiReceiverOp(false);
				// A false result for the last searched did shows the already-exists message and
				// leaves without adding the camera.
				if(!LocalCameraData.CheckCameraInfo(did)){
					ToastUtils.showToast(mContext, getString(R.string.add_netcamera_isexists));
					goBackHome(1) ;
				}else {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								// jumpHome runs on this background thread after an 1800 ms wait.
								Thread.sleep(1800);
							} catch (Exception e) {
								e.printStackTrace();
							}
							jumpHome();
							
						}
					}).start();
				}
				
				break;
			case 103:
				Log.d("ApSearchBindActivity", "wifi\u8ba4\u8bc1\u9519\u8bef");
				wifiReceiverOp(false);
				ToastUtils.showToast(mContext, getString(R.string.wifi_pwd_wrong));
				goBackHome(1) ;
				break;
			}
			
		}
		
	};
	/**
	 * true registers the receiver for the Wi-Fi and connectivity actions, and false unregisters
	 * it; exceptions, such as unregistering a receiver that is not registered, are swallowed.
	 */
	public void wifiReceiverOp(boolean isOp){
    	if (wifiHandler!=null) {
			try {
				if(wifiReceiver == null){
					wifiReceiver = new NewWifiReceiver(wifiHandler);
				}
				if (isOp) {	
					IntentFilter filter =new IntentFilter();
					filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
					filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
					filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
					filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
					filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
					filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
					filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					mContext.registerReceiver(wifiReceiver, filter);
				}else {
					mContext.unregisterReceiver(wifiReceiver);
				}
				
			} catch (Exception e) {
				
			}
		}
		
	}
	
	/**
	 * pos is passed on as startTask, and FLAG_ACTIVITY_CLEAR_TOP drops the activities above
	 * ScanAddInstructionActivity before this one finishes.
	 */
	private void goBackHome(int pos){
		Intent it = new Intent(mContext, ScanAddInstructionActivity.class);
		it.putExtra("startTask", pos);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		finish();
	}
}
