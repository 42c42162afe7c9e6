/*
 * Contract for looking up push info by device uid, including whether that device currently falls
 * in its notification window.
 */
package vstc.TOSG.mk.data.source;

import vstc.TOSG.mk.data.MqttPushInfo;

public interface MqttPushTaskInterface {

    void addMqttPushTask(MqttPushInfo info);

    MqttPushInfo getMqttPushTask(String uid);

    boolean getMqttPushTaskNotify(String uid);
}
