/*
 * Shows the video-door add tips and reads numWifi from the intent, logging it. The view's
 * callbacks lead to two screens, both opened with door type 3. skipNext goes to Wi-Fi selection
 * and passes numWifi on. skipTips goes to the indicator-light status screen without numWifi.
 * Neither path finishes this activity, so returning from them lands here again; back, from the
 * view or the key, finishes it.
 */
package vstc.TOSG.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import vstc.TOSG.mk.AbsBaseActivity;
import vstc.TOSG.mk.addvideodoor.view.AddVideoDoorTipView;
import vstc.TOSG.mk.addvideodoor.view.IAddVideoDoorTipView;
import vstc.TOSG.smart.TIndicatorLightStatusActivity;
import vstc.TOSG.smart.TSelectWiFiActivity;
import vstc.TOSG.smart.TakePicDoorAddSelectTypeActivity;
import vstc.TOSG.utilss.LogTools;

public class AddVideoDoorTip extends AbsBaseActivity implements IAddVideoDoorTipView.IAddVideoDoorTipViewCallBack {
    private IAddVideoDoorTipView view;
    /**
     * Kept only so skipNext can forward it; it may be null if the intent lacks it.
     */
    private String numWifi;

    @Override
    protected View initActivity() {
        numWifi = getIntent().getStringExtra("numWifi");
        LogTools.saveLog("camera_add", "add tip ：numWifi=" + numWifi);
        view = new AddVideoDoorTipView(this);
        view.setIAddVideoDoorTipViewCallBack(this);

        return (View) view;
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void skipNext() {
        Intent in = new Intent(AddVideoDoorTip.this, TSelectWiFiActivity.class);
        in.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 3);
        in.putExtra("numWifi",numWifi);
        startActivity(in);
    }

    @Override
    public void skipTips() {
        Intent in = new Intent(AddVideoDoorTip.this, TIndicatorLightStatusActivity.class);
        in.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE,3);
        startActivity(in);
    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}
