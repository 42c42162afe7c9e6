/*
 * A thread that fetches the log for one MsgMarkBean and reports the result string through
 * callback. run reads the insert time that MyDBUtils stores for the bean's uid. It skips the fetch
 * with onFinish("") when that time falls after the last second of the bean's date; otherwise
 * runThread chooses a MsgDataHelper fetch by the uid's form.
 */
package vstc.TOSG.mvp.thread;

import android.content.Context;

import vstc.TOSG.bean.results.MsgMarkBean;
import vstc.TOSG.mvp.helper.MsgDbHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class LogRunable extends Thread{

    private Context context;
    private MsgMarkBean bean;
    private MsgDbHelper helper;
    private String userid;
    private String date;
    private RxOnFinishListenner<String> callback;

    public LogRunable(Context context, MsgMarkBean bean, MsgDbHelper helper, String userid, RxOnFinishListenner<String> callback) {
        this.callback = callback;
        this.context = context;
        this.bean = bean;
        this.helper = helper;
        this.userid = userid;
    }

    @Override
    public void run() {
        long insertbean=MyDBUtils.getDbUtils(context).getInsertTime(bean.getUid());
        // An insert time of 0 means nothing is recorded, so the fetch always runs.
        if (insertbean!=0){
            String formateDate = TimeStringUtils.getDateString(bean.getDate());
            // The cutoff is 23:59:59 on the bean's formatted date; an insert time at or before it
            // triggers a new fetch, and a later one finishes at once with an empty string.
            if (insertbean<=TimeStringUtils.time2string(formateDate+" 23:59:59")){
                runThread(context,bean,helper,userid,callback);
            }else {

                callback.onFinish("");
            }
        }else {
            runThread(context,bean,helper,userid,callback);
        }
    }

    private void runThread(Context context, MsgMarkBean bean, MsgDbHelper helper, String userid, final RxOnFinishListenner<String> callback) {
        // A uid that is all digits or exactly 64 characters long goes to getD1Log; any other uid
        // goes to getLog. Both forward their string unchanged to the caller's callback.
        if (TimeStringUtils.isNumeric(bean.getUid())||bean.getUid().length()==64) {
            MsgDataHelper.getD1Log(context, helper, userid, bean, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    callback.onFinish(s);
                }
            });
        }else {
            MsgDataHelper.getLog(context, helper, userid, bean, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    callback.onFinish(s);
                }
            });
        }
    }
}
