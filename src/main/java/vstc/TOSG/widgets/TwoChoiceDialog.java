/*
 * Builds a new AlertDialog on each showDialog call. The callback is read only when OK is pressed,
 * so it can be set or replaced after the dialog is shown. Cancel has no listener and only closes
 * the dialog.
 */
package vstc.TOSG.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import vstc.TOSG.able.TwoChoiceCallBack;
import vstc.TOSG.client.R;

/** Asks whether to save the picture to the album; OK calls the TwoChoiceCallBack. */
public class TwoChoiceDialog {
	private final Context context;
	private TwoChoiceCallBack callBack;

	public TwoChoiceDialog(Context context) {
		this.context = context;
	}

	public void setTwoChoiceCallBack(TwoChoiceCallBack callBack) {
		this.callBack = callBack;
	}

	public void showDialog() {
		new AlertDialog.Builder(context)
				.setMessage(R.string.save_to_album)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// With no callback set, OK just closes the dialog.
						if (callBack != null) {
							callBack.twoChoiceSure();
						}
					}
				})
				.setNegativeButton(R.string.str_cancel, null)
				.show();
	}
}
