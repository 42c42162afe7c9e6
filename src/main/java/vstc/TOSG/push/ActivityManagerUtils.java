/*
 * Process-wide stack of activities opened by push handling, so they can be finished later one at a
 * time or by class. Every method synchronizes on the instance. Finishing removes the activity from
 * the stack and calls finish only when it is not already finishing.
 */
package vstc.TOSG.push;

import java.util.Iterator;
import java.util.Stack;

import android.app.Activity;

/**
 * 记录推送流程打开的界面，便于处理完推送后关闭（如 PushCallbackActivity）
 */
public class ActivityManagerUtils {
	private static ActivityManagerUtils instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManagerUtils() {
	}

	public static synchronized ActivityManagerUtils getInstance() {
		if (instance == null) {
			instance = new ActivityManagerUtils();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public synchronized void finishActivityclass(Class<?> cls) {
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			if (activity.getClass().equals(cls)) {
				// Removing through the iterator avoids ConcurrentModificationException during the
				// scan; every activity of exactly cls, not subclasses, is finished.
				it.remove();
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
