/*
 * Holds a device uid together with its expiration date string, and turns the pair into a small
 * JSON text with matching keys.
 */
package vstc.TOSG.mk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class MqttPushInfo {
    private String uid;
    private String expirationTime;

    public MqttPushInfo() {

    }

    public MqttPushInfo(String uid, String expirationTime) {
        this.uid = uid;
        this.expirationTime = expirationTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * Writes the keys "uid" and "expirationTime"; a JSONException is only printed, so the JSON
     * built up to that point is still returned.
     */
    public  String toJsonStringSP() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("expirationTime", expirationTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
