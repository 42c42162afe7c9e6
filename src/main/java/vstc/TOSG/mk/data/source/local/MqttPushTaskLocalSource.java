/*
 * Stores MQTT push tasks in a private SharedPreferences file named "mqtt_push_task". Each task's
 * JSON sits under its task id, and the key "mqtt_push_task_id" holds every id, each followed by a
 * slash. Adding a task rewrites its entry and appends its id to that index only when the id is
 * new. Loading runs on a shared thread pool and reports through the callback. The singleton is
 * built from either a DAO or a Context, whichever getINSTANCE overload runs first.
 */
package vstc.TOSG.mk.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.mk.data.MqttPushTask;
import vstc.TOSG.mk.data.source.MqttPushTaskDataSource;
import vstc.TOSG.mk.utils.ThreadPoolExecutorFactory;
import vstc.TOSG.utilss.LogTools;

/**
 * 本地数据源获取途径者（SharedPreferences？Database？）
 */
public class MqttPushTaskLocalSource implements MqttPushTaskDataSource {
    private static MqttPushTaskLocalSource INSTANCE = null;

    /**
     * Set only by the DAO constructor; the Context constructor sets sp instead.
     */
    private MqttPushTaskDao pushTaskDao;

    /**
     * Only the Context constructor sets this, and both data methods read it.
     */
    private SharedPreferences sp;

    public MqttPushTaskLocalSource(MqttPushTaskDao pushTaskDao) {
        this.pushTaskDao = pushTaskDao;
    }

    public MqttPushTaskLocalSource(Context context) {

        this.sp = context.getSharedPreferences("mqtt_push_task",
                Context.MODE_PRIVATE);
    }

    /**
     * Whichever overload runs first fixes the instance; later calls to either overload return it
     * unchanged.
     */
    public static MqttPushTaskLocalSource getINSTANCE(MqttPushTaskDao pushTaskDao) {
        if (INSTANCE == null) {
            synchronized (MqttPushTaskLocalSource.class) {
                INSTANCE = new MqttPushTaskLocalSource(pushTaskDao);
            }
        }
        return INSTANCE;
    }

    public static MqttPushTaskLocalSource getINSTANCE(Context context) {
        if (INSTANCE == null) {
            synchronized (MqttPushTaskLocalSource.class) {
                INSTANCE = new MqttPushTaskLocalSource(context);
            }
        }
        return INSTANCE;
    }

    @Override
    public void addMqttPushTask(MqttPushTask task) {
        List<String> listId = new ArrayList<String>();
        // Splitting "" yields one empty string, which is filtered out, and split drops the
        // trailing empty piece, so "a/b/" gives a and b.
        String listIdString[] = sp.getString("mqtt_push_task_id", "").split("/");
        for (int i = 0; i < listIdString.length; i++) {
            if (!listIdString[i].equals("")) {
                listId.add(listIdString[i]);
            }
        }
        LogTools.d("MqttPushTaskLocalSource", "addMqttPushTask " + task.toJsonStringSP());
        // The JSON is written before the index check, so adding an existing id again overwrites
        // its stored JSON without changing the index.
        sp.edit().putString(task.getTaskId(), task.toJsonStringSP()).commit();
        if (!listId.contains(task.getTaskId())) {
            listId.add(task.getTaskId());
            // Rebuilds the whole index with a slash after every id; for example, adding c to a and
            // b stores "a/b/c/".
            StringBuilder ssid = new StringBuilder();
            for (String s : listId) {
                ssid.append(s + "/");
            }
            sp.edit().putString("mqtt_push_task_id", ssid.toString()).commit();
        }
    }

    @Override
    public void getMqttPushTasks(final LoadMqttPushTasksCallback callback) {
        // The work runs on a pool thread, so the callback is also called on that thread, not on
        // the caller's.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<MqttPushTask> list = new ArrayList<>();
                String listIdString[] = sp.getString("mqtt_push_task_id", "")
                        .split("/");
                for (int i = 0; i < listIdString.length; i++) {
                    if (!listIdString[i].equals("")) {
                        LogTools.d("MqttPushTaskLocalSource",
                                "getMqttPushTasks" + sp.getString(listIdString[i], ""));
                    }
                }
                // An empty list is reported through onDataNotAvailable rather than as an empty
                // onTasksLoaded.
                if (list.isEmpty()) {
                    callback.onDataNotAvailable();
                } else {
                    callback.onTasksLoaded(list);
                }
            }
        });

    }
}
