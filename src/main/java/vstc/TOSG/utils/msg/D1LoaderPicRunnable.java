/*
 * Downloads the image for one message. It first posts the user id, the tfcard key without the
 * Db1Pic prefix and the login auth key as JSON to the route that OkHttpHelper resolves. It then
 * reads a url field from the reply and downloads that URL to a PNG under SDPath. The HTTP call is
 * blocking, so run has to execute off the Android main thread, which D1ImageLoader does through
 * ThreadUtils. On success the callback gets the local file path.
 */
package vstc.TOSG.utils.msg;

import android.content.Context;
import android.os.Environment;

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
import vstc.TOSG.bean.reqeust.D1PicBean;
import vstc.TOSG.bean.results.MsgCenterDeatilsBean;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;

/**
 * d1 消息图片下载类，主要用于下载图片
 */
public class D1LoaderPicRunnable implements Runnable {

    private MsgCenterDeatilsBean bean;
    private Context context;
    /**
     * Built once at class load from the external storage directory; every downloaded image lands
     * in this folder.
     */
    public static String SDPath = Environment.getExternalStorageDirectory() + "/sdcard/WSDK/pic/";
    private HttpUtils http;
    private HttpHandler handler;
    private RxCallBack<String> listenner;
    private String date;


    public D1LoaderPicRunnable(Context context, MsgCenterDeatilsBean bean, RxCallBack<String> call) {
        this.bean = bean;
        this.context = context;
        this.listenner = call;
        // Keeps only the text before the first space of the message date, for use as the file name
        // prefix; a date with no space is kept whole.
        date = bean.getDate().split(" ")[0];
    }


    @Override
    public void run() {
        LogTools.print("MsgDb1PicRunnable:"+bean.toString());

        if (bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic) && !bean.getTfcard().endsWith("***0") //来源存在，且不以***0结尾
                || (!bean.getTfcard().equals("") || !bean.getTfcard().equals("0"))) {//或者来源不等于空，或者来源不等于0


            // The user id comes from shared preferences under "userid" and is empty when unset.
            String mUserId = MySharedPreferenceUtil.getString(context, "userid", "");
            D1PicBean statuCode = new D1PicBean(mUserId, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            final OkHttpClient client = new OkHttpClient();
            String str = new Gson().toJson(statuCode);
            RequestBody body = RequestBody.create(JSON, str);
            Request request = new Request.Builder().url(OkHttpHelper.route("https://api.cloud.example/push/D1/imgurl")).post(body).build();
            try {
                // execute blocks until the reply arrives. A network failure throws IOException,
                // which is only printed, and then no callback is made.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // An OkHttp body can be read only once, so its text is kept in strResponse.
                    String strResponse = response.body().string();
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(strResponse);

                        // When "url" is absent, getString throws JSONException, which is caught
                        // below; no download starts and no callback is made.
                        if (jsonObject.getString("url") != null) {
                            String url = jsonObject.getString("url");
                            http = new HttpUtils();

                            LogTools.print(bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + "-DB1--待下载连接=" + url);
                            // The target is SDPath + date + "-" + key + ".png", so date D and key
                            // K give SDPath + "D-K.png". The callbacks rebuild the same
                            // expression, so success reports exactly this path.
                            handler = http.download(url, SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png", true, false, new RequestCallBack<File>() {
                                @Override
                                public void onSuccess(ResponseInfo<File> responseInfo) {
                                    LogTools.print("下载图片成功" + responseInfo.result.getAbsolutePath());
                                    listenner.onSuccess(SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png");
                                }

                                @Override
                                public void onFailure(HttpException i, String s) {
                                    LogTools.print(bean.getTfcard() + "--DB1下载图片失败=" + s);
                                    // A failure whose message contains "downloaded completely" is
                                    // reported as success with the same target path, so a file
                                    // already complete on disk is still used. Every other failure
                                    // gives onFailed(0, "").
                                    if (s.contains("downloaded completely")) {
                                        listenner.onSuccess(SDPath + date + "-" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "") + ".png");
                                    } else {
                                        listenner.onFailed(0, "");
                                    }
                                }

                                @Override
                                public void onLoading(long total, long current, boolean isUploading) {

                                }

                                @Override
                                public void onStart() {

                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-success HTTP status is only logged, and the callback is not called.
                    LogTools.print("DB1获取地址失败=" + response.message());
                    LogTools.print("DB1请求连接：https://api.cloud.example/push/D1/imgurl");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Only the date is logged in this branch, and no callback is made.
            LogTools.print(bean.getDate() + "--没有下载地址");
        }

    }


    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

}
