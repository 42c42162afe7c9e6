/**
 * Stand-in for the BeeCloud payment SDK (cn.beecloud.BCPay): Alipay / WeChat Pay through BeeCloud. No payment app,
 * payment channel or BeeCloud server is here, so a request that passes the SDK's own checks ends as FAIL
 * ("channel unavailable"), never as paid. Only a test may decide the outcome of the next request, with
 * standInNextResult. Results are delivered on the main thread.
 */
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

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
