/*
 * Checks each saved camera's firmware against a server and lists the cameras whose version
 * differs, so they can be upgraded. Once BridgeService binds, a background thread clears the
 * upgrade table and asks every camera in LocalCameraData for its system data. Each reply reaches
 * CallBack_CameraStatusParams, which skips cameras already seen and passes the rest through
 * upgreadHandler to a five-thread pool running GetFirmwareData. A lookup that finds a different
 * version is posted to handler, which appends it to wareLists, stores it in the database and
 * rebuilds the list. If nothing arrives, handler's delayed message 5 shows a hint after two empty
 * checks.
 */
package vstc.TOSG.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.GlobalActivity;
import vstc.TOSG.adapter.SaftFirmwareAdapter;
import vstc.TOSG.bean.FrimwareUpgradeInfo;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.net.WebData;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.LogTools;

/**
 * 固件升级
 */
public class CFirmWareUpgradeActivity extends GlobalActivity implements View.OnClickListener 
{
	public static final boolean D = true;
	private static final String TAG = "CFirmWareUpgradeActivity";
	private RelativeLayout acfu_back_relative;	// 返回
	private RelativeLayout acfu_upgrade_relative;	// 底部升级全部布局
	private Button acfu_upgrade_btn;	// 一键升级
	private RelativeLayout acfu_show_relative;	//僵尸显示布局
	private TextView acfu_hint_tv;	// 提示文字
	private ProgressBar acfu_pb;	// 滚动条
	private ListView acfu_listview;	// 升级列表
	/**
	 * Changed only on the main thread, by handler case 2 and by the broadcast receiver; the
	 * adapter is built from this list.
	 */
	private ArrayList<FrimwareUpgradeInfo> wareLists = new ArrayList<FrimwareUpgradeInfo>();	 // 设备升级信息列表
	private SaftFirmwareAdapter wareUpgradeAdapter;	// 升级适配器
	private DatabaseUtil dbUtil = null;		// 数据库
	/**
	 * Dids already sent for a server lookup, so a camera that reports more than once is checked
	 * only once; set to null in onDestroy.
	 */
	private List<String> checkSameDid = new ArrayList<String>();	// 检验相同did
	/**
	 * Cleared by the first result, so that the first entry shows the list at once.
	 */
	private boolean isFristCamera = true;	// 是否是第一个摄像机标志
	private Context mContext;	// context
	private BridgeService bridgeService;
	/**
	 * Set by initData, then saved to preferences under the account name and into each stored row's
	 * checkid, which ties the rows to this check.
	 */
	private long nowTime;
	/**
	 * Holds the default locale's country code (for example "CN"), not its language, and is sent as
	 * the third HTTP parameter.
	 */
	private String language;
	private UpTopUpgradeReceiver upTopUpgradeReceiver;
	/**
	 * Allows up to five server lookups at once; further tasks wait in the queue.
	 */
	private ExecutorService upgradeFirmware = Executors.newFixedThreadPool(5);
	private String oemID;
	/**
	 * Set by the first empty check of message 5, so that the second empty check shows the hint.
	 */
	private boolean isNeedupdate = false;
	private boolean callbackFlag = false;
	/**
	 * Smaller side of the screen; a quarter of it is passed to the adapter.
	 */
	private int wh;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cfirmware_upgrade);
		BaseApplication.getInstance().addActivity(this);
		mContext = this;
		// The views must be found before handler can run, because every handler case uses them.
		initViews();
		initValues();
		initListener();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() 
	{
		acfu_back_relative = (RelativeLayout) findViewById(R.id.acfu_back_relative);
		acfu_upgrade_relative = (RelativeLayout) findViewById(R.id.acfu_upgrade_relative);
		acfu_upgrade_btn = (Button) findViewById(R.id.acfu_upgrade_btn);
		acfu_show_relative = (RelativeLayout)findViewById(R.id.acfu_show_relative);
		acfu_hint_tv = (TextView) findViewById(R.id.acfu_hint_tv);
		acfu_pb = (ProgressBar) findViewById(R.id.acfu_pb);
		acfu_listview = (ListView) findViewById(R.id.acfu_listview);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() 
	{
		
		acfu_back_relative.setOnClickListener(this);
		acfu_upgrade_btn.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 * @param accountname
	 */
	public void initData(String accountname) 
	{
		Calendar calendar = Calendar.getInstance();	// 获得系统时间的毫秒数
		nowTime = calendar.getTimeInMillis();
		LogTools.LogWe("超过7天检测");
		// 将当前时间存到SharedPreferences中
		MySharedPreferenceUtil.putLong(mContext, accountname, nowTime);
		//清空数据库之前的数据
		dbUtil.open();
		// Clears the table first, so it holds only the rows saved by this check.
		dbUtil.delUpgrade();
		LogTools.LogWe("清空升级数据库数据");
		dbUtil.close();
		// 遍历camerail摄像机
		for (int i = 0; i < LocalCameraData.listItems.size(); i++) 
		{
			String strdid = (String) LocalCameraData.listItems.get(i).get("cameraid");	// 得到did
			// 获取摄像机版本、类型等
			if(bridgeService!=null)
			{
				// Replies arrive later through CallBack_CameraStatusParams; if the service is not
				// bound, no cameras are queried.
				bridgeService.getCameraSystemData(this, strdid, 13);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	/**
	 * 摄像机回调
	 * @param did
	 * @param sysver
	 * @param devname
	 * @param devid
	 * @param appver
	 * @param oemid
	 * @param alarmstatus
	 * @param sdcardstatus
	 * @param sdcardtotalsize
	 * @param sdcardremainsize
	 */
	public void CallBack_CameraStatusParams(String did, String sysver,
			String devname, String devid, String appver, String oemid,
			int alarmstatus, int sdcardstatus, int sdcardtotalsize,
			int sdcardremainsize) 
	{
		
		// Each camera reply ends up here; at most one lookup is queued per did while the activity
		// lives.
		LogTools.d(TAG, "固件升级-did:" + did + ",sysver：" + sysver + ",appver："
				+ appver + ",oemid：" + oemid);
		callbackFlag = true;
		oemID = oemid;
		// A null or empty OEM id becomes "OEM"; the field keeps the value from the latest reply.
		if(oemID==null || oemID.equals(""))
		{
			oemID = "OEM";
		}
		// 检查同一摄像机之采取一次即可
		for (int i = 0; i < checkSameDid.size(); i++) 
		{
			if (checkSameDid.get(i).equals(did)) 
			{
				// A did that was already seen returns here, before anything is posted.
				return;
			}
		}
		// 使用Handler
		Bundle bundle = new Bundle();
		bundle.putString("sysver", sysver);
		bundle.putString("did", did);
		// The did is recorded before the message is posted, so any later reply for it is dropped
		// at the loop above.
		checkSameDid.add(did);
		Message msg = upgreadHandler.obtainMessage();
		msg.what = 1;
		msg.obj = bundle;
		msg.sendToTarget();		
	}
	/**
	 * Fetches the server's firmware info for one camera and posts an upgrade entry when the server
	 * version differs from the local one.
	 */
	class GetFirmwareData implements Runnable 
	{
		private String did;
		private String cameraName;
		private String cameraUser;
		private String cameraPwd;
		private String download_server;
		private String filePath_sys;
		private String LocalSysver;
		private String serverVer;
		FrimwareUpgradeInfo frmware;
		
		public GetFirmwareData(String LocalSysver, String did) 
		{
			this.LocalSysver = LocalSysver;
			this.did = did;
			
			// If no camera matches, the name, user and password stay null; if several match, the
			// last one is used.
			for (int i = 0; i < LocalCameraData.listItems.size(); i++) 
			{
				// 找到所需的摄像机名称，用户名，密码
				if (LocalCameraData.listItems.get(i).get("cameraid").equals(did)) 
				{
					cameraName = (String) LocalCameraData.listItems.get(i).get("camera_name");
					cameraUser = (String) LocalCameraData.listItems.get(i).get("camera_user");
					cameraPwd = (String) LocalCameraData.listItems.get(i).get("camera_pwd");
				}
			}
		}
		@Override
		public void run() 
		{
			String[] params = {"firmware",LocalSysver,language};
			
			// 从服务器获取到升级信息
			String result = WebData.sendHttpMessge("firmware", params);
			// A null or empty response is dropped without any message.
			if (result != null && !result.equals("")) 
			{
				try 
				{
					JSONObject obj = new JSONObject(result);	// 所有数据放在JSONObject中
					String ssver = obj.optString("name");	// 如1.4.5
					String filepath = obj.optString("download_file");	// 升级文件路径
					String downloadServer = obj.optString("download_server");	// 服务器地址
					LogTools.d(TAG, "要升级的版本：" + ssver + ",filepath:"
							+ filepath + ",downloadServer:" + downloadServer);
					// optString returns "" for a missing key, so a response without any of the
					// three fields is ignored.
					if(ssver.trim().length()!=0&&filepath.trim().length()!=0&&downloadServer.trim().length()!=0)	// 服务器返回数据有效性检查
					{
						download_server = downloadServer;
						filePath_sys = filepath;
						// 只保留不同版本
						if (!LocalSysver.equals(ssver)) // 只取不同版本
						{
							LogTools.LogWe("did:" + did + "需要升级更新");
							if(download_server.length()!=0
									&& filePath_sys.length()!=0)
							{
								frmware = new FrimwareUpgradeInfo();
								frmware.setDid(did);
								frmware.setDownServer(download_server);
								frmware.setFilePath(filePath_sys);	
								frmware.setLocalVer(LocalSysver);
								frmware.setServerVer(ssver);
								frmware.setName(cameraName);
								frmware.setStatu(1);
								frmware.setUser(cameraUser);
								frmware.setPwd(cameraPwd);
								// Posting to handler moves the list and database work from the
								// pool thread to the main thread.
								Message msg = handler.obtainMessage();
								msg.what = 2;
								msg.obj = frmware;
								msg.sendToTarget();
							}
						}
						Log.i("info", "serverVer:" + serverVer + ",serverPath:"
								+ download_server + ",downfilepath:"+ filePath_sys + "");
					}
					
				} 
				catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
			
	}
	
	/**
	 * Created during construction on the main thread, so its messages run on the main looper.
	 */
	Handler handler = new Handler() 
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what)
			{
			case 1:
				// At least one entry exists, so the pending empty-list check is cancelled.
				handler.removeMessages(5);
				acfu_pb.setVisibility(View.GONE);
				acfu_listview.setVisibility(View.VISIBLE);
				acfu_upgrade_relative.setVisibility(View.VISIBLE);
				acfu_show_relative.setVisibility(View.GONE);
				int width = getWindowManager().getDefaultDisplay().getWidth();
				int height = getWindowManager().getDefaultDisplay().getHeight();
				wh = width > height ? height : width;
				int num = wareLists.size();
				MySharedPreferenceUtil.putInt(CFirmWareUpgradeActivity.this, "upgrade_count", num);
				//显示升级列表
				wareUpgradeAdapter = new SaftFirmwareAdapter(CFirmWareUpgradeActivity.this, wareLists, CFirmWareUpgradeActivity.this,wh/4);
				acfu_listview.setAdapter(wareUpgradeAdapter);
				wareUpgradeAdapter.notifyDataSetChanged();
				break;
			case 2:
				FrimwareUpgradeInfo frmware = (FrimwareUpgradeInfo) msg.obj;
				wareLists.add(frmware);
				LogTools.LogWe("插入一条数据到升级列表:" + frmware.getDid());
				if (isFristCamera) 
				{
					isFristCamera = false;
					handler.sendEmptyMessage(1);	// 更新界面
				}
				LogTools.LogWe("f:" + frmware.toString());
				// The database is opened and closed for each insert; each row carries checkid
				// nowTime.
				dbUtil.open();
				// 载体
				ContentValues values = new ContentValues();
				values.put("checkid", nowTime);
				values.put("did", frmware.getDid());
				values.put("localver", frmware.getLocalVer());
				values.put("serverver", frmware.getServerVer());
				values.put("downserver", frmware.getDownServer());
				values.put("filePath", frmware.getFilePath());
				values.put("name", frmware.getName());
				values.put("user", frmware.getUser());
				values.put("pwd", frmware.getPwd());
				dbUtil.insertNeedUpgrade(values);
				LogTools.LogWe("did:" + frmware.getDid() + "插入数据");
				dbUtil.close();
				// Every new entry refreshes the list and the stored count.
				sendEmptyMessage(1);
				break;
			case 5:
				// Timeline: the service connects at 0 s and this check runs at 5 s; if the list is
				// empty it runs again at 8 s, then shows the hint and stores a count of 0.
				if(wareLists.size()==0)
				{
					if(!isNeedupdate)
					{
						handler.sendEmptyMessageDelayed(5, 3000);
						isNeedupdate = true;
					}
					else
					{
						acfu_pb.setVisibility(View.GONE);
						acfu_hint_tv.setVisibility(View.VISIBLE);
						acfu_hint_tv.setText(getString(R.string.upgrade_hint));
						MySharedPreferenceUtil.putInt(CFirmWareUpgradeActivity.this, "upgrade_count", 0);
					}
				}
				break;
			}
		}
	};
	/**
	 * Passes a camera reply on to the thread pool; the bundle carries the version from the reply
	 * and the did.
	 */
	private Handler upgreadHandler = new Handler()
	{
		@SuppressWarnings("static-access")
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				Bundle bundle = (Bundle) msg.obj;
				String LocalSysver = bundle.getString("sysver");
				String did = bundle.getString("did");
				upgradeFirmware.execute(new GetFirmwareData(LocalSysver, did));
				break;
			}
		}
	};

	/**
	 * Runs initData off the main thread with the stored account name, which is null if none was
	 * saved.
	 */
	class initView implements Runnable
	{
		@Override
		public void run() 
		{
			initData(MySharedPreferenceUtil.getString(mContext,"accountname",null));	// 检测是否需要更新
		}
	}

	/**
	 * Handles the "com.uptopupgrade" broadcast by replacing the contents of wareLists in place
	 * with the "firmware" list from the intent; the list object stays the same.
	 */
	class UpTopUpgradeReceiver extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			wareLists.clear();	// 先清空
			ArrayList<FrimwareUpgradeInfo> myFri = intent.getParcelableArrayListExtra("firmware");
			if(myFri.size()>0)
			{
				wareLists.addAll(myFri);
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.acfu_back_relative: // 返回
			finish();
			break;
		case R.id.acfu_upgrade_btn:
			// The adapter exists only after handler case 1 has run, so before any result is shown
			// the button does nothing.
			if(wareUpgradeAdapter!=null)
			{
				wareUpgradeAdapter.oneKeyUpgrade();
				// The bottom bar is hidden after a one-key upgrade, so it cannot be started again.
				acfu_upgrade_relative.setVisibility(View.GONE);
				wareUpgradeAdapter.notifyDataSetChanged();
			}
			
			break;

		}
	}
	private ServiceConnection conn = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
			// Only a non-null service starts the check and the 5-second empty-list timeout.
			bridgeService = myBinder.getBridgeService();
			if(bridgeService!=null)
			{
				initView in = new initView();	// 检测是否需要更新
				new Thread(in).start();
				handler.sendEmptyMessageDelayed(5, 5*1000);
			}
		}
	};
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		checkSameDid = null;
		// Undoes the registerReceiver call made in initValues.
		unregisterReceiver(upTopUpgradeReceiver);
		// 服务可能尚未连接
		if (bridgeService != null)
		{
			// Called only if the connection was made.
			bridgeService.unbindSetNull("CFirmWareUpgradeActivity");
		}
		unbindService(conn);
	}

	/**
	 * 初始化数据库、屏幕尺寸、广播接收器并绑定服务
	 */
	private void initValues() 
	{
		// The database helper must exist before the service connects, because initData uses it.
		dbUtil = new DatabaseUtil(this);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		wh = width > height ? height : width;
		// Read once here; every later lookup sends this value.
		language = Locale.getDefault().getCountry();
		IntentFilter intentFilter = new IntentFilter();
		upTopUpgradeReceiver = new UpTopUpgradeReceiver();
		intentFilter.addAction("com.uptopupgrade");
		registerReceiver(upTopUpgradeReceiver, intentFilter);
		Intent service = new Intent(this,BridgeService.class);
		// BIND_AUTO_CREATE starts the service if it is not running; the rest of the check begins
		// in conn.onServiceConnected.
		bindService(service, conn, Context.BIND_AUTO_CREATE);
	}
	
}
