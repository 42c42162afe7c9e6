package com.huawei.hms.support.api.push;

/** Stand-in for Huawei Mobile Services (HMS 2): a push call failed. */
public class PushException extends Exception {
	public PushException(String message) {
		super(message);
	}
}
