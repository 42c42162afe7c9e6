/*
 * Runs one camera's video-settings screen. It binds BridgeService, registers itself as the
 * settings callback and starts the live stream, then draws each frame: frames flagged h264Data 1
 * go to a GL surface, and the rest are decoded as still images. Toggles, seek bars, preset cells
 * and the privacy section turn into NativeCaller commands carrying the device id and password.
 * Replies arrive through the callback methods, which pass their values to Handlers so that views
 * change on each Handler's thread. Privacy time plans live in the pushplan map (slots 1 to 21,
 * where -1 or 0 means empty); the whole map is sent on every change and rebuilt from each cmd=2017
 * reply.
 */
package vstc.TOSG.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.TOSG.BaseMenuFragment;
import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.activity.SCameraSetPushVideoTiming;
import vstc.TOSG.adapter.PushVideoTimingAdapter;
import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.service.CameraparamsInterface;
import vstc.TOSG.smart.CardSonicActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.MyListView;
import vstc.TOSG.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * Implements the bridge's settings, preset and camera-param callbacks along with click, seek-bar
 * and dialog-timeout listeners, so every camera reply and user action lands as a method call on
 * this one object.
 */
@SuppressLint({"NewApi", "InflateParams"})
public class SVideoFragment extends BaseMenuFragment implements CameraSettingDao, View.OnClickListener, CameraparamsInterface, SeekBar.OnSeekBarChangeListener,BridgeService.CameraPresetInterface,CustomProgressDialog.OnTimeOutListener{
	private static final String TAG = "SVideoFragment";

