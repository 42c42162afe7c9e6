/*
 * Turns push-service messages into alarm screens, in-app popups and system notifications for
 * cameras, doorbells and sensors. getXGPushNotification is the entry point: it normalizes the push
 * date, then branches on whether the app is on top and on the event name and "dz" code. Those
 * branches call the dialog, popup and D1 helpers. The helpers check the top activity to decide
 * between updating an open alarm screen in place and starting a new one. Static fields
 * (notification manager, notification, dialog, handler and lock-alarm listener) are shared across
 * calls, so BeginDownNotification must run before the baby-cry system-notification path. getDZ,
 * getType and getDBSensorList turn numeric codes into display text.
 */
package vstc.TOSG.receiver;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.activity.BSplashActivity;
import vstc.TOSG.bean.affair.AlarmAffiar;
import vstc.TOSG.bean.affair.DorrBellAffiar;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.cameraplay.PushPlayAcitvity;
import vstc.TOSG.mk.cameraplay.model.PushBean;
import vstc.TOSG.push.BabyAlarmActivity;
import vstc.TOSG.push.DoorBellAlarmActivity;
import vstc.TOSG.push.LockAlarmActivity;
import vstc.TOSG.push.TakePicDoorBellPushActivity;
import vstc.TOSG.utils.DateUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.MNotification;
import vstc.TOSG.widgets.PopWindowManager;

public class MessageReceiver {

	 public static final String LogTag ="TPushReceiver" ;

	private Intent intent = new Intent(
			"com.qq.xgdemo.activity.UPDATE_LISTVIEW");
	private int pushID = 0;

	/**
	 * Static listener that the "cancel" event calls to stop a lock alarm; it stays null until an
	 * alarm screen registers, and setStopLockAlarmInterfaceToNull clears it again.
	 */
	public static StopLockAlarmInterface mStopLockAlarmInterface;
	public static void setStopLockAlarmInterface(
			StopLockAlarmInterface StopLockAlarmInterface) {
		mStopLockAlarmInterface = StopLockAlarmInterface;
	}
	public static void setStopLockAlarmInterfaceToNull() {
		mStopLockAlarmInterface = null;
	}
	
	public interface StopLockAlarmInterface {
		void stopAlarm();
	}
	
	// 将报警动作码转换为显示文字，无匹配时返回"0"
	public static  String getDZ(Context ctxt,String dz) {
		Log.e("getDZ*******", dz);
		String string = "0";
		// Codes 21, 22 and 23 are compared as decimal text first, because they must not go through
		// the hex conversion below.
		if (dz.equals("21")) {
			string = ctxt.getResources().getString(R.string.c_device_hyperthermia);
		} else if (dz.equals("22")) {
			string = ctxt.getResources().getString(R.string.c_device_lowtemperature);
		} else if (dz.equals("23")) {
			string = ctxt.getResources().getString(R.string.c_device_lowvoltage);
		} else {
			// The decimal code is rewritten in hex before matching, so "20" becomes "14"
			// (doorbell), "10" becomes "a" (also doorbell), "24" becomes "18" (baby cry) and "12"
			// becomes "c" (motion alarm). Text that is not a decimal integer makes
			// Integer.parseInt throw NumberFormatException, and an unmatched code leaves the
			// result as "0".
			String actiong = Integer.toHexString(Integer.parseInt(dz));
			if (actiong.equals("0")) {
				string =ctxt.getResources().getString(R.string.m0);
			} else if (actiong.equals("1")) {
				string = ctxt.getResources().getString(R.string.sensor_Alarm);
			} else if (actiong.equals("2")) {
				string = ctxt.getResources().getString(R.string.sensor_Lowbattery);
			} else if (actiong.equals("5")) {
				string = ctxt.getResources().getString(R.string.sensor_list_Arming);
			} else if (actiong.equals("6")) {
				string = ctxt.getResources().getString(R.string.sensor_list_disArming);
			} else if (actiong.equals("7")) {
				string =ctxt.getResources().getString(R.string.sensor_sos);
			} else if (actiong.equals("8")) {
				string = ctxt.getResources().getString(R.string.sensor_code);
			} else if (actiong.equals("10")) {
				string =ctxt.getResources().getString(R.string.sensor_Delete_all_sensors);
			} else if (actiong.equals("11")) {
				string = ctxt.getResources().getString(R.string.sensor_stop_code);
			} else if (actiong.equals("12")) {
				string = ctxt.getResources().getString(R.string.alerm_motion_alarm);
			} else if (actiong.equals("13")) {
				string = ctxt.getResources().getString(R.string.sdcard_video_gpio);
			} else if (actiong.equals("a")) {
				string =ctxt.getResources().getString(R.string.sensor_Doorbell);
			} else if (actiong.equals("b")) {
				string =ctxt.getResources().getString(R.string.sensor_open);
			} else if (actiong.equals("c")) {
				string =  ctxt.getResources().getString(R.string.alerm_motion_alarm);
			} else if (actiong.equals("d")) {
				string =ctxt.getResources().getString(R.string.sensor_CameraGroups);
			} else if (actiong.equals("e")) {
				string = ctxt.getResources().getString(R.string.sensor_cancel_alarm);
			} else if (actiong.equals("14")) {
				string =ctxt.getResources().getString(R.string.sensor_Doorbell);
			} else if (actiong.equals("18")) {
				string = ctxt.getResources().getString(R.string.sensor_babycry);
			}
		}
		return string;
	}

