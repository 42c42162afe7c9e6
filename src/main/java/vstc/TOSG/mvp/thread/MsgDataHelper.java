/*
 * Fetches alarm-log entries for one device and day from two push-log endpoints. It normalizes each
 * entry's date and filters entries against the newest locally stored insert time, then appends the
 * ones that pass to the shared static lists Constants.TODAY_LIST or Constants.RESULT_LIST and
 * marks past days as loaded through MsgDbHelper. Other static helpers turn MsgMarkBean dates into
 * a distinct, newest-first list and group dates into the current and two previous months. They
 * also rebuild today's stored log on a background thread and build a where clause with bound
 * arguments that excludes chosen uid and dz values. Callers learn of completion only through the
 * RxOnFinishListenner, which both HTTP callbacks call with an empty string.
 */
package vstc.TOSG.mvp.thread;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vstc.TOSG.bean.db.MsgLogBean;
import vstc.TOSG.bean.reqeust.AlamLogRequestBean;
import vstc.TOSG.bean.reqeust.D1RequestBean;
import vstc.TOSG.bean.results.MonthGroupBean;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.MsgMarkBean;
import vstc.TOSG.bean.results.MsgSelectorBean;
import vstc.TOSG.bean.results.OfflineBean;
import vstc.TOSG.bean.results.SelectCondition;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mvp.helper.MsgDbHelper;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.common.Constants;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class MsgDataHelper {
    private static MsgLogBean bean=null;
    /**
     * The request carries the user id, the current auth key, and the mark bean's date and uid; all
     * list work happens later in the callback, so this method returns before anything has been
     * added.
     */
    public static void getLog(final Context context, final MsgDbHelper helper, String userid, final MsgMarkBean msgCenterAbstractbean, final RxOnFinishListenner<String> listenner){
        LogTools.print("进入log网络获取");
        AlamLogRequestBean requestString=new AlamLogRequestBean(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW,msgCenterAbstractbean.getDate(),msgCenterAbstractbean.getUid());
        LogTools.print("请求参数="+new Gson().toJson(requestString));
        RxHelper.runPost("https://api.cloudcam.example/push/log/show", new Gson().toJson(requestString), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean json) {
                // If the parsed list is null or empty, the else branch below only logs; the day is
                // still marked and the listener still fires.
                final List<MsgCenterDeatilsBean> tempList= new Gson().fromJson(json.getJson(), new TypeToken<List<MsgCenterDeatilsBean>>(){}.getType());
                //获取本地最新数据的时间

                long insertbean= MyDBUtils.getDbUtils(context).getInsertTime(msgCenterAbstractbean.getUid());
                if(tempList!=null&&tempList.size()>0){
                    LogTools.print("本次接口获取数据："+tempList.size()+"条");
                    for(int i=0;i<tempList.size();i++){
                        String date=tempList.get(i).getDate();
                        // Dates without dashes are rewritten into the dashed form: a 14-character
                        // value is treated as a compact date-time and a 10-character value as a
                        // seconds timestamp; any other length is left as is, and isFit then checks
                        // the result.
                        if(date!=null&&!date.contains("-")&&date.length()==14){
                            tempList.get(i).setDate(TimeStringUtils.getDateString2Sceond(date));
                        } else if(date!=null&&!date.contains("-")&&date.length()==10){
                            tempList.get(i).setDate(TimeStringUtils.TimeStamp2Date(date));
                        }
                        if(isFit(tempList.get(i))){
                            if(insertbean!=0) {//本地有数据时间戳,对比上次最新的那条数据
                                LogTools.e(tempList.get(i).getUid()+"-------inserTime=--"+insertbean);
                                // Only entries strictly newer than the stored insert time are
                                // kept, so an entry with exactly the latest stored time is skipped
                                // as already held locally.
                                if(insertbean<TimeStringUtils.time2string(tempList.get(i).getDate())){//对比那条最新的时间大 则加入列表
                                    // The target list is chosen by the requested day in the mark
                                    // bean, not by the entry's own date: when that day equals
                                    // today's string, every accepted entry goes to TODAY_LIST.
                                    if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())){//今天得数据加入到today
                                        Constants.TODAY_LIST.add(tempList.get(i));
                                    }else {
                                        Constants.RESULT_LIST.add(tempList.get(i));
                                    }
                                }
                            }else {//本地无数据
                                LogTools.print(tempList.get(i).getUid() + "-------inserTime=null");
                                if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {//今天得数据加入到today
                                    Constants.TODAY_LIST.add(tempList.get(i));
                                } else {
                                    Constants.RESULT_LIST.add(tempList.get(i));
                                }
                            }
                        }else {
                            LogTools.print("equals 0000-00-00 00:00:00 ||40002");
                        }
                    }
                }else {
                    LogTools.print("网络获取数据为null");
                }
                // Today is never marked, so a later call fetches today's log again, while past
                // days are recorded as loaded once they have been fetched.
                if(!msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())){//加载过当天则不再加载
                    helper.mark_insert(msgCenterAbstractbean.getUid(),msgCenterAbstractbean.getDate());
                }
                listenner.onFinish("");
            }

            @Override
            public void onError(JsonBean errorMsg) {
                // The listener fires before the 401 check, so the caller carries on even while a
                // forced-logout dialog is shown.
                listenner.onFinish("");
                if (errorMsg.getCode()==401){
                    ForcedLogoutDialog mForcedLogoutDialog=new ForcedLogoutDialog(context);
                    // For a 401 the error body is parsed into OfflineBean, whose last time and
                    // client name fill the dialog.
                    OfflineBean offlineBean=new Gson().fromJson(errorMsg.getJson(), OfflineBean.class);
                    mForcedLogoutDialog.showDialog(offlineBean.getLast_time(),offlineBean.getClient_name());
                }

            }
        });

        LogTools.print("网络加载数据"+msgCenterAbstractbean.getUid()+"--"+msgCenterAbstractbean.getDate());
    }
    /**
     * Follows the same steps as getLog against the D1 log endpoint with a D1RequestBean; it lacks
     * getLog's per-entry logging and its log line for an empty result.
     */
    public static void getD1Log(final Context context,final MsgDbHelper helper,String userid, final MsgMarkBean msgCenterAbstractbean, final RxOnFinishListenner<String> listenner){
        D1RequestBean requestString=new D1RequestBean(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW,msgCenterAbstractbean.getDate(),msgCenterAbstractbean.getUid());
        RxHelper.runPost("https://api.cloudcam.example/push/D1/log/show", new Gson().toJson(requestString), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean json) {
                final List<MsgCenterDeatilsBean> tempList= new Gson().fromJson(json.getJson(), new TypeToken<List<MsgCenterDeatilsBean>>(){}.getType());
                //获取本地最新数据的时间

                long insertbean= MyDBUtils.getDbUtils(context).getInsertTime(msgCenterAbstractbean.getUid());
                if(tempList!=null&&tempList.size()>0){
                    for(int i=0;i<tempList.size();i++){
                        String date=tempList.get(i).getDate();
                        if(date!=null&&!date.contains("-")&&date.length()==14){
                            tempList.get(i).setDate(TimeStringUtils.getDateString2Sceond(date));
                        } else if(date!=null&&!date.contains("-")&&date.length()==10){
                            tempList.get(i).setDate(TimeStringUtils.TimeStamp2Date(date));
                        }
                        if(isFit(tempList.get(i))){
                            if(insertbean!=0) {//本地有数据时间戳,对比上次最新的那条数据
                                if(insertbean<TimeStringUtils.time2string(tempList.get(i).getDate())){//对比那条最新的时间大 则加入列表
                                    if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())){//今天得数据加入到today
                                        Constants.TODAY_LIST.add(tempList.get(i));
                                    }else {
                                        Constants.RESULT_LIST.add(tempList.get(i));
                                    }
                                }
                            }else {//本地无数据
                                LogTools.print(tempList.get(i).getUid() + "-------inserTime=0");
                                if (msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())) {//今天得数据加入到today
                                    Constants.TODAY_LIST.add(tempList.get(i));
                                } else {
                                    Constants.RESULT_LIST.add(tempList.get(i));
                                }
                            }
                        }else {
                            LogTools.print("equals 0000-00-00 00:00:00 ||40002");
                        }
                    }
                }
                if(!msgCenterAbstractbean.getDate().equals(TimeStringUtils.getDayhString())){//加载过当天则不再加载
                    helper.mark_insert(msgCenterAbstractbean.getUid(),msgCenterAbstractbean.getDate());
                }
                listenner.onFinish("");
            }

            @Override
            public void onError(JsonBean errorMsg) {
                listenner.onFinish("");
                if (errorMsg.getCode()==401){
                    ForcedLogoutDialog mForcedLogoutDialog=new ForcedLogoutDialog(context);
                    OfflineBean offlineBean=new Gson().fromJson(errorMsg.getJson(), OfflineBean.class);
                    mForcedLogoutDialog.showDialog(offlineBean.getLast_time(),offlineBean.getClient_name());
                }

            }
        });
    }
    //剔除无效时间和dz为40002的数据
    private static boolean isFit(MsgCenterDeatilsBean fitDate){
       // Rejects a null date, the all-zero placeholder date, or a dz equal to "40002"; writing
       // "40002".equals(...) keeps a null dz from throwing, and it must run after the date rewrite
       // above.
       return fitDate.getDate() != null && !(fitDate.getDate().equals("0000-00-00 00:00:00") || "40002".equals(fitDate.getDz()));
    }
    /**
     * Scratch lists rebuilt on every getOrderList call; the list returned to the caller is the
     * same object stored in finalList.
     */
    private static ArrayList<String> list;
    private static List<String> finalList;

    public static List<String> getOrderList(List<MsgMarkBean> msgMarkBeen) {
        list = new ArrayList<String>();
        for (int i = 0; i < msgMarkBeen.size(); i++) {
            // Null beans and beans with a null date are skipped, so an empty or all-null input
            // yields an empty result.
            if (msgMarkBeen.get(i) != null&&msgMarkBeen.get(i).getDate()!=null) {
                list.add(msgMarkBeen.get(i).getDate());
            }
        }
        // Passing through a HashSet removes duplicate dates but loses their order, which the sort
        // below restores.
        Set<String> set = new HashSet<String>(list);
        finalList = new ArrayList<String>(set);
        Collections.sort(finalList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Comparing rhs with lhs sorts in descending order; for fixed-width yyyy-MM-dd
                // strings, text order matches time order, so the newest day comes first.
                return rhs.compareTo(lhs);
            }
        });
        return finalList;
    }

    /**
     * Dates are grouped by prefix, and each group keeps the input order. Dates starting with the
     * current month string go to topList, then the previous month, then the one before. Null
     * entries and anything older are dropped.
     */
    public static MonthGroupBean getMonthGroupBean(List<String> list) {

        List<String> lastList = new ArrayList<>();
        List<String> thridList = new ArrayList<>();
        List<String> topList = new ArrayList<>();

        String nowString = TimeStringUtils.getMonthString();
        String lastMonthString = TimeStringUtils.getlastMonth(nowString);
        // The month before last, reached by stepping getlastMonth twice from the current month.
        String thridString = TimeStringUtils.getlastMonth(lastMonthString);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                String date = list.get(i);
                if (date.startsWith(nowString)) {
                    topList.add(list.get(i));
                } else if (date.startsWith(lastMonthString)) {
                    lastList.add(list.get(i));
                } else if (date.startsWith(thridString)) {
                    thridList.add(list.get(i));
                }
            }
        }
        MonthGroupBean monthGroupBean = new MonthGroupBean(topList, lastList, thridList);
        return monthGroupBean;
    }

    public static void deleteLog(final MsgDbHelper helper,final String date,final RxOnFinishListenner<String> listenner){
        // A plain new thread runs msg_delete, so the listener is called on that thread, not on the
        // caller's thread.
        new Thread(){
            @Override
            public void run() {
                super.run();
                helper.msg_delete(date);
                listenner.onFinish("");

            }
        }.start();
    }

    public static void saveWithNewData(final Context context, final List<MsgCenterDeatilsBean> list, final MsgDbHelper helper, final RxOnFinishListenner<String> rxOnFinishListenner) {
        LogTools.print("saveWithNewData.size==="+list.size());
        // Today's rows, keyed by the dashed date, are deleted first. The full list is then saved
        // inside the delete callback, so the save always follows the delete on the same worker
        // thread, and rxOnFinishListenner is called from that thread too.
        deleteLog(helper, TimeStringUtils.getDayStringWithLine(), new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String s) {
                helper.msg_save(list);
                rxOnFinishListenner.onFinish("");
            }
        });

    }

    public static SelectCondition getCondition(MsgSelectorBean msgSelectorBean, String date) {
        // The first bound argument is date plus "%", a LIKE prefix match on the date column; each
        // excluded uid or dz adds one "and col!=?" clause with its argument, in the same order.
        String  result="date like?";
        List<String>conditions=new ArrayList<String>();
        conditions.add(0,date+"%");
        // Exclusions apply unless both counts equal 1; for example, a uid of "a,b" with an empty
        // dz gives "date like? and uid!=? and uid!=?" with arguments [date%, a, b].
        if (msgSelectorBean.getUidNum()!=1||msgSelectorBean.getDzNum()!=1){
            // getUid and getDz must not be null; an empty string means nothing is excluded for
            // that column.
            if (!msgSelectorBean.getUid().equals("")){
                if (msgSelectorBean.getUid().contains(",")){
                    String []uid=msgSelectorBean.getUid().split(",");
                    for (int i=0;i<uid.length;i++){
                        result+=" and uid!=?";
                        conditions.add(uid[i]);
                    }
                }else {
                    result+=" and uid!=?";
                    conditions.add(msgSelectorBean.getUid());
                }
            }
            if (!msgSelectorBean.getDz().equals("")){
                if (msgSelectorBean.getDz().contains(",")){
                    String []dz=msgSelectorBean.getDz().split(",");
                    for (int i=0;i<dz.length;i++){
                        result+=" and dz!=?";
                        conditions.add(dz[i]);
                    }
                }else {
                    result+=" and dz!=?";
                    conditions.add(msgSelectorBean.getDz());
                }

            }
        }
        // The arguments are copied into an array in clause order, because SelectCondition takes a
        // String[] matched to the ? placeholders.
        String s[]=new String[conditions.size()];
        for (int i=0;i<conditions.size();i++){
            s[i]=conditions.get(i);

        }
       SelectCondition selectCOndition=new SelectCondition(result,s);
        return selectCOndition;
    }
}
