/*
 * Turns push alarm data into text and screens for the user. getDZ and getType map numeric event
 * and sensor codes to localized strings, and getDBSensorList maps a sensor code to a stored sensor
 * name. The show* methods look up the camera's user and password in the camera table, then either
 * feed the event to the matching alarm activity when it is already on top or start that activity
 * in a new task. getXGPushNotification routes a payload by push channel. Static state is shared
 * across calls: showBabyWindowDiolog's notification branch reuses the notification and manager
 * that BeginDownNotification creates, so BeginDownNotification must run first.
 */
package vstc.TOSG.push.data;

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
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import vstc.TOSG.bean.affair.AlarmAffiar;
import vstc.TOSG.bean.affair.DorrBellAffiar;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.cameraplay.PushPlayAcitvity;
import vstc.TOSG.mk.cameraplay.model.PushBean;
import vstc.TOSG.push.ActivityManagerUtils;
import vstc.TOSG.push.BabyAlarmActivity;
import vstc.TOSG.push.DoorBellAlarmActivity;
import vstc.TOSG.push.LockAlarmActivity;
import vstc.TOSG.push.PushCallbackActivity;
import vstc.TOSG.push.TakePicDoorBellPushActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.MNotification;
import vstc.TOSG.widgets.PopWindowManager;

public class MessageReceiver {
	public static final String LogTag = "TPushReceiver";
	/**
	 * showTopDiolog and showTopDiolog2Push dismiss this dialog if it is showing, and setParams
	 * dereferences it, so it must be set before setParams is called.
	 */
	private static Dialog local;
	/**
	 * A new handler bound to the main looper is created on every showTopDiolog* call and replaces
	 * the previous one.
	 */
	private static Handler handler;
	/**
	 * BeginDownNotification creates this and showBabyWindowDiolog mutates and re-posts it; both
	 * use the notification id R.string.app_name.
	 */
	private static MNotification notification;
	private static NotificationManager newsMessageMgr;

	/**
	 * A single static slot for the stop-alarm listener. Setting it replaces any earlier listener.
	 * setStopLockAlarmInterfaceToNull clears it so the static field no longer holds that listener.
	 */
	public static StopLockAlarmInterface mStopLockAlarmInterface;
	public static void setStopLockAlarmInterface(StopLockAlarmInterface mmStopLockAlarmInterface){
		mStopLockAlarmInterface = mmStopLockAlarmInterface;
	}
	public static void setStopLockAlarmInterfaceToNull(){
		mStopLockAlarmInterface = null;
	}
	
	public interface StopLockAlarmInterface {
		public void stopAlarm();
	}
	

	private Intent intent = new Intent(
			"com.qq.xgdemo.activity.UPDATE_LISTVIEW");

	private int pushID = 0;


	/**
	 * Codes "21", "22" and "23" are matched as decimal strings before conversion. Any other code
	 * is parsed as a decimal int and turned into a lowercase hex string, and that hex string is
	 * compared. For example, "16" becomes "10" (delete all sensors), "10" becomes "a" (doorbell),
	 * "20" becomes "14" (doorbell) and "24" becomes "18" (baby cry). Unknown codes return "0". A
	 * non-numeric code throws NumberFormatException.
	 */
	public static String getDZ(Context ctxt, String dz) {
		Log.e("getDZ*******", dz);
		String string = "";
		if(dz.equals("21")) {
			string = ctxt.getResources().getString(R.string.c_device_hyperthermia);
			return string;
		} else if(dz.equals("22")) {
			string = ctxt.getResources().getString(R.string.c_device_lowtemperature);
			return string;
		} else if(dz.equals("23")) {
			string = ctxt.getResources().getString(R.string.c_device_lowvoltage);
			return string;
		}
		// Both "12" and "c" map to the motion alarm string, so decimal 18 and decimal 12 give the
		// same text.
		String actiong=Integer.toHexString(Integer.parseInt(dz));
		if (actiong.equals("0"))
			string = ctxt.getResources().getString(R.string.m0);
		else if (actiong.equals("1"))
			string = ctxt.getResources().getString(R.string.sensor_Alarm);
		else if (actiong.equals("2"))
			string = ctxt.getResources().getString(R.string.sensor_Lowbattery);
		else if (actiong.equals("5"))
			string = ctxt.getResources()
					.getString(R.string.sensor_list_Arming);
		else if (actiong.equals("6"))
			string = ctxt.getResources().getString(
					R.string.sensor_list_disArming);
		else if (actiong.equals("7"))
			string = ctxt.getResources().getString(R.string.sensor_sos);
		else if (actiong.equals("8"))
			string = ctxt.getResources().getString(R.string.sensor_code);
		else if (actiong.equals("10")){
			string = ctxt.getResources().getString(R.string.sensor_Delete_all_sensors);
		}
		else if (actiong.equals("11"))
			string = ctxt.getResources().getString(
					R.string.sensor_stop_code);
		else if (actiong.equals("12"))
			string = ctxt.getResources().getString(
					R.string.alerm_motion_alarm);
		else if (actiong.equals("13"))
			string = ctxt.getResources().getString(
					R.string.sdcard_video_gpio);
		else if (actiong.equals("a"))
			string = ctxt.getResources()
					.getString(R.string.sensor_Doorbell);
		else if (actiong.equals("b"))
			string = ctxt.getResources().getString(R.string.sensor_open);
		else if (actiong.equals("c"))
			string = ctxt.getResources().getString(
					R.string.alerm_motion_alarm);
		else if (actiong.equals("d"))
			string = ctxt.getResources().getString(R.string.sensor_CameraGroups);
		else if (actiong.equals("e"))
			string = ctxt.getResources().getString(
					R.string.sensor_cancel_alarm);
		else if (actiong.equals("14"))
			string = ctxt.getResources().getString(
					R.string.sensor_Doorbell);
		else if (actiong.equals("18"))
			string = ctxt.getResources().getString(
					R.string.sensor_babycry);
		else 
			string = "0";

		return string;
	}

