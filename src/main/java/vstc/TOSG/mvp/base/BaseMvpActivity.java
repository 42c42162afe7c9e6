/*
 * Activity base that creates its presenter and attaches itself as the view before the parent
 * onCreate runs, and detaches in onDestroy. The back key is always routed to onKeyBack and
 * consumed.
 */
package vstc.TOSG.mvp.base;

import android.os.Bundle;
import android.view.KeyEvent;

import vstc.TOSG.base.BaseActivity;

/**
 * MVP 界面基类
 */
public abstract class BaseMvpActivity<P extends BaseMvpPresenter<V>, V extends BaseMvpView> extends BaseActivity implements BaseMvpView {
	protected P presenter;

	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		// Done before super.onCreate so the presenter already exists and has its view during
		// everything the parent onCreate triggers.
		presenter = bindPresenter();
		presenter.attachView((V) this);
		super.onCreate(savedInstanceState);
	}

	public abstract P bindPresenter();

	@Override
	public void initView() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches default handling; the subclass's onKeyBack decides whether to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		presenter.detachView();
		super.onDestroy();
	}

	public String getTexts(int id) {
		return getResources().getString(id);
	}
}
