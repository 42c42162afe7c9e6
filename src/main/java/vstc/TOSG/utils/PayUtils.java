package vstc.TOSG.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCReqParams;

/** Cloud-storage payments through BeeCloud (Alipay / WeChat Pay). Amounts are in fen (1/100 yuan). */
public class PayUtils {
	/** The signed-in user the payments are made for. */
	public static String USERID;

	private static PayUtils instances;

	public static synchronized PayUtils getInstances() {
		if (instances == null) {
			instances = new PayUtils();
		}
		return instances;
	}

	/** 1234 fen -> "12.34". */
	public String getMoneyFormat(int fen) {
		return String.format(Locale.US, "%d.%02d", fen / 100, Math.abs(fen % 100));
	}

	/**
	 * @param channel 0 Alipay, 1 WeChat Pay
	 * @param money   amount in fen
	 * @param billNum the vendor's order number
	 */
	public BCPay.PayParams setParams(int channel, String title, int money, String billNum) {
		BCPay.PayParams params = new BCPay.PayParams();
		params.channelType = channel == 1 ? BCReqParams.BCChannelTypes.WX_APP : BCReqParams.BCChannelTypes.ALI_APP;
		params.billTitle = title;
		params.billTotalFee = money;
		params.billNum = billNum;
		Map<String, String> optional = new HashMap<String, String>();
		if (USERID != null) {
			optional.put("userid", USERID);
		}
		params.optional = optional;
		return params;
	}

	public void pay(Context context, BCPay.PayParams params, BCCallback callback) {
		BCPay.getInstance(context).reqPaymentAsync(params, callback);
	}
}
