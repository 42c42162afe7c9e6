/*
 * Builds a full-screen guide dialog for adding a wireless camera, with description text that
 * depends on the camera type given at construction. Both constructors share init, which sizes the
 * window, looks up the views and makes this dialog their click handler. Tapping the check row
 * marks it checked and stores true under the "wireless_guide" preference key, while the
 * acknowledge text closes the dialog.
 */
package vstc.TOSG.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;

/**
 * 无线摄像机添加引导对话框
 */
public class WirelessGuideDialog extends Dialog implements
        View.OnClickListener {
    private Context mContext;
    private static final String TAG = "IndexGuideDialog";
    /**
     * Defaults to 0, so the one-argument constructor shows the type 0 description; values other
     * than 0 or 1 keep the layout's own text.
     */
    private int cameraType;
    private TextView dwg_konw_tv, dwg_description;
    private LinearLayout dwg_check_linear;
    private ImageView dwg_check_iv;
    public WirelessGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        init();
    }

    public WirelessGuideDialog(Context context,int cameraType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        this.cameraType = cameraType;
        init();
    }

    private void init() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_wireless_guide);
        // The context must be an Activity, because this cast throws ClassCastException otherwise;
        // the display height becomes the window height.
        Display d = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay(); // 为获取屏幕宽、高
        Window window = getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = d.getHeight(); // 高度
        lp.alpha = 1.0f; // 透明度
        window.setAttributes(lp);
        // A translucent status bar lets the dialog content extend behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Touching outside the content cancels the dialog, as does the acknowledge text.
        this.setCanceledOnTouchOutside(true);

        dwg_konw_tv = (TextView) this.findViewById(R.id.dwg_konw_tv);
        dwg_description = (TextView) this.findViewById(R.id.dwg_description);
        dwg_check_linear = (LinearLayout) this.findViewById(R.id.dwg_check_linear);
        dwg_check_iv = (ImageView) this.findViewById(R.id.dwg_check_iv);

        if(cameraType == 0){
            dwg_description.setText(R.string.wireless_add_instruction_hint);
        }else if(cameraType == 1){
            dwg_description.setText(R.string.wireless_add_instruction_hint_door);
        }

        dwg_konw_tv.setOnClickListener(this);
        dwg_check_linear.setOnClickListener(this);
    }

    /**
     * 取消 对话框
     */
    public void cancelDialog() {
        // The guard keeps cancel from running when the dialog is not showing.
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dwg_check_linear:
                //点击了checkbox
                dwg_check_iv.setImageResource(R.drawable.ic_white_checked);
                // Only ever writes true; tapping the row again neither unchecks the image nor
                // clears the stored flag.
                MySharedPreferenceUtil.putBoolean(mContext, "wireless_guide",true);
                break;
            case R.id.dwg_konw_tv:
                cancelDialog();
                break;
            default:
                break;
        }
    }

}
