/*
 * Centred confirmation dialog that is 72% of the display width. It ignores touches outside and
 * back-key presses. The showDialog overloads set the title and button labels before showing it.
 * When a callback is set, each button closes the dialog and then calls cancel or submit; without a
 * callback, clicks do nothing.
 */
package vstc.TOSG.mk.widgts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.TOSG.client.R;

public class TipDialog extends Dialog implements android.view.View.OnClickListener {


    private TextView del_title_tv;
    private Button del_cancel_btn, del_confirm_btn;
    private Context mContext;

    public interface TipDialogCallBack {
        void cancel();

        void submit();
    }

    private TipDialogCallBack mTipDialogCallBack;

    public void setTipDialogCallBack(TipDialogCallBack m) {
        mTipDialogCallBack = m;
    }

    public TipDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_exit_login);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: a display 1080 px wide gives (int)(1080 * 0.72) = 777 px.
        lp.width = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.72);
        lp.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        mContext = context;
        del_title_tv = (TextView) findViewById(R.id.del_title_tv);
        del_cancel_btn = (Button) findViewById(R.id.del_cancel_btn);
        del_confirm_btn = (Button) findViewById(R.id.del_confirm_btn);
        del_cancel_btn.setOnClickListener(this);
        del_confirm_btn.setOnClickListener(this);
        // Consumes back-key events with a repeat count of 0, so the back key cannot close the
        // dialog; other keys are passed on.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Calls cancel only while the dialog is visible, so it is harmless when the dialog is already
     * closed.
     */
    public void cancelDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * @param title default tips:No , Yes
     */
    public void showDialog(String title) {
        // Uses the app's cancel and OK strings as button labels.
        del_title_tv.setText(title);
        del_title_tv.setGravity(Gravity.CENTER);
        del_cancel_btn.setText(mContext.getString(R.string.str_cancel));
        del_confirm_btn.setText(mContext.getString(R.string.str_ok));
        show();
    }

    /**
     * Two-button form with labels supplied by the caller.
     */
    public void showDialog(String title, String cancelS, String subS) {
        del_title_tv.setText(title);
        del_title_tv.setGravity(Gravity.CENTER);
        del_cancel_btn.setText(cancelS);
        del_confirm_btn.setText(subS);
        show();
    }

    /**
     * Single-button form that hides the cancel button and the divider. Nothing in the other
     * overloads makes them visible again, so reusing this instance keeps the single-button layout.
     */
    public void showDialog(String title, String subS) {
        del_title_tv.setText(title);
        del_title_tv.setGravity(Gravity.CENTER);
        del_cancel_btn.setVisibility(View.GONE);
        del_confirm_btn.setText(subS);
        findViewById(R.id.slip_line).setVisibility(View.GONE);
        show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_cancel_btn:
                if (mTipDialogCallBack != null) {
                    // The dialog is closed before the callback runs, so the callback can open
                    // another dialog.
                    cancelDialog();
                    mTipDialogCallBack.cancel();
                }
                break;
            case R.id.del_confirm_btn:
                if (mTipDialogCallBack != null) {
                    cancelDialog();
                    mTipDialogCallBack.submit();
                }
                break;
        }
    }
}
