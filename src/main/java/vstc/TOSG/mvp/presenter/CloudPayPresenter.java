/*
 * Connects a cloud payment view to CloudPayModel. Each action runs only while a view is attached,
 * caches that view in cloudPayView, and forwards the model's results to it. Payment results are
 * posted to the given context's main looper before they reach the view.
 */
package vstc.TOSG.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import vstc.TOSG.mvp.base.BaseMvpPresenter;
import vstc.TOSG.mvp.model.CloudPayModel;
import vstc.TOSG.mvp.view.CloudPayView;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.utilss.LogTools;

public class CloudPayPresenter extends BaseMvpPresenter<CloudPayView> {
    private CloudPayView cloudPayView;
    private CloudPayModel cloudPayModel = null;
    /**
     * The model is injected here, so every call in this class goes through the instance passed in.
     */
    public CloudPayPresenter(CloudPayModel cloudPayModel) {
        this.cloudPayModel =cloudPayModel;
    }

    //刷新时间
    public void refreshTime() {
        if(getMvpView()!=null) {
            cloudPayView = getMvpView();
            cloudPayView.onRefrashTime();
        }
    }
    //购买功能
    public void pay(final Context context, String uid, int Type, String title, int menoy, String order) {
        if(getMvpView()!=null) {
            cloudPayView = getMvpView();
            LogTools.print("pay menoy------------" + menoy);
            cloudPayModel.pay(context, uid, Type, title, menoy, order, new RxCallBack<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // The model's callback thread is not assumed, so the view update is posted to
                    // the main looper of the supplied context.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cloudPayView.onPaySuccess();
                        }
                    });
                }

                @Override
                public void onFailed(final int code, final String json) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cloudPayView.onPayFailed(code, json);
                        }
                    });

                }
            });
        }
    }
    public void getOrder(String usreid,String authkey,String serviceNumber,String uid,String productID,String number,String channelID) {
        if(getMvpView()!=null) {
            cloudPayView = getMvpView();
            // Unlike pay, the order result is handed to the view on whatever thread the model
            // calls back on, and failures produce no view call.
            cloudPayModel.getD004Order(usreid, authkey, serviceNumber, uid, productID, number, channelID,new RxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    cloudPayView.showOrder(s);
                }

                @Override
                public void onFailed(int code, String json) {

                }
            });
        }
    }

}
