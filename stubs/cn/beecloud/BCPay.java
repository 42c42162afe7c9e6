/**
 * Stand-in for the BeeCloud payment SDK (cn.beecloud.BCPay): Alipay / WeChat Pay through BeeCloud. No payment app,
 * payment channel or BeeCloud server is here, so a request that passes the SDK's own checks ends as FAIL
 * ("channel unavailable"), never as paid. Only a test may decide the outcome of the next request, with
 * standInNextResult. Results are delivered on the main thread. As BeeCloud's server does, a payment that succeeded is
 * notified to the merchant's webhook: the URL in the system property beecloud.webhook (the app's cloud), when set.
 */
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {
	private static BCPay instance;
	private static String wechatAppId;
	private static String nextResult;

	/** Parameters of one payment. billTotalFee is in fen (1/100 yuan), billTimeout in seconds. */
	public static class PayParams {
		public BCReqParams.BCChannelTypes channelType;
		public String billTitle;
		public Integer billTotalFee;
		public String billNum;
		public Integer billTimeout;
		public Map<String, String> optional;
	}

	private BCPay() {
	}

	public static synchronized BCPay getInstance(Context context) {
		if (instance == null) {
			instance = new BCPay();
		}
		return instance;
	}

	/** Registers the WeChat app id; returns an error message, or null when done. */
	public static String initWechatPay(Context context, String appId) {
		if (appId == null || appId.length() == 0) {
			return "wechat app id is empty";
		}
		wechatAppId = appId;
		return null;
	}

	/** Stand-in only, for tests: the result (SUCCESS, CANCEL, FAIL) of the next payment request. */
	public static synchronized void standInNextResult(String result) {
		nextResult = result;
	}

	private static synchronized String takeNextResult() {
		String result = nextResult;
		nextResult = null;
		return result;
	}

	public void reqPaymentAsync(PayParams params, final BCCallback callback) {
		final BCPayResult result = pay(params);
		if (BCPayResult.RESULT_SUCCESS.equals(result.getResult())) {
			notifyWebhook(params);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(result);
			}
		});
	}

	private BCPayResult pay(PayParams params) {
		String error = check(params);
		if (error != null) {
			return new BCPayResult(BCPayResult.RESULT_FAIL, BCPayResult.APP_INTERNAL_PARAMS_ERR_CODE, error, error);
		}
		String result = takeNextResult();
		if (BCPayResult.RESULT_SUCCESS.equals(result)) {
			return new BCPayResult(result, 0, "OK", "paid (set by the test)");
		}
		if (BCPayResult.RESULT_CANCEL.equals(result)) {
			return new BCPayResult(result, -1, "User canceled", "User canceled");
		}
		String message = params.channelType + " payment channel unavailable";
		return new BCPayResult(BCPayResult.RESULT_FAIL, BCPayResult.APP_CHANNEL_UNAVAILABLE_ERR_CODE, message, message);
	}

	/** BeeCloud's payment notice: transaction_type PAY, transaction_id the bill number, trade_success, the fee. */
	private static void notifyWebhook(PayParams params) {
		String webhook = System.getProperty("beecloud.webhook");
		if (webhook == null) {
			return;
		}
		try {
			JSONObject notice = new JSONObject();
			notice.put("transaction_type", "PAY");
			notice.put("transaction_id", params.billNum);
			notice.put("transaction_fee", params.billTotalFee);
			notice.put("channel_type", params.channelType.name());
			notice.put("trade_success", true);
			notice.put("optional", new JSONObject(params.optional == null ? new java.util.HashMap<String, String>() : params.optional));
			HttpURLConnection connection = (HttpURLConnection) new URL(webhook).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(notice.toString().getBytes("UTF-8"));
			out.close();
			connection.getResponseCode();
			connection.disconnect();
		} catch (Exception e) {
			// the merchant's server is told again by BeeCloud later; here the notice is simply lost
		}
	}

	private static String check(PayParams params) {
		if (BeeCloud.getAppId() == null || BeeCloud.getAppSecret() == null) {
			return "parameters: app id or app secret not set";
		}
		if (params == null || params.channelType == null) {
			return "parameters: channel type missing";
		}
		if (params.billTitle == null || params.billTitle.length() == 0) {
			return "parameters: bill title missing";
		}
		if (params.billTotalFee == null || params.billTotalFee <= 0) {
			return "parameters: bill total fee must be a positive number of fen";
		}
		if (params.billNum == null || params.billNum.length() == 0) {
			return "parameters: bill number missing";
		}
		if (params.channelType == BCReqParams.BCChannelTypes.WX_APP && wechatAppId == null) {
			return "wechat pay not initialised";
		}
		return null;
	}
}
