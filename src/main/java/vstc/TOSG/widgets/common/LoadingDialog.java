/*
 * Modal waiting indicator that spins an image under a one-line tip. showDialog picks the tip and
 * starts the animation each time it shows the dialog. cancelDialog stops the animation and closes
 * the dialog.
 */
package vstc.TOSG.widgets.common;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.client.R;

/** Waiting dialog: a turning image and a short tip. */
public class LoadingDialog extends Dialog {
	private ImageView img;
	private TextView tipTextView;

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog);
		setContentView(R.layout.loading_dialog);
		setCanceledOnTouchOutside(false);
		img = (ImageView) findViewById(R.id.img);
		tipTextView = (TextView) findViewById(R.id.tipTextView);
	}

	public void showDialog() {
		showDialog(0);
	}

	/** type 0: "Loading…", 1: "Submitting…". */
	public void showDialog(int type) {
		// Any type other than 1 falls back to the plain loading tip.
		tipTextView.setText(type == 1 ? R.string.dlg_loading_submit : R.string.dlg_loading);
		img.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
		show();
	}

	public void cancelDialog() {
		// Closing an already hidden dialog does nothing, so cancelDialog can be called more than
		// once.
		if (isShowing()) {
			img.clearAnimation();
			dismiss();
		}
	}
}
