package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tencent QQ SDK (com.tencent.connect.UserInfo): the profile of the signed-in stand-in
 * account, made from its token instead of a get_user_info request. Answers on the main thread.
 */
public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		Handler main = new Handler(Looper.getMainLooper());
		if (token == null || !token.isSessionValid()) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(-6, "session invalid", null));
				}
			});
			return;
		}
		final JSONObject info = new JSONObject();
		try {
			String openId = token.getOpenId();
			String figure = "http://thirdqq.qlogo.cn/qqapp/" + token.getAppId() + "/" + openId;
			info.put("ret", 0);
			info.put("msg", "");
			info.put("nickname", "QQ" + openId.substring(0, 6));
			info.put("figureurl_qq_1", figure + "/40");
			info.put("figureurl_qq_2", figure + "/100");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(info);
			}
		});
	}
}
