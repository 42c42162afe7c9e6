/*
 * Hosts the live camera screen by sitting between a CameraPlayView and a CameraPlayModel: view
 * gestures and buttons become model commands, and model callbacks become view updates. Some of
 * those callbacks are posted to the UI thread with runOnUiThread and the rest touch the view
 * directly. On creation it binds to BridgeService; once connected it registers the model as
 * several of the service's callback interfaces, copies the camera's identity from the launching
 * intent into the model, and asks for the other-camera list. onResume re-registers the model and
 * reopens the stream, and onDestroy unregisters it before unbinding. A phone shake in portrait
 * switches to the next camera, and the back key and orientation changes are routed through the
 * view.
 */
package vstc.TOSG.mk.cameraplay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import vstc.TOSG.activity.CDeviceWeakPwdSettingActivity;
import vstc.TOSG.activity.EnvironmentDetailsActivity;
import vstc.TOSG.bean.RziInfraredDevice;
import vstc.TOSG.content.Custom;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.mk.AbsBaseActivity;
import vstc.TOSG.mk.cameraplay.model.CameraPlayModel;
import vstc.TOSG.mk.cameraplay.model.ICameraPlayModel;
import vstc.TOSG.mk.cameraplay.view.CameraPlayView;
import vstc.TOSG.mk.cameraplay.view.ICameraPlayView;
import vstc.TOSG.mk.cameraplay.view.TakePanViewCallBack;
import vstc.TOSG.rzi.DeviceControlDetailsActivity;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.ShakeListener;

import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * Implements the model's callback, the view's callback and the pan-view callback, so the view and
 * model only know this activity and never each other.
 */
