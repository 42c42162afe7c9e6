/*
 * Base for the app's activities: onCreate hides the title bar, then runs the subclass hooks and
 * its own setup in a fixed order: layout, system bar tint, views, dialog, data, listeners. It
 * keeps one progress dialog and one tint manager for the whole activity, and the tint color picked
 * in setup is applied again after state is restored.
 */
package vstc.TOSG.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import vstc.TOSG.client.R;
import vstc.TOSG.utils.AppUtils;
import vstc.TOSG.widgets.SystemBarTintManager;

public abstract class BaseActivity extends FragmentActivity {
	private  SystemBarTintManager mTintManager;
	private int color;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // Window features must be requested before any content is set, so this call comes ahead of
	    // setContentView.
	    requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

        setContentView();
		initBar();
		initView();
		// initDialog runs before initData, so a subclass can call showLoding from initData without
		// the dialog still being null.
		initDialog();
		initData();
		setListenner();

	}
	private void initBar(){
		color = getResources().getColor(R.color.theme_color_systembar);
		mTintManager = new SystemBarTintManager(this);
		mTintManager.setStatusBarTintEnabled(true);
		// When getAppSystemModel is true, only the status bar is tinted and its tint resource is
		// set. Otherwise navigation bar tinting is turned on as well. Both paths then apply the
		// theme color.
		if (AppUtils.getAppSystemModel()) {
			mTintManager.setStatusBarTintResource(0);
		}else{
			mTintManager.setNavigationBarTintEnabled(true);
		}
		applySelectedColor(color);
	}
	public abstract void setContentView();
	public abstract void initView();
	public abstract void initData();
	public abstract void setListenner();
	private ProgressDialog progressDialog;
	/**
	 * The dialog is created on the first call and kept for later ones. showLoding and hideLoding
	 * both need it to exist.
	 */
	public void initDialog(){
		if(progressDialog == null){
			progressDialog =new ProgressDialog(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * The message is updated on every call, but show() runs only when the dialog is hidden, so
	 * repeated calls just change the text.
	 */
	public void showLoding(String msg) {
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	public void hideLoding(){
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	public void setText(TextView textView, String txt) {
	}
	public void applySelectedColor(int color) {
		mTintManager.setTintColor(color);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Applies again the color cached by initBar once the saved state has been restored.
		applySelectedColor(color);
	}
}
