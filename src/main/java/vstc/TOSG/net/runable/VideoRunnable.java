/*
 * Downloads one video file to path+name. Only after a successful download does it save a completed
 * VideoDbBean, with start and end times parsed from the file name. Failures are ignored and write
 * no record.
 */
package vstc.TOSG.net.runable;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class VideoRunnable  implements Runnable{
    private String url;     /** 地址*/
    private String path;    /** 路径*/
    private String name;    /** 文件名*/
    private MyDBUtils dbUtils;
    public VideoRunnable(String url,String path,String name,MyDBUtils dbUtils){
        this.url = url;
        this.path = path;
        this.name = name;
        this.dbUtils = dbUtils;
    }
    @Override
    public void run() {
        HttpUtils http = new HttpUtils();
        // path is concatenated directly, so it must end with a separator.
        http.download(url, path + name, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {}
            @Override
            public void onLoading(long total, long current, boolean isUploading) {}
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                /** 在这里保存到数据库*/
                String tempname = name.replace(".H264","");
                VideoDbBean bean = new VideoDbBean();
                bean.setFileName(tempname);
                bean.setFilePath(path+name);
                // Names must look like "<start>-<end>.H264". For example, "100-200.H264" gives
                // "100-200", start 100 and end 200. Any other shape makes Long.valueOf or the
                // split index throw inside the callback.
                bean.setStartTime(Long.valueOf(tempname.split("-")[0]));
                bean.setEndTime(Long.valueOf(tempname.split("-")[1]));
                bean.setIsdone(true);
                dbUtils.save(bean);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }
}
