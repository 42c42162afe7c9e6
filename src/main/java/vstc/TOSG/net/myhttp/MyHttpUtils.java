/*
 * Sends JSON POST and plain GET requests through one OkHttp client held by a lazily created
 * singleton, each request running synchronously on a new thread of its own. Results reach the
 * caller only through the MyCallback passed in, on that background thread: onSuccess with the body
 * text for a 2xx status, onError for other statuses or an IOException. A null callback means the
 * result is silently dropped.
 */
package vstc.TOSG.net.myhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import vstc.TOSG.utilss.LogTools;

public class MyHttpUtils {
    OkHttpClient client = new OkHttpClient();
    public static MyHttpUtils instances = null;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The lock is taken only while instances is still null, and the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static MyHttpUtils getInstances(){
        if(instances==null){
            synchronized (MyHttpUtils.class) {
                if(instances==null){
                    instances = new MyHttpUtils();
                }
            }
        }
        return instances;
    }
    public void post(final String url, final String json, final MyCallback callback) {
        new Thread(){
            @Override
            public void run() {
                super.run();

                RequestBody body = RequestBody.create(JSON, json);
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    // The whole body is read into a string before onSuccess runs, and the callback
                    // runs on this worker thread.
                    if(response.isSuccessful() && callback!=null){
                        callback.onSuccess(response.body().string());
                    }else if (callback != null) {
                        callback.onError();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }finally {
                    // Inside finally, so the URL and payload are logged after success, error
                    // status or exception alike.
                    LogTools.print("访问接口："+url);
                    LogTools.print("提交参数："+json);
                }

            }
        }.start();
    }


    /**
     * Same flow as post, with no request body and no logging.
     */
    public void get(final String url, final MyCallback callback){

        new Thread(){
            @Override
            public void run() {
                super.run();

                Request request = new Request.Builder()
                        .url(url)
                        .build();
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    if(response.isSuccessful() && callback!=null){
                        callback.onSuccess(response.body().string());
                    }else if (callback != null) {
                        callback.onError();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }

            }
        }.start();
    }

}
