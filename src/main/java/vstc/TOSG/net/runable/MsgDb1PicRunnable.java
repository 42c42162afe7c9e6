/*
 * Looks up and caches the picture for one message-center entry. It checks the entry's tfcard value
 * and the target file path, then posts a JSON body (user id, stripped name, auth key) to get a
 * download URL. It then downloads the image asynchronously to
 * "/sdcard/WSDK/pic/<date>-<name>.png". When the download finishes, or the library reports the
 * file is already complete, the name and path are saved through MyDBUtils and a broadcast carrying
 * the caller's type is sent. The URL lookup in run blocks, so run belongs on a worker thread.
 */
package vstc.TOSG.net.runable;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.adapter.RecentlyLogAdapter;
import vstc.TOSG.bean.db.D1PicDbBean;
import vstc.TOSG.bean.reqeust.D1PicBean;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.fragment.MsgCenterFragment;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class MsgDb1PicRunnable  implements  Runnable {
    private MsgCenterDeatilsBean bean;
    /**
     * Prefix for the saved file name, supplied by the caller rather than read from the bean.
     */
    private String date;
    private Context context;
    private  int type;
    private MyDBUtils dbUtils;
    private HttpHandler handler;
    private HttpUtils http;
    /**
     * Content type of the POST body built from D1PicBean.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public MsgDb1PicRunnable(String d, MsgCenterDeatilsBean bean, int type, Context context){
        this.bean = bean;
        this.context = context;
        this.type = type;
        this.date = d;
    }

    @Override
    public void run() {
            LogTools.print("MsgDb1PicRunnable:"+bean.toString());
                // Entries whose tfcard lacks the Db1Pic prefix, or ends with "***0", have no image
                // to fetch and are skipped before any network call.
                if (!bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic)
                        || bean.getTfcard().endsWith("***0")){
                    LogTools.print(bean.getDate()+"--没有下载地址");
                    return;
                }
                // Builds the same path used later for the download and the database record. For
                // example, date "d" and tfcard Db1Pic+"x" give "/sdcard/WSDK/pic/d-x.png". A name
                // containing "../" that resolves outside the directory is rejected.
                if (!isInsideDir("/sdcard/WSDK/pic/", "/sdcard/WSDK/pic/" + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png")) {
                    LogTools.print(bean.getTfcard()+"--DB1文件名无效");
                    return;
                }
                dbUtils = MyDBUtils.getDbUtils(context);
                // Falls back to an empty user id when none is stored.
                String userid = MySharedPreferenceUtil.getString(context, "userid", "");
                D1PicBean requestString = new D1PicBean(userid, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                OkHttpClient client = new OkHttpClient();
                RequestBody body = RequestBody.create(JSON, new Gson().toJson(requestString));
                Request request = new Request.Builder()
                        .url("https://api.camera-cloud.example/push/D1/imgurl")
                        .post(body)
                        .build();
                try {
                    // Synchronous call that blocks until the server answers or an IOException is
                    // thrown.
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is kept in a string before
                        // parsing.
                        String resultString = response.body().string();
                        try {
                            JSONObject object = new JSONObject(resultString);
                            if (object.getString("url") != null) {
                                String url = object.getString("url");
                                http = new HttpUtils();
                                LogTools.print(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "")+"-DB1--待下载连接="+url);
                                // Per the xUtils download signature, the flags turn on resume and
                                // turn off auto-rename. The callbacks fire after run has already
                                // returned.
                                handler = http.download(url, "/sdcard/WSDK/pic/" + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png", true, false, new RequestCallBack<File>() {
                                    @Override
                                    public void onStart() {
                                    }
                                    @Override
                                    public void onLoading(long total, long current, boolean isUploading) {
                                    }
                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo) {
                                        LogTools.print("下载图片成功"+responseInfo.result.getAbsolutePath());
                                        // saveOrUpdate keys on the stripped name, so downloading
                                        // the same picture again replaces its record instead of
                                        // adding one.
                                        dbUtils.saveOrUpdate(new D1PicDbBean(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), "/sdcard/WSDK/pic/" + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png"));
                                        sendBroadcast(type);
                                    }
                                    @Override
                                    public void onFailure(HttpException error, String msg) {
                                        LogTools.print(bean.getTfcard()+"--DB1下载图片失败="+msg);
                                        /** msg.contains("downloaded completely")
                                         * 表示是文件已经在本地存在*/
                                        if (msg.contains("downloaded completely")){
                                            // A file that is already fully present is handled like
                                            // a fresh successful download. Any other failure is
                                            // only logged and sends no broadcast.
                                            dbUtils.saveOrUpdate(new D1PicDbBean(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), "/sdcard/WSDK/pic/" + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png"));
                                            /** 发送广播*/
                                            sendBroadcast(type);
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A malformed reply or a missing "url" field ends the task without any
                            // download or broadcast.
                            e.printStackTrace();
                        }
                    } else {
                        LogTools.print("DB1获取地址失败="+response.message());
                        LogTools.print("DB1请求连接："+"https://api.camera-cloud.example/push/D1/imgurl");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            // Canonical paths resolve "..", so comparison happens on the real locations.
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The added separator stops a sibling such as ".../picX/a" from matching base
            // ".../pic".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    /**
     * 发送广播刷新界面
     * */
    public void sendBroadcast(int type) {
        Intent intent = new Intent();
        // Listeners registered for this action tell entries apart by the "type" extra.
        intent.setAction(MsgCenterFragment.ADAPTER_RECIVER_ACTION);
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

}
