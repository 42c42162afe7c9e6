/*
 * Drives the cloud-storage playback screen. It loads the recording map for a 7- or 30-day window,
 * loads a day's time bar, resolves a chosen time to a local or downloaded video file, and plays it
 * through either an RtmpPlayer or a VideoPlayer. Every entry point calls checkViewAttach and then
 * stores getMvpView into the shared cloudView field, so the asynchronous callbacks report to the
 * view fetched by the latest call. The static showArea methods post an area query and, on a usable
 * reply, write the server URL and license key into CloudHelper's static fields.
 */
package vstc.TOSG.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import java.util.ArrayList;

import vstc.TOSG.activity.CloudStorageActivity;
import vstc.TOSG.bean.reqeust.RqAreaShow;
import vstc.TOSG.bean.results.CloudStatus;
import vstc.TOSG.bean.results.RenderBean;
import vstc.TOSG.bean.results.RsAreaShow;
import vstc.TOSG.bean.results.RsTimeBarData;
import vstc.TOSG.client.R;
import vstc.TOSG.mvp.base.BaseMvpPresenter;
import vstc.TOSG.mvp.helper.CTimeHelper;
import vstc.TOSG.mvp.helper.CloudHelper;
import vstc.TOSG.mvp.model.CloudModel;
import vstc.TOSG.mvp.thread.BasePlayer;
import vstc.TOSG.mvp.thread.RtmpPlayer;
import vstc.TOSG.mvp.thread.VideoPlayer;
import vstc.TOSG.mvp.view.CloudView;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxCallTIBack;
import vstc.TOSG.rx.RxClickListenner;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;
import vstc.TOSG.widgets.recordsliderview.utils.XDownloadUtils;

public class CloudPresenter extends BaseMvpPresenter<CloudView> {

    /**
     * Supplies every network and database request; this presenter only routes the results to the
     * view.
     */
    private CloudModel cloudModel;

    public CloudPresenter(CloudModel cloudModel) {
        this.cloudModel = cloudModel;
    }

