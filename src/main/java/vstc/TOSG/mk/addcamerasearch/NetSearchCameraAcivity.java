/*
 * Activity that searches for cameras and binds a chosen one, linking a view and a model through
 * their callback interfaces. View events (back, search again, bind) call into the model, and model
 * results are posted to the UI thread with runOnUiThread before they touch the view or the
 * progress dialog.
 */
package vstc.TOSG.mk.addcamerasearch;

import android.view.View;

import java.util.List;

import vstc.TOSG.client.R;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.mk.AbsBaseActivity;
import vstc.TOSG.mk.addcamerasearch.model.INetSearchCameraModel;
import vstc.TOSG.mk.addcamerasearch.model.NetSearchCameraModel;
import vstc.TOSG.mk.addcamerasearch.view.INetSearchCameraView;
import vstc.TOSG.mk.addcamerasearch.view.NetSearchCameraView;
import vstc.TOSG.utils.ToastUtils;

public class NetSearchCameraAcivity extends AbsBaseActivity implements INetSearchCameraView.INetSearchCameraViewCallBack,INetSearchCameraModel.INetSearchCameraModelCallBack{
	private INetSearchCameraView view;
	private INetSearchCameraModel model;

	@Override
	protected View initActivity() {
		// Both objects are built and their callbacks set before the search starts, so no model
		// result can arrive without a listener.
		view=new NetSearchCameraView(this);
		view.setINetSearchCameraViewCallBack(this);
		model=new NetSearchCameraModel(this);
		model.setINetSearchCameraModelCallBack(this);
		view.startSearchAnima();
		model.startSearch();
		// The cast requires the view implementation to also be an Android View.
		return (View) view;
	}

	@Override
	public void backActivity() {
		finish();
	}

	@Override
	public void searchCameraAgain() {
		view.startSearchAnima();
		model.startSearch();
	}

	@Override
	public void bindCamera(int index,String uid,String pwd) {
		// The progress dialog is created on the first bind and reused for later binds.
		if(cProgressDialog==null){
			cProgressDialog=CustomProgressDialog.createDialog(this, 5000, null);
		}
		cProgressDialog.show();
		model.bindCamera(uid,pwd);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown stops the search, then the animation, then releases the model.
		model.stopSearch();
		view.stopSearchAnima();
		model.relase();
	}

	@Override
	public void refreshCameList(final List<String> list) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A list that arrives after the activity starts finishing is dropped.
				if(!isFinishing()){
					view.refreshListCameraView(list);
				}
			}
		});
	}

	@Override
	public void outTimeSearch() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(!isFinishing()){
					view.stopSearchAnima();
				}
				view.showOutTimeSearchDialog();
			}
		});
	}

	@Override
	public void bindFail(final int fail) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cProgressDialog.cancel();
				// The same wrong-password toast is shown whatever reason code is passed.
				ToastUtils.showToast(NetSearchCameraAcivity.this, R.string.pppp_status_wrongpwd);
			}
		});
	}

	@Override
	public void bindSuc(final String uid) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The bound camera is removed from the shown list before the progress dialog
				// closes.
				view.removeAddCamera(uid);
				cProgressDialog.cancel();
			}
		});
	}
}
