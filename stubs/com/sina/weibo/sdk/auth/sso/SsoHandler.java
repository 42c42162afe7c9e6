package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

/**
 * Stand-in for the Sina Weibo SDK (SsoHandler): Weibo sign-in without the Weibo app or network.
 * authorize() signs in a stand-in Weibo account whose uid derives from the app's package name, with a
 * fresh access token, and reports it on the main thread.
 */
public class SsoHandler {
	/** Lifetime of a Weibo access token, in seconds (5 years). */
	private static final String EXPIRES_IN = "157679999";

	private final Activity activity;

	public SsoHandler(Activity activity) {
		this.activity = activity;
	}

	public void authorize(final WbAuthListener listener) {
		String token = "2.00" + UUID.randomUUID().toString().replace("-", "").substring(0, 28);
		final Oauth2AccessToken accessToken = new Oauth2AccessToken(token, EXPIRES_IN);
		long uid = 1000000000L + (activity.getPackageName().hashCode() & 0x7fffffffL) % 9000000000L;
		accessToken.setUid(String.valueOf(uid));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(accessToken);
			}
		});
	}

	/** authorize() answers directly, without starting the Weibo app, so there is no result to take. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
