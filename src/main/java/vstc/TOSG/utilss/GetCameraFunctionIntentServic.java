/*
 * Fetches a project list over HTTP on a background worker and copies each project's ID and state
 * into CameraModelDB. Each intent handled by onHandleIntent opens a new CameraModelDB and then
 * runs one blocking GET; httpget needs db to be set first. A status other than 200, malformed JSON
 * or a network error is printed and dropped, and the stored rows stay as they were.
 */
package vstc.TOSG.utilss;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.db.CameraModelDB;

public class GetCameraFunctionIntentServic extends IntentService {
    private static final String TAG = "GetCameraFunctionIntentServic";
    private CameraModelDB db;

    public GetCameraFunctionIntentServic() {//必须调用父类的构造方法
        super("GetCameraFunctionIntentServic");
        Log.i(TAG, "=>IntentServiceSub");
    }

    /**
     * 此方法只调用一次
     */
    @Override
    public void onCreate() {
        Log.i(TAG, "=>onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "=>onDestroy");
        super.onDestroy();
    }

    /**
     * Runs on the IntentService worker thread and handles one intent at a time, so the blocking
     * network call does not stall the main thread.
     */
    @Override
    protected void onHandleIntent(Intent arg0) {
        Log.i(TAG, "IntentService 线程：" + Thread.currentThread().getId());
        db = new CameraModelDB(this);
        httpget();//Get方式
    }

    private void httpget() {
        HttpGet httpGet = new HttpGet("http://config.vendor.example/Project");
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse mHttpResponse = httpClient.execute(httpGet);
            if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
                String strResult = EntityUtils.toString(mHttpResponse.getEntity());
                LogTools.LogWe(strResult);
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    // getJSONArray throws JSONException when "project" is missing or is not an
                    // array, which skips the whole update. Inside the loop, optString returns an
                    // empty string for a missing field.
                    JSONArray jsonArray = jsonObject.getJSONArray("project");
                    int leng = jsonArray.length();
                    for (int i = 0; i < leng; i++) {
                        JSONObject j = jsonArray.optJSONObject(i);
                        String id = j.optString("project_id");
                        String state = j.optString("project_State");
                        LogTools.LogWe("---------id:" + id + ",state:" + state);
                        // Works as an upsert: a null lookup means there is no row for this ID yet,
                        // so it is inserted; otherwise the stored state is overwritten with the
                        // server's value.
                        String db_state = db.getDBFunctionInfo(id);
                        if (db_state == null) {
                            db.saveDBFunctionInfo(id, state);
                        } else {
                            db.updateDBFunctionInfo(id, state);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
