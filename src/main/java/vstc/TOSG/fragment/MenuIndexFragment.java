/*
 * Drives the home screen's camera list and the smart-device grid under it. Cameras are read from
 * the local database into LocalCameraData, then the cloud device list adds any new cameras and
 * smart devices, and every change ends in refreshList, which builds a new LayoutControl over the
 * card container. Once BridgeService is bound, the fragment registers as its CameraMainDao and
 * receives P2P state changes and video frames. playUid, playPos and homeResumed are shared by
 * autoPlay, onPause, setPPPPMsgNotifyData and setVideoData, and setPPPPMsgNotifyData posts its
 * work to the main looper before touching them.
 */
package vstc.TOSG.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import elle.home.database.AllDevInfo;
import elle.home.database.OneDev;
import vstc.TOSG.activity.IFourPlayActivity;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.adapter.BigSmartAdapter;
import vstc.TOSG.adapter.SmallSmartAdapter;
import vstc.TOSG.bean.RebootBean;
import vstc.TOSG.bean.SmartZoneBean;
import vstc.TOSG.client.R;
import vstc.TOSG.controller.LayoutControl;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mk.cameraplay.CameraPlayActivity;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.SmartHomeUtils;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.DisplayStatusUtil;
import vstc.TOSG.widgets.BigCamearLayout;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;

/**
 * 首页：摄像机列表（大图/小图卡片），摄像机的添加、修改、删除；其下是智能单品列表
 */
public class MenuIndexFragment extends Fragment implements CameraMainDao, LayoutControl.OnOtherOpCallBack {
	/** 设置界面删除摄像机时的返回码 (SBasicSettingFragment) */
	private static final int RESULT_DELETE_CAMERA = 20;
	/** 设置界面返回：摄像机重启（重启、Wi-Fi、密码、固件升级） */
	private static final int RESULT_REBOOT_CAMERA = 1010;
	/**
	 * Handled exactly like RESULT_REBOOT_CAMERA in onActivityResult: both start the progress
	 * display.
	 */
	private static final int RESULT_UPGRADE_CAMERA = 1012;
	/** 重启进度每步的间隔，100 步 */
	private static final int REBOOT_STEP_MS = 600;
	/**
	 * Last P2P state per camera id, written on every type-0 notification and removed when a camera
	 * is deleted; being static, it outlives this fragment instance.
	 */
	public static Map<String, Integer> statusMap = new HashMap<String, Integer>();

