/*
 * Fills an old-style Notification from its public fields using Notification.Builder. Callers set
 * when, icon, tickerText, defaults and flags before calling setLatestEventInfo, because it reads
 * them. Only the built notification's extras and the content intent are copied back onto this
 * object.
 */
package vstc.TOSG.utilss;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * 应用的通知：字段直接赋值后用 setLatestEventInfo 填入标题、内容和点击意图
 * （系统 Notification 自 API 23 起去掉了该方法，这里用 Notification.Builder 实现）
 */
public class MNotification extends Notification {

	public MNotification() {
		super();
	}

	@SuppressWarnings("deprecation")
	public void setLatestEventInfo(Context context, CharSequence contentTitle, CharSequence contentText,
			PendingIntent contentIntent) {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setWhen(when);
		builder.setSmallIcon(icon);
		builder.setTicker(tickerText);
		builder.setDefaults(defaults);
		// Auto-cancel follows the FLAG_AUTO_CANCEL bit already present in flags.
		builder.setAutoCancel((flags & FLAG_AUTO_CANCEL) != 0);
		if (contentTitle != null) {
			builder.setContentTitle(contentTitle);
		}
		if (contentText != null) {
			builder.setContentText(contentText);
		}
		builder.setContentIntent(contentIntent);
		Notification built = builder.build();
		extras.putAll(built.extras);
		this.contentIntent = contentIntent;
	}
}
