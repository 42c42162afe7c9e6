/*
 * Shows a full-screen, centred dialog with no dimming that displays one result message chosen by
 * an integer mode and can close itself after a delay. Callers go through showDialog, which stores
 * the mode and the auto-close flag before calling show(). show() then fills in the text and, if
 * auto-close is set, schedules cancelDialog for 2.5 seconds later.
 */
package vstc.TOSG.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import vstc.TOSG.client.R;

public class ResultDialog extends Dialog {
    public static final int SEND_SUCCESS = 1;  //发送成功
    public static final int SAVE_TO_ALBUM_SUCCESS = 2;  //保存到相册成功
    public static final int ADD_SUCCESS = 3;  //添加成功
    public static final int BIND_SUCCESS = 4;  //绑定成功
    public static final int CONFIG_SUCCESS = 5;  //配置成功
    public static final int DOWNLOAD_SUCCESS = 6;  //下载成功
    public static final int HD_NOTIFICATION =7; //高低清晰度切换
    public static final int NOTIFY_SUCCESS =8; //消息推送设置修改成功
    private Context mContext;
    private int mode;
    private TextView ds_result_tv;
    /**
     * When true, show() schedules an automatic cancel. It is set per call by showDialog.
     */
    private boolean dismiss;
    public ResultDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_result);
        window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.0f;
        setCanceledOnTouchOutside(false);
        mContext = context;
        ds_result_tv = (TextView) findViewById(R.id.ds_result_tv);
    }
    /**
     * The isShowing check makes a delayed auto-close harmless if the dialog was already closed by
     * hand.
     */
    public void cancelDialog() {
        if (isShowing()){
            cancel();
        }
    }
    /**
     * Both fields must be set before show() runs, because show() reads them to pick the text and
     * decide on auto-close.
     */
    public void showDialog(int mMode,boolean mDismiss){
        mode = mMode;
        dismiss = mDismiss;
        show();
    }

    @Override
    public void show() {
        super.show();
        // Only modes 1 to 8, matching the constants above, set text. Any other value, such as the
        // default 0, leaves the text the TextView already had.
        if (mode==1) {
            ds_result_tv.setText(mContext.getString(R.string.send_suc));
        }else if (mode==2){
            ds_result_tv.setText(mContext.getString(R.string.save_to_album_success));
        }else if (mode==3){
            ds_result_tv.setText(mContext.getString(R.string.sensor_add_sucess));
        }else if (mode==4){
            ds_result_tv.setText(mContext.getString(R.string.userset_binding_suecss));
        }else if (mode==5){
            ds_result_tv.setText(mContext.getString(R.string.ipc_bind_suc));
        }else if (mode==6){
            ds_result_tv.setText(mContext.getString(R.string.download_bind_suc));
        }else if (mode==7){
            ds_result_tv.setText(mContext.getString(R.string.DVlowConfigureRemind));
        } else if (mode==8){
            ds_result_tv.setText(mContext.getString(R.string.notify_success));
        }
        if (dismiss){
            // A Handler made with no arguments uses the calling thread's looper, so show() must
            // run on a looper thread such as the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelDialog();
                }
            },2500);

        }
    }
}