	/**
	 * Uses the same decimal-to-hex conversion as getDZ but has no decimal pre-check. Its "21",
	 * "22" and "23" branches therefore match decimal 33, 34 and 35. For example, "10" becomes "a"
	 * (camera) and "16" becomes "10" (also camera), while "11" becomes "b" and "17" becomes "11",
	 * and both map to curtain. Unmatched codes return "0".
	 */
	public static String getType(Context ctxt, String tpye) {
		LogTools.LogWe("tpye:"+tpye);
		String string = "0";
		String actiong=Integer.toHexString(Integer.parseInt(tpye));
		if (actiong.equals("1"))
			string = ctxt.getResources().getString(R.string.sensor_type_door);
		else if (actiong.equals("2"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_infrared);
		else if (actiong.equals("3"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_smoke);
		else if (actiong.equals("4"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_gas);
		else if (actiong.equals("7"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_remote);
		else if (actiong.equals("8"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_siren);
		else if (actiong.equals("9"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_shock);
		else if (actiong.equals("10"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_camera);
		else if (actiong.equals("11"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_curtain);
		else if (actiong.equals("a"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_camera);
		else if (actiong.equals("21"))
			string = ctxt.getResources().getString(
					R.string.c_device_hyperthermia);
		else if (actiong.equals("22"))
			string = ctxt.getResources().getString(
					R.string.c_device_lowtemperature);
		else if (actiong.equals("23"))
			string = ctxt.getResources().getString(
					R.string.c_device_lowvoltage);
		else if (actiong.equals("b"))
			string = ctxt.getResources().getString(
					R.string.sensor_type_curtain);
		else
			string = "0";
		return string;
	}

	/**
	 * Reads the top activity of the most recent task. Returns true only when the lock alarm or
	 * doorbell alarm screen is on top. The show* methods use this to choose between updating an
	 * open screen and starting a new one. On recent Android versions getRunningTasks reports only
	 * the caller's own tasks.
	 */
	private static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName)) {
			if (currentPackageName.equals("vstc.TOSG.push.LockAlarmActivity")
					|| currentPackageName.equals("vstc.TOSG.push.DoorBellAlarmActivity"))
				return true;
		}
		return false;
	}
	/**
	 * Same top-activity check as isRunningForeground, but true only for the baby alarm screen.
	 */
	private static boolean isBabyRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName)) {
			if (currentPackageName.equals("vstc.TOSG.push.BabyAlarmActivity"))
				return true;
		}
		return false;
	}

	/**
	 * Same top-activity check, but true only for the picture doorbell screen that startD1 drives.
	 */
	private static boolean isD1RunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getClassName();
		if (!TextUtils.isEmpty(currentPackageName)) {
			if (currentPackageName.equals("vstc.TOSG.push.TakePicDoorBellPushActivity"))
				return true;
		}
		return false;
	}


	@SuppressWarnings("deprecation")
	public static boolean AppisRunningTop(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		return !(currentPackageName == null || !currentPackageName
				.equals(context.getPackageName()));
	}

	/**
	 * Scans at most 30 running services for an exact class name match and stops at the first hit.
	 * An empty list returns false straight away.
	 */
	public static boolean isServiceRunning(Context mContext, String className) {

		boolean isRunning = false;

		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> serviceList = activityManager

		.getRunningServices(30);

		if (serviceList.size() > 0) {

			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(className) == true) {

					isRunning = true;

					break;
				}

			}

		} else {

			return false;

		}

		return isRunning;
	}

