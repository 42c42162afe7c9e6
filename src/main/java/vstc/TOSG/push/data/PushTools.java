/*
 * Turns incoming push alarms into screens. It looks up a camera's stored user and password by id
 * in the local camera database and checks through ActivityManager which activity is on top. It
 * then either hands the event to the already visible alarm activity through that activity's static
 * updateEvent method, or starts the activity with a new-task intent that carries the event as
 * extras. The door-bell, lock and D1 overloads that take pushType and pushStatus skip the
 * foreground check and add those values to the intent. Other helpers post a system notification,
 * show pop-ups on the main thread and open the splash activity, sharing static fields between
 * calls.
 */
package vstc.TOSG.push.data;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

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
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.MNotification;
import vstc.TOSG.widgets.PopWindowManager;

public class PushTools {
	/**
	 * Set again on every BeginDownNotification call and used only to post that notification.
	 */
	private static NotificationManager newsMessageMgr;
	private static MNotification notification;
	
	/**
	 * Builds a notification with the app icon and the backupdatetip text, then posts it under the
	 * id R.string.app_name, so each new call replaces the previous one rather than adding another.
	 */
	public static void BeginDownNotification(final Context ctx) {
		newsMessageMgr=(NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		/**创建一个新通知*/
		notification=new MNotification();
		notification.icon=R.drawable.eye4;
		notification.tickerText=ctx.getString(R.string.backupdatetip);
		long when=System.currentTimeMillis();
		notification.when=when;
		notification.flags|= Notification.FLAG_AUTO_CANCEL;
		/**设置振动*/
		notification.defaults=Notification.DEFAULT_SOUND;
		notification.defaults=Notification.DEFAULT_VIBRATE;
		notification.defaults=Notification.DEFAULT_SOUND;
		notification.defaults=Notification.DEFAULT_ALL;
		CharSequence contentTitle=ctx.getString(R.string.app_name);
		CharSequence contentText=ctx.getString(R.string.backupdatetip);
		// The intent has no target; FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with
		// request code 0 before this one is created.
		Intent notificationIntent=new Intent();
		PendingIntent contentItent=PendingIntent.getActivity(ctx, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(ctx, contentTitle, contentText, contentItent);
		newsMessageMgr.notify(R.string.app_name, notification);
	}

	/**
	 * @return true 是在前台，反之为false
	 */
	@SuppressWarnings("deprecation")
	public static boolean AppisRunningTop(Context activity) {
		// Reads the top activity of the most recent task and compares its package with this app's
		// package; the ternary simply yields that comparison.
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);    
		RunningTaskInfo  my= am.getRunningTasks(1).get(0);
		ComponentName cn= my.topActivity;
		String currentPackageName= cn.getPackageName();     
		return  null!= currentPackageName&&currentPackageName.equals( activity.getPackageName())==true?true:false;   
	}    
	
	public static boolean AppisRunningTopActivity(Context activity){
		// Compares the full class name of the top activity, not its package, so only the three
		// listed screens count as being on top.
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);    
		RunningTaskInfo  my= am.getRunningTasks(1).get(0);
		ComponentName cn= my.topActivity;
		String currentPackageName= cn.getClassName();     
		if(!TextUtils.isEmpty(currentPackageName)&&(currentPackageName.equals("vstc.TOSG.activity.IHomeMainActivity")||currentPackageName.equals("vstc.TOSG.activity.BLoginByDralenexActivity")||currentPackageName.equals("vstc.TOSG.activity.BLoginByDralenex"))){
			return true;
		}
		return false;
	}
		
	public static  boolean getScreenState(Context ctx){
		// Returns true while the keyguard restricts input, that is, while the lock screen is
		// shown.
		KeyguardManager mKeyguardManager=(KeyguardManager) ctx.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode(); 
	}
	
