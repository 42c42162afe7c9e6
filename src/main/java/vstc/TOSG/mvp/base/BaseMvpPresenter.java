/*
 * Presenter base holding one view between attachView and detachView; getMvpView returns null after
 * detach, and checkViewAttach throws instead.
 */
package vstc.TOSG.mvp.base;

/**
 * MVP 主持者：持有视图，视图销毁后为空
 */
public abstract class BaseMvpPresenter<V extends BaseMvpView> {
	private V mvpView;

	public void attachView(V view) {
		mvpView = view;
	}

	public void detachView() {
		mvpView = null;
	}

	public V getMvpView() {
		return mvpView;
	}

	public void checkViewAttach() {
		if (mvpView == null) {
			throw new IllegalStateException("view not attached");
		}
	}
}
