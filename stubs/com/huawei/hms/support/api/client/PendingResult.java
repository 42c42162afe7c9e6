package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for Huawei Mobile Services (HMS 2): a result already at hand, read at once or on the main thread. */
public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
