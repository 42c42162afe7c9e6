/*
 * Generic callback that delivers a typed result, or an error code and message.
 */
package vstc.TOSG.rx;

public interface RxCallBack<T> {
	void onSuccess(T result);

	void onFailed(int errocode, String mag);
}
