/*
 * Shows a full-screen guide overlay. The constructor sets up the window, inflates the layout,
 * colors part of the hint text and wires two tap targets. Tapping the add image closes the dialog
 * and then forwards the tap to the listener from setOnClickListener. Tapping the "know" text only
 * closes it.
 */
package vstc.TOSG.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.client.R;
import vstc.TOSG.utilss.LogTools;

/**
 * 首页增加蒙板引导
 */
public class IndexGuideDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "IndexGuideDialog";
	private Context mContext;
	private ImageView dig_add_iv;
	private TextView dig_know_tv;
	private TextView dig_add_hint_tv;
	private View.OnClickListener onClickListener;

	public IndexGuideDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dialog_index_guide);
		// The cast needs an Activity context; any other Context throws ClassCastException.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); // 获取屏幕尺寸
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 设置宽度
		// The height comes from the display size in pixels rather than a match-parent constant.
		lp.height = d.getHeight();
		lp.alpha = 1.0f; // 设置透明度
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 这行代码表明状态栏需要全透明状态
		setCanceledOnTouchOutside(true); // false点击屏幕不消失，true则相反
		mContext = context;
		dig_add_iv = (ImageView) findViewById(R.id.dig_add_iv);
		dig_know_tv = (TextView) findViewById(R.id.dig_know_tv);
		dig_add_hint_tv = (TextView) findViewById(R.id.dig_add_hint_tv);
		SpannableStringBuilder ssb = new SpannableStringBuilder(context.getResources().getString(R.string.index_guide_tv1));
		// Colors six characters ending five before the end of the string. For a 30-character
		// string the span is 19 to 25. A string shorter than 11 characters gives a negative start,
		// which setSpan rejects.
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF04")),
				context.getResources().getString(R.string.index_guide_tv1).toString().length() - 11,
				context.getResources().getString(R.string.index_guide_tv1).toString().length() - 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Logs the string length so the span offsets can be checked against each translation.
		LogTools.d(TAG, "" + context.getResources().getString(R.string.index_guide_tv1).toString().length());
		dig_add_hint_tv.setText(ssb);
		dig_know_tv.setOnClickListener(this);
		dig_add_iv.setOnClickListener(this);
	}

	public void cancelDialog() {
		if (isShowing()) {
			cancel();
		}
	}

	public void showDialog() {
		this.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dig_add_iv:
				// With no listener set, tapping the image does nothing and the dialog stays open.
				if (onClickListener != null) {
					cancelDialog();
					onClickListener.onClick(dig_add_iv);
				}
				break;
			case R.id.dig_know_tv:
				cancelDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * Holds the callback for image taps; the dialog passes dig_add_iv to it as the clicked view.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}
