/*
 * Contract for stores of MQTT push tasks: adding one task, and loading all tasks through a
 * callback that gets either the list or a no-data signal.
 */
package vstc.TOSG.mk.data.source;

import java.util.List;

import vstc.TOSG.mk.data.MqttPushTask;

public interface MqttPushTaskDataSource {
    interface LoadMqttPushTasksCallback {
        void onTasksLoaded(List<MqttPushTask> MqttPushTaskList);

        void onDataNotAvailable();
    }
    void getMqttPushTasks(LoadMqttPushTasksCallback callback);
    void addMqttPushTask(MqttPushTask task);
}
