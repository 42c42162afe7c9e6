package vstc.TOSG.mk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message pushed over MQTT: its id, its event (e.g. "D004" for a cloud-storage expiry notice) and its payload
 * (for D004 a JSON array of {uid, expirationTime}).
 */
public class MqttPushTask {
	private String taskId;
	private String event;
	private String payloadString;

	public MqttPushTask(String taskId, String event, String payloadString) {
		this.taskId = taskId;
		this.event = event;
		this.payloadString = payloadString;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getEvent() {
		return event;
	}

	public String getPayloadString() {
		return payloadString;
	}

	/** The task as stored in SharedPreferences. */
	public String toJsonStringSP() {
		JSONObject json = new JSONObject();
		try {
			// The payload is stored as a JSON string value, not as nested JSON.
			json.put("taskId", taskId);
			json.put("event", event);
			json.put("payload", payloadString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
