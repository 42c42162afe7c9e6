/*
 * Runs the video-door search screen, wiring an AddVideoDoorSearchView and an
 * AddVideoDoorSearchModel to each other through their callback interfaces. The "softAP" extra sets
 * the model's camera mode and, when true, switches the view to type 4. Intent Wi-Fi values are
 * passed to the model unchanged. The latest created instance is kept in a static field, onResume
 * is forwarded to the model, and both parts are released on destroy.
 */
package vstc.TOSG.mk.addvideodoor;

import android.content.Intent;
import android.view.View;

import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.mk.AbsBaseActivity;
import vstc.TOSG.mk.addvideodoor.model.AddVideoDoorSearchModel;
import vstc.TOSG.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.TOSG.mk.addvideodoor.view.AddVideoDoorSearchView;
import vstc.TOSG.mk.addvideodoor.view.IAddVideoDoorSearchView;

public class AddVideoDoorSearch extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {
    private IAddVideoDoorSearchView view;

    private IAddVideoDoorSearchModel model;

    /**
     * Set in initActivity to the newest instance and not cleared in this class, so it can still
     * point to a destroyed activity.
     */
    public static AddVideoDoorSearch instance;

    @Override
    protected View initActivity() {
        instance = this;
        view = new AddVideoDoorSearchView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);

        model = new AddVideoDoorSearchModel(this);
        model.setCameraModel(getIntent().getBooleanExtra("softAP", false));
        model.setIAddVideoDoorSearchModelCallBackView((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView) view);
        // Both casts need the concrete model and view to implement each other's callback
        // interfaces, or a ClassCastException is thrown here.
        view.setIAddVideoDoorSearchViewCallBackModel((IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel) model);
        // Unlike the AP connect screen, missing extras reach the model as null.
        model.setWifi(getIntent().getStringExtra("wifiName"), getIntent().getStringExtra("wifiPwd"), getIntent().getStringExtra("numWifi"));

        // Without softAP the view keeps whatever type it starts with.
        if (getIntent().getBooleanExtra("softAP", false)) {
            view.viewType(4);
        }


        return (View) view;
    }

    @Override
    public void backActivity() {
        Intent ii = new Intent(AddVideoDoorSearch.this, ScanAddInstructionActivity.class);
        ii.putExtra("startTask", 1);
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
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, not only on first creation.
        model.onResume();

    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}
