/*
 * Takes a cloud-storage purchase through ordering and payment. getD004Order posts the order
 * details and returns the server's orderID. pay sends an order number and amount through PayUtils
 * to the BeeCloud BCPay SDK and maps the SDK result onto RxCallBack codes. When no title is given,
 * it falls back to CloudStoragePayActivity.payTitle.
 */
package vstc.TOSG.mvp.model;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.activity.CloudStoragePayActivity;
import vstc.TOSG.bean.reqeust.D004OrederBean;
import vstc.TOSG.client.R;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.utils.PayUtils;
import vstc.TOSG.utilss.LogTools;

public class CloudPayModel {

    /**
     * 支付
     *
     * @param type        1--支付宝，2微信
     * @param orderNumber 订单号
     */
    public void pay(Context context, String uid, int type, String title, double money, String orderNumber, RxCallBack<Integer> callBack) {
        String cloudStorageName = context.getResources().getString(R.string.cloudstorage_open) + context.getResources().getString(R.string.cloud_storage);
        if (title==null){
            title = CloudStoragePayActivity.payTitle;
        }
        // Casting drops the fractional part, so a money value of 19.9 is sent as 19.
        int yuan = (int) money;

        // Type 1 maps to PayUtils channel 0 and type 2 to channel 1. Type 3 only logs, and any
        // other type does nothing, so none of these gets a callback.
        if (type == 1) {
            LogTools.print("支付宝");
            toPay(context, PayUtils.getInstances().setParams(0, title, yuan, orderNumber), callBack);
        } else if (type == 2) {
            LogTools.print("微信");
            toPay(context, PayUtils.getInstances().setParams(1, title, yuan, orderNumber), callBack);
        } else if (type == 3) {//苹果

            LogTools.print("apple pay");
        }
    }

    private void toPay(Context context, final BCPay.PayParams payParam, final RxCallBack<Integer> callBack) {

        LogTools.print("orderNum=" + payParam.billNum + "---channelType=" + payParam.channelType);
        // Set after PayUtils.setParams has built the params, so this 900 overrides any timeout
        // that setParams set.
        payParam.billTimeout = 900;
        PayUtils.getInstances().pay(context, payParam, new BCCallback() {
            @Override
            public void done(final BCResult bcResult) {
                // The cast assumes the SDK passes a BCPayResult; any other BCResult type would
                // throw here.
                final BCPayResult bcPayResult = (BCPayResult) bcResult;
                LogTools.print("bcPayResult.getDetailInfo()=" + bcPayResult.getDetailInfo());
                // CANCEL maps to onFailed(1, …), FAIL to onFailed(2, …) with the SDK error
                // message, and SUCCESS to onSuccess(0). Any other result string produces no
                // callback.
                switch (bcPayResult.getResult()) {
                    case "CANCEL":
                        LogTools.print("用户取消支付");
                        callBack.onFailed(1, "用户取消支付");
                        break;
                    case "FAIL":
                        callBack.onFailed(2, "支付失败:" + bcPayResult.getErrMsg());
                        LogTools.print("支付失败==" + bcPayResult.getErrCode() + "--" + bcPayResult.getErrMsg());
                        break;
                    case "SUCCESS":
                        callBack.onSuccess(0);
                        LogTools.print("用户支付成功");
                        break;
                }
            }
        });
    }
    /**创建订单*/
    public void getD004Order(String usreid, String authkey, String serviceNumber, String uid, String productID, String number, String channelID, final RxCallBack<String> callBack) {
        D004OrederBean d004OrederBean = new D004OrederBean(usreid, authkey, serviceNumber, uid, productID, number, channelID);
        RxHelper.runPost(HttpConstants.D004_ORDER, new Gson().toJson(d004OrederBean), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                // A body that is not JSON or lacks "orderID" throws JSONException, which is only
                // printed, so the caller gets no callback. Network errors below are likewise not
                // reported.
                try {
                    JSONObject object = new JSONObject(bean.getJson());
                    callBack.onSuccess(object.getString("orderID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JsonBean bean) {

            }
        });
    }
}
