/** Stand-in for Google Play services App Indexing: reports which in-app pages the user views (no Google server here: calls are checked and dropped). */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
	public static final Api API = new Api("AppIndex.API");
	public static final AppIndexApi AppIndexApi = new AppIndexApi() {
		@Override
		public void start(GoogleApiClient client, Action action) {
			check(client);
		}

		@Override
		public void end(GoogleApiClient client, Action action) {
			check(client);
		}
	};

	private AppIndex() {
	}

	private static void check(GoogleApiClient client) {
		if (!client.hasApi(API)) {
			throw new IllegalArgumentException("GoogleApiClient is not configured to use AppIndex.API");
		}
	}

	public interface AppIndexApi {
		void start(GoogleApiClient client, Action action);

		void end(GoogleApiClient client, Action action);
	}
}
