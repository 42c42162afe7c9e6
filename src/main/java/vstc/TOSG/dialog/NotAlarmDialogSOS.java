/*
 * Shows the fixed note defined by the addcamera_shownote_dialog layout and takes nothing but the
 * context and theme. Its cancel text closes the dialog.
 */
package vstc.TOSG.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vstc.TOSG.client.R;

public class NotAlarmDialogSOS extends Dialog {
	
	private Context ctxt;
	public NotAlarmDialogSOS(Context context,int theme){
		super(context,theme);
		this.ctxt=context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addcamera_shownote_dialog);
		TextView  tv_text=(TextView)findViewById(R.id.dia_title);
		TextView tv_cancel=(TextView)findViewById(R.id.dia_cancel);
		// This is the only listener attached, and it just dismisses.
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

}
