package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

/**
 * Stand-in for Huawei Mobile Services (HMS 2): HMS push without the Huawei servers. getToken() gives this
 * install a push token (kept in SharedPreferences) once the client is connected; no message is ever received.
 */
public class HuaweiPush {
	public static final Object PUSH_API = new Object();
	public static final PushApi HuaweiPushApi = new PushApi();

	public static class PushApi {
		private static final String PREFS = "hms_push_standin";

		/** @return the token, or a result with a null token when the client is not connected */
		public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
			if (!client.isConnected()) {
				return new PendingResult<TokenResult>(new TokenResult(null));
			}
			SharedPreferences sp = prefs(client);
			String token = sp.getString("token", null);
			if (token == null) {
				token = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("token", token).commit();
			}
			return new PendingResult<TokenResult>(new TokenResult(token));
		}

		/** HMS sends the state to the app's PushReceiver; this app has none, so nothing is sent. */
		public void getPushState(HuaweiApiClient client) {
		}

		public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
			// Only stores the flag; unlike HMS, it changes no message delivery, since none happens
			// here.
			prefs(client).edit().putBoolean("receive_normal_msg", enable).commit();
		}

		public void deleteToken(HuaweiApiClient client, String token) throws PushException {
			if (!client.isConnected()) {
				throw new PushException("client not connected");
			}
			SharedPreferences sp = prefs(client);
			if (token != null && token.equals(sp.getString("token", null))) {
				sp.edit().remove("token").commit();
			}
		}

		private static SharedPreferences prefs(HuaweiApiClient client) {
			return client.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		}
	}
}
