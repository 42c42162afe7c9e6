/*
 * Listener that is handed one value of type T when an operation finishes.
 */
package vstc.TOSG.rx;

public interface RxOnFinishListenner<T> {

	public void onFinish(T jsonBean);
}
