/*
 * Getui messages are passed unchanged to HuaHandle.deal, so both channels follow one set of rules.
 */
package vstc.TOSG.push.data;

import android.content.Context;

/**
 * 个推（Getui）推送的处理：消息内容与华为推送相同的 JSON，按同样规则打开界面
 */
public class GeHandle {
	public static void deal(Context mContext, String content, int pushType, int pushStatus, String event, String alert, String date) {
		HuaHandle.deal(mContext, content, pushType, pushStatus, event, alert, date);
	}
}
