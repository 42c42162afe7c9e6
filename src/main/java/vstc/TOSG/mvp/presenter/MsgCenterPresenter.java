/*
 * Drives the message center screen through three stages. First, getAbstract clears the shared
 * Constants lists and asks the model for summaries of the current month and the two before it; the
 * shared num counter waits for all three replies. Then getLog runs the log download on a
 * ThreadUtils single thread, and onFinish passes the same MsgDbHelper to loadDataFormDb. Mark
 * records read from the database are grouped into three month buckets and posted to the view. View
 * calls from background callbacks are posted to the main looper, and the static
 * MsgCenterFragment.isMsgDataLoading flag is set at the start and cleared on the terminal outcomes
 * of getLog.
 */
package vstc.TOSG.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.List;

import vstc.TOSG.bean.results.MonthGroupBean;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.MsgMarkBean;
import vstc.TOSG.bean.results.OfflineBean;
import vstc.TOSG.fragment.MsgCenterFragment;
import vstc.TOSG.mvp.base.BaseMvpPresenter;
import vstc.TOSG.mvp.helper.MsgDbHelper;
import vstc.TOSG.mvp.model.MsgCenterModel;
import vstc.TOSG.mvp.thread.MsgDataHelper;
import vstc.TOSG.mvp.view.MsgCenterView;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.common.Constants;

public class MsgCenterPresenter extends BaseMvpPresenter<MsgCenterView> {

    /**
     * Supplies summaries and logs; it is injected once and never replaced.
     */
    private MsgCenterModel msgCenterModel;
    /**
     * Cached copy of getMvpView(), refreshed by each public entry point that finds a view
     * attached.
     */
    private MsgCenterView msgCenterView;
    private MonthGroupBean monthGroupBean;
    private List<MsgCenterDeatilsBean> list;
    private List<String> orderList;
    private List<MsgMarkBean> msgMarkBeen;

    public MsgCenterPresenter(MsgCenterModel msgCenterModel) {
        this.msgCenterModel = msgCenterModel;
    }

    /**
     * Shared by the three summary callbacks of one getAbstractLog pass and reset at the start of
     * each pass.
     */
    private int num = 0;
    private long startTime = 0;
    /**
     * Counts months whose failure body was exactly "{}".
     */
    private int emptyContent = 0;
    /**
     * Entry point for a full reload: progress starts at 0, and the view is cached here before
     * getAbstractLog uses it.
     */
    public void getAbstract(final Context context, final String userid){
        MsgCenterFragment.isMsgDataLoading=true;
        LogTools.print("getAbstract");
        if (getMvpView()!= null){
            msgCenterView = getMvpView();
            msgCenterView.showProgress(0);
        }
        // Emptied before each reload so results from an earlier pass do not mix with the new one.
        Constants.RESULT_LIST.clear();
        getAbstractLog(context,userid);
    }

