package com.sina.weibo.sdk.auth;

/** Stand-in for the Sina Weibo SDK: result of SsoHandler.authorize. */
public interface WbAuthListener {
	void onSuccess(Oauth2AccessToken token);

	void cancel();

	void onFailure(WbConnectErrorMessage errorMessage);
}
