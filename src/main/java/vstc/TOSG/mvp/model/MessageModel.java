/*
 * Fetches the news summary list with an empty POST body and compares the raw JSON with the copy
 * kept in the local database through MyDBUtils. When nothing is stored yet or the text differs,
 * the list is passed to MessageHelper.saveNewSummaryList. The caller then receives the list with
 * an isChange flag.
 */
package vstc.TOSG.mvp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import vstc.TOSG.bean.db.DbNewsListString;
import vstc.TOSG.bean.results.NewInterFaceResult;
import vstc.TOSG.bean.results.RsNewsSummary;
import vstc.TOSG.mvp.helper.MessageHelper;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class MessageModel {
    public void getSummary(final Context context,final RxCallBack<NewInterFaceResult> callBack) {
        RxHelper.runPost(HttpConstants.MSG_NEWS_SUMMARY, "", new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                LogTools.print("MessageModel=="+bean.getJson());
                MyDBUtils dbUtils=  MyDBUtils.getDbUtils(context);
                List<RsNewsSummary>  list=new Gson().fromJson(bean.getJson(), new TypeToken<List<RsNewsSummary>>() {}.getType());
                // A null or empty parsed list is reported as onFailed(0, …). Nothing is stored in
                // that case.
                if (list!=null&&list.size()>0){
                    boolean isChange=false;
                    DbNewsListString json=dbUtils.findSingleBean(DbNewsListString.class);
                    // The first time, the raw JSON is saved as a DbNewsListString and the summary
                    // list is handed to MessageHelper, so isChange is true.
                    if (json==null){
                        dbUtils.save(new DbNewsListString(bean.getJson()));
                        isChange=true;
                        LogTools.print("first time here");
                        MessageHelper.saveNewSummaryList(context,bean.getJson(),list);
                    }else {
                        LogTools.print("json="+json.getContent());
                        // The check is exact string equality, so any textual difference, even a
                        // reordered field, counts as a change.
                        if (!bean.getJson().equals(json.getContent())){
                            isChange=true;
                        }
                        if (isChange){
                            LogTools.print("isChange is ture");
                            MessageHelper.saveNewSummaryList(context,bean.getJson(),list);
                        }
                    }
                    callBack.onSuccess(new NewInterFaceResult(list,isChange));
                }else {
                    LogTools.print("list size is 0");
                    callBack.onFailed(0,"new list size is 0");
                }
            }

            @Override
            public void onError(JsonBean bean) {
                // Passes the server's error code and body straight to the caller.
                callBack.onFailed(bean.getCode(),bean.getJson());
            }
        });
    }
}
