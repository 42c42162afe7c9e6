/** Stand-in for the Firebase Cloud Messaging SDK: one FCM message, read from the extras the SDK delivers. */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

import android.os.Bundle;

public class RemoteMessage {
	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle != null ? bundle : new Bundle();
	}

	/** Data payload: every extra that is not an SDK ("google." / "gcm.") key. */
	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			// The SDK also leaves message_type and collapse_key out of the data; this stub keeps
			// them.
			if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")) {
				data.put(key, (String) value);
			}
		}
		return data;
	}

	public String getFrom() {
		return bundle.getString("from");
	}

	public long getSentTime() {
		Object value = bundle.get("google.sent_time");
		if (value instanceof Long) {
			return (Long) value;
		}
		if (value instanceof String) {
			try {
				return Long.parseLong((String) value);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	public Notification getNotification() {
		if (bundle.getString("gcm.notification.title") == null && bundle.getString("gcm.notification.body") == null) {
			return null;
		}
		return new Notification(bundle);
	}

	public static class Notification {
		private final String title;
		private final String sound;

		Notification(Bundle bundle) {
			title = bundle.getString("gcm.notification.title");
			sound = bundle.getString("gcm.notification.sound");
		}

		public String getTitle() {
			return title;
		}

		public String getSound() {
			return sound;
		}
	}
}
