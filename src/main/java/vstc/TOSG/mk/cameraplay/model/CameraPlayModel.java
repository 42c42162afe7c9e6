/*
 * Holds the state for the one camera on screen and passes data between the play screen, which it
 * reports to through an ICameraPlayModelCallBack, and the native layer reached through
 * NativeCaller and Native_CGI. setUID reads the stored firmware version and device settings to
 * tell the callback which features the camera has. setStatus and notify messages start or stop the
 * live stream through startPPPPLiveHandler, which tracks isOpening. Incoming frames are forwarded,
 * counted for speed and traffic, and captured as snapshots on request. Call release last: it stops
 * media, the timer and the pool, and stores traffic totals.
 */
package vstc.TOSG.mk.cameraplay.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.TOSG.bean.RziInfraredDevice;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.SharedFlowData;
import vstc.TOSG.mk.utils.Tools;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utilss.AudioPlayer;
import vstc.TOSG.utilss.CustomAudioRecorder;
import vstc.TOSG.utilss.CustomBuffer;
import vstc.TOSG.utilss.CustomBufferData;
import vstc.TOSG.utilss.CustomBufferHead;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.DisplayStatusUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraPlayDao;

public class CameraPlayModel implements ICameraPlayModel, CameraPlayDao,
        CustomAudioRecorder.AudioRecordResult, BridgeService.BabyCallInterface, BridgeService.DB1NotifyInterface,
        BridgeService.LowPwerInterface, BridgeService.CameraPresetInterface {
    /**
     * Static, so it is shared by every instance; setUID writes it only when the runtime class is
     * exactly CameraPlayModel, and release sends its final stop message only when its uid still
     * matches this value.
     */
    public static String synchronPlayinguid = "";
    private GetBabyThread mGetBabyThread;
    private resetCruiseRun mresetCruiseRun;
    protected Context mContext;
    /**
     * Last value given to setStatus; setPPPPMsgNotifyData copies a new connection state into the
     * camera list only while this equals 2.
     */
    protected int status;
    protected ICameraPlayModelCallBack mModelCallBack;
    protected String tag = this.getClass().getName();
    protected String uid = "";
    protected String pwd = "12346";
    protected String cuser = "";
    protected String name = "";
    private String strRecord;
    private Bitmap photoBmp;
    /**
     * Preset slot waiting for a snapshot, or -1 when none; setResetCruise sets it and the snapshot
     * task in setVideoData resets it after saving.
     */
    protected int savePresetPhotoIndex = -1;
    /**
     * Bytes of frames for the current uid since the last MKSpeedTimerTask run, which turns the sum
     * into a rate and clears it.
     */
    private double sunVideoSpeed = 0;
    private Timer speedTimer = new Timer();// 计时器
    /**
     * needPhoto asks setVideoData to capture the next frame for the current uid; needTakePhoto and
     * needSavePreserPhoto say whether that capture is saved as a photo, as a preset image, or
     * both.
     */
    private boolean needTakePhoto = false;
    private boolean needSavePreserPhoto = false;
    private boolean needPhoto = false;
    /**
     * Only the first frame this instance receives for the current uid sets isOpening; nothing sets
     * this back to true, so later camera switches do not pass through it.
     */
    private boolean isfristCamera = true;
    /**
     * Listening state as of the last sendListen call; release stores it as 1 or 0 through
     * saveTalkOrListener.
     */
    private boolean tempIsListen = false;
    /**
     * Flipped by sendPanRresetCruise and cleared by resetCruiseRun when it has passed slot 5.
     */
    private boolean isRresetCruise = false;
    private boolean tempTakeVideo = false;
    private boolean tempTakeCurise = false;
    private boolean tempTakeSpeak = false;
    private boolean isPrivacy = false;
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private CustomAudioRecorder customAudioRecorder = null;
    /**
     * Filled by initOtherCameraList with the same map objects held in LocalCameraData.listItems,
     * so the put calls in resetPwd and setPPPPMsgNotifyData also change those shared maps.
     */
    private List<Map<String, Object>> allCameraDataList = new ArrayList<>();
    /**
     * True while the live stream counts as started: set when a native start returns a positive
     * value or the first frame arrives, cleared when a native stop returns a positive value.
     */
    protected boolean isOpening = false;
    /**
     * Read once in the constructor through getAPNType; 1 selects the wifi traffic counters and any
     * other value, including -1, the mobile ones.
     */
    private int netType = -1;
    /**
     * currentFlow adds originFrameLen for every frame, from any device; release turns it into
     * megabytes and adds it to countFlow and monthFlow, both loaded in the constructor.
     */
    public float currentFlow = 0;// currentFlow表示获取的sum
    public float countFlow = 0;// 存在本地的值
    public float monthFlow = 0;// 存在本地的值
    /**
     * Device id whose first frame has already been saved as a thumbnail, so each device is saved
     * once until another id is saved.
     */
    private String saveUidImg = "";
    /**
     * Prefix of the preferences file that stores stream quality, so each logged-in user keeps
     * separate quality settings per camera.
     */
    protected String userId = "";
    protected DatabaseUtil databaseUtils;
    /**
     * Ten-thread pool for background work; release calls shutdownNow, after which execute rejects
     * new tasks, so methods that queue work must not run after release.
     */
    private ExecutorService executor;

    /**
     * One-stream pool for the shutter sound loaded in the constructor and played by sendTakePhoto
     * and savePhoto.
     */
    private SoundPool sp;

    /**
     * The constructor starts the speed timer right away, so it runs from creation until release
     * cancels it, and loads the traffic totals for the network type found at creation.
     */
    public CameraPlayModel(Context context) {
        mContext = context;
        speedTimer.schedule(new MKSpeedTimerTask(), 2500, 5000); // 计时器设置，2500ms执行1次，以后每5000毫秒执行一次
        databaseUtils = new DatabaseUtil(context);
        this.executor = Executors.newFixedThreadPool(10);
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        sp.load(mContext, R.raw.cutpic, 1);
        // The network type is fixed for the life of the model; a change of network during a
        // session still writes to the counters chosen here.
        netType = getAPNType(mContext);
        if (netType == 1) {
            countFlow = SharedFlowData.getSharedPreferencewifiFlowData(context);
            monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(context);
        } else {
            countFlow = SharedFlowData.getSharedPreference3gFlowData(context);
            monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(context);
        }
        // Falls back to "defaultuser" when no user id is stored, so quality settings then go to
        // that shared prefix.
        userId = MySharedPreferenceUtil.getString(context, "userid", "defaultuser");
    }

    @Override
    public void setICameraPlayModelCallBack(
            ICameraPlayModelCallBack mICameraPlayModelCallBack) {
        mModelCallBack = mICameraPlayModelCallBack;
    }

    /**
     * Posts a message instead of calling the native start directly, so the start runs on the
     * looper that startPPPPLiveHandler was created on and is skipped there when isOpening is
     * already true.
     */
    @Override
    public void openLiveStream() {
        // For the password "888888", any model whose class name lacks "PushPlayModel" asks the
        // callback for a password reset and opens no stream; mModelCallBack must be set on this
        // path.
        if (pwd.equals("888888") && !tag.contains("PushPlayModel")) {
            mModelCallBack.toRestPwd(uid);
        } else {
            LogTools.d(tag, "openLiveStream==>" + uid);
            Message msg = startPPPPLiveHandler.obtainMessage();
            msg.what = 1;
            msg.obj = uid;
            msg.sendToTarget();
        }
    }

    /**
     * An empty uid returns without posting; otherwise message 0 carries the current uid, and the
     * handler stops the stream only while isOpening is true.
     */
    @Override
    public void closeLiveSteam() {
        LogTools.d(tag, "closeLiveSteam" + uid);
        if (uid.equals(""))
            return;
        Message msg = startPPPPLiveHandler.obtainMessage();
        msg.what = 0;
        msg.obj = uid;
        msg.sendToTarget();
    }

    /**
     * Each feature flag is decided by SystemVer from the stored firmware string returned by
     * getSystemVer ("0" when unknown), and nothing is reported unless the callback was set first,
     * so call setICameraPlayModelCallBack before setUID.
     */
    @Override
    public void setUID(String uid) {
        if (this.getClass().getSimpleName().equals("CameraPlayModel")) {
            synchronPlayinguid = uid;
        }
        this.uid = uid;
        if (mModelCallBack != null) {
            if (SystemVer.isMP3Ver(uid, getSystemVer(uid))) {
                mModelCallBack.cameraType(CameraType.MP3);
            } else if (SystemVer.isBaByVer(uid, getSystemVer(uid))) {
                mModelCallBack.cameraType(CameraType.BABY);
            } else {
                mModelCallBack.cameraType(CameraType.NORMAL);
            }
            mModelCallBack.is265Camera(SystemVer.support265(uid,
                    getSystemVer(uid)));
            if (SystemVer.supportVR60(uid, getSystemVer(uid))) {
                mModelCallBack.isVrCamera(true);
            } else {
                mModelCallBack.isVrCamera(false);
            }
            // A stored device_model_type of "2" reports a VR camera even when supportVR60 said no,
            // and also marks it as a pictures camera.
            if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid,
                    "device_model_type").equals("2")) {
                mModelCallBack.isVrCamera(true);
                mModelCallBack.isPicturesCamera(true);
            } else {
                mModelCallBack.isPicturesCamera(false);
            }
            if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid,
                    "camera_echocancel_lationVer").equals("1")) {
                LogTools.saveLog("play_debug", "model ：is speak listen");
                mModelCallBack.cancelEcho(true);
            } else {
                mModelCallBack.cancelEcho(false);
            }
            // Chooses the value for is54Camera: 2 when support54 holds; otherwise 7 or 6 for
            // light-and-siren firmware, with OEMO9 support deciding, plus a state request.
            // Otherwise camera_havemotor decides: "-1" or empty gives 5 without preset support and
            // 4 with it, "1" gives 5, any other value, for example "0", gives 4.
            if (SystemVer.support54(uid, getSystemVer(uid))) {
                mModelCallBack.is54Camera(2);
            } else if (SystemVer.supportLightAndSiren(getSystemVer(uid))) {
                if (SystemVer.supportOEMO9(getSystemVer(uid))) {
                    mModelCallBack.is54Camera(7);
                } else {
                    mModelCallBack.is54Camera(6);
                }
                Native_CGI.getLightAndSirenStatte(uid, pwd);
            } else {
                String str = MySharedPreferenceUtil.getDeviceInformation(
                        mContext, uid, "camera_havemotor");
                if ("-1".equals(str) || "".equals(str)) {
                    if (!SystemVer.supportPreset(uid, getSystemVer(uid))) {
                        mModelCallBack.is54Camera(5);
                    } else {
                        mModelCallBack.is54Camera(4);
                    }
                } else {
                    if ("1".equals(str)) {
                        mModelCallBack.is54Camera(5);
                    } else {
                        mModelCallBack.is54Camera(4);
                    }
                }
            }
            if (SystemVer.isSupportFocus(uid, getSystemVer(uid))) {
                mModelCallBack.isCameraC34(true);
            } else {
                mModelCallBack.isCameraC34(false);
            }
            if (SystemVer.isSupportRzi(uid, getSystemVer(uid))
                    || SystemVer.isSupportRzi_zigbee(uid, getSystemVer(uid))) {
                getRziDeviceData(uid);
            }
            if (SystemVer.supportC46s(uid, getSystemVer(uid))) {
                Native_CGI.getPrivacyState(uid, pwd);
                mModelCallBack.isC46s(true);
            } else {
                mModelCallBack.isC46s(false);
            }
            // The listener compares each reply's did with the uid passed to this call and forwards
            // only batteryRate replies; registering it before the status request lets the reply be
            // caught.
            if (SystemVer.supportPowerInfo(getSystemVer(uid))) {
                BridgeService.setPowerInterface(new BridgeService.PwerInterface() {
                    @Override
                    public void PwerCallBack(String did, String command,
                                             String cmd, String content) {
                        if (did.equals(uid) && mModelCallBack != null) {
                            if (command.equals("batteryRate")) {
                                String powerInfo = cmd;
                                String powerType = content;
                                mModelCallBack
                                        .isPowerInfo(powerInfo, powerType);
                            }
                        }
                    }
                });
                mModelCallBack.isPowerDevice(true);
                NativeCaller.TransferMessage(uid,
                        "get_status.cgi?loginuse=admin&loginpas=" + pwd
                                + "&user=admin&pwd=" + pwd, 1);
            } else {
                mModelCallBack.isPowerDevice(false);
            }
            mModelCallBack.isAlarmDevice(SystemVer.supportAlarm(uid,getSystemVer(uid)));
            String modle = MySharedPreferenceUtil.getModel(mContext, uid);
            // For low-power firmware or a stored "DB1" model, except S1 devices, storing 1 here
            // makes the next initOtherCameraList call initStutsView(1).
            if (SystemVer.supportLowPower(getSystemVer(uid)) || "DB1".equals(modle)) {
                if (!SystemVer.isS1Deices(getSystemVer(uid))) {
                    saveTalkOrListener(1);
                    mModelCallBack.isDBCamera(true);
                } else {
                    mModelCallBack.isDBCamera(false);
                }
            } else {
                mModelCallBack.isDBCamera(false);
            }
            // Runs on every setUID, so switching from a baby camera to another kind stops the
            // earlier polling loop.
            sendBabyCMD(SystemVer.isBaByVer(uid, getSystemVer(uid)));
        }
    }

    @Override
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * Updates the stored password of every list entry for the current uid, which also changes the
     * shared maps, then reconnects with the new password.
     */
    @Override
    public void resetPwd(String pwd) {
        this.pwd = pwd;
        for (int p = 0; p < allCameraDataList.size(); p++) {
            Map<String, Object> mapItem = allCameraDataList.get(p);
            String uid_ = (String) mapItem.get("cameraid");
            if (uid.equals(uid_)) {
                allCameraDataList.get(p).put("camera_pwd", pwd);
            }
        }
        DisplayStatusUtil.connectByService(uid, pwd, mContext);
    }

    @Override
    public void setCUser(String user) {
        cuser = user;
    }

    @Override
    public void setCName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUser() {
        return cuser;
    }

    /**
     * Runs on the pool, so updateRziDev is called from a pool thread. Infrared rows are listed
     * first, then zigbee rows whose mark starts with "80", "71" or "42"; other zigbee rows are
     * skipped. For example, a mark starting with "71" becomes a Zigbee_Socket entry.
     */
    protected void getRziDeviceData(final String uid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<RziInfraredDevice> RziInfraredDeviceList = new ArrayList();
                RziInfraredDevice dev;
                databaseUtils.open();
                Cursor cursor = databaseUtils.findRZIDev(uid);
                while (cursor.moveToNext()) {
                    dev = new RziInfraredDevice();
                    dev.mac = cursor.getString(cursor.getColumnIndex("mac"));
                    dev.name = cursor.getString(cursor.getColumnIndex("name"));
                    dev.type = cursor.getString(cursor.getColumnIndex("type"));
                    RziInfraredDeviceList.add(dev);
                }

                Cursor zigbeeCursor = databaseUtils.findRZIZIGBEEDev(uid);
                while (zigbeeCursor.moveToNext()) {
                    String mark=zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mark"));
                    if(!mark.startsWith("80")&&!mark.startsWith("71")&&!mark.startsWith("42"))
                        continue;
                    dev = new RziInfraredDevice();
                    dev.mac = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mac"));
                    dev.name = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("name"));

                    if(mark.startsWith("80")){
                        dev.type="Zigbee_Bulb";
                    }else if(mark.startsWith("71")){
                        dev.type="Zigbee_Socket";
                    }else if(mark.startsWith("42")){
                        dev.type="Zigbee_Environment";
                    }
                    RziInfraredDeviceList.add(dev);
                }
                if (zigbeeCursor != null)
                    zigbeeCursor.close();

                if (cursor != null)
                    cursor.close();

                if (mModelCallBack != null) {
                    mModelCallBack
                            .updateRziDev(RziInfraredDeviceList);
                }
            }
        });
    }

    /**
     * Status 2 opens the stream and status 8 reports a wrong password; a stored DB1DOOR value of
     * 22 for this uid also wakes the device. The callback then gets the new state, whatever it is.
     */
    @Override
    public void setStatus(int s) {
        status = s;
        if (s == 2) {
            openLiveStream();
        } else if (s == 8) {
            if (mModelCallBack != null)
                mModelCallBack.worngPwd();
        }
        if (LocalCameraData.DB1DOOR.containsKey(uid)) {
            if (LocalCameraData.DB1DOOR.get(uid).intValue() == 22) {
                NativeCaller.MagLowpowerAwakenDevice(uid);
            }
        }
        if (mModelCallBack != null)
            mModelCallBack.updateCameraState(s);
    }

    /**
     * Only plays the sound and sets the flags; the image is taken from the next frame for the
     * current uid in setVideoData, so without another frame nothing is saved.
     */
    @Override
    public void sendTakePhoto() {
        // Plays sample ID 1 at full volume on both channels, with priority 1, no loop and normal
        // rate.
        sp.play(1, 1, 1, 1, 0, 1);
        needTakePhoto = true;
        needPhoto = true;
    }

    /**
     * Starting records to "<camera name>_<date>.mp4" under DCIM on external storage, creating the
     * folder if needed. Stopping calls the native stop only when a path is set, so a second stop
     * or a stop without a start does nothing.
     */
    @Override
    public void sendTakeVideo(boolean f) {
        LogTools.d(tag, "sendTakeVideo" + uid + "==>" + f);
        if (uid.equals(""))
            return;
        tempTakeVideo = f;
        if (f) {
            File div = new File(Environment.getExternalStorageDirectory(),
                    "DCIM/Eye4Cloud");
            if (!div.exists()) {
                div.mkdirs();
            }
            String strDate = null;
            if (strDate == null) {
                strDate = Tools.getStrDate();
            }
            String p = LocalCameraData.getCameraName(uid) + "_" + strDate;
            File file = new File(div, p);
            strRecord = file.getAbsolutePath() + ".mp4";
            int result = NativeCaller.RecordLocal(uid, strRecord, 1);
            LogTools.d("", result + "");
        } else {
            if (strRecord != null) {
                NativeCaller.RecordLocal(uid, "", 0);
                strRecord = null;
            }
        }
    }

    @Override
    public void savePhoto(Bitmap bmp) {
        sp.play(1, 1, 1, 1, 0, 1);
        Tools.savePicToSDcard(mContext, uid, bmp);
    }

    /**
     * The buffer and player are created on the first start and then reused. The buffer is cleared
     * on both start and stop so stale audio is not played, and a stop before any start returns
     * early.
     */
    @Override
    public synchronized void sendListen(boolean f) {
        tempIsListen = f;
        if (f) {
            if (AudioBuffer == null) {
                AudioBuffer = new CustomBuffer();
                audioPlayer = new AudioPlayer(AudioBuffer);
            }
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
            NativeCaller.PPPPStartAudio(uid);
        } else {
            if (AudioBuffer == null)
                return;
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStop();
            NativeCaller.PPPPStopAudio(uid);
        }
    }

    /**
     * The recorder is created only by a start, so a stop before any start, or any call with an
     * empty uid, returns without native calls; type is passed through to PPPPStartTalk2.
     */
    @Override
    public synchronized void sendSpeak(boolean f, int type) {
        if (customAudioRecorder == null) {
            if (f)
                customAudioRecorder = new CustomAudioRecorder(this, mContext);
        }
        if (uid.equals("") || customAudioRecorder == null)
            return;
        if (f) {
            customAudioRecorder.StartRecord();
            NativeCaller.PPPPStartTalk2(uid, type);
        } else {
            customAudioRecorder.StopRecord();
            NativeCaller.PPPPStopTalk(uid);
        }
    }

    /**
     * Order matters: the listen state is stored before sendListen(false) clears it, and media
     * stops before the pool shuts down. Stored traffic grows by currentFlow in megabytes; for
     * example, 5,242,880 bytes adds 5.0 to both the total and the monthly figure.
     */
    @Override
    public void release() {
        if (tempIsListen) {
            saveTalkOrListener(1);
        } else {
            saveTalkOrListener(0);
        }
        if (speedTimer != null)
            speedTimer.cancel();
        sendTakeVideo(false);
        sendListen(false);
        sendSpeak(false, 0);
        if (customAudioRecorder != null)
            customAudioRecorder.releaseRecord();
        closePanCruise();
        sendBabyCMD(false);
        // Pending messages are removed before the final stop is posted, so that stop is the only
        // message left and is not removed with the rest.
        startPPPPLiveHandler.removeCallbacksAndMessages(null);
        setICameraPlayModelCallBack(null);
        if (isOpening) {
            if (uid.equals(synchronPlayinguid)) {
                Message msg = startPPPPLiveHandler.obtainMessage();
                msg.what = 3;
                msg.obj = uid;
                msg.sendToTarget();
                isOpening = false;
            }
        }
        executor.shutdownNow();
        float flowsize = (float) (currentFlow / 1024.0 / 1024.0);
        if (netType == 1) {
            SharedFlowData.setSharedPreferencewifiFlowData(countFlow + flowsize, mContext);
            SharedFlowData.setSharedPreferencewifiMonthFlowData(monthFlow + flowsize, mContext);
        } else {
            SharedFlowData.setSharedPreference3gFlowData(countFlow + flowsize, mContext);
            SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow + flowsize, mContext);
        }
    }

    /**
     * Does the same media teardown as release but keeps the timer, pool, stream, callback and
     * traffic counters, so the model can still be used.
     */
    @Override
    public void changeFullRelease() {
        sendTakeVideo(false);
        sendListen(false);
        sendSpeak(false, 0);
        if (customAudioRecorder != null)
            customAudioRecorder.releaseRecord();
        closePanCruise();
    }

    /**
     * position indexes allCameraDataList as built by initOtherCameraList. The close message takes
     * the old uid before setUID replaces it, and the queued stop runs before the start that
     * setStatus(2) posts for the new uid. Password and user are set before setUID because setUID
     * sends commands with them.
     */
    @Override
    public synchronized void sendChangeToOther(int position) {
        closeLiveSteam();
        name = (String) allCameraDataList.get(position).get("camera_name");
        setPwd((String) allCameraDataList.get(position).get("camera_pwd"));
        setCUser((String) allCameraDataList.get(position).get("camera_user"));
        setUID((String) allCameraDataList.get(position).get("cameraid"));
        setStatus((Integer) allCameraDataList.get(position).get("pppp_status"));
    }

    @Override
    public void sendMove2(int cmd) {
        NativeCaller.PPPPPTZControl(uid, cmd);
    }

    /**
     * Runs on the pool; true sends command 26 and false sends 27 to the current uid.
     */
    @Override
    public void sendPanVerticalCruise(final boolean f) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (f)
                    NativeCaller.PPPPPTZControl(uid, 26);
                else
                    NativeCaller.PPPPPTZControl(uid, 27);
            }
        });
    }

    /**
     * Runs on the pool; true sends command 28 and false sends 29 to the current uid.
     */
    @Override
    public void sendPanHorizontalCruise(final boolean f) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (f)
                    NativeCaller.PPPPPTZControl(uid, 28);
                else
                    NativeCaller.PPPPPTZControl(uid, 29);
            }
        });
    }

    /**
     * The argument is not read: each call flips isRresetCruise, starting a new resetCruiseRun or
     * stopping the last one, which ends at its next loop check.
     */
    @Override
    public void sendPanRresetCruise(boolean f) {
        isRresetCruise = !isRresetCruise;
        if (isRresetCruise) {
            mresetCruiseRun = new resetCruiseRun();
            executor.execute(mresetCruiseRun);
        } else {
            if(mresetCruiseRun!=null)
                mresetCruiseRun.closeRun();
        }
    }

    /**
     * Sends both cruise stop commands; the preset cruise is toggled only while it runs, since
     * toggling it when off would start it.
     */
    private void closePanCruise() {
        sendPanVerticalCruise(false);
        sendPanHorizontalCruise(false);
        if (isRresetCruise) {
            sendPanRresetCruise(false);
        }
    }

    /**
     * Replies are not checked against the current uid. current_charge is converted with
     * Integer.valueOf, which throws NumberFormatException for a non-numeric value.
     */
    @Override
    public void babyCallInterface(String did, String cgi) {
        String current_temp = MyStringUtils.spitValue(cgi, "current_temp=");
        String current_rh = MyStringUtils.spitValue(cgi, "current_rh=");
        String current_power = MyStringUtils.spitValue(cgi, "current_power=");
        String current_charge = MyStringUtils.spitValue(cgi, "current_charge=");
        if (mModelCallBack != null) {
            mModelCallBack.updatebaby(current_temp, current_rh, current_power,
                    Integer.valueOf(current_charge));
        }
    }

    /**
     * Starting stops any earlier poller first, so each model has at most one loop running; a stop
     * takes effect after the loop's current sleep.
     */
    protected void sendBabyCMD(boolean f) {
        if (f) {
            if (mGetBabyThread != null)
                mGetBabyThread.closeRun();
            mGetBabyThread = new GetBabyThread();
            executor.execute(mGetBabyThread);
        } else {
            if(mGetBabyThread!=null)
                mGetBabyThread.closeRun();
        }
    }

    /**
     * State 21 tries connectByService until it returns 1, with no delay between tries: one call
     * plus up to five retries, six calls at most. State 22 wakes the device. Only the current uid
     * is handled.
     */
    @Override
    public void lowpowerDevMag(String did, int nState) {
        LogTools.d(tag, "setPPPPMsgNotifyData db1" + did
                + "==> lowpowerDevMag" + nState);
        if (did.equals(uid)) {
            if (nState == 21) {
                int times = 0;
                while (DisplayStatusUtil.connectByService(uid, pwd, mContext) != 1) {
                    if (times >= 5) {
                        return;
                    }
                    times++;
                    LogTools.d(tag,
                            "setPPPPMsgNotifyData db1 restart PPP " + uid
                                    + " pwd " + pwd);
                }
            } else if (nState == 22) {
                NativeCaller.MagLowpowerAwakenDevice(uid);
            }
        }
    }

    /**
     * Required by the interface; these record schedule values are not used here.
     */
    @Override
    public void callBack_RecordSchParams(String did, int record_sd_status,
                                         int sdtotal, int sdfree) {
    }

    /**
     * Required by the interface; these date and time values are not used here.
     */
    @Override
    public void CallBack_DatetimeParams(String did, int now, int tz,
                                        int ntp_enable, String ntp_svr) {
    }

    /**
     * Handles only the current uid while a callback is set. For "o10_light" and "o10_siren", "1"
     * means on. For "2109" with cmd "2", the first character of content gives the light and the
     * second the siren, any character other than "0" meaning on; content "10" means light on,
     * siren off.
     */
    @Override
    public void LowPwerCallBack(String did, String command, String cmd,
                                String content) {
        if (did.equals(uid)) {
            if (mModelCallBack != null) {
                if (command.equals("o10_light")) {
                    mModelCallBack.updateLightState(content.equals("1"));
                } else if (command.equals("o10_siren")) {
                    mModelCallBack.updateSirenState(content.equals("1"));
                } else if (command.equals("2109") && cmd.equals("2")) {
                    String lightModel = content.toString().substring(0, 1);
                    String sirenModel = content.toString().substring(1, 2);
                    mModelCallBack.updateLightState(!lightModel.equals("0"));
                    mModelCallBack.updateSirenState(!sirenModel.equals("0"));
                } else if (command.equals("batteryRate")){
                }

            }
        }
    }

    /**
     * Only cmd 24761 for the current uid is handled. The reported presetid is passed on minus one,
     * so presetid=3 becomes position 2.
     */
    @Override
    public void CallPresetBackMessages(String did, String resultPbuf, int cmd) {
        if (cmd == 24761
                && mModelCallBack != null) {
            if (did.equals(uid)) {
                String position = MyStringUtils.spitValue(resultPbuf,
                        "presetid=");
                LogTools.saveLog("play_debug",
                        "model ：callback c46 privacy position=" + position);
                mModelCallBack.updateC46sWatchPosition(Integer.valueOf(position) - 1);
            }
        }
    }

    /**
     * Only cmd 2013 with command 2 changes privacy: privacyflag "1" turns it on and any other
     * value off. The reply's did is not checked, and the result is saved under the current uid.
     */
    @Override
    public void setCallBackTransCMDString(String did, String cgi_str) {
        if (mModelCallBack != null) {
            String cmd = MyStringUtils.spitValue(cgi_str, "cmd=");
            String command = MyStringUtils.spitValue(cgi_str, "command=");
            String privacyflag = MyStringUtils.spitValue(cgi_str,
                    "privacyflag=");
            if (cmd.equals("2013") && command.equals("2")) {
                isPrivacy = privacyflag.equals("1");
                mModelCallBack.updateC46s(isPrivacy);
                MySharedPreferenceUtil.savePrivacySupport(mContext, uid,
                        isPrivacy);
            }
        }
    }

    /**
     * For connection messages (type 0) from the current uid, state 2 opens the stream and any
     * other state closes it. The list entries get the new state only while the stored status is 2,
     * and state 8 also reports a wrong password.
     */
    @Override
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        if (did.equals(uid)) {
            LogTools.d(tag, "setPPPPMsgNotifyData db1" + uid + "did"
                    + did + "==> msgType" + msgType + "param" + param);
            if (msgType == 0) {
                if (param == 2) {
                    openLiveStream();
                } else {
                    closeLiveSteam();
                }
                if (status == 2) {
                    for (int p = 0; p < allCameraDataList.size(); p++) {
                        Map<String, Object> mapItem = allCameraDataList.get(p);
                        String uid_ = (String) mapItem.get("cameraid");
                        if (uid.equals(uid_)) {
                            allCameraDataList.get(p).put("pppp_status", param);
                        }
                    }
                }
            }
        }
        if (did.equals(uid) && msgType == 0 && param == 8) {
            if (mModelCallBack != null)
                mModelCallBack.worngPwd();
        }
    }

    /**
     * currentFlow counts frames from every device; the rest runs only for the current uid.
     * needPhoto is cleared here before the pool task starts, so one request captures exactly one
     * frame. The first frame after the device id changes is also saved as a thumbnail on a new
     * thread.
     */
    @Override
    public void setVideoData(String did, final byte[] videobuf,
                             final int h264Data, final int len, final int width,
                             final int height, int time, final int originFrameLen, int milistamp) {
        LogTools.d(tag, "setVideoData" + uid + "did" + did + "==> h264Data" + h264Data + len);
        currentFlow += originFrameLen;
        if (did.equals(uid)) {
            if (isfristCamera) {
                isfristCamera = false;
                isOpening = true;
            }
            sunVideoSpeed += originFrameLen;
            if (mModelCallBack != null)
                mModelCallBack.videoData(videobuf, h264Data, len, width, height);
            if (needPhoto) {
                needPhoto = false;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap photoBmp =createVideoImg(videobuf,h264Data,width,height,len);
                        if (mModelCallBack != null) {
                            if (needTakePhoto) {
                                mModelCallBack.savePhtoSucess();
                                Tools.savePicToSDcard(mContext, uid, photoBmp);
                                needTakePhoto = false;
                            }
                            if (needSavePreserPhoto) {
                                // The file path goes into preset preferences under the slot index,
                                // so getPresetBitmapFilePath becomes non-null for this slot and
                                // setResetCruise will later go to it rather than save it.
                                savePresetBitmapFilePath(Tools.savePresetPicToSDcard(
                                        mContext, uid, savePresetPhotoIndex,
                                        photoBmp), savePresetPhotoIndex);
                                mModelCallBack.savePresetPhtoSucess();
                                savePresetPhotoIndex = -1;
                                needSavePreserPhoto = false;
                            }
                        }
                    }
                });
            }
           if(!saveUidImg.equals(did)){
               new Thread(){
                   @Override
                   public void run() {
                       super.run();
                       if (h264Data >= 1 && width > 0 && height > 0) {
                           Bitmap photoBmp =createVideoImg(videobuf,h264Data,width,height,len);
                           Tools.saveFirstVideoPicToSDcard(uid, photoBmp);
                       } else {

                           Bitmap oldTbitmap = BitmapFactory.decodeByteArray(videobuf, 0, len);
                           Tools.saveFirstVideoPicToSDcard(uid, oldTbitmap);
                       }
                   }
               }.start();
               // Set at once, not when the thread finishes, so frames that arrive meanwhile do not
               // start more thumbnail saves.
               saveUidImg = did;
           }
        }
    }

    /**
     * When h264Data is at least 1 and both sizes are positive, the frame goes through PPPManager
     * to an RGB565 buffer and is copied into a bitmap of the same size. Otherwise the bytes are
     * decoded by BitmapFactory, which returns null when they cannot be decoded.
     */
    private Bitmap createVideoImg(byte[] videobuf,int h264Data,int width,int height,int len){
        Bitmap photoBmp = null;
        if (h264Data >= 1 && width > 0 && height > 0) {
            PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
            frame.videoBuffer = videobuf;
            frame.width = width;
            frame.height = height;
            frame.h264Data = h264Data;
            ByteBuffer buffer = PPPManager.shareInstance().getRgb565(
                    frame);

            photoBmp = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);
            photoBmp.copyPixelsFromBuffer(buffer);
        } else {
            photoBmp = BitmapFactory.decodeByteArray(videobuf, 0, len);
        }
        return photoBmp;
    }

    @Override
    public void setCameraParamNotify(String did, int resolution,
                                     int brightness, int contrast, int hue, int saturation, int flip2,
                                     int fram, int mode) {
    }

    /**
     * Each PCM block is wrapped with a header carrying its length and audio_buffer_start_code. If
     * listening was never started, AudioBuffer is null and the exception is caught and printed, so
     * the block is dropped.
     */
    @Override
    public void setAudioData(byte[] pcm, int len) {
        try {
            CustomBufferHead head = new CustomBufferHead();
            CustomBufferData data = new CustomBufferData();
            head.length = len;
            head.startcode = audio_buffer_start_code;
            data.head = head;
            data.data = pcm;
            AudioBuffer.addData(data);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Required by the interface; raw stream data is not used here.
     */
    @Override
    public void callBackH264Data(String did, byte[] h264, int type, int size,
                                 int sessid, int version, int time, int miltime) {
    }

    /**
     * Required by the interface; card playback frames are not used here.
     */
    @Override
    public void tfCardPlay(String did, byte[] yuv, int type, int size,
                           int width, int height, int timestamp, float pos, float cachePOS) {

    }

    /**
     * Calls the callback without a null check, so it must be set when this is called.
     */
    @Override
    public void closeOldCameraPlayDao() {
        mModelCallBack.pushResetView();
    }

    /**
     * Start code written into every audio block header by setAudioData.
     */
    int audio_buffer_start_code = 0x00FF00FF;

    /**
     * Sends each block captured by the recorder to the camera while talking.
     */
    @Override
    public void AudioRecordData(byte[] data, int len) {
        NativeCaller.PPPPTalkAudioData(uid, data, len);
    }

    /**
     * Required by the recorder interface; nothing happens when no data comes.
     */
    @Override
    public void AudioNoData() {
    }

    /**
     * Skipped once the pool is shut down, and the result is delivered from a pool thread. The list
     * is rebuilt from LocalCameraData.listItems, leaving out entries whose pppp_status is 3, 4, 5,
     * 6, 7 or 20. index points at the current uid among the kept entries, or 0 if absent: statuses
     * [2, 4, 2] with the uid on the third entry give two entries and index 1.
     */
    private void initOtherCameraList() {
        if (!executor.isShutdown()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (getTalkOrListener() == 1)
                        mModelCallBack.initStutsView(1);
                    int index = 0;
                    allCameraDataList.clear();
                    if (LocalCameraData.listItems != null
                            && LocalCameraData.listItems.size() > 0) {
                        for (int p = 0; p < LocalCameraData.listItems.size(); p++) {
                            Map<String, Object> mapItem = LocalCameraData.listItems
                                    .get(p);
                            int status = (Integer) mapItem.get("pppp_status");
                            if(status==4
                                    ||status==3
                                    ||status==7
                                    ||status==5
                                    ||status==6
                                    ||status==20)
                                continue;
                            allCameraDataList.add(mapItem);
                            String uid_ = (String) mapItem.get("cameraid");
                            if (uid_.equals(uid)) {
                                index = allCameraDataList.size() - 1;
                            }
                        }
                    }
                    if (index < 0)
                        index = 0;
                    mModelCallBack.getOtherCameraList(allCameraDataList, index);
                }
            });
        }
    }

    @Override
    public void initOtherList() {
        initOtherCameraList();
    }

    /**
     * The argument is not read: each call flips the privacy state and sends it; callback and
     * stored flag are updated only while a callback is set.
     */
    @Override
    public void sendPrivacyPosition(boolean f) {
        isPrivacy = !isPrivacy;
        Native_CGI.setPrivacy(uid, pwd, isPrivacy);
        if (mModelCallBack != null) {
            mModelCallBack.updateC46s(isPrivacy);
            MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
        }
    }

    @Override
    public void setC46sWatchPosition(int g) {
        Native_CGI.setC64WatchPosition(uid, pwd, g);
    }

    /**
     * Runs on the pool. A slot without a saved image gets command (index - 1) * 2 + 30 and asks
     * the next frame to be saved as its image; a slot with one gets (index - 1) * 2 + 31. For slot
     * 3 these are 34 and 35.
     */
    @Override
    public void setResetCruise(final int index) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (getPresetBitmapFilePath(index) == null) {
                    savePresetPhotoIndex = index;
                    needPhoto = true;
                    needSavePreserPhoto = true;
                    NativeCaller.PPPPPTZControl(uid, (index - 1) * 2 + 30);
                } else {
                    NativeCaller.PPPPPTZControl(uid, (index - 1) * 2 + 31);
                }
            }
        });
    }

    /**
     * Does nothing when the slot has no stored path; otherwise deletes the image file and its
     * preferences key, then calls savePresetPhtoSucess on the callback.
     */
    @Override
    public void deletePresetCruise(int index) {
        String path = getPresetBitmapFilePath(index);
        if (path != null) {
            File presetBitmap = new File(path);
            if (presetBitmap != null) {
                presetBitmap.delete();
            }
            String sp_name = uid + "_preset";
            SharedPreferences sp = mContext.getSharedPreferences(sp_name,
                    Context.MODE_PRIVATE);
            sp.edit().remove(uid + "_" + index).commit();
            if (mModelCallBack != null)
                mModelCallBack.savePresetPhtoSucess();
        }
    }

    /**
     * Reads key "<uid>_<position>" from preferences file "<uid>_preset"; null means the slot has
     * no image, which setResetCruise and resetCruiseRun use as the empty-slot test.
     */
    @Override
    public String getPresetBitmapFilePath(int position) {
        String sp_name = uid + "_preset";
        SharedPreferences sp = mContext.getSharedPreferences(sp_name,
                Context.MODE_PRIVATE);
        String path = sp.getString(uid + "_" + position, null);
        return path;
    }

    private void savePresetBitmapFilePath(String path, int position) {
        String sp_name = uid + "_preset";
        SharedPreferences sp = mContext.getSharedPreferences(sp_name,
                Context.MODE_PRIVATE);
        sp.edit().putString(uid + "_" + position, path).commit();
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getPwd() {
        return pwd;
    }

    /**
     * Commands 16, 19 and 20 go to PTZ control and ignore f; 17 and 18 go to camera control with f
     * as the value; any other cmd sends nothing.
     */
    @Override
    public void sendC34Cmd(int cmd, int f) {
        if (cmd == 19 || cmd == 20) {
            NativeCaller.PPPPPTZControl(uid, cmd);
        }
        if (cmd == 16) {
            NativeCaller.PPPPPTZControl(uid, 16);
        }
        if (cmd == 18 || cmd == 17) {
            NativeCaller.PPPPCameraControl(uid, cmd, f);
        }
    }

    /**
     * Runs on the Timer's own thread every 5 seconds, so the byte sum divided by 1024 and by 5 is
     * kilobytes per second: 51,200 bytes becomes "10". Rates of 1 or below are not reported, and
     * the sum is cleared each run.
     */
    class MKSpeedTimerTask extends TimerTask {
        @Override
        public void run() {
            double speed = sunVideoSpeed / 1024 / 5;
            DecimalFormat df = new DecimalFormat("0.##");
            String st = df.format(speed);
            if (mModelCallBack != null && speed > 1)
                mModelCallBack.videoSpeed(st);
            sunVideoSpeed = 0;
        }
    }

    /**
     * Calls the native start directly, skipping the handler and the isOpening check, and leaves
     * isOpening unchanged.
     */
    @Override
    public void forceOpenLiveStream() {
        NativeCaller.StartPPPPLivestream(uid, 10, getMultiStreamValue());
    }

    @Override
    public void sendLight(boolean f) {
        Native_CGI.setLightState(uid, pwd, f);
    }

    @Override
    public void sendSiren(boolean f) {
        Native_CGI.setSireState(uid, pwd, f);
    }

    /**
     * Stores the value as a string for this uid in the "<userId>_Device_MultiStream" preferences,
     * which getMultiStreamValue reads, then sends camera control 16 with it.
     */
    @Override
    public void setMultiStreamValue(int value) {
        String url = userId + "_Device_MultiStream";
        SharedPreferences sp = mContext.getSharedPreferences(url,
                Context.MODE_PRIVATE);
        sp.edit().putString(uid, String.valueOf(value)).commit();
        NativeCaller.PPPPCameraControl(uid, 16,
                value);
    }

    /**
     * No stored value gives -1, replaced by 1 when isDefaultQ holds and 2 otherwise. A 1 is then
     * raised to 2 for 265-capable firmware when Tools reports total memory of at least 2.8 and the
     * SDK level is 23 or higher. Each call reports the result to the callback.
     */
    @Override
    public int getMultiStreamValue() {
        String url = userId + "_Device_MultiStream";
        SharedPreferences sp = mContext.getSharedPreferences(url,
                Context.MODE_PRIVATE);
        int q = Integer.valueOf(sp.getString(uid, "-1"));
        if (q == -1) {
            if (SystemVer.isDefaultQ(getSystemVer(uid))) {
                q = 1;
            } else {
                q = 2;
            }
        }
        if (SystemVer.support265(uid, getSystemVer(uid))
                && Tools.getPhoneTotalMemory() >= 2.8
                && Integer.parseInt(Build.VERSION.SDK) >= 23 && q == 1) {
            q = 2;
        }
        if (mModelCallBack != null)
            mModelCallBack.updateQlity(q);
        return q;
    }

    /**
     * Firmware version string stored per device id in "system_firm", or "0" when none is stored,
     * which all SystemVer checks then receive.
     */
    protected String getSystemVer(String did) {
        SharedPreferences sp = mContext.getSharedPreferences("system_firm",
                Context.MODE_PRIVATE);
        String ver = sp.getString(did, "0");
        return ver;
    }

    /**
     * Writes to preferences file "<uid>TalkOrListener" under key uid; setUID writes 1 for
     * low-power devices and release writes the listening state.
     */
    private void saveTalkOrListener(int current) {
        String sp_name = uid + "TalkOrListener";
        SharedPreferences sp = mContext.getSharedPreferences(sp_name,
                Context.MODE_PRIVATE);
        sp.edit().putInt(uid, current).commit();
    }

    private int getTalkOrListener() {
        String sp_name = uid + "TalkOrListener";
        SharedPreferences sp = mContext.getSharedPreferences(sp_name,
                Context.MODE_PRIVATE);
        int path = sp.getInt(uid, 0);
        return path;
    }

    /**
     * Sends the baby status request every 10 seconds until closeRun; cuser and pwd are read at
     * each send, so later changes apply to the next request.
     */
    class GetBabyThread implements Runnable {

        private boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                NativeCaller
                        .TransferMessage(
                                uid,
                                "trans_cmd_string.cgi?cmd=2001&command=0&loginuse="
                                        + cuser + "&loginpas="
                                        + pwd, 1);
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void closeRun() {
            isRun = false;
        }
    }

    /**
     * Goes through preset slots 1 to 5, sending (i - 1) * 2 + 31 for each slot that has a saved
     * image and waiting 5 seconds after it; empty slots are skipped with no wait. With slots 2 and
     * 4 saved it sends 33, waits, sends 37, waits, then ends.
     */
    class resetCruiseRun implements Runnable {

        private int i = 1;
        private boolean isRun = true;

        @Override
        public void run() {
            while (isRun) {
                if (getPresetBitmapFilePath(i) == null) {
                    i++;
                } else {
                    NativeCaller.PPPPPTZControl(uid, (i - 1) * 2 + 31);
                    i++;
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // After slot 5 the loop ends and clears isRresetCruise, so the next
                // sendPanRresetCruise call starts a new run instead of stopping this one.
                if (i > 5) {
                    isRun = false;
                    isRresetCruise = false;
                }
            }
        }

        public void closeRun() {
            isRun = false;
        }
    }

    /**
     * Returns 1 for wifi; for mobile, 3 when the lowercased extra info equals "cmnet" and 2 for
     * other values. Mobile with no extra info, any other type, or no active network gives -1.
     */
    public int getAPNType(Context context) {
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                if (networkInfo.getExtraInfo() != null) {
                    if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                        netType = 3;
                    } else {
                        netType = 2;
                    }
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            }
        }
        return netType;
    }

    /**
     * Created in a field initializer, so it uses the looper of the thread that builds the model.
     * Message 0 stops only while isOpening and clears it on a positive result. Message 1 starts
     * with quality from getMultiStreamValue and sets it on a positive result. Message 3, posted by
     * release, stops regardless.
     */
    protected Handler startPPPPLiveHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String uid_ = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    if (isOpening) {
                        int ret = NativeCaller.StopPPPPLivestream(uid_);
                        if (ret > 0) {
                            isOpening = false;
                            LogTools.d(tag, "StopPPPPLivestream" + uid_);
                        }
                    }
                    break;
                case 1:
                    if (!isOpening) {
                        int ret = NativeCaller.StartPPPPLivestream(uid_, 10,
                                getMultiStreamValue());
                        if (ret > 0) {
                            isOpening = true;
                            LogTools.d(tag, "StartPPPPLivestream" + uid_);
                        }
                    }
                    break;
                case 3:
                    NativeCaller.StopPPPPLivestream(uid_);
                    break;
            }
        }
    };
}
