package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Stand-in for the Tencent QQ SDK (com.tencent.tauth.Tencent): QQ sign-in without the QQ app or network.
 * login() signs in a stand-in QQ account whose openid derives from the app id, with a fresh access token,
 * and hands the login response to the listener on the main thread.
 */
public class Tencent {
	/** Lifetime of a QQ access token, in seconds (90 days). */
	private static final long EXPIRES_IN = 7776000;

	private static Tencent instance;

	private final QQToken qqToken;

	private Tencent(String appId) {
		qqToken = new QQToken(appId);
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		if (instance == null || !instance.qqToken.getAppId().equals(appId)) {
			instance = new Tencent(appId);
		}
		return instance;
	}

	public boolean isSessionValid() {
		return qqToken.isSessionValid();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject response = new JSONObject();
		try {
			String openId = md5Hex(qqToken.getAppId());
			String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			response.put("ret", 0);
			response.put("openid", openId);
			response.put("access_token", accessToken);
			response.put("expires_in", EXPIRES_IN);
			response.put("msg", "");
			qqToken.setOpenId(openId);
			qqToken.setAccessToken(accessToken, String.valueOf(EXPIRES_IN));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		qqToken.setAccessToken(null, null);
		qqToken.setOpenId(null);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		qqToken.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		qqToken.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return qqToken;
	}

	/** login() answers directly, without starting an authorisation activity, so there is no result to take. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		// Always false, and the listener is never called; in the QQ SDK this hands the
		// authorisation result to the listener.
		return false;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private static String md5Hex(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
