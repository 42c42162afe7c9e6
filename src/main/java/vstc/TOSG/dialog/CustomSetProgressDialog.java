/*
 * A cancellable dialog, centred on screen, that shows a percentage label. Callers show it and then
 * push values through setProgress, which has effect only once onCreate has inflated the layout.
 */
package vstc.TOSG.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import vstc.TOSG.client.R;

public class CustomSetProgressDialog extends Dialog{
	/**
	 * Null until onCreate runs, so setProgress calls made before the dialog is shown are ignored.
	 */
	private TextView tv_progress;
	private Context context;
	public CustomSetProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public CustomSetProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smssdk_set_progress_dialog);
        tv_progress = (TextView)findViewById(R.id.tv_progress);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
	
	public void setProgress(int progress) {
		if(tv_progress != null) {
			// Zero hides the label instead of showing 0%. Any other value, even a negative one or
			// one above 100, is shown as given, e.g. 45 becomes "45%".
			if(progress == 0) {
				tv_progress.setVisibility(View.GONE);
			}else {
				tv_progress.setVisibility(View.VISIBLE);
			}
			tv_progress.setText(progress + "%");
		}
	}

}
