/*
 * Shows the cameras whose stored pppp_status is 2 in pages of four on a ViewPager, and streams
 * only the page on screen. onCreate copies the matching entries from LocalCameraData into
 * cameraEntities. groupCameraDidToPlay then splits them into pageUid and builds one
 * FourPlayFragment per page, and startCameraStream starts live streams for the page held in the
 * static cPageCamera. After onResume binds BridgeService, the service receives this activity, and
 * setVideoData passes each frame to the RefreshVideoInterface at the current page's index. The
 * back key, the back area and an orientation message of 2 all stop streams, clear callbacks and
 * unbind.
 */
package vstc.TOSG.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.opgl.decode.GLFrameSurfaceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.fragment.FourPlayFragment;
import vstc.TOSG.mk.cameraplay.CameraPlayActivity;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.ScreenSensorUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utilss.CameraEntity;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class IFourPlayActivity extends FragmentActivity implements GLFrameSurfaceListener {

    private static final String TAG = "IFourPlayActivity";
    /**
     * Callbacks added through setRefreshVideoInterface, in the order they were added. Frames are
     * routed by using the pager's current index as a position in this list, so a frame reaches the
     * right page only when callbacks were added in page order. The list is static, so it outlives
     * the activity until exitActivity clears it.
     */
    private static List<RefreshVideoInterface> listRefreshVideoInterface = new ArrayList<>();
    public ArrayList<Map<String, Object>> listItems = new ArrayList<>();
    /**
     * The cameras of the selected page, taken from pageUid. startCameraStream and stopCameraStream
     * both act on this list.
     */
    private static List<CameraEntity> cPageCamera;
    /**
     * Static reference to the most recently created instance, needed by the static goPlayActivity
     * and by the sensor start call in vHandler.
     */
    private static Context mContext;
    /**
     * Holds only the latest callback passed in; frame routing reads the list above instead.
     */
    public static RefreshVideoInterface mRefreshVideo;
    private List<Fragment> fragments;
    private RelativeLayout af_back_relative;
    private ViewPager viewpager;
    private List<CameraEntity> cameraEntities = new ArrayList<>();
    /**
     * Maps a page index to that page's cameras, one to four each; keys run from 0 to the page
     * count minus one.
     */
    private HashMap<Integer, ArrayList<CameraEntity>> pageUid;
    private Timer cSensorTimer;
    private TimerTask cSensorTask;
    private BridgeService mBridgeService;
    private boolean isBind = false;
    private int currentPage = 0;
    /**
     * Counts the sensor ticks sent since the timer last started; the timer stops itself after 60.
     */
    private int checkCount = 0;
    /**
     * Message codes for vHandler; CHECK_SENSOR falls through into the PLAYER_STREAM handling.
     */
    private final int CHECK_SENSOR = 10;
    private final int PLAY_HANDLER = 11;
    private final int PLAYER_STREAM = 12;

    /**
     * Appends the callback without checking for duplicates, so adding the same one twice shifts
     * the index of every later page; the int argument is not read.
     */
    public static void setRefreshVideoInterface(RefreshVideoInterface mrefreshVideoInterface, int t) {
        mRefreshVideo = mrefreshVideoInterface;
        listRefreshVideoInterface.add(mrefreshVideoInterface);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fourplay);
        // Registers this activity with the application's activity list.
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        fragments = new ArrayList<Fragment>();

        if (fragments.size() > 0) {
            fragments.clear();
        }
        // The order matters here: getDate fills cameraEntities, and groupCameraDidToPlay pages
        // that list into pageUid and fragments.
        getDate();
        groupCameraDidToPlay();

        LogTools.print("pageUid.size()" + pageUid.size());
        // No camera with status 2 means no pages, so the user gets a toast and the activity
        // closes.
        if (pageUid.size() == 0) {
            ToastUtils.showToast(mContext, R.string.no_conntect_carema);
            finish();
        } else {
            viewpager = (ViewPager) findViewById(R.id.pfull_viewpager);
            // currentPage starts at 0, so the first page is the one that streams.
            cPageCamera = pageUid.get(currentPage);

            viewpager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
            viewpager.setCurrentItem(0);
            viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
            // The limit is the page count, which keeps every page attached, so swiping never
            // destroys a page. For example, 9 cameras give 9/4+1 = 3 and 8 cameras give 2.
            if (cameraEntities.size() % 4 == 0) {
                viewpager.setOffscreenPageLimit(cameraEntities.size() / 4);
            } else {
                viewpager.setOffscreenPageLimit(cameraEntities.size() / 4 + 1);
            }
            // Starts live streams for the first page's cameras only.
            startCameraStream();

            af_back_relative = (RelativeLayout) findViewById(R.id.af_back_relative);
            af_back_relative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 转回到以前的界面
                    exitActivity();
                    finish();
                }
            });

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isBind turns true only in onServiceConnected, not at the moment of binding.
        if (!isBind) {
            Intent intent = new Intent();
            intent.setClass(mContext, BridgeService.class);
            bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor polling and the screen sensor while the activity is not in front.
        setCheckSensorTimer(false);
        ScreenSensorUtils.INSTANCE.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setCheckSensorTimer(false);
        ScreenSensorUtils.INSTANCE.stop();
    }

    /**
     * true starts a Timer that posts CHECK_SENSOR to vHandler every 250 ms, at most 60 times
     * (about 15 seconds), then cancels itself. Starting first cancels any timer already running
     * and resets checkCount; false only cancels.
     */
    private void setCheckSensorTimer(boolean isOpen) {
        if (isOpen) {
            this.checkCount = 0;
            try {
                if (cSensorTimer != null) {
                    cSensorTimer.cancel();
                    cSensorTimer = null;
                }
                if (cSensorTask != null) {
                    cSensorTask.cancel();
                    cSensorTask = null;
                }
            } catch (Exception e) {

            }
            cSensorTimer = new Timer();
            cSensorTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so it hands the work to
                    // vHandler instead of touching the sensor here.
                    if (checkCount < 60) {
                        checkCount++;
                        vHandler.sendEmptyMessage(CHECK_SENSOR);
                    } else {
                        // After the 60th tick the task cancels its own timer from inside run.
                        setCheckSensorTimer(false);
                    }
                }
            };
            cSensorTimer.schedule(cSensorTask, 250L, 250L);
        } else {
            try {
                if (cSensorTimer != null) {
                    cSensorTimer.cancel();
                    cSensorTimer = null;
                }
                if (cSensorTask != null) {
                    cSensorTask.cancel();
                    cSensorTask = null;
                }
            } catch (Exception e) {

            }

        }

    }

    /**
     * Binding callback for BridgeService. On connect it registers this activity with the service
     * through setPlayFourMyActivity and records the bound service for exitActivity.
     */
    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogTools.e("+++服务已经连接++");
            BridgeService.ControllerBinder myBinder = (BridgeService.ControllerBinder) service;
            mBridgeService = myBinder.getBridgeService();
            mBridgeService.setPlayFourMyActivity(IFourPlayActivity.this);
            isBind = true;
        }
    };

    /**
     * Reads the shared LocalCameraData.listItems and adds each entry whose pppp_status is 2. Every
     * entry must carry an Integer pppp_status, because a null value throws when it is unboxed for
     * the comparison.
     */
    private void getDate() {
        ArrayList<Map<String, Object>> tempItems = new ArrayList<>();
        tempItems = LocalCameraData.listItems;
        if (tempItems != null && tempItems.size() > 0) {
            for (int p = 0; p < tempItems.size(); p++) {
                Map<String, Object> mapItem = tempItems.get(p);
                if ((Integer) mapItem.get("pppp_status") == 2) {
                    AddCamera((String) mapItem.get("camera_name"), (String) mapItem.get("cameraid"), (String) mapItem.get("camera_user"), (String) mapItem.get("camera_pwd"));
                }
            }
        }
    }

    /**
     * Skips the add when a camera with the same second argument (stored as the camera did) is
     * already present, so a duplicate id keeps its first position. The first argument is stored as
     * the camera name.
     */
    private void AddCamera(String did, String uid, String user, String pwd) {
        if (cameraEntities != null && cameraEntities.size() > 0) {
            for (int i = 0; i < cameraEntities.size(); i++) {
                if (cameraEntities.get(i).getCameraDid().equals(uid)) {
                    return;
                }
            }
        }
        CameraEntity tempEntity = new CameraEntity();
        tempEntity.setCameraName(did);
        tempEntity.setCameraDid(uid);
        tempEntity.setCameraUser(user);
        tempEntity.setCameraPwd(pwd);
        tempEntity.setCameraType(-1);// 默认添加
        tempEntity.setCameraStatus(0);
        cameraEntities.add(tempEntity);
    }

    /**
     * Splits cameraEntities into pages of four in list order. Full pages get keys 0 to size/4-1,
     * and a remainder of 1 to 3 goes to one last page with key size/4. Each page also gets a
     * FourPlayFragment holding four ids, padded with "0" where the page has fewer cameras. For
     * example, 6 cameras give page 0 with cameras 0-3 and page 1 with cameras 4 and 5, whose
     * fragment gets (4, 5, "0", "0"). Zero cameras take the size%4==0 branch and make no pages.
     */
    private void groupCameraDidToPlay() {
        LogTools.print("***********对摄像机分页*groupCameraDidToPlay");

        pageUid = new HashMap<Integer, ArrayList<CameraEntity>>();

        if (cameraEntities.size() % 4 == 0) {
            LogTools.print("4整除:" + cameraEntities.size());
            for (int i = 0; i < cameraEntities.size() / 4; i++) {
                ArrayList<CameraEntity> list = new ArrayList<>();
                list.add(cameraEntities.get(i * 4 + 0));
                list.add(cameraEntities.get(i * 4 + 1));
                list.add(cameraEntities.get(i * 4 + 2));
                list.add(cameraEntities.get(i * 4 + 3));
                pageUid.put(i, list);
                fragments.add(new FourPlayFragment(cameraEntities.get(i * 4 + 0).getCameraDid(), cameraEntities.get(i * 4 + 1).getCameraDid(), cameraEntities.get(i * 4 + 2).getCameraDid(), cameraEntities.get(i * 4 + 3).getCameraDid(), i));
            }
        } else if (cameraEntities.size() % 4 == 1) {
            LogTools.print("4不整除, 5个摄像机:" + cameraEntities.size());
            for (int i = 0; i < cameraEntities.size() / 4; i++) {
                ArrayList<CameraEntity> list = new ArrayList<>();
                list.add(cameraEntities.get(i * 4 + 0));
                list.add(cameraEntities.get(i * 4 + 1));
                list.add(cameraEntities.get(i * 4 + 2));
                list.add(cameraEntities.get(i * 4 + 3));
                pageUid.put(i, list);
                fragments.add(new FourPlayFragment(cameraEntities.get(i * 4 + 0).getCameraDid(), cameraEntities.get(i * 4 + 1).getCameraDid(), cameraEntities.get(i * 4 + 2).getCameraDid(), cameraEntities.get(i * 4 + 3).getCameraDid(), i));
            }
            ArrayList<CameraEntity> list = new ArrayList<>();
            // size - 1 is the single leftover camera; with 5 cameras, index 4 goes alone on page
            // 1.
            list.add(cameraEntities.get(cameraEntities.size() - 1));
            pageUid.put(cameraEntities.size() / 4, list);
            fragments.add(new FourPlayFragment(cameraEntities.get(cameraEntities.size() - 1).getCameraDid(), "0", "0", "0", cameraEntities.size() / 4));
        }

        if (cameraEntities.size() % 4 == 2) {
            LogTools.print("4不整除, 6个摄像机::" + cameraEntities.size());
            for (int i = 0; i < cameraEntities.size() / 4; i++) {
                ArrayList<CameraEntity> list = new ArrayList<>();
                list.add(cameraEntities.get(i * 4 + 0));
                list.add(cameraEntities.get(i * 4 + 1));
                list.add(cameraEntities.get(i * 4 + 2));
                list.add(cameraEntities.get(i * 4 + 3));
                pageUid.put(i, list);
                fragments.add(new FourPlayFragment(cameraEntities.get(i * 4 + 0).getCameraDid(), cameraEntities.get(i * 4 + 1).getCameraDid(), cameraEntities.get(i * 4 + 2).getCameraDid(), cameraEntities.get(i * 4 + 3).getCameraDid(), i));
            }
            ArrayList<CameraEntity> list = new ArrayList<>();
            // With 6 cameras, indexes 4 and 5 make page 1.
            list.add(cameraEntities.get(cameraEntities.size() - 2));
            list.add(cameraEntities.get(cameraEntities.size() - 1));
            pageUid.put(cameraEntities.size() / 4, list);
            fragments.add(new FourPlayFragment(cameraEntities.get(cameraEntities.size() - 2).getCameraDid(), cameraEntities.get(cameraEntities.size() - 1).getCameraDid(), "0", "0", cameraEntities.size() / 4));
        }

        if (cameraEntities.size() % 4 == 3) {
            LogTools.print("4不整除, 7个摄像机::" + cameraEntities.size());
            for (int i = 0; i < cameraEntities.size() / 4; i++) {
                ArrayList<CameraEntity> list = new ArrayList<>();
                list.add(cameraEntities.get(i * 4 + 0));
                list.add(cameraEntities.get(i * 4 + 1));
                list.add(cameraEntities.get(i * 4 + 2));
                list.add(cameraEntities.get(i * 4 + 3));
                pageUid.put(i, list);
                fragments.add(new FourPlayFragment(cameraEntities.get(i * 4 + 0).getCameraDid(), cameraEntities.get(i * 4 + 1).getCameraDid(), cameraEntities.get(i * 4 + 2).getCameraDid(), cameraEntities.get(i * 4 + 3).getCameraDid(), i));
            }
            ArrayList<CameraEntity> list = new ArrayList<>();
            // With 7 cameras, indexes 4, 5 and 6 make page 1.
            list.add(cameraEntities.get(cameraEntities.size() - 3));
            list.add(cameraEntities.get(cameraEntities.size() - 2));
            list.add(cameraEntities.get(cameraEntities.size() - 1));
            pageUid.put(cameraEntities.size() / 4, list);
            fragments.add(new FourPlayFragment(cameraEntities.get(cameraEntities.size() - 3).getCameraDid(), cameraEntities.get(cameraEntities.size() - 2).getCameraDid(), cameraEntities.get(cameraEntities.size() - 1).getCameraDid(), "0", cameraEntities.size() / 4));
        }

        LogTools.print("***********对摄像机分页结束*pageUid=" + pageUid);
    }

    private void addFragment(CameraEntity cameraEntity) {


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the teardown first, then lets the default key handling go on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the static callback list and stops the current page's streams. It then unbinds from
     * BridgeService if bound and calls unbindSetNull on the service with this activity's tag
     * before finishing. isBind is reset, so a second call skips the unbind.
     */
    private void exitActivity() {
        LogTools.e("exit four view");
        listRefreshVideoInterface.clear();
        stopCameraStream();
        if (isBind) {
            this.unbindService(conn);
            isBind = false;
        }
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("IFourPlayActivity");
        }
        this.finish();
    }

    /**
     * Receives one frame per call, with its camera id, buffer, type flag, length, size and time,
     * as setVideoData and vHandler pass them.
     */
    public interface RefreshVideoInterface {
        void refreshStatus(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time);
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Starts streams for the selected page's cameras and stops them for every other page, so
         * at most four cameras stream at once.
         */
        @Override
        public void onPageSelected(int arg0) {
            for (int p = 0; p < pageUid.size(); p++) {
                if (p == arg0) {
                    cPageCamera = pageUid.get(arg0);
                    startCameraStream();
                } else {
                    List<CameraEntity> stop = pageUid.get(p);
                    int size = stop.size();
                    for (int i = 0; i < size; i++) {
                        String did = stop.get(i).getCameraDid();
                        NativeCaller.StopPPPPLivestream(did);
                    }
                }
            }
        }
    }

    /**
     * Acts on one camera by its stored status. Statuses 5, 3, 6, 7 and 9 stop its connection. Any
     * other status except 2 starts a connection with user admin, the stored password and the saved
     * accountname. Status 2 opens CameraPlayActivity with the camera's details and the two flags.
     * It depends on mContext, which onCreate sets.
     */
    public static void goPlayActivity(String did, boolean orientationFlag, boolean fourFlag) {
        String user = "admin";
        String pwd = LocalCameraData.getCameraPwd(did);
        String name = LocalCameraData.getCameraName(did);
        int status = LocalCameraData.getCameraStatus(did);
        if (status == 5 || status == 3 || status == 6 || status == 7 || status == 9) {
            NativeCaller.StopPPPP(did);
        } else {
            if (status != 2) {
                NativeCaller.StartPPPP(did, user, pwd, 1, MySharedPreferenceUtil.getString(mContext, "accountname", null), 0);
            } else {

                Intent in = new Intent(mContext, CameraPlayActivity.class);
                in.putExtra("camera_type", 2);
                in.putExtra("stream_type", 3);
                in.putExtra("pppp_status", 2);
                in.putExtra("camera_user", user);
                in.putExtra("camera_name", name);
                in.putExtra("cameraid", did);
                in.putExtra("camera_pwd", pwd);
                in.putExtra("tag", false);
                in.putExtra("listobj", LocalCameraData.listItems);
                in.putExtra("orientation", orientationFlag);
                in.putExtra("fourFlag", fourFlag);
                mContext.startActivity(in);
            }
        }
    }

    public void setPPPPMsgNotifyData(String did, int type, int param) {
        // Only logs the notification.
        LogTools.video("setPPPPMsgNotifyData " + did);
    }

    /**
     * Any exception from the display path is caught and dropped here, including an index past the
     * end of the callback list.
     */
    public void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {
        LogTools.video("setVideoData**** " + did + "****h264Data***" + h264Data + "***len***" + len);
        try {
            displayJpegData(did, videobuf, h264Data, len, width, height, time);
        } catch (Exception e) {
        }
    }

    /**
     * Chooses the callback by the pager's current index, so a page with no callback at that
     * position throws, and setVideoData catches it.
     */
    private void displayJpegData(String did, byte[] videobuf, int h264Data, int len, int width, int height, int time) {
        if (listRefreshVideoInterface != null && listRefreshVideoInterface.size() > 0) {
            listRefreshVideoInterface.get(viewpager.getCurrentItem()).refreshStatus(did, videobuf, h264Data, len, width, height, time);
        }
    }

    /**
     * Stops the live stream of each camera on the current page; cPageCamera must not be null here.
     */
    public void stopCameraStream() {
        int size = cPageCamera.size();
        for (int i = 0; i < size; i++) {
            String did = cPageCamera.get(i).getCameraDid();
            NativeCaller.StopPPPPLivestream(did);
        }
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void onPlayState(int state) {

    }

    /**
     * The Handler is created with no Looper argument, so it binds to the thread that builds the
     * activity. It takes sensor ticks, frame bundles and orientation messages.
     */
    private Handler vHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case (CHECK_SENSOR):
                    // 可以检测
                    if (ScreenSensorUtils.INSTANCE.isSensor()) {
                        ScreenSensorUtils.INSTANCE.start(mContext, vHandler);
                    }
                    // no break: continues into the stream case
                case (PLAYER_STREAM):
                    if (listRefreshVideoInterface != null) {
                        int lCount = listRefreshVideoInterface.size();
                        int vPos = viewpager.getCurrentItem();
                        // The vPos < lCount check keeps the lookup inside the list when the
                        // current page has no callback at its index.
                        if (vPos < lCount) {
                            Bundle bundle = msg.getData();
                            String did = "";
                            byte[] videobuf = null;
                            int h264Data = -1;
                            int len = 0;
                            int width = 0;
                            int height = 0;
                            int time = 0;
                            if (bundle != null) {
                                try {
                                    did = bundle.getString("did");
                                    videobuf = bundle.getByteArray("videobuf");
                                    h264Data = bundle.getInt("h264Data");
                                    len = bundle.getInt("len");
                                    width = bundle.getInt("width");
                                    height = bundle.getInt("height");
                                    time = bundle.getInt("time");
                                    listRefreshVideoInterface.get(vPos).refreshStatus(did, videobuf, h264Data, len, width, height, time);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.d("vbufHandler", "vbufHandler Error: " + e.getMessage());
                                }
                            }

                        }
                    }
                    break;
                // Message 9919 carries an orientation code in arg1. It is acted on only when
                // isSensor is false, changes are allowed and the activity is not finishing. A code
                // of 2 leaves the four-camera view, and 1 only logs.
                case 9919:
                    if (!ScreenSensorUtils.INSTANCE.isSensor()) {
                        if (ScreenSensorUtils.INSTANCE.isAllowChange() && !isFinishing()) {
                            int orientation = msg.arg1;
                            if (orientation == 1) {
                                // 横屏
                                Log.d("sssss", "" + orientation);
                            } else if (orientation == 2) {
                                // 竖屏
                                exitActivity();

                            }
                        }


                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing while cPageCamera is null. Otherwise it reads and parses the stored
     * multi-stream value, and both branches start the live stream with arguments 10 and 5.
     */
    public void startPointPPPP(String did) {
        if (cPageCamera != null) {

            String temp = getMultiStreamValue(did);
            int mutiStream = -1;
            if (temp != null) {
                mutiStream = Integer.parseInt(temp);
            }
            if (-1 != mutiStream) {
                NativeCaller.StartPPPPLivestream(did, 10, 5);
            } else {
                NativeCaller.StartPPPPLivestream(did, 10, 5);
            }
        }
    }

    /**
     * Starts each camera on cPageCamera in order; it does nothing before a page has been chosen.
     */
    public void startCameraStream() {
        if (cPageCamera != null) {
            int size = cPageCamera.size();
            LogTools.e("startdid.size()=" + cPageCamera.size());
            for (int i = 0; i < size; i++) {
                String did = cPageCamera.get(i).getCameraDid();
                LogTools.e("startCameraStream 开启视频流=" + did);
                startPointPPPP(did);
            }
        }
    }

    /**
     * Stores the value in a private preferences file named after the id plus _MultiStream, keyed
     * by the id; commit writes synchronously.
     */
    private void setMultiStreamValue(String did, String value) {
        String url = did + "_MultiStream";
        SharedPreferences sp = getSharedPreferences(url, 0);
        sp.edit()
                .putString(did, value)
                .commit();
        Log.i("info", "多码流保存本地值：" + value);
    }

    /**
     * Reads the same file and key and returns "-1" when nothing is stored, which startPointPPPP
     * parses to -1.
     */
    private String getMultiStreamValue(String did) {
        String url = did + "_MultiStream";
        SharedPreferences sp = getSharedPreferences(url, 0);
        String MultiStreamValue = sp.getString(did, "-1");
        Log.i("info", "多码流获取本地值：" + MultiStreamValue);
        return MultiStreamValue;
    }

    /**
     * Pager adapter over the fragment list from groupCameraDidToPlay; position N shows page N of
     * pageUid.
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns null for an empty list; getCount is then 0, so the pager asks for no
            // position.
            return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList
                    .get(arg0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }


        /**
         * Stops the streams of the page being removed before the fragment is detached, so a page
         * that is no longer kept does not go on streaming.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogTools.e("destroyItem" + position);
            List<CameraEntity> stopPageCamera = pageUid.get(position);
            int size = stopPageCamera.size();
            for (int i = 0; i < size; i++) {
                String did = stopPageCamera.get(i).getCameraDid();
                NativeCaller.StopPPPPLivestream(did);
            }
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogTools.e("instantiateItem" + position);
            return super.instantiateItem(container, position);
        }
    }

}
