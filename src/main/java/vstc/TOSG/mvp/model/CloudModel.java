/*
 * Fetches a device's cloud-storage recording timeline and turns it into time-bar data for
 * playback. A lazily created shared instance sends posts through RxHelper. The first getVideoMap
 * posts date parameters to the server address and license key that showArea writes into
 * CloudHelper's static fields, so showArea must succeed first for those values to be set. That
 * getVideoMap then has CloudHelper save the response and update the stored date records. The
 * second getVideoMap reads those records back from a CsMapHelper database on a background thread
 * and converts them into RecordAlarmTimeSegment lists; checkTime resolves a chosen time to a file.
 */
package vstc.TOSG.mvp.model;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.activity.CloudStorageActivity;
import vstc.TOSG.bean.CheckTimeBean;
import vstc.TOSG.bean.reqeust.CloudMapRequestBean;
import vstc.TOSG.bean.reqeust.KeyValue;
import vstc.TOSG.bean.reqeust.RqAreaShow;
import vstc.TOSG.bean.results.CloudStatus;
import vstc.TOSG.bean.results.CloudTimeBean;
import vstc.TOSG.bean.results.RsAreaShow;
import vstc.TOSG.bean.results.RsTimeBarData;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.helper.CTimeHelper;
import vstc.TOSG.mvp.helper.CloudHelper;
import vstc.TOSG.mvp.helper.CsMapHelper;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxCallTIBack;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.rx.RxVoidCallBack;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;

public class CloudModel {
    public static CloudModel mCloudModel;
    private long startTime=0;
    private List<RecordAlarmTimeSegment> recordList;
    /**
     * Creates the shared instance on the first call. The second null check inside the lock stops
     * two threads that both passed the first check from each creating an instance.
     */
    public static CloudModel getmCloudModel() {
        if (mCloudModel == null) {
            synchronized (CloudModel.class) {
                if (mCloudModel == null) {
                    mCloudModel = new CloudModel();
                }
            }
        }
        return mCloudModel;
    }

