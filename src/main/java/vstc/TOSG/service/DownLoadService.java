/*
 * Runs a bound service that shows a download-progress notification for one camera recording and
 * stores the finished file in a local database. The extras on the binding intent set the camera
 * id, the name stored on success and other details. onBind then registers a receiver for the
 * notification's tap and dismiss broadcasts, builds the notification and starts a looper thread
 * whose handler handles all work in order. The binder's setDownLoadProgress sends PROGRESS or
 * SUCCESS messages to that handler, while a timer on the same thread checks the camera status
 * every five seconds and posts ERROR when the camera is offline. Success, error or a notification
 * tap each end the looper and report "unBinder" through the Callback, which must be set before any
 * of those arrive.
 */
package vstc.TOSG.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Map;

import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.RecoderDownInfo;
import vstc.TOSG.db.RecoderDownDBManager;
import vstc.TOSG.utilss.LogTools;

public class DownLoadService extends Service{
	/**
	 * Returned from onBind; clients use it to reach the service or to push download progress.
	 */
	DownLoadBinder binder = new DownLoadBinder();
	private String 	        strDid;	
	private String 	        strUser;
	private String          strPwd;
	private String          strName;
	private int             size;
	private int             mpos;
	private String          mess;
	private String          nameFile;
	private String          mTime;
    public Callback 		callback;
    private NotificationManager manager;
    private Notification notif ;
    private NotificationCompat.Builder mBuilder;
    private Notification.Builder       notifBuilder;
    
    /**
     * Created on DownloadThread, so every message it receives is handled there one at a time; it
     * stays null until that thread runs, and senders check for null and drop the message
     * meanwhile.
     */
    private Handler mYHandler;
    private MyThread mYThread;	
    
    private String  path;
    
    /**
     * When true, PROGRESS messages stop updating the notification; a notification tap sets it and
     * STARTNOTIFI clears it.
     */
    private boolean  lockDownload = false;
    /**
     * Keeps MyRunnable polling; set true on STARTNOTIFI and false when progress reaches 1 or the
     * notification is tapped.
     */
    private boolean  threadRun = false;
    /**
     * Static, so every instance shares it; set when the camera is seen offline, cleared on
     * STOPNOTIFI and in onDestroy.
     */
    private static boolean downloadReceive = false;
    
    private SoundAndVibrateUtil mSoundAndVibrateUtil;
    
    /**
     * cameraStatusChecker resets this to zero on each check; MyRunnable keeps its own local
     * counter instead.
     */
    private int countSend = 0;
    
    private RecoderDownDBManager dbManager;
    
    private MyBroadcastReceiver mBroadcastReceiver;
	
	private static final String TAG         = "DownLoadService";
	private static final String TYPE        = "type";
	private static final int   NOTIFICATION_ID = 101;
	/**
	 * Message codes for mYHandler; STARTNOTIFI also serves as the notification id passed to notify
	 * and cancel.
	 */
	private static final int   PROGRESS        = 0;
	private static final int   SUCCESS         = 1;
	private static final int   ERROR           = 2;
	private static final int   STARTNOTIFI     = 3;
	private static final int   STOPNOTIFI      = 4;
	
	/**
	 * Created inside the STARTNOTIFI case, so it is bound to DownloadThread's looper and stops
	 * running the status checker once that looper quits.
	 */
	private Handler handlerCloseWindow;
	
