/*
 * View for the cable add-camera screen: it inflates activity_lannetsearch_camera and listens for
 * clicks on the back, add and guide buttons. Each tap is forwarded to the registered callback. The
 * guide dialog is created on the first showGuideTip and reused after that.
 */
package vstc.TOSG.mk.addcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import vstc.TOSG.activity.addcamera.LannetGuideDialog;
import vstc.TOSG.client.R;
import vstc.TOSG.mk.AbsBaseView;

public class NetAddCameraView extends AbsBaseView implements INetAddCameraView,View.OnClickListener {
    private INetAddCameraView.INetAddCameViewCallBack mINetAddCameViewCallBack;
    private LannetGuideDialog lannetGuideDialog;
    public NetAddCameraView(Context context) {
        super(context);
    }

    public NetAddCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetAddCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInitializeView() {
        // This runs from the AbsBaseView constructor, before this class's constructor body. The
        // listeners are active at once, but taps do nothing until a callback is set.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_add_camera_main_lan_buttom).setOnClickListener(this);
        findViewById(R.id.guide_h5_tv).setOnClickListener(this);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_lannetsearch_camera;
    }

    @Override
    public void onClick(View view) {
        // Taps that arrive before a callback is registered are ignored, and ids not listed fall
        // through the switch with no action.
        if(mINetAddCameViewCallBack != null){
            switch (view.getId()){
                case R.id.back:
                    mINetAddCameViewCallBack.backActivity();
                    break;
                case R.id.btn_add_camera_main_lan_buttom:
                    mINetAddCameViewCallBack.toSearchCamera();
                    break;
                case R.id.guide_h5_tv:
                    mINetAddCameViewCallBack.toQuestion();
                    break;
            }
        }
    }

    @Override
    public void setINetAddCameViewCallBack(INetAddCameViewCallBack mINetAddCameViewCallBack) {
        this.mINetAddCameViewCallBack = mINetAddCameViewCallBack;
    }

    @Override
    public void showGuideTip() {
        // Because the dialog is created only once, repeated calls show the same instance again
        // instead of stacking new dialogs.
        if (lannetGuideDialog == null) {
            lannetGuideDialog = new LannetGuideDialog(getContext());
        }
        lannetGuideDialog.show();

    }

}
