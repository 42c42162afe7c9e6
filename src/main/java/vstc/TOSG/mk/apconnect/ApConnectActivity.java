/*
 * Sends this phone's hotspot settings (SSID and pre-shared key) to the camera named by the
 * "cameraid" intent extra, then waits for the camera's set-wifi reply, which BridgeService
 * delivers to SetWifiCallBack. A reply of 1 calls setWifiApEnabled with the same settings, waits
 * ten seconds on a pool thread, returns RESULT_OK and removes the id from LocalCameraData.DB1DOOR.
 * Any other reply sends the settings again. A one-minute timer shows a timeout dialog in the view,
 * and the view can restart that timer through the presenter methods.
 */
package vstc.TOSG.mk.apconnect;

import android.net.wifi.WifiConfiguration;
import android.view.KeyEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.mk.AbsBaseActivity;
import vstc.TOSG.mk.apconnect.view.ApConnectView;
import vstc.TOSG.mk.utils.ThreadPoolExecutorFactory;
import vstc.TOSG.mk.utils.hostap.WifiApManager;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class ApConnectActivity extends AbsBaseActivity implements ApConnectContract.Presenter, BridgeService.SetWifiInterface {
    private ApConnectContract.IApConnectView ApConnectView;

    private WifiApManager wifiApManager;
    private String did;
    private WifiConfiguration apConfiguration;
    /**
     * Delay in milliseconds before the timeout dialog appears: 60 * 1000 = 60000, one minute.
     */
    private final int SEARCH_TIME = 60 * 1000;
    private TimerTask searchTimeOutTask;
    /**
     * One Timer serves both the first schedule and every reset; after onDestroy cancels it,
     * java.util.Timer rejects any further schedule call with IllegalStateException.
     */
    private Timer timer = new Timer();

    @Override
    protected View initActivity() {
        ApConnectView = new ApConnectView(this);
        ApConnectView.setPresenter(this);
        wifiApManager = new WifiApManager(this);
        did = getIntent().getStringExtra("cameraid");
        searchTimeOutTask = new SearchTimeOutTask();
        // The countdown starts when the screen is built, before the settings are sent in onResume.
        timer.schedule(searchTimeOutTask, SEARCH_TIME);
        return (View) ApConnectView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so that the camera's reply reaches this activity.
        BridgeService.setSetWifiInterface(this);
        // The hotspot settings are read again on each resume, but sendAPConfign sends them only on
        // the first pass because of the stt guard.
        apConfiguration = wifiApManager.getWifiApConfiguration();
        sendAPConfign();
    }


    @Override
    public void backActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchTimeOutTask != null) {
            searchTimeOutTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void resetTimeOutTimer() {
        // A fresh task is needed because a TimerTask instance can be scheduled only once.
        searchTimeOutTask = new SearchTimeOutTask();
        timer.schedule(searchTimeOutTask, SEARCH_TIME);
    }

    @Override
    public void SetWifiCallBack(String deviceId, int paramType, int result) {
        if (result == 1) {
            wifiApManager.setWifiApEnabled(apConfiguration, true);
            // The ten-second sleep runs on a pool thread so that the UI thread is not blocked
            // while the hotspot comes up.
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The result is set before finishing, so the calling screen receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    backActivity();
                    LocalCameraData.DB1DOOR.remove(did);
                }
            });
        } else {
            // Sends the same parameters as sendAPConfign, so each reply other than 1 leads to
            // another attempt.
            NativeCaller.PPPPWifiSetting(did, 1, apConfiguration.SSID, 0, 0, 4, 0, 0, 0, "", "", "", ""
                    , 0, 0, 0, 0, apConfiguration.preSharedKey);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ApConnectView.backKeyDown();
            // The view decides between closing the dialog and leaving, so the key is not passed to
            // super and the activity is not finished here.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private enum status {
        searching, timeout, sendConfign
    }

    /**
     * Starts at sendConfign so that the first sendAPConfign call sends the settings; once it moves
     * to searching, later resumes send nothing.
     */
    private status stt = status.sendConfign;

    private void sendAPConfign() {
        // If the extra or the hotspot settings are missing, nothing is sent, but the timeout timer
        // still runs.
        if (did != null && apConfiguration != null) {
            if (stt == status.sendConfign) {
                NativeCaller.PPPPWifiSetting(did, 1, apConfiguration.SSID, 0, 0, 4, 0, 0, 0, "", "", "", ""
                        , 0, 0, 0, 0, apConfiguration.preSharedKey);
                stt = status.searching;
                LogTools.d("ApConnectActivity", "sendAPConfign did" + did + "apSSID" + apConfiguration.SSID);
            }
        }
    }

    class SearchTimeOutTask extends TimerTask {
        @Override
        public void run() {
            // The TimerTask runs on the Timer's own thread, so the dialog is shown through the
            // main pool instead.
            ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    ApConnectView.showTimeOutTips();
                }
            });
        }
    }
}
