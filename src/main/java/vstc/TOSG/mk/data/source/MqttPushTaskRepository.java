/*
 * Caches MQTT push tasks in memory by task id and keeps a local data source it receives once, at
 * construction. Each task with event "D004" has its JSON payload inspected. The uid of the first
 * array element is collected when a fixed moment lies between seven days before and three days
 * after its expirationTime. That moment is taken when the singleton is created, not at each check.
 * Callers read the collected uids through getMqttPushYunTasks.
 */
package vstc.TOSG.mk.data.source;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.mk.data.MqttPushTask;

public class MqttPushTaskRepository implements MqttPushTaskDataSource {

    private MqttPushTaskDataSource mLocalDataSource;

    private static MqttPushTaskRepository INSTANCE = null;
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

    Map<String, MqttPushTask> mCachedTasks;
    /**
     * Uids that passed the window test, with no duplicates; refreshCache clears the task map but
     * not this list.
     */
    List<String> mCasheYunList = new ArrayList<>();
    boolean mCacheIsDirty = false;
    /**
     * Set once in the constructor, so every window test uses the repository's creation time.
     */
    private long currentDateTime;


    private MqttPushTaskRepository(MqttPushTaskDataSource mLocalDataSource) {

        this.mLocalDataSource = mLocalDataSource;
        currentDateTime= System.currentTimeMillis();
    }

    /**
     * Only the first call's argument is used; later calls return the existing instance and ignore
     * it.
     */
    public static MqttPushTaskRepository getIntance(MqttPushTaskDataSource localDataSource) {
        if (INSTANCE == null) {
            synchronized (MqttPushTaskRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MqttPushTaskRepository(localDataSource);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void addMqttPushTask(MqttPushTask task) {
        if (mCachedTasks == null) {
            mCachedTasks = new LinkedHashMap<String, MqttPushTask>();
        }

        putMcashData(task);
    }

    @Override
    public void getMqttPushTasks(final LoadMqttPushTasksCallback callback) {
        if (mCachedTasks != null && !mCacheIsDirty) {
            // Hands out a new list, so callers cannot change the cache map through it; the order
            // is insertion order.
            callback.onTasksLoaded(new ArrayList<MqttPushTask>(mCachedTasks.values()));
        } else if (!mCacheIsDirty) {
            loadLocalMqttPushTask();
        }
    }

    public int getMqttPushTasksSize(){
        return mCachedTasks == null ? 0 : mCachedTasks.size();
    }

    /**
     * Replaces the cache contents with the given list and marks it clean; if two tasks share an
     * id, only the last one stays.
     */
    private void refreshCache(List<MqttPushTask> MqttPushTaskList) {
        if (mCachedTasks == null) {
            mCachedTasks = new LinkedHashMap<>();
        }
        mCachedTasks.clear();
        for (MqttPushTask MqttPushTask : MqttPushTaskList) {
            putMcashData(MqttPushTask);
        }
        mCacheIsDirty = false;
    }

    private void putMcashData(MqttPushTask task) {
        // The task is cached before the payload is inspected, so it stays cached even when parsing
        // fails.
        mCachedTasks.put(task.getTaskId(), task);

        // 保存（更新）设备uuid
        if (task.getEvent() != null && task.getEvent().equals("D004")) {
            String uid;
            String timeString;
            try {
                JSONArray jsonlist = new JSONArray(task.getPayloadString());
                JSONObject json;
                // An empty payload array returns early and leaves the uid list unchanged.
                if (jsonlist.length() > 0) {
                    json = (JSONObject) jsonlist.get(0);
                    uid = json.optString("uid");
                    // optString gives an empty string for a missing key; parsing that throws a
                    // ParseException, which is caught below.
                    timeString = json.optString("expirationTime");
                } else {
                    return;
                }
                long expirationTime = sd.parse(timeString).getTime();
                long date1 = expirationTime - 7 * 24 * 3600 * 1000;
                long date2 = expirationTime + 3 * 24 * 3600 * 1000;

                if (currentDateTime > date1 && currentDateTime < date2) {
                    if (!mCasheYunList.contains(uid)) {
                        mCasheYunList.add(uid);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    public void loadLocalMqttPushTask(){

    }

    /**
     * Returns the live list, so callers see later additions and can change it.
     */
    public List<String>getMqttPushYunTasks(){
        return mCasheYunList;
    }
    }