	private LinearLayout fmi_camera_linear;
	private View fmi_empty_tv;
	private GridView fmi_smart_grid;
	private BigSmartAdapter smartAdapter;
	private DatabaseUtil dbUtil;
	/**
	 * The control built by the latest refreshList; showReboot and setVideoData find cards through
	 * it, and it is null until the first refresh.
	 */
	private LayoutControl layoutControl;
	private BridgeService bridgeService;
	/**
	 * Camera whose settings screen was opened last; onActivityResult deletes or reboots this id,
	 * whatever the result's request code.
	 */
	private String settingUid;
	/** The camera whose big card plays its live video (auto-play), and that card's position; null and -1 when none. */
	private String playUid;
	private int playPos = -1;
	/** True between onResume and onPause: only then may a card play. */
	private boolean homeResumed;
	/**
	 * Reboot steps and P2P notifications run through this handler, so all list and card updates
	 * happen on the main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<SmartZoneBean> zoneList = new ArrayList<SmartZoneBean>();

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be a BridgeService.ControllerBinder. Registering as CameraMainDao
			// routes status and video callbacks here, and connectAll then opens P2P sessions for
			// every camera already in LocalCameraData.
			bridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
			bridgeService.setCameraMainDao(MenuIndexFragment.this);
			connectAll();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/** 摄像机添加、修改、登录后刷新的广播 (camera_option) */
	private BroadcastReceiver cameraInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The 0xffff default matches no case, so a broadcast without camera_option is ignored.
			int option = intent.getIntExtra("camera_option", 0xffff);
			String did = intent.getStringExtra("cameraid");
			String name = intent.getStringExtra("camera_name");
			String user = intent.getStringExtra("camera_user");
			String pwd = intent.getStringExtra("camera_pwd");
			switch (option) {
			// Both values add; addCamera drops ids that are null or already known.
			case -1:
			case 1:
				addCamera(name, did, user, pwd);
				break;
			case 2:
			case 5:
				// camera_old_id, when sent, is the id the camera is stored under; otherwise the
				// sent id is used. Option 5 marks a password change.
				String oldId = intent.getStringExtra("camera_old_id");
				editCamera(oldId == null ? did : oldId, name, user, pwd, option == 5);
				break;
			// loadFromCloud answers asynchronously, so connectAll reconnects only the current
			// local list; cameras the cloud adds later connect inside saveCamera.
			case 10:
				loadFromCloud();
				connectAll();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu_index, container, false);
		fmi_camera_linear = (LinearLayout) view.findViewById(R.id.fmi_camera_linear);
		fmi_empty_tv = view.findViewById(R.id.fmi_empty_tv);
		fmi_smart_grid = (GridView) view.findViewById(R.id.fmi_smart_grid);
		view.findViewById(R.id.fmi_add_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ScanAddInstructionActivity.class));
			}
		});
		view.findViewById(R.id.fmi_four_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), IFourPlayActivity.class));
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();
		dbUtil = new DatabaseUtil(activity);
		// Must run before loadFromCloud: cloud cameras are saved only when
		// LocalCameraData.CheckCameraInfo accepts their id, which needs the local list in place.
		loadFromDb();
		// Registered here and unregistered in onDestroy; the two must stay paired.
		activity.registerReceiver(cameraInfoReceiver, new IntentFilter("object.ipcam.client.camerainforeceiver"));
		activity.bindService(new Intent(activity, BridgeService.class), connection, Context.BIND_AUTO_CREATE);
		loadFromCloud();
		SmartHomeUtils.getInstance().reInit(activity);
		smartAdapter = new BigSmartAdapter(activity);
		fmi_smart_grid.setAdapter(smartAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		homeResumed = true;
		// homeResumed is set first so that autoPlay, inside refreshList, may choose a card to
		// play.
		refreshList();
		refreshSmartList();
	}

	private void refreshSmartList() {
		List<OneDev> devs = new AllDevInfo(getActivity()).devs;
		// the small cards when the saved list type is small, as the cameras' cards
		if ("small".equals(getActivity().getSharedPreferences("listtype", Context.MODE_PRIVATE).getString("type", "big"))) {
			SmallSmartAdapter small = new SmallSmartAdapter(getActivity());
			small.setData(smartItems(devs), devs);
			// Small cards use one column, big cards two, matching the camera list type.
			fmi_smart_grid.setNumColumns(1);
			fmi_smart_grid.setAdapter(small);
			return;
		}
		fmi_smart_grid.setNumColumns(2);
		// The big adapter is put back because an earlier small-list refresh may have replaced it.
		fmi_smart_grid.setAdapter(smartAdapter);
		smartAdapter.setData(smartItems(devs), devs);
	}

	/** 云端的智能单品（uid 为 mac#type#ver）加入本地数据库，记下分享者 */
	private void saveSmartDevice(String name, String uid, String from) {
		OneDev dev = new OneDev();
		// A MAC string shorter than 32 characters is stored as a number, a longer one as mac32. A
		// short non-numeric value throws NumberFormatException, which ends loadFromCloud's pass
		// over the list.
		String mac = StringUtils.convertUidMacString(uid);
		if (mac.length() < 32) {
			dev.mac = Long.parseLong(mac);
		} else {
			dev.ismac32 = true;
			dev.mac32 = mac;
		}
		dev.type = (byte) StringUtils.convertUidType(uid);
		dev.ver = (byte) StringUtils.convertUidVer(uid);
		dev.devname = name;
		dev.addToDatabase(getActivity());
		// The sharer is stored under the device's full uid as its key.
		MySharedPreferenceUtil.putString(getActivity(), uid, from);
	}

	/** 智能单品列表的数据：数据库里的每个设备一项 */
	private static ArrayList<HashMap<String, Object>> smartItems(List<OneDev> devs) {
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (OneDev dev : devs) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("devname", dev.devname);
			map.put("type", dev.type);
			map.put("mac", dev.mac);
			map.put("mac32", dev.mac32);
			map.put("remoteip", dev.remoteip);
			map.put("remoteport", dev.remoteport);
			// Each device becomes one map in database order; the adapters read these keys.
			map.put("isRemote", dev.getDevRemote());
			items.add(map);
		}
		return items;
	}

	/** The screens opened from here play their own video: the card stops until Home is back. */
	@Override
	public void onPause() {
		super.onPause();
		homeResumed = false;
		// The stream stops here; onResume's refreshList may start it again.
		if (playUid != null) {
			NativeCaller.StopPPPPLivestream(playUid);
			playUid = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is removed and the service told to drop this fragment before unbinding, so
		// no callback reaches a destroyed fragment.
		getActivity().unregisterReceiver(cameraInfoReceiver);
		if (bridgeService != null) {
			bridgeService.setCameraMainDao(null);
		}
		getActivity().unbindService(connection);
		SmartHomeUtils.getInstance().destroy();
	}

	private void loadFromDb() {
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllCameras();
		while (cursor.moveToNext()) {
			// Columns 1 to 5 feed AddCamera in this order; column 0 is not read.
			LocalCameraData.AddCamera(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), "");
		}
		cursor.close();
		dbUtil.close();
	}

	/** 云端设备列表：本地没有的摄像机和智能单品加入本地 */
	private void loadFromCloud() {
		String userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
		OkHttpHelper.getInstance().post(HttpConstants.RQ_SHOW_DEVICE_URL,
				ParamsForm.getDeviceListsParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid), new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
			}

			@Override
			public void onResponse(int code, String json) {
				// Non-200 answers, and answers arriving after the fragment has left its activity,
				// are dropped.
				if (code != 200 || getActivity() == null) {
					return;
				}
				try {
					JSONArray list = new JSONArray(json);
					for (int i = 0; i < list.length(); i++) {
						JSONObject device = list.getJSONObject(i);
						String did = device.getString("uid");
						// A missing type counts as "0", a camera, saved with user "admin".
						// Otherwise an id with exactly three '#' parts, such as "a#b#c", becomes a
						// smart device if no stored device has the same MAC.
						if ("0".equals(device.optString("type", "0")) && LocalCameraData.CheckCameraInfo(did)) {
							saveCamera(device.getString("nickname"), did, "admin", device.getString("password"));
						} else if (did.split("#").length == 3
								&& !OneDev.checkSameDevice(getActivity(), StringUtils.convertUidMacString(did))) {
							saveSmartDevice(device.getString("nickname"), did, device.optString("from"));
						}
					}
					refreshSmartList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Writes the database row, then the in-memory entry with status "0". It connects only while
	 * the service is bound; otherwise connectAll on binding does it.
	 */
	private void saveCamera(String name, String did, String user, String pwd) {
		dbUtil.open();
		dbUtil.addCamera(name, did, user, pwd);
		dbUtil.close();
		LocalCameraData.AddCamera(name, did, user, pwd, "0", "");
		if (bridgeService != null) {
			DisplayStatusUtil.connectByService(did, pwd, getActivity());
		}
		refreshList();
	}

	private void addCamera(String name, String did, String user, String pwd) {
		// Null and already-known ids are ignored, so a repeated broadcast does not add a
		// duplicate.
		if (did == null || !LocalCameraData.CheckCameraInfo(did)) {
			return;
		}
		saveCamera(name, did, user, pwd);
		String userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
		// The cloud reply is ignored; the local record stands whatever the server answers.
		OkHttpHelper.getInstance().post(HttpConstants.RQ_ADD_DEVICE_URL, ParamsForm.getAddDeviceParams(
				LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name, did, pwd, "0", ""), new IgnoreCallback());
	}

	private void editCamera(String oldId, String name, String user, String pwd, boolean pwdChanged) {
		int status = LocalCameraData.getCameraStatus(oldId);
		// Read before updateCameraInfo overwrites the stored password. Example: status 2 with the
		// same password gives connecting true, so no reconnect happens.
		boolean connecting = pwd.equals(LocalCameraData.getCameraPwd(oldId)) && (status == 0 || status == 2);
		dbUtil.open();
		dbUtil.updateCamera(oldId, name, user, pwd);
		dbUtil.close();
		LocalCameraData.updateCameraInfo(oldId, name, pwd);
		if (pwdChanged) {
			String userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
			OkHttpHelper.getInstance().post(HttpConstants.RQ_EDIT_DEVICE_URL, ParamsForm.getModifyDeviceParams(
					LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", oldId, "password", pwd), new IgnoreCallback());
			if (!connecting) {
				// The old session stops before a new one opens with the new password.
				NativeCaller.StopPPPP(oldId);
				DisplayStatusUtil.connectByService(oldId, pwd, getActivity());
			}
		}
		refreshList();
	}

	private void deleteCamera(String did) {
		// The P2P session stops before the camera leaves the database and LocalCameraData.
		NativeCaller.StopPPPP(did);
		dbUtil.open();
		dbUtil.deleteCamera(did);
		dbUtil.close();
		LocalCameraData.delCamera(did);
		statusMap.remove(did);
		String userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
		OkHttpHelper.getInstance().post(HttpConstants.RQ_DELETE_DEVICE_URL, ParamsForm.getdeleteDeviceParams(
				LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, "0", did), new IgnoreCallback());
		refreshList();
	}

	private void connectAll() {
		// Iterates over a copy, so list changes made during the connects do not disturb the loop.
		for (Map<String, Object> item : new ArrayList<Map<String, Object>>(LocalCameraData.listItems)) {
			DisplayStatusUtil.connectByService((String) item.get("cameraid"), (String) item.get("camera_pwd"), getActivity());
		}
	}

	private void refreshList() {
		// Before onCreateView or after detaching there is nothing to draw into.
		if (fmi_camera_linear == null || getActivity() == null) {
			return;
		}
		int count = LocalCameraData.listItems.size();
		fmi_empty_tv.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
		LayoutControl control = new LayoutControl(getActivity(), fmi_camera_linear, count);
		control.setOtherOpCallBack(this);
		// Must run before setListSmartBeans so that playUid and playPos describe the card the new
		// control will mark as playing.
		autoPlay();
		control.setListSmartBeans(playUid, this, LocalCameraData.listItems, playPos, zoneList);
		layoutControl = control;
	}

	/**
	 * Auto-play (setting "autoplay": 0 on Wi-Fi only, 1 always, 2 never): the big card of the first online camera plays
	 * its live video; the stream of a card that no longer plays stops. A new P2P state of the playing camera starts its
	 * stream again (a new session has none).
	 */
	private void autoPlay() {
		// The default 2 means never. Example: with 0 and no Wi-Fi, no card plays and any running
		// stream stops.
		int auto = MySharedPreferenceUtil.getInt(getActivity(), "autoplay", 2);
		boolean big = "big".equals(getActivity().getSharedPreferences("listtype", 0).getString("type", "big"));
		String uid = null;
		playPos = -1;
		if (homeResumed && big && (auto == 1 || auto == 0 && WifiUtils.isWifiConnected(getActivity()))) {
			// Takes the first camera in list order whose status is 2 and stops searching at that
			// point.
			for (int i = 0; i < LocalCameraData.listItems.size() && uid == null; i++) {
				String did = (String) LocalCameraData.listItems.get(i).get("cameraid");
				if (LocalCameraData.getCameraStatus(did) == 2) {
					uid = did;
					playPos = i;
				}
			}
		}
		// The stream stops and starts only when the chosen camera changes, so a repeated refresh
		// does not restart a running stream.
		if (playUid != null && !playUid.equals(uid)) {
			NativeCaller.StopPPPPLivestream(playUid);
		}
		if (uid != null && !uid.equals(playUid)) {
			NativeCaller.StartPPPPLivestream(uid, 10, 5);
		}
		playUid = uid;
	}

	/** 点击摄像机画面：在线时进入实时视频，否则重新连接 */
	public void goPlayActivity(int pos, int streamType, boolean orientation) {
		// pos indexes LocalCameraData.listItems and must be within its size.
		Map<String, Object> item = LocalCameraData.listItems.get(pos);
		String did = (String) item.get("cameraid");
		String pwd = (String) item.get("camera_pwd");
		// A camera that is not online gets a fresh connection and no play screen.
		if (LocalCameraData.getCameraStatus(did) != 2) {
			NativeCaller.StopPPPP(did);
			DisplayStatusUtil.connectByService(did, pwd, getActivity());
			return;
		}
		Intent in = new Intent(getActivity(), CameraPlayActivity.class);
		in.putExtra("camera_type", 2);
		in.putExtra("stream_type", streamType);
		in.putExtra("pppp_status", 2);
		in.putExtra("camera_user", "admin");
		in.putExtra("camera_name", (String) item.get("camera_name"));
		in.putExtra("cameraid", did);
		in.putExtra("camera_pwd", pwd);
		in.putExtra("orientation", orientation);
		startActivity(in);
	}

	@Override
	public void onClickSetting(int pos, String uid, Intent cIntent) {
		// The card position doubles as the request code and comes back as the key into
		// LayoutControl.mapTimers.
		settingUid = uid;
		startActivityForResult(cIntent, pos);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored when no settings screen was opened from here.
		if (resultCode == RESULT_DELETE_CAMERA && settingUid != null) {
			deleteCamera(settingUid);
		} else if ((resultCode == RESULT_REBOOT_CAMERA || resultCode == RESULT_UPGRADE_CAMERA) && settingUid != null) {
			// A new bean replaces any running one at this position.
			LayoutControl.mapTimers.put(requestCode, new RebootBean());
			showReboot(requestCode, settingUid);
		}
	}

	/** 卡片上的重启进度：每步加一，摄像机重新上线或到 100 时结束 */
	private void showReboot(final int pos, final String did) {
		// The step chain ends when the bean has been removed or the fragment has left its
		// activity.
		RebootBean bean = LayoutControl.mapTimers.get(pos);
		if (bean == null || getActivity() == null) {
			return;
		}
		// The online check applies only from the second step, so a camera still reported online at
		// the start does not end the display at once.
		if (bean.count >= 99 || (bean.count > 0 && LocalCameraData.getCameraStatus(did) == 2)) {
			LayoutControl.mapTimers.remove(pos);
			refreshList();
			return;
		}
		bean.count++;
		// The list is redrawn once, at the first step.
		if (bean.count == 1) {
			refreshList();
		}
		// The position may hold a big or a small card; each kind has its own progress views.
		if (layoutControl.getCameraLayout(pos) != null) {
			layoutControl.getCameraLayout(pos).getImibProgressbar().setProgress(bean.count);
			layoutControl.getCameraLayout(pos).getImibProgressTv().setText(bean.count + "%");
		} else if (layoutControl.getSCameraLayout(pos) != null) {
			layoutControl.getSCameraLayout(pos).getImisProgressbar().setProgress(bean.count);
			layoutControl.getSCameraLayout(pos).getImisProgressTv().setText(bean.count + "%");
		}
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showReboot(pos, did);
			}
		}, REBOOT_STEP_MS);
	}

	@Override
	public void setPPPPMsgNotifyData(final String did, int type, final int param) {
		// Only type 0 is handled here.
		if (type != 0) {
			return;
		}
		if (param == 2) {
			NativeCaller.PPPPGetSystemParams(did, 13);
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// Clearing playUid without stopping the stream makes autoPlay treat the camera as
				// new, so refreshList sends StartPPPPLivestream again when it is still chosen.
				if (did.equals(playUid)) {
					playUid = null;
				}
				statusMap.put(did, param);
				if (param == 2) {
					// 摄像机上线：取它的状态（MAC 等），设置界面显示
					String pwd = LocalCameraData.getCameraPwd(did);
					// The status request logs in as admin with the stored password.
					NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
				}
				refreshList();
			}
		});
	}

	/** A live frame (h264Data 1: a decoded YUV picture) for the playing card's surface. */
	@Override
	public void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time,
			int originFrameLen, int milistamp) {
		// Copied once, since refreshList may replace layoutControl while the frame is drawn.
		LayoutControl control = layoutControl;
		// Only decoded frames of the playing camera reach its card, found through playPos.
		BigCamearLayout card = did.equals(playUid) && h264Data == 1 && control != null ? control.getCameraLayout(playPos) : null;
		if (card != null) {
			// The size is set first; the buffer then carries width*height pixels, e.g. 640*360 =
			// 230400.
			card.getGLFRenderer().update(width, height);
			card.getGLFRenderer().update(videobuf, width * height);
		}
	}

	@Override
	public void setCallBackTransCMDString(String contactId, String cmdType, String param1, String param2, String param3,
			String param4, String param5, String param6, String param7, String param8, String resetCmd) {
	}

	@Override
	public void CallBack_CameraStatusParams(String contactId, String version, String ip, String bindTime) {
	}

	/**
	 * Shared by the add, edit and delete posts; both the response and any failure are dropped.
	 */
	private static class IgnoreCallback extends BaseCallback {
		@Override
		public void onFailure(Request request, Exception e) {
		}

		@Override
		public void onResponse(int code, String json) {
		}
	}
}
