/*
 * Posts a system notification that opens a caller-supplied intent when tapped, through one shared
 * instance that is created lazily on first use.
 */
package vstc.TOSG.push.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import vstc.TOSG.client.R;

public class NotificationHelper {
    public static NotificationHelper instances ;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static NotificationHelper getInstances() {
        if (instances == null) {
            synchronized (NotificationHelper.class) {
                if (instances == null) {
                    instances = new NotificationHelper();
                }
            }
        }
        return instances;
    }

    public void showNotification(Context context, String title, String contents, Intent intent) {
        long when = System.currentTimeMillis();

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each call replaces
        // its extras with those of the newest intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Auto-cancel removes the notification once the user taps it.
        Notification notification = new Notification.Builder(context)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(contents)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.eye4)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();

        // The fixed id 0 makes each new notification replace the previous one rather than
        // stacking.
        notificationManager.notify(0, notification);
    }
}
