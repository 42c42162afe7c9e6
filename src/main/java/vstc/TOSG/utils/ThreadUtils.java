/*
 * Runs tasks one at a time on a shared background thread in the order they are submitted, or posts
 * them, optionally delayed, to the main looper.
 */
package vstc.TOSG.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on one background thread, or posts it to the main thread. */
public class ThreadUtils {
	private static ThreadUtils ins;
	/**
	 * With a single worker, tasks never overlap, and a slow task holds back every task queued
	 * after it.
	 */
	private final ExecutorService singleThread = Executors.newSingleThreadExecutor();

	public static synchronized ThreadUtils getIns() {
		if (ins == null) {
			ins = new ThreadUtils();
		}
		return ins;
	}

	public void runSingleThread(Runnable runnable) {
		singleThread.execute(runnable);
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void runOnMainThread(Runnable runnable, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
	}
}
