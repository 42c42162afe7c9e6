/*
 * Declares the view callbacks for cloud payment: order id, success, failure code and name, time
 * refresh.
 */
package vstc.TOSG.mvp.view;

import vstc.TOSG.mvp.base.BaseMvpView;

public interface CloudPayView extends BaseMvpView{
    void showOrder(String orderId);
    void onPaySuccess();
    void onPayFailed(int code,String name);
    void onRefrashTime();
}
