/*
 * Central factory that hands out the singleton repository, backed by the SharedPreferences local
 * source, and the singleton in-memory push-info manager.
 */
package vstc.TOSG.mk.data.source;

import android.content.Context;

import vstc.TOSG.mk.data.source.local.MqttPushTaskLocalSource;

public class Injection {
    /**
     * The context matters only on the first call; after that the already-built singletons come
     * back unchanged.
     */
    public static MqttPushTaskRepository provideTasksRepository(Context context) {
        return MqttPushTaskRepository.getIntance(MqttPushTaskLocalSource.getINSTANCE(context));
    }

    public static MqttPushTaskManager provideTasksManager() {
        return MqttPushTaskManager.getIntance();
    }
}
