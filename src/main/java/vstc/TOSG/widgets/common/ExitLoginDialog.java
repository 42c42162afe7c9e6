/*
 * Centred yes/no dialog whose question text is chosen by a numeric mode. It reports which button
 * closed it, together with that mode, to a single registered callback. The constructor builds the
 * window and buttons once. Each showDialog call then stores the mode, resolves its string and
 * shows the same instance, so a click reports the mode of the latest show.
 */
package vstc.TOSG.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.client.R;

/**
 * Question dialog with Cancel / OK. The mode given to showDialog picks the question; the callback gets
 * exitLogin(1, mode) for Cancel and exitLogin(2, mode) for OK.
 */
public class ExitLoginDialog extends Dialog implements View.OnClickListener {
	private static final int CLICK_CANCEL = 1;
	private static final int CLICK_OK = 2;

	/**
	 * Needed to resolve the question strings, because messageOf returns only resource ids.
	 */
	private Context mContext;
	private TextView del_title_tv;
	private Button del_cancel_btn, del_confirm_btn;
	private ExitLoginCallBack mExitLoginCallBack;
	/**
	 * Kept from the last showDialog call so that onClick can pass it back to the callback.
	 */
	private int mode;

	public ExitLoginDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		setContentView(R.layout.dialog_exit_login);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog is 72% of the screen width, cut down to whole pixels: a 1080 px wide screen
		// gives 777 px.
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.72);
		window.setAttributes(lp);
		// A touch outside does not close it, so the dialog ends only through one of the two
		// buttons.
		setCanceledOnTouchOutside(false);
		del_title_tv = (TextView) findViewById(R.id.del_title_tv);
		del_cancel_btn = (Button) findViewById(R.id.del_cancel_btn);
		del_confirm_btn = (Button) findViewById(R.id.del_confirm_btn);
		del_cancel_btn.setText(R.string.dlg_cancel);
		del_confirm_btn.setText(R.string.dlg_ok);
		del_cancel_btn.setOnClickListener(this);
		del_confirm_btn.setOnClickListener(this);
	}

	public void setExitLoginCallback(ExitLoginCallBack callBack) {
		mExitLoginCallBack = callBack;
	}

	public void showDialog(int mode) {
		this.mode = mode;
		int res = messageOf(mode);
		// A mode with no string, such as 3, leaves the question empty instead of failing on
		// resource id 0.
		del_title_tv.setText(res == 0 ? "" : mContext.getString(res));
		show();
	}

	/** value fills the question, e.g. the preset number of mode 11. */
	public void showDialog(int mode, int value) {
		this.mode = mode;
		int res = messageOf(mode);
		// The value is passed as a format argument, so the string for that mode is expected to
		// hold a placeholder for it.
		del_title_tv.setText(res == 0 ? "" : mContext.getString(res, value));
		show();
	}

	/**
	 * Maps each mode to its question string, or to 0 for any mode not listed.
	 */
	private static int messageOf(int mode) {
		switch (mode) {
		case 1:
			return R.string.dlg_exit_login_1;
		case 2:
			return R.string.dlg_exit_login_2;
		case 4:
			return R.string.dlg_exit_login_4;
		case 5:
			return R.string.dlg_exit_login_5;
		case 6:
			return R.string.dlg_exit_login_6;
		case 7:
			return R.string.dlg_exit_login_7;
		case 8:
			return R.string.dlg_exit_login_8;
		case 9:
			return R.string.dlg_exit_login_9;
		case 10:
			return R.string.dlg_exit_login_10;
		case 11:
			return R.string.dlg_exit_login_11;
		default:
			return 0;
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the callback runs, so the callback can open another dialog.
		// With no callback set, a click only closes the dialog.
		dismiss();
		if (mExitLoginCallBack == null) {
			return;
		}
		if (v.getId() == R.id.del_cancel_btn) {
			mExitLoginCallBack.exitLogin(CLICK_CANCEL, mode);
		} else if (v.getId() == R.id.del_confirm_btn) {
			mExitLoginCallBack.exitLogin(CLICK_OK, mode);
		}
	}
}
