/*
 * Shows a push alarm as a full-screen overlay window, with all state held in static fields so at
 * most one popup is built at a time. setPopWindowManager turns the alarm time into a delay label,
 * stores the message, and on the first call builds the layout params and view, wires the touch
 * handlers and calls OpenWindow. Later calls while the popup is open only refresh the texts and
 * call UpdateWindow, which restarts the six-second timer. When the timer fires, run1 calls
 * CloseWindow, which also runs on touches outside the inner layout and after a tap that opens a
 * screen.
 */
package vstc.TOSG.widgets;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import vstc.TOSG.activity.BSplashActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.cameraplay.PushPlayAcitvity;
import vstc.TOSG.mk.cameraplay.model.PushBean;
import vstc.TOSG.utilss.LogTools;

public class PopWindowManager {  

	private static TextView iv_time,iv_msg,iv_alarm;
		
	private static WindowManager instanceWM = null;
	private static Handler handlerCloseWindow ;
	private static WindowManager.LayoutParams params = null;	
	/**
	 * minute is the current minute of the hour and alarmMinute the minute parsed from the alarm
	 * time; their difference gives the delay label.
	 */
	private static int minute=0,alarmMinute=0;	
	/**
	 * Set only after addView succeeds and cleared at the start of CloseWindow; OpenWindow,
	 * CloseWindow and UpdateWindow all check it.
	 */
	private static boolean openWindowManager = false;
	
	
	private static  String tv_time,tv_msg,tv_name,tv_alarm;	
	private static Context mContext;

	/**
	 * Down and up coordinates of the last touch on the inner layout, compared on release to tell a
	 * tap from a swipe.
	 */
	private static float x1= 0,x2= 0;
	private  static float y1= 0,y2= 0; 
	private static  String sendMsg;
	private static FrameLayout relativeLayout;
	private static LinearLayout relativeLayoutChild;
	private static PushBean bean;
	/**
	 * mStatus makes any release just close the popup; pushPlayView routes a tap to the play screen
	 * with bean.
	 */
	private static boolean mStatus=false,pushPlayView=false;
	
	private static View pushView;	
	// closes the popup once the timer expires
	static Runnable run1 = new Runnable() { 
		@Override 
		public void run() { 
			// Drops any other queued copy of run1 so the popup is not closed a second time.
			handlerCloseWindow.removeCallbacks(run1);
			CloseWindow();
		} 
	};  
	/**
	 * The delegate resets pushPlayView to false, so bean and the flag must be set after it
	 * returns.
	 */
	public  static synchronized void setPopWindowManager(Context context, String msg, String time, boolean status,PushBean ben){
		setPopWindowManager(context, msg, time, status);
		bean=ben;
		pushPlayView=true;
	}
	
