package vstc.TOSG.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.activity.CDeviceWeakPwdSettingActivity;
import vstc.TOSG.activity.CFirmWareUpgradeActivity;
import vstc.TOSG.activity.IFourPlayActivity;
import vstc.TOSG.activity.SWifiSettingActivity;
import vstc.TOSG.data.LANCamera;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.utils.LogUtils;
import vstc.TOSG.utils.LogOutUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.RingtonePlayUtil;
import vstc.TOSG.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;
import vstc2.nativecaller.dao.CameraSettingStatusDao;

/**
 * Hub of the camera library's callbacks: the library (vstc2.nativecaller.NativeCaller) calls the static
 * CallBack_* methods by name from its own threads; each is handed to the listeners registered here.
 */
public class BridgeService extends Service {
	private static final int MSG_PPPP_STATUS = 0;
	private static final int CGI_IEGET_STATUS = 0x6001;
	private static final int CGI_IEGET_CAM_PARAMS = 0x6003;
	private static final int CGI_IEGET_SENSOR_PRESET = 0x60B9;
	private static final int CGI_SET_UPDATE_PUSH_USER = 0x6106;
	private static final int CGI_TRANS_CMD_STRING = 0x6107;

	private static BridgeService service;

	public static RingtonePlayUtil ringTonePlayUtil;
	public static DB1NotifyInterface db1NotifyInterface;
	public static CameraPresetInterface presetInter;
	public static LowPwerInterface mLowPwerInterface;

	private static CameraPlayDao cameraPlayDao;
	private static CameraSettingDao cameraSettingDao;
	private static CameraSettingStatusDao cameraSettingStatusDao;
	private static CameraMainDao cameraMainDao;
	private static CDeviceWeakPwdSettingActivity userSettingActivity;
	private static CFirmWareUpgradeActivity firmwareActivity;
	private static SWifiSettingActivity wifiSettingActivity;
	private static IFourPlayActivity fourPlayActivity;
	private static DevicePlanInterface devicePlanInterface;
	private static IpcOpenInterface ipcOpenInterface;
	private static BabyCallInterface babyCallInterface;
	private static PlayBackTFInterface playBackTFInterface;
	private static SDCardInterface sdCardInterface;
	private static AudioRTMPCallback audioRTMPCallback;
	private static RTMPVideoCallback rtmpVideoCallback;
	private static CloudAudioInterface cloudAudioInterface;
	private static SearchResultface searchResultInterface;
	private static SetWifiInterface setWifiInterface;
	private static PwerInterface powerInterface;
	private static UpdatePushUser mUpdatePushUser;
	private static StopP2pLockAlarmInterface stopP2pLockAlarmInterface;