    private void getAbstractLog(final Context context, final String userid) {
        emptyContent=0;
        Constants.MSGMARKBEAN_LIST.clear();
        Constants.TODAY_LIST.clear();
        Constants.TODAY_TEMP_LIST_SIZE = 0;
        LogTools.print("getAbstractLog");
        final String thisMonth = TimeStringUtils.getMonthString();
        final String lastMonth = TimeStringUtils.getlastMonth(thisMonth);
        // Each month string comes from the one before it through getlastMonth, so the array holds
        // the current month and then the two preceding months.
        final String thridMonth = TimeStringUtils.getlastMonth(lastMonth);
        LogTools.print("thisMonth="+thisMonth+"\nlastMonth="+lastMonth+"\nthridMonth="+thridMonth);
        final String[] strings = {thisMonth, lastMonth, thridMonth};
        msgCenterView.showMonthTitle(strings[0],strings[1],strings[2]);
        // Reset before the loop because every callback in this pass increments the same counter.
        num = 0;
        startTime = System.currentTimeMillis();
        for (int i = 0; i < strings.length; i++){
            msgCenterModel.getAbstract(context, strings[i], new RxCallBack<String>() {
                @Override
                public void onSuccess(String entity) {
                    num++;
                    // getLog starts exactly once, in whichever callback brings num to 3; for
                    // example, two successes and one non-401 failure reach 3 on the last reply.
                    if (num == 3){
                        LogTools.print("获取摘要时间："+(System.currentTimeMillis()-startTime));
                        getLog(context,userid);
                    }
                }

                @Override
                public void onFailed(int errorCode, final String s) {
                    // A 401 reply does not increment num, so if any month returns 401, this pass
                    // never reaches 3 and getLog is not called; the view instead receives the body
                    // parsed as an OfflineBean on the main thread.
                    if (errorCode == 401){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                msgCenterView.loginOtherPalce(new Gson().fromJson(s, OfflineBean.class));
                            }
                        });

                    }else {
                        num++;
                        if (num == 3) {
                            LogTools.print("获取摘要时间：" + (System.currentTimeMillis() - startTime));
                            getLog(context, userid);
                        }
                        // showNoData is shown only when all three months failed with the body
                        // "{}"; other failures still count toward num.
                        if (s.equals("{}")) {
                            emptyContent++;
                            if (emptyContent == 3) {
                                msgCenterView.showNoData();
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 获取最新日志
     */
    public void getLog(final Context context, final String userid) {
        // Created here so the same helper can be handed to loadDataFormDb once the model reports
        // that storage is done.
        final MsgDbHelper helper = new MsgDbHelper(context);
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            // The model call runs off the calling thread on ThreadUtils' single thread, and its
            // results are posted back to the main looper.
            ThreadUtils.getIns().runSingleThread(new Runnable() {
                @Override
                public void run() {
                    msgCenterModel.getLog(context, userid, new RxCallBack<Integer>() {
                        @Override
                        public void onSuccess(final Integer size) {
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The model returns 10000 or 20000 as markers instead of a
                                    // count. 10000 hides progress, shows no data and ends loading.
                                    // 20000 only ends loading. Any other value is passed to
                                    // showProgress as a count.
                                    if (size==10000){
                                        //完全没有新数据
                                        LogTools.print("完全没有新数据");
                                        msgCenterView.hideProgress();
                                        msgCenterView.showNoData();
                                        MsgCenterFragment.isMsgDataLoading=false;
                                    }else if (size==20000){
                                        LogTools.print("没有新数据，没调新接口");
                                        MsgCenterFragment.isMsgDataLoading=false;
                                    }else {
                                        msgCenterView.showProgress(size);
                                    }
                                }
                            });
                        }

                        // On failure the view shows no data and the loading flag is cleared.
                        @Override
                        public void onFailed(int errorCode, String s) {
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    msgCenterView.showNoData();
                                    MsgCenterFragment.isMsgDataLoading=false;
                                }
                            });
                        }
                    }, new RxOnFinishListenner<String>() {
                        @Override
                        public void onFinish(String s) {
                            // This listener is separate from the RxCallBack and fires after saving
                            // ends; it hides progress and then reloads the grouped data from the
                            // database.
                            LogTools.print("网络调用和数据都存储完了");

                            msgCenterView.hideProgress();
                            loadDataFormDb(helper);
                        }
                    });
                }
            });
        }
    }

    /**
     * 从数据库中取出数据
     */
    public void loadDataFormDb(MsgDbHelper helper) {
        // Reads the database on the calling thread and posts only the view update; an empty or
        // null mark list just logs and leaves the view unchanged.
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            msgMarkBeen = helper.mark_getMarkList();
            if (msgMarkBeen != null&&msgMarkBeen.size()>0){
                orderList = MsgDataHelper.getOrderList(msgMarkBeen);
                LogTools.print("orderList.size()="+orderList.size());
                // The ordered list is split into three month groups, which are passed as month1,
                // month2 and month3 with the last argument true.
                monthGroupBean = MsgDataHelper.getMonthGroupBean(orderList);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        msgCenterView.showOrderList(monthGroupBean.getMonth1(),monthGroupBean.getMonth2(),monthGroupBean.getMonth3(),true);
                    }
                });
            }else{
                LogTools.print("数据库的msgMarkBeen为 0");
            }
        }
    }

    /**
     * 从数据库中取出数据
     */
    public void loadTempDataFormDb(final MsgDbHelper helper) {
        // Does the same read as loadDataFormDb but on a new plain Thread, and passes false as the
        // final argument to showOrderList.
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    msgMarkBeen = helper.mark_getMarkList();
                    if (msgMarkBeen != null&&msgMarkBeen.size()>0){
                        orderList = MsgDataHelper.getOrderList(msgMarkBeen);
                        LogTools.print("orderList.size()="+orderList.size());
                        monthGroupBean = MsgDataHelper.getMonthGroupBean(orderList);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                msgCenterView.showOrderList(monthGroupBean.getMonth1(),monthGroupBean.getMonth2(),monthGroupBean.getMonth3(),false);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * 查询列表数据
     * @param db 数据库帮助类
     * @param date 日期
     */
    public void getOrderList(MsgDbHelper db, final String date, final int type, final int page) {
        if (getMvpView() != null) {
            msgCenterView = getMvpView();
            // The static isNotLoading flag is set to false before the query runs.
            MsgCenterFragment.isNotLoading=false;

            list = db.msg_select(TimeStringUtils.get6FormDate(date));
            // A non-empty result is posted to the main looper together with the unconverted date;
            // an empty or null result calls showDataListFailed directly on the current thread.
            if (list != null && list.size() > 0 ) {
                LogTools.print("获取数据库数据="+(TimeStringUtils.get6FormDate(date))+"的数据size="+list.size());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        msgCenterView.showDataList(list, date, type, page);
                    }
                });
            }else {
                LogTools.print("获取数据库数据="+(TimeStringUtils.get6FormDate(date))+"的数据size=0,查询下一天的数据");
                msgCenterView.showDataListFailed(type,page);

            }
        }
    }

}
