package vstc.TOSG.widgets.recordsliderview.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small JSON helpers that give null (or false) instead of throwing.
 */
public class JSONUtils {

	/** The value of key in a JSON object text, as a string; null when missing or not JSON. */
	public static String getString(String json, String key) {
		return getString(getJSONObject(json), key);
	}

	/** The value of key, as a string (objects and arrays as their JSON text); null when missing. */
	public static String getString(JSONObject object, String key) {
		if (object == null || !object.has(key) || object.isNull(key)) {
			return null;
		}
		return object.optString(key);
	}

	public static boolean getBool(String json, String key) {
		JSONObject object = getJSONObject(json);
		return object != null && object.optBoolean(key);
	}

	/** The JSON object of a text, or null. */
	public static JSONObject getJSONObject(String json) {
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject object, String key) {
		return object == null ? null : object.optJSONObject(key);
	}

	/** {"key": value} as text. */
	public static String getJson(String key, Object value) {
		try {
			return new JSONObject().put(key, value).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
