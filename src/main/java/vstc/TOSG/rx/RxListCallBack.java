/*
 * Callback that delivers a list of results, or an error code and message.
 */
package vstc.TOSG.rx;

import java.util.List;

public interface RxListCallBack<T> {
	void onSuccess(List<T> t);

	void onFailed(int errocode, String msg);
}
