/**
 * Stand-in for Firebase Cloud Messaging between a server and the phone: a message sent to a token is handed to the
 * app installed under that token (FirebaseInstanceId) by starting its messaging service, the service of the app
 * that answers com.google.firebase.MESSAGING_EVENT, with the message as the extras the SDK gives it.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.List;
import java.util.Map;

public class FirebaseMessaging {
	public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

	/** Sends data (with gcm.notification.* keys for the notification part) sent at sentTime (ms); false when no app has the token. */
	public static boolean send(String token, long sentTime, Map<String, String> data) {
		Context app = FirebaseInstanceId.installOf(token);
		if (app == null) {
			return false;
		}
		Intent intent = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName());
		List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
		if (services.isEmpty()) {
			return false;
		}
		intent.setClassName(app, services.get(0).serviceInfo.name);
		intent.putExtra("google.sent_time", sentTime);
		for (Map.Entry<String, String> e : data.entrySet()) {
			intent.putExtra(e.getKey(), e.getValue());
		}
		app.startService(intent);
		return true;
	}
}
