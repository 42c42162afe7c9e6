/** Stand-in for the Tencent X5 WebView SDK (com.tencent.smtt): the answer to a JavaScript alert/confirm dialog. */
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
	private final android.webkit.JsResult result;

	public JsResult(android.webkit.JsResult result) {
		this.result = result;
	}

	public void confirm() {
		result.confirm();
	}

	public void cancel() {
		result.cancel();
	}
}