public class CameraPlayActivity extends AbsBaseActivity
        implements ICameraPlayModel.ICameraPlayModelCallBack, ICameraPlayView.ICameraPlayViewCallBack, TakePanViewCallBack {

    /**
     * Created in initActivity; the model is later cast to CameraPlayDao and four BridgeService
     * interfaces, so CameraPlayModel must implement all of them or those casts throw
     * ClassCastException.
     */
    protected ICameraPlayView view;
    protected ICameraPlayModel model;
    /**
     * Stays null until onServiceConnected runs, which is why onResume and onDestroy check it
     * first.
     */
    protected BridgeService mBridgeService;
    /**
     * Built once in the first onStart and reused on later starts; onStart starts it and onPause
     * stops it.
     */
    protected ShakeListener mShakeListener = null;

    /**
     * This field is separate from Activity.isFinishing(); it is set only by the back key so that a
     * second back press does not run backFinish again.
     */
    private boolean isFinishing = false;//是否正在finish
    /**
     * Time of the last accepted shake; it starts at 0, so the first shake always passes the 3000
     * ms check.
     */
    private long shakeTime;//摇一摇时间


    @Override
    protected View initActivity() {
        // Keeps the display awake for as long as the live video is on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        view = new CameraPlayView(this);
        model = new CameraPlayModel(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        // The "orientation" extra defaults to false when the caller does not supply it.
        view.setOrientation(getIntent().getBooleanExtra("orientation", false));
        Intent bindIntent = new Intent();
        bindIntent.setClass(this, BridgeService.class);
        // Binding is asynchronous: the model is not registered with the service and has no UID
        // until mConn.onServiceConnected runs.
        bindService(bindIntent, mConn, Context.BIND_AUTO_CREATE);
        return (View) view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mShakeListener == null) {
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    // Debounce: shakes at 0 ms and 2500 ms yield one action, and a third at 3100
                    // ms is accepted. shakeTime is updated before the orientation test, so a shake
                    // in landscape also starts a new 3 s window.
                    if ((System.currentTimeMillis() - shakeTime) > 3000) { //摇一摇间隔
                        shakeTime = System.currentTimeMillis();
                        //检测是否为横屏，是横屏不进行摇一摇手势
                        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {

                            // Waits 2000 ms and then asks the view to move to the next camera.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.sharkeChange2next();
                                }
                            }, 2000);
                        }
                    }
                }
            });

        }
        mShakeListener.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShakeListener.stop();
    }

    @Override
    protected void setTileBarColor() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers only when the service exists and already holds a notify interface that does
        // not equal this activity; a null interface skips the whole block.
        if (mBridgeService != null) {
            if (mBridgeService.db1NotifyInterface != null) {//检查service的接口信息，如果是档次的ui就不去设置
                if (!mBridgeService.db1NotifyInterface.equals(this)) {
                    mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
                    mBridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
                    mBridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
                    mBridgeService.mLowPwerInterface = (BridgeService.LowPwerInterface) model;
                    mBridgeService.presetInter = (BridgeService.CameraPresetInterface) model;
                    // Registering again is not enough by itself; the live stream is reopened so
                    // data starts flowing to the freshly registered callbacks.
                    model.forceOpenLiveStream();//打开直播重新设置回调接口
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBridgeService != null) {
            // Detaches the model from the service before unbinding so the service stops calling
            // into a model that backFinish may already have released.
            mBridgeService.unBindCameraPlayActivity((CameraPlayDao) model);
            mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface) model);
            mBridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface) model);
        }
        // isBindServer turns true only in onServiceConnected, so a connection that never arrived
        // is not unbound.
        if (isBindServer) {
            unbindService(mConn);
        }
    }

    private boolean isBindServer = false;
    /**
     * Connection callback for the bind started in initActivity. A disconnect is ignored, which
     * leaves mBridgeService pointing at the old service.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBindServer = true;
            BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
            mBridgeService = myBinder.getBridgeService();
            mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
            mBridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
            mBridgeService.mLowPwerInterface = (BridgeService.LowPwerInterface) model;
            // These two fields are set through the class name, so they are static and shared by
            // every user of BridgeService.
            BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
            BridgeService.presetInter = (BridgeService.CameraPresetInterface) model;
            // Camera identity comes from the launching intent; a missing "pppp_status" extra
            // becomes -1.
            view.setCameraName(getIntent().getStringExtra("camera_name"));
            model.setPwd(getIntent().getStringExtra("camera_pwd"));
            model.setCUser(getIntent().getStringExtra("camera_user"));
            model.setUID(getIntent().getStringExtra("cameraid"));
            model.setCName(getIntent().getStringExtra("camera_name"));
            model.setStatus(getIntent().getIntExtra("pppp_status", -1));
            // Runs after the UID has been set, and its result comes back through
            // getOtherCameraList.
            model.initOtherList();
        }
    };


    @Override
    public void videoSpeed(String speed) {
        view.setCameraSpeed(speed);
    }

    @Override
    public void videoData(byte[] videobuf, int h264Data, int len, int width, int height) {
        view.setVideoData(videobuf, h264Data, len, width, height);
    }

    @Override
    public void cameraType(ICameraPlayModel.CameraType cameratype) {
        // NORMAL and MP3 both hide the baby panel; only BABY shows it.
        switch (cameratype) {
            case NORMAL:
                view.showBabyView(false);
                break;
            case MP3:
                view.showBabyView(false);
                break;
            case BABY:
                view.showBabyView(true);
                break;
        }
    }

    @Override
    public void savePhtoSucess() {

    }

    @Override
    public void getOtherCameraList(final List<Map<String, Object>> data, final int index) {
        // Posts the update to the main thread so the view is changed there whatever thread
        // delivered the list.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setOtherCameraList(data, index);
            }
        });

    }

    @Override
    public void isVrCamera(boolean f) {
        view.updateVrVideoView(f);
    }

    @Override
    public void isPicturesCamera(boolean f) {
        view.updatePictureCameraView(f);
    }

    @Override
    public void is54Camera(int f) {
        view.update54CameraView(f);
    }

    @Override
    public void savePresetPhtoSucess() {
        // Refreshes the pan popup so a newly saved preset picture shows up.
        view.updatePanPopwindow();
    }

    @Override
    public void updateRziDev(final List<RziInfraredDevice> devData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setRziDevList(devData);
            }
        });

    }

    @Override
    public void updatebaby(String temp, String h, String electri, int electriState) {
        view.setBaby(temp, h, electri, electriState);
    }

    @Override
    public void updateQlity(int index) {
        view.setQuilityText(index);
    }

    @Override
    public void worngPwd() {
        // This is Activity.isFinishing(), not the field, and it avoids opening a dialog on a
        // window that is closing.
        if (!isFinishing()) {
            view.showPwdDialog();
        }
    }

    @Override
    public void isCameraC34(boolean f) {
        view.showC34controlView(f);
    }

    @Override
    public void isDBCamera(final boolean f) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.isDB1View(f);
            }
        });


    }

    @Override
    public void initStutsView(int i) {
        view.setStutaView(i);
    }

    @Override
    public void is265Camera(boolean f) {
        view.showHeiTVSelect(f);
    }

    @Override
    public void updateCameraState(int s) {
        view.setStateView(s);
    }


    @Override
    public void updateLightState(final boolean f) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setLightState(f);
            }
        });
    }

    @Override
    public void updateSirenState(final boolean f) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setSirenState(f);
            }
        });
    }

    @Override
    public void pushResetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.resetPushView();
            }
        });
    }

    @Override
    public void toRestPwd(String uid) {
        // Opens the weak-password screen with status 2 and the stored password and name for this
        // UID, then tears this screen down through backFinish.
        Intent setpwdIt = new Intent(this, CDeviceWeakPwdSettingActivity.class);
        setpwdIt.putExtra("camera_pwd", LocalCameraData.getCameraPwd(uid));
        setpwdIt.putExtra("cameraid", uid);
        setpwdIt.putExtra("camera_name", LocalCameraData.getCameraName(uid));
        setpwdIt.putExtra("pppp_status", 2);
        startActivity(setpwdIt);
        backFinish();
    }

    @Override
    public void cancelEcho(boolean f) {
        view.setCancelEcho(f);
    }

    @Override
    public void isC46s(boolean f) {
        view.isC64SView(f);
    }

    @Override
    public void updateC46s(boolean g) {
        view.showC64View(g);
    }

    @Override
    public void updateC46sWatchPosition(int g) {
        view.updateC46sWatchPosition(g);
    }

    @Override
    public void isPowerDevice(boolean status) {
        view.isPowerDevice(status);
    }

    @Override
    public void isPowerInfo(String f, String status) {
        view.isPowerInfo(f, status);
    }

    @Override
    public void backFinish() {
        // The model is released first, then the view, and only then does the activity finish.
        model.release();
        view.relase();
        this.finish();
    }

    @Override
    public void takePhoto() {
        // The no-argument form asks the model to request a photo; the Bitmap overload below saves
        // an image the view already captured.
        model.sendTakePhoto();
    }


    @Override
    public void takePhoto(Bitmap bmp) {
        model.savePhoto(bmp);
    }

    @Override
    public void takeVideo(boolean f) {
        model.sendTakeVideo(f);
    }

    @Override
    public void takeListen(boolean f) {
        model.sendListen(f);
    }

    @Override
    public void takeSpeak(boolean f, int type) {
        model.sendSpeak(f,type);
    }

    @Override
    public void takeLight(boolean f) {
        model.sendLight(f);
    }

    @Override
    public void takeSiren(boolean f) {
        model.sendSiren(f);
    }

    @Override
    public void changeToOther(int position) {
        model.sendChangeToOther(position);
    }

    @Override
    public void saveQulity(int index) {
        model.setMultiStreamValue(index);
    }

    @Override
    public void move2(int directionCmd) {
        model.sendMove2(directionCmd);
    }

    @Override
    public void changeFullSecreen(boolean isFull) {
        // Rotation is requested only when the current orientation disagrees with the request. For
        // example, landscape with isFull false forces portrait, while portrait with isFull false
        // changes nothing.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isFull) {
            Log.i("info", "横屏切换");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isFull) {
            Log.i("info", "竖屏切换");
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (isFull) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the fullscreen bit and keeps every other window flag as it was.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }

    }

    @Override
    public void selectDev(RziInfraredDevice dev) {
        // "Zigbee_Environment" devices open the environment screen using getdeviceMac(); every
        // other type opens the control screen with the raw type, mac and name fields.
        if (dev.type.equals("Zigbee_Environment")) {
            Intent intent = new Intent(this, EnvironmentDetailsActivity.class);
            intent.putExtra("did", model.getUid());
            intent.putExtra("pwd", model.getPwd());
            intent.putExtra("mac", dev.getdeviceMac());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DeviceControlDetailsActivity.class);
            intent.putExtra("did", model.getUid());
            intent.putExtra("pwd", model.getPwd());
            intent.putExtra("type", dev.type);
            intent.putExtra("mac", dev.mac);
            intent.putExtra("name", dev.name);
            startActivity(intent);
        }
    }

    @Override
    public void updatePwd(String pwd) {
        // An empty password closes the screen without touching the model. Otherwise the model
        // takes the new password and the broadcast below asks the device list to refresh.
        if (pwd.equals("")) {
            finish();
        } else {
            model.resetPwd(pwd);
            //刷新设备列表
            Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
            intent.putExtra("camera_name", model.getName());
            intent.putExtra("cameraid", model.getUid());
            intent.putExtra("camera_user", model.getUser());
            intent.putExtra("camera_pwd", pwd);
            // The old id is the current UID because only the password changes here.
            intent.putExtra("camera_old_id", model.getUid()); // uid
            intent.putExtra("camera_option", 5);
            // setPackage limits the broadcast to receivers inside this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }

    @Override
    public void controlC34(int cmd, int f) {
        model.sendC34Cmd(cmd, f);
    }

    /**
     * 横屏切换监听
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // For that language, and only when the Custom.firstUID preference is true, the resources
        // are forced back to an English locale before the orientation is handled.
        if (LanguageUtil.isRueeLanguage()){
            if (MySharedPreferenceUtil.getBoolean(this, Custom.firstUID,false)) {
                Configuration config = getResources().getConfiguration();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                config.locale = Locale.ENGLISH;
                getResources().updateConfiguration(config, dm);
            }
        }



        // Orientations other than landscape and portrait, such as undefined, leave the view
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.ConfigurationOrientation(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            view.ConfigurationOrientation(false);
        }
    }

    @Override
    public void panVerticalCruise(boolean f) {
        model.sendPanVerticalCruise(f);
    }

    @Override
    public void panHorizontalCruise(boolean f) {
        model.sendPanHorizontalCruise(f);
    }

    @Override
    public void panRresetCruise(boolean f) {
        model.sendPanRresetCruise(f);
    }

    @Override
    public String getPresetBitmapFilePath(int index) {
        return model.getPresetBitmapFilePath(index);
    }

    @Override
    public void panSetResetCruise(int position) {
        model.setResetCruise(position);
    }

    @Override
    public void panDeletResetCruise(int position) {
        model.deletePresetCruise(position);
    }

    @Override
    public void privacy(boolean f) {
        model.sendPrivacyPosition(f);
    }

    @Override
    public void setWatchPosition(int watchPosition) {
        // The view works with a zero-based position while the model gets it plus one; picking
        // position 0 shows 0 in the view and sends 1 to the model.
        updateC46sWatchPosition((int) (watchPosition));
        model.setC46sWatchPosition(watchPosition + 1);
    }

    @Override
    public void cancelDismiss() {
        view.cancelPanView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only to the first back press. If the view reports fullscreen, the activity stays
        // open; otherwise it is marked finishing and torn down. It returns false without calling
        // super, so the default back handling does not run, and later presses fall through to
        // super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode && !isFinishing) {
            if (!view.backIsFullSecreen()) {
                isFinishing = true;
                backFinish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void isAlarmDevice(boolean f) {
        view.isAlarmDevice(f);
    }
}
