/*
 * Builds the date and hour lists that drive cloud-recording lookups for one camera, and turns
 * recording times stored per day into sorted, merged timeline segments. getDayList makes
 * newest-first yyyy-MM-dd strings. dateCompare diffs them with the dates CsMapHelper reports and
 * queues inserts for missing days and deletes for stale ones through ThreadUtils.runSingleThread;
 * getN_day_Pamams then expands the missing days into date:hour keys. saveDataLog and
 * getRecordTimeBean move JSON record data to and from KeyValue pairs on background threads, and
 * getRecordAlarmTimeSegment filters, sorts and joins segments. findFile checks for a cached video
 * before getFileAddress asks the cloud service for a download address. The instance returned by
 * init keeps scratch lists and timing fields that these calls overwrite.
 */
package vstc.TOSG.mvp.helper;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.activity.CloudStorageActivity;
import vstc.TOSG.bean.CheckTimeBean;
import vstc.TOSG.bean.CloudDate;
import vstc.TOSG.bean.reqeust.KeyValue;
import vstc.TOSG.bean.reqeust.VideoAddresseRequestBean;
import vstc.TOSG.bean.results.CloudTimeBean;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxCallTIBack;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.rx.RxVoidCallBack;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.TOSG.widgets.recordsliderview.TimeFragment;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.bean.FileType;
import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;
import vstc.TOSG.widgets.recordsliderview.utils.MyFileUtils;

public class CloudHelper {

    /**
     * The one shared instance, created lazily by init.
     */
    private static CloudHelper helper;
    /**
     * Replaced with a new list on each saveDataLog run, on the worker thread.
     */
    private List<KeyValue> saveDataList;
    private static long ONE_MINUTE_IN_MS = 60 * 1000L;

    private static long ONE_HOUR_IN_MS = 60 * ONE_MINUTE_IN_MS;

    /**
     * 86,400,000 ms; cycleDayLimit multiplies it by 7 or 30.
     */
    private static long ONE_DAY_IN_MS = 24 * ONE_HOUR_IN_MS;

    /**
     * Replaced by each getRecordTimeBean thread before being filled and handed to its callback.
     */
    private List<CloudTimeBean> returnList;

    /**
     * Set when update_Date_Record starts, so its elapsed time can be logged at the end.
     */
    private long startTime = 0;
    /**
     * Device insert time loaded by filterRemoveTime; segments that start at or before it are
     * dropped.
     */
    private long removeTime = 0;
    /**
     * Base address joined with HttpConstants.CLOUD_STORAGE_GETADDRESS for the download-address
     * request.
     */
    public static String IP_SERVCE = "https://api.camera-cloud.example";

    /**
     * Passed into each VideoAddresseRequestBean built by getFileAddress.
     */
    public static String licenseKey = "";

    /**
     * Double-checked lazy creation: the first caller constructs the instance under the class lock,
     * and later calls return it without locking.
     */
    public static CloudHelper init() {

        if (helper == null) {
            synchronized (CloudHelper.class) {
                if (helper == null) {
                    helper = new CloudHelper();
                }
            }
        }
        return helper;
    }

    public  void clearOutDateData() {

    }

