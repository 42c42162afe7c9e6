/*
 * Fetches a per-date alarm summary from a push-log endpoint, and separately drives a batched
 * download of message logs with progress reported as integer codes. getLog wraps addToTreadPool,
 * which filters Constants.MSGMARKBEAN_LIST into markTemp and then starts one LogRunable per entry
 * from an Rx interval ticker. Each finished runnable bumps the static THREADNUM counter, emits a
 * rising percentage, and emits 200 once every entry has finished. getLog turns these codes into
 * saves to MsgDbHelper and a final listener call. The counters, markTemp and the Constants lists
 * are shared state that is reset at the start of each addToTreadPool call.
 */
package vstc.TOSG.mvp.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.bean.results.MsgMarkBean;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.fragment.MsgCenterFragment;
import vstc.TOSG.mvp.helper.MsgCenterHelper;
import vstc.TOSG.mvp.helper.MsgDbHelper;
import vstc.TOSG.mvp.thread.LogRunable;
import vstc.TOSG.mvp.thread.MsgDataHelper;
import vstc.TOSG.net.okhttp.ParamsForm;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.rx.RxSubscriber;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.common.Constants;

public class MsgCenterModel {
    private int tempProgress = 0;
    private long startTime = 0;
    private int progress;

    public void getAbstract(final Context context, final String dateTime, final RxCallBack<String> callBack) {
        // When the auth key still holds "-1", no request is sent and the callback is never
        // invoked.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            LogTools.print("LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals(-1)");
        } else {
            final String usreid = MySharedPreferenceUtil.getString(context, "userid", "");
            String rParams = ParamsForm.setAlamDigest(usreid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, dateTime);
            RxHelper.runPost("https://api.cloud-service.example/push/log/summary/show", rParams, new HttpCallBack() {
                @Override
                public void onFinish(final JsonBean bean) {
                    // A 200 response whose body is exactly "{}" is reported as a failure with code
                    // 0, so the caller can tell an empty summary apart from real HTTP errors.
                    if (bean.getCode() == 200 && bean.getJson().equals("{}")) {
                        callBack.onFailed(0, "{}");
                    } else if (bean.getCode() == 401) {
                        callBack.onFailed(bean.getCode(), bean.getJson());
                    } else {
                        // Any other response first goes through MsgCenterHelper.fixAbstract, and
                        // success is reported only after it emits; the raw response JSON is what
                        // reaches the callback, not the helper's value.
                        MsgCenterHelper.fixAbstract(context, dateTime, bean.getJson(), new RxSubscriber<String>() {
                            @Override
                            public void _onNext(String s) {
                                LogTools.print("_onNext(String s)");
                                callBack.onSuccess(bean.getJson());
                            }

                            @Override
                            public void _onError(String msg) {
                                // The helper's error message is paired with the original HTTP code
                                // of the response.
                                callBack.onFailed(bean.getCode(), msg);

                            }
                        });
                    }
                }


                @Override
                public void onError(JsonBean bean) {
                    callBack.onFailed(bean.getCode(), bean.getJson());
                }
            });
        }
    }

    /**
     * Marks that still need a network fetch; they are rebuilt in each addToTreadPool call and
     * indexed by the ticker position.
     */
    List<MsgMarkBean> markTemp;
    /**
     * THREADNUM counts finished LogRunables and is compared against markTemp.size(); LIST_SIZE is
     * only reset here.
     */
    public static volatile int THREADNUM = 0;
    public static volatile int LIST_SIZE = 0;
    public static long STARTTIME = 0;

    public void getLog(final Context context, final String userid, final RxCallBack<Integer> logCallBack, final RxOnFinishListenner<String> listenner) {
        final MsgDbHelper helper = new MsgDbHelper(context);
        addToTreadPool(context, helper, userid, new RxCallBack<Integer>() {
            @Override
            public void onSuccess(final Integer integer) {
                // Codes from addToTreadPool: 0–100 is progress, 200 means all fetches finished,
                // 10000 means there were no marks at all, and 20000 means every mark was already
                // stored.
                if (integer <= 100) {
                    logCallBack.onSuccess(integer);
                } else if (integer == 200) {
                    if (Constants.RESULT_LIST.size() == 0 && Constants.TODAY_LIST.size() == 0) {
                        LogTools.print("新增数据长度为0，这次接口白调了" + Constants.RESULT_LIST.size() + "-----");
                        listenner.onFinish("");
                        //新增数据长度为0，这次接口白调了
                    } else {
                        LogTools.print("今天新增数据长度是=" + Constants.RESULT_LIST.size() + "====" + Constants.TODAY_LIST.size() + "--" + Constants.TODAY_TEMP_LIST_SIZE);
                        // If today's list has grown past its stored size, today's entries are
                        // merged in and saved through MsgDataHelper, and finish waits for that
                        // save. Otherwise only RESULT_LIST is written on a background thread, and
                        // finish fires at once without waiting.
                        if (Constants.TODAY_LIST.size() > Constants.TODAY_TEMP_LIST_SIZE) {
                            Constants.RESULT_LIST.addAll(Constants.TODAY_LIST);
                            MsgDataHelper.saveWithNewData(context, Constants.RESULT_LIST, helper, new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String s) {
                                    listenner.onFinish("");
                                }
                            });
                        } else {
                            saveToDb(context, helper, Constants.RESULT_LIST);
                            listenner.onFinish("");
                        }
                        LogTools.print("新增数据长度是=" + Constants.RESULT_LIST.size());
                        // Setting this flag makes later addToTreadPool runs skip marks that are
                        // already in the database.
                        MySharedPreferenceUtil.putBoolean(context, MsgCenterFragment.userid + "_isdoneformsg", true);
                    }
                } else if (integer == 10000) {
                    logCallBack.onSuccess(10000);
                } else if (integer == 20000) {
                    logCallBack.onSuccess(20000);
                    listenner.onFinish("");
                }
            }

            @Override
            public void onFailed(int code, String json) {

            }
        });

    }

    public void addToTreadPool(final Context context, final MsgDbHelper helper, String userid, final RxCallBack<Integer> subscriber) {
        startTime = System.currentTimeMillis();
        // The results and counters are cleared before any new fetch starts, so progress for this
        // run begins at zero.
        Constants.RESULT_LIST.clear();
        THREADNUM = 0;
        LIST_SIZE = 0;
        tempProgress = 0;
        progress = 0;
        if (Constants.MSGMARKBEAN_LIST.size() == 0) {
            subscriber.onSuccess(10000);
        } else {
            LogTools.print("Constants.MSGMARKBEAN_LIST.size()=" + Constants.MSGMARKBEAN_LIST.size());
            /** 总的消息中心数据加载 耗时*/
            STARTTIME = System.currentTimeMillis();
            markTemp = new ArrayList<>();
            // When the flag is false, every mark is fetched. When it is true, only marks for which
            // mark_contain reports no stored uid/date pair are fetched.
            boolean isdone = MySharedPreferenceUtil.getBoolean(context, MsgCenterFragment.userid + "_isdoneformsg", false);
            for (int i = 0; i < Constants.MSGMARKBEAN_LIST.size(); i++) {
                if (!isdone) {
                    markTemp.add(Constants.MSGMARKBEAN_LIST.get(i));
                } else {
                    if (!helper.mark_contain(Constants.MSGMARKBEAN_LIST.get(i).getUid(), Constants.MSGMARKBEAN_LIST.get(i).getDate())) {
                        markTemp.add(Constants.MSGMARKBEAN_LIST.get(i));
                    }
                }
            }
            if (markTemp != null && markTemp.size() > 0) {
                LogTools.print("需要获取网络的接口数目是：" + markTemp.size());
                Subscriber<Long> subscriberX = new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(final Long aLong) {
                        int positon = aLong.intValue();
                        ThreadUtils.getIns().runSingleThread(new LogRunable(context, markTemp.get(positon), helper, userid, new RxOnFinishListenner<String>() {
                            @Override
                            public void onFinish(String s) {
                                THREADNUM++;
                                LogTools.print("   -THREADNUM=" + THREADNUM);
                                // Integer percentage: with 3 marks, completions give 1*100/3=33,
                                // then 66, then 100. A value is sent only when it exceeds the last
                                // one sent, and 200 follows the third completion.
                                tempProgress = THREADNUM * 100 / markTemp.size();
                                if (progress < tempProgress) {
                                    subscriber.onSuccess(tempProgress);
                                    progress = tempProgress;
                                }
                                if (THREADNUM == markTemp.size()) {
                                    LogTools.print("消息中心网络数据加载完毕 -size=" + markTemp.size() + "==i=加载总时间是：" + (System.currentTimeMillis() - STARTTIME));
                                    subscriber.onSuccess(200);
                                }
                            }
                        }));
                        // The ticker emits 0, 1, 2 and so on. Unsubscribing after index size-1
                        // stops further ticks, so markTemp.get is never reached with an index past
                        // the end.
                        if (positon == markTemp.size() - 1) {
                            unsubscribe();
                            onCompleted();
                        }
                        Log.d("Toast", "l = " + aLong);
                    }
                };
                // The first tick comes after 100 ms and the rest every 150 ms, so n marks are
                // handed to runSingleThread over about 100+150(n-1) ms.
                Observable.interval(100, 150, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(subscriberX);
            } else {
                subscriber.onSuccess(20000);
            }
        }
    }

    /**
     * This save runs on a new thread and the caller does not wait for it, so the data may not be
     * written yet when getLog's listener fires.
     */
    private void saveToDb(final Context context, final MsgDbHelper helper, final List<MsgCenterDeatilsBean> list) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                helper.msg_save(list);
            }
        }.start();
    }


}
