/*
 * Drives playback for one pushed alarm message: from the message's device id and timestamp it
 * connects to the camera, then shows live video, a matching recording from the device's TF card,
 * or short cloud clips downloaded to local storage. setDate is the entry point; it loads the
 * camera's name and password from the local database, starts the cloud clip lookup and the device
 * connection. Connection notices then open the live stream and request the TF file list, and the
 * search callback picks a recording and may start playback. The field mVIDEO_PLAY_TYPE, changed by
 * switchVideo and by the callbacks, decides which source's frames are forwarded to the view
 * callback. The cloud path fills yunFileList first with URLs and then with local file paths, and
 * plays the entries in order.
 */
package vstc.TOSG.mk.cameraplay.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.bean.DoorBellDevice;
import vstc.TOSG.bean.db.IsSupportCS;
import vstc.TOSG.bean.reqeust.CloudMapRequestBean;
import vstc.TOSG.bean.reqeust.RqAreaShow;
import vstc.TOSG.bean.reqeust.VideoAddresseRequestBean;
import vstc.TOSG.bean.results.RenderBean;
import vstc.TOSG.bean.results.RsAreaShow;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.db.LoginTokenDB;
import vstc.TOSG.mk.utils.ConstantString;
import vstc.TOSG.mk.utils.ConstantString.VIDEO_PLAY_TYPE;
import vstc.TOSG.mk.utils.ThreadPoolExecutorFactory;
import vstc.TOSG.mk.utils.Tools;
import vstc.TOSG.mvp.helper.CloudHelper;
import vstc.TOSG.mvp.presenter.CloudPresenter;
import vstc.TOSG.mvp.thread.VideoPlayer;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxClickListenner;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rx.RxOnFinishListenner;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.AudioPlayer;
import vstc.TOSG.utilss.CustomBuffer;
import vstc.TOSG.utilss.CustomBufferData;
import vstc.TOSG.utilss.CustomBufferHead;
import vstc.TOSG.utilss.DisplayStatusUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * Device events arrive through the overrides below: connection notices, live frames, TF playback
 * frames and TF record search results. Each one is handled only when its device id equals the
 * current uid.
 */
public class PushPlayModel extends CameraPlayModel implements IPushPlayModel, BridgeService.PlayBackTFInterface {
    private static String Tag = PushPlayModel.class.getSimpleName();
    /**
     * Base address for the cloud time-list request. The area-show response replaces it whenever
     * that response carries a non-null URL.
     */
    private String IP_SERVCE = "https://api.vendor.example";
    private DoorBellDevice mDoorBell;
    /**
     * 推送的视屏大小和视频名称
     */
    private int videoSize = 0;
    private String videoName;
    /**
     * 推送回调的的index,用于判断推送的视频是否存在设备上
     */
    private int callBackRecordFileSearchResultIndex = 0;
    /**
     * Position in yunFileList of the clip now playing, used to chain to the next entry.
     * closePushVideo sets it to -100 so that a late finish callback fails the range check and does
     * not chain.
     */
    private int playYunFileIndex = 0;

    /**
     * 推送消息的时间
     */
    private long pushTime1 = 0;
    private long pushTime2 = 0;
    /**
     * 变量保存是否在一分钟内,如果在一分钟内,播放实时的,否者播放TF卡
     */
    private boolean isInOneMIn = false;
    /**
     * 推送的视频存在设备上;
     */
    private boolean haveTF = false;
    /**
     * 推送的视频存在云上;
     */
    private boolean haveYun = false;
    /**
     * 是否开启了回放
     */

    private boolean isStartPlayBack = false;
    /**
     * 通过消息过来的
     */

    private boolean isMesssagePush = false;
    /**
     * Selects which source's frames are forwarded and what is stopped on a switch. It starts as
     * VIDEO and resetDate returns it to VIDEO.
     */
    private ConstantString.VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = VIDEO_PLAY_TYPE.VIDEO;
    /**
     * Cloud clips, at most five when filled by setYunUrlList. An entry that still contains "http"
     * is a download URL. getYunFile replaces it in place with the local path once the file exists,
     * and only entry 0 starts playback on its own.
     */
    private ArrayList<String> yunFileList = new ArrayList<>();
    //语音播放
    private CustomBuffer AudioBuffer = null;//语音缓存
    private AudioPlayer audioPlayer = null;//音频播放器
    private IPushModelCallBack modelCallBack;
    /**
     * Cache directory passed to every StartPlayBack call. The constructor creates it if it is
     * missing.
     */
    private String cashFile;
    /**
     * Root for downloaded cloud clips. getYunFile rejects any target whose canonical path falls
     * outside it.
     */
    private String cashYunFile;
    /**
     * Player for the current cloud clip. Cancelling it is how the cloud path is stopped on a
     * switch, a pause, a reset or release.
     */
    private VideoPlayer playTimer;
    /**
     * Last login token for the saved account. The value "0" makes setIPushModelCallBack report
     * that no user is logged in.
     */
    private String licenseKey;
    /**
     * Key returned by the area-show request and sent with the time-list and address requests. It
     * keeps its old value when the response holds none.
     */
    private String licenseKey2;
    /**
     * 保存帐号名称,用和登录帐号对比
     */
    private String accountname;
    /**
     * playYunFile only starts a player while this is stop. Every stop or pause path sets it back
     * to stop, and release sets it to cancel.
     */
    private YUNVIDEOPLAYSTATUS yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
    /**
     * One-shot 10 second timeout. It resets the cloud loading view if the user is still in YUN
     * mode; each new schedule first cancels the previous timer.
     */
    private Timer yunLoading = new Timer();
    /**
     * Repeating poll created in the constructor and cancelled only in release.
     */
    private Timer yunProgressTimer;

