/*
 * Shows a full-screen guide dialog for adding a device over the LAN, filling two hint lines by
 * cameraType, and stores a preference flag once the user ticks its check row. Both constructors
 * set the context, and the type where given, before init runs, since init picks the hint strings
 * from cameraType. init inflates the layout, stretches the window to the display height and routes
 * the acknowledge text and check row to onClick. The context has to be an Activity because init
 * casts it to get the display.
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

public class LannetGuideDialog extends Dialog implements  View.OnClickListener{
    private static final String TAG = "LannetGuideDialog";
    private int cameraType; // 0 表示监控，1 表示门铃
    private TextView dlg_konw_tv;
    private Context mContext;

    private TextView dlg_hint1_tv;
    private TextView dlg_hint2_tv;
    private ImageView dlg_check_iv;
    private LinearLayout dlg_check_linear;

    /**
     * Without a type, cameraType stays 0 and the two monitoring hints are shown.
     */
    public LannetGuideDialog(Context mContext) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = mContext;
        init();
    }
    private void init(){
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_lannet_guide);
        Display d = ((Activity) mContext).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Window window = this.getWindow(); // 获取对话框当前的参数值

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = (int) (d.getHeight()); // 高度设置为屏幕高度
        lp.alpha = 1.0f; // 透明度
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.setCanceledOnTouchOutside(true);
        dlg_konw_tv = (TextView) findViewById(R.id.dlg_konw_tv);
        dlg_check_linear = (LinearLayout) findViewById(R.id.dlg_check_linear);
        dlg_check_iv = (ImageView) findViewById(R.id.dlg_check_iv);
        dlg_hint1_tv = (TextView) findViewById(R.id.dlg_hint1_tv);
        dlg_hint2_tv = (TextView) findViewById(R.id.dlg_hint2_tv);
        // Types other than 0 and 1 leave both hint views with the layout's own text.
        if(cameraType==0){
            dlg_hint1_tv.setText(R.string.lannet_instruction_hint1);
            dlg_hint2_tv.setText(R.string.lannet_instruction_hint2);
        }else if(cameraType==1){
            dlg_hint1_tv.setText(R.string.lannet_instruction_hint1_door);
            dlg_hint2_tv.setText(R.string.lannet_instruction_hint2_door);
        }
        dlg_konw_tv.setOnClickListener(this);
        dlg_check_linear.setOnClickListener(this);
    }
    /**
     * Assigns the type before init, which is what lets init choose the doorbell strings for type
     * 1.
     */
    public LannetGuideDialog(Context mContext,int type) {
        super(mContext, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = mContext;
        this.cameraType = type;
        init();
    }
    /**
     * 取消对话框
     */
    public void cancelDialog() {
        // Returns without cancelling when the dialog is already hidden.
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
        // The acknowledge text only closes the dialog. The check row swaps in the ticked image and
        // persists lannet_guide as true, but leaves the dialog open. Tapping the row again just
        // rewrites true, so the flag cannot be unset from here.
        switch (view.getId()){
            case R.id.dlg_konw_tv:
                cancelDialog();
                break;
            case R.id.dlg_check_linear:
                dlg_check_iv.setImageResource(R.drawable.ic_white_checked);
                MySharedPreferenceUtil.putBoolean(mContext, "lannet_guide", true);
                break;
        }

    }
}
