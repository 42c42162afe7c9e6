/** Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt): the chrome-client types shared by X5 and the system WebView. */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
	interface CustomViewCallback {
		void onCustomViewHidden();
	}
}
