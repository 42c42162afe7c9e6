/*
 * Shows a centred, full-screen-themed progress dialog that can dismiss itself after a timeout. The
 * static factories build and configure the dialog and keep the newest one in a shared static
 * field. onStart starts a Timer when mTimeOut is non-zero, and onStop cancels it. When the timer
 * fires, it posts to mHandler so that the listener and the dismiss run on the handler's looper
 * rather than the timer thread. setTimeOut must be called before the dialog is shown, because
 * onStart reads mTimeOut only when the dialog starts.
 */
package vstc.TOSG.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

import vstc.TOSG.client.R;

public class CustomProgressDialog extends Dialog{
	public final static String TAG = "ProgressDialog";
	
	/**
	 * Each createDialog call overwrites this shared instance, and setActivity and setTitile act on
	 * it rather than on the receiver.
	 */
	private static CustomProgressDialog customProgressDialog = null;
	
	private Context context = null;
	
	/**
	 * Delay in milliseconds passed to Timer.schedule; 0 means no timer is started.
	 */
	private long mTimeOut = 0;
	private OnTimeOutListener mTimeOutListener = null;
	private Timer mTimer = null;
	
	/**
	 * Cancelling here stops a pending timeout from firing after the dialog has already left the
	 * screen.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(mTimeOut != 0) {
			
			mTimer = new Timer();
			
			TimerTask timerTast = new TimerTask() {
				
				@Override
				public void run() {
					Message msg = mHandler.obtainMessage();
					mHandler.sendMessage(msg);
				}
			};
			
			mTimer.schedule(timerTast, mTimeOut);
		}
	}
	
	/**
     * 超时监听接口
     * 
     */
    public interface OnTimeOutListener {
        /**
         * 超时回调
         * 
         * @param dialog
         */
        public void onTimeOut(Dialog dialog);
    }
	
    /**
     * Bound to the looper of the thread that constructs the dialog. If no listener is set, a fired
     * timeout does nothing and the dialog stays open.
     */
    private Handler mHandler = new Handler() {
    	
		@Override
		public void handleMessage(Message msg) {
			if(mTimeOutListener != null) {
				mTimeOutListener.onTimeOut(CustomProgressDialog.this);
				// The dismiss is skipped while the owning Activity is finishing, so the dialog is
				// not touched during that teardown.
				if ((Activity)context != null
						&& !((Activity) context).isFinishing())
					CustomProgressDialog.this.dismiss();
			}
		}
    };
    
	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public static CustomProgressDialog createDialog(Context context,long time,OnTimeOutListener listener){
		customProgressDialog = new CustomProgressDialog(context,R.style.Theme_Light_FullScreenDialogAct);
		
		customProgressDialog.setContentView(R.layout.smssdk_progress_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		
		// A time of 0 leaves mTimeOut at 0, so the dialog never times out.
		if(time != 0) {
			customProgressDialog.setTimeOut(time,listener);
		}
		
		return customProgressDialog;
	}
		public static CustomProgressDialog createDialog(Context context,long time,OnTimeOutListener listener,boolean flag){
			customProgressDialog = new CustomProgressDialog(context,R.style.Theme_Light_FullScreenDialogAct);
			
			customProgressDialog.setContentView(R.layout.smssdk_progress_dialog);
			customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
			customProgressDialog.setCanceledOnTouchOutside(false);
			
			// The extra flag must also be true for the timeout to be set; with flag false the
			// dialog behaves like one created with time 0.
			if(time != 0 && flag) {
				customProgressDialog.setTimeOut(time,listener);
			}
			
			return customProgressDialog;
		}
	private Activity activity;
	
	/**
	 * 按返回键时关闭所在的 Activity
	 * @param activity
	 */
	public void setActivity(final Activity activity) {
		
		this.activity = activity;
		
		// The key listener goes on the shared static instance. onKey fires for both the down and
		// the up event of the back key; the isFinishing check keeps the second event from calling
		// finish again.
		customProgressDialog.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				{
					if ((Activity) activity != null
							&& !((Activity) activity).isFinishing())
						activity.finish();
					break;
				}
				default:
					break;
				}
				
				// Returning false leaves the event unconsumed, so the dialog's own back handling,
				// such as cancelling, still runs after the Activity is told to finish.
				return false;
			}
		});
	}
	
	/**
     * 设置取消等待时间
     * 
     * @param timeOut
     *            取消超时设置
     * @param listener
     *            取消超时处理的接口回调方法，可为空
     */
    public void setTimeOut(long timeOut, final OnTimeOutListener listener) {
    	this.mTimeOut = timeOut;
    	// A null listener keeps any listener set earlier instead of clearing it.
    	if(listener != null) {
    		this.mTimeOutListener = listener;
    	}
    }
    
	public CustomProgressDialog setTitile(String strTitle){
		return customProgressDialog;
	}

}