    /**
     * Returns one yyyy-MM-dd string for each of the last type days, today included. A fresh
     * Calendar on each step keeps every offset relative to now, so type 3 gives today, yesterday
     * and the day before, and type 0 or less gives an empty list.
     */
    public ArrayList<String> getDayList(int type) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < type; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, - i);
            int year = c.get(Calendar.YEAR);
            // Calendar months start at 0, so 1 is added before padding; the third month becomes
            // 03.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DATE);
            list.add(year + "-" + add0(month) + "-" + add0(day));
        }
        return sort(list);
    }

    /**
     * Sorts descending by comparing t1 to cloudDate. Every entry is zero-padded yyyy-MM-dd, so
     * text order equals date order and the newest day comes first.
     */
    private ArrayList<String> sort(ArrayList<String> list) {
        Collections.sort(list, new Comparator<String>() {
            public int compare(String cloudDate, String t1) {

                return t1.compareTo(cloudDate);
            }
        });
        return list;
    }

    /**
     * Walks the last 7 or 30 days and calls out_update(date, 1) only for days CsMapHelper reports
     * data for. The callback gets 200 once the loop ends, whatever each update did, and the
     * elapsed time is logged after it.
     */
    public void update_Date_Record(boolean is7DayCycle, CsMapHelper csMapHelper, RxOnFinishListenner<Integer> callBack) {
        startTime = System.currentTimeMillis();
        ArrayList<String> arrayList = getDayList(is7DayCycle ? 7 : 30);
        for (int i = 0; i < arrayList.size(); i++) {
            if (csMapHelper.isHasData(arrayList.get(i))) {
                csMapHelper.out_update(arrayList.get(i), 1);
            } else {
                LogTools.print("OutDateDbHelper-out_update-date=" + arrayList.get(i) + "---hasData=" + 0);
            }
        }
        callBack.onFinish(200);
        LogTools.print("update_Date_Record:" + (System.currentTimeMillis() - startTime));

    }


    /**
     * Returns date:HH keys for the days that the local date table lacks, keeping only hours after
     * the device's insert time. Calling it also triggers dateCompare's background inserts and
     * deletes.
     */
    public ArrayList<String> getN_day_Pamams(final Context context, final int N_days,final String UID) {
        //需要新进行请求的列表
        ArrayList<String> dayList = dateCompare(context, N_days, UID);
        ArrayList<String> returnList = new ArrayList<String>();
        long insertTime = MyDBUtils.getDbUtils(context).getInsertTime(UID) ;
        // Threshold is the insert time moved back by GreemknTime and one hour, while each
        // candidate below is moved back by two hours. With GreemknTime 0 and an insert at 10:30,
        // the threshold is 09:30: the 11:00 slot shifts to 09:00 and is dropped, while the 12:00
        // slot shifts to 10:00, passes, and is added as date:10.
        long insertTime1 = insertTime - CTimeHelper.ins().GreemknTime() - 60 * 60 * 1000;
        for (int i = 0; i < dayList.size(); i++) {
            for (int hours = 0; hours < 24; hours++) {
                long inserTime = CTimeHelper.ins().string2long(dayList.get(i) + " " + add0(hours) + ":00:00") - CTimeHelper.ins().GreemknTime() - 60 * 60 * 1000 * 2;
                LogTools.print("inserTime=" + CTimeHelper.long2string(inserTime));
                if (inserTime > insertTime1) {
                    // The shifted time is formatted back, split on the space, and cut to its hour,
                    // so the key carries the shifted hour, not the loop hour.
                    String[] arr_item = CTimeHelper.ins().long2string(inserTime).split(" ");
                    returnList.add(arr_item[0] + ":" + arr_item[1].split(":")[0]);
                }
            }
        }
        return returnList;
    }

    private void printList(String tag, ArrayList<String> list) {
        if (list == null) {
            LogTools.print("--------" + tag + "==null");
        } else {
            for (int i = 0; i < list.size(); i++) {
                LogTools.print("--------" + tag + "--" + list.get(i));
            }
        }
    }

    /**
     * Returns the days of the last N_days that CsMapHelper's date list lacks. It also queues two
     * tasks through runSingleThread: one inserts those missing days and the other deletes stored
     * days outside the window. Both difference lists are computed before their tasks are queued,
     * so the result reflects the table as read here.
     */
    private ArrayList<String> dateCompare(Context context, int N_days, String UID) {
        ArrayList<String> dayList = getDayList(N_days);
        printList("获取最近Nday的string list", dayList);

        final CsMapHelper helper = new CsMapHelper(context, UID);
        final ArrayList<String> list = helper.getDateList();
        printList("获取数据库里面的日期列表", list);

        //求出两个日期列表里面的差集 list_one-list_two
        //最近N天里有而数据库里没有的日期，也就是需要前端进行请求的列表
        final ArrayList<String> needLoadList = compareList(dayList, list);
        printList("needLoadList", needLoadList);
        // compareList returns null here only when dayList is empty, so no insert task is queued.
        if (needLoadList != null)
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < needLoadList.size(); i++)
                        helper.insetDate(needLoadList.get(i));
                }
            });

        //数据库里有而最近N天里没有的日期，也就是需要删除数据的列表
        final ArrayList<String> needDeltetList = compareList(list, dayList);
        printList("needDeltetList", needDeltetList);
        if (needDeltetList != null) {
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < needDeltetList.size(); i++)
                        helper.deleteFormDate(needDeltetList.get(i));
                }
            });
        }else
            LogTools.print("needDeltetList==null");
        return needLoadList;
    }


    /**
     * Pads values below 10 with a leading zero, so dates and hours compare as fixed-width text; 7
     * gives 07 and 12 stays 12.
     */
    private String add0(int num) {
        if (num < 10)
            return "0" + num;
        else return num + "";
    }


    /**
     * Timeline pipeline: drop segments before the device insert time or outside the cycle window,
     * sort them by start, then join the gaps between neighbours.
     */
    public List<RecordAlarmTimeSegment> getRecordAlarmTimeSegment(Context context, List<CloudTimeBean> list1) {
        List<RecordAlarmTimeSegment> list_record = filterRemoveTime(context, list1);
        return integrateData(sort(list_record));
    }

    /**
     * Builds a new list by walking neighbours in order. The first segment is copied as is. A later
     * segment that overlaps its predecessor, or starts 301 to 2999 ms after the predecessor ends,
     * is replaced by a segment running from the predecessor's end to its own end, with its real
     * start kept as the temp start. Any other segment is copied unchanged. Example: previous ends
     * at 10,000 and next spans 11,000 to 20,000, a gap of 1,000, so the result spans 10,000 to
     * 20,000 with temp start 11,000. A gap of exactly 300 or 3000 leaves it unchanged.
     */
    public List<RecordAlarmTimeSegment> integrateData(List<RecordAlarmTimeSegment> returnList) {
        List<RecordAlarmTimeSegment> returnList_integrate = null;
        if (returnList != null || returnList.size() != 0) {
            returnList_integrate = new ArrayList<RecordAlarmTimeSegment>();
            for (int i = 0; i < returnList.size(); i++) {
                if (i >= 1) {
                    if(returnList.get(i).getStartTimeInMillisecond()>=returnList.get(i - 1).getEndTimeInMillisecond()) {
                        long absolute_value = returnList.get(i).getStartTimeInMillisecond() - returnList.get(i - 1).getEndTimeInMillisecond();
                        if (absolute_value > 300 && absolute_value < 3000) {
                            RecordAlarmTimeSegment recordSegment = new RecordAlarmTimeSegment(returnList.get(i - 1).getEndTimeInMillisecond(), returnList.get(i).getEndTimeInMillisecond());
                            recordSegment.setTempStartTimeMillisecond(returnList.get(i).getStartTimeInMillisecond());
                            returnList_integrate.add(recordSegment);
                        } else
                            returnList_integrate.add(returnList.get(i));
                    }else {
                        RecordAlarmTimeSegment recordSegment = new RecordAlarmTimeSegment(returnList.get(i - 1).getEndTimeInMillisecond(), returnList.get(i).getEndTimeInMillisecond());
                        recordSegment.setTempStartTimeMillisecond(returnList.get(i).getStartTimeInMillisecond());
                        returnList_integrate.add(recordSegment);
                    }
                } else
                    returnList_integrate.add(returnList.get(i));
            }
            LogTools.print("整合数据，处理非法数据" + "--" + "之后的数据长度：" + returnList_integrate.size());
        }
        return returnList_integrate;
    }


    /*
     * 过滤去除小于或等于 设备添加之前的数据
     */
    private List<RecordAlarmTimeSegment> filterRemoveTime(Context context, List<CloudTimeBean> list) {
        // The insert time is looked up for the static CloudStorageActivity.uid, not a parameter. A
        // segment is kept only when its start, after adding CTimeHelper.GreemTime, is strictly
        // after both that time and the cycle limit. Entries that are null or lack a start or end
        // are skipped, and both ends get the same GreemTime offset.
        removeTime=0;
        removeTime = MyDBUtils.getDbUtils(context).getInsertTime(CloudStorageActivity.uid) ;
        LogTools.print("设备添加时间是：" + TimeStringUtils.getDateFormat(removeTime));
        List<RecordAlarmTimeSegment> returnList = new ArrayList<RecordAlarmTimeSegment>();
         long cycleDayLimitTime = cycleDayLimit();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null)
                continue;
            if (list.get(i).getStartTime() == null)
                continue;
            if (list.get(i).getEndTime() == null)
                continue;
            long temp = TimeStringUtils.time2string(list.get(i).getStartTime()) + CTimeHelper.GreemTime;
            //数据块  要大于 添加时间，且在周期天数之内，则保存，否则 不做保存
            if (removeTime < temp && temp >cycleDayLimitTime) {
                returnList.add(new RecordAlarmTimeSegment(TimeStringUtils.time2string(list.get(i).getStartTime()) + CTimeHelper.GreemTime, TimeStringUtils.time2string(list.get(i).getEndTime()) + CTimeHelper.GreemTime));
            }
        }
        LogTools.print("过滤设备添加时间" + "--" + "之后的数据长度：" + returnList.size());
        return returnList;
    }

    /**
     * Now minus 7 or 30 days, chosen by the static CloudStorageActivity.is7DayCycle flag as read
     * at call time.
     */
    private long cycleDayLimit(){
       return CloudStorageActivity.is7DayCycle ? System.currentTimeMillis() -  7 * ONE_DAY_IN_MS : System.currentTimeMillis() - 30 * ONE_DAY_IN_MS;
    }


    /**
     * 方法描述： 排序
     */

    private List<RecordAlarmTimeSegment> sort(List<RecordAlarmTimeSegment> returnList) {

        // Sorts in place, ascending, by comparing start times as decimal text, so values of equal
        // length come out in numeric order.
        Collections.sort(returnList, new Comparator<RecordAlarmTimeSegment>() {
            public int compare(RecordAlarmTimeSegment bean, RecordAlarmTimeSegment t1) {

                return ("" + bean.getStartTimeInMillisecond()).compareTo("" + t1.getStartTimeInMillisecond());
            }
        });
        LogTools.print("将数据进行排序" + "---" + "之后的数据长度：" + returnList.size());
        return returnList;
    }

    /**
     * 方法描述：比较两个字符串列表，求出list_one - list_twg
     *
     * @return
     */
    public ArrayList<String> compareList(ArrayList<String> list_one, ArrayList<String> listTwo) {

        // Returns list_one minus listTwo by exact string equality. Both lists null or empty gives
        // null, and so does an empty list_one with a non-empty listTwo. An empty listTwo returns
        // list_one itself, not a copy. Otherwise the result is a new list of list_one items absent
        // from listTwo, in list_one order, with duplicates kept.
        ArrayList listTemp = null;

        //第一层判断，如果两个列表是都为空，则返回空
        if ((list_one == null || list_one.size() == 0) && (listTwo == null || listTwo.size() == 0)) {
            return null;
        }

        //第二层判断，如果list_one 不为空，list_twg 为空，则直接返回  list_one
        else if (list_one != null && list_one.size() != 0) {
            if (listTwo == null || listTwo.size() == 0) {
                return list_one;
            }
            //否则对两个字符串列表求一些差集
            else {
                listTemp = new ArrayList();
                for (int i = 0; i < list_one.size(); i++) {
                    if (!contant(list_one.get(i), listTwo))
                        listTemp.add(list_one.get(i));
                }
            }
        }
        return listTemp;
    }

    /**
     * Linear scan with equals; a null sigleString throws NullPointerException on the first
     * element.
     */
    private boolean contant(String sigleString, ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (sigleString.equals(list.get(i)))
                return true;
        }
        return false;
    }


    /**
     * On the worker thread, parses the JSON and pairs each key from
     * TimeStringUtils.getJSONObjectKey with its value as text, skipping a key that reads []. The
     * pairs then go to CsMapHelper.saveMapData. The callback is invoked only from saveMapData's
     * onSuccess, so an empty key set or a JSONException leaves it uncalled.
     */
    public void saveDataLog(final Context context, final String json, final String uid, final RxVoidCallBack callback) {
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(json);
                    List<String> keyList = TimeStringUtils.getJSONObjectKey(json);
                    saveDataList = new ArrayList<>();
                    CsMapHelper helper = new CsMapHelper(context, uid);

                    for (int i = 0; i < keyList.size(); i++) {
                        if (!keyList.get(i).equals("[]")) {
                            // getString throws JSONException when the key is absent, which ends
                            // the whole loop and skips saving.
                            String sencondArray = object.getString(keyList.get(i));

                            if (sencondArray != null && keyList.get(i) != null) {
                                saveDataList.add(new KeyValue(keyList.get(i), sencondArray));
                            }
                        }
                    }
                    if (saveDataList.size() > 0)
                        helper.saveMapData(saveDataList, new RxCallBack<Integer>() {
                            @Override
                            public void onSuccess(Integer integer) {
                                callback.callback();
                            }

                            @Override
                            public void onFailed(int code, String json) {

                            }
                        });
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogTools.print("saveDataLog:" + saveDataList);
                }
            }
        });
    }


    /**
     * On a new thread, strips quotes and brackets from each value and splits it on commas, so
     * ["x","y"] yields x and y. Each piece is converted with its key into a CloudTimeBean, and
     * values equal to [] add nothing. onSuccess runs on that background thread, not the caller's.
     */
    public void getRecordTimeBean(final ArrayList<KeyValue> dataList, final String uid, final RxCallBack<List<CloudTimeBean>> callback) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                returnList = new ArrayList<CloudTimeBean>();
                for (int i = 0; i < dataList.size(); i++) {
                    String tempString = (String) dataList.get(i).getValue();
                    if (!tempString.equals("[]")) {
                        String[] sencondArray = tempString.replaceAll("\"", "").replace("[", "").replace("]", "").split(",");

                        //处理二级数据
                        for (int sencod_i = 0; sencod_i < sencondArray.length; sencod_i++) {
                            CloudTimeBean recordTimeBean = TimeStringUtils.CloudTimeBean_time2string(uid, dataList.get(i).getKey(), sencondArray[sencod_i]);
                            returnList.add(recordTimeBean);
                        }
                    }
                }
                callback.onSuccess(returnList);
            }
        }.start();
    }

    /**
     * @param data
     * @return <p>
     * true, 没有任何一天存在数据
     */
    public boolean isHasNotData(List<CloudDate> data) {
        // Stops at the first day with data; an empty list gives true.
        boolean isHasData = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isHasData()) {
                isHasData = true;
                break;
            }
        }
        return !isHasData;
    }


    /**
     * 方法描述： 找寻视频文件
     */
    public void findFile(Context context, String uid, CheckTimeBean checkTimeBean, RxCallTIBack<VideoDbBean> listenner) {
        // Key is the segment's start and end with CTimeHelper.GreemTime taken back off, joined by
        // a hyphen. The same key is used to look up both the cached file and the video row.
        String segmentstring = checkTimeBean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime + "-" + (checkTimeBean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        FileType type = MyFileUtils.getInstances().FindFile(segmentstring, uid);
        MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        if (type.isFile) {
            LogTools.print("存在下载好的视频文件");
            VideoDbBean dbBean = dbUtils.findSingleVideo(segmentstring);
            // The row is reused when its path is null or contains this uid. Otherwise the file
            // found on disk is deleted and a fresh address is requested.
            if (dbBean != null && (dbBean.getFilePath() ==null || dbBean.getFilePath().contains(uid))) {
                listenner.onSuccess(dbBean, checkTimeBean.getPosition());
            } else {
                /**
                 * 文件存在，但是没有对应的数据库数据，则需要将 不存在关联的数据库的文件进行删除
                 */
                if (MyFileUtils.isExit(type.getFilePath()))
                    new File(type.getFilePath()).delete();
                getFileAddress(context, type, uid, checkTimeBean, listenner);
            }
        } else {
            LogTools.print("本地没有缓存视频文件，获取下载地址");
            getFileAddress(context, type, uid, checkTimeBean, listenner);
        }
    }


    /**
     * 方法描述： 直接获取下载地址
     */
    public void getFileAddress(final Context context, final FileType type, final String uid, final CheckTimeBean checkTimeBean, final RxCallTIBack<VideoDbBean> listenner) {

        // Requests one address: the segment's date string, licenseKey and uid go to the service as
        // JSON. A flv reply sets the RTMP preference keyed on the upper-case uid. Replies and
        // errors both arrive through onFailed: a reply gives code 20000 with the address stored
        // under uid_time, the cache path, file name and position; an error gives 20000 or 1 with
        // null. A reply missing these keys is only printed.
        List<String> date = new ArrayList<>();
        final String time = TimeStringUtils.getDataString(checkTimeBean.getSegment());
        date.add(time);

        VideoAddresseRequestBean videoAddresseRequestBean = new VideoAddresseRequestBean(date, licenseKey, uid);

        RxHelper.runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(videoAddresseRequestBean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                try {
                    JSONObject object = new JSONObject(bean.getJson());
                    if (object.getString("type").equals("flv")) {
                        MySharedPreferenceUtil.putBoolean(context, "RTMP" + uid.toUpperCase(), true);
                    }
                    listenner.onFailed(20000, new String[]{object.getString(uid + "_" + time), type.getPath(), type.getName(), checkTimeBean.getPosition() + ""});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JsonBean bean) {
                if (bean.getCode() == 20000)
                    listenner.onFailed(20000, null);
                else listenner.onFailed(1, null);
            }
        });
    }


    /**
     * 方法描述： 初始化TimeFragment
     */
    public TimeFragment initFragment(FragmentManager manager, int content) {
        // Adds a new TimeFragment into container content and commits. Support-library commits are
        // applied asynchronously, so the returned fragment may not be attached yet.
        TimeFragment timeBarFragment = new TimeFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(content, timeBarFragment).commit();
        return timeBarFragment;
    }

    /**
     * 方法描述： 获取当前选中的时间
     */
    public String getCheckedDay(List<CloudDate> mCloudDateList, RxOnFinishListenner<String> call) {
        // Scans from the end and marks the last entry in list order that has data as checked,
        // returning its date. null comes back when the list is null, empty, or has no day with
        // data.
        String currentDate = null;
        if (mCloudDateList != null && mCloudDateList.size() > 0) {
            for (int i = mCloudDateList.size() - 1; i >= 0; i--) {
                LogTools.print("fori:" + mCloudDateList.get(i));

                if (mCloudDateList.get(i).isHasData()) {
                    mCloudDateList.get(i).setChecked(true);
                    LogTools.print("showMenu:" + i);
                    currentDate = mCloudDateList.get(i).getDate();
                    break;
                }
            }
        }
        return currentDate;
    }

    /**
     * description： 判断时间（当天）是否有数据
     * <p>
     * 方法描述：判断今天是否有数据
     */
    public boolean isTodayHasData(List<CloudDate> mCloudDateList, long time) {
        // Compares the text before the space in time's formatted value with each entry's date. A
        // matching entry without data does not stop the scan, and true is returned only when a
        // matching entry has data.
        boolean isToday = false;

        String date = CTimeHelper.long2string(time).split(" ")[0];

        for (int i = 0; i < mCloudDateList.size(); i++) {

            LogTools.print(mCloudDateList.get(i).getDate() + "======" + date);

            if (mCloudDateList.get(i).getDate().equals(date)) {
                if (mCloudDateList.get(i).isHasData()) {
                    isToday = true;
                    break;
                }
            }
        }
        return isToday;
    }


    /**
     * Finds the first entry after the one dated like time that has data, marks it checked and
     * reports its date through onFailed with code 0. Because isPass is tested before the date
     * match, the matched day itself is never chosen. Nothing is reported when the date is absent
     * or no later entry has data.
     */
    public void playTodayOrNextDay(List<CloudDate> mCloudDateList, long time, RxCallBack<String> callBack) {
        //是否已经经过了指定的那一天
        boolean isPass = false;
        String date = CTimeHelper.long2string(time).split(" ")[0];
        for (int i = 0; i < mCloudDateList.size(); i++) {
            //表示当前的链表前面一个元素为今天或者之前的一个元素
            if (isPass && mCloudDateList.get(i).isHasData()) {
                mCloudDateList.get(i).setChecked(true);
                LogTools.print("showMenu:" + mCloudDateList.get(i).getDate());
                callBack.onFailed(0, mCloudDateList.get(i).getDate());
                break;
            }
            LogTools.print(mCloudDateList.get(i).getDate() + "======" + date);

            //表示前面一个是今天
            if (mCloudDateList.get(i).getDate().equals(date)) {
                isPass = true;
            }
        }
    }

}