	private TextView csvv_mode_video,csvv_mode_video_text1,csvv_mode_tv,csvv_loading_tv,csvv_vision_tv;
	private ToggleButton csvv_vertical_tb,csvv_horizontal_tb,csvv_time_tb;
	private GLFrameSurface csvv_surface = null;
	private GLFrameRenderer mGLFRenderer;
	// Parsed as an int whenever the live stream starts. It stays "4" unless the cached camera type
	// is "65", in which case getMultiStreamValue reads it from that camera's preferences.
	private String MultiStreamValue = "4";
	private Bitmap bmp;
	private String did;
	private String pwd;
	private int status;
	private LinearLayout csvv_loading_linear,csvv_cruise_linear,csvv_privacy_linear,csvv_privacy_linear_bj;
	private ImageView csvv_light_iv,csvv_contrast_iv;
	private RelativeLayout csvv_vision_relative,csvv_mode_relative,csvv_mode_seting;
	private GridView csvv_gridview;
	private TextView csvv_cruise_hint_tv,csvv_privacy_video,csvv_privacy_set_time_tv,
	csvv_privacy_hint_tv;
	private MyListView csvv_privacy_list_time;
	private PushVideoTimingAdapter pushAdapter = null;
	// Size last given to the GL renderer. initValues resets it to 0 so the first H.264 frame
	// always triggers a resize.
	private int mVideoWidth = 0,mVideoHeight = 0;
	private final static int TIME_SET = 1;
	private final static int TIME_GET = 2;
	private final static int TIME_INIT = 3;
	private final static int TIME_EDIT = 4;
	private final static int TIME_DEL = 5;
	private final static int TIME_CALL_SET = 6;
	// Static, so every instance of this fragment shares one map. initViews replaces it with slots
	// 1..21, each set to -1. The handler and setPushTiming unbox every slot, which relies on that
	// full fill.
	private static Map<Integer, Integer> pushplan=null;
	// Sent as mark in every plan request; initViews loads it from the "userid" preference.
	private static String pushmark ="";
	private static int	push_enable = 1;
	private Context mContext;
	private View lightView;
	private CustomProgressDialog cProgressDialog;
	protected BridgeService bridgeService;
	private String ver,LocalSysver,LocalAppver;
	private boolean isDB1;
	private String cameraType65 = "0";
	// Holds the most recent H.264 frame handed to the renderer.
	private PPPManager.VideoFrame mDisplayFrame;
	private final int UPDATE_LOAD_STATUS = 99;
	private final int SETTING_GLFRAME_BG = 100;
	private ExitLoginDialog rebootDailog;
	// Result of getIsH264 for the latest system version; it decides whether the video-format
	// switch row is shown.
	private boolean choiceH264visi = false;
	private String modeVideoStatus = null;
	private String modelstatus;
	// Stays false until presetHandler case 5 runs after the first frame. From then on, status
	// callbacks post the format choice themselves.
	private boolean updateHD = false;
	private ExecutorService executorService = Executors.newFixedThreadPool(10);
	// Zero-based index of the preset cell drawn as bound, or -1 for none. A preset id n reported
	// by the camera becomes n-1.
	private int clickPos = -1;
	// Set once a preset cell that has a stored image is tapped. After that, getView hides the
	// marker on cells that have no stored image.
	private boolean showFlag = false;
	// Copied from privacy_plan_enable in the latest 2017 reply; TIME_CALL_SET uses it to choose
	// the open or closed privacy layout.
	private boolean privacyStatusOpen = false;
	// Applies privacy-plan changes on its own thread, so both activity results and camera replies
	// edit pushplan and the adapter in one place.
	private Handler timeSetHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			int time = msg.arg1;
			switch(what){
				// Stores the new time in the first empty slot. Example: if slots 1 and 2 hold
				// times and slot 3 is -1, slot 3 gets the time and the adapter gains a row keyed
				// 3. When all 21 slots are taken nothing is stored, but the plan is still sent.
				case TIME_SET: 
					for(int i = 1;i<22;i++){
						int value = pushplan.get(i);
						if(value==-1||value==0){
							pushplan.put(i, time);
							pushAdapter.addPlan(i, time);
							break;
						}
					}
					pushAdapter.notifyDataSetChanged();
					// Sends the full plan with enable 1, so adding a time also reports privacy as
					// on.
					setPushTiming(did,pwd,1);
					break;
				// Posted 2 s after the privacy label is tapped; the camera's answer comes back as
				// cmd=2017 in setCallBackTransCMDString.
				case TIME_GET:
					getPushTiming(did,pwd);
					break;
				// Shows the open layout first and asks for the stored plans. The reply, through
				// TIME_CALL_SET, may switch the layout back to closed.
				case TIME_INIT:
					csvv_privacy_video.setText(R.string.privacy_status_open);
					csvv_privacy_hint_tv.setText(R.string.privacy_add_time_hind);
					csvv_privacy_list_time.setVisibility(View.VISIBLE);
					csvv_privacy_set_time_tv.setVisibility(View.VISIBLE);
					getPushTiming(did,pwd);
					break;
				// arg2 carries the slot key and arg1 the new time; the slot is overwritten in
				// place rather than a new one being taken.
				case TIME_EDIT:
					int pushkey = msg.arg2;
					pushplan.put(pushkey, time);
					pushAdapter.notify(pushkey,time);
					pushAdapter.notifyDataSetChanged();
					setPushTiming(did,pwd,1);
					break;
				// In this case arg1 is the slot key, not a time. Resetting the slot to -1 lets
				// TIME_SET reuse it.
				case TIME_DEL:
					int delpushkey = msg.arg1;
					pushAdapter.removePlan(delpushkey);
					pushplan.put(delpushkey, -1);
					pushAdapter.notifyDataSetChanged();
					setPushTiming(did,pwd,1);
					break;
				// Rebuilds the list from scratch out of pushplan, skipping empty slots, so rows
				// follow slot order. It then sets the layout from privacyStatusOpen and closes the
				// progress dialog opened by a privacy tap.
				case TIME_CALL_SET:
					pushAdapter.removePlanAll();
					for(int i = 1;i<22;i++){
						int plan = pushplan.get(i);
						if(plan ==0||plan==-1)
						{
							continue;
						}
						pushAdapter.addPlan(i, plan);
					}
					pushAdapter.notifyDataSetChanged();
					if(privacyStatusOpen){
						csvv_privacy_video.setText(R.string.privacy_status_open);
						csvv_privacy_hint_tv.setText(R.string.privacy_add_time_hind);
						csvv_privacy_list_time.setVisibility(View.VISIBLE);
						csvv_privacy_set_time_tv.setVisibility(View.VISIBLE);
					}
					else{
						csvv_privacy_video.setText(R.string.privacy_status_close);
						csvv_privacy_hint_tv.setText(R.string.privacy_hind);
						csvv_privacy_list_time.setVisibility(View.GONE);
						csvv_privacy_set_time_tv.setVisibility(View.GONE);
					}
					stopProgressDialog();
					break;
				default:
					break;
			}
		}
	};
	
	/** Made again by the system (the screen turned): the camera comes from the arguments. */
	public SVideoFragment() {
	}

	// Keeps the camera in the arguments Bundle rather than in fields, so a copy rebuilt through
	// the no-argument constructor reads back the same did, pwd and status in onCreate.
	public SVideoFragment(String did,String pwd,int status) {
		Bundle args = new Bundle();
		args.putString("did", did);
		args.putString("pwd", pwd);
		args.putInt("status", status);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to be set; an instance created with the no-argument constructor and
		// never given arguments fails here with a NullPointerException.
		did = getArguments().getString("did");
		pwd = getArguments().getString("pwd");
		status = getArguments().getInt("status");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.camerasetting_viewpager_video,null);
		mContext = view.getContext();
		// Firmware version cached per device under the key did, "0" when unknown. initViews uses
		// it to hide the time settings on low-power models and the light view on F24S.
		SharedPreferences sp = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
		 ver = sp.getString(did,"0");
		isDB1 = SystemVer.supportLowPower(ver);
		initViews(view);
		initValues();
		initListener();
		return view;
	}
	private void initViews(View view) {
		csvv_surface = view.findViewById(R.id.csvv_surface);
		// The GLES 2 context version has to be chosen before setRenderer is called on the surface.
		csvv_surface.setEGLContextClientVersion(2);
		mGLFRenderer = new GLFrameRenderer(csvv_surface);
		csvv_surface.setRenderer(mGLFRenderer);
		csvv_loading_tv = view.findViewById(R.id.csvv_loading_tv);
		csvv_vision_tv = view.findViewById(R.id.csvv_vision_tv);
		csvv_mode_video = view.findViewById(R.id.csvv_mode_video);
		csvv_mode_video_text1 = view.findViewById(R.id.csvv_mode_video_text1);
		csvv_vertical_tb = view.findViewById(R.id.csvv_vertical_tb);
		csvv_horizontal_tb = view.findViewById(R.id.csvv_horizontal_tb);
		csvv_mode_tv = view.findViewById(R.id.csvv_mode_tv);
		csvv_loading_linear = view.findViewById(R.id.csvv_loading_linear);
		csvv_privacy_linear_bj = view.findViewById(R.id.csvv_privacy_linear_bj);
		csvv_vision_relative = view.findViewById(R.id.csvv_vision_relative);
		csvv_time_tb = view.findViewById(R.id.csvv_time_tb);
		csvv_mode_relative = view.findViewById(R.id.csvv_mode_relative);
		csvv_mode_seting= view.findViewById(R.id.csvv_mode_seting);
		brightnessBar=view.findViewById(R.id.seekbar_1);
		csvv_light_iv = view.findViewById(R.id.csvv_light_iv);
		contrastBar=view.findViewById(R.id.seekbar_2);
		csvv_contrast_iv = view.findViewById(R.id.csvv_contrast_iv);
		csvv_reset_btn = view.findViewById(R.id.csvv_reset_btn);
		csvv_gridview = view.findViewById(R.id.csvv_gridview);
		csvv_cruise_linear = view.findViewById(R.id.csvv_cruise_linear);
		csvv_cruise_hint_tv = view.findViewById(R.id.csvv_cruise_hint_tv);
		csvv_privacy_linear = view.findViewById(R.id.csvv_privacy_linear);
		csvv_privacy_video = view.findViewById(R.id.csvv_privacy_video);
		csvv_privacy_list_time = view.findViewById(R.id.csvv_privacy_list_time);
		csvv_privacy_list_time.addFooterView(new ViewStub(mContext)); 
		pushAdapter = new PushVideoTimingAdapter(mContext);
		// Fresh map on every view build; -1 marks a slot as empty, the same as 0 elsewhere in this
		// class.
		pushplan = new HashMap<Integer,Integer>();
		pushmark = MySharedPreferenceUtil.getString(mContext, "userid", "");
		for(int i = 1;i<22;i++){
			pushplan.put(i, -1);
		}
		csvv_privacy_list_time.setAdapter(pushAdapter);
		csvv_privacy_list_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				// Each adapter row is a one-entry map of slot to time. It is sent with type 1 and
				// request code 1, so onActivityResult gets an edit (2012) or a delete (2013) for
				// that key.
				Map<Integer, Integer> item = pushAdapter.movetiming.get(position);
				int itemplan = item.entrySet().iterator().next().getValue();
				int itemplanKey = item.entrySet().iterator().next().getKey();
				Intent it = new Intent(mContext, SCameraSetPushVideoTiming.class);
				it.putExtra("type", 1);
				it.putExtra("value", itemplan);
				it.putExtra("key", itemplanKey);
				startActivityForResult(it,1);
			}
		});
		csvv_privacy_set_time_tv = view.findViewById(R.id.csvv_privacy_set_time_tv);
		csvv_privacy_hint_tv = view.findViewById(R.id.csvv_privacy_hint_tv);
		if(isDB1){
			view.findViewById(R.id.csvv_time_seting).setVisibility(View.GONE);
		}
		if(SystemVer.isF24S(ver)){
			view.findViewById(R.id.light_view).setVisibility(View.GONE);
		}
	}
	@Override
	public void initValues() {
		mVideoWidth  = 0;
		mVideoHeight = 0;
		// Binding is asynchronous, and onServiceConnected runs on the main thread only after this
		// method returns. By then the multi-stream value read further down is already set when the
		// stream starts.
		startVideo();
		// Label comes from the cached switch, where "0" means off; camraInfoBack rewrites the
		// cache when the camera reports ircut.
		String irstatus = MySharedPreferenceUtil.getPackName(mContext,did+"_ir_switch","0");
		Log.d("irstatus","irstatus:"+irstatus);
		if(irstatus.equals("0")){
			csvv_vision_tv.setText(R.string.smartlife_plug_timing_close);
		}else{
			csvv_vision_tv.setText(R.string.auto_night_vision);
		}
		// Only "0" and "1" change the label; any other cached value leaves the layout's text.
		modelstatus = MySharedPreferenceUtil.getPackName(mContext,did+"_outdoor_switch","0");
		if(modelstatus.equals("0")){
			csvv_mode_tv.setText(R.string.indoor_mode);
		}else if(modelstatus.equals("1")){
			csvv_mode_tv.setText(R.string.mode_outdoor);
		}
		brightnessBar.setOnSeekBarChangeListener(this);
		// Both bars span 0..255, and onStopTrackingTouch sends the raw progress as the control
		// value.
		brightnessBar.setMax(255);
		contrastBar.setOnSeekBarChangeListener(this);
		contrastBar.setMax(255);
		cameraType65 = MySharedPreferenceUtil.getPackName(mContext, did+"_cameratype", "-1");
    	LogTools.LogWe("摄像机类型:"+cameraType65+",did:"+did);
		if("65".equals(cameraType65)){
			getMultiStreamValue(did);
		}
				getCameraParams();
		// The preset grid shows only on cameras that support it; five columns match the five cells
		// WatchPositionAdapter always returns.
		if(SystemVer.isSupportWatcher(did,getSystemVer(did))){
			watchPositionAdapter=new WatchPositionAdapter(mContext);
			csvv_gridview.setAdapter(watchPositionAdapter);
			csvv_gridview.setNumColumns(5);
		} else{
			csvv_cruise_linear.setVisibility(View.GONE); 
			csvv_cruise_hint_tv.setVisibility(View.GONE); 
		}
		if(SystemVer.support265(did,getSystemVer(did))){
			LogTools.api("265");
		}else{
			LogTools.api("264");
		}
	}
	
	// Reads the prefs file "<did>_MultiStream" under key did, falling back to "4".
	private void getMultiStreamValue(String did){
		String url = did + "_" + "MultiStream";
		SharedPreferences sp = mContext.getSharedPreferences(url, Context.MODE_PRIVATE);
		MultiStreamValue = sp.getString(did, "4");
	}
	@Override
	public void initListener() {
		csvv_vision_relative.setOnClickListener(this);
		csvv_mode_relative.setOnClickListener(this);
		csvv_mode_seting.setOnClickListener(this);
		csvv_light_iv.setOnClickListener(this);
		csvv_contrast_iv.setOnClickListener(this);
		csvv_privacy_set_time_tv.setOnClickListener(this);
		csvv_privacy_video.setOnClickListener(this);
		rebootDailog = new ExitLoginDialog(mContext);

		rebootDailog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int clickType, int mode) {
				// Only clickType 2 acts. It asks for the opposite of the format shown, then
				// finishes the host activity with result 1010.
				if (clickType == 2) {
					// A label equal to the H.264 string sends videoFormat=1, which presetHandler
					// shows as H.265; any other label sends videoFormat=0.
					if(csvv_mode_video.getText().toString().trim().equals(mContext.getResources().getString(R.string.camera_type_h264))){
						LogTools.e("H.264","SVideoFragment---onClick---H.264-->H.265");
						NativeCaller.TransferMessage(did,"trans_cmd_string.cgi?cmd=2105&command=2&videoFormat=1"
								+ "&loginuse=admin&loginpas=" + pwd,1);
					}else{
						LogTools.e("H.264","SVideoFragment---onClick---H.265-->H.264");
						NativeCaller.TransferMessage(did,"trans_cmd_string.cgi?cmd=2105&command=2&videoFormat=0"
								+ "&loginuse=admin&loginpas=" + pwd,1);
					}
					((Activity)mContext).setResult(1010);
					((Activity)mContext).finish();

				}
			}
		});
		// Registered before the queries below go out, so preset and OSD replies reach
		// CallPresetBackMessages.
		BridgeService.setCameraPresetInterface(this);
		// Initial queries for status, camera params and current video format (cmd 2105, command
		// 1); their answers come back through the callback methods.
		NativeCaller.TransferMessage(did,
				"get_status.cgi?loginuse=admin&loginpas=" + pwd
				+ "&user=admin&pwd=" + pwd, 1);
		NativeCaller.TransferMessage(did,
				"get_camera_params.cgi?loginuse=admin&loginpas=" + pwd
				+ "&user=admin&pwd=" + pwd, 1);
		int status5=NativeCaller.TransferMessage(did, "trans_cmd_string.cgi?cmd=2105&command=1&loginuse=admin&loginpas="+pwd, 1);
		LogTools.e("H.264","SVideoFragment---initListener---status5="+status5);
		// This message has no data, so getInt("osd") yields 0 and the time toggle starts unchecked
		// until the camera reports its OSD state.
		presetHandler.sendEmptyMessage(3);
		// The privacy section exists only on C46s-capable firmware. The black background panel
		// appears when the stored privacy-support flag for this device is set.
		if(SystemVer.supportC46s(did, getSystemVer(did))){
			csvv_privacy_linear.setVisibility(View.VISIBLE);
			csvv_privacy_hint_tv.setVisibility(View.VISIBLE);
			timeSetHandler.sendEmptyMessage(TIME_INIT);
			Native_CGI.getPrivacyState(did,pwd);
			if(MySharedPreferenceUtil.getPrivacySupport(mContext,did)){
				csvv_privacy_linear_bj.setVisibility(View.VISIBLE);
				csvv_privacy_linear_bj.setBackgroundColor(Color.parseColor("#FF000000"));
			}else{
				csvv_privacy_linear_bj.setVisibility(View.GONE);
			}
		}else{
			csvv_privacy_linear.setVisibility(View.GONE);
			csvv_privacy_hint_tv.setVisibility(View.GONE);
		}
		// flip value: 0 none, 1 vertical, 2 horizontal, 3 both
		csvv_vertical_tb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int value;
				if(csvv_horizontal_tb.isChecked()){
					if(csvv_vertical_tb.isChecked()){
						value = 3;
					}else{
						value = 2;
					}
				}else{
					if(!csvv_vertical_tb.isChecked()){
						value = 0;
					}else{
						value = 1;
					}
				}
				NativeCaller.PPPPCameraControl(did, 5, value);
			}
		});
		// Same mapping seen from the horizontal toggle: with both checked it sends 3, and with
		// only horizontal checked it sends 2.
		csvv_horizontal_tb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int value;
				if(csvv_vertical_tb.isChecked()){
					if(csvv_horizontal_tb.isChecked()){
						value = 3;
					}else{
						value = 1;
					}	
				}else{
					if(!csvv_horizontal_tb.isChecked()){
						value = 0;
					}else{
						value = 2;
					}
				}
				NativeCaller.PPPPCameraControl(did, 5, value);
			}
		});
		csvv_time_tb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each state sends two commands with the same 0 or 1: camera_control param 10 and
				// set_misc osdenable.
				if(csvv_time_tb.isChecked()){
					NativeCaller.TransferMessage(did,"camera_control.cgi?param=" + 10 + "&value=" + 1 + 
							"&loginuse=admin&loginpas=" + pwd +
							"&user=admin&pwd=" + pwd, 1);
					NativeCaller.TransferMessage(did, 
							"set_misc.cgi?osdenable=1"+
									"&loginuse=admin&loginpas=" + pwd + 
									"&user=admin&pwd=" + pwd, 1);
				}else{
					NativeCaller.TransferMessage(did,"camera_control.cgi?param=" + 10 + "&value=" + 0 + 
							"&loginuse=admin&loginpas=" + pwd +
							"&user=admin&pwd=" + pwd, 1);
					NativeCaller.TransferMessage(did, 
							"set_misc.cgi?osdenable=0"+
									"&loginuse=admin&loginpas=" + pwd + 
									"&user=admin&pwd=" + pwd, 1);
				}
			}
		});

	}
	
	public void callbackParamStatus(String did, String status, int resolution) {
	}
	
	// Copies the stream in 1024-byte chunks until read returns -1, closes both streams and decodes
	// the bytes with charsetName; an unknown charset name throws.
	public static String readData(InputStream inSream, String charsetName) 
			throws Exception { 
				ByteArrayOutputStream outStream =new ByteArrayOutputStream(); 
				byte[] buffer = new byte[1024]; 
				int len =-1; 
				while ((len = inSream.read(buffer)) !=-1) { 
				outStream.write(buffer,0,len); 
				} 
				byte[] data = outStream.toByteArray(); 
				outStream.close(); 
				inSream.close();
				return new String(data, charsetName); 
				} 

	// True when a path is stored for the 1-based preset pos, whether or not that file still
	// exists.
	private boolean queraPresetBitmap(int pos){
		String path = getPresetBitmap(pos);
		return path!=null;
	}
	
	// Closes the dialog, then stops the stream and unbinds the service that startVideo bound.
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopProgressDialog();
		stopVideo();
	}
	@Override
	public void onTimeOut(Dialog dialog) {
		csvv_privacy_video.setText(R.string.privacy_status_close);
		csvv_privacy_hint_tv.setText(R.string.privacy_hind);
		csvv_privacy_list_time.setVisibility(View.GONE);
		csvv_privacy_set_time_tv.setVisibility(View.GONE);
	}
	// Reuses a kept dialog; the 10000 ms timeout is reported to onTimeOut on this fragment.
	private void startProgressDialog(){
		if(cProgressDialog ==null){
			cProgressDialog = CustomProgressDialog.createDialog(mContext,10000L,SVideoFragment.this);
		}
		cProgressDialog.show();	
	}
	// The reference is cleared only after an actual dismiss. A dialog that isn't showing is kept
	// and shown again by the next startProgressDialog.
	private void stopProgressDialog(){
		if(cProgressDialog!=null){
			if(cProgressDialog.isShowing()&&!getActivity().isFinishing()){
				cProgressDialog.dismiss();
				cProgressDialog = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.csvv_vision_relative:
			// The choice follows the label text, not the cached preference. It sends control 14
			// with 1 or 0 and updates the cache to match.
			if(csvv_vision_tv.getText().toString().trim().equals(mContext.getResources().getString(R.string.smartlife_plug_timing_close))){
				NativeCaller.PPPPCameraControl(did, 14, 1);
				MySharedPreferenceUtil.savePackName(mContext, did+"_ir_switch", "1");
				csvv_vision_tv.setText(R.string.auto_night_vision);
			}else{
				NativeCaller.PPPPCameraControl(did, 14, 0);
				MySharedPreferenceUtil.savePackName(mContext, did+"_ir_switch", "0");
				csvv_vision_tv.setText(R.string.smartlife_plug_timing_close);
			}
			break;
		case R.id.csvv_mode_relative:
			// Reads the cached mode on every click and flips it; an unknown cached value makes the
			// click do nothing.
			modelstatus = MySharedPreferenceUtil.getPackName(mContext,did+"_outdoor_switch","0");
				if(modelstatus.equals("0")){
				NativeCaller.PPPPCameraControl(did, 3, 1);
				csvv_mode_tv.setText(R.string.mode_outdoor);
				MySharedPreferenceUtil.savePackName(mContext, did+"_outdoor_switch", "1");
			}else if(modelstatus.equals("1")){
				NativeCaller.PPPPCameraControl(did, 3, 0);
				csvv_mode_tv.setText(R.string.indoor_mode);
				MySharedPreferenceUtil.savePackName(mContext, did+"_outdoor_switch", "0");
			}
			break;
		// The light icon resets along the brightness path and the contrast icon along the contrast
		// path; see defaultVideoParams.
		case R.id.csvv_light_iv:
			defaultVideoParams(true);
			break;
		case R.id.csvv_contrast_iv:
			defaultVideoParams(false);
			break;
		case R.id.csvv_mode_seting:
			rebootDailog.showDialog(10);
			break;
			case R.id.csvv_privacy_video:
				// A closed label sends the whole plan with enable 1, anything else with enable 0.
				// Two seconds later TIME_GET reads the plans back; the 2017 reply sets the label
				// and closes the dialog, and with no reply within 10 s onTimeOut shows the closed
				// state.
				if(csvv_privacy_video.getText().equals(getResources().getString(R.string.privacy_status_close))){
						startProgressDialog();
						setPushTiming(did,pwd,1);
						timeSetHandler.sendEmptyMessageDelayed(TIME_GET,2000);
				}else{
					startProgressDialog();
					setPushTiming(did,pwd,0);
					timeSetHandler.sendEmptyMessageDelayed(TIME_GET,2000);
				}
						break;	
			case R.id.csvv_privacy_set_time_tv:
			// A new time uses type 0 and request code 0; the screen answers with result 2011,
			// which becomes TIME_SET.
			Intent intent1 = new Intent(mContext, SCameraSetPushVideoTiming.class);
				intent1.putExtra("type", 0);
				startActivityForResult(intent1, 0);
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Result codes pick the action: 2011 add, 2012 edit and 2013 delete. An edit or delete
		// with no key (-1) is dropped, and a missing jnitime counts as 1. Other result codes do
		// nothing.
		if(resultCode == 2011){
			int time = data.getIntExtra("jnitime", 1);
			Message msg = new Message();
			msg.what = TIME_SET;
			msg.arg1 = time;
			timeSetHandler.sendMessage(msg);
		}
		if(resultCode == 2012){
			int time = data.getIntExtra("jnitime", 1);
			int key = data.getIntExtra("key", -1);
			if(key == -1){
				return;
			}
			Message msg = new Message();
			msg.what = TIME_EDIT;
			msg.arg1 = time;
			msg.arg2 = key;
			timeSetHandler.sendMessage(msg);
		}
		if(resultCode == 2013){
			int key = data.getIntExtra("key", -1);
			if(key != -1){
				Message msg = new Message();
				msg.what = TIME_DEL;
				msg.arg1 = key;
				timeSetHandler.sendMessage(msg);
			}
		}
	}
	// Sends all 21 slots in one request, for example privacy_plan3=-1 for an empty slot, together
	// with the enable flag. pushplan must therefore hold every slot before this call.
	private void setPushTiming(String udid,String pwd,int pushEnable){
		for(int i =1;i<22;i++){
		}
		NativeCaller.TransferMessage(udid,
			"trans_cmd_string.cgi?"+
			"cmd=2017"+
			"&command=6"+
			"&mark="+pushmark+
			"&privacy_plan1="+pushplan.get(1)+
			"&privacy_plan2="+pushplan.get(2)+
			"&privacy_plan3="+pushplan.get(3)+
			"&privacy_plan4="+pushplan.get(4)+
			"&privacy_plan5="+pushplan.get(5)+
			"&privacy_plan6="+pushplan.get(6)+
			"&privacy_plan7="+pushplan.get(7)+
			"&privacy_plan8="+pushplan.get(8)+
			"&privacy_plan9="+pushplan.get(9)+
			"&privacy_plan10="+pushplan.get(10)+
			"&privacy_plan11="+pushplan.get(11)+
			"&privacy_plan12="+pushplan.get(12)+
			"&privacy_plan13="+pushplan.get(13)+
			"&privacy_plan14="+pushplan.get(14)+
			"&privacy_plan15="+pushplan.get(15)+
			"&privacy_plan16="+pushplan.get(16)+
			"&privacy_plan17="+pushplan.get(17)+
			"&privacy_plan18="+pushplan.get(18)+
			"&privacy_plan19="+pushplan.get(19)+
			"&privacy_plan20="+pushplan.get(20)+
			"&privacy_plan21="+pushplan.get(21)+
			"&privacy_plan_enable="+pushEnable+
			"&loginuse=admin&loginpas="+pwd,-1);
	}
	// Asks for the stored plans (command 11, type 6); the answer is the cmd=2017 reply parsed in
	// setCallBackTransCMDString.
	private void getPushTiming(String udid,String pwd){
		NativeCaller.TransferMessage(udid, 
				"trans_cmd_string.cgi?cmd=2017" +
				"&command=11" +
				"&mark="+pushmark+
				"&type=6" +
				"&loginuse=admin&loginpas=" + pwd, 1);
	}
	@Override
	public void setCallBackTransCMDString(String did, String resultPbuf) {
		// Routes by the reply's cmd. 2105 carries the video format and goes to presetHandler with
		// what TIME_EDIT (4), where a case on the same constant shows it. 2017 carries the privacy
		// plans. In both cases a value that isn't an integer makes Integer.valueOf throw.
		String cmd = MyStringUtils.spitValue(resultPbuf, "cmd=");
		if("2105".equals(cmd)){
			String videoFormat = MyStringUtils.spitValue(resultPbuf, "videoFormat=");
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("videoFormat", Integer.valueOf(videoFormat));
			message.setData(bundle);
			message.what = TIME_EDIT;
			presetHandler.sendMessage(message);
		}else if("2017".equals(cmd)){
			String record_plan1=     MyStringUtils.spitValue(resultPbuf, "privacy_plan1=");
			String record_plan2=     MyStringUtils.spitValue(resultPbuf, "privacy_plan2=");
			String record_plan3=     MyStringUtils.spitValue(resultPbuf, "privacy_plan3=");
			String record_plan4=     MyStringUtils.spitValue(resultPbuf, "privacy_plan4=");
			String record_plan5=     MyStringUtils.spitValue(resultPbuf, "privacy_plan5=");
			String record_plan6=     MyStringUtils.spitValue(resultPbuf, "privacy_plan6=");
			String record_plan7=     MyStringUtils.spitValue(resultPbuf, "privacy_plan7=");
			String record_plan8=     MyStringUtils.spitValue(resultPbuf, "privacy_plan8=");
			String record_plan9=     MyStringUtils.spitValue(resultPbuf, "privacy_plan9=");
			String record_plan10=    MyStringUtils.spitValue(resultPbuf, "privacy_plan10=");
			String record_plan11=    MyStringUtils.spitValue(resultPbuf, "privacy_plan11=");
			String record_plan12=    MyStringUtils.spitValue(resultPbuf, "privacy_plan12=");
			String record_plan13=    MyStringUtils.spitValue(resultPbuf, "privacy_plan13=");
			String record_plan14=    MyStringUtils.spitValue(resultPbuf, "privacy_plan14=");
			String record_plan15=    MyStringUtils.spitValue(resultPbuf, "privacy_plan15=");
			String record_plan16=    MyStringUtils.spitValue(resultPbuf, "privacy_plan16=");
			String record_plan17=    MyStringUtils.spitValue(resultPbuf, "privacy_plan17=");
			String record_plan18=    MyStringUtils.spitValue(resultPbuf, "privacy_plan18=");
			String record_plan19=    MyStringUtils.spitValue(resultPbuf, "privacy_plan19=");
			String record_plan20=    MyStringUtils.spitValue(resultPbuf, "privacy_plan20=");
			String record_plan21=    MyStringUtils.spitValue(resultPbuf, "privacy_plan21=");
			String record_plan_enable= MyStringUtils.spitValue(resultPbuf, "privacy_plan_enable=");
			// Every one of the 21 slots is overwritten from the reply, so local edits not yet
			// echoed by the camera are replaced.
			pushplan.put(1, Integer.valueOf(record_plan1));
			pushplan.put(2, Integer.valueOf(record_plan2));
			pushplan.put(3, Integer.valueOf(record_plan3));
			pushplan.put(4, Integer.valueOf(record_plan4));
			pushplan.put(5, Integer.valueOf(record_plan5));
			pushplan.put(6, Integer.valueOf(record_plan6));
			pushplan.put(7, Integer.valueOf(record_plan7));
			pushplan.put(8, Integer.valueOf(record_plan8));
			pushplan.put(9, Integer.valueOf(record_plan9));
			pushplan.put(10, Integer.valueOf(record_plan10));
			pushplan.put(11, Integer.valueOf(record_plan11));
			pushplan.put(12, Integer.valueOf(record_plan12));
			pushplan.put(13, Integer.valueOf(record_plan13));
			pushplan.put(14, Integer.valueOf(record_plan14));
			pushplan.put(15, Integer.valueOf(record_plan15));
			pushplan.put(16, Integer.valueOf(record_plan16));
			pushplan.put(17, Integer.valueOf(record_plan17));
			pushplan.put(18, Integer.valueOf(record_plan18));
			pushplan.put(19, Integer.valueOf(record_plan19));
			pushplan.put(20, Integer.valueOf(record_plan20));
			pushplan.put(21, Integer.valueOf(record_plan21));
			// Only the exact text "1" counts as enabled.
			privacyStatusOpen = record_plan_enable.equals("1") ? true:false;
			timeSetHandler.sendEmptyMessage(TIME_CALL_SET);
		}

	}

	@Override
	public void CallBack_CameraStatusParams(String did,String SysVer,String APPVer,String DID) {
		// Stores the system version and recomputes the format choice. It posts directly only once
		// updateHD is true; before that, the first frame's vHandler message carries the same
		// value.
		LocalSysver =SysVer;
		choiceH264visi = getIsH264();
		if(updateHD){
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putBoolean("choiceCamera", choiceH264visi);
			message.setData(bundle);
			message.what = 5;
			presetHandler.sendMessage(message);
		}
	}

	@Override
	public void CallPresetBackMessages(String did, String resultPbuf, int cmd){
		// A preset id of "-1" means none and is ignored; any other id goes to presetHandler case 1
		// as a string.
		String preset = MyStringUtils.spitValue(resultPbuf, "presetid");
		if(preset!=null && !preset.equals("-1")){
			Message msg = new Message();
			msg.obj = preset;
			msg.what = 1;
			presetHandler.sendMessage(msg);
		}

		// These two reply codes carry the OSD flag under differently cased keys. The first is
		// posted as message 2, the second as message 3, and message 3 sets the time toggle.
		if(cmd == 24579){
			String presetOSD = MyStringUtils.spitValue(resultPbuf, "OSDEnable");
			LogTools.e("SVideoFragment","CallPresetBackMessages---presetOSD"+presetOSD);

			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("osd", Integer.valueOf(presetOSD));
			message.setData(bundle);
			message.what = 2;
			presetHandler.sendMessage(message);
		}else if(cmd == 24577){
			String presetOSD = MyStringUtils.spitValue(resultPbuf, "osdenable");
			LogTools.e("SVideoFragment","CallPresetBackMessages---presetOSD1"+presetOSD);
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("osd", Integer.valueOf(presetOSD));
			message.setData(bundle);
			message.what = 3;
			presetHandler.sendMessage(message);
		}
	}
	
	@Override
	public void camraInfoBack(String did,String paramstring,int resoulution){
		Log.d("aaaaa","打印了");
		// Replies for other devices are ignored. ircut "1" is cached as "1" and anything else as
		// "0", then irHandler redraws the label from the cache.
		if(this.did.equalsIgnoreCase(did)){
			 String irCut = MyStringUtils.spitValue(paramstring,"ircut=");
			 if (irCut.equals("1")){
				 MySharedPreferenceUtil.savePackName(mContext, this.did+"_ir_switch", "1");
			 }else{
				 MySharedPreferenceUtil.savePackName(mContext, this.did+"_ir_switch", "0");
			 }
			 irHandler.sendEmptyMessage(0);
		}
	}

	// Rebuilds the night-vision label from the cached switch on the handler's thread, since
	// camraInfoBack arrives from the bridge.
	private Handler irHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if(MySharedPreferenceUtil.getPackName(mContext, did+"_ir_switch", "0").equals("0")){
					csvv_vision_tv.setText(R.string.smartlife_plug_timing_close);
				}else{
					csvv_vision_tv.setText(R.string.auto_night_vision);
				}
				break;

			default:
				break;
			}
		};
	};
	
	// Moves both bars to the camera's reported values; a missing key reads as 0.
	private Handler resolutionParamHandler = new Handler(){
		 public void handleMessage(android.os.Message msg) {
			 Bundle b = msg.getData();
			 int brightness = b.getInt("brightness");
			 int contrast = b.getInt("contrast");

			brightnessBar.setProgress(brightness);
			contrastBar.setProgress(contrast);
		};
	};
	
	// Reverse of the click mapping: a reported flip value of 0..3 sets both toggles, and any other
	// value leaves them as they are.
	private Handler flipParamHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
				csvv_vertical_tb.setChecked(false);
				csvv_horizontal_tb.setChecked(false);
				break;
			case 1:
				csvv_vertical_tb.setChecked(true);
				csvv_horizontal_tb.setChecked(false);
				break;
			case 2:
				csvv_vertical_tb.setChecked(false);
				csvv_horizontal_tb.setChecked(true);
				break;
			case 3:
				csvv_vertical_tb.setChecked(true);
				csvv_horizontal_tb.setChecked(true);
				break;
			}
		};
	};
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	

	@Override
	public void onStopTrackingTouch(SeekBar seekBar){
		// seekbar_1 (brightness) sends control 1 and seekbar_2 (contrast) sends control 2, both
		// with the final progress.
		int progress = seekBar.getProgress();
		Log.i("info", "progress:"+progress);
		switch (seekBar.getId()) {
		case R.id.seekbar_1:
			NativeCaller.PPPPCameraControl(did, 1, progress);
			break;
		case R.id.seekbar_2:
			NativeCaller.PPPPCameraControl(did, 2, progress);
			break;
		default:
			break;
		}
	}

	private SeekBar brightnessBar,contrastBar;
	private Button csvv_reset_btn;

	// Second step of defaultVideoParams. Messages 5 and 6 both send control 2 with 128. Then 7
	// sets the brightness bar to 128, and 8 sets the contrast bar to 128 for camera type "65" or
	// 80 otherwise.
	private Handler mHandle = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 5:
				NativeCaller.PPPPCameraControl(did, 2, 128);
				mHandle.sendEmptyMessage(7);
				break;
			case 6:
				NativeCaller.PPPPCameraControl(did, 2, 128);
				mHandle.sendEmptyMessage(8);
				break;
			case 7:
				if(cameraType65.equals("65"))
					brightnessBar.setProgress(128);
				else
					brightnessBar.setProgress(128);
				break;
			case 8:
				if(cameraType65.equals("65"))
					contrastBar.setProgress(128);
				else
					contrastBar.setProgress(80);
				break;
			default:
				break;
			}
		};
	};
	// Sends control 1 with 128 for camera type "65" or 80 otherwise, then runs the mHandle step
	// 500 ms later and re-reads camera params after 5 s so the bars match the camera. Example for
	// a non-65 camera and the contrast icon: control 1=80, then control 2=128, and the contrast
	// bar shows 80.
	private void defaultVideoParams(boolean flag){
		if(cameraType65.equals("65")){
			NativeCaller.PPPPCameraControl(did, 1, 128);
			if(flag){
				mHandle.sendEmptyMessageDelayed(5, 500);
			}else{
				mHandle.sendEmptyMessageDelayed(6, 500);
			}
		}else{
			NativeCaller.PPPPCameraControl(did, 1, 80);
			if(flag){
				mHandle.sendEmptyMessageDelayed(5, 500);
			}else{
				mHandle.sendEmptyMessageDelayed(6, 500);
			}
		}
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getCameraParams();
			}
		}, 5000);
	}
	private void getCameraParams(){
		NativeCaller.TransferMessage(did, 
				"get_camera_params.cgi?loginuse=admin&loginpas=" + pwd + 
				"&user=admin&pwd=" + pwd, 1);
	}
	
	// Only binds; the stream starts in onServiceConnected once the binder arrives.
	private void startVideo() { 
		Intent it = new Intent();
		it.setClass(mContext, BridgeService.class);
		mContext.bindService(it, cameraAIDL, Context.BIND_AUTO_CREATE);
	}

	// Order matters: stop the stream, detach this fragment as callback so no more frames arrive,
	// then unbind.
	private void stopVideo(){
		NativeCaller.StopPPPPLivestream(did);
		if(bridgeService != null){
			bridgeService.setCameraSettingDao(null);
		}
		mContext.unbindService(cameraAIDL);
	}
	
	protected ServiceConnection cameraAIDL = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder cBinder = (BridgeService.ControllerBinder) service;
			bridgeService = cBinder.getBridgeService();
			bridgeService.setCameraSettingDao(SVideoFragment.this);
			// MultiStreamValue must parse as an int; a non-numeric cached value throws here.
			NativeCaller.StartPPPPLivestream(did, 10, Integer.parseInt(MultiStreamValue));
		}
	};
	
	// First-frame flag for setVideoData; cameraType records the codec seen on that frame.
	private boolean isInit = false;
	private String cameraType = "0";
	
	@Override
	public void setVideoData(String did, byte[] videobuf, int h264Data,
			int len, int width, int height, int time, int originFrameLen, int milistamp) {
		// Runs for every frame while the loading panel shows, including frames from other devices,
		// because it comes before the device check.
		if(csvv_loading_linear.isShown()){
			vHandler.sendEmptyMessage(UPDATE_LOAD_STATUS);
		}
		if (this.did.equals(did) == false) {
			return;
		}
		
		// On the first frame for this device, records "64" when h264Data is 1 and "0" otherwise,
		// and requests camera params once.
		if (isInit == false) {
			isInit = true;	
			if(h264Data == 1){
				cameraType = "64";
			}else{
				cameraType = "0";
			}
			getCameraParams();
		}
		
		if (h264Data == 1) {
			
			// frameSize is width times height, for example 640x360 gives 230400. The renderer is
			// resized only when the dimensions differ from the last frame.
			int frameSize = width*height;
			if(mVideoWidth != width || mVideoHeight != height ){
				mGLFRenderer.setViewSize(width, height);
				mGLFRenderer.update(width, height);
				mVideoWidth = width;
				mVideoHeight = height;
			}
			PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
			frame.videoBuffer = videobuf;
			frame.width = width;
			frame.height = height;
			frame.h264Data = h264Data;
			mDisplayFrame = frame;
			mGLFRenderer.update(videobuf, frameSize);
		} else {
			// non-H.264 frames are decoded as still images, one at a time
			if(bDisplayFinished){
				bDisplayFinished = false;
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("len", len);
				msg.obj = videobuf;
				msg.setData(b);
				msg.what = 2;
				videoHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int cameraflip, int cameramode, int cameradefence) {
		// Other devices are ignored. Brightness and contrast go to the bars, and the flip value is
		// used directly as the message code.
		if (!this.did.equalsIgnoreCase(did)) {
			return;
		}
		Message msg = resolutionParamHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("brightness", brightness);
		b.putInt("contrast", contrast);
		msg.setData(b);
		msg.sendToTarget();
		flipParamHandler.sendEmptyMessage(cameraflip);
	}

	@Override
	public void setPPPPMsgNotifyData(String did, int type, int param) {
		// Forwards every notice. The bundle carries this fragment's own did, not the callback's
		// did argument.
		android.os.Message msg = cameraHandler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt("msg", param);
		bundle.putString("did",this.did);
		msg.what = type;
		msg.setData(bundle);
		msg.sendToTarget();
	}

	private boolean bDisplayFinished = true;
	// Case 2 decodes the bytes and, on success, falls through into default to set the background
	// and reopen the gate. A failed decode reopens the gate too, so the next frame is tried.
	private Handler videoHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			int videoDataLens = msg.getData().getInt("len");
			byte[] videodatas = (byte[]) msg.obj;
			switch(msg.what){
			case 2:
				bmp = BitmapFactory.decodeByteArray(videodatas, 0, videoDataLens);
				if (bmp == null) {
					Log.d("info", "bmp can't be decode...");
					bDisplayFinished = true;
					return;
				}
			default:
				Drawable drawable = new BitmapDrawable(bmp);
				csvv_surface.setBackgroundDrawable(drawable);
				bDisplayFinished = true;
				break;
			}
		};
	};
	
	private Handler cameraHandler = new Handler() {
		// Overrides dispatchMessage and runs the default dispatch first. Type 0 with param 2
		// restarts the live stream, and any exception is shown as a toast.
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 0:
				String dids = "";
				int msgParam = 0;
				Bundle bd = msg.getData();
				try {
					msgParam = bd.getInt("msg");
					dids = bd.getString("did");
					Log.d("uuuuu",""+msgParam);
					// dids was filled from this.did in setPPPPMsgNotifyData, so this check passes
					// whenever both are non-null.
					if(msgParam == 2 && dids!=null && did!=null){
						if(dids.equals(did))
							NativeCaller.StartPPPPLivestream(SVideoFragment.this.did, 10, Integer.parseInt(MultiStreamValue));
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "报错：" + e.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};
	
	private Handler vHandler = new Handler(){
	    public void handleMessage(android.os.Message msg) {
	    	super.handleMessage(msg);
	     switch (msg.what) {
	     // Hides the loading panel and posts presetHandler case 5 with the current format choice.
	     // Frames queued before the panel disappears can post it more than once.
	     case UPDATE_LOAD_STATUS:
	    	 csvv_loading_linear.setVisibility(View.GONE);
	    	 android.os.Message message = new android.os.Message();
	    	 Bundle bundle = new Bundle();
	    	 bundle.putBoolean("choiceCamera", choiceH264visi);
	    	 message.setData(bundle);
	    	 message.what = 5;
	    	 presetHandler.sendMessage(message);
	    	 break;
	     case SETTING_GLFRAME_BG:
	    	 csvv_surface.setBackgroundDrawable(null);
	    	 break;
	     }
	    }
	   }; 
	private Handler presetHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			// Preset ids are 1-based and cells 0-based: "3" becomes clickPos 2, and the grid
			// redraws that cell as bound.
			case 1:
				String preset = (String) msg.obj;
				int intsetid = Integer.valueOf(preset);
				clickPos = intsetid-1;
				if(watchPositionAdapter!=null){
					watchPositionAdapter.notifyDataSetChanged();
					}
				break;
			case 3:
				// Checks the time toggle only when osd is exactly 1.
				int osdMsg1 = msg.getData().getInt("osd");
				if(osdMsg1 == 1){
					csvv_time_tb.setChecked(true);
				}else{
					csvv_time_tb.setChecked(false);
				}
				break;
			case TIME_EDIT:
				// videoFormat 1 shows H.265 and its tip; any other value shows H.264.
				int videoFormat = msg.getData().getInt("videoFormat");
				if(videoFormat == 1){
					csvv_mode_video.setText("H.265");
					csvv_mode_video_text1.setText(R.string.h265_tip);
					LogTools.e("H.264", "SVideoFragment---presetHandler---H.265");
				}else{
					csvv_mode_video.setText(R.string.camera_type_h264);
					csvv_mode_video_text1.setText(R.string.h264_tip);
					LogTools.e("H.264", "SVideoFragment---presetHandler---H.264");
				}
				break;
			case 5:
				// Marks updateHD so later status callbacks post directly. The format switch and
				// its tip appear only when the choice is true.
				updateHD = true;

				boolean formatBack = msg.getData().getBoolean("choiceCamera");
				if(formatBack){
					csvv_mode_seting.setVisibility(View.VISIBLE);
					csvv_mode_video_text1.setVisibility(View.VISIBLE);
					LogTools.e("H.264", "SVideoFragment---presetHandler---VISIBLE");

				}
				else{
					csvv_mode_seting.setVisibility(View.GONE);
					csvv_mode_video_text1.setVisibility(View.GONE);
					LogTools.e("H.264", "SVideoFragment---presetHandler---GONE");
				}
				break;
			case 6:
				// Re-queries camera params and the current video format.
				NativeCaller.TransferMessage(did,"get_camera_params.cgi?loginuse=admin&loginpas="+pwd+
						"&user=admin&pwd="+pwd, 1);
				NativeCaller.TransferMessage(did,"trans_cmd_string.cgi?cmd=2105&command=1&loginuse=admin&loginpas="+pwd, 1);

			default:
				break;
			}
			
		}
	}; 
	
	// Returns the fourth dot-separated part of LocalSysver as an int, for example "a.b.c.7" gives
	// 7. A version with fewer than four parts throws.
	private int checkversion() {
		String[] temp = LocalSysver.split("\\.");
		String last = null;
		int sysverversion = 0;
		for (int i = 0; i < temp.length; i++) {
			LogTools.e("H.264", "SVideoFragment---checkversion---temp[i]=" + temp[i]);
			last = temp[3];
		}
		sysverversion = Integer.parseInt(last);
		LogTools.e("H.264", "SVideoFragment---checkversion---sysverversion=" + sysverversion);
		return sysverversion;
	}

	// True only when the second dot-separated part is 53 and the third is 210, as in "x.53.210.y".
	// Other numbers, fewer than three parts, non-numeric parts or a null version all reach the
	// catch and give false.
	private boolean getIsH264() {
		boolean isH264 = true;
		try {
			String[] temp = LocalSysver.split("\\.");
			String last = null;
			String isMultibit = null;
			int intMultibit = 0;
			int ish264 = 0;
			for (int i = 0; i < temp.length; i++) {
				LogTools.e("H.264", "SVideoFragment---getIsH264---temp[i]=" + temp[i]);
				last = temp[2];
				isMultibit = temp[1];
			}
			intMultibit = Integer.parseInt(isMultibit);
			ish264 = Integer.parseInt(last);
			LogTools.e("H.264", "SVideoFragment---getIsH264---intMultibit=" + intMultibit);
			LogTools.e("H.264", "SVideoFragment---getIsH264---ish264=" + ish264);
			if (intMultibit == 53 && ish264 == 210) {

				return isH264;
			} else {
				isH264 = false;
				return isH264;
			}
		} catch (Exception e) {
			isH264 = false;
			return isH264;
		}
	}

	// Looks in the prefs file "<did>_preset" under key "<did>_<position>", returning null when
	// nothing is stored.
	private String getPresetBitmap(int position){
    	String sp_name = did+"_preset";
		SharedPreferences sp = mContext.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        String path = sp.getString(did+"_"+position, null);
        return path;
    }
	
	class GetVersion implements Runnable {
		private String did;
		private String ip;
		private int port;
		private String pwd;

		public GetVersion(String m_did, String m_ip, int m_port, String m_pwd) {
			this.did = m_did;
			ip = m_ip;
			this.port = m_port;
			pwd = m_pwd;
		}

		@Override
		public void run() {
			// Does anything only while CardSonicActivity.isFinish is true. It issues an HTTP GET
			// for get_status.cgi with a 3 s connect timeout and logs sys_ver when present.
			if (CardSonicActivity.isFinish) {
				try {
					String urlPath = "http://" + ip + ":" + port
							+ "/get_status.cgi?user=admin&pwd=" + pwd;
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(3 * 1000);
					if (conn.getResponseCode() == 200) {
						Map<String, String> map = new HashMap<String, String>();
						String strResult = readData(conn.getInputStream(),
								"ascii");
						LogTools.e("SVideoFragment", "GetVersion---strResult=" + strResult);

						// Strips line breaks, "var ", spaces and quotes, then splits on ';'. For
						// example var a="1"; becomes a=1, stored as key a with value 1. A piece
						// without '=' makes substring throw, which lands in the catch and logs -2.
						String[] strs = strResult.replaceAll("[\n\r]", "")
								.replace("var ", "").replace(" ", "")
								.replace("\"", "").split(";");
						for (String string : strs) {
							LogTools.e("SVideoFragment", "GetVersion---string=" + string);
							map.put(string.substring(0,
									(string.lastIndexOf("="))).toString(),
									string.substring(string.lastIndexOf("=") + 1)
											.toString());
						}
						if(map.get("sys_ver")!=null){
							LogTools.e("SVideoFragment", "GetVersion---ver=" + map.get("sys_ver"));
						}

					} else {
						LogTools.e("SVideoFragment", "GetVersion---ver=-1");
					}
				} catch (Exception e) {
					LogTools.e("SVideoFragment", "GetVersion---ver=-2");
				}
			}
		}
	}
	
	private WatchPositionAdapter watchPositionAdapter;
	// Always five cells; position p (0-based) stands for preset id p+1 in the stored image key and
	// in set_sensor_preset.
	public class WatchPositionAdapter extends BaseAdapter{
		private Context mContext;
		
		public WatchPositionAdapter(Context context){
			this.mContext=context;
		}
		
		@Override
		public int getCount() {
			return 5;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			
			ViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.v_preset_item, parent, false);
				viewHolder.ic_cruise = convertView.findViewById(R.id.id_index_gallery_item_image);
				viewHolder.bg_cruise = convertView.findViewById(R.id.bg_cruise);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String path = getPresetBitmap(position+1);
			
			// With a stored path and an existing file, the cell shows the image with its marker,
			// drawn as bound when clickPos matches. A stored path whose file is gone shows the
			// default picture and leaves the marker as the recycled view had it.
			if(!TextUtils.isEmpty(path)){
				 if(new File(path).exists()) {
					Drawable able = Drawable.createFromPath(path);
					 if (able != null){
						 viewHolder.ic_cruise.setBackgroundDrawable(able);
						 viewHolder.bg_cruise.setVisibility(View.VISIBLE);
						 Log.d("kkkkk","clickPos:"+clickPos);
						 if(clickPos == position){
							 viewHolder.bg_cruise.setImageResource(R.drawable.bind_preset_new);
						 }else{
							 viewHolder.bg_cruise.setImageResource(R.drawable.no_bind_preset_new);
						 }
					 }
				 }else {
					 viewHolder.ic_cruise.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_videopic_cruise));
				 }
			}else{
				// With no stored path, the cell shows the default picture and the marker. A
				// matching clickPos draws it as bound once and resets clickPos to -1. Once
				// showFlag is set, the marker is hidden.
				viewHolder.ic_cruise.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_videopic_cruise));
				viewHolder.bg_cruise.setVisibility(View.VISIBLE);
					if(clickPos == position){
						viewHolder.bg_cruise.setImageResource(R.drawable.bind_preset_new);
						clickPos = -1;
					}
					if(showFlag){
						if(!queraPresetBitmap(position+1)){
							viewHolder.bg_cruise.setVisibility(View.GONE);
						}
					}
				}

			// Taps act only on cells with a stored path. Tapping the bound cell sends presetid=0
			// and clears clickPos. Otherwise any earlier binding is cleared first: with position 1
			// bound, tapping position 3 sends presetid=0 and then presetid=4, and sets clickPos to
			// 3.
			viewHolder.bg_cruise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(queraPresetBitmap(position+1)){
						showFlag = true;
						if(clickPos == position){
							clickPos = -1;
							NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=" + 255
									+ "&presetid=0" + "&loginuse=admin&loginpas=" + pwd, 1);
						}else{
							if(clickPos != -1){
								NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=" + 255
										+ "&presetid=0" + "&loginuse=admin&loginpas=" + pwd, 1);
							}
							clickPos = position;
							NativeCaller.TransferMessage(did, "set_sensor_preset.cgi?sensorid=" + 255
									+ "&presetid=" + (position + 1) + "&loginuse=admin&loginpas=" + pwd, 1);
						}
						WatchPositionAdapter.this.notifyDataSetChanged();
					}
					}
				});
			return convertView;
		}
		public class ViewHolder {
			private ImageView ic_cruise,bg_cruise;
		}
	}
	// Same lookup as onCreateView: key did in "system_firm", "0" when absent.
	private String getSystemVer(String did){
		SharedPreferences sp = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
		String ver = sp.getString(did, "0");
		return ver;
	}
}
