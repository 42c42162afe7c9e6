/*
 * Downloads a remote file into a local directory through xUtils HttpUtils and reports progress to
 * the caller's listener as a whole percentage. On success, it records the file in the local
 * database as a VideoDbBean, parsing the start and end times from the file name. get() hands out
 * one shared instance, and each download call replaces the HTTP client and database helper held in
 * its fields.
 */
package vstc.TOSG.mk.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;
import vstc.TOSG.widgets.recordsliderview.utils.XDownloadUtils;

public class HttpDownFile {
    private HttpUtils http;
    private static HttpDownFile httpDownFile;
    private MyDBUtils dbUtils;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static HttpDownFile get() {
        if(httpDownFile == null){
            httpDownFile = new HttpDownFile();
        }
        return httpDownFile ;
    }


    /****
     * 定义下载接口
     */
    public interface OnDownloadListener{
        void onDownloading(int i);
        void onDownloadSuccess();
        void onDownloadFailed(String des);
    }


    /***
     *
     * @param context
     * @param urlFile 下载路径
     * @param fileDir 保存的目录
     * @param filename 保存的文件名
     * @param listener
     */
    public void download(final Context context, String urlFile, final String fileDir, final String filename, final XDownloadUtils.OnDownloadListener listener){
        http = new HttpUtils();
        dbUtils = MyDBUtils.getDbUtils(context);
        // The target path is fileDir + filename with no separator added, so fileDir must already
        // end with one.
        http.download(urlFile, fileDir + filename, true, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Uses integer arithmetic on longs, so 250 of 1000 bytes gives 25.
                Long loadRate = current * 100 / total;
                listener.onDownloading(loadRate.intValue());
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Expects names such as "1000-2000.H264": removing ".H264" leaves "1000-2000", and
                // splitting on "-" yields a start of 1000 and an end of 2000; a name of another
                // shape makes the parse throw.
                String tempname = filename.replace(".H264","");
                VideoDbBean bean = new VideoDbBean();
                bean.setFileName(tempname);
                bean.setFilePath(fileDir + filename);
                bean.setStartTime(Long.valueOf(tempname.split("-")[0]));
                bean.setEndTime(Long.valueOf(tempname.split("-")[1]));
                bean.setIsdone(true);
                dbUtils.save(bean);
                listener.onDownloadSuccess();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The xUtils failure message is passed through as the description.
                listener.onDownloadFailed(msg);
            }
        });
    }
}
