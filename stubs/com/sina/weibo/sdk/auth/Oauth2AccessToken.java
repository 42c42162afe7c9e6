package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

/** Stand-in for the Sina Weibo SDK: an OAuth2 access token of a Weibo account. */
public class Oauth2AccessToken {
	private String uid = "";
	private String accessToken = "";
	private String refreshToken = "";
	private long expiresTime = 0;

	public Oauth2AccessToken() {
	}

	/** @param expiresIn seconds from now */
	public Oauth2AccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		setExpiresIn(expiresIn);
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return accessToken;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresIn(String expiresIn) {
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}
}