	public class ControllerBinder extends Binder {
		public BridgeService getBridgeService() {
			return BridgeService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
		ringTonePlayUtil = RingtonePlayUtil.getInstance(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ControllerBinder();
	}

	@Override
	public void onDestroy() {
		service = null;
		super.onDestroy();
	}

	/**
	 * Signs the user out: stops the P2P sessions of all cameras, forgets the camera list and the login
	 * (the account name is kept for the login form); with toLogin, closes the app's screens and opens the
	 * login screen (false when the caller is the login screen itself).
	 */
	public static void SignOut(Context context, boolean toLogin) {
		LocalCameraData.clearAllData();
		LocalCameraData.listItemsTemp.clear();
		MySharedPreferenceUtil.putString(context, "userid", null);
		LoginData.LOGIN_SUCESS_USERNAME = "-1";
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		if (toLogin) {
			LogOutUtils.getIns().logout(context);
		} else {
			LogOutUtils.getIns().clearLocationUserinfo(context);
			LoginData.saveLoginType("", context);
		}
	}

	/** Full-width characters to half-width ones, so TextViews break lines evenly. */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	public static void setIpcOpenInterface(IpcOpenInterface i) {
		ipcOpenInterface = i;
	}

	public static void setBabyCallInterface(BabyCallInterface i) {
		babyCallInterface = i;
	}

	public static void unBindBabyCallInterface(BabyCallInterface i) {
		if (babyCallInterface == i) {
			babyCallInterface = null;
		}
	}

	public static void setCameraPresetInterface(CameraPresetInterface i) {
		presetInter = i;
	}

	public static void setPlayBackTFInterface(PlayBackTFInterface i) {
		playBackTFInterface = i;
	}

	public static void setSDCardInterface(SDCardInterface i) {
		sdCardInterface = i;
	}

	public static void setAudioRTMPCallback(AudioRTMPCallback c) {
		audioRTMPCallback = c;
	}

	public static void setRtmpVideoCallback(RTMPVideoCallback c) {
		rtmpVideoCallback = c;
	}

	public static void setCloudAudioInterface(CloudAudioInterface i) {
		cloudAudioInterface = i;
	}

	public static void setsearchResultInterface(SearchResultface i) {
		searchResultInterface = i;
	}

	public static void setSetWifiInterface(SetWifiInterface i) {
		setWifiInterface = i;
	}

	public static void setPowerInterface(PwerInterface i) {
		powerInterface = i;
	}

	public static void setmUpdatePushUser(UpdatePushUser u) {
		mUpdatePushUser = u;
	}

	public static void setStopP2pLockAlarmInterface(StopP2pLockAlarmInterface i) {
		stopP2pLockAlarmInterface = i;
	}

	public static void setStopP2pLockAlarmInterfaceToNull() {
		stopP2pLockAlarmInterface = null;
	}

	/** The play screen in front; a play screen it replaces is told to give up its video. */
	public void setCameraPlayActivity(CameraPlayDao dao) {
		CameraPlayDao old = cameraPlayDao;
		cameraPlayDao = dao;
		if (old != null && old != dao) {
			old.closeOldCameraPlayDao();
		}
	}

	/** The four-camera screen: live frames and P2P states of all cameras go to it. */
	public void setPlayFourMyActivity(IFourPlayActivity activity) {
		fourPlayActivity = activity;
	}

	public void unBindCameraPlayActivity(CameraPlayDao dao) {
		if (cameraPlayDao == dao) {
			cameraPlayDao = null;
		}
	}

	public void unBindDB1NotifyInterface(DB1NotifyInterface i) {
		if (db1NotifyInterface == i) {
			db1NotifyInterface = null;
		}
	}

	public void setCameraSettingDao(CameraSettingDao dao) {
		cameraSettingDao = dao;
	}

	public void setCameraSettingStatusDao(CameraSettingStatusDao dao) {
		cameraSettingStatusDao = dao;
	}

	public void setCameraMainDao(CameraMainDao dao) {
		cameraMainDao = dao;
	}

	public void setDevicePlanInterface(DevicePlanInterface i) {
		devicePlanInterface = i;
	}

	/** Asks the camera for the Wi-Fi networks it sees. */
	public void getScanWifiParams(String did, int type) {
		NativeCaller.PPPPGetSystemParams(did, type);
	}

	/** The camera's current Wi-Fi (PPPPGetSystemParams type 4), answered by CallBack_WifiParams; scan results go to the same screen. */
	public void getWifiParams(SWifiSettingActivity activity, String did, int type) {
		wifiSettingActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, type);
	}

	public void startSaveLogcat() {
		LogUtils.getInstance(this).start();
	}

	public void stopSaveLogcat() {
		LogUtils.getInstance(this).stop();
	}

	/** The SD-card playback screen: the card's file list and the playback frames are handed to it. */
	public void getPlayBackVideo(PlayBackTFInterface activity) {
		playBackTFInterface = activity;
	}

