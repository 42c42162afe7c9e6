/*
 * Shows the message center as up to three expandable lists grouped by day, each backed by a list
 * of date strings that the presenter fills one day at a time. showOrderList receives the three
 * date lists and requests the first day of the first non-empty one. showDataList appends each
 * loaded day and keeps requesting more days while a day has fewer than five messages;
 * showDataListFailed skips past empty days and on into the next list. Scrolling to the bottom
 * pages forward through the same indices, and reaching the top of list 2 or 3 switches back one
 * list. Two broadcast receivers, registered in initData and unregistered in onDestroy, trigger a
 * throttled reload of the summary and refresh or clear the adapters; cached rows are shown first
 * through showTempList.
 */
package vstc.TOSG.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.activity.LMessageFiltrateActivity;
import vstc.TOSG.adapter.RecentlyLogAdapter;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.MsgSelectorBean;
import vstc.TOSG.bean.results.OfflineBean;
import vstc.TOSG.bean.results.RecentlyBean;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.base.BaseMvpFragment;
import vstc.TOSG.mvp.helper.MsgCenterHelper;
import vstc.TOSG.mvp.helper.MsgDbHelper;
import vstc.TOSG.mvp.helper.MsgFireareHelper;
import vstc.TOSG.mvp.model.MsgCenterModel;
import vstc.TOSG.mvp.presenter.MsgCenterPresenter;
import vstc.TOSG.mvp.view.MsgCenterView;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utils.AnimationUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.LoadMoreListView;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.common.Constants;

/**
 * 左侧消息
 */
public class MsgCenterFragment extends BaseMvpFragment<MsgCenterPresenter, MsgCenterView> implements MsgCenterView, LoadMoreListView.OnLoadMoreListener {
    //筛选activity的请求码
    public static final int FILTRATE_REQUEST_CODE = 0x3333;
    /**
     * Static user id read from preferences in initData and passed to presenter.getAbstract by the
     * refresh receiver and the relogin callback, so it is shared by every instance of this
     * fragment.
     */
    public static String userid;
    /**
     * 刷新adapter的Action
     */
    public static String ADAPTER_RECIVER_ACTION = "ADAPTER.RECIVER.ACTION";
    /**
     *刷新手动进度条的Action
     */
    public static String PROGRESS_ACTION="PROGRESS_ACTION";
    /**
     * 刷新消息列表的aciton
     */
    public static String MSGREFRESH_ACTION = "MSGREFRESH.RECIVER.ACTION";

    /**
     * Filled from the same "userid" preference key as userid in initData; it is not read elsewhere
     * in this class.
     */
    public static String USER_NAMW = "";
    /**
     * Gates the "no more messages" toast; onDestroy and onDestroyView reset it to false and
     * nothing in this class sets it to true.
     */
    public static boolean isCanShowToast = false;
    /**
     * Stays false until the first MsgRefreshReceiver broadcast, so showNoData cannot reveal the
     * empty view before a refresh has been requested.
     */
    public static boolean isCanShowNodata = false;
    /**
     * Checked by the pull-to-refresh listener so a second refresh broadcast is not sent while one
     * is running; showOrderList sets it back to false once the date lists arrive.
     */
    public static boolean isMsgDataLoading = false;
    /**
     * Guards onloadMore against requesting another page while a day chain is running; showDataList
     * and showDataListFailed set it to true when their chain of day requests ends.
     */
    public static boolean isNotLoading = true;
    @BindView(R.id.tv_recently_1)
    TextView tvRecently1;
    @BindView(R.id.tv_recently_2)
    TextView tvRecently2;
    @BindView(R.id.tv_recently_3)
    TextView tvRecently3;
    @BindView(R.id.ll_list_content)
    LinearLayout llListContent;
    @BindView(R.id.elv_listview_1)
    LoadMoreListView elvListview1;
    @BindView(R.id.ll_recently_1)
    LinearLayout llRecently1;
    @BindView(R.id.elv_listview_2)
    LoadMoreListView elvListview2;
    @BindView(R.id.ll_recently_2)
    LinearLayout llRecently2;
    @BindView(R.id.elv_listview_3)
    LoadMoreListView elvListview3;
    @BindView(R.id.ll_recently_3)
    LinearLayout llRecently3;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    Unbinder unbinder;
    @BindView(R.id.alarm_empty)
    RelativeLayout alarmEmpty;
    @BindView(R.id.head_view)
    LinearLayout headView;
    @BindView(R.id.tv_load_progress)
    TextView tvLoadProgress;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    /**
     * Database helper created in initData and handed to every presenter load and query.
     */
    private MsgDbHelper helper;
    /**
     * Days shown in list 1, one RecentlyBean per date; null or empty means the list shows nothing,
     * which is what showNoData tests.
     */
    private List<RecentlyBean> listdata_1;
    private List<RecentlyBean> listdata_2;
    private List<RecentlyBean> listdata_3;
    /**
     * A null adapter means its list has no day yet: showDataList then builds a new list and
     * adapter instead of appending, and showDataListFailed and onloadMore use it to decide whether
     * a list was ever filled.
     */
    private RecentlyLogAdapter adapter_1;
    private RecentlyLogAdapter adapter_2;
    private RecentlyLogAdapter adapter_3;
    /**
     * Adapter for the cached rows shown on list 1 by showTempList, separate from adapter_1 so real
     * data can replace it.
     */
    private RecentlyLogAdapter adapter_temp;
    /**
     * Date strings for list 1 from showOrderList; mPage_1 is the index of the last day requested
     * from it.
     */
    private List<String> orderList1;
    private List<String> orderList2;
    private List<String> orderList3;
    //消息中心三个列表的月份标题
    private String month_1 = "";
    private String month_2 = "";
    private String month_3 = "";
    //上拉加载更多中的page并不是真实的page，只是记录的数组下标
    private int mPage_1 = 0;
    private int mPage_2 = 0;
    private int mPage_3 = 0;
    /**
     * Current filter read from MsgCenterHelper; onClear drops it and onActivityResult reloads it.
     */
    private MsgSelectorBean msgSelectorBean;
    private Timer timer;
    //是否是实时数据
    public boolean isRealtimeData = false;

