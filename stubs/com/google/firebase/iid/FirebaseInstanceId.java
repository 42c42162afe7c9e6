/**
 * Stand-in for Firebase Instance ID: the FCM registration token of this install of the app (made once, kept in the
 * app's own storage), the address at which FCM (the FirebaseMessaging stand-in) reaches the app.
 */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseInstanceId {
	private static final Map<String, Context> INSTALLS = new HashMap<String, Context>();

	private final Context app;

	private FirebaseInstanceId(Context app) {
		this.app = app;
	}

	/** The instance of the app this process runs. */
	public static FirebaseInstanceId getInstance() {
		return new FirebaseInstanceId(ActivityThread.currentApplication());
	}

	public String getToken() {
		SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		synchronized (INSTALLS) {
			INSTALLS.put(token, app);
		}
		return token;
	}

	/** The app installed under this token, or null. */
	public static Context installOf(String token) {
		synchronized (INSTALLS) {
			return INSTALLS.get(token);
		}
	}
}
