package com.huawei.hms.support.api.push;

/** Stand-in for Huawei Mobile Services (HMS 2): the answer to a push token request. */
public class TokenResult {
	private final TokenResp tokenResp;

	public TokenResult(String token) {
		tokenResp = new TokenResp(token);
	}

	public TokenResp getTokenRes() {
		return tokenResp;
	}

	public static class TokenResp {
		private final String token;

		public TokenResp(String token) {
			this.token = token;
		}

		public String getToken() {
			return token;
		}
	}
}
