package com.huawei.hms.api;

import android.content.Context;

/** Stand-in for Huawei Mobile Services (HMS 2): the client that connects an app to HMS; always connects. */
public class HuaweiApiClient {
	private final Context context;
	private boolean connected;

	private HuaweiApiClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public void connect() {
		// Connects at once and never fails, unlike HMS, which connects asynchronously and reports
		// the outcome.
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Object api) {
			return this;
		}

		public HuaweiApiClient build() {
			return new HuaweiApiClient(context);
		}
	}
}
