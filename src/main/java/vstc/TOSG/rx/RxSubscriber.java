/*
 * RxJava subscriber base that forwards items to _onNext, reduces errors to their message for
 * _onError, and ignores completion.
 */
package vstc.TOSG.rx;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		// The message is null for exceptions created without one, so _onError can receive null.
		_onError(e.getMessage());
	}

	@Override
	public void onNext(T t) {
		_onNext(t);
	}

	public abstract void _onNext(T t);

	public abstract void _onError(String msg);

}