	/** Drops the listeners the named screen registered. */
	public void unbindSetNull(String who) {
		if ("ITFPlayActivity".equals(who)) {
			playBackTFInterface = null;
		} else if ("CDeviceWeakPwdSettingActivity".equals(who)) {
			userSettingActivity = null;
		} else if ("CFirmWareUpgradeActivity".equals(who)) {
			firmwareActivity = null;
		} else if ("SWifiSettingActivity".equals(who)) {
			wifiSettingActivity = null;
		} else if ("IFourPlayActivity".equals(who)) {
			fourPlayActivity = null;
		}
	}

	/** The camera's versions (PPPPGetSystemParams type 13) for the firmware check, answered by CallBack_CameraStatusParams. */
	public void getCameraSystemData(CFirmWareUpgradeActivity activity, String did, int type) {
		firmwareActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, type);
	}

	/** The camera's user accounts (PPPPGetSystemParams type 4), answered by CallBack_UserParams. */
	public void getUserParams(CDeviceWeakPwdSettingActivity activity, String did, int type) {
		userSettingActivity = activity;
		NativeCaller.PPPPGetSystemParams(did, type);
	}

	public static void CallBack_UserParams(String did, String user1, String pwd1, String user2, String pwd2, String user3,
			String pwd3) {
		CDeviceWeakPwdSettingActivity user = userSettingActivity;
		if (user != null) {
			user.CallBack_UserParams(did, user1, pwd1, user2, pwd2, user3, pwd3);
		}
	}

	// ---- callbacks of the camera library ----

	public static void CallBack_WifiParams(String did, int enable, String ssid, int channel, int mode, int authtype,
			int encryp, int keyformat, int defkey, String key1, String key2, String key3, String key4, int key1_bits,
			int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
		SWifiSettingActivity wifi = wifiSettingActivity;
		if (wifi != null) {
			wifi.CallBack_WifiParams(did, enable, ssid, channel, mode, authtype, encryp, keyformat, defkey, key1, key2,
					key3, key4, key1_bits, key2_bits, key3_bits, key4_bits, wpa_psk);
		}
	}

	public static void CallBack_WifiScanResult(String did, String ssid, String mac, int security, int db0, int db1,
			int mode, int channel, int bEnd) {
		SWifiSettingActivity wifi = wifiSettingActivity;
		if (wifi != null) {
			wifi.CallBack_WifiScanResult(did, ssid, mac, security, db0, db1, mode, channel, bEnd);
		}
	}

	public static void CallBack_PPPPMsgNotifyData(String did, int type, int param) {
		if (type == MSG_PPPP_STATUS) {
			LocalCameraData.upDateCameraStatus(did, param);
		}
		CameraPlayDao play = cameraPlayDao;
		if (play != null) {
			play.setPPPPMsgNotifyData(did, type, param);
		}
		CameraSettingDao setting = cameraSettingDao;
		if (setting != null) {
			setting.setPPPPMsgNotifyData(did, type, param);
		}
		CameraSettingStatusDao status = cameraSettingStatusDao;
		if (status != null) {
			status.setPPPPMsgNotifyData(did, type, param);
		}
		CameraMainDao main = cameraMainDao;
		if (main != null) {
			main.setPPPPMsgNotifyData(did, type, param);
		}
		CDeviceWeakPwdSettingActivity user = userSettingActivity;
		if (user != null) {
			user.setPPPPMsgNotifyData(did, type, param);
		}
		IFourPlayActivity four = fourPlayActivity;
		if (four != null) {
			four.setPPPPMsgNotifyData(did, type, param);
		}
	}

