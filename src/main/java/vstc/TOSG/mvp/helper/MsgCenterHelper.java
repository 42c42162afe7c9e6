/*
 * Turns message-center data into filtered, sorted lists and caches it per user. fixAbstract
 * flattens a two-level JSON object into the shared Constants.MSGMARKBEAN_LIST. getMsgSelectorBean
 * builds the filter state from MsgFireareHelper. Log entries are normalized and filtered, then
 * stored in a file or the xUtils database. Keys built from MsgCenterFragment.USER_NAMW link
 * writers to readers: saveLogToDb and saveListForLog write "msg_data", which getListForLog and
 * checkListForLog read, and saveListForAdapter writes the indexed keys that getDateForAdapter
 * reads. Many methods do their work on a new Thread and deliver the result to the listener on that
 * thread.
 */
package vstc.TOSG.mvp.helper;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

import vstc.TOSG.bean.results.LogArrBean;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.MsgForAdapterBean;
import vstc.TOSG.bean.results.MsgMarkBean;
import vstc.TOSG.bean.results.MsgSelectorBean;
import vstc.TOSG.bean.results.RecentlyBean;
import vstc.TOSG.fragment.MsgCenterFragment;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.rx.RxSubscriber;
import vstc.TOSG.utils.FileDataUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.common.Constants;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class MsgCenterHelper {
    /**
     * Reassigned to a fresh list each time saveLogToDbonFiristTime runs, so it holds only the
     * entries that the latest run kept.
     */
    private static List<MsgCenterDeatilsBean> tempList;
    private static volatile int saveDataNum = 0;

    /**
     * For each first-level key and each of its second-level keys, appends MsgMarkBean(firstKey,
     * date + secondKey) to the global list. For example, date "D" with {"A":{"x":..,"y":..}} adds
     * ("A","Dx") and ("A","Dy"). The list is never cleared here, so repeated calls accumulate
     * entries.
     */
    public static void fixAbstract(final Context context, final String date, final String json, RxSubscriber<String> rx) {
        RxHelper.run(new Observable.OnSubscribe<String>() {

            private List<MsgMarkBean> msgMarkBeen;

            @Override
            public void call(Subscriber<? super String> subscriber) {
                MsgDbHelper dbHelper = new MsgDbHelper(context);
                List<String> firstKey;
                firstKey = TimeStringUtils.getJSONObjectKey(json);
                JSONObject FirstObject = JSONUtils.getJSONObject(json);                //获得完整jsonobject
                for (int i = 0; i < firstKey.size(); i++) {
                    // Second-level keys come from the nested value's string form, while entries
                    // are added only when the same value also parses as a JSONObject.
                    List<String> sencodKey = TimeStringUtils.getJSONObjectKey(JSONUtils.getString(FirstObject, firstKey.get(i)));
                    JSONObject sencodObj = JSONUtils.getJSONObject(FirstObject, firstKey.get(i));
                    for (int sencod_i = 0; sencod_i < sencodKey.size(); sencod_i++) {

                        if (sencodObj != null) {
                            Constants.MSGMARKBEAN_LIST.add(new MsgMarkBean(firstKey.get(i), date + sencodKey.get(sencod_i)));
                        }
                    }
                }
                // A single empty string is emitted as the completion signal once every key has
                // been added.
                subscriber.onNext("");
            }
        }, rx);
    }

    public void getLog(Context context) {

    }

    public static void saveData(MyDBUtils dbUtils, RxOnFinishListenner<String> callBack) {

    }

    /**
     * An empty stored uid or dz string means no restriction and sets the matching all_ flag to 1.
     * For example, uid "" gives all_uid = 1, while uid "a,b" gives 0.
     */
    public static MsgSelectorBean getMsgSelectorBean(Context context) {
        String uid = MsgFireareHelper.getHelper(context).getAllUid();
        String dz = MsgFireareHelper.getHelper(context).getAllDz();
        int all_uid, all_dz;
        if (uid.equals("")) {
            all_uid = 1;
        } else {
            all_uid = 0;
        }
        if (dz.equals("")) {
            all_dz = 1;
        } else {
            all_dz = 0;
        }
        boolean isChange = MsgFireareHelper.getHelper(context).getChange();

        // A separate instance is built just for logging, with the same five values as the bean
        // returned on the next line.
        LogTools.print(new MsgSelectorBean(isChange, uid, dz, all_uid, all_dz).toString());
        return new MsgSelectorBean(isChange, uid, dz, all_uid, all_dz);
    }


    /**
     * Works on a background thread and rewrites dates in the caller's list in place. A
     * 14-character date without dashes goes through getDateString2Sceond, and a 10-character one
     * goes through TimeStamp2Date. Only the filtered copy is written to the per-user "msg_data"
     * file.
     */
    public static void saveLogToDb(final MyDBUtils dbUtils, final List<MsgCenterDeatilsBean> list) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                LogTools.print("需要保存的数据长度是 Constants.DATA_LIST.size()=" + list.size());
                List<MsgCenterDeatilsBean> arrlist = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Entries with a null date are skipped entirely: they are neither normalized
                    // nor saved.
                    if (list.get(i).getDate() != null) {
                        String date = list.get(i).getDate();
                        // 统一日期格式
                        if (date != null && !date.contains("-") && date.length() == 14) {
                            list.get(i).setDate(TimeStringUtils.getDateString2Sceond(date));
                            TimeStringUtils.getDateString2Sceond(date);
                        } else if (date != null && !date.contains("-") && date.length() == 10) {
                            list.get(i).setDate(TimeStringUtils.TimeStamp2Date(date));
                            TimeStringUtils.TimeStamp2Date(date);
                        }
                        if (list.size() == 0) {
                            break;
                        }
                        // Drops entries with the all-zero date, entries whose dz is "40002", and
                        // entries whose date starts with the prefix built from
                        // TimeStringUtils.getDayhString().
                        if (list.size() > 0 && !list.get(i).getDate().equals("0000-00-00 00:00:00")
                                && !"40002".equals(list.get(i).getDz())
                                && !list.get(i).getDate().startsWith(TimeStringUtils.get6FormDate(TimeStringUtils.getDayhString()))) {
                            arrlist.add(list.get(i));
                        }
                    }
                }
                LogTools.print("第1次保存数据");

                // The file is written only when at least one entry passes the filter, so a fully
                // filtered list leaves the stored file untouched.
                if (arrlist != null && arrlist.size() > 0) {
                    FileDataUtils.getLoader().saveForList(arrlist, MsgCenterFragment.USER_NAMW + "msg_data");
                }
            }
        }.start();
    }

    /**
     * Applies the same date normalization to each LogArrBean. The filter, however, reads the date
     * and dz of the nested bean from getBean(), and the kept beans are stored with saveAll. A
     * DbException is only printed, so the caller learns nothing of a failed save.
     */
    public static void saveLogToDbonFiristTime(final MyDBUtils dbUtils, final List<LogArrBean> list) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                LogTools.print("Constants.DATA_LIST.size()=" + list.size());
                tempList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    String date = list.get(i).getDate();
                    // 统一日期格式
                    if (date != null && !date.contains("-") && date.length() == 14) {
                        list.get(i).setDate(TimeStringUtils.getDateString2Sceond(date));
                        TimeStringUtils.getDateString2Sceond(date);
                    } else if (date != null && !date.contains("-") && date.length() == 10) {
                        list.get(i).setDate(TimeStringUtils.TimeStamp2Date(date));
                        TimeStringUtils.TimeStamp2Date(date);
                    }

                    if (list.size() > 0 && !list.get(i).getBean().getDate().equals("0000-00-00 00:00:00")
                            && !"40002".equals(list.get(i).getBean().getDz())) {
                        tempList.add(list.get(i).getBean());
                    }
                }
                try {
                    dbUtils.getDb().saveAll(tempList);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Exact, case-sensitive match against one uid or a comma-separated list. For example, "a,b"
     * matches uid "b" but not "ab". An empty uid matches only a bean whose uid is "".
     */
    private static boolean isFixUid(MsgCenterDeatilsBean msgCenterDeatilsBean, String uid) {
        if (uid.contains(",")) {
            String[] UID = uid.split(",");
            for (int i = 0; i < UID.length; i++) {
                if (UID[i].equals(msgCenterDeatilsBean.getUid())) {
                    return true;
                }
            }
        } else {
            if (uid.equals(msgCenterDeatilsBean.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works like isFixUid, except that a bean with a null dz never matches, whatever the filter
     * string holds.
     */
    private static boolean isFixDz(MsgCenterDeatilsBean msgCenterDeatilsBean, String dz) {
        if (dz.contains(",")) {
            String[] DZ = dz.split(",");
            for (int i = 0; i < DZ.length; i++) {
                if (msgCenterDeatilsBean.getDz() != null && DZ[i].equals(msgCenterDeatilsBean.getDz())) {
                    return true;
                }
            }
        } else {
            if (msgCenterDeatilsBean.getDz() != null && dz.equals(msgCenterDeatilsBean.getDz())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Keeps, in their original order, the entries that match both the uid and the dz filter. The
     * callback runs on the worker thread, so UI code must move the result to the main thread
     * itself.
     */
    public static void getNewList(Context contex, List<MsgCenterDeatilsBean> paramList, final String uid, final String dz, RxOnFinishListenner<List<MsgCenterDeatilsBean>> callBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<MsgCenterDeatilsBean> temp = new ArrayList<MsgCenterDeatilsBean>();
                for (int i = 0; i < paramList.size(); i++) {
                    if (paramList.size() == 0) {
                        break;
                    }
                    if (paramList.size() != 0 && isFixUid(paramList.get(i), uid) && isFixDz(paramList.get(i), dz)) {
                        if (paramList.size() != 0 && paramList.size() > i) {
                            temp.add(paramList.get(i));
                        }
                    }
                }
                // An empty input list yields an empty list, never null.
                callBack.onFinish(temp);
            }
        }.start();

    }

    /**
     * 按日期从新到旧排序
     */
    public static void sort(List<MsgCenterDeatilsBean> list) {
        // Sorts in place on the raw date strings, with o2 and o1 reversed so the latest comes
        // first. String order matches time order only when all dates share one fixed-width format,
        // like the normalized "0000-00-00 00:00:00" pattern. A null date throws.
        Collections.sort(list, new Comparator<MsgCenterDeatilsBean>() {
            @Override
            public int compare(MsgCenterDeatilsBean o1, MsgCenterDeatilsBean o2) {
                int i = o2.getDate().compareTo(o1.getDate());
                return i;
            }
        });

    }

    //关于adapter的缓存
    public static void saveListForAdapter(final List<RecentlyBean> allList, final List<RecentlyBean> todayList, final List<RecentlyBean> yesterdayList) {
        // Clears all cached files when the day string ends in "01" and the first entry's date does
        // not contain the current month string. It then caches exactly one source list: allList if
        // it is non-empty, otherwise todayList, otherwise yesterdayList.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (TimeStringUtils.getDayhString().endsWith("01") && allList != null && allList.size() > 0
                        && !allList.get(0).getDate().contains(TimeStringUtils.getMonthString())) {
                    LogTools.print("今天是本月的1号，需要对前一个月的缓存数据清零");
                    FileDataUtils.getLoader().deleteAll();
                } else {
                    LogTools.print("今天不是本月的1号");
                }

                if (allList.size() > 0) {
                    for (int i = 0; i < allList.size(); i++) {
                        if (allList.size() != 0) {
                            // Each item is stored under the key index + "_" + user name, for
                            // example "0_name" and "1_name". Entries saved earlier under higher
                            // indices are not removed here.
                            FileDataUtils.getLoader().saveFor2Table(allList.get(i), i + "_" + MsgCenterFragment.USER_NAMW);
                        } else {
                            break;
                        }
                    }
                } else if (todayList.size() > 0) {
                    for (int i = 0; i < todayList.size(); i++) {
                        if (todayList.size() != 0) {
                            FileDataUtils.getLoader().saveFor2Table(todayList.get(i), i + "_" + MsgCenterFragment.USER_NAMW);
                        } else {
                            break;
                        }
                    }
                } else if (yesterdayList.size() > 0) {
                    for (int i = 0; i < yesterdayList.size(); i++) {
                        if (yesterdayList.size() != 0) {
                            FileDataUtils.getLoader().saveFor2Table(yesterdayList.get(i), i + "_" + MsgCenterFragment.USER_NAMW);
                        } else {
                            break;
                        }
                    }
                }

            }
        }.start();
    }

    /**
     * Reads the per-user "msg_adapter" object and passes it on even when it is null, so callers
     * must handle a missing cache.
     */
    public static void getListForAdapter(RxOnFinishListenner<MsgForAdapterBean> callBack) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                MsgForAdapterBean obj = (MsgForAdapterBean) FileDataUtils.getLoader().readForAdapter(MsgCenterFragment.USER_NAMW + "msg_adapter");
                if(obj != null){
                    LogTools.print("msg_adapter not null");
                }else {
                    LogTools.print("msg_adapter is null");
                }
                callBack.onFinish(obj);
            }
        }.start();
    }

    /**
     * Reads the item that saveListForAdapter stored under index i. The log line calls getList()
     * only after the null check.
     */
    public static void getDateForAdapter(final int i, RxOnFinishListenner<RecentlyBean> callBack){
        new Thread(){
            @Override
            public void run() {
                super.run();
                RecentlyBean obj = (RecentlyBean) FileDataUtils.getLoader().readFor2Table(i + "_" + MsgCenterFragment.USER_NAMW);
                if(obj != null){
                    LogTools.print("msg_adapter not null" + obj.getList().size());
                }else {
                    LogTools.print("msg_adapter is null");
                }
                callBack.onFinish(obj);
            }

        }.start();
    }
    /**
     * Casts whatever the "msg_data" file holds to a list of details and passes it on unchecked,
     * which may be null if nothing was saved.
     */
    public static void getListForLog(final RxOnFinishListenner<List<MsgCenterDeatilsBean>> listenner) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                LogTools.print("getListForLog");
                List<MsgCenterDeatilsBean> list = (List<MsgCenterDeatilsBean>) FileDataUtils.getLoader().readForList(MsgCenterFragment.USER_NAMW + "msg_data");
                listenner.onFinish(list);

            }
        }.start();

    }
    /**
     * Reports only whether the per-user "msg_data" file exists, without reading its contents.
     */
    public static void checkListForLog(final RxOnFinishListenner<Boolean> listenner) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                LogTools.print("getListForLog");
                boolean isExit = FileDataUtils.getLoader().isFileListExit(MsgCenterFragment.USER_NAMW + "msg_data");
                listenner.onFinish(isExit);

            }
        }.start();

    }


    /**
     * Writes the list to "msg_data" as given, without the date normalization and filtering that
     * saveLogToDb applies.
     */
    public static void saveListForLog(final List<MsgCenterDeatilsBean> list) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                FileDataUtils.getLoader().saveForList(list, MsgCenterFragment.USER_NAMW + "msg_data");
            }

        }.start();
    }


}
