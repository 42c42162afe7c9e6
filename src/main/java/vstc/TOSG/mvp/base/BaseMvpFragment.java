/*
 * Fragment base whose lifecycle drives abstract hooks in order: setContentView and presenter
 * attach in onCreateView, then initData and setListenner once the activity exists, then
 * onFragmentRusume on later resumes. The skipResume flag turns the first onResume after initData
 * into a no-op, so data is not loaded twice. The presenter is detached in onDestroyView and holds
 * no view until the view is recreated. It also offers a toast, a lazily made loading dialog and a
 * hide/show fragment switch.
 */
package vstc.TOSG.mvp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.widgets.common.LoadingDialog;

/**
 * MVP 碎片基类
 */
public abstract class BaseMvpFragment<P extends BaseMvpPresenter<V>, V extends BaseMvpView> extends Fragment {
	protected P presenter;
	private LoadingDialog loadingDialog;
	/** initData() 刚加载过：紧接着的第一次 onResume 不再调用 onFragmentRusume */
	private boolean skipResume;

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setContentView(inflater);
		// The presenter is created after inflation, so setContentView must not use presenter.
		presenter = bindPresenter();
		presenter.attachView((V) this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		skipResume = true;
		setListenner();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!skipResume) {
			onFragmentRusume();
		}
		// Cleared on every resume, so only the first resume after initData is skipped; later ones,
		// such as returning from another screen, call onFragmentRusume.
		skipResume = false;
	}

	@Override
	public void onDestroyView() {
		presenter.detachView();
		super.onDestroyView();
	}

	public abstract View setContentView(LayoutInflater inflater);

	public abstract P bindPresenter();

	public abstract void initData();

	public abstract void onFragmentRusume();

	public abstract void setListenner();

	public abstract void onKeyBack();

	public void showMsg(String msg) {
		ToastUtils.showToast(getActivity(), msg);
	}

	public void showLoding(String msg) {
		// The dialog is made on the first call and reused afterwards.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.showDialog();
	}

	public void hideLoding() {
		// Calling this before any showLoding does nothing.
		if (loadingDialog != null) {
			loadingDialog.cancelDialog();
		}
	}

	/** 切换显示的碎片，返回当前显示的碎片 */
	public Fragment switchContent(FragmentManager fm, Fragment from, Fragment to, int containerId) {
		// The same fragment on both sides makes no transaction.
		if (from == to) {
			return to;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		if (from != null) {
			transaction.hide(from);
		}
		// A fragment already added is only shown, keeping its view and state; a new one is added
		// into containerId.
		if (to.isAdded()) {
			transaction.show(to);
		} else {
			transaction.add(containerId, to);
		}
		// Allows the switch even after the activity saved its state, at the cost that it may be
		// lost on restore.
		transaction.commitAllowingStateLoss();
		return to;
	}
}
