/*
 * Builds a bottom sheet of tappable text rows in code and passes the tapped row to the caller's
 * listener. Each showDialog first closes the previous sheet, then creates a new Dialog. The rows
 * to show depend on the type and on the status. Every row closes the sheet before the listener
 * runs.
 */
package vstc.TOSG.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.TOSG.client.R;

/**
 * Bottom choice sheet with two actions and Cancel. The chosen action's view carries tag "1" or "2".
 * Type 1: an alarm e-mail (remove it; resend the check mail while status is "0", not verified).
 * Type 2: the user's picture (take a photo / choose from the album).
 */
public class SeparateSwitchOperateDialog {
	private Context mContext;
	/**
	 * Replaced on each showDialog call. Kept so that dismiss can close the sheet currently on
	 * screen.
	 */
	private Dialog dialog;

	public SeparateSwitchOperateDialog(Context context) {
		this.mContext = context;
	}

	public void showDialog(int type, String status, final View.OnClickListener listener) {
		// Only one sheet is on screen at a time: an open one is closed before the new one replaces
		// it.
		dismiss();
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		if (type == 1) {
			addItem(root, R.string.remove_email, "1", listener);
			if ("0".equals(status)) {
				addItem(root, R.string.resend_email, "2", listener);
			}
		} else {
			addItem(root, R.string.take_photo, "1", listener);
			addItem(root, R.string.from_album, "2", listener);
		}
		// The Cancel row has no listener, so tapping it only closes the sheet.
		addItem(root, R.string.cancel, "0", null);
		dialog.setContentView(root);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// Full width and only as tall as its rows, anchored to the bottom edge.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.show();
	}

	private void addItem(LinearLayout root, int text, String tag, final View.OnClickListener listener) {
		TextView item = new TextView(mContext);
		// Padding of 14 dp converted to pixels: at density 3 this is 42 px on each side.
		int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
		item.setPadding(pad, pad, pad, pad);
		item.setGravity(Gravity.CENTER);
		item.setText(text);
		// The tag is the only thing that tells the listener which row was tapped, because every
		// row shares the same listener.
		item.setTag(tag);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes before the caller's listener runs.
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
