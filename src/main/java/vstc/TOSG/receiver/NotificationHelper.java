/*
 * Keeps one lazily created shared helper that posts a single system notification whose tap opens
 * the given activity intent. The notification shows the title and text, uses the default sound,
 * vibration and lights, and is cancelled when tapped. Because notify always uses id 0, and the
 * pending intent uses request code 0 with FLAG_UPDATE_CURRENT, each call replaces the notification
 * on screen and updates the extras of the earlier pending intent.
 */
package vstc.TOSG.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import vstc.TOSG.client.R;

public class NotificationHelper {
	public static NotificationHelper instances = null;
	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each creating an instance.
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
	public void showNotification(Context context, String title, String contents, Intent intent){
		long when = System.currentTimeMillis();
		//获得点击消息的意图
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		//创建builder对象
		Notification notification = new Notification.
				Builder(context)
				//设置顶部滚动的消息
				.setTicker(null)
				//设置点击之后Notification自动消失
				.setAutoCancel(true)
				//设置标题
				.setContentTitle(title)
				//设置内容
				.setContentText(contents)
				//设置点击意图
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.eye4)
				//设置提示音
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				//消息在什么时候
				.setWhen(System.currentTimeMillis())
				//setDefaults设置执行属性，如声音、lEDS
				.setDefaults(Notification.DEFAULT_ALL)
				//setAutoCance设置是否自动取消
				.setAutoCancel(true)
				.build();
		
		//拿到系统消息去通知用户
		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		//会根据id来分别开通知栏
		notificationManager.notify(0,notification);
	}
}
