/*
 * Callback that receives a JsonBean when an HTTP request finishes or fails.
 */
package vstc.TOSG.rx;

public interface HttpCallBack {
	void onFinish(JsonBean jsonBean);

	void onError(JsonBean jsonBean);
}
