/*
 * Reads a QR code from the live camera preview or from an image the user picks, then routes the
 * decoded text to a matching add-device screen. The camera path starts in onResume: once the
 * preview surface exists, initCamera opens the shared CameraManager and builds a
 * CommonActivityHandler, and handleDecode is the public entry for a live-scan Result. The picture
 * path opens a document picker, decodes the chosen file on a worker thread with scanningImage, and
 * then either returns the text on the UI thread or posts a failure toast through rHandler. Both
 * paths store the text in resultString and call handleResultString, and the dialog callback reads
 * that same field when it reopens wireless setup. Empty or unrecognised text ends the screen with
 * result code -10.
 */
package vstc.TOSG.activity.addcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CommonActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.decoding.RGBLuminanceSource;
import com.mining.app.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.activity.AAddNetCameraActivity;
import vstc.TOSG.activity.AHandAddCameraActivity;
import vstc.TOSG.activity.ALanNetSearchCameraActivity;
import vstc.TOSG.activity.apcamera.ApSwitchActivity;
import vstc.TOSG.activity.wirelessConfiguration.WirelessConfigurationActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.mk.addvideodoor.APCameraConnectActivity;
import vstc.TOSG.mk.addvideodoor.AddVideoDoorTip;
import vstc.TOSG.rzi.MipcaActivityCapture;
import vstc.TOSG.smart.TAddTakePicDoorBellActivity;
import vstc.TOSG.smart.bellshare.TakePicDoorBellAddActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.common.ExitLoginDialog;

/**
 * 扫一扫添加设备
 */

