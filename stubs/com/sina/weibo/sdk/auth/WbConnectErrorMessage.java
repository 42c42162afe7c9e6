package com.sina.weibo.sdk.auth;

/** Stand-in for the Sina Weibo SDK: why an authorisation failed. */
public class WbConnectErrorMessage {
	private String errorMessage;
	private String errorCode;

	public WbConnectErrorMessage(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
