/*
 * Learns of Home presses from the system broadcast that closes system dialogs: reason "homekey"
 * calls onHomePressed, "recentapps" calls onHomeLongPressed, and other reasons are ignored.
 * setOnHomePressedListener creates the receiver, so it must run before startWatch; stopWatch
 * tolerates a receiver that was never registered or is already unregistered.
 */
package vstc.TOSG.utilss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键（短按 / 长按即最近任务），通过系统关闭对话框的广播得知
 */
public class HomeWatcher {
	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private Context mContext;
	private IntentFilter mFilter;
	private OnHomePressedListener mListener;
	private InnerRecevier mRecevier;

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	public HomeWatcher(Context context) {
		mContext = context;
		mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		// A new receiver is made on every call, replacing the reference startWatch and stopWatch
		// use.
		mRecevier = new InnerRecevier();
	}

	public void startWatch() {
		// Does nothing until a listener has been set.
		if (mRecevier != null) {
			mContext.registerReceiver(mRecevier, mFilter);
		}
	}

	public void stopWatch() {
		if (mRecevier != null) {
			try {
				mContext.unregisterReceiver(mRecevier);
			} catch (IllegalArgumentException e) {
				// 未注册或已注销
			}
		}
	}

	class InnerRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
				return;
			}
			String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
			// A missing reason extra or no listener ends handling quietly.
			if (reason == null || mListener == null) {
				return;
			}
			if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
				mListener.onHomePressed();
			} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
				mListener.onHomeLongPressed();
			}
		}
	}
}
