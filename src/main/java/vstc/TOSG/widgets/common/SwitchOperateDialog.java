/*
 * Single-button notice that reuses the exit-login layout with its cancel button and divider
 * hidden. showDialog resolves the text for the given mode and sets the button label. It also
 * installs a new click handler for that call, so each show replaces the listener from the one
 * before. The button closes the dialog and then calls the listener.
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

import vstc.TOSG.client.R;

/**
 * Notice with one button. The mode given to showDialog picks the notice
 * (1 login expired, 4/5/6 message filter incomplete, 7 nothing found on the LAN, 9 factory password,
 * 10 account in use on another phone); the button closes the dialog and calls the listener.
 */
public class SwitchOperateDialog extends Dialog {
	private Context mContext;
	private TextView del_title_tv;
	private Button del_confirm_btn;

	public SwitchOperateDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		setContentView(R.layout.dialog_exit_login);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.72);
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);
		del_title_tv = (TextView) findViewById(R.id.del_title_tv);
		del_confirm_btn = (Button) findViewById(R.id.del_confirm_btn);
		// The shared layout has two buttons. Hiding the cancel button and its divider line leaves
		// only the confirm button.
		findViewById(R.id.del_cancel_btn).setVisibility(View.GONE);
		findViewById(R.id.slip_line).setVisibility(View.GONE);
	}

	public void showDialog(int mode, final View.OnClickListener listener) {
		int res = messageOf(mode);
		// A mode without a message, such as 2 or 3, shows empty text.
		del_title_tv.setText(res == 0 ? "" : mContext.getString(res));
		// Mode 7 gets its own button label; every other mode shows OK.
		del_confirm_btn.setText(mode == 7 ? R.string.dlg_switch_7_button : R.string.dlg_ok);
		del_confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing first lets the listener open another screen or dialog without this one
				// still on top.
				cancelDialog();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		show();
	}

	public void cancelDialog() {
		if (isShowing()) {
			dismiss();
		}
	}

	/**
	 * Maps each mode to its notice string, or to 0 for any mode not listed.
	 */
	private static int messageOf(int mode) {
		switch (mode) {
		case 1:
			return R.string.dlg_switch_1;
		case 4:
			return R.string.dlg_switch_4;
		case 5:
			return R.string.dlg_switch_5;
		case 6:
			return R.string.dlg_switch_6;
		case 7:
			return R.string.dlg_switch_7;
		case 9:
			return R.string.dlg_switch_9;
		case 10:
			return R.string.dlg_switch_10;
		default:
			return 0;
		}
	}
}
