/*
 * Plays camera video opened from a push message, with itself as the go-between for a PushPlayView
 * and a PushPlayModel. initActivity builds both, registers this activity as the callback of each,
 * and applies the intent extras. It then binds BridgeService, and only once the service connects
 * is the model registered with it and given the PushBean. After that, a static Handler can feed
 * later pushes into the same screen. Model callbacks are forwarded to the view and view callbacks
 * to the model, while the static model and handler are cleared on back, skip and destroy.
 */
package vstc.TOSG.mk.cameraplay;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.activity.BLoginByDralenexActivity;
import vstc.TOSG.activity.BSplashActivity;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.activity.user.CGesturePwdStartOpenActivity;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mk.cameraplay.model.IPushPlayModel;
import vstc.TOSG.mk.cameraplay.model.PushBean;
import vstc.TOSG.mk.cameraplay.model.PushPlayModel;
import vstc.TOSG.mk.cameraplay.view.IPushPlayView;
import vstc.TOSG.mk.cameraplay.view.PushPlayView;
import vstc.TOSG.mk.utils.ConstantString;
import vstc.TOSG.mk.widgts.EditActivity;
import vstc.TOSG.mk.widgts.UrgentPhoneDialog;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.dao.CameraPlayDao;

public class PushPlayAcitvity extends CameraPlayActivity implements IPushPlayModel.IPushModelCallBack,
        IPushPlayView.IPushViewCallBakck, UrgentPhoneDialog.UrgentPhoneDialogCallBack {

    private IPushPlayView mPushPlayView;
    /**
     * Static, so each new instance overwrites it for all of them; backFinish and skip2Eye4 set it
     * to null.
     */
    private static IPushPlayModel mPushPlayModel;

    @Override
    protected View initActivity() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // View and model must exist before the four callback registrations below, and assigning
        // them to the base fields view and model makes the base class and the service share these
        // same objects.
        mPushPlayView = new PushPlayView(this);
        view = mPushPlayView;
        mPushPlayModel = new PushPlayModel(this);
        model = mPushPlayModel;
        mPushPlayView.IPushViewCallBakck(this);
        mPushPlayModel.setIPushModelCallBack(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        view.setOrientation(false);
        // Comparing from the literal side keeps a missing "doorbell" extra from throwing; only the
        // exact value "doorbell" passes false to showUrgentPhone.
        if ("doorbell".equals(getIntent().getStringExtra("doorbell"))) {
            mPushPlayView.showUrgentPhone(false);
        } else {
            mPushPlayView.showUrgentPhone(true);
        }
        // The "pushBean" extra is cast to PushBean, so an intent without one fails here with a
        // null dereference.
        String uid = ((PushBean) getIntent().getSerializableExtra("pushBean")).getUid();
        mPushPlayView.setUid(uid);
        // With cloud message URLs the view is switched to video type 2 and the URLs go to the
        // model together with the uid; without them the title sub is shown.
        String[] messageUrl = getIntent().getStringArrayExtra("push_messsage_url");
        if (messageUrl != null) {
            mPushPlayView.setVideoType(2);
            mPushPlayModel.setYunUrlList(messageUrl, uid);
        } else {
            mPushPlayView.showTitleSub(true);
        }
        // where_push equal to 3 runs after the branch above and overrides its showTitleSub(true).
        if (getIntent().getIntExtra("where_push", -1) == 3) {
            mPushPlayView.showTitleSub(false);
        }
        if (getIntent().getBooleanExtra("FROM_MSG_CENTER", false)) {
            mPushPlayView.isFromMsgCenter(true);
        }
        // Binding completes asynchronously in mConn, so mBridgeService and updateHandler stay
        // unset until onServiceConnected runs.
        Intent it = new Intent();
        it.setClass(PushPlayAcitvity.this, BridgeService.class);
        bindService(it, mConn, Service.BIND_AUTO_CREATE);
        // If a lock password is stored but no local cameras are loaded, the gesture-password
        // screen is opened on top of this one.
        if (MySharedPreferenceUtil.getString(PushPlayAcitvity.this, "lock_pwd", null) != null &&
                (LocalCameraData.listItems == null || LocalCameraData.listItems.size() <= 0)) {
            Intent intent = new Intent(this, CGesturePwdStartOpenActivity.class);
            startActivity(intent);
        }
        return (View) view;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mShakeListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is removed from the service before the connection is unbound; mBridgeService
        // is only set once the service has connected.
        mBridgeService.unBindCameraPlayActivity((CameraPlayDao) model);
        mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface) model);
        BridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface) model);
        updateHandler = null;
        unbindService(mConn);
    }

    @Override
    public void backFinish() {
        // Clearing the handler first stops further pushes from being routed here. When "isexit" is
        // false the whole application exits; otherwise only the model is released and this
        // activity finishes.
        updateHandler = null;
        if (!MySharedPreferenceUtil.getBoolean(this, "isexit", false)) {
            BaseApplication.getInstance().exit();
        } else {
            if (mPushPlayModel != null) {
                mPushPlayModel.release();
            }
            PushPlayAcitvity.this.finish();
        }
        mPushPlayModel = null;
    }

    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The same model object is registered under four BridgeService interfaces, so it has
            // to implement every one of them for these casts to succeed.
            BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
            LogTools.saveLog("PUSH-VIEW", "PushPlayAcitvity---mConn---onServiceConnected");
            mBridgeService = myBinder.getBridgeService();
            mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
            BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
            BridgeService.setPlayBackTFInterface((BridgeService.PlayBackTFInterface) model);
            BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
            // The first PushBean reaches the model only after the service is connected, because
            // the model depends on the registrations above.
            mPushPlayModel.setDate((PushBean) getIntent().getSerializableExtra("pushBean"));
            // Each message's obj must be a PushBean; it replaces the model's data and passes true
            // to showUrgentPhone. Built in this callback, which runs on the main thread, so the
            // handler uses the main looper.
            updateHandler = new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    mPushPlayModel.setDate((PushBean) msg.obj);
                    mPushPlayView.showUrgentPhone(true);
                }
            };

        }
    };

    @Override
    public void setContent(String history, String nick, String date) {
        mPushPlayView.setContent(history, nick, date);
    }

    @Override
    public void isInOneMin(boolean isInOneMin) {
        // Maps the flag to a view video type: true gives 4 and false gives 1.
        mPushPlayView.setVideoType(isInOneMin ? 4 : 1);
    }

    @Override
    public void updateVideoProgress(float currentPosition, float duration) {
        mPushPlayView.setVideoProgress(currentPosition, duration);
    }

    @Override
    public void setYunProgressMax(int max) {
        mPushPlayView.setProgressMax(max);
    }

    @Override
    public void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE video_play_type) {
        mPushPlayView.showCanSelectView(video_play_type);
    }

    @Override
    public void urgentPhone(boolean isCamesaAlarm) {

    }

    @Override
    public void hasYunVideo(boolean hasYunVideo) {
        // Inverted, so the cloud loading view is shown only when there is no cloud video.
        mPushPlayView.showYunLoadingView(!hasYunVideo);
    }

    @Override
    public void noLogin() {
        // Opens the login screen with isLogin "1" and closes this player.
        Intent it2 = new Intent(PushPlayAcitvity.this, BLoginByDralenexActivity.class);
        it2.setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it2.putExtra("isLogin", "1");
        startActivity(it2);
        PushPlayAcitvity.this.finish();
    }

    @Override
    public void resetLoadingYunView() {
        mPushPlayView.resetLoadingYunView();
    }

    @Override
    public void resetView() {
        mPushPlayView.resetPushView();
    }

    @Override
    public void conectFial() {
        // The view call is wrapped in runOnUiThread so it runs on the UI thread whatever thread
        // reports the failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPushPlayView.showVideoLoadingView();
            }
        });

    }

    @Override
    public void skip2Eye4() {
        updateHandler = null;
        // If cameras are loaded, the home screen is started with auto-login extras built from the
        // saved username and password, and the auth key is reset to "-1"; otherwise the splash
        // screen is started. In both cases the model is then released and this activity finishes.
        if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
            LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
            Intent intent = new Intent(this, IHomeMainActivity.class);
            intent.putExtra("login_isauto", 1);
            intent.putExtra("isThirdLogin", 0);
            String username = LoginData.getUserInfoPwdShare(this, "username");
            String userpwd = LoginData.getUserInfoPwdShare(this, "userpwd");
            intent.putExtra("accname", username);
            intent.putExtra("accpwd", userpwd);
            startActivity(intent);
        } else {
            Intent in = new Intent(PushPlayAcitvity.this, BSplashActivity.class);
            startActivity(in);
        }
        model.release();
        finish();
        mPushPlayModel = null;
    }

    @Override
    public String getUrgentPhone() {
        return mPushPlayModel.getUrgentPhone();
    }

    @Override
    public void callPhone(String number) {
        // ACTION_CALL places the call directly rather than opening the dialer.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        startActivity(intent);
    }

    @Override
    public void addPhone() {
        LogTools.saveLog("PUSH-VIEW", "PushPlayAcitvity---addPhone");
        Intent in = new Intent(PushPlayAcitvity.this, EditActivity.class);
        // Request code 1102 is matched in onActivityResult to store the entered number.
        startActivityForResult(in, 1102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The number is saved only when the edit screen returns RESULT_OK, which is when data is
        // expected to carry "urgent_phone".
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            mPushPlayModel.saveUrgentPhone(data.getStringExtra("urgent_phone"));
        }
    }

    @Override
    public void switchVideo(ConstantString.VIDEO_PLAY_TYPE video_play_type) {
        mPushPlayModel.switchVideo(video_play_type);
    }

    @Override
    public void pause(boolean isPause) {
        mPushPlayModel.playBackPause(isPause);
    }

    @Override
    public void rePlayVideo() {
        mPushPlayModel.rePlayVideo();
    }

    @Override
    public void updateProgress(float progress) {
        mPushPlayModel.setplayBackVideoProgress(progress);
    }

    @Override
    public void getYunFile() {
        mPushPlayModel.getYunVideo();
    }

    /**
     * Finishes every PushPlayAcitvity the application tracks, and does nothing when there is no
     * application instance yet.
     */
    public static void clearOldActivity() {
        if (BaseApplication.getInstance() == null) {
            return;
        }
        List<Activity> allActivitys = BaseApplication.getInstance().getAllActivitys();
        for (Activity activity : allActivitys) {
            if (activity instanceof PushPlayAcitvity) {
                activity.finish();
            }
        }
    }

    /**
     * Null until a service connects, and reset to null by backFinish, skip2Eye4 and onDestroy, so
     * callers of getUpdateHandlerIntance receive null in those windows.
     */
    private static Handler updateHandler;

    public static Handler getUpdateHandlerIntance() {
        return updateHandler;
    }


}
