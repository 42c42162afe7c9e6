/*
 * Bridges page JavaScript to the app: each @JavascriptInterface method logs the string the page
 * passes and forwards it to a registered listener. toPay hands its string unchanged to the String
 * listener. The other five wrap their string in a JsonBean tagged with one of the *_CODE values,
 * so a single JsonBean listener can dispatch on the action. If the matching listener has not been
 * set yet, a call only logs and does nothing else.
 */
package vstc.TOSG.widgets.recordsliderview.utils.tools;

import android.webkit.JavascriptInterface;

import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.utilss.LogTools;

public class JsInterface {
    private RxOnFinishListenner<String> listenner;
    private RxOnFinishListenner<JsonBean> jsonBeanRxOnFinishListenner;

    /**
     * Tags given to each JsonBean. They are not final, so a listener should compare against these
     * fields rather than against copies of the numbers.
     */
    public static int SEEMORE_CODE=0;
    public static int CLOUDDETAIL_CODE=1;
    public static int ORDERRECORD_CODE=2;
    public static int TOTRYOUT_CODE=3;
    public static int TOPAYMENT_CODE=4;

    public void setListenner(RxOnFinishListenner<String> listenner) {
        this.listenner = listenner;
    }

    public void setJsonBeanRxOnFinishListenner(RxOnFinishListenner<JsonBean> jsonBeanRxOnFinishListenner) {
        this.jsonBeanRxOnFinishListenner = jsonBeanRxOnFinishListenner;
    }

    /**
     * WebView calls these bridge methods on its JavaScript bridge thread, not the main thread.
     * Listener code that touches views must therefore post its work to the main thread.
     */
    @JavascriptInterface
    public void toPay(String payJson){
        LogTools.print("Js返回的payJson数据是："+payJson);
        if(listenner!=null) {
            listenner.onFinish(payJson);
        }
    }

    @JavascriptInterface
    public void toPayment(String toPaymentJson) {//去支付
        LogTools.print("Js返回的toPaymentJson数据是："+toPaymentJson);
        if(jsonBeanRxOnFinishListenner!=null) {
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(TOPAYMENT_CODE,toPaymentJson));
        }
    }
    @JavascriptInterface
    public void seemore(String seemoreJson) {//查看更多产品
        LogTools.print("Js返回的seemoreJson数据是："+seemoreJson);
        if(jsonBeanRxOnFinishListenner!=null) {
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(SEEMORE_CODE,seemoreJson));
        }

    }
    @JavascriptInterface
    public void orderRecord(String orderJson) {//订单记录
        LogTools.print("Js返回的orderJson数据是："+orderJson);
        if(jsonBeanRxOnFinishListenner!=null) {
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(ORDERRECORD_CODE,orderJson));
        }
    }

    @JavascriptInterface
    public void cloudDetail(String detailJson) {//查看更多详情
        LogTools.print("Js返回的detailJson数据是："+detailJson);
        if(jsonBeanRxOnFinishListenner!=null) {
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(CLOUDDETAIL_CODE,detailJson));
        }
    }
    @JavascriptInterface
    public void toTryout(String toTryoutJson) {//去试用，或去新增设备
        LogTools.print("Js返回的toTryoutJson数据是："+toTryoutJson);
        if(jsonBeanRxOnFinishListenner!=null) {
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(TOTRYOUT_CODE,toTryoutJson));
        }
    }

}
