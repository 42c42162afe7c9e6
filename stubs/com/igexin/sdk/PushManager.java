package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): registration without the Getui servers.
 * initialize() gives this install a client id (kept in SharedPreferences); no message is ever received.
 */
public class PushManager {
	private static final String PREFS = "getui_standin";
	private static PushManager instance;

	private boolean initialized;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * userServiceClass is ignored; the Getui SDK starts that service, but this stub starts
	 * nothing.
	 */
	public void initialize(Context context, Class<?> userServiceClass) {
		SharedPreferences sp = prefs(context);
		if (sp.getString("clientid", null) == null) {
			sp.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).commit();
		}
		initialized = true;
	}

	/** Getui would hand messages to this service; the stand-in receives none. */
	public void registerPushIntentService(Context context, Class<?> userIntentService) {
	}

	public void turnOnPush(Context context) {
		prefs(context).edit().putBoolean("push_on", true).commit();
	}

	public void turnOffPush(Context context) {
		prefs(context).edit().putBoolean("push_on", false).commit();
	}

	public void stopService(Context context) {
		initialized = false;
	}

	/** @return the client id, or null before initialize() */
	public String getClientid(Context context) {
		if (!initialized) {
			return null;
		}
		return prefs(context).getString("clientid", null);
	}

	public boolean bindAlias(Context context, String alias) {
		if (!initialized || alias == null || alias.length() == 0) {
			return false;
		}
		prefs(context).edit().putString("alias", alias).commit();
		return true;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