	@Override
	public void onCreate() {
		super.onCreate();
		LogTools.e(TAG,"onCreate");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogTools.e(TAG,"onStart");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogTools.e(TAG,"onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Relies on onBind having run, since the receiver is only created and registered there.
		unregisterReceiver(mBroadcastReceiver);
		
		lockDownload = false;
		downloadReceive = false;
		LogTools.e(TAG,"onDestroy");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		strDid  = intent.getStringExtra("did");
		strUser = intent.getStringExtra("user");
		strPwd  = intent.getStringExtra("pwd");
		strName = intent.getStringExtra("name");
		
		path    = intent.getStringExtra("path");
		
		mess    = intent.getStringExtra("mess");
		
		// Missing size or mpos extras default to 0.
		size    = intent.getIntExtra("size", 0);
		mpos    = intent.getIntExtra("mpos", 0);
		nameFile= intent.getStringExtra( "nameFile");
		mTime	= intent.getStringExtra( "mTime");
		
		LogTools.e(TAG,"onBind---strDid="+strDid);
		LogTools.e(TAG,"onBind---strUser="+strUser);
		LogTools.e(TAG,"onBind---strPwd set="+(strPwd!=null));
		LogTools.e(TAG,"onBind---strName="+strName);
		LogTools.e(TAG,"onBind---mess="+mess);
		
		mSoundAndVibrateUtil = new SoundAndVibrateUtil();
		
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.eye.download.tfrecord.click");
		intentFilter.addAction("com.android.eye.download.tfrecord.clear");
		registerReceiver(mBroadcastReceiver, intentFilter);
		
		manager    = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);	
	    mBuilder   = new NotificationCompat.Builder(this);
	    
	    mBuilder.setSmallIcon(R.drawable.eye4);
	    mBuilder.setTicker(getResources().getString(R.string.download_video_notiication));
	    mBuilder.setContentTitle(getResources().getString(R.string.download_video_notiication));
	    mBuilder.setContentText(getResources().getString(R.string.downloadprogress));
	    mBuilder.setWhen(System.currentTimeMillis());    
	    // Progress uses a 0 to 10000 scale, so each unit is a hundredth of a percent.
	    mBuilder.setProgress(10000, 0, false);
	    mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
	    mBuilder.setAutoCancel(true);
	    mBuilder.setDefaults(8);
	    
	    // Tapping the notification broadcasts the click action to mBroadcastReceiver;
	    // FLAG_ONE_SHOT lets this PendingIntent fire only once.
	    Intent intentClick = new Intent("com.android.eye.download.tfrecord.click");
	    intentClick.putExtra(TYPE, STARTNOTIFI);
	    PendingIntent pendingIntentClick = PendingIntent.getBroadcast(this, 0, intentClick, PendingIntent.FLAG_ONE_SHOT);
	    mBuilder.setContentIntent(pendingIntentClick);
	    
	    // Dismissing the notification broadcasts the clear action, which the receiver's filter
	    // accepts but its onReceive does not act on.
	    Intent intentClear = new Intent("com.android.eye.download.tfrecord.clear");
	    intentClear.putExtra(TYPE, STARTNOTIFI);
	    PendingIntent pendingIntentClear = PendingIntent.getBroadcast(this, 0, intentClear, PendingIntent.FLAG_ONE_SHOT);
	    mBuilder.setDeleteIntent(pendingIntentClear);
	    
		mYThread = new MyThread();
		mYThread.setName("DownloadThread");
		mYThread.start();
		
		return binder;
	}

	public class DownLoadBinder extends Binder{
        public DownLoadService getService(){
            return DownLoadService.this;
        }
		
		/**
		 * pos is a fraction of the download: exactly 1 clears threadRun and posts SUCCESS, and any
		 * other value posts PROGRESS with pos in the bundle.
		 */
		public void setDownLoadProgress(String did,float pos,int nError){
			LogTools.saveLog(TAG,"DownLoadBinder---setDownLoadProgress---pos="+pos);
			if(pos==1){
			threadRun = false;
			if(mYHandler != null) {
	            mYHandler.sendEmptyMessage(SUCCESS);
	            }
			}
			else{
				Message msgVideo = new Message();
				Bundle mybundle = new Bundle();	
		    	mybundle.putFloat("pos",pos);
		    	msgVideo.setData(mybundle);
				msgVideo.what = PROGRESS;
				if(mYHandler != null) {
				    mYHandler.sendMessage(msgVideo);
				}
			}	
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogTools.e(TAG,"onUnbind");
		// Ends the notification and the worker thread even if no SUCCESS or ERROR arrived;
		// quitting the looper discards any messages still queued.
		if (manager != null)
			manager.cancel(STARTNOTIFI);
		
		if(mYHandler != null) {
			mYHandler.getLooper().quit();
		}
		
		return super.onUnbind(intent);
			
	}
	
	/**
	 * Loops while threadRun is true and checks the camera every 5 seconds; ten offline results in
	 * a row (about 50 seconds) set downloadReceive and post ERROR 4 seconds later, and any online
	 * result restarts the count.
	 */
	public class MyRunnable implements Runnable{
	    @Override
	    public void run() {
	    	long curTime = System.currentTimeMillis();
	    	int countSend = 0;
		    while(threadRun){
		    		long newTime = System.currentTimeMillis();
		        
		        if (newTime - curTime > 5000) {
		        	curTime = newTime;
		        	int status = checkCameraStatus();
		        	
			        if(status==-1){
			        	countSend++;
			        	if(countSend>=10){
			        		countSend = 0;
			        		downloadReceive = true;
			        		LogTools.e(TAG,"run---error");	        	
				        	if(mYHandler != null) {
			                    mYHandler.sendEmptyMessageDelayed(ERROR,4000);
					        }
			        	}        	        	        
			        }	        
			        else{
			        	countSend = 0;
			        }
		        }
		    }
	    }
	}
    
