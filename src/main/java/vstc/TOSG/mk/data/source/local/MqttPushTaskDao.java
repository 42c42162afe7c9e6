/*
 * Lowest-level access to stored push tasks: reading all of them and inserting one.
 */
package vstc.TOSG.mk.data.source.local;

import java.util.List;

import vstc.TOSG.mk.data.MqttPushTask;

/**
 * 直接访问底层数据
 */
public interface MqttPushTaskDao {

    List<MqttPushTask> getMqttPushTasks();

    void insertTask(MqttPushTask task);
}