	/**
	 * Returns the installed versionName, or null if the package lookup throws.
	 */
	public static String getVersionName(Context c) {
		PackageManager packageManager = c.getPackageManager();
		PackageInfo packInfo;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Only the width of lay is changed, and it is set to the full screen width in pixels taken
	 * from the dialog's display.
	 */
	public static void setParams(ViewGroup.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		local.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = local.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.width = (int) (dm.widthPixels);

	}

	/**
	 * Builds and posts a notification showing the update tip. It also stores the manager and the
	 * notification in static fields for later reuse by showBabyWindowDiolog.
	 */
	public static void BeginDownNotification(Context context) {
		newsMessageMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new MNotification();
		notification.icon = R.drawable.eye4;
		notification.tickerText = context.getString(R.string.backupdatetip);
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Each assignment overwrites the previous one, so defaults ends up as DEFAULT_ALL.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_ALL;
		CharSequence contentTitle = context.getString(R.string.app_name);
		CharSequence contentText = context.getString(R.string.backupdatetip);
		Intent notificationIntent = new Intent();

		PendingIntent contentItent = PendingIntent.getActivity(context, 0,
				notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentItent);

		// The notification id is the app_name resource id. Any later notify with the same id, such
		// as the one in showBabyWindowDiolog, replaces this notification.
		newsMessageMgr.notify(R.string.app_name, notification);

	}

	/**
	 * Returns the name of the first sensor row whose code matches cnum, or "0" when the cursor is
	 * null or nothing matches. For example, ids 12, 34 and 5 give the candidates 12*10000+34*100 =
	 * 123400 and 123405.
	 */
	public static String getDBSensorList(Context context, int cnum) {
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		dbUtil.open();
		Cursor cursor = dbUtil.getAllNVSSensorFromDb();
		if (cursor == null) {
			return "0";
		}
		while (cursor.moveToNext()) {
			String did = cursor.getString(0);
			int id = cursor.getInt(1);
			String name = cursor.getString(2);
			int type = cursor.getInt(3);
			int sensorid1 = cursor.getInt(4);
			int sensorid2 = cursor.getInt(5);
			int sensorid3 = cursor.getInt(6);
			LogTools.e( "db query sensorlist:" + did + ",id:"
							 + id +",name:"+name+",type:"+type);
			// the code matches with or without the third sensor id part
			if(sensorid1*10000+sensorid2*100 == cnum || sensorid1*10000+sensorid2*100+sensorid3 == cnum){
				return name;
			}
		}
		return "0";
	}


	/**
	 * Posts to the main looper, so push callbacks on background threads can call it. Any visible
	 * dialog is dismissed before PopWindowManager shows the new top window.
	 */
	public static void showTopDiolog(final Context context,
			final String contentTitle, final String time, final boolean status) {
		handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (local != null) 
					if(local.isShowing()){
					local.dismiss();
					}
				PopWindowManager.setPopWindowManager(context, contentTitle,
						time, status);
			}
		});

	}

	/**
	 * Same as showTopDiolog, but passes the PushBean on to PopWindowManager.
	 */
	public static void showTopDiolog2Push(final Context context,
			final String contentTitle, final String time,
			final boolean status, final PushBean pushBean) {
		handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (local != null) 
				if(local.isShowing()){
					local.dismiss();
					}

				PopWindowManager.setPopWindowManager(context, contentTitle,
						time, status, pushBean);
			}
		});

	}



	/**
	 * Scans the camera table for the row whose column 2 equals did, ignoring case, and takes user
	 * and password from columns 3 and 4. If no row matches, the loop ends without a break and user
	 * and pwd keep the last row's values, or stay null if the table is empty.
	 */
	public static void showWindowDiolog(Context context, final int pushType, final boolean run, String customContent, String did,			
			String rea, String tf, String linkname, String date, int cnum) {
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
	
		// When a lock or doorbell alarm screen is already on top, the event goes to
		// LockAlarmActivity.updateEvent with rea translated by getDZ, but only when linkname is
		// non-null. Otherwise LockAlarmActivity is started whether or not linkname is null.
		if (isRunningForeground(context)) {
			if (linkname != null) {
				
				LockAlarmActivity.updateEvent(did, user, pwd, linkname,
						getDZ(context, rea), date);
			}
		} else {
			Intent intentAlarm = new Intent(context, LockAlarmActivity.class);
			// NEW_TASK is required because context may not be an Activity, for example a receiver
			// or service context.
			intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The AlarmAffiar carries the raw rea code, not the getDZ text that is used in the
			// update path.
			intentAlarm.putExtra("alarm", new AlarmAffiar(did, user, pwd, date,
					linkname, rea));
			intentAlarm.putExtra("tfcard", tf);
			intentAlarm.putExtra("pushType", pushType);
			intentAlarm.putExtra("run", run);
			intentAlarm.putExtra("customContent", customContent);
			context.startActivity(intentAlarm);
		}

	}

	/**
	 * Both branches run the same camera lookup as showWindowDiolog. The foreground check also
	 * matches LockAlarmActivity, so a doorbell event arriving while the lock alarm is on top still
	 * goes to DoorBellAlarmActivity.updateEvent. The event text is always the doorbell string.
	 */
	public static void showDoorWindowDiolog(Context context,
			final int pushType, final boolean run, String customContent,
			String uid, String linkname, String date, String url, String tf) {

		DatabaseUtil dbUtil = new DatabaseUtil(context);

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

			// Unlike showWindowDiolog, the background branch starts the activity only when
			// linkname is non-null, so a null linkname drops the event.
			if (linkname != null) {
				Intent i = new Intent(context, DoorBellAlarmActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("doorbell", new DorrBellAffiar(uid, user, pwd, date,
						linkname, context.getResources().getString(
								R.string.sensor_Doorbell)));
				// url is passed as "imgurl", and tf, pushType, run and customContent are passed
				// alongside the DorrBellAffiar.
				i.putExtra("imgurl", url);
				i.putExtra("tfcard", tf);
				i.putExtra("pushType", pushType);
				i.putExtra("run", run);
				i.putExtra("customContent", customContent);
				context.startActivity(i);
			}
		}

	}
	
	/**
	 * A per-device preference chooses the display. The key is uid plus "_baby_push_type" (for uid
	 * "ABC" it is "ABC_baby_push_type"). When it is true, a full-screen baby alarm is shown. When
	 * it is false or missing, a system notification is posted only if pushType is 0; any other
	 * pushType shows nothing.
	 */
	public static void showBabyWindowDiolog(Context context,
			final int pushType, final boolean run,  String uid, String linkname, String date) {
		
		if(MySharedPreferenceUtil.getBoolean(context,uid+"_baby_push_type",false))
        {
        	LogTools.e("window");
        	
        	
        	DatabaseUtil dbUtil = new DatabaseUtil(context);
        	if(isBabyRunningForeground(context))
        	{
        		String user = null;
        		String pwd = null;
        		dbUtil.open();
        		Cursor cursor = dbUtil.fetchAllCameras();
        		if (cursor != null) 
        		{
        			while (cursor.moveToNext()) 
        			{
        				// The values are read before the id comparison, so the row that breaks the
        				// loop still supplies user and pwd, and with no match the last row's
        				// values remain.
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
        	} 
        	else
        	{
        		String user = null;
        		String pwd = null;
        		dbUtil.open();
        		Cursor cursor = dbUtil.fetchAllCameras();
        		if (cursor != null)
        		{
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
        		
        		if (linkname != null) 
        		{
        			// The data goes in separate extras rather than in a bean. Note that the date
        			// travels under the key "data".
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
        }
        else 
        {
            if (pushType == 0)
            {
            	LogTools.e("syste");
            	
            	// Reuses the static notification and manager, so this depends on
            	// BeginDownNotification having run. OR-ing with DEFAULT_SOUND keeps DEFAULT_ALL,
            	// while flags is overwritten to auto-cancel only.
            	notification.defaults |= Notification.DEFAULT_SOUND;
            	notification.flags = Notification.FLAG_AUTO_CANCEL;
            	
            	// Both the title and the text are the link name.
            	final CharSequence contentTitle = linkname;
            	final CharSequence contentText = linkname;
            	
            	final Intent notificationIntent = new Intent();
            	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            	notificationIntent.putExtra("isNotifiy", "isNotifiy");
            	
            	final PendingIntent contentIntent = PendingIntent.getActivity(
            			context, 0, notificationIntent,
            			Intent.FLAG_ACTIVITY_NEW_TASK);
            	
            	notification.setLatestEventInfo(context, contentTitle, contentText,
            			contentIntent);
            	
            	// Posting under the app_name id replaces any notification already shown with that
            	// id.
            	newsMessageMgr.notify(R.string.app_name, notification);
            	
            }
        }
        
        
		
	}

	/**
	 * pushType 0 to 3 each pick one channel handler with identical arguments. Any other value is
	 * ignored.
	 */
	public static void getXGPushNotification(Context context,
			String customContent, int pushType, int pushStatus, String event,
			String alert, String date) {
		if (pushType == 0) {
			GeHandle.deal(context, customContent, pushType, pushStatus, event,
					alert, date);
		} else if (pushType == 1) {
			MiHandle.deal(context, customContent, pushType, pushStatus, event,
					alert, date);
		} else if (pushType == 2) {
			HuaHandle.deal(context, customContent, pushType, pushStatus, event,
					alert, date);
		} else if (pushType == 3) {
			GoogleHandle.deal(context, customContent, pushType, pushStatus, event,
					alert, date);
		}

	}
		/**
		 * customContent must be JSON with "uid" and "imgurl" strings. If the picture doorbell
		 * screen is on top, the event is pushed into it through updateEvent. Otherwise the screen
		 * is started with the raw payload and the flags as extras.
		 */
		private static void startD1(Context context, String customContent,
				int pushType, boolean run, String date, String event, String alert) {
			if (isD1RunningForeground(context)) {
				// A parse failure or a missing key throws here and is swallowed silently, so the
				// event is lost without a log.
				try {
					org.json.JSONObject object = new org.json.JSONObject(customContent);
					String uid = object.getString("uid");
					String imgurl = object.getString("imgurl");
					LogTools.d("api", "d1 updateEvent");
					TakePicDoorBellPushActivity.updateEvent(uid, date, imgurl,alert,
							event);
				} catch (Exception e) {
				}

			}else{
				// In this branch a parse failure only prints the stack trace, and no activity is
				// started.
				try {
					org.json.JSONObject object = new org.json.JSONObject(customContent);
					String uid = object.getString("uid");
					String imgurl = object.getString("imgurl");
					Intent takePicIntent = new Intent(context,TakePicDoorBellPushActivity.class);
					takePicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					takePicIntent.putExtra("time", date);
					takePicIntent.putExtra("imgurl", imgurl);
					takePicIntent.putExtra("event", event);
					takePicIntent.putExtra("uid", uid);
					takePicIntent.putExtra("alert",alert);
					takePicIntent.putExtra("pushType", pushType);
					takePicIntent.putExtra("run", run);
					takePicIntent.putExtra("customContent", customContent);
					context.startActivity(takePicIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				

			}
		}
	
		/**
		 * If PushPlayAcitvity exposes a live update handler, the bean is sent to it as a Message
		 * payload. Otherwise the activity is started in a new task with the bean as the "pushBean"
		 * extra.
		 */
		private static void startPushPlay(Context context, int pushType, boolean run,
				PushBean bean) {
			if (PushPlayAcitvity.getUpdateHandlerIntance() != null) {
				Message msg = new Message();
				msg.obj = bean;
				LogTools.e("ALLPUSH", "MessageReceiver---startPushPlay---PushPlayAcitvity.getUpdateHandlerIntance");
				PushPlayAcitvity.getUpdateHandlerIntance().sendMessage(msg);
			} else {
				Intent in = new Intent(context, PushPlayAcitvity.class);
				in.putExtra("pushBean", bean);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				LogTools.e("ALLPUSH", "MessageReceiver---startPushPlay---PushPlayAcitvity");
				context.startActivity(in);
			}
			// For pushType 1 when run is false, the PushCallbackActivity instance is finished
			// through ActivityManagerUtils once playback has been routed.
			if (pushType == 1 && !run) {
				ActivityManagerUtils.getInstance()
						.finishActivityclass(PushCallbackActivity.class);
			}
		}

		
		

	/**
	 * Returns true while the keyguard restricts input, which means the lock screen is showing.
	 */
	private static boolean getScreenState(Context context) {

		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();

	}

}
