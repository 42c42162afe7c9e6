package com.tencent.connect.common;

/** Stand-in for the Tencent QQ SDK: request codes of the SDK's authorisation activities. */
public class Constants {
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_APPBAR = 10102;
}
