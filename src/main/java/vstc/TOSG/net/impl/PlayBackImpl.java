/*
 * Requests playback video listings and file addresses through MyHttpUtils and returns results
 * through a Handler or an ImplListenner. getVideoList posts a fixed device uid with one hard-coded
 * date entry. It flattens the response object, each key mapped to an array, into strings of key +
 * "v" + element and sends them as GETVIDEOLIST, or sends an empty list on error. The two
 * getVideoaddress overloads post a VideoFileBean holding one or many file keys: the single-key
 * form pulls that key's value out of the response, while the list form passes the whole raw
 * response on. A shared instance comes from getInstances.
 */
package vstc.TOSG.net.impl;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.net.myhttp.MyCallback;
import vstc.TOSG.net.myhttp.MyHttpUtils;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.ImplListenner;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.VideoListRequestBean;
import vstc.TOSG.widgets.recordsliderview.bean.VideoFileBean;

public class PlayBackImpl {
    /**
     * The uid sent by getVideoList, which takes no uid parameter, so every listing request targets
     * this device.
     */
    public static final String DEVICES_UID = "VSTC879883YXECH";
    public static PlayBackImpl instances;
    /**
     * Message code used for getVideoList results on both success and error; the field is not
     * final.
     */
    public static int GETVIDEOLIST = 0x1001;
    public static int GETVIDEOADDRESS = 0x1002;

    /**
     * Lazily creates the shared instance, checking again under the class lock so concurrent first
     * callers get the same object.
     */
    public static PlayBackImpl getInstances() {
        if (instances == null) {
            synchronized (PlayBackImpl.class) {
                if (instances == null) {
                    instances = new PlayBackImpl();
                }
            }
        }
        return instances;
    }

    /**
     * Asynchronous; handler receives message.obj as a List of strings.
     */
    public void getVideoList(final Handler handler) {
        String functionUrl = HttpConstants.VIDEOPALYBACK_LIST;
        VideoListRequestBean videoListRequest = new VideoListRequestBean();
        videoListRequest.setUid(DEVICES_UID);
        ArrayList<String> arrayList = new ArrayList<>();
        // Only this single entry is requested, whatever the caller needs.
        arrayList.add("2017-04-25:00");
        videoListRequest.setDate(arrayList);
        MyHttpUtils.getInstances().post(functionUrl, new Gson().toJson(videoListRequest).toString(), new MyCallback() {
            @Override
            public void onSuccess(String results) {
                LogTools.print("获取视频列表接口==" + results);
                List<String> videoList = null;
                TimeStringUtils.getJSONObjectKey(results);
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    videoList = new ArrayList<>();
                    ArrayList<String> video = new ArrayList<>();
                    // All top-level keys are collected first; each one is expected to map to an
                    // array of names.
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        videoList.add(iterator.next().toString());
                    }
                    for (int i = 0; i < videoList.size(); i++) {
                        // getJSONArray throws instead of returning null when a value is missing or
                        // not an array; the catch only prints the trace, so the Handler then gets
                        // no GETVIDEOLIST message at all.
                        if (jsonObject.getJSONArray(videoList.get(i)) != null) {
                            JSONArray jsonArray = jsonObject.getJSONArray(videoList.get(i));
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // E.g. key "K" with array ["a","b"] adds "Kva" and "Kvb".
                                video.add(videoList.get(i) + "v" + jsonArray.getString(j));
                            }
                        }
                    }
                    Message message = new Message();
                    message.what = GETVIDEOLIST;
                    message.obj = video;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                LogTools.print("onError");
                // On failure an empty list is sent under the same code, so callers can handle it
                // like an empty result.
                Message message = new Message();
                message.what = GETVIDEOLIST;
                message.obj = new ArrayList<String>();
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The response is read as an object keyed by the requested file, and the listener gets that
     * value with 0 as its second argument. A missing key or non-JSON response is caught and
     * logged, and an HTTP error does nothing, so in those cases the listener is never called.
     */
    public void getVideoaddress(final String key, final ImplListenner listenner) {
        String strUrl = HttpConstants.VIDEOPALYBACK_LIST_ADDRESS;

        final VideoFileBean videoFileBean = new VideoFileBean();
        final ArrayList<String> arrayList = new ArrayList<>();
        // Kept final so the callback can look up the same key it sent.
        arrayList.add(key);
        videoFileBean.setFile(arrayList);
        MyHttpUtils.getInstances().post(strUrl, new Gson().toJson(videoFileBean), new MyCallback() {
            @Override
            public void onSuccess(String results) {
                LogTools.print("视频地址=" + results);
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    if (listenner != null) {
                        listenner.onFinish(jsonObject.getString(arrayList.get(0)), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * The keys are copied into a new list before sending. The raw response string is passed to the
     * listener unparsed, and on error only a log line is written, with no callback.
     */
    public void getVideoaddress(final ArrayList<String> key, final ImplListenner listenner) {
        String strUrl = HttpConstants.VIDEOPALYBACK_LIST_ADDRESS;
        final VideoFileBean videoFileBean = new VideoFileBean();
        final ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(key);
        videoFileBean.setFile(arrayList);

        LogTools.print("请求连接="+strUrl);
        LogTools.print("请求参数="+new Gson().toJson(videoFileBean));
        MyHttpUtils.getInstances().post(strUrl, new Gson().toJson(videoFileBean), new MyCallback() {
            @Override
            public void onSuccess(String results) {
                LogTools.print("请求视频地址结果=" + results);
                if (listenner != null) {
                    listenner.onFinish(results, 0);
                }
            }

            @Override
            public void onError() {
                LogTools.print("请求视频地址结果=ERROR");
            }
        });
    }
}
