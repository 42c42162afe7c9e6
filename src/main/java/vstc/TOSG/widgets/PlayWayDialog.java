/*
 * Full-width, bottom-anchored dialog for picking an autoplay mode. The constructor sets the window
 * flags, layout, animation and gravity, then finds the four buttons and routes all their clicks to
 * onClick. Each of the three choice buttons stores a number under the "autoplay" key through
 * MySharedPreferenceUtil, writes the matching label into a caller-supplied TextView, and closes
 * the dialog. Open it with showDialog rather than show, because the choice buttons write to the
 * TextView passed in there.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;

public class PlayWayDialog extends Dialog implements View.OnClickListener{

	private static final String TAG = "PlayWayDialog";


	private Button dpw_cancel_btn;
	private Button dpw_wifi_play_btn;
	private Button dpw_play_btn;
	private Button dpw_no_play_btn;
	private Context mContext;
	private TextView fmm_play_tv;
	public PlayWayDialog(Context context) {

		super(context,R.style.Theme_Light_FullScreenDialogAct);

		mContext = context;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.dialog_playway);

		Window window = this.getWindow();
		window.setWindowAnimations(R.style.calendardialogAnim);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 1.0f;
		// Touching outside does not close the dialog, so the user has to pick one of the buttons.
		setCanceledOnTouchOutside(false);
		initViews();
		initValues();
		initListeners();
	}

	private void initViews() {
		dpw_cancel_btn = (Button) findViewById(R.id.dpw_cancel_btn);
		dpw_wifi_play_btn = (Button) findViewById(R.id.dpw_wifi_play_btn);
		dpw_play_btn = (Button) findViewById(R.id.dpw_play_btn);
		dpw_no_play_btn = (Button) findViewById(R.id.dpw_no_play_btn);

	}

	private void initValues() {

	}

	private void initListeners(){

		dpw_cancel_btn.setOnClickListener(this);
		dpw_wifi_play_btn.setOnClickListener(this);
		dpw_play_btn.setOnClickListener(this);
		dpw_no_play_btn.setOnClickListener(this);
	}

	public void cancelDialog() {

		// The guard makes this a no-op when the dialog is already hidden.
		if (this.isShowing()) {
			cancel();
		}
	}

	public void showDialog(TextView textView) {

		// Kept so onClick can update this label; it is replaced only by the next showDialog call.
		fmm_play_tv = textView;
		show();
	}

	@Override
	public void show() {
		super.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dpw_cancel_btn:
			// Cancel only closes the dialog; the stored setting and the label stay unchanged.
			cancelDialog();
			break;
		case R.id.dpw_wifi_play_btn:
			// Stored values are 0 for Wi-Fi play, 1 for always play and 2 for no play, each paired
			// with the label string set in the same branch.
			MySharedPreferenceUtil.putInt(mContext, "autoplay", 0);
			fmm_play_tv.setText(mContext.getResources().getString(R.string.wifi_play));
			cancelDialog();
			break;
		case R.id.dpw_play_btn:
			MySharedPreferenceUtil.putInt(mContext, "autoplay", 1);
			fmm_play_tv.setText(mContext.getResources().getString(R.string.always_play));
			cancelDialog();
			break;
		case R.id.dpw_no_play_btn:
			MySharedPreferenceUtil.putInt(mContext, "autoplay", 2);
			fmm_play_tv.setText(mContext.getResources().getString(R.string.no_play));
			cancelDialog();
			break;
		
		default:
			break;
		}

	}
}
