/*
 * Methods every MVP view offers its presenter: show a message and handle back.
 */
package vstc.TOSG.mvp.base;

/**
 * MVP 视图
 */
public interface BaseMvpView {
	void showMsg(String msg);

	void onKeyBack();
}
