/** Stand-in for the xUtils 2 library (com.lidroid.xutils): result of a finished request. */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
