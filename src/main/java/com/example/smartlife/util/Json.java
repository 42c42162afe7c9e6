/*
 * Builds device command strings by joining a "JSON:" prefix and a hand-written JSON body from the
 * arguments. Values are inserted as given, with no escaping, so string arguments must not contain
 * quotes or backslashes, and arguments placed without quotes must already be valid JSON literals.
 */
package com.example.smartlife.util;

public class Json {

	public static String devType(String dev_type) {
		// Drops the first two characters, e.g. "0x12" gives "12"; an input shorter than two
		// characters throws StringIndexOutOfBoundsException.
		String dev = dev_type.substring(2);
		return dev;
	}

	/*
	 * 灯的参数
	 */
	public static String getFacilitySetting(String cmd_code, String rf_type,
			String dev_did, String dev_type, String dev_ver,
			String module_index, String fun, String status, String R, String G,
			String B, String W, String T, String L, String en_random_color) {
		// cmd_code, module_index, the six rgbwtl values and en_random_color go in unquoted; e.g. R
		// "255" and en_random_color "true" give "R":255 and "en_random_color":true.
		String JSON = "JSON:" + "{\"cmd_code\":" + cmd_code
				+ ",\"result_code\":0,\"smart_dev\":{\"rf_type\":\"" + rf_type
				+ "\",\"dev_did\":\"" + dev_did + "\",\"dev_type\":\""
				+ dev_type + "\",\"dev_ver\":\"" + dev_ver
				+ "\",\"dev_status\":{\"module_index\":" + module_index
				+ ",\"fun\":\"" + fun + "\",\"param\":{\"status\":\"" + status
				+ "\",\"rgbwtl\":{\"R\":" + R + ",\"G\":" + G + ",\"B\":" + B
				+ ",\"W\":" + W + ",\"T\":" + T + ",\"L\":" + L + "}"
				+ ",\"en_random_color\":" + en_random_color + "}}}}";
		return JSON;
	}
	/*
	 * 灯的参数
	 */
	public static String getFacilitySetting2(String cmd_code, String rf_type,
			String dev_did, String dev_type, String dev_ver,
			String module_index, String fun, String status) {
		// Same envelope as getFacilitySetting, but param carries only status, with no color block.
		String JSON = "JSON:" + "{\"cmd_code\":" + cmd_code
				+ ",\"result_code\":0,\"smart_dev\":{\"rf_type\":\"" + rf_type
				+ "\",\"dev_did\":\"" + dev_did + "\",\"dev_type\":\""
				+ dev_type + "\",\"dev_ver\":\"" + dev_ver
				+ "\",\"dev_status\":{\"module_index\":" + module_index
				+ ",\"fun\":\"" + fun + "\",\"param\":{\"status\":\"" + status
				+ "\"}}}}";
		return JSON;
	}

	public static String getJson(String omeid, String cmd_code, String user_id,
			String authkey, String version) {
		// e.g. omeid "1", cmd_code "100", user_id "5", authkey "abc", version "2" give
		// JSON:{"cmd_code":100,"result_code":0,"token":{"oem_id":1,"user_id":5,"authkey":"abc"},"version":2},
		// where authkey is the only quoted value.
		String JSON = "JSON:" + "{\"cmd_code\":" + cmd_code + ","
				+ "\"result_code\":0,\"token\":{\"oem_id\":" + omeid
				+ ",\"user_id\":" + user_id + ",\"authkey\":" + "\"" + authkey
				+ "\"" + "},\"version\":" + version + "}";
		return JSON;
	}

}
