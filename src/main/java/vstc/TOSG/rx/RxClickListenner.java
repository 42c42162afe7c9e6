/*
 * Generic listener that is handed one value of type T when finished.
 */
package vstc.TOSG.rx;

public interface RxClickListenner<T> {
	void onFinish(T t);
}
