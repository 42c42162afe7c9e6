/*
 * Adapts an RxJava Observer to two hooks: each item goes to _onNext, while an error is logged and
 * only its message reaches _onError. Completion is ignored.
 */
package vstc.TOSG.rx;

import rx.Observer;

import vstc.TOSG.utilss.LogTools;

public abstract class RxObserver<T> implements Observer<T> {

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {
		LogTools.print("RxObserver onError=" + e.getMessage());
		_onError(e.getMessage());
	}

	@Override
	public void onNext(T t) {
		_onNext(t);
	}

	public abstract void _onNext(T t);

	public abstract void _onError(String msg);

}
