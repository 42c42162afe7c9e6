/*
 * Holds the fields of one Google push message and serializes them into the JSON object shape the
 * other push channels deliver, so the same downstream parsing applies. All constructor parameters
 * are Strings, so their order must match the field order.
 */
package vstc.TOSG.push.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条谷歌推送的内容；toString() 给出与其它推送通道相同的 JSON，供 PushCallbackActivity / ShowPushUtils 解析
 */
public class DbPushBean {
	private String time;
	private String alert;
	private String event;
	private String uid;
	private String tfcard;
	private String type;
	private String dz;
	private String imgurl;

	public DbPushBean(String time, String alert, String event, String uid, String tfcard, String type, String dz,
			String imgurl) {
		this.time = time;
		this.alert = alert;
		this.event = event;
		this.uid = uid;
		this.tfcard = tfcard;
		this.type = type;
		this.dz = dz;
		this.imgurl = imgurl;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so null fields are absent from the
			// output rather than null.
			json.put("time", time);
			json.put("alert", alert);
			json.put("event", event);
			json.put("uid", uid);
			json.put("tfcard", tfcard);
			json.put("type", type);
			json.put("dz", dz);
			json.put("imgurl", imgurl);
		} catch (JSONException e) {
			// On an error, whatever was put so far is still returned.
			e.printStackTrace();
		}
		return json.toString();
	}
}