	// 获取设备类型
	public static String getType(Context ctxt,String tpye) {
		LogTools.LogWe("tpye:" + tpye);
		String string = "0";
		// Matching is done on the hex form of the decimal input, e.g. "10" becomes "a" and "16"
		// becomes "10", both giving the camera label, while "17" becomes "11" and "11" becomes
		// "b", both giving curtain. To reach the temperature and voltage labels the input must be
		// 33, 34 or 35, whose hex forms are "21" to "23".
		String actiong = Integer.toHexString(Integer.parseInt(tpye));
		if (actiong.equals("1")) {
			string =ctxt.getResources().getString(R.string.sensor_type_door);
		} else if (actiong.equals("2")) {
			string =ctxt.getResources().getString(R.string.sensor_type_infrared);
		} else if (actiong.equals("3")) {
			string = ctxt.getResources().getString(R.string.sensor_type_smoke);
		} else if (actiong.equals("4")) {
			string =ctxt.getResources().getString(R.string.sensor_type_gas);
		} else if (actiong.equals("7")) {
			string = ctxt.getResources().getString(R.string.sensor_type_remote);
		} else if (actiong.equals("8")) {
			string = ctxt.getResources().getString(R.string.sensor_type_siren);
		} else if (actiong.equals("9")) {
			string = ctxt.getResources().getString(R.string.sensor_type_shock);
		} else if (actiong.equals("10")) {
			string = ctxt.getResources().getString(R.string.sensor_type_camera);
		} else if (actiong.equals("11")) {
			string =ctxt.getResources().getString(R.string.sensor_type_curtain);
		} else if (actiong.equals("a")) {
			string = ctxt.getResources().getString(R.string.sensor_type_camera);
		} else if (actiong.equals("21")) {
			string = ctxt.getResources().getString(R.string.c_device_hyperthermia);
		} else if (actiong.equals("22")) {
			string =ctxt.getResources().getString(R.string.c_device_lowtemperature);
		} else if (actiong.equals("23")) {
			string =ctxt.getResources().getString(R.string.c_device_lowvoltage);
		} else if (actiong.equals("b")) {
			string = ctxt.getResources().getString(R.string.sensor_type_curtain);
		}
		return string;
	}

