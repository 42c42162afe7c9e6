/** Stand-in for Google Play services: client connection to the Play services APIs (no Play services here, so connecting only marks the client connected). */
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class GoogleApiClient {
	private final Context context;
	private final List<Api> apis;
	private boolean connected;

	private GoogleApiClient(Context context, List<Api> apis) {
		this.context = context;
		this.apis = apis;
	}

	/**
	 * Connected at once and with no callbacks; the real client connects asynchronously.
	 */
	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean hasApi(Api api) {
		return apis.contains(api);
	}

	public static final class Builder {
		private final Context context;
		private final List<Api> apis = new ArrayList<Api>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(context, apis);
		}
	}
}