    /**
     * Requests map data for the last 7 or 30 days, chosen by the flag. The progress dialog opens
     * at 0 here, and only the menu is shown when the model finishes, so closing the dialog is left
     * to the view.
     */
    public void getloadMapData(Context context, String uid, boolean is7DayCycle) {
        LogTools.print("is7DayCycle:"+is7DayCycle);
        checkViewAttach();
        cloudView = getMvpView();
        cloudView.showProgressDialog(0);
        ArrayList<String> paramss = CloudHelper.init().getN_day_Pamams(context, is7DayCycle ? 7 : 30, uid);
        cloudModel.getVideoMap(context, uid, paramss, is7DayCycle, new RxOnFinishListenner<Integer>() {
            @Override
            public void onFinish(Integer integer) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the main thread because the model's finish callback may run on
                        // a worker thread.
                        cloudView.showMenu(is7DayCycle);
                    }
                });
            }
        });

    }

    /**
     * Loads the time bar around one timestamp and always calls showTimeBar(time), with or without
     * data.
     */
    public void loadMapFromDate(Context context, String uid, long time,boolean isDataChosen) {
        checkViewAttach();
        cloudView = getMvpView();
        cloudView.showProgressDialog(0);
        cloudModel.loadMapFromDate(context, uid, time, isDataChosen,new RxCallBack<RsTimeBarData>() {
            @Override
            public void onSuccess(RsTimeBarData rsTimeBarData) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cloudView.hideProgressDialog();
                        // The shared RsTimeBarData singleton is filled field by field before
                        // showTimeBar runs.
                        RsTimeBarData.getIns().setStartTime(rsTimeBarData.getStartTime());
                        RsTimeBarData.getIns().setEndTime(rsTimeBarData.getEndTime());
                        RsTimeBarData.getIns().setRecordList(rsTimeBarData.getRecordList());
                        cloudView.showTimeBar(time);
                    }
                });
            }

            @Override
            public void onFailed(int code, String json) {

                // Cleared on the callback thread before the UI post, so the bar redraws from an
                // empty singleton.
                RsTimeBarData.getIns().setNoData();
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cloudView.hideProgressDialog();
                        cloudView.showTimeBar(time);
                        // In the 7-day cycle, a time more than 7 days old gets the out-of-range
                        // message; any other failure that passes neither age test gets the
                        // no-video message.
                        if (CloudStorageActivity.is7DayCycle && System.currentTimeMillis() - time > 7 * 24 * 3600 * 1000L) {
                            ToastUtils.showToast(context, context.getString(R.string.cloud_out_of_range));
                        } else if (!CloudStorageActivity.is7DayCycle && System.currentTimeMillis() / 10L - 3 * 24 * 3600 * 1000L > time) {
                            ToastUtils.showToast(context, context.getString(R.string.cloud_out_of_range));
                        } else {
                            ToastUtils.showInThread(context, context.getString(R.string.cloud_novideo_try));
                        }


                    }
                });

            }
        });

    }


    /**
     * Set again by each public entry point and read later by the callbacks.
     */
    private CloudView cloudView;
    /**
     * Remembered by playVideo so that stopPlay knows which player type to cast to and stop.
     */
    private boolean isRTMP;

    /**
     * Resolves a timestamp to a video. The model answers with an index: 9999 and 1111 are handled
     * specially, and any other index plays the returned bean. A failure whose payload has exactly
     * four strings starts a download.
     */
    public void checkTime(Context context, String uid, long time) {
        CloudStorageActivity.isVideoPlay = true;
        CloudStorageActivity.isVideoSeekPause = false;
        LogTools.print("checkTime=" + time + "----" + TimeStringUtils.getDateFormat(time));

        checkViewAttach();
        cloudView = getMvpView();
        cloudModel.checkTime(context, uid, time, new RxCallTIBack<VideoDbBean>() {
            @Override
            public void onSuccess(VideoDbBean videoDbBean, int index) {
                if (index == 9999) {

                    // More map data is requested only when the whole six-hour span has passed. For
                    // example, time 08:00 asks for 08:00 to 14:00, but only once 14:00 is in the
                    // past.
                    if (time + 6 * 3600 * 1000L < System.currentTimeMillis()) {

                        cloudView.getMoreMap(time,time + 6 * 3600 * 1000L );
                    }
                }
                else if ( index== 1111) {
                    LogTools.print("非法文件，跳往下一个");
                    // Recursion moves forward 10 000 ms on each retry, so a run of such entries is
                    // walked in 10-second steps.
                    checkTime(context,uid,time+10000L);
                }else {
                    cloudView.showSelectVideo(videoDbBean, index, time);
                }
            }

            @Override
            public void onFailed(int code, String[] json) {
                // Code 20000 shows a network toast and closes the dialog. Code 0 does nothing. Any
                // other code is treated as a download request.
                if (code == 20000) {
                    ToastUtils.showInThread(context, context.getString(R.string.net_connetcion_falie));
                    cloudView.hideProgressDialog();
                } else if (code == 0) {//成功

                } else {
                    if (json != null && json.length == 4) {
                        // The four strings are passed in order as download URL, target directory,
                        // file name and index.
                        downloadFile(context, json[0], json[1], json[2], json[3], time);
                        LogTools.print("视频地址=" + json[0]);
                        LogTools.print("视频路径=" + json[1]);
                        LogTools.print("视频名称=" + json[2]);
                    }
                }
            }
        });

    }

    /**
     * 下载视频文件，成功后保存记录并播放
     */
    private void downloadFile(Context context, String data, String path, String name, String position, long time) {
        LogTools.print("downloadFile=" + time + "----" + TimeStringUtils.getDateFormat(time));
        MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        checkViewAttach();
        cloudView = getMvpView();
        cloudView.showProgressDialog(0);
        LogTools.print("downloadFile下载连接=" + data);
        LogTools.print("downloadFile position=" + position);
        // On success, the record is saved to the database and then played. On failure, the view is
        // told to continue 12 seconds after the requested time.
        XDownloadUtils.get().download(context, data, path, name, new XDownloadUtils.OnDownloadListener() {
            /**
             * 下载成功
             */
            @Override
            public void onDownloadSuccess() {
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The file name is expected to look like start-end.H264. For example,
                        // "1000-2000.H264" becomes "1000-2000", giving start 1000 and end 2000; a
                        // name without a dash makes the [1] access throw.
                        String tempname = name.replace(".H264", "");
                        VideoDbBean bean = new VideoDbBean();
                        bean.setFileName(tempname);
                        // Built by plain concatenation, so path needs its own trailing separator.
                        bean.setFilePath(path + name);
                        bean.setStartTime(Long.valueOf(tempname.split("-")[0]));
                        bean.setEndTime(Long.valueOf(tempname.split("-")[1]));
                        bean.setIsdone(true);
                        dbUtils.save(bean);
                        LogTools.print("下载成功");
                        cloudView.hideProgressDialog();
                        // position arrives as a string and is parsed with Integer.valueOf; a
                        // non-numeric value throws here.
                        cloudView.showSelectVideo(bean, Integer.valueOf(position), time);
                        LogTools.print("downloadFile下载连接=" + position);
                    }
                });


            }

            /**
             * @param progress 下载进度
             */
            @Override
            public void onDownloading(int progress) {
                cloudView.showProgressDialog(progress);
            }

            /**
             * 下载异常信息
             *
             * @param error
             */
            @Override
            public void onDownloadFailed(String error) {
                cloudView.hideProgressDialog();
                // Skips 12 000 ms past the time that failed, so the next attempt lands beyond it.
                cloudView.loadVideoError(time + 12000L);

                LogTools.print("onDownloadFailed=" + time + "----" + TimeStringUtils.getDateFormat(time));
            }
        });
    }

    /**
     * Holds the current player, either an RtmpPlayer or a VideoPlayer depending on the last
     * playVideo call.
     */
    private BasePlayer playTimer;
    /**
     * Start time of the current RTMP bean, reset to 0 by every playVideo. Progress times are
     * computed relative to it.
     */
    private long RtmprefrashTime = 0L;

    /**
     * Starts a new player for the bean. Every call increments PID, so each player is created with
     * a new id. RTMP playback may seek into the clip; file playback hands frames, end of clip and
     * time updates to the view.
     */
    public void playVideo(Context context, VideoDbBean bean, boolean isRTMP, long rtmpTime, boolean isSuccessive) {
        this.isRTMP = isRTMP;
        checkViewAttach();
        cloudView = getMvpView();
        CloudStorageActivity.isVideoPlay = true;
        PID++;
        RtmprefrashTime = 0L;
        LogTools.print("开始播放视频：是否是rmtp：" + isRTMP + "-----PID:" + PID + "=========" + CTimeHelper.GreemTime);
        LogTools.print("播放时间区域：" + CTimeHelper.long2string(bean.getStartTime()) + "------" + CTimeHelper.long2string(bean.getEndTime()));
        LogTools.print("当前播放时间：" + CTimeHelper.long2string(rtmpTime));
        if (isRTMP) {

            RtmprefrashTime = bean.getStartTime();

            LogTools.print("RtmprefrashTime:" + CTimeHelper.long2string(RtmprefrashTime + CTimeHelper.GreemTime));
            LogTools.print("rtmpTime:" + CTimeHelper.long2string(rtmpTime));
            // Offset in whole seconds from the clip start to the requested time. For example, if
            // start plus GreemTime is T and rtmpTime is T+90 500 ms, compareTime is 90.
            long compareTime = (rtmpTime - (RtmprefrashTime + CTimeHelper.GreemTime)) / 1000;
            LogTools.print("compareTime:" + compareTime);
            playTimer = new RtmpPlayer(bean.getFilePath(), PID, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String s) {
                    LogTools.print("播放完毕RtmpPlayer");
                    cloudView.onVideoFinish(bean);
                }
            });
            ((RtmpPlayer) playTimer).start();

            // A seek happens only for a positive offset inside the clip's end plus GreemTime;
            // otherwise playback runs from the start with no dialog.
            if (compareTime > 0 && rtmpTime < bean.getEndTime() + CTimeHelper.GreemTime) {
                // Runs on the main thread after a 200 ms delay, with the dialog shown until the
                // first frame at or after the target arrives.
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cloudView.showProgressDialog(0);
                        ((RtmpPlayer) playTimer).seekTo((int) compareTime);
                        ((RtmpPlayer) playTimer).setRefreshListenner(new RxClickListenner<RenderBean>() {
                            @Override
                            public void onFinish(RenderBean renderBean) {
                                //更新进度
                                long temps = RtmprefrashTime + renderBean.getRefreshTime() * 1000L + CTimeHelper.GreemTime;
                                // Frames are mapped back to wall time and dropped until they reach
                                // rtmpTime. For example, a refresh time of 30 gives start + 30 000
                                // ms + GreemTime.
                                if (temps >= rtmpTime) {
                                    renderBean.setRefreshTime(temps);
                                    cloudView.playVideoRTMP(renderBean);
                                    cloudView.hideProgressDialog();
                                }
                            }
                        });
                    }
                }, 200L);
            } else {
                cloudView.hideProgressDialog();
                ((RtmpPlayer) playTimer).setRefreshListenner(new RxClickListenner<RenderBean>() {
                    @Override
                    public void onFinish(RenderBean renderBean) {
                        //更新进度
                        long temps = RtmprefrashTime + renderBean.getRefreshTime() * 1000L + CTimeHelper.GreemTime;
                        // The same filtering as the seek branch, without dialog handling, because
                        // the dialog was already closed above.
                        if (temps >= rtmpTime) {
                            renderBean.setRefreshTime(temps);
                            cloudView.playVideoRTMP(renderBean);
                        }
                    }
                });

            }

            ((RtmpPlayer) playTimer).setFinishListenner(new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String renderBean) {
                    LogTools.print("播放结束：renderBean.setRefreshTime");
                    cloudView.onVideoFinish(bean);
                }
            });


        } else {
            // Registers the new PID with VideoPlayer before the player is constructed with that
            // same id.
            VideoPlayer.setSingleThreadVerify(PID);
            //使用线程控制时间戳
            playTimer = new VideoPlayer(context, PID, bean.getFilePath(), new RxClickListenner<RenderBean>() {
                @Override
                public void onFinish(RenderBean renderBean) {

                    cloudView.playVideo(renderBean);
                }
            }, new RxOnFinishListenner<String>() {
                @Override
                public void onFinish(String o) {

                    cloudView.onVideoFinish(bean);
                }
            }, new RxOnFinishListenner<Long>() {
                @Override
                public void onFinish(Long aLong) {
                    cloudView.onTimeRefresh(aLong);
                }
            }, isSuccessive);

            ((VideoPlayer) playTimer).start();
        }
    }

    /**
     * Chooses the cast from isRTMP as stored by the latest playVideo. Only the VideoPlayer branch
     * checks for a missing player.
     */
    public void stopPlay() {
        if (isRTMP) {
            ((RtmpPlayer) playTimer).stop();
        } else {
            if (playTimer != null) {
                ((VideoPlayer) playTimer).cancle();
            }
        }
        CloudStorageActivity.isVideoPlay = false;
    }


    public static long PID = 0;  //用于解决线程锁，区分不同线程


    /**
     * Clears both RTMP video and audio callbacks registered in BridgeService.
     */
    public void releaseRtmp() {
        BridgeService.setRtmpVideoCallback(null);
        BridgeService.setAudioRTMPCallback(null);
    }

    /**
     * Sends only a successful status to the view; failures are ignored.
     */
    public void getStatus(String uid) {
        checkViewAttach();
        cloudView = getMvpView();
        cloudModel.getStatus(uid, new RxCallBack<CloudStatus>() {
            @Override
            public void onSuccess(CloudStatus cloudStatus) {
                cloudView.showPlayType(cloudStatus);
            }

            @Override
            public void onFailed(int code, String json) {

            }
        });
    }

    /**
     * Static, so it works without an attached view. Globals are updated and the callback fires
     * only when the reply parses and carries a license key; a reply without a key invokes neither
     * onSuccess nor onFailed.
     */
    public static void showArea(String userid, String authkey, String uid, RxCallBack<RsAreaShow> callBack) {

        String params = new Gson().toJson(new RqAreaShow(authkey, uid, userid));
        RxHelper.runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, params, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                RsAreaShow rsAreaShow = new Gson().fromJson(bean.getJson(), RsAreaShow.class);
                if (rsAreaShow != null && rsAreaShow.getLicenseKey() != null) {
                    if (rsAreaShow.getUrl() != null) {
                        // Written only when a URL is present, so an earlier server address
                        // survives a reply without one.
                        CloudHelper.IP_SERVCE = rsAreaShow.getUrl();
                    }
                    if (rsAreaShow.getLicenseKey() != null) {
                        CloudHelper.licenseKey = rsAreaShow.getLicenseKey();
                    }

                    callBack.onSuccess(rsAreaShow);
                }
            }

            @Override
            public void onError(JsonBean bean) {
                callBack.onFailed(bean.getCode(), bean.getJson());
            }
        });

    }

    /**
     * Posts the same area query, but reacts only to code 200 by calling onFinish with an empty
     * string. Other codes and errors produce no callback.
     */
    public static void showAreaChcek(String userid, String authkey, String uid, RxOnFinishListenner<String> outDatecallBack) {

        String params = new Gson().toJson(new RqAreaShow(authkey, uid, userid));
        RxHelper.runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, params, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                if (bean.getCode() == 200) {
                    outDatecallBack.onFinish("");
                }
            }

            @Override
            public void onError(JsonBean bean) {

            }
        });

    }
}
