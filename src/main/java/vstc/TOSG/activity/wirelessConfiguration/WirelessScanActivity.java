/*
 * Scans a QR code with the camera and sends the user to a next screen based on the decoded text.
 * onResume opens the camera at once if the preview surface already exists, or otherwise waits for
 * surfaceCreated; initCamera then creates the CommonActivityHandler, which drives decoding and
 * delivers results to handleDecode. The Wi-Fi credentials from the starting intent are forwarded
 * unchanged to the sending screen. onPause stops the handler and closes the camera driver, so
 * every resume reopens them, and the beep player is prepared on resume according to the ringer
 * mode.
 */
package vstc.TOSG.activity.wirelessConfiguration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CommonActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONObject;

import vstc.TOSG.activity.AAddNetCameraActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.smart.TAddTakePicDoorBellActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;

public class WirelessScanActivity extends Activity implements View.OnClickListener,
        SurfaceHolder.Callback {
    private final String TAG = WirelessScanActivity.class.getSimpleName();

    private Context mContext ;
    private RelativeLayout aws_back_relative;

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };
    private ViewfinderView aws_viewfinderview;
    private CommonActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private SurfaceView aws_surfaceview;

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume reads it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Reset to null on every resume and passed as they stand to each new CommonActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    //扫描声音控制
    private boolean playBeep = true ;//是否开启声音
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;

    /**
     * These values are copied from the starting intent in initValues and passed on unchanged in
     * handleDecode; a missing int extra becomes 0.
     */
    private int cameratype;
    private String ssidName;
    private String ssidPwd;
    private String currentBssid;
    private String sendMac;
    private int intentFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏Bar
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_wireless_scan);
        mContext = this ;
        // Called once here, before the CameraManager.get() calls made in initCamera and onPause.
        CameraManager.init(getApplication());
        //绑定控件
        initViews();
        initValues();
        initListener();
    }

    private void  initViews(){
        aws_back_relative = (RelativeLayout) findViewById(R.id.aws_back_relative);
        aws_viewfinderview = (ViewfinderView) findViewById(R.id.aws_viewfinderview);
    }

    private void initValues(){
        Intent intent = getIntent() ;
        ssidName = intent.getStringExtra("ssidName") ;
        ssidPwd = intent.getStringExtra("ssidPwd") ;
        currentBssid = intent.getStringExtra("currentBssid");
        sendMac = intent.getStringExtra("sendMac") ;

        cameratype = getIntent().getIntExtra("camera_type", 0);
        intentFlag = getIntent().getIntExtra("intentFlag",0);
        // Created once per activity instance and shut down in onDestroy; handleDecode reports each
        // scan to it.
        inactivityTimer = new InactivityTimer(this);
    }

    private void initListener(){
        aws_back_relative.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        aws_surfaceview = (SurfaceView) findViewById(R.id.aws_surfaceview);
        SurfaceHolder surfaceHolder = aws_surfaceview.getHolder();
        // A surface kept across a pause can be used right away; otherwise opening is deferred to
        // surfaceCreated.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push buffers are needed for camera preview on older Android versions; newer versions
            // ignore this setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        //根据系统设置,设置扫描声音开关
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Normal ringer mode enables the beep, while silent or vibrate mode turns it off;
        // vibration is unaffected.
        if ( audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ){
            playBeep = true ;
        }else{
            playBeep = false ;
        }
        initBeepSound();
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // The handler is nulled so the next initCamera builds a fresh one instead of reusing a
            // stopped one.
            handler.quitSynchronously();
            handler = null;
        }
        // Releasing the camera on every pause means each resume must open it again through
        // initCamera.
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inactivityTimer.shutdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aws_back_relative:
                finish();
                break;
        }
    }

    /**
     * 初始化相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // If opening fails, the method returns before a handler exists, so no decoding runs and no
        // message is shown.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CommonActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second surfaceCreated from opening the camera twice while the surface
        // stays alive.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return aws_viewfinderview;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        aws_viewfinderview.drawViewfinder();
    }

    /**
     * 处理扫描结果
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // The timer is reset and feedback is played before validation, so even rejected codes beep
        // and vibrate.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        String resultString = result.getText();
        LogTools.d(TAG,"长度："+resultString.length());
        // Empty text counts as a failed scan: a toast is shown and the user returns to the
        // add-camera screen.
        if (resultString.equals("")) {
            Toast.makeText(WirelessScanActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
            jumpBack();
        }else {
            LogTools.d(TAG,"扫描结果："+resultString);
            // Text of 50 characters or less must pass StringUtils.uidFormat; longer text skips
            // this check and is parsed as JSON below.
            if(!StringUtils.uidFormat(resultString) && resultString.length() <= 50){
                ToastUtils.showToast(mContext,getString(R.string.scan_cameraid_fail));
                jumpBack();
                return;
            }

            if (resultString.length() > 50){
                try {
                    JSONObject obj = new JSONObject(resultString);
                    // A parse error or any missing ACT, DT or WiFi key sends the user back through
                    // jumpBack with the failure message.
                    if(!obj.has("ACT") || !obj.has("DT") || !obj.has("WiFi")){
                        ToastUtils.showToast(mContext,getString(R.string.scan_cameraid_fail));
                        jumpBack();
                        return;
                    }
                    String  deviceType = obj.optString("DT");    //设备类型
                    String WiFi = obj.optString("WiFi");
                    // The model is stored under the ID value before branching, so both the
                    // doorbell path and the general path have it saved.
                    MySharedPreferenceUtil.saveModel(mContext,obj.optString("ID"),deviceType);
                    // Only WiFi "4" with DT "D1" opens the doorbell setup screen; no credentials
                    // are passed and this activity is not finished.
                    if(WiFi.equals("4") && deviceType.equals("D1")){
                        //跳转拍照wifi配置(智能门铃)
                        Intent takepicIntent = new Intent(mContext,TAddTakePicDoorBellActivity.class);
                        startActivity(takepicIntent);
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(mContext,getString(R.string.scan_cameraid_fail));
                    jumpBack();
                    return;
                }

            }

            // A valid ID, or JSON that is not the doorbell case, leads here; the raw scan text
            // goes along with the credentials, and this activity stays on the back stack.
            Intent intent =  new Intent(mContext,WirelessConfigurationSendActivity.class);
            intent.putExtra("ssidName", ssidName);
            intent.putExtra("ssidPwd", ssidPwd);
            intent.putExtra("currentBssid", currentBssid);
            intent.putExtra("sendMac", sendMac);
            intent.putExtra("camera_type", cameratype);
            intent.putExtra("intentFlag",intentFlag);
            intent.putExtra("resultString",resultString);
            startActivity(intent);
        }
    }



    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing AAddNetCameraActivity forward and removes the
     * activities above it; this screen then finishes.
     */
    private void jumpBack(){
            Intent it = new Intent(mContext, AAddNetCameraActivity.class);
            it.putExtra("startTask", 0);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
            finish();
    }

    /**
     * 播放声音和震动
     */
    private void playBeepSoundAndVibrate() {
        // Sound plays only when enabled and the player was prepared, but vibration always lasts
        // VIBRATE_DURATION (200 ms).
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }
    /**
     * 扫描声音(扫描成功声音)
     */
    private void initBeepSound() {
        // The player is built only once; when the ringer is muted it is not created, and a later
        // resume in normal mode builds it then.
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Both channels are set to BEEP_VOLUME, a tenth of the player's full volume.
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so playBeepSoundAndVibrate only vibrates, and
                // the next resume tries to build it again.
                mediaPlayer = null;
            }
        }
    }

}