	// 判断报警界面是否在前台显示
	private static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is inspected, and it is compared against the full class names
		// of the lock and doorbell alarm screens. A true result makes callers update the open
		// screen instead of starting a new one.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& (currentPackageName.equals(LockAlarmActivity.class.getName()) || currentPackageName
						.equals(DoorBellAlarmActivity.class.getName()))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same top-task check as isRunningForeground, but true only when the baby-cry alarm screen is
	 * on top.
	 */
	private static boolean isBabyRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& (currentPackageName.equals(BabyAlarmActivity.class.getName()))) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * True when the D1 picture-doorbell screen is on top, so startD1 can push the event into it
	 * rather than start another instance.
	 */
	private static boolean isD1RunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& (currentPackageName
						.equals(TakePicDoorBellPushActivity.class.getName()))) {
			return true;
		}
		return false;
	}

	/**
	 * Compares the package of the top activity with this app's package, so any screen of the app
	 * counts as being on top.
	 */
	public static boolean AppisRunningTop(Context context){
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();			
		if(currentPackageName!=null&&currentPackageName.equals(context.getPackageName())){			
			return true;
		}
		return false;		
	}
	
	// 判断服务是否运行
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services returned by the system are searched for an exact
		// class-name match.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	// 获取本地版本号
	public static String getVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns null when the package lookup throws NameNotFoundException.
		return version;
	}

	/**
	 * Shared dialog that showTopDiolog and showTopDiolog2Push dismiss before showing a new popup,
	 * and that setParams reads.
	 */
	private static Dialog local;

	/**
	 * Needs local to hold a dialog with a window. Only the width of the given params is changed,
	 * and it is set to the full display width in pixels.
	 */
	public static void setParams(final ViewGroup.LayoutParams layoutParams) {

		DisplayMetrics dm = new DisplayMetrics();
		local.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		Rect rect = new Rect();
		View view = local.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		layoutParams.width = dm.widthPixels;
	}

	/**
	 * Set by BeginDownNotification and getXGPushNotification, and reused by showBabyWindowDiolog
	 * to post the baby-cry system notification.
	 */
	private static NotificationManager newsMessageMgr;
	private static MNotification notification;

	/**
	 * Builds the shared notification object and posts it right away. Because of the shared object,
	 * this must run before showBabyWindowDiolog takes its system-notification path, which
	 * dereferences notification.
	 */
	public static void BeginDownNotification(Context context) {
		newsMessageMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new MNotification();
		notification.icon = R.drawable.eye4;
		notification.tickerText = context.getString(R.string.backupdatetip);
		// 设置事件时间
		notification.when = System.currentTimeMillis();
		// 通知参数的设置，此处比较重要
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND; // 此处是使用声音作为提示
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.defaults = Notification.DEFAULT_SOUND;
		// Each assignment replaces the previous one, so only DEFAULT_ALL takes effect (sound,
		// vibration and lights).
		notification.defaults = Notification.DEFAULT_ALL;
		// 通知的提示信息
		CharSequence contentTitle = context.getString(R.string.app_name);
		CharSequence contentText = context.getString(R.string.backupdatetip);
		// 设置通知的跳转事件
		Intent notificationIntent = new Intent();
		PendingIntent contentItent = PendingIntent.getActivity(
				context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentItent);
		// The id is the app-name resource, so each later notify with the same id replaces this
		// notification instead of adding another.
		newsMessageMgr.notify(R.string.app_name, notification);

	}

	// 获取数据库中的定制名字
	public static  String getDBSensorList(Context context,int cnum) {
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		dbUtil.open();

		Cursor cursor = dbUtil.getAllNVSSensorFromDb();
		if (cursor != null) {

			while (cursor.moveToNext()) {
				String did = cursor.getString(0);
				int id = cursor.getInt(1);
				String name = cursor.getString(2);
				int type = cursor.getInt(3);
				int sensorid1 = cursor.getInt(4);
				int sensorid2 = cursor.getInt(5);
				int sensorid3 = cursor.getInt(6);
				LogTools.e("db query sensorlist:" + did + ",id:" + id
						+ ",name:" + name + ",type:" + type);
				// A sensor matches when cnum equals its three ids packed as id1*10000 + id2*100,
				// with or without id3 added. For ids 1, 2, 3 either 10200 or 10203 matches. The
				// first matching row wins, and "0" is returned when nothing matches or the cursor
				// is null.
				if (sensorid1 * 10000 + sensorid2 * 100 == cnum
						|| sensorid1 * 10000 + sensorid2 * 100 + sensorid3 == cnum) {
					return name;
				}
			}
		}
		return "0";
	}
	
	private static Handler handler;
	/**
	 * Posts to the main looper, so a caller on any thread gets the popup built on the UI thread.
	 * Any dialog still showing in local is dismissed first, so only one stays up.
	 */
	public static void showTopDiolog(final Context context,final String contentTitle,final String time,boolean status){
		handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
		@Override
		public void run() {
		if(MessageReceiver.local!=null&&MessageReceiver.local.isShowing())
		{
			MessageReceiver.local.dismiss();
		}		
		PopWindowManager.setPopWindowManager(context, contentTitle, time, status);
		}
		});
	}
	
	
	/**
	 * Same as showTopDiolog, but hands the PushBean to the popup so it can open the preview for
	 * that push.
	 */
	public static void showTopDiolog2Push(final Context context,final String contentTitle,final String time,boolean status,final PushBean pushBean){
		handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
			if(MessageReceiver.local!=null&&MessageReceiver.local.isShowing())
			{
				MessageReceiver.local.dismiss();
			}		
			PopWindowManager.setPopWindowManager(context, contentTitle, time, status,pushBean);
			}
			});
	}
	
	/**
	 * Finds the camera's user and password by a case-insensitive id match on column 2. If no row
	 * matches, user and pwd keep the values of the last row scanned, or null if there are no rows.
	 */
	public static void showWindowDiolog(Context context,String did,
			String rea, String tf, String linkname,String date,int cnum){
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		String user = null;
		String pwd = null;
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					cursor.getString(1);
					String id = cursor.getString(2);
					user = cursor.getString(3);
					pwd = cursor.getString(4);
					if (did.equalsIgnoreCase(id)) {
						break;
					}
				}
		}
		cursor.close();
		dbUtil.close();
		// With a lock or doorbell alarm screen already on top, the event is pushed into it;
		// otherwise a new LockAlarmActivity is started. FLAG_ACTIVITY_NEW_TASK is needed because
		// the context is not an activity.
		if (isRunningForeground(context)) {
			if (linkname != null) {
				LockAlarmActivity.updateEvent(did, user, pwd, linkname,
						MessageReceiver.getDZ(context, rea), date);
			}
		} else {
			
			Intent intentAlarm = new Intent(context, LockAlarmActivity.class);
			intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentAlarm.putExtra("alarm", new AlarmAffiar(did, user, pwd,
					date,
					linkname, rea));
			intentAlarm.putExtra("tfcard", tf);
			context.startActivity(intentAlarm);
		}
	}
	
	//显示门铃通告框
	public static void showDoorWindowDiolog(Context context,String uid,
			String linkname, String date, String url,String tf){
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		// The foreground check happens before the database lookup, and both branches repeat the
		// same camera search. In the background branch nothing is started when linkname is null.
		if (isRunningForeground(context)) {
			String user = null;
			String pwd = null;
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					cursor.getString(1);
					String id = cursor.getString(2);
					user = cursor.getString(3);
					pwd = cursor.getString(4);
					if (uid.equalsIgnoreCase(id)) {
						break;
					}
				}
			}
			cursor.close();
			dbUtil.close();
			if (linkname != null) {
				DoorBellAlarmActivity.updateEvent(uid, user, pwd, linkname,
						context.getResources().getString(
								R.string.sensor_Doorbell), date);
			}
		} else {
			String user = null;
			String pwd = null;
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllCameras();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					cursor.getString(1);
					String id = cursor.getString(2);
					user = cursor.getString(3);
					pwd = cursor.getString(4);
					if (uid.equalsIgnoreCase(id)) {
						break;
					}
				}
			}
			cursor.close();
			dbUtil.close();
			if (linkname != null) {
				Intent i = new Intent(context, DoorBellAlarmActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("doorbell", new DorrBellAffiar(uid, user, pwd, date,
						linkname, context.getResources().getString(
								R.string.sensor_Doorbell)));
				i.putExtra("imgurl", url);
				i.putExtra("tfcard", tf);
				context.startActivity(i);
			}
		}
	}
	
	//宝宝啼哭提醒
	public static void showBabyWindowDiolog(Context context,String uid,String linkname, String date){
		// The per-device preference "<uid>_baby_push_type" chooses between an alarm window (true)
		// and a system notification (false or unset).
		if (MySharedPreferenceUtil.getBoolean(context, uid
				+ "_baby_push_type", false)) {//宝宝模式提醒，并且设置为窗口提醒
			LogTools.e("window");
			DatabaseUtil dbUtil = new DatabaseUtil(context);
			if (isBabyRunningForeground(context)) {
				String user = null;
				String pwd = null;
				dbUtil.open();
				Cursor cursor = dbUtil.fetchAllCameras();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						user = cursor.getString(3);
						pwd = cursor.getString(4);
						if (uid.equalsIgnoreCase(cursor.getString(2))) {
							break;
						}
					}
				}
				cursor.close();
				dbUtil.close();
				if (linkname != null) {
					BabyAlarmActivity.updateEvent(uid, user, pwd, linkname,
							context.getResources().getString(
									R.string.sensor_babycry), date);
				}
			} else {
				String user = null;
				String pwd = null;
				dbUtil.open();
				Cursor cursor = dbUtil.fetchAllCameras();
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String id = cursor.getString(2);
						user = cursor.getString(3);
						pwd = cursor.getString(4);
						if (uid.equalsIgnoreCase(id)) {
							break;
						}
					}
				}
				cursor.close();
				dbUtil.close();
				if (linkname != null) {
					Intent i = new Intent(context, BabyAlarmActivity.class);
					i.putExtra("did", uid);
					i.putExtra("user", user);
					i.putExtra("pwd", pwd);
					i.putExtra("data", date);
					i.putExtra("name", linkname);
					i.putExtra("event", context.getResources().getString(
							R.string.sensor_babycry));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}
		} else {
			//系统提醒
			LogTools.e("syste");
			// Reuses the static notification and manager, so BeginDownNotification must have run.
			// Flags are overwritten to auto-cancel only, while sound is added to whatever defaults
			// are already set.
			notification.defaults |= Notification.DEFAULT_SOUND; // 此处是使用声音作为提示
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// 通知的提示信息
			CharSequence contentTitle = linkname;
			CharSequence contentText = linkname;
			// 设置通知的跳转事件
			Intent notificationIntent = new Intent();
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			notificationIntent.putExtra("isNotifiy", "isNotifiy");
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);
		
			newsMessageMgr.notify(R.string.app_name, notification);
		}
	}

	// 信鸽推送内容处理
	public static void getXGPushNotification(Context context,
			final String customContent, String event, String alert, String date) {
		
		// Each push first sets the "news" flag and broadcasts com.message.news before any parsing,
		// so listeners are told of new messages even when the payload later fails.
		newsMessageMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
			MySharedPreferenceUtil.putBoolean(context, "news", true);
			Intent intent = new Intent();
			intent.setAction( "com.message.news");
			context.sendBroadcast(intent);
		// If customContent is not valid JSON, json stays null; the later branches that read json
		// then throw NullPointerException, which the outer catch logs.
		JSONObject json = null; 
		try {
			json = new JSONObject(customContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
			// 将 yyyyMMddHHmm 格式转换为 yyyy-MM-dd HH:mm
			if (date.startsWith("20")) {
				// Dates starting with "20" must have at least 12 characters, or substring throws
				// outside any catch. For example "201201211112" becomes "2012-01-21 11:12".
				StringBuffer overTime = new StringBuffer();    
				overTime.append(date.substring(0, 4));                          // 2012    
				overTime.append("-");    
				overTime.append(date.substring(4, 6));                          // 01    
				overTime.append("-");    
				overTime.append(date.substring(6, 8));                         // 21    
				overTime.append(" ");    
				overTime.append(date.substring(8, 10));                         // 11    
				overTime.append(":");    
				overTime.append(date.substring(10, 12));                         // 12   
				date = overTime.toString();   
				LogTools.e("PUSH", "ShowPushUtils---getXGPushNotification---date=" + date);  
			} else  if(date.startsWith("14")||date.startsWith("15")||date.startsWith("16")) {
				// Dates starting with 14, 15 or 16 are treated as Unix timestamps and handed to
				// DateUtils for formatting.
				date = DateUtils.getUnixToNormal(date);
				LogTools.e("PUSH", "MessageReceiver---getXGPushNotification---date=" + date);
			}
			if (customContent != null) {
			context.sendBroadcast(new Intent("com.message.add.items"));
			try {
				// The popup path needs the "isexit" preference to be true, the app on top, the
				// screen not locked and an event other than "doorbell". Any other case takes the
				// background path with alarm screens and notifications.
				if(MySharedPreferenceUtil.getBoolean(context, "isexit", false)&&(AppisRunningTop(context))&&!getScreenState(context)&&!"doorbell".equals(event))
				{
				    //APP在前台
					LogTools.e("PUSH", "MessageReceiver---getXGPushNotification---app runing");
					String dz = json.getString("dz");
					if(event.equals("D1")||event.equals("D1-alarm")){//D1配对
						startD1(context, customContent, date, event, alert);
					}else if(!"18".equals(dz)&&!"21".equals(dz)&&!"1".equals(dz)&&!"7".equals(dz)&&!"19".equals(dz)&&!"24".equals(dz)){
						// Any dz outside 18, 21, 1, 7, 19 and 24 gets a plain popup. Those six
						// codes instead build a PushBean, which requires "tfcard", "alert" and
						// "uid" in the payload.
						showTopDiolog(context,alert,date,true);						
					}else{//预览
						PushBean pushBean = new PushBean(date, json.getString("tfcard"), json.getString("alert"), json.getString("uid"));
						showTopDiolog2Push(context,alert,date,false,pushBean);
					}
					
				}else{
					//APP在后台 
					LogTools.e("PUSH", "MessageReceiver---getXGPushNotification---app back");
					// Alarm pushes always pass "0" as the action code and 1 as cnum. A missing
					// "tfcard" becomes an empty string.
					if (event.equals("alarm")) {// 防盗设备通告
						try {
							String uid;
							String tf = "";
							JSONObject object = new JSONObject(customContent);
							uid = object.getString("uid");
							if (object.has("tfcard")) {
								tf = object.getString("tfcard");
							}
							showWindowDiolog(context, uid,
									"0", tf, alert, date,
									1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (event.equals("notice")) {// 信息通告                                                                             
						LogTools.e("PUSH   mk", "json" + json);
						
						String dz = json.getString("dz");
						// The same six dz codes as the foreground path open PushPlayAcitvity from
						// the notification. Other codes open the splash screen with "openMsg" set.
						if (json != null&& ("18".equals(dz)||"21".equals(dz)||"1".equals(dz)||"7".equals(dz)||"19".equals(dz)||"24".equals(dz))) {
							PushBean pushBean = new PushBean(date,json.getString("tfcard"),json.getString("alert"),json.getString("uid"));
						
							Intent in = new Intent(context,PushPlayAcitvity.class);
							in.putExtra("pushBean", pushBean);
							in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);							
							
							NotificationHelper.getInstances().showNotification(context, alert, "", in);
						} else {
							Intent i = new Intent(context, BSplashActivity.class);
							i.putExtra("openMsg", true);	
							NotificationHelper.getInstances().showNotification(context, alert, "", i);
						}
					} else if (event.equals("doorbell")) {// 智能门铃
						try {
							String uid;
							String imgurl = "";
							String tf = "";

							JSONObject object = new JSONObject(customContent);
							uid = object.getString("uid");
							if (object.has("imgurl"))
								imgurl = object.getString("imgurl");
							if (object.has("tfcard")) {
								tf = object.getString("tfcard");
							}
							showDoorWindowDiolog(context, uid, alert, date, imgurl,
									tf);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (event.equals("cancel")) {// 取消报警
						
						// A cancel only acts when a lock or doorbell alarm screen is on top and a
						// listener is registered; otherwise it is ignored.
						if (isRunningForeground(context)) {

							if(mStopLockAlarmInterface!=null)
								mStopLockAlarmInterface.stopAlarm();
						}
					} else if (event.equals("babyCry")) {// 宝宝啼哭
						try {
							String uid;
							JSONObject object = new JSONObject(customContent);
							uid = object.getString("uid");
							// The date passed on is always "0" here, not the normalized push date.
							showBabyWindowDiolog(context, uid, alert, "0");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (event.equals("D1")) {// D1配对
						startD1(context, customContent, date, event, alert);
					} else if (event.equals("D1-alarm")) {// D1配对
						startD1(context, customContent, date, event, alert);
					} else if (event.equals("lock")) {
					
					
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
	}
	}

	private static void startD1(Context context, String customContent,
			String date, String event, String alert) {
		// With the D1 screen on top, the event goes to its updateEvent. Any JSON error, such as a
		// missing "uid" or "imgurl", is swallowed and the screen stays unchanged.
		if (isD1RunningForeground(context)) {
			try {
				String uid;
				JSONObject object = new JSONObject(customContent);
				uid = object.getString("uid");
				String imgurl = object.getString("imgurl");
				
				LogTools.d("api", "d1 updateEvent");
				TakePicDoorBellPushActivity.updateEvent(uid, date, imgurl, alert, event);
			} catch (Exception e) {
			}
		}
		else  {
			String uid;
			JSONObject object;
			try {
				// Both "uid" and "imgurl" are required. If either is missing, getString throws and
				// no screen is started.
				object = new JSONObject(customContent);
				uid = object.getString("uid");
				String imgurl = object.getString("imgurl");
				Intent takePicIntent = new Intent(context, TakePicDoorBellPushActivity.class);
				takePicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				takePicIntent.putExtra("time", date);
				takePicIntent.putExtra("imgurl", imgurl);
				takePicIntent.putExtra("event", event);
				takePicIntent.putExtra("uid", uid);
				takePicIntent.putExtra("alert", alert);
				context.startActivity(takePicIntent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 判断是否处于锁屏状态
	 * @param context
	 * @return true 为锁屏状态
	 */
	private static boolean getScreenState(Context context) {
		  KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);     
		  // A true result makes getXGPushNotification take the background path even when the app
		  // is on top.
		  return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	 
}
