/*
 * Call setTime, setNotifyWhat and setTriggerLimit before startTimer, because the task reads those
 * fields as it runs; startTimer replaces any timer already running.
 */
package vstc.TOSG.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A repeating timer that sends a message (what = setNotifyWhat) to a Handler on each tick, and stops itself
 * after setTriggerLimit ticks (0 = no limit).
 */
public class TimerUtils {
	private final Handler handler;
	private Timer timer;
	private long delay;
	private long period;
	private int what;
	private int triggerLimit;
	private int triggerCount;

	public TimerUtils(Handler handler) {
		this.handler = handler;
	}

	public void setTime(long delay, long period) {
		this.delay = delay;
		this.period = period;
	}

	public void setNotifyWhat(int what) {
		this.what = what;
	}

	public void setTriggerLimit(int limit) {
		this.triggerLimit = limit;
	}

	public synchronized void startTimer() {
		closeTimer();
		// The count restarts with each start, so a limit of 3 allows three more ticks after a
		// restart.
		triggerCount = 0;
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(what);
				triggerCount++;
				// This cancels only the task; the Timer itself is released by closeTimer.
				if (triggerLimit > 0 && triggerCount >= triggerLimit) {
					cancel();
				}
			}
		};
		// A period of 0 or less runs the task just once, after the delay.
		if (period > 0) {
			timer.schedule(task, delay, period);
		} else {
			timer.schedule(task, delay);
		}
	}

	public synchronized void closeTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
