/**
 * Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt): the settings of an X5 WebView, passed on to the
 * system WebView it wraps. Settings the system WebView no longer has (app cache, plug-ins) are only kept here.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
	public enum LayoutAlgorithm {
		NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
	}

	public enum PluginState {
		ON, ON_DEMAND, OFF
	}

	private final android.webkit.WebSettings settings;
	private boolean appCacheEnabled;
	private long appCacheMaxSize;
	private String appCachePath;
	private PluginState pluginState = PluginState.OFF;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
	}

	public LayoutAlgorithm getLayoutAlgorithm() {
		return LayoutAlgorithm.valueOf(settings.getLayoutAlgorithm().name());
	}

	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}

	public void setSupportMultipleWindows(boolean support) {
		settings.setSupportMultipleWindows(support);
	}

	public void setDomStorageEnabled(boolean enabled) {
		settings.setDomStorageEnabled(enabled);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		settings.setJavaScriptEnabled(enabled);
	}

	public boolean getJavaScriptEnabled() {
		return settings.getJavaScriptEnabled();
	}

	public void setGeolocationEnabled(boolean enabled) {
		settings.setGeolocationEnabled(enabled);
	}

	public void setDatabasePath(String path) {
		settings.setDatabasePath(path);
	}

	public void setGeolocationDatabasePath(String path) {
		settings.setGeolocationDatabasePath(path);
	}

	public void setAppCacheEnabled(boolean enabled) {
		appCacheEnabled = enabled;
	}

	public boolean getAppCacheEnabled() {
		return appCacheEnabled;
	}

	public void setAppCacheMaxSize(long size) {
		appCacheMaxSize = size;
	}

	public long getAppCacheMaxSize() {
		return appCacheMaxSize;
	}

	public void setAppCachePath(String path) {
		appCachePath = path;
	}

	public String getAppCachePath() {
		return appCachePath;
	}

	public void setPluginState(PluginState state) {
		pluginState = state;
	}

	public PluginState getPluginState() {
		return pluginState;
	}
}
