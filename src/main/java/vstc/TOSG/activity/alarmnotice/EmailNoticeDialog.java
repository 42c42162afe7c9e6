/*
 * Shows a full-screen, centered notice dialog that can be closed only through its text or its
 * button. The constructor sets up the window and wires both views to one click handler. showDialog
 * must be used instead of a bare show, so that the activity to finish is recorded before any
 * click, because a click cancels the dialog and then finishes that activity.
 */
package vstc.TOSG.activity.alarmnotice;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.TOSG.client.R;

public class EmailNoticeDialog extends Dialog implements View.OnClickListener {
	private EmailNoticeActivity emailNoticeActivity;// 用于finish当前Activity
    private TextView den_know_tv;// 知道了
	private Button den_know_btn;

    private Context mContext;

	public EmailNoticeDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.dialog_email_notice);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.alpha = 1f; // 设置透明度
		// Touches outside the dialog are ignored, so the user has to press one of the two
		// controls.
		this.setCanceledOnTouchOutside(false);// 可否点击外部取消

        mContext = context;
        den_know_tv = (TextView) findViewById(R.id.den_know_tv);
		den_know_btn = (Button) findViewById(R.id.den_know_btn);

        den_know_tv.setOnClickListener(this);
		den_know_btn.setOnClickListener(this);
	}

	// 销毁Dialog
	public void cancelDialog() {
		if (this.isShowing()) {
			this.cancel();
		}
	}

	// 显示Dialog
	public void showDialog(EmailNoticeActivity emailNoticeActivity) {
        this.emailNoticeActivity = emailNoticeActivity;
		this.show();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.den_know_tv:// 知道了
            case R.id.den_know_btn:// OK
                cancelDialog();
                // Both controls take the same path: the dialog closes first, then the activity
                // passed to showDialog ends.
                emailNoticeActivity.finish();
                break;
        }
    }
}
