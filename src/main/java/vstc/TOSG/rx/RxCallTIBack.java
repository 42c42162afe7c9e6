/*
 * Callback that gives a result with its group position, or an error code with messages.
 */
package vstc.TOSG.rx;

public interface RxCallTIBack<T> {
	void onSuccess(T result, int groupPosition);

	void onFailed(int errocode, String msg[]);
}