public class ScanAddActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

    private RelativeLayout asa_back_relative;
    private TextView asa_album_tv;
    private SurfaceView asa_surfaceview;
    private ViewfinderView asa_viewfinderview;
    /**
     * Tracks whether the preview surface currently exists, so onResume can open the camera at once
     * instead of waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * This and characterSet are only ever set to null in this class, and both are passed as they
     * are to the decode handler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Set in each onResume from the ringer mode and checked both when building and when playing
     * the beep.
     */
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Request code that ties the document picker's result back to the branch in onActivityResult.
     */
    private final int SELECT_PICTURE_AFTER_KIKAT = 50;
    /**
     * Written by scanningImage, which can run on a worker thread; it holds the last downsampled
     * album image.
     */
    private Bitmap scanBitmap;

    /**
     * Message code that rHandler turns into a "QR code not found" toast.
     */
    private static final int PARSE_BARCODE_FAIL = 301;
    /**
     * Second rHandler message code, which maps to the camera-ID scan failure toast.
     */
    private static final int SCAN_BARCODE_FAIL = 302;
    private Context mContext;
    private final String TAG = "ScanAddActivity";
    /**
     * Null while paused or when the camera failed to open; initCamera creates it only when it is
     * null.
     */
    private CommonActivityHandler handler;
    private ExitLoginDialog exitLoginDialog;
    /**
     * Last decoded text. It is shared by handleResultString and the dialog callback, and the UID
     * branch may replace it with a converted UID.
     */
    private String resultString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_add);

        mContext = this;
        // Prepares the shared CameraManager before the CameraManager.get() calls made later in
        // initCamera and onPause.
        CameraManager.init(getApplication());
        // Order matters: initListener uses the views found here and the dialog created in
        // initValues, so swapping these calls would dereference null fields.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        asa_back_relative = (RelativeLayout) findViewById(R.id.asa_back_relative);
        asa_album_tv = (TextView) findViewById(R.id.asa_album_tv);
        asa_viewfinderview = (ViewfinderView) findViewById(R.id.asa_viewfinderview);
    }

    private void initValues() {
        inactivityTimer = new InactivityTimer(this);
        exitLoginDialog = new ExitLoginDialog(mContext);
    }

    private void initListener() {
        asa_back_relative.setOnClickListener(this);
        asa_album_tv.setOnClickListener(this);
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int clickType, int mode) {
                // Click type 1 returns to the instruction screen with task 1, and type 2 reopens
                // wireless setup with the current scan text and isExist set. Other click types do
                // nothing.
                if (clickType == 1) {
                    goIndex(1);
                } else if (clickType == 2) {
                    Intent intentWireless = new Intent(mContext, WirelessConfigurationActivity.class);
                    intentWireless.putExtra("camera_type", 0);
                    intentWireless.putExtra("intentFlag", 2);
                    intentWireless.putExtra("resultString", resultString);
                    intentWireless.putExtra("isExist", true);
                    startActivity(intentWireless);
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instruction activity in the task and clears
     * everything above it, and finish then removes this screen as well.
     */
    private void goIndex(int pos) {
        Intent it = new Intent(mContext, ScanAddInstructionActivity.class);
        it.putExtra("startTask", pos);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        asa_surfaceview = (SurfaceView) findViewById(R.id.asa_surfaceview);
        SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
        // If the surface outlived the pause, the camera opens right away. Otherwise this activity
        // registers as the holder callback and surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Reset on every resume, so the handler never receives formats or a character set from
        // this class.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is suppressed in silent or vibrate ringer modes, but vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Builds the player only once, because initBeepSound skips the work when mediaPlayer is
        // already non-null.
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quits and drops the decode handler so the next initCamera builds a fresh one, then
        // releases the camera driver.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer created in initValues; it is not stopped in onPause.
        inactivityTimer.shutdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asa_back_relative:
                finish();
                break;
            case R.id.asa_album_tv:
                selectImageUriAfterKikat();
                break;
        }
    }

    /**
     * Asks for any openable image through the system document picker, and the chosen Uri comes
     * back to onActivityResult under SELECT_PICTURE_AFTER_KIKAT.
     */
    private void selectImageUriAfterKikat() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PICTURE_AFTER_KIKAT);
    }

    /**
     * Loads the raw beep resource through a file descriptor with its start offset and length,
     * because a raw resource sits inside the package file rather than as a standalone file.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Makes the volume keys control the music stream that the beep plays on.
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
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If loading fails, the player is dropped, so playBeepSoundAndVibrate skips the
                // sound but still vibrates.
                mediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds after each playback so the next start() plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Guarded so a repeated surfaceCreated does not open the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surfaceHolder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so the next onResume waits for surfaceCreated again instead of using a dead
        // surface.
        hasSurface = false;
    }

    /**
     * If opening the driver throws an IOException or a RuntimeException, the method returns
     * without creating a handler, so no live decoding happens until a later resume succeeds.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CommonActivityHandler(this, decodeFormats, characterSet);
        }

    }

    /**
     * Public accessors for the viewfinder and the decode handler; getHandler returns null while
     * paused or after a failed camera open.
     */
    public ViewfinderView getViewfinderView() {
        return asa_viewfinderview;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        asa_viewfinderview.drawViewfinder();

    }

    /**
     * Sound plays only if the ringer mode allowed it and the player prepared successfully;
     * vibration lasts VIBRATE_DURATION, which is 200 ms.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Entry for a live-scan Result: it tells the inactivity timer there was activity, gives
     * feedback, stores the text and routes it. The barcode bitmap is not used here.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        resultString = result.getText();
        handleResultString();
    }

    private void handleResultString() {
        // Null or empty text falls to the final else, which sets result -10 and finishes.
        if (!StringUtils.isEmpty(resultString)) {
            LogTools.saveLog("camera_add", "scan ：resultString=" + resultString);
            // When convertQrCode accepts the text, the user id, uid and nickname are extracted
            // from it and passed to the doorbell add screen.
            if (StringUtils.convertQrCode(resultString)) {
                LogTools.saveLog("camera_add", "scan ：is door");
                String from_userid = StringUtils.convertQrToUserid(resultString);
                String from_uid = StringUtils.convertQrToUid(resultString);
                String from_bellName = StringUtils.convertQrToNickname(resultString);
                Intent intent = new Intent(mContext, TakePicDoorBellAddActivity.class);
                intent.putExtra("from_userid", from_userid);
                intent.putExtra("from_uid", from_uid);
                intent.putExtra("from_bellName", from_bellName);
                startActivity(intent);
            } else if (StringUtils.uidFormat(resultString) || resultString.startsWith("{")) {
                LogTools.saveLog("camera_add", "scan ：is camera");
                if (StringUtils.uidFormat(resultString)) {
                    LogTools.saveLog("camera_add", "scan ：is old camera");
                    // Text that also matches uidFormat2 is rewritten by convertCameraUid before
                    // the lookup, and the rewritten value replaces resultString.
                    if (StringUtils.uidFormat2(resultString)) {
                        resultString = StringUtils.convertCameraUid(resultString);
                    }
                    // If CheckCameraInfo accepts the UID, the network camera add screen opens.
                    // Otherwise the dialog opens in mode 5, and its callback can reopen wireless
                    // setup with this resultString.
                    if (LocalCameraData.CheckCameraInfo(resultString)) {
                        Intent in = new Intent(mContext, AAddNetCameraActivity.class);
                        in.putExtra("camera_type", 0);
                        startActivity(in);
                    } else {
                        exitLoginDialog.showDialog(5);
                    }
                } else if (resultString.startsWith("{")) {
                    LogTools.saveLog("camera_add", "scan ：is new camera");
                    try {
                        // Malformed JSON throws JSONException, which is caught below and ends the
                        // screen with -10.
                        JSONObject obj = new JSONObject(resultString);
                        // ACT, DT and WiFi must all be present, and ACT is only checked for
                        // presence. ID is read with optString, so a missing ID becomes an empty
                        // string.
                        if (obj.has("ACT") && obj.has("DT") && obj.has("WiFi")) {
                            String WiFi = obj.optString("WiFi");
                            String deviceType = obj.optString("DT");
                            String jsonUid = obj.optString("ID");
                            // The device type is saved under the scanned ID before any routing, so
                            // every branch below runs after it is stored.
                            MySharedPreferenceUtil.saveModel(mContext, jsonUid, deviceType);
                            // DB1 and DB1-V2 ignore the WiFi value and open the video door tip
                            // with the first digit run of the ID, for example "12" from
                            // "AB12CD34".
                            if(deviceType.equals("DB1")||deviceType.equals("DB1-V2")){
                                String numWifi = HasDigitResult(jsonUid);
                                Intent takepicIntent = new Intent(mContext, AddVideoDoorTip.class);
                                takepicIntent.putExtra("numWifi",numWifi);
                                startActivity(takepicIntent);
                            }
                            else{
                                // With WiFi "4", D1 and D2 open the doorbell screen with their own
                                // type as door_type, and WM1 uses "PIC_SMOKE". Any type that does
                                // not start a screen in this chain sets -10 and finishes.
                                if (WiFi.equals("4")  ) {
                                    if(deviceType.equals("D1")||deviceType.equals("D2")) {
                                        Intent takepicIntent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                        takepicIntent.putExtra("door_type", deviceType);
                                        startActivity(takepicIntent);
                                    }
                                    else if (deviceType.equals("WS01")) {
                                        if("VSTC".equals("OEM")){
                                            Intent takepicIntent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                            takepicIntent.putExtra("door_type", "MQTT_PLUG");
                                            startActivity(takepicIntent);
                                        }
                                    }
                                    else if (deviceType.equals("WL01")) {
                                        if("VSTC".equals("OEM")){
                                            Intent takepicIntent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                            takepicIntent.putExtra("door_type", "MQTT_LIGHT");
                                            startActivity(takepicIntent);
                                        }
                                    }
                                    else if (deviceType.equals("WM1")) {
                                        Intent takepicIntent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                        takepicIntent.putExtra("door_type", "PIC_SMOKE");
                                        startActivity(takepicIntent);
                                    }
                                    else{
                                        setResult(-10);
                                        finish();
                                    }
                                } else if ( (WiFi.equals("2") || WiFi.equals("1"))&&deviceType.equals("C95")) {
                                    Intent intentWireless = new Intent(mContext, WirelessConfigurationActivity.class);
                                    intentWireless.putExtra("camera_type", 1);
                                    intentWireless.putExtra("intentFlag", 1);
                                    startActivity(intentWireless);
                                }
                                else if (WiFi.equals("2")&&deviceType.equals("S1")) {

                                    String numWifi = HasDigitResult(jsonUid);
                                    Intent intent = new Intent(mContext, APCameraConnectActivity.class);
                                    intent.putExtra("numWifi",numWifi);
                                    startActivity(intent);
                                } else if (WiFi.equals("2")&&deviceType.equals("C18S")) {
                                    String numWifi = HasDigitResult(jsonUid);
                                    Intent intent = new Intent(mContext, APCameraConnectActivity.class);
                                    intent.putExtra("numWifi",numWifi);
                                    startActivity(intent);
                                }else if (WiFi.equals("2")&&(deviceType.equals("C46S")||deviceType.equals("C46")) ) {
                                    String numWifi = HasDigitResult(jsonUid);
                                    Intent intent = new Intent(mContext, APCameraConnectActivity.class);
                                    intent.putExtra("numWifi",numWifi);
                                    startActivity(intent);
                                }
                                else if (WiFi.equals("8")) {
                                    String numWifi = HasDigitResult(jsonUid);
                                    Intent intent = new Intent(mContext, ApSwitchActivity.class);
                                    intent.putExtra("intentFlag",1);
                                    intent.putExtra("type","g96");
                                    intent.putExtra("numWifi",numWifi);
                                    startActivity(intent);
                                }
                                else if (WiFi.equals("")) {
                                    Intent intent = new Intent(mContext, OtherWayAddActivity.class);
                                    startActivity(intent);
                                }
                                else {
                                    LogTools.d(TAG, "解析出来的摄像机ID:" + jsonUid);
                                    //判断生成的ID是在内存里有
                                    if (LocalCameraData.CheckCameraInfo(jsonUid)) {
                                    // WiFi "0" or "1" opens wireless setup with intentFlag 2 and
                                    // the full JSON text, the same extras the dialog callback
                                    // sends apart from isExist.
                                    if (WiFi.equals("0") || WiFi.equals("1")) {
                                        Intent intentWireless = new Intent(mContext, WirelessConfigurationActivity.class);
                                        intentWireless.putExtra("camera_type", 0);
                                        intentWireless.putExtra("intentFlag", 2);
                                        intentWireless.putExtra("resultString", resultString);
                                        startActivity(intentWireless);
                                    } else if (WiFi.equals("2")) {
                                        String numWifi = HasDigitResult(jsonUid);
                                        Intent intentAp = new Intent(this, ApSwitchActivity.class);
                                        intentAp.putExtra("IPCSSIDInfo", jsonUid);
                                        intentAp.putExtra("intentFlag", 2);
                                        intentAp.putExtra("numWifi",numWifi);
                                        startActivity(intentAp);

                                    } else if (WiFi.equals("3")) {
                                        Intent intentNetAdd = new Intent(mContext, ALanNetSearchCameraActivity.class);
                                        intentNetAdd.putExtra("jsonUid", jsonUid);
                                        startActivity(intentNetAdd);
                                    } else if (WiFi.equals("5")) {

                                        // The name becomes the first net_carema+index for index 1
                                        // to 99 that getCameraSameName does not report; for
                                        // example, if indexes 1 and 2 are taken, index 3 is used.
                                        // If all 99 are taken, the name stays "IPcam". The full
                                        // scanned text goes in the did extra, and if the ID fails
                                        // uidFormat nothing is started.
                                        if (StringUtils.uidFormat(jsonUid)) {
                                            String name = "IPcam";
                                            for (int index = 1; index < 100; index++) {
                                                if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema) + index)) {
                                                    name = getString(R.string.net_carema) + index;
                                                    break;
                                                }
                                            }
                                            Intent intentHand = new Intent(this, AHandAddCameraActivity.class);
                                            intentHand.putExtra("add_way", 2);
                                            intentHand.putExtra("did", resultString);
                                            intentHand.putExtra("name", name);
                                            startActivity(intentHand);
                                        }
                                    } else {
                                        // Any other WiFi value goes to wireless setup with
                                        // intentFlag 1.
                                        jumpNext();
                                    }
                                }
                                     else {
                                        if(WiFi.equals("4")  ) {
                                            if (deviceType.equals("D1")||deviceType.equals("D2")) {
                                                Intent takepicIntent = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                                takepicIntent.putExtra("door_type", deviceType);
                                                startActivity(takepicIntent);
                                            }else { exitLoginDialog.showDialog(5);}
                                        } else { exitLoginDialog.showDialog(5);}
                                }
                            }
                            }
                        } else {
                            setResult(-10);
                            finish();
                        }
                    } catch (JSONException e) {
                        setResult(-10);
                        finish();
                    }

                }
            } else {
                setResult(-10);
                finish();
            }
        }else{
            setResult(-10);
            finish();

        }
    }

    /**
     * Opens wireless setup with camera_type 0 and intentFlag 1 and does not pass the scan text,
     * unlike the intentFlag 2 routes.
     */
    private void jumpNext() {
        Intent intentWireless = new Intent(mContext, WirelessConfigurationActivity.class);
        intentWireless.putExtra("camera_type", 0);
        intentWireless.putExtra("intentFlag", 1);
        startActivity(intentWireless);
    }


    /**
     * 扫描二维码图片的方法
     */
    public Result scanningImage(String path) {
        // A null or empty path returns null, and the album caller then posts PARSE_BARCODE_FAIL.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        // With inJustDecodeBounds set, the decoder only fills outWidth and outHeight, and the
        // assignment here is overwritten below.
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // The scale targets a height of about 200 pixels. For example, a 1000-pixel-tall image
        // gives 5, while a 150-pixel image truncates to 0 and is raised to 1 below.
        int sampleSize = (int) (options.outHeight / (float) 200);

        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file yields a null bitmap and a null result.
        if (scanBitmap == null) {
            return null;
        }
        // The bitmap's pixels become luminance data, the hybrid binarizer turns them into black
        // and white, and a QR-only reader decodes the result using the UTF8 hint.
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        try {
            result = reader.decode(bitmap1, hints);
        } catch (Exception e) {
            LogTools.d(TAG, "scanningImage:" + e.toString());
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A cancelled picker leaves the screen unchanged.
        boolean isResultOk = (-1 == resultCode);
        switch (requestCode) {
            case SELECT_PICTURE_AFTER_KIKAT:
                if (isResultOk) {
                    // The content Uri from the picker is converted into a file path so that
                    // BitmapFactory.decodeFile can read it.
                    String mAlbumPicturePath = MipcaActivityCapture.getPath(getApplicationContext(), data.getData());
                    // Decoding runs off the UI thread. On success the text goes back through
                    // runOnUiThread, because handleResultString starts activities and shows
                    // dialogs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Result result = scanningImage(mAlbumPicturePath);
                            if (result != null) {
                                final String text = result.getText();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resultString = text;
                                        handleResultString();
                                    }
                                });
                            } else {
                                // Failure is reported through rHandler, which was created on the
                                // main thread with the activity, so its toast runs on the UI
                                // thread.
                                rHandler.sendEmptyMessage(PARSE_BARCODE_FAIL);
                            }
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }


    /**
     * It overrides dispatchMessage, not handleMessage, so every message is handled here, and
     * unknown codes are ignored.
     */
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case PARSE_BARCODE_FAIL:
                    ToastUtils.showToast(mContext, getString(R.string.not_find_qr));
                    break;
                case SCAN_BARCODE_FAIL:
                    ToastUtils.showToast(mContext, getString(R.string.scan_cameraid_fail));
                    break;

                default:
                    break;
            }
        }

        ;
    };
    /**
     * Returns the first run of digits in content, or an empty string when it has none. For
     * example, "AB12CD34" gives "12".
     */
    private String HasDigitResult(String content) {
        String result="";
        // 判断是否有数字
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);

        if (m.matches()) {

            result=getNumbers(content);
        }
        return result;
    }
    private String getNumbers(String content) {

        Pattern pattern = Pattern.compile("\\d+");

        Matcher matcher = pattern.matcher(content);

        // Returns inside the first iteration, so only the first digit group found is used.
        while (matcher.find()) {

            return matcher.group(0);

        }

        return "";

    }
}
