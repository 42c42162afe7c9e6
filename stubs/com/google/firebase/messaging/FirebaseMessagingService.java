/** Stand-in for the Firebase Cloud Messaging SDK (old firebase-messaging): the service the SDK starts for each FCM message. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	/** Obfuscated entry of the old SDK: receives the raw message Intent; default hands it to onMessageReceived. */
	public void zzm(Intent intent) {
		onMessageReceived(new RemoteMessage(intent.getExtras()));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			zzm(intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
