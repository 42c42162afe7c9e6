/*
 * Keeps an in-memory map from device uid to push info and answers lookups against it.
 * addMqttPushTask fills the map, creating it on first use, so lookups before any add return null
 * or false. getMqttPushTaskNotify parses the stored expiration date with the shared yyyy-MM-dd
 * formatter. It reports true only while the current time lies between seven days before and three
 * days after that date.
 */
package vstc.TOSG.mk.data.source;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import vstc.TOSG.mk.data.MqttPushInfo;
import vstc.TOSG.utilss.LogTools;

public class MqttPushTaskManager implements MqttPushTaskInterface {
    private  static MqttPushTaskManager INSTANCE=null;
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Insertion-ordered map keyed by uid; adding info for a uid that is already present replaces
     * the earlier entry.
     */
    Map<String, MqttPushInfo> mCachedInfoList;
    /**
     * Both lookups return nothing while this flag is true.
     */
    boolean mCacheIsDirty = false;

    private MqttPushTaskManager() {
    }

    public static MqttPushTaskManager getIntance(){
        if (INSTANCE==null){
            synchronized (MqttPushTaskManager.class){
                if (INSTANCE==null){
                    INSTANCE=new MqttPushTaskManager();
                }
            }
        }
        return  INSTANCE;
    }

    @Override
    public void addMqttPushTask(MqttPushInfo info) {
        if (mCachedInfoList == null) {
            mCachedInfoList = new LinkedHashMap<String, MqttPushInfo>();
        }
        LogTools.saveLog("mqtt_push", "manager ：add uid=" + info.getUid() + ", time=" + info.getExpirationTime());
        mCachedInfoList.put(info.getUid(), info);
    }

    @Override
    public MqttPushInfo getMqttPushTask(String uid) {
        MqttPushInfo info = null;
        // Returns null when the map has not been created, the cache is flagged dirty, or the uid
        // is unknown.
        if (mCachedInfoList != null && !mCacheIsDirty && mCachedInfoList.containsKey(uid)) {
            LogTools.saveLog("mqtt_push", "manager ：get uid=" + uid);
            info = mCachedInfoList.get(uid);
        }
        return info;
    }

    @Override
    public boolean getMqttPushTaskNotify(String uid) {
        boolean isNotify = false;
        if (mCachedInfoList != null && !mCacheIsDirty && mCachedInfoList.containsKey(uid)) {
            LogTools.saveLog("mqtt_push", "manager ：getNotify uid=" + uid);
            String time = mCachedInfoList.get(uid).getExpirationTime();
            try {
                // The parsed date is midnight of that day; a null or unparseable time throws, is
                // caught below, and leaves the result false.
                long expirationTime = sd.parse(time).getTime();
                LogTools.saveLog("mqtt_push", "manager ：getNotify camera time=" + time + ", expirationTime=" + expirationTime);
                // 7 * 24 * 3600 * 1000 = 604,800,000 ms still fits in an int, so the window opens
                // at expiration minus seven days and closes at expiration plus 259,200,000 ms.
                long date1 = expirationTime - 7 * 24 * 3600 * 1000;
                LogTools.saveLog("mqtt_push", "manager ：getNotify date1 time=" + sd.format(longToDate(date1)) + ", expirationDate1=" + date1);
                long date2 = expirationTime + 3 * 24 * 3600 * 1000;
                LogTools.saveLog("mqtt_push", "manager ：getNotify date2 time=" + sd.format(longToDate(date2)) + ", expirationDate2=" + date2);
                long currentTime = System.currentTimeMillis();
                LogTools.saveLog("mqtt_push", "manager ：getNotify current time=" + sd.format(longToDate(currentTime)) + ", currentTime=" + currentTime);

                // Both bounds are exclusive: a current time exactly seven days before or three
                // days after expiration midnight gives false.
                if (currentTime > date1 && currentTime < date2) {
                    isNotify = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return isNotify;
    }


    /**
     * Zero before the first add, because the map is only created then.
     */
    public int getMqttPushTasksSize(){
        return mCachedInfoList == null ? 0 : mCachedInfoList.size();
    }

    private Date stringToDate(String strTime, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;

            date = formatter.parse(strTime);

        return date;
    }

    private Date longToDate(long currentTime) throws ParseException {
        Date dateOld = new Date(currentTime); // 根据长整型的时间再new一个日期类型的
        return dateOld;
    }

}
