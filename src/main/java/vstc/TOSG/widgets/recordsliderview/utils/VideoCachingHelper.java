/*
 * Prefetches recorded cloud video segments and caches them on local storage. downloadMoreFile
 * picks the segment after the selected one and passes it to findFile. findFile checks for the
 * local file and its database record; if either is missing, getFileAddress posts a request for the
 * segment's download address. The address comes back through the callback's onFailed with code
 * 20000, and downloadMoreFile then queues a VideoRunnable on its own thread pool. download is a
 * separate entry point that fetches through DownloadUtil and records the finished file in the
 * database.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.bean.reqeust.VideoAddresseRequestBean;
import vstc.TOSG.bean.results.RsTimeBarData;
import vstc.TOSG.mvp.helper.CTimeHelper;
import vstc.TOSG.mvp.helper.CloudHelper;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.net.runable.VideoRunnable;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallTIBack;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.bean.FileType;
import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;

public class VideoCachingHelper {

    public static VideoCachingHelper instances;


    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static VideoCachingHelper getInstances() {
        if (instances == null) {
            synchronized (VideoCachingHelper.class) {
                if (instances == null) {
                    instances = new VideoCachingHelper();
                }
            }
        }
        return instances;
    }

    /**
     * The loop starts at 1 and stops below this value, so a value of 2 means only the single next
     * segment is prefetched.
     */
    private static int BACKGROUND_DOWNLOAD_NUM = 2;
    //检查后面N个需要播放的文件

    /**
     * @param dbUtils 缓存时存储的地方
     * @param page 您当前选中的是第几个录像事情
     */
    public ExecutorService downloadMoreFile(final MyDBUtils dbUtils, final String uid, RsTimeBarData mRsTimeBarData, final int page) {
        // Each call makes a new pool and returns it so the caller can shut it down; address
        // replies that arrive after shutdown queue no more work.
        final ExecutorService mExecutorService = Executors.newCachedThreadPool();
        //开始下载下一个文件
        for (int i = 1; i < BACKGROUND_DOWNLOAD_NUM; i++) {
            // Both checks must pass: the list needs more than i entries, and page+i must be a
            // valid index. For example, with 5 segments, page 3 prefetches index 4 and page 4
            // prefetches nothing.
            if(mRsTimeBarData.getRecordList() != null&&i<mRsTimeBarData.getRecordList().size()){
                if(page+i < mRsTimeBarData.getRecordList().size()){
                    //检查文件是否存在，不存在先去网络获取文件地址
                    findFile(dbUtils, uid, mRsTimeBarData.getRecordList().get(page+i), new RxCallTIBack<VideoDbBean>() {
                        @Override
                        public void onSuccess(VideoDbBean object, int i) {

                        }

                        @Override
                        public void onFailed(int code, String[] json) {
                            // Code 20000 carries the array built by getFileAddress: download URL,
                            // target directory, file name, position. The file is only fetched if
                            // it is absent.
                            if (code == 20000 && json != null) {
                                File file = new File(json[1] + json[2]);
                                if (!file.exists()) {
                                    if (!mExecutorService.isShutdown()) {
                                        mExecutorService.execute(new VideoRunnable(json[0], json[1], json[2], dbUtils));
                                    }
                                }
                            }
                        }
                    });
                }
            }

        }
        return mExecutorService;
    }

    // 下载文件
    public void download(final Context context, String url, final String path, final String name, String position) {
        final MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
        //开始下载视频
        LogTools.print("缓存视频：下载连接=" + url);
        DownloadUtil.get().download(url, path, name, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                //切换主线程保存文件
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The name is expected as start-end.H264. For 1000-2000.H264 the record
                        // gets name 1000-2000, start 1000 and end 2000. A name without two
                        // numeric, dash-separated parts makes the parsing throw.
                        String tempname = name.replace(".H264", "");
                        VideoDbBean bean = new VideoDbBean();
                        bean.setFileName(tempname);
                        bean.setFilePath(path + name);
                        bean.setStartTime(Long.valueOf(tempname.split("-")[0]));
                        bean.setEndTime(Long.valueOf(tempname.split("-")[1]));
                        bean.setIsdone(true);
                        dbUtils.save(bean);
                        LogTools.print("缓存视频：下载成功");
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(String error) {
                LogTools.print("缓存视频：下载失败=" + error);
            }
        });
    }

    // 查找文件 如果没有所以要下载视频，获取视频下载地址
    public void findFile(final MyDBUtils dbUtils, final String uid,
                         RecordAlarmTimeSegment segment, final RxCallTIBack<VideoDbBean> listenner) {
        //判断文件是否已经存在
        String pathname = (segment.getStartTimeInMillisecond() - CTimeHelper.GreemTime) + "-" + (segment.getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        // The lookup name is the segment's start and end milliseconds, each minus
        // CTimeHelper.GreemTime, joined by a dash.
        FileType type = MyFileUtils.getInstances().FindFile(pathname, uid);
        if (type.isFile) {
            LogTools.print("缓存视频：存在下载好的视频文件");
            VideoDbBean dbBean = dbUtils.findSingleVideo(pathname);
            // A file with a database record counts as fully cached, and the listener is not called
            // at all. A file without a record is treated as incomplete: it is removed and its
            // address fetched again.
            if (dbBean == null) {
                //本地存在文件但是数据库没有
                if (MyFileUtils.isExit(type.getFilePath())) {
                    LogTools.print("缓存视频：删除不完整视频");
                    new File(type.getFilePath()).delete();
                }
                getFileAddress(type, uid, segment, 0, listenner);
            }
        } else {
            LogTools.print("缓存视频：本地没有缓存视频文件，获取下载地址");
            getFileAddress(type, uid, segment, 0, listenner);
        }
    }

    // 获取需要下载的视频的地址
    public void getFileAddress(final FileType type, String uid, RecordAlarmTimeSegment segment, final int position, final RxCallTIBack<VideoDbBean> listenner) {
        LogTools.print("缓存视频：获取视频地址");
        // The request names a single date string for the segment and is sent with the cloud
        // license key and uid.
        List<String> date = new ArrayList<>();
        final String time = TimeStringUtils.getDataString(segment);
        date.add(time);
        VideoAddresseRequestBean videoAddresseRequestBean = new VideoAddresseRequestBean(
                date,
                CloudHelper.licenseKey,
                uid);
        RxHelper.runPost(
                CloudHelper.IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS,
                new Gson().toJson(videoAddresseRequestBean),
                new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean bean) {
                        try {
                            JSONObject object = new JSONObject(bean.getJson());
                            LogTools.print("缓存视频：获取地址的key=" + uid + "_" + time);
                            // The response is read as a JSON object keyed by uid_time. The
                            // address, together with the FileType's path and name, is passed on
                            // through onFailed with code 20000, not through onSuccess.
                            listenner.onFailed(20000, new String[]{object.getString(uid + "_" + time), type.getPath(), type.getName(), position + ""});
                        } catch (JSONException e) {
                            // A malformed response or a missing key is only printed, so the
                            // listener hears nothing in that case.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(JsonBean bean) {
                        // Request errors report code 1 with a null array, which downloadMoreFile
                        // ignores.
                        listenner.onFailed(1, null);
                    }
                });
    }
}
