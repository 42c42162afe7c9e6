/** Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt): flushes the WebView cookies to storage. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieSyncManager {
	private static CookieSyncManager instance;

	private CookieSyncManager() {
	}

	public static synchronized CookieSyncManager createInstance(Context context) {
		if (instance == null) {
			instance = new CookieSyncManager();
		}
		return instance;
	}

	public static synchronized CookieSyncManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called before CookieSyncManager::getInstance()");
		}
		return instance;
	}

	public void sync() {
		// Flushes the system WebView's cookies; the X5 SDK flushes its own cookie store.
		CookieManager.getInstance().flush();
	}
}
