/*
 * Shows a full-screen guide dialog for adding a device by hand, with description text picked by
 * cameraType, and records in shared preferences when the user ticks its check row. Each
 * constructor stores the context, and the type where given, before calling init, because init
 * reads both. init inflates the layout, sizes the window to the screen and routes both clickable
 * views to onClick. The context must be an Activity, since init casts it to read the display.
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

public class HandAddGuideDialog extends Dialog implements  View.OnClickListener{
    private static final String TAG = "HandAddGuideDialog";
    private int cameraType; // 0 表示监控，1 表示门铃
    private TextView dhg_konw_tv;
    private Context mContext;
    private TextView dhg_check_desctiption;

    private ImageView dhg_check_iv;
    private LinearLayout dhg_check_linear;

    /**
     * Leaves cameraType at its default 0, so the description gets the monitoring hint.
     */
    public HandAddGuideDialog(Context mContext) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = mContext;
        init();
    }

    public HandAddGuideDialog(Context mContext,int type) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        this.cameraType = type;
        this.mContext = mContext;
        init();
    }
    private void init(){
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_handadd_guide);
        // Throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Window window = this.getWindow(); // 获取对话框当前的参数值

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (d.getHeight()); // 高度设置为屏幕高度
        lp.alpha = 1.0f; // 透明度
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.setCanceledOnTouchOutside(true);
        dhg_konw_tv = (TextView) findViewById(R.id.dhg_konw_tv);
        dhg_check_linear = (LinearLayout) findViewById(R.id.dhg_check_linear);
        dhg_check_iv = (ImageView) findViewById(R.id.dhg_check_iv);
        dhg_check_desctiption = (TextView) findViewById(R.id.dhg_check_desctiption);
        // Any type other than 0 or 1 keeps whatever text the layout itself defines.
        if(cameraType==0){
            dhg_check_desctiption.setText(R.string.handadd_instruction_hint);
        }else if(cameraType==1){
            dhg_check_desctiption.setText(R.string.handadd_instruction_hintdoor);
        }
        dhg_konw_tv.setOnClickListener(this);
        dhg_check_linear.setOnClickListener(this);
    }

    /**
     * 取消对话框
     */
    public void cancelDialog() {
        // Skips cancel when the dialog is not on screen, so repeated calls do nothing extra.
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        this.show();
    }

    @Override
    public void onClick(View view) {
        // The acknowledge text only dismisses. The check row only shows the ticked image and
        // stores handadd_guide as true, leaving the dialog open. A second tap writes true again,
        // since nothing here clears the flag.
        switch (view.getId()){
            case R.id.dhg_konw_tv:
                cancelDialog();
                break;
            case R.id.dhg_check_linear:
                dhg_check_iv.setImageResource(R.drawable.ic_white_checked);
                MySharedPreferenceUtil.putBoolean(mContext, "handadd_guide", true);
                break;
        }

    }
}
