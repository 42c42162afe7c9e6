package com.tencent.connect.auth;

/** Stand-in for the Tencent QQ SDK: the app id, openid and access token of a QQ session. */
public class QQToken {
	private String appId;
	private String openId;
	private String accessToken;
	private long expireTime = -1;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** @param expiresIn seconds from now, as the login response gives it */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		expireTime = -1;
		if (expiresIn != null) {
			expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expireTime;
	}
}
