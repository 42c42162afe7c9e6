/*
 * Abstract database type that exposes the push-task DAO and hands out a shared static instance,
 * read under a private lock object.
 */
package vstc.TOSG.mk.data.source.local;

import android.content.Context;

public abstract class MqttPushTaskDataBase {
    private static MqttPushTaskDataBase INSTANCE;
    private static final Object sLock = new Object();

    public abstract MqttPushTaskDao taskDao();

    public static MqttPushTaskDataBase getInstance(Context context) {
        synchronized (sLock) {
            if (INSTANCE == null) {
            }
            return INSTANCE;
        }
    }
}