	public  static synchronized void setPopWindowManager(Context context, String msg, String time, boolean status)   
	{ 
		pushPlayView=false;
		try {
			Calendar c=Calendar.getInstance();
		       c.get(Calendar.HOUR_OF_DAY);
		       minute = c.get(Calendar.MINUTE);
		       // Reads the two characters after the first colon, e.g. "14:07:30" gives 7; a null
		       // or unparsable time ends in the catch and the plain label.
		       alarmMinute = Integer.parseInt(time.substring(time.indexOf(":")+1, time.indexOf(":")+3));
		    LogTools.e("POPWINDOW","minute="+minute);		
		    LogTools.e("POPWINDOW","alarmMinute="+alarmMinute);
		    if(minute == alarmMinute){
		    	tv_time = context.getResources().getString(R.string.push_time);
			 }else if(alarmMinute < minute){
				 // E.g. current minute 10 and alarm minute 7 give "3" followed by the delay text;
				 // an alarm minute above the current one, as across an hour change, gets the plain
				 // label.
				 tv_time = (minute - alarmMinute) + context.getResources().getString(R.string.push_time_delay); 
			}else{
				tv_time = context.getResources().getString(R.string.push_time);	  
			}   
		} catch (Exception e) { 
			tv_time = context.getResources().getString(R.string.push_time);	 
			e.printStackTrace();
		}
		
		
		
	
		try {
			
			tv_msg=msg;
			
		} catch (Exception e) {
			tv_msg=msg;
			e.printStackTrace();
		}
		mContext = context;
		sendMsg = msg;
		mStatus=status;
		// CloseWindow and a failed addView both reset instanceWM to null, so the next call builds
		// the window again.
		if(instanceWM == null && !openWindowManager){  
			
			handlerCloseWindow = new Handler();
			instanceWM = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
			
			// Toast-type overlay; FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the
			// windows behind it.
			params = new WindowManager.LayoutParams(  
					WindowManager.LayoutParams.TYPE_TOAST,  
					WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR 
                    |WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN 
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);  
			
			params.windowAnimations = R.style.autopopwindow_anim_style;
			
			params.gravity = Gravity.TOP;   	 
			BitmapFactory.decodeResource(context.getResources(), R.drawable.push_blow_view); 
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.y = 5;
			 
			pushView = LayoutInflater.from(context).inflate(R.layout.localalarm_auto_normal, null);
			relativeLayout = (FrameLayout) pushView.findViewById(R.id.relativeLayout);
			iv_alarm = (TextView) pushView.findViewById(R.id.tv_alarm);
			iv_time = (TextView) pushView.findViewById(R.id.tv_time_view);
			iv_msg = (TextView) pushView.findViewById(R.id.tv_msg);
			relativeLayoutChild = (LinearLayout) pushView.findViewById(R.id.relativeLayoutChild);
			 
			// Setting a click listener makes the child clickable, so it consumes its touches and
			// the outer close-on-touch listener does not fire for them.
			relativeLayoutChild.setOnClickListener(new View.OnClickListener() 
			{   			
				@Override
				public void onClick(View v) 
				{
				}
			});	   
			// Touches that no child consumes close the popup at once; returning false lets normal
			// handling continue.
			relativeLayout.setOnTouchListener(new View.OnTouchListener() 
			{

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					LogTools.saveLog("POPWIN", "relativeLayout---onTouch");
					CloseWindow();
					return false;
				}
			}); 	 
			
			relativeLayoutChild.setOnTouchListener(new View.OnTouchListener() 
			{  

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 
					switch (event.getAction() & MotionEvent.ACTION_MASK) {

					case MotionEvent.ACTION_DOWN:
						LogTools.e("POPWIN", "onTouch---ACTION_DOWN");
						x1 = event.getX();
						y1 = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						LogTools.saveLog("POPWIN", "onTouch---ACTION_UP");
						x2 = event.getX();
						y2 = event.getY();						
						
							// With mStatus set, releasing the finger only closes the popup and
							// opens nothing.
							if(mStatus){
								if(instanceWM != null){
									CloseWindow();
								 }
							}else{
								// only a tap (movement under 100px in every direction) opens the target screen
								if((y1 - y2) > 100){

								}else if((y2 - y1) > 100) {

								}else if((x1 - x2) > 100) {

								}else if((x2 - x1) > 100) {
								}else{
									
									if(instanceWM != null){	
										if(pushPlayView){
											// If the play screen has a live handler, the bean is
											// sent to it instead of starting a new activity.
											if(PushPlayAcitvity.getUpdateHandlerIntance()!=null){
												Message msg=new Message();
												msg.obj=bean;
												PushPlayAcitvity.getUpdateHandlerIntance().sendMessage(msg);
											}else{
												//跳转至消息界面
												Intent intent = new Intent(mContext,PushPlayAcitvity.class);
												intent.putExtra("pushBean", bean);
												// Needed because mContext may not be an Activity,
												// and starting an activity from another context
												// requires a new task.
												intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												mContext.startActivity(intent);
											}
										}else{
											//跳转至信息界面
											Intent intent = new Intent(mContext,BSplashActivity.class);
											intent.putExtra("openMsg", true);
											mContext.startActivity(intent);
										}
										
										CloseWindow();
									}
								}
							}	
						
						break;
					case MotionEvent.ACTION_MOVE:  
						LogTools.e("POPWIN", "onTouch---ACTION_MOVE");
						
						break;

					default:
						break;
					}  
					return false;
				}
			}); 
			 
			// Texts are set before the view is added so the first frame already shows them.
			iv_time.setText(tv_time);	
			iv_msg.setText(tv_msg);

			OpenWindow();
			}   
			else 
			{ 
				iv_time.setText(tv_time);	
				iv_msg.setText(tv_msg); 
				
				UpdateWindow();
			}   
	} 
	/**
	 * Adds the view and starts the timer; openWindowManager becomes true only if both succeed,
	 * otherwise instanceWM is cleared for a rebuild.
	 */
	private static void OpenWindow(){
		if(!openWindowManager){
			try {
		    	pushView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				instanceWM.addView(pushView, params);
				SetTimer();   
				openWindowManager = true;
			}catch (IllegalStateException e)   
			{  
				instanceWM = null;
			}catch (Exception e)   
			{ 
				instanceWM = null;
			} 
		}   
		
	}  
	/**
	 * The flag is cleared before removal, so a failed removeViewImmediate still leaves the popup
	 * marked closed; KillTimer must run before handlerCloseWindow is nulled.
	 */
	private static void CloseWindow(){
		if(openWindowManager){
			KillTimer();
			openWindowManager = false;
			
			try { 

				instanceWM.removeViewImmediate(pushView);
				pushView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);   	
				instanceWM = null;
				handlerCloseWindow = null;
				params = null;
			}catch (Exception e) 
			{ 
			}
		} 
	}   
	/**
	 * Each new message while open restarts the timer, giving it the full six seconds.
	 */
	private static void UpdateWindow(){
		if(openWindowManager){
			try {
				pushView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				instanceWM.updateViewLayout(pushView, params);
				SetTimer();
			}catch (Exception e) 
			{
			}
		}
	}
	private static void SetTimer(){
			handlerCloseWindow.removeCallbacks(run1);
			// Schedules run1 on the handler's thread after 6000 ms.
			handlerCloseWindow.postDelayed(run1, 6000);
	}
	private static void KillTimer(){
		handlerCloseWindow.removeCallbacks(run1);
	}	 
	  
	/**
	 * True only when this package's process is listed with background importance; false when it is
	 * not found.
	 */
	private static boolean isBackground(final Context context) 
	{   
	    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
	    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();   
	    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) 
	    {                                                                   
	        if (appProcess.processName.equals(context.getPackageName())) 
	        {   
	            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) 
	            {  
	                return true;
	            }else
	            {
	                return false;
	            }
	        }   
	    }   
	    return false;   
	}  
  
}
