/*
 * Keeps MiPush state in private SharedPreferences: registerPush stores a random regId per app id,
 * and alias, account and topic calls edit string sets only after a regId exists.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi MiPush SDK (MiPushClient): registration without the MiPush servers.
 * registerPush() gives this install a regId; aliases, accounts, topics, pause and accept time are kept
 * in SharedPreferences. No message is ever received.
 */
public class MiPushClient {
	private static final String PREFS = "mipush_standin";

	/**
	 * Unlike the real SDK, which gets the regId from the MiPush servers and reports it later, this
	 * stub makes one locally and at once.
	 */
	public static void registerPush(Context context, String appID, String appKey) {
		SharedPreferences sp = prefs(context);
		if (sp.getString("regid", null) == null || !appID.equals(sp.getString("appid", null))) {
			sp.edit().putString("appid", appID)
					.putString("regid", UUID.randomUUID().toString().replace("-", ""))
					.commit();
		}
	}

	public static void unregisterPush(Context context) {
		prefs(context).edit().clear().commit();
	}

	/** @return the regId, or null when not registered */
	public static String getRegId(Context context) {
		return prefs(context).getString("regid", null);
	}

	public static void setAlias(Context context, String alias, String category) {
		change(context, "alias", alias, true);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		change(context, "alias", alias, false);
	}

	public static void setUserAccount(Context context, String userAccount, String category) {
		change(context, "account", userAccount, true);
	}

	public static void unsetUserAccount(Context context, String userAccount, String category) {
		change(context, "account", userAccount, false);
	}

	public static void subscribe(Context context, String topic, String category) {
		change(context, "topic", topic, true);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		change(context, "topic", topic, false);
	}

	public static void pausePush(Context context, String category) {
		prefs(context).edit().putBoolean("paused", true).commit();
	}

	public static void resumePush(Context context, String category) {
		prefs(context).edit().putBoolean("paused", false).commit();
	}

	public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
		prefs(context).edit().putString("accept_time",
				String.format("%02d:%02d-%02d:%02d", startHour, startMin, endHour, endMin)).commit();
	}

	private static void change(Context context, String key, String value, boolean add) {
		if (value == null || getRegId(context) == null) {
			return;
		}
		SharedPreferences sp = prefs(context);
		Set<String> set = new HashSet<String>(sp.getStringSet(key, new HashSet<String>()));
		if (add) {
			set.add(value);
		} else {
			set.remove(value);
		}
		sp.edit().putStringSet(key, set).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
