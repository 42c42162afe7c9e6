/*
 * Posts a message id to the news-info endpoint and turns the reply into a list of MessageDetails
 * for the caller's listener. The reply JSON holds a "number" count and one object per entry, keyed
 * "1" up to that count, each parsed with Gson. The listener gets null when the request fails or
 * the reply can't be read as JSON.
 */
package vstc.TOSG.mvp.helper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.bean.results.MessageDetails;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;

public class InformationHelper {

    static public void getData(int id, final RxOnFinishListenner<List<MessageDetails>> callBack) {
        RxHelper.runPost(HttpConstants.MSG_NEWS_INFO, JSONUtils.getJson("messageid", id), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                try {
                    JSONObject object = new JSONObject(bean.getJson());
                    List<MessageDetails> all = new ArrayList<>();
                    int number = object.getInt("number");
                    // Keys are 1-based strings, so a number of 3 reads keys "1", "2" and "3"; a
                    // missing key throws JSONException, which drops the whole list.
                    for (int i=0;i<number;i++){
                        String s = object.getJSONObject("" + (i + 1)).toString();
                        LogTools.print("object.getJSONObject(key.get(i)).toString()="+s);
                        MessageDetails msg = new Gson().fromJson(s, MessageDetails.class);
                        all.add(msg);
                    }
                    callBack.onFinish(all);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Null marks failure here, while a number of 0 yields an empty list instead.
                    callBack.onFinish(null);
                }
            }

            @Override
            public void onError(JsonBean bean) {
                callBack.onFinish(null);
            }
        });
    }
}