    public void getVideoMap(final Context context, final String uid, ArrayList<String> params,final boolean is7DayCycle, final RxOnFinishListenner<Integer> rxCallBack) {
        CloudMapRequestBean requestBean = new CloudMapRequestBean(uid,  params,CloudHelper.licenseKey);
        // Stored in the shared instance so the response handler can log how long the timeline
        // request took.
        startTime=System.currentTimeMillis();
        // The target URL is built from CloudHelper.IP_SERVCE, and the body carries
        // CloudHelper.licenseKey, so both come from whatever showArea last stored.
        RxHelper.runPost(CloudHelper.IP_SERVCE+HttpConstants.CLOUD_STORAGE_TIMELIST, new Gson().toJson(requestBean), new HttpCallBack() {
            @Override
            public void onFinish(final JsonBean bean) {
                LogTools.print("请求时间轴接口耗时："+(System.currentTimeMillis()-startTime)+"毫秒");
                // The steps are chained: the response body is saved first, and only in that
                // callback are the date records updated with is7DayCycle. Only after both finish
                // does rxCallBack receive 200.
                CloudHelper.init().saveDataLog(context, bean.getJson(), uid, new RxVoidCallBack() {
                    @Override
                    public void callback() {
                        CloudHelper.init().update_Date_Record(is7DayCycle,new CsMapHelper(context, uid), new RxOnFinishListenner<Integer>() {
                            @Override
                            public void onFinish(Integer o) {
                                rxCallBack.onFinish(200);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(JsonBean bean) {
                // An error with code 20000 only shows a toast and does not call rxCallBack. Any
                // other error code reaches the caller as 10000.
                if (bean.getCode() == 20000) {
                    ToastUtils.showInThread(context, context.getString(R.string.net_connetcion_falie));
                } else {
                    rxCallBack.onFinish(10000);
                }
            }
        });
    }

    /** 校验时间 参数是long型*/
    public void checkTime(final Context context, final String uid, long time, final RxCallTIBack<VideoDbBean> callBack) {
        // Adds 2000 to the given time before asking the shared RsTimeBarData to resolve it into a
        // CheckTimeBean.
        RsTimeBarData.getIns().checkTime(2000+time, new RxOnFinishListenner<CheckTimeBean>() {
            @Override
            public void onFinish(CheckTimeBean checkTimeBean) {
                // While CloudStorageActivity.isVideoSeekPause is true, the resolved time is
                // dropped and neither callback fires.
                if (!CloudStorageActivity.isVideoSeekPause) {
                    CloudHelper.init().findFile(context,uid,checkTimeBean, new RxCallTIBack<VideoDbBean>() {
                        @Override
                        public void onSuccess(VideoDbBean s, int page) {
                            callBack.onSuccess(s,page);
                        }

                        @Override
                        public void onFailed(int code, String[] json) {
                            // Whatever code findFile reports, the caller always receives 1
                            // together with findFile's json array.
                            callBack.onFailed(1,json);
                        }
                    });
                }
            }
        });
    }
    /**
     * 获取云存储状态
     */

    public void getStatus(final String uid, final RxCallBack<CloudStatus> listenner) {
        // Posts only the uid to the status endpoint. This call does not use the CloudHelper server
        // address.
        RxHelper.runPost(HttpConstants.CLOUD_STORAGE_STATUS, JSONUtils.getJson("uid", uid), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                if (bean.getCode() == 200) {
                    // A 200 response is parsed into CloudStatus only when its body contains
                    // "expirationTime"; otherwise no callback is made.
                    if (bean.getJson().contains("expirationTime")) {
                        CloudStatus resulst = new Gson().fromJson(bean.getJson(), CloudStatus.class);
                        listenner.onSuccess(resulst);
                    }
                }
            }

            @Override
            public void onError(JsonBean bean) {
                // A 404 is delivered as a success carrying CloudStatus("404","404"), so callers
                // can tell it apart from a failure. Code 20000 goes to onFailed, and other error
                // codes produce no callback.
                if (bean.getCode() == 404) {
                    listenner.onSuccess(new CloudStatus("404","404"));
                } else if (bean.getCode() == 20000) {
                    listenner.onFailed(20000,"");
                }
            }
        });
    }
    /**请求地址服务器*/
    public void showArea(String userid,String authkey,String uid) {
        RqAreaShow areaRequest = new RqAreaShow(authkey,uid,userid);
        String params = new Gson().toJson(areaRequest);
        RxHelper.runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, params, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                // Gson returns null for a null body, so the check below keeps the stored URL and
                // key in that case. Errors also leave them unchanged.
                RsAreaShow rsAreaShow = new Gson().fromJson(bean.getJson(), RsAreaShow.class);
                if (rsAreaShow != null) {
                    CloudHelper.IP_SERVCE = rsAreaShow.getUrl();
                    CloudHelper.licenseKey = rsAreaShow.getLicenseKey();
                }
            }

            @Override
            public void onError(JsonBean bean) {

            }
        });
    }

    /**
     * Written at the start of each timeline load and read later on the background thread, so a new
     * load replaces the values an earlier load is still using.
     */
    private ArrayList<String> mapTimeArray;
    private RsTimeBarData rsTimeBarData;

    //获取视频日历返回
    public void getVideoMap(final Context context, final String uid, final long nowTime, final boolean isDataChosen, final RxCallBack<RsTimeBarData> callBack) {
        // isDataChosen selects which CTimeHelper method turns nowTime into the list of keys used
        // to query the local map database.
        mapTimeArray = isDataChosen ? CTimeHelper.getTimeParams2(nowTime) : CTimeHelper.getTimeParams(nowTime);
        rsTimeBarData = new RsTimeBarData();
        final CsMapHelper helper = new CsMapHelper(context, uid);

        // The database load and the segment conversion run on ThreadUtils' single thread instead
        // of the calling thread.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<KeyValue> dbList = null;
                dbList = helper.loadMapData(mapTimeArray);

                // A null or empty database result goes straight to onFailed(0, ""). Every failure
                // path in this method reports code 0 with an empty message.
                if (dbList != null && dbList.size() > 0) {
                    CloudHelper.init().getRecordTimeBean(dbList, uid, new RxCallBack<List<CloudTimeBean>>() {
                        @Override
                        public void onSuccess(List<CloudTimeBean> cloudTimeBeen) {
                            if (cloudTimeBeen != null && cloudTimeBeen.size() > 0) {
                                LogTools.print("cloudTimeBeen: " + cloudTimeBeen.size());

                                // The time bar spans from the first segment's start to the last
                                // segment's end. For example, segments 10:00–10:05 and 11:00–11:30
                                // give a span of 10:00 to 11:30.
                                List<RecordAlarmTimeSegment> recordList = CloudHelper.init().getRecordAlarmTimeSegment(context, cloudTimeBeen);
                                if (recordList != null && recordList.size() > 0) {
                                    LogTools.print("视频时间打印:" + recordList.size());
                                    CloudModel.this.rsTimeBarData.setRecordList(recordList);
                                    CloudModel.this.rsTimeBarData.setStartTime(recordList.get(0).getStartTimeInMillisecond());
                                    CloudModel.this.rsTimeBarData.setEndTime(recordList.get(recordList.size() - 1).getEndTimeInMillisecond());
                                    callBack.onSuccess(rsTimeBarData);
                                } else {
                                   LogTools.print("recordList.size==0");
                                    callBack.onFailed(0, "");
                                }
                            } else {
                                LogTools.print("cloudTimeBeen.size==0");
                                callBack.onFailed(0, "");
                            }
                        }

                        @Override
                        public void onFailed(int code, String json) {
                            LogTools.print("RecordAlarmTimeSegment size is 0");
                            callBack.onFailed(0, "");
                        }
                    });
                } else { //从本地数据库获取数据失败
                    callBack.onFailed(0, "");
                }
            }
        });
    }




    /**
     * 加载某天数据
     */
    public void loadMapFromDate(final Context context,final String uid, final long time,final boolean isDataChosen,final RxCallBack<RsTimeBarData>  loadCallBack) {
        // Wraps getVideoMap in a task on the single thread; getVideoMap then schedules its own
        // database task there as well.
        ThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                getVideoMap(context, uid, time,isDataChosen, loadCallBack);
            }
        });
    }
}
