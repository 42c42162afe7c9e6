package com.huawei.hms.support.api.client;

/** Stand-in for Huawei Mobile Services (HMS 2): receives the result of a PendingResult. */
public interface ResultCallback<R> {
	void onResult(R result);
}
