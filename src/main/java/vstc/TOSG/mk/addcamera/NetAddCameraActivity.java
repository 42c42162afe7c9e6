/*
 * Screen for adding a camera over a network cable: it builds NetAddCameraView and
 * NetAddCameraModel and wires itself as the view's callback. It shows the guide tip when the model
 * reports it should be shown. The voice guide is stopped both when leaving for the search screen
 * and when the activity is destroyed.
 */
package vstc.TOSG.mk.addcamera;

import android.content.Intent;
import android.view.View;

import vstc.TOSG.activity.addcamera.LannetInstructionActivity;
import vstc.TOSG.activity.wirelessConfiguration.NoConnectWifiActivity;
import vstc.TOSG.mk.AbsBaseActivity;
import vstc.TOSG.mk.addcamera.model.INetAddCameraModel;
import vstc.TOSG.mk.addcamera.model.NetAddCameraModel;
import vstc.TOSG.mk.addcamera.view.INetAddCameraView;
import vstc.TOSG.mk.addcamera.view.NetAddCameraView;
import vstc.TOSG.mk.addcamerasearch.NetSearchCameraAcivity;
import vstc.TOSG.utils.WifiUtils;

public class NetAddCameraActivity extends AbsBaseActivity implements INetAddCameraView.INetAddCameViewCallBack{
    private INetAddCameraView view;
    private INetAddCameraModel model;

    @Override
    protected View initActivity() {
        view = new NetAddCameraView(this);
        // Constructing the model starts the voice guide playing at once.
        model = new NetAddCameraModel(this);
        view.setINetAddCameViewCallBack(this);
        if (model.cheackGuideTip()) {
            view.showGuideTip();
        }
        return (View) view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.cancelSpeakGuide();
    }

    @Override
    public void backActivity() {
        finish();
    }

    /**
     * 去搜索摄像机页面
     */
    @Override
    public void toSearchCamera() {
        model.cancelSpeakGuide();
        // Without Wi-Fi the user goes to NoConnectWifiActivity instead of the search screen. The
        // jsonUid extra is forwarded only on the search path, and it is null when this activity's
        // intent carried none.
        if(!WifiUtils.isWifiConnected(this)){
            Intent intentno = new Intent(this, NoConnectWifiActivity.class);
            startActivity(intentno);
        }else{
            Intent it = new Intent(this, NetSearchCameraAcivity.class);
            it.putExtra("jsonUid", getIntent().getStringExtra("jsonUid"));
            startActivity(it);
        }
    }

    /**
     * 跳转到连接摄像机H5说明界面
     */
    @Override
    public void toQuestion() {
        Intent intent = new Intent(this,LannetInstructionActivity.class);
        startActivity(intent);
    }
}