    /**
     * Sets up the database name and token, the cache directory and the parameter poll. setDate
     * must still be called before anything else uses uid.
     */
    public PushPlayModel(Context mContext) {
        super(mContext);
        getDBName();
        cashFile = Environment.getExternalStorageDirectory().getPath() + "/push";
        cashYunFile = Environment.getExternalStorageDirectory().getPath() + "/eye4/push";
        File dir = new File(cashFile);
        if (!dir.exists()) {
            dir.mkdir();
        }
        yunProgressTimer = new Timer();
        // Every 3000 ms from the start, asks the native layer for system parameters of the current
        // device. Because && binds tighter than ||, the DB1 model check runs even while uid is
        // null.
        yunProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (uid != null && SystemVer.supportLowPower(getSystemVer(uid)) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, uid))) {
                    NativeCaller.PPPPGetSystemParams(uid, 2);
                }
            }
        }, 0, 3000);
    }

    /**
     * Reads the saved account name, with a fixed default, and uses it to look up that account's
     * database name and last login token. The database name is applied only when one is found.
     */
    private void getDBName() {
        Context con = mContext;
        LoginTokenDB loginDB = new LoginTokenDB(mContext);
        accountname = MySharedPreferenceUtil.getString(con, "accountname", "dralenex");
        loginDB.open();
        String dbName = loginDB.getDBNameByLoginUser(accountname);
        if (dbName != null) {
            databaseUtils.setDbName(dbName);
        }
        licenseKey = loginDB.getLastLoginToken("dralenex", accountname);
        LogTools.d(tag, licenseKey);
        loginDB.close();

    }

    @Override
    public void setIPushModelCallBack(IPushModelCallBack modelCallBack) {
        this.modelCallBack = modelCallBack;
        // The token was loaded in the constructor, so this check runs as soon as the view
        // registers itself.
        if (licenseKey.equals("0")) {
            modelCallBack.noLogin();
        }
    }

    /**
     * Acts only when the message is for a device other than the current uid, so repeating the same
     * message does nothing. Any earlier device is reset first; resetDate is skipped when uid is
     * still empty.
     */
    @Override
    public void setDate(PushBean affiar) {
        if (affiar != null && !uid.equals(affiar.getUid())) {
            //初始化数据
            if (!uid.isEmpty()) {
                resetDate();
            }
            mDoorBell = new DoorBellDevice();
            mDoorBell.setDid(affiar.getUid());
            mDoorBell.setEvent(affiar.getAlter());
            mDoorBell.setDate(affiar.getDate());
            // Both halves of the "date time" string become plain numbers so they can be compared
            // with TF file names. For example, a time part of 14:05:30 gives pushTime2 = 140530.
            pushTime1 = Long.valueOf(affiar.getDate().split(" ")[0].trim().replace("-", ""));
            pushTime2 = Long.valueOf(affiar.getDate().split(" ")[1].trim().replace(":", ""));
            videoName = affiar.getTfString();
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter.parse(mDoorBell.getDate());
                //一分钟以内的话不需要开启TF卡回放

                if (System.currentTimeMillis() - date.getTime() <= 1 * 60 * 1000) {
                    isInOneMIn = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            databaseUtils.open();
            String name = databaseUtils.fetchAllCameraName(mDoorBell.getDid());
            // An empty name means the camera is not in this account's local list. In that case no
            // credentials are set and no connection is attempted.
            if (!"".equals(name)) {
                mDoorBell.setName(name);
                mDoorBell.setDevPwd(databaseUtils.fetchAllCameraPwd(mDoorBell.getDid()));
                databaseUtils.close();
                setPwd(mDoorBell.getDevPwd());
                setCUser("admin");
                setUID(mDoorBell.getDid());
                setCName(mDoorBell.getName());
                if (modelCallBack != null) {
                    modelCallBack.setContent(mDoorBell.getName(), mDoorBell.getEvent(), mDoorBell.getDate());
                    if (!isMesssagePush) {
                        modelCallBack.isInOneMin(true);
                    }
                }
                //设备上有卡时可选择TF卡播放
                if (MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, mDoorBell.getDid(), "device_have_sdcard")) {
                    modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.TF);
                }
                // The cloud lookup is started before the connection. uid, pwd and mDoorBell must
                // already be set here, because both calls read them.
                getYunSummary();
                startPPPConnect();
            }
        }

    }

    @Override
    public String getUrgentPhone() {
        // Urgent phone numbers are stored per account under the account name followed by
        // "urgent_phone". An empty account name always reads as "".
        return "".equals(accountname) ? "" : MySharedPreferenceUtil.getString(mContext, accountname + "urgent_phone", "");
    }

    @Override
    public void saveUrgentPhone(String number) {
        if (!"".equals(accountname)) {
            MySharedPreferenceUtil.putString(mContext, accountname + "urgent_phone", number);
        }
    }

    /**
     * Stops whatever the previous mode was playing, starts the requested one, and only then
     * records it as the current mode. This is why the stop checks below see the old value.
     */
    @Override
    public void switchVideo(ConstantString.VIDEO_PLAY_TYPE play_type) {
        LogTools.d("PushPlayModel", "cswitchVideo " + play_type);
        //关闭之前的
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.TF) {
            NativeCaller.PausePlayBack(uid, 2);
        }
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.VIDEO) {
            closeLiveSteam();
        }
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null) {
                playTimer.cancle();
            }
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
        }
        // TF needs a connected device (status 2). The first selection starts playback from offset
        // 0 with the found file name and size; later selections only resume.
        if (VIDEO_PLAY_TYPE.TF == play_type && status == 2) {
            if (isStartPlayBack) {
                NativeCaller.PausePlayBack(uid, 3);
            } else {
                isStartPlayBack = true;
                NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
            }
        } else if (VIDEO_PLAY_TYPE.VIDEO == play_type) {
            if (status == 2) {
                openLiveStream();
            } else {
                modelCallBack.conectFial();
            }
        } else if (VIDEO_PLAY_TYPE.YUN == play_type) {
            // Every entry that is still a URL starts a download. The loop stops at the first entry
            // that is already a local path and plays it. Downloads of index 0 play themselves when
            // they finish.
            if (yunFileList != null && yunFileList.size() > 0) {
                for (int i = 0; i < yunFileList.size(); i++) {
                    String url = yunFileList.get(i);
                    if (url.contains("http")) {
                        getYunFile(url);
                    } else {
                        playYunFile(url);
                        break;
                    }
                }
            } else {
                // With no clips known yet, the view is told there is no cloud video and a 10
                // second timeout is armed. Then a new lookup is started.
                modelCallBack.hasYunVideo(false);
                if (yunLoading != null) {
                    yunLoading.cancel();
                }
                yunLoading = new Timer();
                yunLoading.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogTools.d(Tag, "yunLoading schedule smVIDEO_PLAY_TYPE " + mVIDEO_PLAY_TYPE);
                        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {
                            modelCallBack.resetLoadingYunView();
                        }
                    }
                }, 10 * 1000);
                getYunSummary();
            }
        }
        mVIDEO_PLAY_TYPE = play_type;
    }

    /**
     * Pause code 2 and resume code 3 match the codes used in switchVideo. Resuming cloud playback
     * restarts from yunFileList entry 0, not from the clip that was paused.
     */
    @Override
    public void playBackPause(boolean isPause) {
        // 停止或者回复播放回放
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.TF) {
            NativeCaller.PausePlayBack(uid, isPause ? 2 : 3);
        }
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null) {
                if (isPause) {
                    playTimer.cancle();
                    yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                } else {
                    playYunFile(yunFileList.get(0));
                }
            }
        }
    }

    /**
     * The native layer turns the 0 to 1 fraction into a playback position. A result that is not
     * positive once cast to int is ignored instead of being sent as a seek.
     */
    @Override
    public void setplayBackVideoProgress(float progress) {
        long mTime = NativeCaller.PlayBackMovePos(uid, progress);
        if ((int) mTime > 0) {
            NativeCaller.SetPlayBackPos(uid, mTime);
        }
    }

    /**
     * TF playback restarts from offset 0 with the stored file name and size. Cloud playback
     * restarts from the first clip, but only if a player was created before.
     */
    @Override
    public void rePlayVideo() {
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.TF) {
            NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
        }
        //判断云的
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null) {
                playYunFile(yunFileList.get(0));
            }
        }
    }

    /**
     * Plays the first clip if it is already local, downloads it if it is still a URL, and runs a
     * lookup when the list is empty.
     */
    @Override
    public void getYunVideo() {
        LogTools.d("PushPlayModel", "getYunVideo");
        if (yunFileList.size() > 0) {
            String yunUrl = yunFileList.get(0);
            if (yunUrl.contains("http")) {
                getYunFile(yunUrl);
            } else {
                playYunFile(yunUrl);
            }
        } else {
            getYunSummary();
        }
    }

    /**
     * Only an http URL replaces the list, so any other string keeps the existing entries.
     * isMesssagePush is set before the switch so that later lookups and TF auto-play treat this as
     * a message push.
     */
    @Override
    public void setYunUrl(String urlstring) {
        if (urlstring.startsWith("http")) {
            yunFileList.clear();
            yunFileList.add(urlstring);
        }
        isMesssagePush = true;
        //直接显示云操作相关的
        modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);
        switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
    }

    /**
     * Applies only to low-power, DB1-model or alarm-capable devices that are not S1 devices; for
     * any other device, nothing changes except isMesssagePush. The first five http URLs are kept
     * in their given order.
     */
    @Override
    public void setYunUrlList(String[] arrurlString, String uidString) {
        isMesssagePush = true;
        boolean isAlarm = SystemVer.supportAlarm(uidString, getSystemVer(uidString));

        if ((SystemVer.supportLowPower(getSystemVer(uidString)) || "DB1".equals(MySharedPreferenceUtil.getModel(mContext, uidString)) || isAlarm) && !SystemVer.isS1Deices(getSystemVer(uidString))) {
            yunFileList.clear();
            for (String urlstring : arrurlString) {
                if (urlstring.startsWith("http")) {
                    yunFileList.add(urlstring);
                }
                if (yunFileList.size() >= 5) {
                    break;
                }
            }
            // When no URL qualified, this fixed URL is stored. getYunFile recognises it and,
            // instead of downloading, resets the loading view after 5 seconds.
            if (yunFileList.size() <= 0) {
                yunFileList.add("http://30-test-sz./VSTC_bu_zhidao_bucunzai?O3D");
            }
            //直接显示云操作相关的
            modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);
            switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
        }
    }

    /**
     * 连接设备:已在列表中的按当前状态处理,否则初始化后连接(低功耗设备先唤醒)
     */
    private void startPPPConnect() {
        if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
            // state keeps the pppp_status of the last list item whose cameraid equals uid. It
            // stays 0 when there is no match.
            int state = 0;
            for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                Map<String, Object> mapItem = LocalCameraData.listItems.get(i);
                if (uid.equals(mapItem.get("cameraid"))) {
                    state = (Integer) mapItem.get("pppp_status");
                }
            }
            // A DB1DOOR value of 22 for this uid leads only to a wake-up call. A device already at
            // state 2 is handled as if a connected notice had just arrived, which opens the stream
            // and starts the TF search.
            if (LocalCameraData.DB1DOOR.containsKey(uid) && LocalCameraData.DB1DOOR.get(uid).intValue() == 22) {
                NativeCaller.MagLowpowerAwakenDevice(uid);
            } else if (state == 2) {
                setPPPPMsgNotifyData(uid, 0, 2);
            } else {
                DisplayStatusUtil.connectByService(uid, pwd, mContext);
            }
        } else {
            // With no camera list loaded, the native layer is initialised here before any
            // connection is made.
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
            NativeCaller.Init();
            if (!SystemVer.supportLowPower(getSystemVer(uid)) && !"DB1".equals(MySharedPreferenceUtil.getModel(mContext, uid))) {
                DisplayStatusUtil.connectByService(uid, pwd, mContext);
            } else {
                // The low-power path resolves a fixed host name off the main thread. It stores the
                // address in ConstantString, then connects, inits, starts and wakes the device in
                // that order. If the name cannot be resolved, it only logs.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            InetAddress address = InetAddress.getByName("liteos-master.vendor.example");
                            String ip_devdiv = address.getHostAddress();
                            ConstantString.DB1_NATIVECALLER_IP = ip_devdiv;
                            NativeCaller.MagLowpowerDeviceConnect(ip_devdiv);
                            LocalCameraData.DB1DOOR.put(uid, 0);
                            NativeCaller.MagLowpowerInitDevice(uid);
                            int res = NativeCaller.StartLiteos(uid, "admin", pwd, -1, userId, DisplayStatusUtil.getConnectPPPString(uid));
                            LogTools.d("PushPlayModel", "startPPPConnect startPPPConnect" + res);
                            NativeCaller.MagLowpowerAwakenDevice(uid);
                        } catch (UnknownHostException e) {
                            Log.d("putoutmsg", "\u57df\u540d\u89e3\u6790\u51fa\u9519");
                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void initOtherList() {
        //不需要初始化外部集合数据列表
    }

    private boolean firstFlagTF = false;
    private boolean firstFlagVideo = false;

    /**
     * Frames from TF playback of the current device; other device ids are ignored. They reach the
     * view only while the mode is TF and the frame has data.
     */
    @Override
    public void tfCardPlay(String did, byte[] yuv, int type, int size, int width, int height, int timestamp, float pos, float cachePOS) {
        if (!firstFlagTF) {
            firstFlagTF = true;
        }
        // Type 100 ends playback. The progress bar is set full, and the next TF selection starts
        // playback again instead of resuming.
        if (did.equals(uid) && type == 100) {
            isStartPlayBack = false;
            modelCallBack.updateVideoProgress(1, 1);
        } else if (did.equals(uid) && (mModelCallBack != null)) {
            if (size > 0 && mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.TF) {

                // Type 1000 frames go to the view as type 1000 with no progress update. Type 6 is
                // audio and goes to the audio buffer. Any other type is passed as type 1 together
                // with the playback and cache positions.
                if (type == 1000) {   //解码视频
                    mModelCallBack.videoData(yuv, 1000, size, width, height);
                } else if (type == 6) {  //解码音频
                    CustomBufferHead head = new CustomBufferHead();
                    CustomBufferData bufferData = new CustomBufferData();
                    head.length = size;
                    head.startcode = audio_buffer_start_code;
                    bufferData.head = head;
                    bufferData.data = yuv;
                    if (AudioBuffer != null) {
                        AudioBuffer.addData(bufferData);
                    } else {
                        // The first audio frame creates the buffer and starts the audio player
                        // through sendListenBack before it is queued.
                        sendListenBack(true);
                        AudioBuffer.addData(bufferData);
                    }
                } else {
                    // Only this branch updates the progress bar, using pos and cachePOS as the
                    // native layer reports them.
                    mModelCallBack.videoData(yuv, 1, size, width, height);
                    modelCallBack.updateVideoProgress(pos, cachePOS);
                }
            }
        }
    }

    @Override
    public void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height,
                             int time, int originFrameLen, int milistamp) {
        if (!firstFlagVideo) {
            firstFlagVideo = true;
        }
        // Live frames are dropped unless the mode is VIDEO, so they never overlap TF or cloud
        // frames in the view.
        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            super.setVideoData(did, videobuf, h264Data, len, width, height, time, originFrameLen, milistamp);
        }
    }

    @Override
    protected void getRziDeviceData(String uid) {

    }

    @Override
    protected void sendBabyCMD(boolean isActve) {

    }

    /**
     * Set when the first search result falls on the push day at or before the push time. From then
     * on, each later result takes the else branch below.
     */
    boolean indexMax = false;
    /**
     * The single day-and-hour key sent to the time-list request. It is also the key read back from
     * its response.
     */
    ArrayList<String> mapTimeArray = new ArrayList<>();

    // 推送获取TF卡的回调
    @Override
    public void callBackRecordFileSearchResult(String did, String filename, int size,
                                               int recordcount, int pagecount, int pageindex, int pagesize, int bEnd) {
        // Runs once per record found on the device, and only until a usable file is chosen
        // (haveTF). The index counts results since the last connect, because setPPPPMsgNotifyData
        // resets it before each search.
        if (did.equals(uid) && !haveTF) {
            callBackRecordFileSearchResultIndex++;
            // A record file name begins with 8 date digits and 6 time digits. These are compared
            // as numbers with pushTime1 and pushTime2.
            long tempT1 = Long.valueOf(filename.substring(0, 8));
            long tempT2 = Long.valueOf(filename.substring(8, 14));
            if (callBackRecordFileSearchResultIndex == 1) {
                if (pushTime1 == tempT1 && pushTime2 >= tempT2) {
                    indexMax = true;
                }
            }
            // While the file's day is not before the push day: a file at or after the push time,
            // seen before the end of the page, is stored and the callback returns, so a later
            // result can replace it. The page's last result is stored and evaluated.
            if (pushTime1 <= tempT1 && !indexMax) {
                //保存视频名称和长度
                if (pushTime2 <= tempT2 && callBackRecordFileSearchResultIndex < pagesize) {
                    videoSize = size;
                    videoName = filename;
                    return;
                }
                if (callBackRecordFileSearchResultIndex == pagesize) {
                    videoSize = size;
                    videoName = filename;
                }
            } else {
                // A file from an earlier day, or any file once indexMax is set, is taken directly.
                videoSize = size;
                videoName = filename;
            }
            // A stored size of zero or less falls back to live video.
            if (size <= 0) {
                openLiveStream();
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
            } else {
                haveTF = true;    //设备上存在该录像,接来下进行播放
                // Automatic TF playback happens only for alarms older than one minute that did not
                // come from a message push. Otherwise the file is only remembered for a later
                // switch to TF.
                if (haveTF && (!isInOneMIn) && !isMesssagePush) {
                    closeLiveSteam();
                    mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                    NativeCaller.StartPlayBack(did, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
                    //一分钟以上的播放TF卡切换
                    modelCallBack.isInOneMin(false);
                    isStartPlayBack = true;
                }
            }
        }
    }

    /**
     * The live stream is left open when this device is the one being played in sync elsewhere.
     */
    @Override
    public void closeLiveSteam() {
        //同步播放中的设备不关闭实时流
        if (!uid.equals(synchronPlayinguid)) {
            super.closeLiveSteam();
        }
    }

    /**
     * Stops the active source, cancels the cloud player and the parameter poll. The 10 second
     * yunLoading timer is left as it is.
     */
    @Override
    public void release() {
        super.release();
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.TF) {
            NativeCaller.StopPlayBack(uid);
        }
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.VIDEO) {
            closeLiveSteam();
        }
        if (playTimer != null) {
            playTimer.cancle();
            playTimer = null;
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.cancel;
        }
        if (yunProgressTimer != null) {
            yunProgressTimer.cancel();
        }
    }


    /**
     * The lookup only runs while the list is empty and the alarm did not come from a message push.
     * It works on a pool thread and chains three requests: area show, time list, then video
     * address.
     */
    private void getYunSummary() {
        LogTools.d("PushPlayModel", "getYunSummary" + yunFileList.size());
        if (yunFileList.size() <= 0 && !isMesssagePush) {
            if (yunFileList.size() <= 0 && isMesssagePush) {
                //先开启 10 秒超时
                if (yunLoading != null) {
                    yunLoading.cancel();
                }
                yunLoading = new Timer();
                yunLoading.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                            modelCallBack.resetLoadingYunView();
                        }
                    }
                }, 10 * 1000);
            } else {
                // Needs mDoorBell, uid and licenseKey from setDate. The clip URLs are appended to
                // yunFileList only when the last response arrives, with no callback to the view.
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                        if (MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", uid) != null && "TOSG".equals("OEM")) {
                            CloudPresenter.showAreaChcek(userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, uid, new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String basicBeans) {
                                    modelCallBack.canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE.YUN);
                                }
                            });
                        }
                        //获取云视频状态
                        String nowTimeDay = mDoorBell.getDate().substring(0, 10) + ":";
                        // The hour is moved back 8 hours to build the request key, and the day
                        // moves back one when that goes below zero. For example, hour 05 becomes
                        // 21 on the previous day, giving the day prefix, a colon and "21".
                        int hour = Integer.valueOf(mDoorBell.getDate().substring(11, 13)) - 8;
                        if (hour < 0) {
                            hour = 24 + hour;
                            try {
                                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                                dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date day = dayFormat.parse(nowTimeDay.substring(0, 10));
                                nowTimeDay = dayFormat.format(new Date(day.getTime() - 24 * 60 * 60 * 1000L)) + ":";
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // The hour is zero-padded to two digits, so 3 becomes "03".
                        final String nowTime = nowTimeDay + String.format("%02d", hour);
                        mapTimeArray.clear();
                        mapTimeArray.add(nowTime);
                        String rqAreaShowParam = new Gson().toJson(new RqAreaShow(licenseKey, uid, userid));
                        RxHelper.runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, rqAreaShowParam, new HttpCallBack() {
                            @Override
                            public void onFinish(JsonBean bean) {
                                RsAreaShow jsonBasicBeans = new Gson().fromJson(bean.getJson(), RsAreaShow.class);
                                if (jsonBasicBeans != null) {
                                    // Both the base address and the second key come from this
                                    // response, and each keeps its earlier value when the response
                                    // field is null.
                                    IP_SERVCE = jsonBasicBeans.getUrl() == null ? IP_SERVCE : jsonBasicBeans.getUrl();
                                    licenseKey2 = jsonBasicBeans.getLicenseKey() == null ? licenseKey2 : jsonBasicBeans.getLicenseKey();
                                    CloudMapRequestBean params1 = new CloudMapRequestBean(uid, mapTimeArray, licenseKey2);
                                    RxHelper.runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, new Gson().toJson(params1), new HttpCallBack() {
                                        @Override
                                        public void onFinish(JsonBean bean) {
                                            try {
                                                //获取列表后取列表里面的最后一个数据
                                                JSONObject jsonObject = new JSONObject(bean.getJson());
                                                JSONArray file = null;

                                                // The response is keyed by the same hour string that
                                                // was sent. A missing key throws and is only logged.
                                                file = jsonObject.getJSONArray(nowTime);
                                                if (file.length() > 0) {
                                                    yunFileList.clear();
                                                    List<String> date = new ArrayList<>();
                                                    // Only the last entry of the hour is used. Its first
                                                    // two characters and the rest, with '-' turned into
                                                    // '_', are appended. For example, "05-10" gives
                                                    // nowTime + "_05" + "__10".
                                                    String month = nowTime + "_" + file.get(file.length() - 1).toString().substring(0, 2);
                                                    month = month + "_" + file.get(file.length() - 1).toString().substring(2).replace("-", "_");
                                                    date.add(month);
                                                    final List<String> dateList = date;
                                                    VideoAddresseRequestBean videoAddresseRequestBean = new VideoAddresseRequestBean(date, licenseKey2, uid);
                                                    // This request goes to CloudHelper.IP_SERVCE, not to
                                                    // the IP_SERVCE field used for the time list.
                                                    RxHelper.runPost(CloudHelper.IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(videoAddresseRequestBean), new HttpCallBack() {
                                                        @Override
                                                        public void onFinish(JsonBean bean) {
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(bean.getJson());
                                                                for (int i = 0; i < dateList.size(); i++) {
                                                                    // Each address is read under the key uid + "_" + the
                                                                    // built name and appended to the list.
                                                                    yunFileList.add((String) jsonObject.get(uid + "_" + dateList.get(i)));
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(JsonBean bean) {

                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(JsonBean bean) {

                                        }
                                    });

                                }
                            }

                            @Override
                            public void onError(JsonBean bean) {
                            }
                        });
                    }
                });
            }
        }
    }

    private void getYunFile(String yunFile) {
        LogTools.d("PushPlayModel", "getYunFile" + yunFile);
        final String url = yunFile;
        final int startIndex = url.indexOf("/", 10);
        String subString = url.substring(startIndex + 1, url.indexOf("?"));
        final String tagertPath = cashYunFile + "/" + subString;
        // A target that canonically resolves outside the cache root is not downloaded. Only the
        // loading view is reset.
        if (!isInsideDir(new File(cashYunFile), new File(tagertPath))) {
            if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {
                modelCallBack.resetLoadingYunView();
            }
            return;
        }
        // A file already on disk is reused without downloading. Only entry 0 returns here to play;
        // other entries still go through the download call below.
        if (new File(tagertPath).exists()) {
            //找到下标,并且赋值list
            int index = yunFileList.indexOf(yunFile);
            if (index >= 0 && index < yunFileList.size()) {
                yunFileList.set(index, tagertPath);
                if (index == 0) {
                    playYunFile(tagertPath);
                    return;
                }
            }
        }
        // The fixed URL stored by setYunUrlList is never fetched. It only resets the view after 5
        // seconds, if the user is still in YUN mode.
        if (yunFile.equals("http://30-test-sz./VSTC_bu_zhidao_bucunzai?O3D")) {
            //五秒后超时
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {
                            modelCallBack.resetLoadingYunView();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }

        // The download calls resume and rename with true and false. When it finishes, the list
        // entry is swapped to the local path, and playback starts if that entry is index 0.
        HttpUtils http = new HttpUtils();
//下载短视频
        http.download(yunFile, tagertPath, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //找到下标,并且赋值list
                int index = yunFileList.indexOf(url);
                // The entry is looked up by its URL. If the list was cleared or replaced
                // meanwhile, nothing is set and nothing plays.
                if (index >= 0 && index < yunFileList.size()) {
                    yunFileList.set(index, tagertPath);
                    if (index == 0) {
                        playYunFile(tagertPath);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure whose message contains "complete" is handled like a success. Any other
                // failure resets the loading view after 5 seconds if the mode is still YUN.
                if (msg.contains("complete")) {
                    //找到下标,并且赋值list
                    int index = yunFileList.indexOf(url);
                    if (index >= 0 && index < yunFileList.size()) {
                        yunFileList.set(index, tagertPath);
                        if (index == 0) {
                            playYunFile(tagertPath);
                        }
                    }
                } else {
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(5000);
                                if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {
                                    modelCallBack.resetLoadingYunView();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Compares canonical paths and adds a separator to the base. A path to the base itself, or to
     * a sibling whose name merely starts the same way, returns false; so does any IOException.
     */
    private boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            return target.getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Increased on every play request and handed to VideoPlayer along with each new player.
     */
    private int playId = 0;

    /**
     * 播放云视频文件
     *
     * @param yunFile
     */
    private void playYunFile(String yunFile) {
        // playId is increased even when the request is ignored because a clip is already playing.
        playId++;
        if (yunVideoPlayStatus == YUNVIDEOPLAYSTATUS.stop) {
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.playing;
            // indexOf finds the first matching entry, so a path present twice always resumes from
            // its first position.
            playYunFileIndex = yunFileList.indexOf(yunFile);
            modelCallBack.hasYunVideo(true);
            VideoPlayer.setSingleThreadVerify(playId);
            playTimer = new VideoPlayer(mContext, playId, yunFile, new RxClickListenner<RenderBean>() {
                /**
                 * 解码时候的数据回调
                 *
                 * @param renderBean
                 */
                @Override
                public void onFinish(RenderBean renderBean) {
                    if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN && mModelCallBack != null) {
                        mModelCallBack.videoData(renderBean.getParamArrayOfByte(), 1, renderBean.getLen(), renderBean.getWidth(), renderBean.getHeight());
                    }
                }
            }, new RxOnFinishListenner<String>() {
                /**
                 * 播放结束时候的回调
                 *
                 * @param message
                 */
                @Override
                public void onFinish(String message) {
                    yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
                    // When a clip ends, the next list entry plays, whether it is a local path or
                    // still a URL. After the last one, progress is set to 1.
                    if (playYunFileIndex >= 0 && playYunFileIndex < yunFileList.size() - 1) {
                        playYunFile(yunFileList.get(playYunFileIndex + 1));
                    } else {
                        modelCallBack.updateVideoProgress(1, 0);
                    }
                }
            }, new RxOnFinishListenner<Long>() {
                @Override
                public void onFinish(Long aLong) {
                    LogTools.d(tag, "aLong 22" + aLong);
                }
            }, true);
            playTimer.setProgerssListenner(new VideoPlayer.ProgerssListenner() {
                @Override
                public void callback(int progress) {
                    LogTools.d(tag, "playTimer progress " + progress);
                    // Progress arrives as a percentage. Values above 98 are not forwarded, so only
                    // the finish callback marks the clip complete.
                    if (progress <= 98) {
                        modelCallBack.updateVideoProgress(progress / 100f, 0);
                    }
                }
            });
            playTimer.start();
        }
    }

    /**
     * 关闭播放的
     */
    private void closePushVideo() {
        //检测是否有播放获取停止
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.TF) {
            // Stops rather than pauses TF playback, because the device's data is about to be
            // replaced.
            NativeCaller.StopPlayBack(uid);
        }
        //关闭视频流
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.VIDEO) {
            closeLiveSteam();
        }
        //关闭云线程
        if (mVIDEO_PLAY_TYPE == VIDEO_PLAY_TYPE.YUN) {
            if (playTimer != null) {
                playTimer.cancle();
            }
            // -100 makes a finish callback from the cancelled player fail its range check, so no
            // next clip is played.
            playYunFileIndex = -100;
            yunVideoPlayStatus = YUNVIDEOPLAYSTATUS.stop;
        }
    }

    /**
     * 刷新UI
     */
    private void resetDate() {
        // Called from setDate when a new device replaces the current one. It clears every search
        // and playback flag so the next device starts in VIDEO mode with an empty clip list.
        if (modelCallBack != null) {
            modelCallBack.resetView();
        }
        //刷新数据
        closePushVideo();
        isInOneMIn = false;
        haveTF = false;
        haveYun = false;
        videoName = null;
        callBackRecordFileSearchResultIndex = 0;
        indexMax = false;
        yunFileList.clear();
        videoSize = 0;
        isStartPlayBack = false;
        mVIDEO_PLAY_TYPE = VIDEO_PLAY_TYPE.VIDEO;
    }

    /**
     * Switching on creates the buffer and player the first time, clears stale audio and starts
     * playing. Switching off clears and stops the player only when the buffer holds data.
     */
    public void sendListenBack(boolean on) {
        if (on) {
            if (AudioBuffer == null) {
                AudioBuffer = new CustomBuffer();

                //创建声音的播放器
                audioPlayer = new AudioPlayer(AudioBuffer);
            }
            AudioBuffer.ClearAll();
            audioPlayer.AudioPlayStart();
        } else {
            if (AudioBuffer != null) {
                if (AudioBuffer.getSize() > 0) {
                    AudioBuffer.ClearAll();
                    audioPlayer.AudioPlayStop();
                }
            }
        }
    }

    /**
     * Message type 0 carries the connection state, where 2 means connected. On connect, the
     * current mode is restarted and a new TF search is begun.
     */
    @Override
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        if (did.equals(uid)) {
            if (msgType == 0) {
                // Any other state closes the live stream if it was active; TF and cloud playback
                // are left running.
                if (param == 2) {
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        openLiveStream();
                    }
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF && haveTF) {
                        NativeCaller.StartPlayBack(uid, videoName, 0, videoSize, cashFile, Tools.getPhoneSDKIntForPlayBack(), Tools.getPhoneMemoryForPlayBack());
                    }
                    // The request is for file list page 0 with page size 100. The result index is
                    // reset so the matching in callBackRecordFileSearchResult starts over.
                    NativeCaller.PPPPGetSDCardRecordFileList(did, 0, 100);//开始查找sd卡文件列表
                    callBackRecordFileSearchResultIndex = 0;
                } else {
                    //连接断开时关闭实时流
                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        closeLiveSteam();
                    }
                }
            }
            // status keeps param only for message type 0 and becomes -1 for any other type.
            // switchVideo treats only 2 as connected.
            status = param;
            if (msgType != 0) {
                status = -1;
            }
        }
        // The state is forwarded for every device id, not only the current one.
        if (mModelCallBack != null) {
            mModelCallBack.updateCameraState(param);
        }
    }

    //云视频播放状态
    private enum YUNVIDEOPLAYSTATUS {
        /**
         * stop allows a new clip to start. playing is set while a player runs, and cancel is set
         * only by release.
         */
        playing, stop, cancel
    }

}