    public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores deliveries with a null intent or context.
			if(null!=intent && null!=context){
				String actionName = intent.getAction();
				LogTools.e(TAG,"MyBroadcastReceiver---onReceive---intent="+intent);
				// A tap freezes the progress display, stops the polling flag and posts STOPNOTIFI
				// two seconds later.
				if (actionName.equals("com.android.eye.download.tfrecord.click")){
					lockDownload = true;
					threadRun    = false;
					if(mYHandler != null) {
						mYHandler.sendEmptyMessageDelayed(STOPNOTIFI,2000);
			        }
				}	
			}
		}		
	}
    
    public class SoundAndVibrateUtil {
        /**
         * Picks sound or vibration from the ringer mode: vibrate mode gets vibration without
         * sound, normal mode gets the default sound, and silent mode leaves the builder unchanged.
         */
        public void setAlarmParams(NotificationCompat.Builder notifBuilder,
                Context context) {
            AudioManager volMgr = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            
            switch (volMgr.getRingerMode()) {
                case AudioManager.RINGER_MODE_VIBRATE:
                    if (notifBuilder != null) {
                    	notifBuilder.setSound(null);
                        notifBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                    }
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    if (notifBuilder != null) 
                        notifBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    break;
            }
        }
        
        /**
         * Silences the builder by clearing both its sound and its vibration pattern.
         */
        public void setAutoParams(NotificationCompat.Builder notifBuilder,
                Context context) {
            if (notifBuilder != null) {
            	notifBuilder.setSound(null);
            	notifBuilder.setVibrate(null);
            }
        }
    }
	
	private class MyThread extends Thread {
		@Override
		public void run() {

			// Must come before new Handler() so that the handler binds to this thread's queue;
			// without a looper the constructor throws.
			Looper.prepare();
			mYHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case PROGRESS:
						if(lockDownload != true){
							float pos      = msg.getData().getFloat("pos");
							// For example, pos 0.4567 gives iPosition 4567 on the 10000 scale and
							// iProgress 45, shown as "45%"; the integer division truncates.
							int iPosition  = (int) (10000*pos);
							int iProgress  = iPosition/100;
		        			mBuilder.setProgress(10000, iPosition, false);
		        			mBuilder.setContentText(iProgress+"%");		
		        			manager.notify(STARTNOTIFI, mBuilder.build());
						}
						break;
					case SUCCESS:
						// updateCurentRecoderDBFile closes this manager and sets it back to null,
						// so one is built for each success.
						if(dbManager==null){
							dbManager = new RecoderDownDBManager(DownLoadService.this);		
						}	
						// mess comes from the bind intent and is the name saved with status ok.
						updateCurentRecoderDBFile(mess);
						// callback must already be set through setCallback, because it is called
						// without a null check here and in ERROR and STOPNOTIFI.
						callback.onDataChange("unBinder");
						manager.cancel(STARTNOTIFI);
						if(mYHandler != null) {
							// Quitting ends DownloadThread and drops pending messages, including
							// the next scheduled status check.
							mYHandler.getLooper().quit();
						}
						break;
					case ERROR:					
						callback.onDataChange("unBinder");
						manager.cancel(STARTNOTIFI);
						if(mYHandler != null) {
							mYHandler.getLooper().quit();
						}	
						break;
					case STARTNOTIFI:
					    manager.notify(STARTNOTIFI, mBuilder.build());  
					    
					    lockDownload = false;
					    threadRun = true;	
					    // Created on DownloadThread, so cameraStatusChecker runs on the same
					    // thread as the handler's messages.
					    handlerCloseWindow = new Handler(); 
					    // The first status check runs 4 seconds after the notification appears.
					    SetTimer();
				        break;
					case STOPNOTIFI:
						if(mYHandler != null) {				    	
					      	mYHandler.getLooper().quit();
					    }	
					      	
					    manager.cancel(STARTNOTIFI);
					    downloadReceive = false;
						callback.onDataChange("unBinder");
						break;
					default:
						break;
					}
					
				}
			};
			// Queued before loop() starts, so the notification appears as soon as the looper runs.
			mYHandler.sendEmptyMessage(STARTNOTIFI);
			Looper.loop();
		}
	}
	
	Runnable cameraStatusChecker = new Runnable() {
	    @Override 
	    public void run() {
	        // Reschedules itself first to repeat every 5 seconds; on an offline result, KillTimer
	        // below removes that pending repost, so the removal must come after it.
	        handlerCloseWindow.postDelayed(cameraStatusChecker, 5000);
	        int status = checkCameraStatus();
	        if(status==-1){
	        	countSend = 0;
        		downloadReceive = true;
        		// The offline title stays visible until ERROR cancels the notification 4 seconds
        		// later.
        		mBuilder.setContentTitle("摄像机离线!");
	        	manager.notify(STARTNOTIFI, mBuilder.build());
	        	if(mYHandler != null) {
                    mYHandler.sendEmptyMessageDelayed(ERROR,4000);
		        }	 
            	KillTimer();
	        }	        
	        else{
	        	countSend = 0;
	        }
	    }
	};
	   
	private void SetTimer(){
		// Removing first keeps at most one pending checker, so repeated STARTNOTIFI messages do
		// not stack timers.
		handlerCloseWindow.removeCallbacks(cameraStatusChecker);
		handlerCloseWindow.postDelayed(cameraStatusChecker, 4000);
	}
	   
	private void KillTimer(){
		handlerCloseWindow.removeCallbacks(cameraStatusChecker);
	}

	public interface Callback {
		public void onDataChange(String data);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}
	
	// Returns 0 only when the camera's pppp_status is 2 or 21, otherwise -1
	private int checkCameraStatus(){
		// Uses the first entry whose cameraid matches strDid, and no match or an empty list yields
		// -1; each entry needs a non-null cameraid and an Integer pppp_status, or the equals call
		// and cast throw.
		int nStaus = -1;
		int nSize = LocalCameraData.listItems.size();
		
	    if(nSize != 0){
		    for (int i = 0, l = nSize; i < l; i++) {	    	
		    	Map<String, Object> map = LocalCameraData.listItems.get(i);
		    	String strDevId = (String) map.get("cameraid");
				if(strDevId.equals(strDid)){
					int pppp_status = ((Integer) map.get("pppp_status")).intValue();
					switch (pppp_status) {
					case 6:
						return -1;
					case 0:
						nStaus = -1;
						break;
					case 1:
						nStaus = -1;
						break;
					case -1:
						nStaus = -1;
						break;
					case 8:
						nStaus = -1;
						break;
					case 9:
						nStaus = -1;
						break;
					case 10:
						nStaus = -1;
						break;
					case 20:
						nStaus = -1;
						break;
					case 2:
						nStaus = 0;
						break;
					case 21:
						nStaus = 0;
						break;
					case 7:
						nStaus = -1;
						break;
					case 3:
						nStaus = -1;
						break;
					case 4:
						nStaus = -1;
						break;
					case 5:
						nStaus = -1;
						break;
					case 22:
						nStaus = -1;
						break;
					default:
						nStaus = -1;
						break;
					}
				// Leaves the loop after the first matching camera.
				break;	
				} 
		    }
	    }
	    else{
        	nStaus = -1;
        }
		
		return nStaus;
	}
	
	/**
	 * Opens the database, writes a record with status ok and format mp3 for the current camera and
	 * name, then closes it; setting dbManager to null makes the next call build a fresh manager.
	 */
	private void updateCurentRecoderDBFile(String name){
		if(dbManager==null){
			dbManager = new RecoderDownDBManager(DownLoadService.this);		
		}
		
		if(dbManager !=null)
			dbManager.open();
		
		LogTools.e(TAG,"updateCurentRecoderDBFile---name="+name);
		
		ArrayList<RecoderDownInfo> infoL = new ArrayList<RecoderDownInfo>();
		// When no row matches, a new one is added; otherwise each returned row whose name equals
		// name exactly is overwritten, and returned rows with other names stay as they are.
		infoL = dbManager.searchDataForUidAndName(strDid, name);
		if(infoL.isEmpty()){
			RecoderDownInfo mRecoderDownInfo = new RecoderDownInfo();
			mRecoderDownInfo.name = name;
			mRecoderDownInfo.uid = strDid;
			mRecoderDownInfo.status = "ok";
			mRecoderDownInfo.format  = "mp3";
			dbManager.add(mRecoderDownInfo);
			LogTools.e(TAG,"updateCurentRecoderDBFile---dbManager.add");
		}
		else{
			for (RecoderDownInfo info : infoL) {
				if(info.name.equals(name)){
					RecoderDownInfo mRecoderDownInfo = new RecoderDownInfo();
					mRecoderDownInfo.name = name;
					mRecoderDownInfo.uid = strDid;
					mRecoderDownInfo.status = "ok";
					mRecoderDownInfo.format  = "mp3";
					dbManager.updateDataForUidAndName(strDid, info.name,  mRecoderDownInfo);
					LogTools.e(TAG,"updateCurentRecoderDBFile---dbManager.updateDataForUidAndName");
				}
			}
		}
		
		dbManager.close();
		dbManager = null; 
	}
}