	public static void CallBack_VideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height,
			int time, int originFrameLen, int milistamp) {
		CameraPlayDao play = cameraPlayDao;
		if (play != null) {
			play.setVideoData(did, videobuf, h264Data, len, width, height, time, originFrameLen, milistamp);
		}
		CameraSettingDao setting = cameraSettingDao;
		if (setting != null) {
			setting.setVideoData(did, videobuf, h264Data, len, width, height, time, originFrameLen, milistamp);
		}
		CameraMainDao main = cameraMainDao;
		if (main != null) {
			main.setVideoData(did, videobuf, h264Data, len, width, height, time, originFrameLen, milistamp);
		}
		IFourPlayActivity four = fourPlayActivity;
		if (four != null) {
			four.setVideoData(did, videobuf, h264Data, len, width, height, time);
		}
	}

	public static void CallBack_AudioData(String did, byte[] pcm, int len) {
		CameraPlayDao play = cameraPlayDao;
		if (play != null) {
			play.setAudioData(pcm, len);
		}
	}

	/** Answer of a CGI request (NativeCaller.TransferMessage): "var key=value;" lines, cmd its message type. */
	public static void CallBack_TransferMessage(String did, String result, int cmd) {
		switch (cmd) {
		case CGI_IEGET_STATUS:
			PwerInterface power = powerInterface;
			String battery = MyStringUtils.spitValue(result, "batteryRate=");
			if (power != null && !"-1".equals(battery)) {
				power.PwerCallBack(did, "batteryRate", battery, MyStringUtils.spitValue(result, "batteryType="));
			}
			CallBack_CameraStatusParams(did, cgiValue(result, "sys_ver="), cgiValue(result, "alias="),
					cgiValue(result, "deviceid="), cgiValue(result, "app_version="), cgiValue(result, "oem_id="),
					cgiNumber(result, "alarm_status="), cgiNumber(result, "sdstatus="), cgiNumber(result, "sdtotal="),
					cgiNumber(result, "sdfree="));
			BridgeService s = service;
			if (s != null) {
				DatabaseUtil db = new DatabaseUtil(s);
				db.open();
				db.updateCameraMac(did, cgiValue(result, "mac="));
				db.close();
			}
			preset(did, result, cmd);
			break;
		case CGI_IEGET_CAM_PARAMS:
			CameraSettingDao setting = cameraSettingDao;
			if (setting != null) {
				setting.camraInfoBack(did, result, Integer.parseInt(MyStringUtils.spitValue(result, "resolution=")));
			}
			CallBack_CameraParams(did, cgiNumber(result, "resolution="), cgiNumber(result, "vbright="),
					cgiNumber(result, "vcontrast="), cgiNumber(result, "vhue="), cgiNumber(result, "vsaturation="),
					cgiNumber(result, "flip="), cgiNumber(result, "mode="), cgiNumber(result, "alarm_status="));
			lowPower(did, "involume", "", MyStringUtils.spitValue(result, "involume="));
			lowPower(did, "outvolume", "", MyStringUtils.spitValue(result, "outvolume="));
			preset(did, result, cmd);
			break;
		case CGI_IEGET_SENSOR_PRESET:
			preset(did, result, cmd);
			break;
		case CGI_SET_UPDATE_PUSH_USER:
			UpdatePushUser push = mUpdatePushUser;
			if (push != null) {
				if (result.contains("ok")) {
					push.onFinish();
				} else {
					push.onFailed();
				}
			}
			break;
		case CGI_TRANS_CMD_STRING:
			transCmdString(did, result);
			break;
		}
	}

	public static void CallBack_CameraParams(String did, int resolution, int brightness, int contrast, int hue,
			int saturation, int flip, int mode, int defence) {
		CameraPlayDao play = cameraPlayDao;
		if (play != null) {
			play.setCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, mode, defence);
		}
		CameraSettingDao setting = cameraSettingDao;
		if (setting != null) {
			setting.setCameraParamNotify(did, resolution, brightness, contrast, hue, saturation, flip, mode, defence);
		}
	}

	public static void CallBack_CameraStatusParams(String did, String sysver, String devname, String devid,
			String appver, String oemid, int alarmstatus, int sdcardstatus, int sdcardtotalsize, int sdcardremainsize) {
		LocalCameraData.upDateCameraSystemFrim(did, sysver);
		BridgeService s = service;
		if (s != null) {
			s.getSharedPreferences("system_firm", MODE_PRIVATE).edit().putString(did, sysver).commit();
			MySharedPreferenceUtil.putString(s, did + "_alarm_support", SystemVer.isAlarmCamera(did, sysver) ? "1" : "0");
		}
		CameraSettingDao setting = cameraSettingDao;
		if (setting != null) {
			setting.CallBack_CameraStatusParams(did, sysver, appver, oemid);
		}
		CameraMainDao main = cameraMainDao;
		if (main != null) {
			main.CallBack_CameraStatusParams(did, sysver, appver, oemid);
		}
		CFirmWareUpgradeActivity firmware = firmwareActivity;
		if (firmware != null) {
			firmware.CallBack_CameraStatusParams(did, sysver, devname, devid, appver, oemid, alarmstatus, sdcardstatus,
					sdcardtotalsize, sdcardremainsize);
		}
	}

	public static void CallBack_RecordSchParams(String did, int record_cover_enable, int record_timer, int record_size,
			int record_chnl, int record_time_enable,
			int sun_0, int sun_1, int sun_2, int mon_0, int mon_1, int mon_2, int tue_0, int tue_1, int tue_2,
			int wed_0, int wed_1, int wed_2, int thu_0, int thu_1, int thu_2, int fri_0, int fri_1, int fri_2,
			int sat_0, int sat_1, int sat_2, int record_sd_status, int sdtotal, int sdfree, int audio_enable) {
		SDCardInterface sd = sdCardInterface;
		if (sd != null) {
			sd.callBackRecordSchParams(did, record_cover_enable, record_timer, record_size, record_chnl, record_time_enable,
					sun_0, sun_1, sun_2, mon_0, mon_1, mon_2, tue_0, tue_1, tue_2, wed_0, wed_1, wed_2,
					thu_0, thu_1, thu_2, fri_0, fri_1, fri_2, sat_0, sat_1, sat_2, record_sd_status, sdtotal, sdfree,
					audio_enable);
		}
		CameraPlayDao play = cameraPlayDao;
		if (play != null) {
			play.callBack_RecordSchParams(did, record_sd_status, sdtotal, sdfree);
		}
	}

	public static void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
		CDeviceWeakPwdSettingActivity user = userSettingActivity;
		if (user != null) {
			user.CallBack_SetSystemParamsResult(did, paramType, result);
		}
		SDCardInterface sd = sdCardInterface;
		if (sd != null) {
			sd.callBackSetSystemParamsResult(did, paramType, result);
		}
		SetWifiInterface wifi = setWifiInterface;
		if (wifi != null) {
			wifi.SetWifiCallBack(did, paramType, result);
		}
	}

	/** A camera found on the LAN: it joins LANCamera, then the search screen is told. */
	public static void CallBack_SearchResult(String mac, String name, String did, String ip, int port, String sysver) {
		LANCamera.add(did);
		LANCamera.addIp(did, ip, port, sysver);
		SearchResultface search = searchResultInterface;
		if (search != null) {
			search.CallBackSearchResult(mac, name, did);
		}
	}

	public static void CallBack_RecordFileSearchResult(String did, String filename, int size, int recordcount,
			int pagecount, int pageindex, int pagesize, int bEnd) {
		PlayBackTFInterface tf = playBackTFInterface;
		if (tf != null) {
			tf.callBackRecordFileSearchResult(did, filename, size, recordcount, pagecount, pageindex, pagesize, bEnd);
		}
	}

	/** SD-card playback: type 1 a YUV420 frame, 1000 the end, -2 an error; pos and cachePOS from 0 to 1. */
	public static void CallBack_PlaybackVideoData(String did, byte[] yuv, int type, int size, int width, int height,
			int timestamp, float pos, float cachePOS) {
		CameraPlayDao play = cameraPlayDao;
		if (play != null) {
			play.tfCardPlay(did, yuv, type, size, width, height, timestamp, pos, cachePOS);
		}
		PlayBackTFInterface tf = playBackTFInterface;
		if (tf != null) {
			tf.CallBack_Activity_TFCardPlayback(did, yuv, type, size, width, height, timestamp, pos, cachePOS);
		}
	}

	/** Recording a playback to a file (NativeCaller.StrarRecordPlayBack): pos from 0 to 1, 1 when the file is complete. */
	public static void CallBack_TFCardRecord(String did, float pos, int nError) {
		PlayBackTFInterface tf = playBackTFInterface;
		if (tf != null) {
			tf.CallBack_Activity_TFCardRecord(did, pos, nError);
		}
	}

	/** State of a low-power (DB1) camera: 21 awake, 22 asleep. */
	public static void CallBack_LowpowerDevMag(String did, int state) {
		LocalCameraData.DB1DOOR.put(did, state);
		DB1NotifyInterface db1 = db1NotifyInterface;
		if (db1 != null) {
			db1.lowpowerDevMag(did, state);
		}
	}

	/** A value of a CGI answer ("var key=value;"), without the quotes of a text value. */
	private static String cgiValue(String result, String key) {
		return MyStringUtils.spitValue(result, key).replace("\"", "");
	}

	private static int cgiNumber(String result, String key) {
		return Integer.parseInt(cgiValue(result, key));
	}

	private static void preset(String did, String result, int cmd) {
		CameraPresetInterface p = presetInter;
		if (p != null) {
			p.CallPresetBackMessages(did, result, cmd);
		}
	}

	private static void lowPower(String did, String cmd, String command, String content) {
		LowPwerInterface l = mLowPwerInterface;
		if (l != null && !"-1".equals(content)) {
			l.LowPwerCallBack(did, cmd, command, content);
		}
	}

	/** trans_cmd_string.cgi answers, by their cmd. */
	private static void transCmdString(String did, String result) {
		String cmd = MyStringUtils.spitValue(result, "cmd=");
		String command = MyStringUtils.spitValue(result, "command=");
		CameraPlayDao play = cameraPlayDao;
		if (play != null) {
			play.setCallBackTransCMDString(did, result);
		}
		CameraSettingDao setting = cameraSettingDao;
		if (setting != null) {
			setting.setCallBackTransCMDString(did, result);
		}
		CameraMainDao main = cameraMainDao;
		if (main != null) {
			main.setCallBackTransCMDString(did, cmd, MyStringUtils.spitValue(result, "volume="),
					MyStringUtils.spitValue(result, "playstate="), MyStringUtils.spitValue(result, "nightLight="),
					MyStringUtils.spitValue(result, "fileNO="), MyStringUtils.spitValue(result, "current_temp="),
					MyStringUtils.spitValue(result, "current_rh="), MyStringUtils.spitValue(result, "current_power="),
					MyStringUtils.spitValue(result, "current_charge="), result);
		}
		if ("2000".equals(cmd) || "2001".equals(cmd)) {
			BabyCallInterface baby = babyCallInterface;
			if (baby != null) {
				baby.babyCallInterface(did, result);
			}
		} else if ("2008".equals(cmd)) {
			IpcOpenInterface ipc = ipcOpenInterface;
			if (ipc != null) {
				ipc.ipcOpenCallback(did, result);
			}
		} else if ("2017".equals(cmd)) {
			devicePlan(did, command, MyStringUtils.spitValue(result, "type="), result);
		} else if ("2106".equals(cmd)) {
			if ("1".equals(command)) {
				lowPower(did, cmd, command, MyStringUtils.spitValue(result, "lowPower="));
			}
		} else if ("2109".equals(cmd)) {
			String light = MyStringUtils.spitValue(result, "light=");
			String siren = MyStringUtils.spitValue(result, "siren=");
			if ("2".equals(command) && !"-1".equals(light) && !"-1".equals(siren)) {
				lowPower(did, cmd, command, light + siren);
			}
		} else if ("2110".equals(cmd)) {
			if ("1".equals(command)) {
				lowPower(did, cmd, command, MyStringUtils.spitValue(result, "lightLevel="));
			}
		}
	}

	/** Schedules of cmd 2017: type 5 the light plan, type 6 the privacy plan; 21 slots and a switch. */
	private static void devicePlan(String did, String command, String type, String result) {
		DevicePlanInterface plan = devicePlanInterface;
		String prefix = "5".equals(type) ? "light_plan" : "6".equals(type) ? "privacy_plan" : null;
		if (plan == null || prefix == null) {
			return;
		}
		String[] p = new String[21];
		for (int i = 0; i < 21; i++) {
			p[i] = MyStringUtils.spitValue(result, prefix + (i + 1) + "=");
		}
		plan.DevicePlanInterfaceCallback(did, command, type, p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9],
				p[10], p[11], p[12], p[13], p[14], p[15], p[16], p[17], p[18], p[19], p[20],
				MyStringUtils.spitValue(result, prefix + "_enable="));
	}

	// ---- listeners ----

	public interface IpcOpenInterface {
		void ipcOpenCallback(String uid, String result);
	}

	public interface BabyCallInterface {
		void babyCallInterface(String uid, String cgi);
	}

	public interface PlayBackTFInterface {
		void callBackRecordFileSearchResult(String did, String filename, int size, int recordcount, int pagecount,
				int pageindex, int pagesize, int bEnd);

		default void CallBack_Activity_TFCardPlayback(String did, byte[] yuv, int type, int size, int width, int height,
				int timestamp, float pos, float cachePOS) {
		}

		default void CallBack_Activity_TFCardRecord(String did, float pos, int nError) {
		}

		default void CallBackOriFramLen(String uid, int oneFramesize) {
		}

		default String getCameraId() {
			return null;
		}

		default void onVideoViewTaped() {
		}
	}

	public interface CameraPresetInterface {
		void CallPresetBackMessages(String did, String resultPbuf, int cmd);
	}

	public interface LowPwerInterface {
		void LowPwerCallBack(String did, String cmd, String command, String content);
	}

	public interface PwerInterface {
		void PwerCallBack(String did, String command, String cmd, String content);
	}

	public interface DevicePlanInterface {
		void DevicePlanInterfaceCallback(String did, String command, String type, String plan1, String plan2,
				String plan3, String plan4, String plan5, String plan6, String plan7, String plan8, String plan9,
				String plan10, String plan11, String plan12, String plan13, String plan14, String plan15, String plan16,
				String plan17, String plan18, String plan19, String plan20, String plan21, String enable);
	}

	public interface DB1NotifyInterface {
		void lowpowerDevMag(String did, int nState);
	}

	public interface SDCardInterface {
		void callBackRecordSchParams(String did, int record_cover_enable, int record_timer, int record_size,
				int record_chnl, int record_time_enable,
				int sun_0, int sun_1, int sun_2, int mon_0, int mon_1, int mon_2, int tue_0, int tue_1, int tue_2,
				int wed_0, int wed_1, int wed_2, int thu_0, int thu_1, int thu_2, int fri_0, int fri_1, int fri_2,
				int sat_0, int sat_1, int sat_2, int record_sd_status, int sdtotal, int sdfree, int audio_enable);

		void callBackSetSystemParamsResult(String did, int paramType, int result);
	}

	public interface supportCloudStorage {
		void isSupport();
	}

	public interface RTMPVideoCallback {
		void call(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time, int streamId,
				int frameType, int originFrameLen);
	}

	public interface AudioRTMPCallback {
		void call(byte[] pcm, int len);
	}

	public interface CloudAudioInterface {
		void CloudAudioCallback(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time,
				int streamId, int frameType, int originFrameLen);
	}

	public interface StopP2pLockAlarmInterface {
		void stopP2pAlarm();
	}

	public interface SearchResultface {
		void CallBackSearchResult(String mac, String name, String did);
	}

	public interface SetWifiInterface {
		void SetWifiCallBack(String did, int paramType, int result);
	}

	public interface UpdatePushUser {
		void onFinish();

		void onFailed();
	}
}
