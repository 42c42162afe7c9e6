/*
 * Runs the soft-AP camera connect screen by wiring an AddVideoDoorSearchView and an
 * APCameraSearchModel together. This activity is the view's callback, the model is the view's
 * model callback, and the view receives model results through the model-callback interface it must
 * also implement. Wi-Fi details from the intent go to the model before the view switches to type
 * 4. Back navigation, from the view or the back key, returns to ScanAddInstructionActivity.
 */
package vstc.TOSG.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.mk.AbsBaseActivity;
import vstc.TOSG.mk.addvideodoor.model.APCameraSearchModel;
import vstc.TOSG.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.TOSG.mk.addvideodoor.view.AddVideoDoorSearchView;
import vstc.TOSG.mk.addvideodoor.view.IAddVideoDoorSearchView;

public class APCameraConnectActivity extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {
    private IAddVideoDoorSearchView view;

    private APCameraSearchModel model;

    @Override
    protected View initActivity() {
        view = new AddVideoDoorSearchView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);

        model = new APCameraSearchModel(this);
        // The view object is cast to the model-callback interface, so any view passed here must
        // implement it or this throws ClassCastException.
        model.setIAddVideoDoorSearchModelCallBackView((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView) view);
        // Name and password default to empty strings so the model never gets null for them;
        // numWifi is passed unchecked and may be null.
        String wifiName = "";
        String wifiPwd = "";
        if (getIntent().getStringExtra("wifiName") != null) {
            wifiName = getIntent().getStringExtra("wifiName");
        }
        if (getIntent().getStringExtra("wifiPwd") != null) {
            wifiPwd = getIntent().getStringExtra("wifiPwd");
        }
        model.setWifi(wifiName, wifiPwd, getIntent().getStringExtra("numWifi"));

        view.setIAddVideoDoorSearchViewCallBackModel(model);

        view.viewType(4);

        return (View) view;
    }

    @Override
    public void backActivity() {
        Intent ii = new Intent(APCameraConnectActivity.this, ScanAddInstructionActivity.class);
        ii.putExtra("startTask", 1);
        // CLEAR_TOP closes any activities above an existing ScanAddInstructionActivity instead of
        // stacking a new copy.
        ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ii);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.release();
        view.release();
    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}