	private static boolean isD1RunningForeground (Context ctx) {
		// True only when TakePicDoorBellPushActivity is on top; startD1 uses this to choose
		// between updating that screen and starting it.
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);    
		RunningTaskInfo  my= am.getRunningTasks(1).get(0);
		ComponentName cn= my.topActivity;
		String currentPackageName= cn.getClassName();     
		if(!TextUtils.isEmpty(currentPackageName)&&currentPackageName.equals("vstc.TOSG.push.TakePicDoorBellPushActivity")){
			return true;
		}
		return false;
	}
	
	public static void startD1(Context ctx,String customContent, String date, String event, String alert) {
		// customContent must be JSON with uid and imgurl; in this branch any parse or missing-key
		// exception is ignored, so the visible screen is simply not updated.
		if (isD1RunningForeground(ctx)) {
			try {
				JSONObject object = new JSONObject(customContent);
				final String uid = object.getString("uid");
				final String imgurl = object.getString("imgurl");
				LogTools.d("api", "d1 updateEvent");
				TakePicDoorBellPushActivity.updateEvent(uid, date, imgurl, alert, event);
			} catch (Exception e)
			{
				
			}

		}
		else{
			try {
				JSONObject object = new JSONObject(customContent);
				final String uid = object.getString("uid");
				final String imgurl = object.getString("imgurl");
				// dz is needed only when starting the activity; if it is missing, getString
				// throws, the stack trace is printed and nothing starts.
				final String dz = object.getString("dz");
				Intent takePicIntent = new Intent(ctx, TakePicDoorBellPushActivity.class);
				takePicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				takePicIntent.putExtra("time", date);
		        takePicIntent.putExtra("imgurl", imgurl);
		        takePicIntent.putExtra("event", event);
		        takePicIntent.putExtra("uid", uid);
		        takePicIntent.putExtra("alert", alert);
		        takePicIntent.putExtra("dz", dz);
		        
		        ctx.startActivity(takePicIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	}
   
	/**
	 * @param date 报警时间
	 * @param event 报警事件
	 * @param alert 消息提示
	 */
	public static void startD1(Context ctx,String customContent,int pushType,int pushStatus, String date, String event, String alert) {
			// No foreground check: the activity is always started with pushType and pushStatus,
			// and no dz is read or passed; a bad customContent leaves nothing started.
			try {
				JSONObject object = new JSONObject(customContent);
				final String uid = object.getString("uid");
				final String imgurl = object.getString("imgurl");
				Intent takePicIntent = new Intent(ctx, TakePicDoorBellPushActivity.class);
				takePicIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				takePicIntent.putExtra("time", date);
		        takePicIntent.putExtra("imgurl", imgurl);
		        takePicIntent.putExtra("event", event);
		        takePicIntent.putExtra("uid", uid);
		        takePicIntent.putExtra("alert", alert);
		        
		        
		        takePicIntent.putExtra("pushType", pushType);
		        takePicIntent.putExtra("pushStatus", pushStatus);
		        ctx.startActivity(takePicIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	/**
	 * @return true 报警界面在前台，反之为false
	 */
	public static boolean isRunningForeground (Context ctx) {
		// True when either the lock alarm or the door-bell alarm screen is on top, so callers
		// treat both screens as one alarm screen in front.
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);    
		RunningTaskInfo  my= am.getRunningTasks(1).get(0);
		ComponentName cn= my.topActivity;
		String currentPackageName= cn.getClassName();     
		if(!TextUtils.isEmpty(currentPackageName)&&(currentPackageName.equals("vstc.TOSG.push.LockAlarmActivity")||currentPackageName.equals("vstc.TOSG.push.DoorBellAlarmActivity"))){
			return true;
		}
		return false;
	}
	
	public static void showDoorWindowDiolog(Context ctx,String did,String rea,String date,String dz,String tf){
		// Credential lookup: every camera row is scanned, column 2 is compared case-insensitively
		// with did, and on a match columns 3 and 4 are kept as user and password. If several rows
		// match, the last one wins; if none match, both stay null and are passed on as null.
		DatabaseUtil databaseUtil=new DatabaseUtil(ctx);//获取当前摄像头的用户名和密码
        String activatorUser=null,activatorPassword=null;
        databaseUtil.open();
		Cursor cursor=databaseUtil.fetchAllCameras();
		if(cursor!=null){
			while(cursor.moveToNext()){
				cursor.getString(1);
				String uid=cursor.getString(2);
				String user=cursor.getString(3);
				String pwd=cursor.getString(4);
				if(did.equalsIgnoreCase(uid)){
					activatorUser=user;
					activatorPassword=pwd;
				}
			}
		}
		cursor.close();
		databaseUtil.close();
		// Because isRunningForeground also counts LockAlarmActivity, a door-bell event arriving
		// while the lock screen is on top still goes to DoorBellAlarmActivity.updateEvent instead
		// of starting a screen.
		if(isRunningForeground(ctx)){
			// A null rea means nothing is shown in either branch.
			if(rea!=null){
				DoorBellAlarmActivity.updateEvent(did, activatorUser, activatorPassword, rea, ctx.getResources().getString(R.string.sensor_Doorbell), date);
			}
		}else{
			if(rea!=null){
				Intent intentDoor=new Intent(ctx, DoorBellAlarmActivity.class);
				intentDoor.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The door-bell event object takes date before rea; dz travels as the imgurl extra
				// and tf as tfcard.
				intentDoor.putExtra("doorbell",new DorrBellAffiar(did, activatorUser, activatorPassword, date, rea, ctx.getResources().getString(R.string.sensor_Doorbell)));
				intentDoor.putExtra("imgurl",dz);
				intentDoor.putExtra("tfcard",tf);
				ctx.startActivity(intentDoor);
			}
		}
	}
    /**
     * 推送信息打开门铃报警界面
     */
	public static void showDoorWindowDiolog(Context ctx,int pushType,int pushStatus,String customContent,String did,String rea,String date,String dz,String tf){
			//获取当前摄像头的用户名和密码
	        String activatorUser=null,activatorPassword=null;
	        // Same lookup as above: the last row whose column 2 matches did, ignoring case,
	        // supplies the credentials.
	        DatabaseUtil databaseUtil=new DatabaseUtil(ctx);//获取摄像头密码
	        databaseUtil.open();
			Cursor cursor=databaseUtil.fetchAllCameras();
			if(cursor!=null){
				while(cursor.moveToNext()){
					cursor.getString(1);
					String uid=cursor.getString(2);
					String user=cursor.getString(3);
					String pwd=cursor.getString(4);
					if(did.equalsIgnoreCase(uid)){
						activatorUser=user;
						activatorPassword=pwd;
					}
				}
			}
			cursor.close();
			databaseUtil.close();
			// Starts the screen without checking what is on top, but only when rea is not null;
			// customContent is passed through raw.
			if(rea!=null){
				Intent i = new Intent(ctx, DoorBellAlarmActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("doorbell",new DorrBellAffiar(did, activatorUser, activatorPassword, date, rea, ctx.getResources().getString(R.string.sensor_Doorbell)));
				i.putExtra("imgurl",dz);
				i.putExtra("tfcard",tf);
				i.putExtra("pushType",pushType);
				i.putExtra("pushStatus",pushStatus);
				i.putExtra("customContent",customContent);
				ctx.startActivity(i);
			}
		
	}
	
	public static void startPushPlay(Context ctx,PushBean bean){
		// If PushPlayAcitvity exposes its update handler, the bean goes to it as a message object;
		// otherwise the activity is started with the bean as the pushBean extra.
		if(PushPlayAcitvity.getUpdateHandlerIntance()!=null){
			Message msg=new Message();
			msg.obj=bean;
			PushPlayAcitvity.getUpdateHandlerIntance().sendMessage(msg);
		}else{
			Intent in=new Intent(ctx, PushPlayAcitvity.class);
			in.putExtra("pushBean", bean);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(in);
		}
	}
	
	public static void startPushPlay(Context ctx,int pushType,int pushStatus,String customContent){
		// Only pushType 1, 2 or 3 with pushStatus 2 and a non-null customContent opens the splash
		// screen; any other combination does nothing.
		if((pushType==1||pushType==2||pushType==3)&&pushStatus==2&&customContent!=null){
			Intent i = new Intent(ctx, BSplashActivity.class);
			i.putExtra("pushType", pushType);
			i.putExtra("pushStatus", pushStatus);
			i.putExtra("customContent", customContent);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(i);
		}
	}
    /**
     * 婴儿啼哭报警
     */
	
	public static void showBabyWindowDiolog(Context ctx,int pushType,boolean isOpen,String uid,String rea,String date){
		// Reads a per-camera flag stored under the uid plus "_baby_push_type", for example
		// "ABC_baby_push_type" for uid "ABC"; when it is false or absent, no alarm is shown.
		boolean isalarm=MySharedPreferenceUtil.getBoolean(ctx, uid+"_baby_push_type", false);
		if (isalarm) {
			//获取当前摄像头的用户名和密码
				LogTools.e("window");
		        String activatorUser=null,activatorPassword=null;
		        DatabaseUtil databaseUtil=new DatabaseUtil(ctx);
		        // Both branches run the same credential lookup; only what happens afterwards
		        // differs, updating the visible baby alarm screen or starting it.
		        boolean isBRFore=isBabyRunningForeground(ctx);
		        if (isBRFore) {
	         		databaseUtil.open();
					Cursor cursor=databaseUtil.fetchAllCameras();
					if(cursor!=null){
						while(cursor.moveToNext()){
							// Rows whose column 2 differs from uid, ignoring case, are skipped;
							// the last matching row supplies the user and password.
							if(!uid.equalsIgnoreCase(cursor.getString(2))) continue;
							activatorUser=cursor.getString(3);
							activatorPassword=cursor.getString(4);
						}
					}
					cursor.close();
					databaseUtil.close();
					if(rea!=null){
		        		BabyAlarmActivity.updateEvent(uid,activatorUser,activatorPassword,rea,ctx.getResources().getString(R.string.sensor_babycry), date);//更新界面
					}
				}else{
			        	 databaseUtil.open();
							Cursor cursor=databaseUtil.fetchAllCameras();
							if(cursor!=null){
								while(cursor.moveToNext()){
									if(!uid.equalsIgnoreCase(cursor.getString(2))) continue;
									activatorUser=cursor.getString(3);
									activatorPassword=cursor.getString(4);
								
								}
							}
							cursor.close();
							databaseUtil.close();
		
							if(rea!=null){
								// Unlike the door-bell screen, the baby screen receives the event
								// as separate extras: did, user, pwd, data for the date, name for
								// rea and event for the text.
								Intent i=new Intent(ctx,BabyAlarmActivity.class);
								i.putExtra("did", uid);
								i.putExtra("user", activatorUser);
								i.putExtra("pwd", activatorPassword);
								i.putExtra("data",date);
								i.putExtra("name", rea);
								i.putExtra("event", ctx.getResources().getString(R.string.sensor_babycry));//啼哭
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								ctx.startActivity(i);
							}
				}
		}
	}
	
	/**
	 * Read by the second showNotify, which dismisses this dialog first if it is showing.
	 */
	private static Dialog local;
	private static Handler handler;
	/**
	 * Posts the pop-up to the main looper so it is built on the UI thread whatever thread the
	 * caller is on; a new Handler replaces the static field on each call.
	 */
	public static void showNotify(final Context context, final String contentTitle, final String time, final boolean closeValue,final PushBean pushBean){
		handler=new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				PopWindowManager.setPopWindowManager(context,contentTitle,time,closeValue,pushBean);
			}
		});
	}
	public static void showNotify(final Context context, final String contentTitle, final String time, final boolean closeValue){
		handler=new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Closes a still-visible dialog held in local before the new pop-up is created.
				if (local!=null) {
					if (local.isShowing()) {
						local.dismiss();
					}
				}
				PopWindowManager.setPopWindowManager(context,contentTitle,time,closeValue);
			}
		});
	}
	
	public static boolean isD1RunningForeground1(Context context) {
		boolean isAppRunning = false;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Looks at up to 30 running tasks and reports true as soon as any task's base activity is
		// IHomeMainActivity.
		List<RunningTaskInfo> list = am.getRunningTasks(30);

		Iterator<RunningTaskInfo> itInfo = list.iterator();

		while (itInfo.hasNext()) {
			RunningTaskInfo info = itInfo.next();
			if (info.baseActivity.getClassName().equals("vstc.TOSG.activity.IHomeMainActivity")) {
				isAppRunning = true;
			break;
			}

			}
		 
			return isAppRunning;
		}
	
	  public static void showWindowDiolog(Context ctx,String did,String rea ,String tf,String linkname,String date,int cnum){
			// Same camera lookup by did as in the other alarm methods; the last match wins and no
			// match leaves both credentials null.
			DatabaseUtil databaseUtil=new DatabaseUtil(ctx);//获取摄像头密码
			String activatorUser=null,activatorPassword=null;
	        databaseUtil.open();
			Cursor cursor=databaseUtil.fetchAllCameras();
			if(cursor!=null){
				while(cursor.moveToNext()){
					cursor.getString(1);
					if(!did.equalsIgnoreCase(cursor.getString(2))) continue;
					activatorUser=cursor.getString(3);
					activatorPassword=cursor.getString(4);
	
				}
			}
			cursor.close();
			databaseUtil.close();
		// With an alarm screen on top, the event goes to LockAlarmActivity.updateEvent, but only
		// when linkname is present, and rea is first turned into display text by getDZ. Otherwise
		// the screen is started with the raw rea inside an AlarmAffiar, with no check on linkname.
		if(isRunningForeground(ctx)){
			if(linkname!=null){
				LockAlarmActivity.updateEvent(did, activatorUser, activatorPassword,linkname,getDZ(ctx, rea), date);
	    	}
        }else{
	    	Intent intentAlarm=new Intent(ctx,LockAlarmActivity.class);
	    	intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	intentAlarm.putExtra("alarm", new AlarmAffiar(did, activatorUser, activatorPassword,date,linkname,rea));
	    	intentAlarm.putExtra("tfcard",tf);
	    	ctx.startActivity(intentAlarm);
	    }
	  }
	  /**
	 * 推送信息打开锁报警界面
	 */
	  public static void showWindowDiolog(Context ctx,int pushType,int pushStatus,String customContent,String did,String rea ,String tf,String linkname,String date,int cnum){
			// Push overload: the lock alarm screen is always started, whatever is on top, with the
			// push fields and customContent added.
			DatabaseUtil databaseUtil=new DatabaseUtil(ctx);//获取摄像头密码
			String activatorUser=null,activatorPassword=null;
	        databaseUtil.open();
			Cursor cursor=databaseUtil.fetchAllCameras();
			if(cursor!=null){
				while(cursor.moveToNext()){
					cursor.getString(1);
					if(!did.equalsIgnoreCase(cursor.getString(2))) continue;
					activatorUser=cursor.getString(3);
					activatorPassword=cursor.getString(4);
	
				}
			}
			cursor.close();
			databaseUtil.close();
			Intent intentAlarm=new Intent(ctx,LockAlarmActivity.class);
	    	intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	intentAlarm.putExtra("alarm", new AlarmAffiar(did, activatorUser, activatorPassword,date,linkname,rea));
	    	intentAlarm.putExtra("tfcard",tf);
	    	
	    	intentAlarm.putExtra("pushType", pushType);
	    	intentAlarm.putExtra("pushStatus", pushStatus);
			intentAlarm.putExtra("customContent",customContent);
	    	ctx.startActivity(intentAlarm);
	  }
	private static boolean isBabyRunningForeground(Context context)
	{	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);    
		RunningTaskInfo  my= am.getRunningTasks(1).get(0);
		ComponentName cn= my.topActivity;
		String currentPackageName= cn.getClassName();   
	    return !TextUtils.isEmpty(currentPackageName)&&currentPackageName.equals("vstc.TOSG.push.BabyAlarmActivity");
	}
	
	public static void startMsg(Context ctx){
		// Opens the splash screen with openMsg set to true.
		Intent i = new Intent(ctx, BSplashActivity.class);
		i.putExtra("openMsg", true);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
	public static void startNormal(Context ctx){
		// Opens the splash screen with no extras.
		Intent i = new Intent(ctx, BSplashActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
	
	public static void stopAlarm(Context ctx){
		   // Acts only when a lock or door-bell alarm screen is on top and MessageReceiver holds a
		   // callback; in every other case it does nothing.
		   if(isRunningForeground(ctx)){
			   if(MessageReceiver.mStopLockAlarmInterface!=null){
				   MessageReceiver.mStopLockAlarmInterface.stopAlarm();
			   }
		   }
	}
	
	/**
	 * Turns an alarm code string into display text. It returns "0" when no case matches and throws
	 * NumberFormatException when dz is not a decimal number.
	 */
	private static String getDZ(Context ctx,String dz){
		Log.e("getDZ*******",dz);
		
		  String rea="";
		  // 21, 22 and 23 are matched on the decimal string itself, before the hexadecimal
		  // conversion below.
		  if(dz.equals("21")){
			        rea = ctx.getResources().getString(R.string.c_device_hyperthermia);
		  }
		  else if(dz.equals("22")){
			  		rea = ctx.getResources().getString(R.string.c_device_lowtemperature);
		  }
		  else if(dz.equals("23")){
			    	rea = ctx.getResources().getString(R.string.c_device_lowvoltage);
		  }else{
			  // The code is parsed as decimal and rewritten in hexadecimal, so the cases below
			  // compare hex text: "10" becomes "a" (door bell), "12" becomes "c", "20" becomes
			  // "14" and "24" becomes "18". A negative value such as "-1" becomes "ffffffff",
			  // which falls through to "0".
			  String sen = Integer.toHexString(Integer.parseInt(dz));
			  if(sen.equals("0")){
				  rea = ctx.getResources().getString(R.string.m0);
			  }else if(sen.equals("1")){
				  rea = ctx.getResources().getString(R.string.sensor_Alarm);
			  }else if(sen.equals("2")){
				  rea = ctx.getResources().getString(R.string.sensor_Lowbattery);
			  }else if(sen.equals("5")){
				  rea = ctx.getResources().getString(R.string.sensor_list_Arming);
			  }
			  else if(sen.equals("6")){
				  rea = ctx.getResources().getString(R.string.sensor_list_disArming);
			  }
			  else if(sen.equals("7")){
				  rea = ctx.getResources().getString(R.string.sensor_sos);
			  }
			  else if(sen.equals("8")){
				  rea = ctx.getResources().getString(R.string.sensor_code);
			  }
			  else if(sen.equals("10")){
				  rea = ctx.getResources().getString(R.string.sensor_Delete_all_sensors);
			  }
			  else if(sen.equals("11")){
				  rea = ctx.getResources().getString(R.string.sensor_stop_code);
			  }
			  else if(sen.equals("12")){
				  rea = ctx.getResources().getString(R.string.alerm_motion_alarm);
			  }
			  else if(sen.equals("13")){
				  rea = ctx.getResources().getString(R.string.sdcard_video_gpio);
			  }
			  else if(sen.equals("a")){
				  rea = ctx.getResources().getString(R.string.sensor_Doorbell);
			  }
			  else if(sen.equals("b")){
				  rea = ctx.getResources().getString(R.string.sensor_open);
			  }
			  else if(sen.equals("c")){
				  rea = ctx.getResources().getString(R.string.alerm_motion_alarm);
			  }
			  else if(sen.equals("d")){
				  rea = ctx.getResources().getString(R.string.sensor_CameraGroups);
			  }
			  else if(sen.equals("e")){
				  rea = ctx.getResources().getString(R.string.sensor_cancel_alarm);
			  }
			  else if(sen.equals("14")){
				  rea = ctx.getResources().getString(R.string.sensor_Doorbell);
			  }
			  else if(sen.equals("18")){
				  rea = ctx.getResources().getString(R.string.sensor_babycry);
			  }else{
				  // The fallback is the literal "0", not a localized string.
				  rea = "0";
			  }
		  }
		return rea;
	}
}
