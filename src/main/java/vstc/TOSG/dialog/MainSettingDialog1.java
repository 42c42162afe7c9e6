/*
 * Builds six centred text rows in code and pins the window to the bottom at the caller's width. On
 * a tap it dismisses itself first and then reports the row to the single registered listener, if
 * any.
 */
package vstc.TOSG.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.TOSG.client.R;

/**
 * Bottom sheet to pick the camera preset a sensor turns to: item 1 none, items 2..6 presets 1..5.
 * mRoot is the sheet's root view.
 */
public class MainSettingDialog1 extends Dialog {
	private static final int[] ITEMS = {R.string.snesor_item_set_noset, R.string.snesor_item_set_set1,
			R.string.snesor_item_set_set2, R.string.snesor_item_set_set3, R.string.snesor_item_set_set4,
			R.string.snesor_item_set_set5};
	public View mRoot;
	private OnListener listener;

	public interface OnListener {
		void onItemClick(int itemposition, int count);
	}

	public MainSettingDialog1(Context context, int width, int height) {
		super(context);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// 14 dp of padding in pixels, e.g. (int) (14 × 3.0) = 42 at density 3.0.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < ITEMS.length; i++) {
			// Rows report 1-based positions, 1 to 6, and count is always ITEMS.length, 6.
			final int position = i + 1;
			TextView item = new TextView(context);
			item.setText(ITEMS[i]);
			item.setGravity(Gravity.CENTER);
			item.setPadding(pad, pad, pad, pad);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed before the callback, so the listener finds the sheet already
					// closed. With no listener set, a tap only closes it.
					dismiss();
					if (listener != null) {
						listener.onItemClick(position, ITEMS.length);
					}
				}
			});
			root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mRoot = root;
		setContentView(root);
		// Width comes from the caller and height wraps the rows; the height argument is not
		// applied.
		if (getWindow() != null) {
			getWindow().setGravity(Gravity.BOTTOM);
			getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	public void setOnClickListener(OnListener listener) {
		this.listener = listener;
	}
}
