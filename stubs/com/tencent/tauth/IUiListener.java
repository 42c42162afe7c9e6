package com.tencent.tauth;

/** Stand-in for the Tencent QQ SDK: callback of login and open-API calls. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
