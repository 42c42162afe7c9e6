/*
 * Builds a full-screen guide dialog for searching for a wireless camera, showing a hint and a
 * frame animation chosen by camera type. init sizes the window the same way as the wireless add
 * guide, picks the hint text and animation drawable, and starts the animation at once. The
 * acknowledge text closes the dialog and then forwards the click to a listener set through
 * setOnClickListener. Without that listener the tap does nothing. cancelDialog stops the animation
 * before cancelling.
 */
package vstc.TOSG.activity.addcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.client.R;

/**
 * 无线摄像机搜索引导对话框
 */
public class WirelessSearchGuideDialog extends Dialog implements
        View.OnClickListener {
    /**
     * External listener that is notified after the dialog closes; it stays null until
     * setOnClickListener is called.
     */
    private View.OnClickListener onClickListener;
    private Context mContext;
    private static final String TAG = "IndexGuideDialog";
    private TextView dwsg_hint_tv, dwsg_konw_tv;
    private AnimationDrawable anim;
    private ImageView dwsg_anim_iv;
    private RelativeLayout camera_view;
    /**
     * Defaults to 0 with the one-argument constructor, which gives the standard wireless hint and
     * animation.
     */
    private int mCameraType;

    public WirelessSearchGuideDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        init();
    }

    public WirelessSearchGuideDialog(Context context,int cameraType) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        mCameraType = cameraType;
        init();
    }

    private void init() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.dialog_wirelesssearch_guide);
        // The same Activity requirement holds as in the wireless add guide: the cast fails for a
        // context that is not an Activity.
        Display d = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay(); // 为获取屏幕宽、高
        Window window = getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = d.getHeight(); // 高度
        lp.alpha = 1.0f; // 透明度
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.setCanceledOnTouchOutside(true);
        mContext = mContext;
        dwsg_hint_tv = (TextView) this.findViewById(R.id.dwsg_hint_tv);
        dwsg_konw_tv = (TextView) this.findViewById(R.id.dwsg_konw_tv);
        dwsg_konw_tv.setOnClickListener(this);
        camera_view = (RelativeLayout) findViewById(R.id.camera_view);
        dwsg_anim_iv = (ImageView) findViewById(R.id.dwsg_anim_iv);
        if(mCameraType==0){
            dwsg_hint_tv.setText(R.string.wireless_search_instruction);
            dwsg_anim_iv.setBackgroundResource(R.drawable.wireless_animation);
            // The drawable set as the background is read back as an AnimationDrawable so it can be
            // started here and stopped in cancelDialog.
            anim = (AnimationDrawable) dwsg_anim_iv.getBackground();
            anim.start();
        }else if(mCameraType==1){
            dwsg_hint_tv.setText(R.string.door_wireless_search_instruction);
            dwsg_anim_iv.setBackgroundResource(R.drawable.door_wireless_animation);
            anim = (AnimationDrawable) dwsg_anim_iv.getBackground();
            anim.start();
        }

    }
    /**
     * 取消 对话框
     */
    public void cancelDialog() {
        if(anim.isRunning()){
            anim.stop();
        }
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
            case R.id.dwsg_konw_tv:
                if (onClickListener != null) {
                    // Closing comes before the callback, so the listener runs after the animation
                    // has stopped and the dialog has been cancelled.
                    cancelDialog();
                    onClickListener.onClick(dwsg_konw_tv);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null makes the acknowledge text inert again.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
