/*
 * Downloads one file with xUtils HttpUtils to path plus name and reports progress as a percentage.
 * On success it saves a completed VideoDbBean parsed from the file name, then tells the listener.
 * Failures pass the xUtils message on.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;

public class XDownloadUtils {


    private HttpUtils http;

    private static XDownloadUtils downloadUtil;
    private MyDBUtils dbUtils;

    /**
     * Lazily creates one shared instance; each download call replaces its http and dbUtils fields.
     */
    public static XDownloadUtils get() {
        if (downloadUtil == null) {
            downloadUtil = new XDownloadUtils();
        }
        return downloadUtil;
    }

    /**
     * @param url 下载连接
     * @param path 下载保存路径
     * @param name 下载文件名
     * @param listener 下载监听
     */
    public void download(Context context, String url, final String path, final String name, final OnDownloadListener listener) {
        http = new HttpUtils();
        dbUtils = MyDBUtils.getDbUtils(context);
        // The two flags ask xUtils to resume a partly downloaded target and not to rename it.
        http.download(url, path + name, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Percent example: 512 of 2048 bytes gives 25. The long product is divided before
                // the int cast, and a total of 0 makes the division throw.
                listener.onDownloading((int) (current * 100 / total));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // The same naming rule applies as in the cache helper: 1000-2000.H264 is stored as
                // name 1000-2000 with start 1000 and end 2000. dbUtils here is the field as set by
                // the latest download call.
                String tempname = name.replace(".H264", "");
                VideoDbBean bean = new VideoDbBean();
                bean.setFileName(tempname);
                bean.setFilePath(path + name);
                bean.setStartTime(Long.valueOf(tempname.split("-")[0]));
                bean.setEndTime(Long.valueOf(tempname.split("-")[1]));
                bean.setIsdone(true);
                dbUtils.save(bean);
                listener.onDownloadSuccess();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                listener.onDownloadFailed(msg);
            }
        });
    }


    /**
     * 下载监听
     */
    public interface OnDownloadListener {
        /**
         *下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed(String error);
    }
}
