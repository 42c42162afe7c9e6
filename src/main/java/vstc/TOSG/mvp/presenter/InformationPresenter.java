/*
 * Loads message data. getSummary posts a summary request and returns the parsed summary list
 * through a callback, and getNewData passes such a list to the model and shows the full entries it
 * returns in the attached view.
 */
package vstc.TOSG.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import vstc.TOSG.bean.results.InfoWholeBean;
import vstc.TOSG.bean.results.RsNewsSummary;
import vstc.TOSG.mvp.base.BaseMvpPresenter;
import vstc.TOSG.mvp.model.InfomationModel;
import vstc.TOSG.mvp.view.InformationView;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rx.RxListCallBack;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

public class InformationPresenter extends BaseMvpPresenter<InformationView> {
    private InfomationModel infomationModel;
    private InformationView informationView;

    public InformationPresenter(InfomationModel infomationModel) {
        this.infomationModel = infomationModel;

    }

    /**
     * 获取消息列表
     *
     */
    public void getNewData(List<RsNewsSummary> lists) {

       // Does nothing when no view is attached, so calls made after detaching are dropped.
       if (getMvpView() != null) {
            informationView = getMvpView();
            infomationModel.getNewsData(lists, new RxOnFinishListenner<List<InfoWholeBean>>() {


                @Override
                public void onFinish(List<InfoWholeBean> infoWholeBeen) {
                    LogTools.print("InformationPresenter-getNewsData-infoWholeBeen.size=" + infoWholeBeen.size());
                    informationView.showList(infoWholeBeen);
                }
            });

       }
    }


    /**
     * 获取消息摘要
     *
     * @param context
     * @param callBack
     */
    public void getSummary(Context context, RxListCallBack<RsNewsSummary> callBack) {
        // Posts with an empty body. Both parse results and transport errors end in the caller's
        // callback.
        RxHelper.runPost(HttpConstants.MSG_NEWS_SUMMARY, "", new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {


                LogTools.print("MessageModel==" + bean.getJson());
                MyDBUtils dbUtils = MyDBUtils.getDbUtils(context);
                // Gson builds a generic list through a TypeToken, because
                // List<RsNewsSummary>.class cannot express the element type.
                List<RsNewsSummary> list = new Gson().fromJson(bean.getJson(), new TypeToken<List<RsNewsSummary>>() {
                }.getType());
                // A null or empty list is reported as failure with code 0, so onSuccess always
                // receives at least one summary.
                if (list != null && list.size() > 0) {
                    callBack.onSuccess(list);
                } else {
                    LogTools.print("list size is 0");
                    callBack.onFailed(0, "new list size is 0");
                }
            }

            @Override
            public void onError(JsonBean bean) {
                callBack.onFailed(bean.getCode(), bean.getJson());

            }
        });
    }

}