    /**
     * Set when the view is inflated so setListenner can log how long setup took.
     */
    private long startTime = 0;
    private MsgRefreshReceiver mMsgRefreshReceiver;
    private ForcedLogoutDialog mForcedLogoutDialog;
    /**
     * Time of the last summary request in milliseconds; 0 means none was made yet, which lets the
     * first refresh through the 20-second throttle.
     */
    private long switchAllowTime = 0;
    /**
     *RefrshAdapterReciver要注销
     */
    private RefrshAdapterReciver mRefrshAdapterReciver;
    /**
     * Backing list for adapter_temp; each cached RecentlyBean is appended to it.
     */
    List<RecentlyBean> listdata_temp;
    private int downPage = 0;

    @Override
    public View setContentView(LayoutInflater inflater) {
        // Start of the timing logged at the end of setListenner.
        startTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_msgcenter, null);
        LogTools.print("MsgCenterFragment setContentView");
        unbinder = ButterKnife.bind(this, view);
        // Clearing on every new view keeps adapters and page indices from an earlier view from
        // being reused with the freshly bound lists.
        onClear();
        return view;
    }

    @Override
    public MsgCenterPresenter bindPresenter() {
        return new MsgCenterPresenter(new MsgCenterModel());
    }

    @Override
    public void onFragmentRusume() {

    }

    //初始化
    @Override
    public void initData() {
        // Reads the user id preference with an empty-string default; userid below reads the same
        // key.
        USER_NAMW = MySharedPreferenceUtil.getString(getActivity(), "userid", "");

        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);

        // Uses the display size in pixels for the root layout, so a 1080 by 1920 display gives
        // llAll FrameLayout params of 1080 by 1920.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        LogTools.print(width + "---" + height);
        llAll.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        helper = new MsgDbHelper(getActivity());
        userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
        //筛选条件
        msgSelectorBean = MsgCenterHelper.getMsgSelectorBean(getActivity());
        // Only a non-null filter is published to Constants.msgSelectorBean; a null result leaves
        // any earlier value there.
        if (msgSelectorBean != null) {
            Constants.msgSelectorBean = msgSelectorBean;
        }
        LogTools.print(userid + "----------------");
        //延迟加载数据库缓存的数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after initData on the handler of the calling thread; the cached day
                // comes back through showTempList.
                presenter.loadTempDataFormDb(helper);
            }
        }, 200);

        //注册Broadcast负责更新列表界面
        if (mRefrshAdapterReciver == null) {
            // The null guards register each receiver at most once per fragment instance; onDestroy
            // unregisters the same objects.
            mRefrshAdapterReciver = new RefrshAdapterReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ADAPTER_RECIVER_ACTION);
            getActivity().registerReceiver(mRefrshAdapterReciver, intentFilter);
        }

        // MsgRefreshReceiver
        if(mMsgRefreshReceiver==null){
            mMsgRefreshReceiver=new MsgRefreshReceiver();
            IntentFilter mfreshIntentFilter=new IntentFilter();
            mfreshIntentFilter.addAction(MSGREFRESH_ACTION);
            getActivity().registerReceiver(mMsgRefreshReceiver,mfreshIntentFilter);
        }

        //下拉刷新
        srl.setColorSchemeResources(R.color.color_tabhost_textcolor, R.color.color_tabhost_textcolor);
        // Pull-to-refresh does not load data itself; it broadcasts MSGREFRESH_ACTION, which
        // MsgRefreshReceiver turns into a summary request.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //避免刷新页面的时候连续唤醒刷新
                if(!isMsgDataLoading) {
                    // The extra deleteFromUid=true makes MsgRefreshReceiver skip its 20-second
                    // throttle, so a manual refresh always reaches the presenter unless a load is
                    // running.
                    getActivity().sendBroadcast(new Intent().setAction(MSGREFRESH_ACTION).putExtra("deleteFromUid",true));
                }

                // The swipe spinner is stopped at once; loading progress is shown in the head view
                // through showProgress instead.
                srl.setRefreshing(false);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the activity in initData, so they are unregistered
        // from the same activity here.
        if (mRefrshAdapterReciver != null) {
            getActivity().unregisterReceiver(mRefrshAdapterReciver);
        }
        if(mMsgRefreshReceiver!=null){
            getActivity().unregisterReceiver(mMsgRefreshReceiver);
        }
        // The timer is only cancelled if one was assigned; this class never assigns it.
        if (timer != null) {
            timer.cancel();
        }
        // Resets the shared toast flag so a later instance starts with toasts off.
        isCanShowToast = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogTools.print("Msg 生命周期 onResume()");
    }


    @Override
    public void setListenner() {

        // All three lists report to onloadMore, which tells them apart by their view id.
        elvListview1.setOnLoadMoreListener(this);
        elvListview2.setOnLoadMoreListener(this);
        elvListview3.setOnLoadMoreListener(this);
        LogTools.print("消息中心启动时间是：" + (System.currentTimeMillis() - startTime));


        //置顶事件
        elvListview2.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction() {
                // Reaching the top of list 2 returns to list 1, but only when list 1 already holds
                // at least one day.
                if (listdata_1 != null && listdata_1.size() > 0)
                    SwithListView(1);
            }
        });

        elvListview3.setmScrollTopListenner(new LoadMoreListView.ScrollTopListenner() {
            @Override
            public void onAction() {
                // Same rule one level down: the top of list 3 returns to list 2 only when list 2
                // has days.
                if (listdata_2 != null && listdata_2.size() > 0)
                    SwithListView(2);
            }
        });

    }

    public void onKeyBack() {

    }


    /**
     * 显示消息列表（真实数据）
     * @param list1
     * @param list2
     * @param list3
     */
    @Override
    public void showOrderList(List<String> list1, List<String> list2, List<String> list3,boolean isLastestDate) {
        // For the latest data the old order lists and adapters are dropped, so the next
        // showDataList for each list builds it from scratch rather than appending to earlier days.
        if (isLastestDate) {
            helper.msg_selectAll();
            orderList1 = null;
            orderList2 = null;
            orderList3 = null;
            adapter_1 = null;
            adapter_2 = null;
            adapter_3 = null;
        }
        //容错机制
        if (list1.size() <= 0 && list2.size() <= 0 && list3.size() <= 0) {
            // When every list is empty the old order lists stay as they were unless the reset
            // above ran; showNoData still only acts when no list shows days.
            showNoData();
        } else {
            orderList1 = list1;
            orderList2 = list2;
            orderList3 = list3;
            hideNoData();
            //默认最近集合1日历显示
            if (list1.size() > 0) {
                // Only the first non-empty list is started, at index 0; with list1 empty and list2
                // holding two dates, list2.get(0) is requested as type 2, page 0. Lists 2 and 3
                // are otherwise reached through showDataListFailed or onloadMore.
                presenter.getOrderList(helper, list1.get(0), 1, 0);
            } else if (list2.size() > 0) {
                presenter.getOrderList(helper, list2.get(0), 2, 0);
            } else if (list3.size() > 0) {
                presenter.getOrderList(helper, list3.get(0), 3, 0);
            }

        }
        // The bottom radio group may have been hidden by scrolling, so it is slid back in when a
        // new order list arrives.
        if (!IHomeMainActivity.ahm_radiogroup.isShown()) {
            AnimationUtils.verticalDownRun(getActivity(), IHomeMainActivity.ahm_radiogroup, false, 500);
        }
        // Ends the loading state checked by pull-to-refresh and clears the filter change flag,
        // since the data now matches the current filter.
        isMsgDataLoading = false;
        MsgFireareHelper.getHelper(getActivity()).setChange(false);
    }

    /**
     * 显示缺省状态
     */
    @Override
    public void showDataListFailed(int type, int mPage) {
        // Called when a requested day yields nothing; it moves to the next day of the same list,
        // then to the first day of a later list, and only then shows the empty view or a toast.
        printLog();
        //所有日期列表都为空，显示缺省状态
        if (orderList1 == null && orderList2 == null && orderList3 == null) {
            showNoData();
        }
        //日期列表不为空，继续加载下一天
        else {
            // Assumes the order list for this type was set by showOrderList. For example type 1,
            // mPage 2 and three dates gives 3 < 3 false, so it falls through to orderList2.get(0)
            // as type 2, page 0.
            if (type == 1) {
                LogTools.print("type====1");
                if (mPage + 1 < orderList1.size()) {
                    presenter.getOrderList(helper, orderList1.get(mPage + 1), 1, mPage + 1);
                } else if (orderList2 != null && orderList2.size() > 0) {
                    LogTools.print("orderList2.size=" + orderList2.size());
                    presenter.getOrderList(helper, orderList2.get(0), 2, 0);
                } else if (orderList3 != null && orderList3.size() > 0) {
                    LogTools.print("orderList3.size=" + orderList3.size());
                    presenter.getOrderList(helper, orderList3.get(0), 3, 0);
                }
                //如果各个列表都没有数据，显示缺省状态
                else if (adapter_1 == null && adapter_2 == null && adapter_3 == null) {
                    // Reached when no later list has dates; if no list ever produced a day the
                    // empty view is shown, otherwise the existing days stay and only a toast may
                    // appear.
                    showNoData();
                }
                //如果各个列表中有数据，就显示没有消息
                else {
                    if (isCanShowToast)
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                }
            } else if (type == 2) {
                LogTools.print("type====2");
                // List 2 can only hand on to list 3; list 1 is reached by scrolling to the top
                // instead.
                if (mPage + 1 < orderList2.size()) {
                    presenter.getOrderList(helper, orderList2.get(mPage + 1), 2, mPage + 1);
                } else if (orderList3 != null && orderList3.size() > 0) {
                    LogTools.print("orderList3.size=" + orderList3.size());
                    presenter.getOrderList(helper, orderList3.get(0), 3, 0);
                }

                //如果各个列表都没有数据，显示缺省状态
                else if (adapter_1 == null && adapter_2 == null && adapter_3 == null) {
                    showNoData();
                }
                //如果各个列表中有数据，就显示没有消息
                else {
                    if (isCanShowToast)
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                }
            } else if (type == 3) {
                LogTools.print("type====3");

                // List 3 is the last, so when its dates run out there is nowhere further to go.
                if (mPage + 1 < orderList3.size()) {
                    presenter.getOrderList(helper, orderList3.get(mPage + 1), 3, mPage + 1);
                }

                //如果各个列表都没有数据，显示缺省状态
                else if (adapter_1 == null && adapter_2 == null && adapter_3 == null) {
                    showNoData();
                }
                //如果各个列表中有数据，就显示没有消息
                else {
                    if (isCanShowToast)
                        ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                }
            }
        }
        // Set after every branch so the load-more guard is released even when the chain ends here.
        isNotLoading = true;

    }

    private void printLog() {
        // Debug output only: page indices and sizes of the order and data lists, with "null" for
        // lists not yet created.
        LogTools.print("mpage1=" + mPage_1 + "_____mpage2=" + mPage_2 + "_______mpage3=" + mPage_3);
        LogTools.print("orderList1=" + (orderList1 == null ? "null" : orderList1.size()) + "_____orderList2=" + (orderList2 == null ? "null" : orderList2.size()) + "_______orderList3=" + (orderList3 == null ? "null" : orderList3.size()));
        if (listdata_1 != null) {
            LogTools.print("listdata_1=" + listdata_1.size());
        } else
            LogTools.print("listdata_1=null");

        if (listdata_2 != null) {
            LogTools.print("listdata_2=" + listdata_2.size());
        } else
            LogTools.print("listdata_2=null");

        if (listdata_3 != null) {
            LogTools.print("listdata_3=" + listdata_3.size());
        } else
            LogTools.print("listdata_3=null");

    }

    /**
     * 显示下拉刷新进度(手动)
     */
    @Override
    public void showProgress(int progress) {
        LogTools.print("showProgress----------------------------------"+progress);
        // The percentage travels as the message's what field to progressHandler, which updates the
        // head view on the handler's thread.
        progressHandler.sendEmptyMessage(progress);
    }

    public void showProgressWithGress(){
        // Shows the head view with the plain refresh text and no percentage, posted to the main
        // looper so it can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                headView.setVisibility(View.VISIBLE);
                tvLoadProgress.setText(getResources().getString(R.string.message_refresh));
            }
        });
    }

    /**
     * Created with the no-argument constructor while the fragment is constructed, so it handles
     * messages on that thread's looper.
     */
    private Handler progressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
           if(headView.getVisibility()!=View.VISIBLE){
               headView.setVisibility(View.VISIBLE);

           }
            if (tvLoadProgress != null) {
                // For example showProgress(40) shows the refresh text followed by " 40%".
                tvLoadProgress.setText(getResources().getString(R.string.message_refresh) + " " + msg.what + "%");
            }
            // A value of exactly 100 hides the head view again; any other value leaves it visible.
            if(msg.what==100){
                headView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 隐藏下拉刷新进度（手动）
     */
    @Override
    public void hideProgress() {
        // Posted to the main looper and null-checked because it can run after the views were
        // unbound.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (headView != null)
                    headView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 设置三个列表的月份标题
     */
    @Override
    public void showMonthTitle(final String title1, final String title2, final String title3) {
        // The titles are stored on the main thread and only applied to the header texts when a
        // list's first day is built in showDataList, so they must arrive before that day does.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                month_1 = title1;
                month_2 = title2;
                month_3 = title3;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the views bound in setContentView; callbacks posted later check their
        // views for null for this reason.
        unbinder.unbind();
        isCanShowToast = false;
    }

    @OnClick({R.id.tv_recently_1, R.id.tv_recently_2, R.id.tv_recently_3})
    public void onViewClicked(View view) {
        // Each header tap shows its list; it does not load data.
        switch (view.getId()) {
            case R.id.tv_recently_1:
                SwithListView(1);

                break;
            case R.id.tv_recently_2:
                SwithListView(2);

                break;
            case R.id.tv_recently_3:
                SwithListView(3);
                break;
            default:
                break;
        }
    }

    /**
     * 显示缺省状态
     */
    @Override
    public void showNoData() {

        //等listdata1，2，3，全部为空时，才显示缺省状态
        if ((listdata_1 == null || listdata_1.size() == 0) && (listdata_2 == null || listdata_2.size() == 0) && (listdata_3 == null || listdata_3.size() == 0)) {
            // The check runs on the calling thread, but the view change is posted to the main
            // looper and only happens once a refresh broadcast has set isCanShowNodata.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Without a refresh request the empty view stays hidden even when no list has
                    // days.
                    if (isCanShowNodata) {
                        hideProgress();
                        alarmEmpty.setVisibility(View.VISIBLE);
                        helper.msg_selectAll();
                    }
                }
            });

        }

    }

    /**
     * 隐藏缺省状态
     */
    @Override
    public void hideNoData() {
        // Null check covers a post that runs after onDestroyView unbound the views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (alarmEmpty != null)
                    alarmEmpty.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 显示列表
     */
    @Override
    public void showDataList(final List<MsgCenterDeatilsBean> msgCenterDeatilsBeenList, final String date, final int type, final int mPage) {
        // Adds one loaded day to the list chosen by type (1 to 3); the first day of a list creates
        // its data list, adapter and month title, later days are appended and the adapter
        // notified.
        if (type == 1) {
            if (adapter_1 == null) {
                // Records how many messages the first day of list 1 holds, in the shared
                // Constants.
                Constants.TODAY_TEMP_LIST_SIZE = msgCenterDeatilsBeenList.size();
                listdata_1 = new ArrayList<>();
                listdata_1.add(new RecentlyBean(msgCenterDeatilsBeenList, date));
                adapter_1 = new RecentlyLogAdapter(getActivity(), listdata_1);
                elvListview1.setAdapter(adapter_1);
                // The header is only set when the stored month string has exactly six characters;
                // other lengths leave the previous header text.
                if (month_1.length() == 6)
                    tvRecently1.setText(TimeStringUtils.get6FormMonth(month_1));
                setHideOrShow(elvListview1);
                LogTools.print("adapter_1 new RecentlyLogAdapter");
            } else {
                listdata_1.add(new RecentlyBean(msgCenterDeatilsBeenList, date));
                adapter_1.notifyDataSetChanged();
            }
            mPage_1 = mPage;
            // Every day group is expanded after each load so all loaded days show open, including
            // the new one.
            for (int i = 0; i < listdata_1.size(); i++) {
                elvListview1.expandGroup(i);
            }
            // Switching after the load makes list 1 visible as soon as it has a day.
            SwithListView(1);
        }

        if (type == 2) {
            if (adapter_2 == null) {
                listdata_2 = new ArrayList<>();
                listdata_2.add(new RecentlyBean(msgCenterDeatilsBeenList, date));
                adapter_2 = new RecentlyLogAdapter(getActivity(), listdata_2);
                elvListview2.setAdapter(adapter_2);
                if (month_2.length() == 6)
                    tvRecently2.setText(TimeStringUtils.get6FormMonth(month_2));
                setHideOrShow(elvListview2);

            } else {
                listdata_2.add(new RecentlyBean(msgCenterDeatilsBeenList, date));
                adapter_2.notifyDataSetChanged();
            }
            mPage_2 = mPage;
            SwithListView(2);
            for (int i = 0; i < listdata_2.size(); i++) {
                elvListview2.expandGroup(i);
            }
        }
        if (type == 3) {
            if (adapter_3 == null) {
                listdata_3 = new ArrayList<>();
                listdata_3.add(new RecentlyBean(msgCenterDeatilsBeenList, date));
                adapter_3 = new RecentlyLogAdapter(getActivity(), listdata_3);
                elvListview3.setAdapter(adapter_3);
                if (month_3.length() == 6)
                    tvRecently3.setText(TimeStringUtils.get6FormMonth(month_3));
                setHideOrShow(elvListview3);

            } else {
                listdata_3.add(new RecentlyBean(msgCenterDeatilsBeenList, date));
                adapter_3.notifyDataSetChanged();
            }
            SwithListView(3);
            mPage_3 = mPage;
            for (int i = 0; i < listdata_3.size(); i++) {
                elvListview3.expandGroup(i);
            }
        }
        LogTools.print("mpage1=" + mPage_1 + "_____mpage2=" + mPage_2 + "_______mpage3=" + mPage_3);

        //当前列表数据不足5条时，需要多加载一天
        if (msgCenterDeatilsBeenList != null && msgCenterDeatilsBeenList.size() < 5) {
            // mPage_1 was just set to mPage, so mPage_1 + 1 is the next day; for example a page-0
            // day with three messages and two dates requests orderList1.get(1) as page 1.
            if (type == 1 && mPage + 1 < orderList1.size()) {
                LogTools.print("List.size()<5 多加载1天");
                presenter.getOrderList(helper, orderList1.get(mPage_1 + 1), type, mPage + 1);
            } else if (type == 2 && mPage + 1 < orderList2.size()) {
                LogTools.print("List.size()<5 多加载1天");
                presenter.getOrderList(helper, orderList2.get(mPage_2 + 1), type, mPage + 1);
            } else if (type == 3 && mPage + 1 < orderList3.size()) {
                LogTools.print("List.size()<5 多加载1天");
                presenter.getOrderList(helper, orderList3.get(mPage_3 + 1), type, mPage + 1);
            } else {
                // The chain ends here, so the load-more guard is released; a null day list also
                // ends it.
                isNotLoading = true;
            }
        } else {
            isNotLoading = true;
        }

    }


    /**
     * 从缓存获取
     *
     * @param bean
     */
    @Override
    public void showTempList(final RecentlyBean bean, final int type, final int mPage) {
        // Shows the cached day from the database on list 1 via the main looper, before or instead
        // of real data.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    if (bean.getList() != null && bean.getList().size() > 0) {
                        if (listdata_temp == null) {
                            listdata_temp = new ArrayList<RecentlyBean>();
                        }
                        // The cache counts as page mPage of list 1, so load-more continues from
                        // that index.
                        mPage_1=mPage;
                        // If the first cached item's date starts with the current month string the
                        // header shows this month, otherwise it shows the previous month.
                        if (bean.getList().get(0).getDate().startsWith(TimeStringUtils.getMonthStringWithLine())) {
                            LogTools.print("上次临时缓存数据还是这一个月份的");
                            tvRecently1.setText(TimeStringUtils.get6FormMonth(TimeStringUtils.getMonthString()));
                        } else {
                            LogTools.print("临时缓存数据是上个月的最后一天");
                            tvRecently1.setText(TimeStringUtils.get6FormMonth(TimeStringUtils.getlastMonth(TimeStringUtils.getMonthString())));
                        }


                        //list是当前缓存的数据
                        if (listdata_temp != null) {
                            if (elvListview1 != null) {
                                // Each call appends the cached day; the adapter is created on the
                                // first call and only notified afterwards.
                                listdata_temp.add(bean);
                                if (adapter_temp == null) {
                                    adapter_temp = new RecentlyLogAdapter(getActivity(), listdata_temp);
                                    elvListview1.setAdapter(adapter_temp);
                                    setHideOrShow(elvListview1);
                                } else {
                                    adapter_temp.notifyDataSetChanged();
                                }
                                llRecently1.setVisibility(View.VISIBLE);

                                // Every cached day group is expanded so the rows are visible
                                // without a tap.
                                for (int i = 0; i < adapter_temp.getGroupCount(); i++) {
                                    elvListview1.expandGroup(i);
                                }


                            }
                        }

                    }
                }
                // Runs even when the bean is null or empty, so the list's loading footer is always
                // stopped.
                stopLoadCompleted(type);
            }
        });

    }

    /***
     * 上拉加载之后，停止加载
     * @param id
     */
    public void stopLoadCompleted(int id) {
        // Ids 1 to 3 select the list; any other id stops nothing.
        if (id == 1) {
            elvListview1.setLoadCompleted();
        } else if (id == 2) {
            elvListview2.setLoadCompleted();
        } else if (id == 3) {
            elvListview3.setLoadCompleted();
        }

    }

    /**
     * 滚动到底部后，重新加载更多数据
     *
     * @param id
     */
    @Override
    public void onloadMore(int id) {
        LogTools.print("————上拉刷新————");
        // The id here is the list's view id, not the 1 to 3 type used by the presenter.
        switch (id) {
            case R.id.elv_listview_1:

                //不能重复加载
                if (isNotLoading && orderList1 != null) {
                    // Requests the next unseen day; with four dates and mPage_1 at 2 this asks for
                    // index 3 as page 3.
                    if (mPage_1 < orderList1.size() - 1) {
                        presenter.getOrderList(helper, orderList1.get(mPage_1 + 1), 1, mPage_1 + 1);
                        // 调用LoadMoreListView的停止加载的方法
                        //设置加载完成，移除无限循环
                        elvListview1.setLoadCompleted();
                    } else if (orderList2.size() > 0) {
                        //最近1日第一次就没有数据的时候，最近日2 是不会有适配器的，因为没有数据，所以在判断的时候就需要另外一个条件
                        if (adapter_2 == null) {
                            // A null adapter_2 means list 2 was never filled, so its first day is
                            // requested; otherwise list 2 already has days and is only shown.
                            presenter.getOrderList(helper, orderList2.get(0), 2, 0);
                        } else {
                            SwithListView(2);
                        }
                    } else {
                        // All dates of lists 1 and 2 are used up; at most a toast tells the user
                        // there is nothing more.
                        if (isCanShowToast)
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    }
                }

                // 调用LoadMoreListView的停止加载的方法
                //设置加载完成，移除无限循环
                elvListview1.setLoadCompleted();
                break;

            case R.id.elv_listview_2:

                if (isNotLoading && orderList2 != null) {
                    // Same paging as list 1, handing on to list 3 once list 2 has no more dates.
                    if (mPage_2 < orderList2.size() - 1) {
                        presenter.getOrderList(helper, orderList2.get(mPage_2 + 1), 2, mPage_2 + 1);
                        // 调用LoadMoreListView的停止加载的方法
                        //设置加载完成，移除无限循环
                        elvListview2.setLoadCompleted();
                    } else if (orderList3.size() > 0) {
                        // A null adapter_3 means list 3 was never filled, so its first day is
                        // requested; otherwise it is only shown.
                        if (adapter_3 == null) {
                            presenter.getOrderList(helper, orderList3.get(0), 3, 0);
                        } else {
                            SwithListView(3);
                        }
                    } else {
                        if (isCanShowToast)
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    }
                }

                // 调用LoadMoreListView的停止加载的方法
                //设置加载完成，移除无限循环
                elvListview2.setLoadCompleted();
                break;
            case R.id.elv_listview_3:
                if (isNotLoading && orderList3 != null) {
                    // List 3 has no further list, so running out of dates only allows the toast.
                    if (mPage_3 < orderList3.size() - 1) {
                        presenter.getOrderList(helper, orderList3.get(mPage_3 + 1), 3, mPage_3 + 1);
                        // 调用LoadMoreListView的停止加载的方法
                        //设置加载完成，移除无限循环
                        elvListview3.setLoadCompleted();
                    } else {
                        if (isCanShowToast)
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.message_none));
                    }
                }


                // 调用LoadMoreListView的停止加载的方法
                //设置加载完成，移除无限循环
                elvListview3.setLoadCompleted();
                break;

        }
    }

    private void SwithListView(int type) {
        // Only the list bodies toggle; a header and its container stay visible once shown, so
        // earlier lists' titles remain on screen.
        hideNoData();
        if (type == 1) {
            tvRecently1.setVisibility(View.VISIBLE);
            llRecently1.setVisibility(View.VISIBLE);
            // List 1 is shown through the refresh layout, so pull-to-refresh is only available
            // while list 1 is the active list.
            srl.setVisibility(View.VISIBLE);

            elvListview2.setVisibility(View.GONE);
            elvListview3.setVisibility(View.GONE);

        } else if (type == 2) {
            tvRecently2.setVisibility(View.VISIBLE);
            llRecently2.setVisibility(View.VISIBLE);
            // Hiding the refresh layout hides list 1 while list 2 is shown.
            srl.setVisibility(View.GONE);
            elvListview2.setVisibility(View.VISIBLE);
            elvListview3.setVisibility(View.GONE);
        } else if (type == 3) {
            tvRecently3.setVisibility(View.VISIBLE);
            llRecently3.setVisibility(View.VISIBLE);
            srl.setVisibility(View.GONE);
            elvListview2.setVisibility(View.GONE);
            elvListview3.setVisibility(View.VISIBLE);
        }
    }


    //清空数据
    public void onClear() {
        // Resets everything built from loaded data: adapters are dropped and page indices return
        // to 0, so the next day shown for each list builds it anew.
        isRealtimeData = false;
        adapter_temp = null;
        adapter_1 = null;
        adapter_2 = null;
        adapter_3 = null;


        // The data lists are emptied in place rather than replaced, so adapters still holding them
        // see no rows.
        if (listdata_temp != null)
            listdata_temp.clear();

        if (listdata_1 != null)
            listdata_1.clear();
        if (listdata_2 != null)
            listdata_2.clear();
        if (listdata_3 != null)
            listdata_3.clear();
        mPage_1 = 0;
        mPage_2 = 0;
        mPage_3 = 0;

        msgSelectorBean = null;
        // Also empties the static lists kept by the filter activity, so its choices are rebuilt
        // after a clear.
        LMessageFiltrateActivity.mMessageCameraEntity_list.clear();
        LMessageFiltrateActivity.mMsgCenterDeatilsBean.clear();

    }

    @Override
    public void loginOtherPalce(final OfflineBean bean) {

        // A new dialog is only built when none is showing, so repeated notices of a login
        // elsewhere show one dialog.
        if (mForcedLogoutDialog == null || !mForcedLogoutDialog.isShowing()) {
            mForcedLogoutDialog = new ForcedLogoutDialog(getActivity());
            // After a successful relogin the summary is requested again, which restarts the load
            // chain.
            mForcedLogoutDialog.showDialog(bean.getLast_time(), bean.getClient_name());
            mForcedLogoutDialog.setLoginSuccessLinstenner(new ForcedLogoutDialog.onLoginSuccessLinstenner() {
                @Override
                public void onFinish() {
                    //获取最新的报警摘要
                    presenter.getAbstract(getActivity(), userid);

                }
            });


        }
    }

    @Override
    public void showMsg(String msg) {

    }

    /**
     * 打开筛选Activity，得到返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogTools.print("onActivityResult");
        // The filter activity is expected to return the same code as the request code as its
        // result code; any other result is ignored.
        if (requestCode == FILTRATE_REQUEST_CODE && resultCode == FILTRATE_REQUEST_CODE) {
            msgSelectorBean = MsgCenterHelper.getMsgSelectorBean(getActivity());
            if (msgSelectorBean != null) {
                //发送筛选广播
                getActivity().sendBroadcast(new Intent().setAction("com.message.filtrate"));
                if (msgSelectorBean.isChange()) {
                    // Only a changed filter resets the lists; the change flag is cleared first so
                    // the reload counts as current.
                    MsgFireareHelper.getHelper(getActivity()).setChange(false);
                    //清空Msg所有数据
                    adapter_1 = null;
                    adapter_2 = null;
                    adapter_3 = null;
                    listdata_1 = null;
                    listdata_2 = null;
                    listdata_3 = null;


                    tvRecently1.setVisibility(View.GONE);
                    tvRecently2.setVisibility(View.GONE);
                    tvRecently3.setVisibility(View.GONE);
                    llRecently1.setVisibility(View.GONE);
                    llRecently2.setVisibility(View.GONE);
                    llRecently3.setVisibility(View.GONE);
                    // Every header and list is hidden until the reload shows them again through
                    // SwithListView.
                    srl.setVisibility(View.GONE);
                    elvListview2.setVisibility(View.GONE);
                    elvListview3.setVisibility(View.GONE);

                    Constants.msgSelectorBean = msgSelectorBean;

                    // The new filter is published to Constants before the database reload starts.
                    presenter.loadDataFormDb(helper);
                }


            }

        }

    }

    public void goFiltrate() {

        // The result comes back through onActivityResult with FILTRATE_REQUEST_CODE.
        startActivityForResult(new Intent(getActivity(), LMessageFiltrateActivity.class), FILTRATE_REQUEST_CODE);

    }

    /**
     * 广播更新listview的数据源
     */
    public class RefrshAdapterReciver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            LogTools.print("刷新界面*************************");
            // A missing type extra gives 0, which matches no branch and does nothing.
            final int type = intent.getIntExtra("type", 0);
            // The work runs 300 ms later on the main thread, which is where receivers registered
            // without a handler run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (type == 1) {
                        if (adapter_1 != null)
                            adapter_1.notifyDataSetChanged();

                    } else if (type == 2) {
                        if (adapter_2 != null)
                            adapter_2.notifyDataSetChanged();
                    } else if (type == 3) {
                        if (adapter_3 != null)
                            adapter_3.notifyDataSetChanged();

                    }
                    //type为100时表示消息已被删除，显示缺省状态并清空数据
                    else if (type == 100) {
                        LogTools.print("====================删除监听===================");
                        // Type 100 hides the progress header, shows the empty view and clears all
                        // data, regardless of isCanShowNodata.
                        hideProgress();
                        if (alarmEmpty != null)
                            alarmEmpty.setVisibility(View.VISIBLE);
                        // onClear nulls the adapters, so the next loaded day builds each list
                        // again.
                        onClear();
                    }
                }
            }, 300);

        }
    }

    /**
     * 设置上下拉隐藏显示
     **/
    private void setHideOrShow(LoadMoreListView scrollListView) {

        // Each list reports its scroll direction to move the bottom radio group of the home
        // activity.
        scrollListView.setmScorllMoreListenner(new RxOnFinishListenner<Boolean>() {
            @Override
            public void onFinish(Boolean isScrollingDown) {
                // Scrolling up shows the radio group, scrolling down hides it.
                if (!isScrollingDown) {
                    IHomeMainActivity.ahm_radiogroup.showAnimation();
                } else
                    IHomeMainActivity.ahm_radiogroup.hideAnimation();

            }
        });
    }

    private class MsgRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any refresh request allows showNoData to reveal the empty view from now on.
            isCanShowNodata = true;
            // Refreshes marked deleteFromUid always go through and restart the throttle window.
            if(intent.getBooleanExtra("deleteFromUid",false)){
                presenter.getAbstract(getActivity(), userid);
                switchAllowTime = System.currentTimeMillis();
            }else {
                //20秒内不重复刷新消息中心
                if(switchAllowTime==0){
                    // The first refresh after creation passes because switchAllowTime is still 0.
                    presenter.getAbstract(getActivity(), userid);
                    switchAllowTime = System.currentTimeMillis();
                }else {
                    // Other refreshes need more than 20000 ms since the last one: with the last
                    // request at time t, a broadcast at t + 15 s is dropped and one at t + 25 s
                    // requests the summary and restarts the window.
                    if(System.currentTimeMillis()-switchAllowTime>20000){
                        LogTools.print("时间间隔---大于10s---，刷新消息中心");
                        presenter.getAbstract(getActivity(), userid);
                        switchAllowTime = System.currentTimeMillis();
                    }else {
                        LogTools.print("时间间隔---不够10s---，不刷新消息中心");
                    }
                }
            }

        }
    }

}
