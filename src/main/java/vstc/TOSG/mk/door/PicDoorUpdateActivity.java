/*
 * Shows the door device's current firmware version and starts a firmware update on request. The
 * version, mac, remote flag and port arrive as intent extras and go to a
 * PicDoorUpdateActivityModel. That model gets the SmartHomeService binder once binding completes
 * and reports the server's version back through a callback. This activity is the callback target
 * of both the view and the model, and it finishes with RESULT_OK when updateSucess is called.
 */
package vstc.TOSG.mk.door;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import elle.home.hal.sdk.SmartHomeService;

import vstc.TOSG.mk.AbsBaseActivity;
import vstc.TOSG.mk.door.model.IPicDoorUpdateActivityModel;
import vstc.TOSG.mk.door.model.PicDoorUpdateActivityModel;
import vstc.TOSG.mk.door.view.IPicDoorUpdateActivityView;
import vstc.TOSG.mk.door.view.PicDoorUpdateActivityView;

public class PicDoorUpdateActivity extends AbsBaseActivity  implements IPicDoorUpdateActivityView.IPicDoorUpdateActivityViewCallBack,IPicDoorUpdateActivityModel.IPicDoorUpdateActivityModelCallBack {

    public static final String UPDATE_CURRENT_VERSION = "current_version";

    private IPicDoorUpdateActivityView view;
    private IPicDoorUpdateActivityModel model;

    @Override
    protected View initActivity() {
        view = new PicDoorUpdateActivityView(this);
        view.setIPicDoorUpdateActivityViewCallBack(this);

        // Created before bindService below, because the connection callback uses model.
        model = new PicDoorUpdateActivityModel(this);
        model.setIPicDoorUpdateActivityModelCallBack(this);

        String version = getIntent().getStringExtra(UPDATE_CURRENT_VERSION);
        model.setLocationVersion(version);
        model.setMac(getIntent().getByteArrayExtra("mac"));
        model.setIsRemote(getIntent().getBooleanExtra("isRemote",false));
        model.setPort(getIntent().getIntExtra("port",0));

        // Only the local version is shown here; the view gets a server version solely through
        // updateServerVersion.
        view.setCurrentVersion(version);

        Intent bindIntent = new Intent(this,SmartHomeService.class);
        bindService(bindIntent,connection, Context.BIND_AUTO_CREATE);

        return  (View) view;
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            model.setSmartHomeServiceAutoBinder((SmartHomeService.AutoBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            model.setSmartHomeServiceAutoBinder(null);
        }
    };

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void updateSucess() {
        // RESULT_OK tells the caller the update finished, whereas backActivity finishes without
        // setting a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void update() {
        model.updateFirmware();
    }

    @Override
    public void updateServerVersion(final String version) {
        // Posted to the UI thread so the view is only touched there, whatever thread the model
        // reports from.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setServerVersion(version);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }
}
