/*
 * Searches the local network for cameras and keeps only those for which
 * LocalCameraData.CheckCameraInfo returns true, and only the one matching jsonUid when that is
 * given. It probes each kept camera over HTTP and passes the settled list to CardSonicActivity.
 * Message 1 restarts the LANCamera search and schedules run, which copies the results into
 * listItems and then either sends message 6 or reschedules itself; after five empty polls it sends
 * message 2 to give up. Message 6 queues one checkLine per camera on a pool of ten threads.
 * Workers report through restartHandler, which updates the shared map entries and re-sends message
 * 5 to check whether every camera is settled. isFinish gates the workers and the hand-off.
 */
package vstc.TOSG.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.data.LANCamera;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.smart.CardSonicActivity;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.common.SwitchOperateDialog;

/**
 * The back row and its label both lead to goBackActivity through onClick. The remaining work is
 * driven by the handlers and the Runnable declared below.
 */
public class ALanNetSearchCameraDurationActivity extends Activity implements View.OnClickListener {

    /**
     * 搜索摄像机的时间
     */
    private final static int SEARCH_TIME = 3000;


    private final static String TAG = "addCamera-ALanNetSearchCameraDurationActivity";
    /**
     * Schedules only the run poll. removeCallbacks(run) on this handler stops the polling loop
     * without touching the message queue of handler.
     */
    private Handler stopSearchHandler = new Handler();

    private LinearLayout back;
    private TextView tv_back;
    private ImageView refreshView;
    private TextView tvRefreshView;
    private ImageView netView;
    /**
     * Frame animation taken from netView's background in findview. Messages 2 and 3 stop and
     * restart it, so findview must run before either message is handled.
     */
    private AnimationDrawable _animaition;
    /**
     * 摄像机的部分信息
     */
    private List<Map<String, Object>> listItems = new ArrayList<>();


    /**
     * True while this screen is actively searching. It is set in onCreate and onActivityResult and
     * cleared in finish and just before CardSonicActivity is launched. checkLine, checkSnapshot
     * and GetVersion do nothing while it is false, and message 5 launches only while it is true.
     */
    private boolean isFinish = false;
    /**
     * 刷新次数 超过一定次数未搜索到摄像机显示无结果
     */
    private int refresh_num = 0;
    /**
     * 摄像机尝试登陆的密码
     * 默认为888888
     */
    private String caremaPwd = "888888";

    private ExecutorService executorService = Executors.newFixedThreadPool(10);

    /**
     * Camera id from the "jsonUid" extra. When it is non-empty, run keeps only the camera whose
     * cameraid equals it.
     */
    private String jsonUid;
    /**
     * Value of the "camera_type" extra, default 0, forwarded unchanged to CardSonicActivity. It is
     * separate from the per-camera "camera_type" key in the maps.
     */
    private int mCmeratype;

    /**
     * True when external storage is not mounted. checkSnapshot then writes into the app cache
     * directory instead of external storage.
     */
    private boolean isSd = false;
    /**
     * Built in findview. Message 2 shows it with id 7 and a confirm listener that restarts the
     * search; the back key on it leaves the screen.
     */
    private SwitchOperateDialog exitLoginDialog;

    /**
     * Main-thread state machine: 1 restarts the search, 2 gives up and offers a retry, 3 restarts
     * the animation, 5 checks whether all probes are settled, 6 starts the probes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Stopping before starting drops any search still running, so each cycle
                    // begins fresh. run then reads whatever LANCamera.localCameraIp has gathered
                    // after SEARCH_TIME, which is 3000 ms.
                    LANCamera.stopSearchLanCamera();// 停止搜索(这个函数主要是调用lib的接口停止搜索)
                    LANCamera.startSearchLANCamera();
                    LogTools.saveLog(TAG, "handler---handleMessage---1---stopSearchHandler.postDelayed(run)");
                    stopSearchHandler.postDelayed(run, SEARCH_TIME);
                    break;
                }
                case 2: {
                    LogTools.saveLog(TAG, "handler---handleMessage---2");
                    // Resetting to frame 0 leaves a still first frame rather than whatever frame
                    // was showing when the animation stopped.
                    if (_animaition.isRunning()) {
                        _animaition.stop();
                        _animaition.selectDrawable(0);
                    }

                    // Showing a dialog on an activity that is already finishing can fail, so the
                    // retry offer is skipped in that case.
                    if (!isFinishing()) {
                        exitLoginDialog.showDialog(7, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //确定
                                refresh_num = 0;
                                // Resetting refresh_num gives run five fresh empty polls. Message
                                // 3 then restarts the animation and drops any pending give-up, and
                                // message 1 restarts the search.
                                netView.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                                tvRefreshView.setVisibility(View.GONE);
                                handler.sendEmptyMessage(3);
                                handler.sendEmptyMessage(1);
                            }
                        });

                    }
                    break;
                }

                case 3: {

                    LogTools.saveLog(TAG, "handler---handleMessage---3");
                    // Drops a pending give-up so that it cannot stop the animation that is about
                    // to start.
                    handler.removeMessages(2);
                    if (_animaition.isRunning()) {
                        _animaition.stop();
                    }
                    // AnimationDrawable.start does nothing while the animation is already running,
                    // so it is stopped first to make it play again from the start.
                    _animaition.start();

                    break;
                }

                case 5: {
                    LogTools.saveLog(TAG, "handler---handleMessage---5");


                    // isStart stays true while any entry is still unconnected (camera_type 0) and
                    // has camera_new below 2. For example, type 0 with num 1 keeps it true, while
                    // type 0 with num 2 does not. Both keys are cast to Integer and unboxed, so
                    // every entry must already carry both.
                    boolean isStart = false;
                    for (int i = 0; i < listItems.size(); i++) {
                        Map<String, Object> mapItem = listItems.get(i);
                        int t = (Integer) mapItem.get("camera_type");
                        int n = (Integer) mapItem.get("camera_new");
                        if (t == 0 && n < 2) {
                            isStart = true;
                        }
                    }
                    LogTools.LogWe("isStart" + isStart);
                    // Once nothing awaits a retry, entries still at type 0 are removed. This
                    // leaves those reported as connected (2) or as failing authentication (8).
                    if (isStart == false) {
                        //摄像机状态都确定了，停止刷新
                        for (int i = 0; i < listItems.size(); i++) {
                            Map<String, Object> mapItem = listItems.get(i);
                            int t = (Integer) mapItem.get("camera_type");
                            if (t == 0) {
                                listItems.remove(mapItem);
                            }
                        }

                        // Hands off only while the search is active. This also blocks a second
                        // hand-off, because isFinish is cleared below.
                        if (isFinish) {

                            // Stops the polling so that run cannot clear and rebuild listItems
                            // after it has been settled.
                            stopSearchHandler.removeCallbacks(run);

                            LogTools.e("startActivity-num--" + listItems.size());
                            if (listItems.size() > 0) {
                                for (int i = 0; i < listItems.size(); i++) {
                                    Map<String, Object> mapItem = listItems.get(i);
                                    int t = (Integer) mapItem.get("camera_type");
                                    if (t == 0) {
                                        listItems.remove(mapItem);
                                    }
                                }
                            }
                            // Reads a static flag of CardSonicActivity; the launch happens only
                            // while that flag is false.
                            if (CardSonicActivity.isFinish == false) {
                                if (listItems.size() > 0) {
                                    if (isFinish) {
                                        // Clearing isFinish first means late worker reports that
                                        // re-send message 5 cannot start a second
                                        // CardSonicActivity, and queued workers then skip their
                                        // requests.
                                        isFinish = false;
                                        handler.removeMessages(5);
                                        // Clears every pending message of this handler, including
                                        // a queued 1, 2, 3 or 6.
                                        handler.removeCallbacksAndMessages(null);
                                        LANCamera.stopSearchLanCamera();
                                        LANCamera.cleanIp();
                                        LogTools.e("startActivity");
                                        Intent itCardSonic = new Intent(ALanNetSearchCameraDurationActivity.this, CardSonicActivity.class);
                                        // The ArrayList itself is passed as the Serializable
                                        // extra. Every value inside the maps must therefore be
                                        // serializable for the intent to be marshalled.
                                        itCardSonic.putExtra("listobj", (Serializable) listItems);
                                        itCardSonic.putExtra("background", 0);
                                        itCardSonic.putExtra("camera_type", mCmeratype);
                                        // onActivityResult ignores this request code and decides
                                        // only on the result code.
                                        startActivityForResult(itCardSonic, 100);
                                    }

                                }
                            }

                        }
                    }
                }
                break;


                case 6: {
                    LogTools.saveLog(TAG, "handler---handleMessage---6");
                    // Each entry gets one checkLine starting at attempt count 0. All of them share
                    // the single default password held in caremaPwd.
                    int caremeNum = listItems.size();
                    if (caremeNum > 0) {
                        for (int i = 0; i < caremeNum; i++) {
                            String ip = (String) listItems.get(i).get("camera_addr");
                            int port = (int) listItems.get(i).get("camera_port");
                            String did = (String) listItems.get(i).get("cameraid");
                            executorService.execute(new checkLine(did, ip, port, caremaPwd, 0));
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Created on the main thread, so checkLine reports run here. Type 2 (connected) triggers a
     * snapshot download, type 8 (authentication failed) stops, and type 0 (not connected) is
     * retried. Every report then updates the entry and replaces any pending message 5 with a fresh
     * one.
     */
    public Handler restartHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String did = msg.getData().getString("did");
            String ip = msg.getData().getString("ip");
            int port = msg.getData().getInt("port");
            int tpye = msg.getData().getInt("type");
            int num = msg.getData().getInt("num");

            if (tpye == 2) {
                executorService.execute(new checkSnapshot(did, ip, port, caremaPwd));

            } else if (tpye == 8) {
                // 密码验证失败，不再重试

            } else if (tpye == 0) {
                // Worked trace: message 6 starts with 0. checkLine raises it to 1 and fails, so a
                // retry runs with 1. It then reports 2 and retries once more, and then reports 3,
                // at which point no further retry runs. That gives at most three attempts per
                // camera.
                if (num <= 2) {
                    executorService.execute(new checkLine(did, ip, port, caremaPwd, num));
                }
            }

            // Both fields are written before message 5 is handled, so the check sees this report.
            // If the did is no longer in listItems, for example after finish cleared it, both
            // updates return false and nothing changes.
            updateCameraNum(did, num);
            updateCameraType(did, tpye);
            handler.removeMessages(5);
            handler.sendEmptyMessage(5);
        }

        ;
    };

    /**
     * Stores the version reported by GetVersion on the matching entry: the sys_ver value, "-1" for
     * a non-200 reply, or "-2" when the request threw.
     */
    public Handler updateVerHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String did = msg.getData().getString("did");
            String ver = msg.getData().getString("ver");

            updateCameraVersion(did, ver);

        }

        ;
    };

    /**
     * Polls the search results. It rebuilds listItems from LANCamera.localCameraIp, starts the
     * probes if anything is kept, and otherwise reschedules itself or gives up.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {

            LogTools.saveLog(TAG,"run---run---localCameraIp:"+LANCamera.localCameraIp+",长度："+LANCamera.localCameraIp.size());
            if (LANCamera.localCameraIp != null && LANCamera.localCameraIp.size() > 0) {
                // 获取好数据listItems后
                if (listItems != null) {
                    // Rebuilding from scratch on each pass drops cameras that have vanished. The
                    // map objects added are the same ones held in localCameraIp, so later updates
                    // to camera_type, camera_new and camera_version change those shared maps.
                    listItems.clear();
                }


                Iterator<Map<String, Object>> it = LANCamera.localCameraIp.iterator();

                LogTools.saveLog(TAG,"run---run---jsonUid="+jsonUid);
                while (it.hasNext()) {
                    Map<String, Object> map = it.next();
                    LogTools.saveLog(TAG,"run---run---局域网内的摄像机---uid="+ map.get("cameraid"));
                    // Only maps for which CheckCameraInfo returns true are considered at all.
                    boolean isNew = LocalCameraData.CheckCameraInfo((String) map.get("cameraid"));
                    if (isNew) {

                        if (!StringUtils.isEmpty(jsonUid)) {
                            String did = (String) map.get("cameraid");
                            if (jsonUid.equals(did)) {
                                // contains compares maps by content, so an entry equal to one
                                // already kept is not added twice.
                                if (!listItems.contains(map)) {
                                    String s = (String) map.get("camera_version");
                                    listItems.add(map);
                                }
                            }
                        } else {
                            if (!listItems.contains(map)) {
                                String didMsg = (String) map.get("cameraid");
                                String versionMsg = (String) map.get("camera_version");
                                LogTools.saveLog(TAG,"run---run---didMsg="+didMsg);
                                LogTools.saveLog(TAG,"run---run---versionMsg="+versionMsg);
                                listItems.add(map);
                            }
                        }
                    }
                }

                // A non-empty list moves on to probing through message 6. An empty list counts as
                // an empty poll.
                if (listItems != null && listItems.size() > 0) {
                    Message msg = new Message();
                    msg.what = 6;
                    LogTools.saveLog(TAG, "run---run---handler.sendMessage(6)");
                    handler.sendMessage(msg);


                } else {
                    // Counts empty polls. Polls run 3 s, 6 s, 9 s, 12 s, 15 s and 18 s after
                    // message 1, taking refresh_num from 0 to 5. The poll at 18 s finds 5, which
                    // is not below 5, and sends message 2. refresh_num is reset only by the
                    // dialog's confirm.
                    if (refresh_num < 5) {
                        refresh_num++;
                        LogTools.saveLog(TAG, "run---run---stopSearchHandler.postDelayed(run)");
                        stopSearchHandler.postDelayed(run, SEARCH_TIME);
                    } else {
                        LogTools.saveLog(TAG, "run---run---handler.sendMessage(2)");
                        handler.sendEmptyMessage(2);
                    }
                }

            } else {
                // Same count and limit as above, for the case where the search has found no camera
                // at all.
                if (refresh_num < 5) {
                    refresh_num++;
                    LogTools.saveLog(TAG, "run---run---stopSearchHandler.postDelayed(run)");
                    stopSearchHandler.postDelayed(run, SEARCH_TIME);
                } else {
                    LogTools.saveLog(TAG, "run---run---handler.sendMessage(2)");
                    handler.sendEmptyMessage(2);
                }
            }
        }
    };


    /**
     * 将输入流解析
     *
     * @param inSream
     * @param charsetName
     * @return
     * @throws Exception
     */
    public static String readData(InputStream inSream, String charsetName) throws Exception {
        // Reads to end of stream in 1024-byte chunks and closes both streams. It then decodes the
        // whole body at once with the given charset, so the full reply is held in memory. Read
        // errors propagate to the caller.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inSream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inSream.close();
        return new String(data, charsetName);
    }

    /**
     * Joins the lines and drops the line terminators. It returns null for a null stream or when
     * reading throws.
     */
    public static String getStreamString(InputStream tInputStream) {
        if (tInputStream != null) {
            try {
                BufferedReader tBufferedReader = new BufferedReader(
                        new InputStreamReader(tInputStream));
                StringBuffer tStringBuffer = new StringBuffer();
                String sTempOneLine = new String("");
                while ((sTempOneLine = tBufferedReader.readLine()) != null) {
                    tStringBuffer.append(sTempOneLine);
                }

                return tStringBuffer.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Updates the first entry whose cameraid equals did and reports whether one was found. did
     * must be non-null, since equals is called on it.
     */
    private boolean updateCameraNum(String did, int num) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
            String strDID = (String) mapItem.get("cameraid");
            if (did.equals(strDID)) {
                mapItem.remove("camera_new");
                mapItem.put("camera_new", num);
                return true;
            }
        }
        return false;

    }

    /**
     * Same lookup as updateCameraNum. It writes camera_type, which message 5 reads to decide which
     * cameras are settled.
     */
    private synchronized boolean updateCameraType(String did, int type) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
            String strDID = (String) mapItem.get("cameraid");
            if (did.equals(strDID)) {
                mapItem.remove("camera_type");
                mapItem.put("camera_type", type);
                return true;
            }
        }
        return false;

    }

    /**
     * The parameter carries the version string, which is stored under camera_version.
     */
    private boolean updateCameraVersion(String did, String type) {
        int size = listItems.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> mapItem = listItems.get(i);
            String strDID = (String) mapItem.get("cameraid");
            if (did.equals(strDID)) {
                mapItem.remove("camera_version");
                mapItem.put("camera_version", type);
                return true;
            }
        }
        return false;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        setContentView(R.layout.activity_lannetearch_camera_duration);
        BaseApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        jsonUid = intent.getStringExtra("jsonUid");
        mCmeratype = intent.getIntExtra("camera_type", 0);
        LogTools.saveLog(TAG,"onClick---onCreate---jsonUid="+jsonUid);
        LogTools.saveLog(TAG,"onClick---onCreate---mCmeratype="+mCmeratype);

        // Must be set before any worker runs, because every worker and the hand-off in message 5
        // check it.
        isFinish = true;

        // findview must run before message 1 is posted, because messages 2 and 3 use the animation
        // and the dialog it creates.
        findview();

        // The first search starts 500 ms after creation.
        handler.sendEmptyMessageDelayed(1, 500);// 0.5秒后进行搜索

        // Any state other than MEDIA_MOUNTED, including read-only, sends snapshots to the cache
        // directory.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            isSd = true;
        }

    }

    private void findview() {
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        refreshView = (ImageView) findViewById(R.id.search_refresh);
        tvRefreshView = (TextView) findViewById(R.id.tv_search_refresh);
        refreshView.setOnClickListener(this);
        netView = (ImageView) findViewById(R.id.search_net);
        netView.setBackgroundResource(R.drawable.takepic_search);
        netView.setOnClickListener(this);
        // netView gets this activity as its listener but is made non-clickable, and onClick has no
        // case for it.
        netView.setClickable(false);

        // The cast needs R.drawable.takepic_search to be an animation drawable, or it throws
        // ClassCastException. setOneShot(false) makes it loop.
        _animaition = (AnimationDrawable) netView.getBackground();
        _animaition.setOneShot(false);
        if (_animaition.isRunning()) {
            _animaition.stop();
        }
        _animaition.start();

        exitLoginDialog = new SwitchOperateDialog(this);
        exitLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // The repeat-count check reacts only to the first back event, not to auto-repeats.
                // Returning false lets the dialog's own key handling still run.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    exitLoginDialog.cancelDialog();
                    goBackActivity();
                }
                return false;
            }
        });

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing ScanAddInstructionActivity, clearing the
     * activities above it, with startTask set to 1. finish then stops the LAN search.
     */
    private void goBackActivity() {
        Intent it = new Intent(this, ScanAddInstructionActivity.class);
        it.putExtra("startTask", 1);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }

    @Override
    public void finish() {
        // Clearing isFinish first makes workers still queued on the pool skip their requests. The
        // search is then stopped and the gathered IPs are dropped, so a later search starts empty.
        isFinish = false;
        if (listItems != null) {
            listItems.clear();
        }
        LANCamera.stopSearchLanCamera();
        LANCamera.cleanIp();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                goBackActivity();
                break;
            case R.id.tv_back:
                goBackActivity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 20 ends this screen. Any other result, including a cancel, re-arms isFinish
        // and restarts the search. refresh_num is not reset here, so the remaining empty polls
        // carry over.
        if (20 == resultCode) {
            finish();
        } else {
            isFinish = true;
            handler.sendEmptyMessage(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One probe of get_camera_params.cgi for a single camera. It classifies the reply as 2, 8 or 0
     * and posts it to restartHandler after 500 ms. num is the attempt count carried between
     * retries.
     */
    class checkLine implements Runnable {

        private String did;
        private String ip;
        private int port;
        private String pwd;
        private int num;

        public checkLine(String m_did, String m_ip, int m_port, String m_pwd, int m_num) {

            did = m_did;
            ip = m_ip;
            port = m_port;
            pwd = m_pwd;
            num = m_num;
        }

        @Override
        public void run() {
            String imagefilepath = ContentCommon.BASE_SDCARD_TEMP + did + ".jpg";
            File f = new File(imagefilepath.replace("file://", ""));
            if (f.exists()) {
                f.delete();
            }

            if (isFinish) {
                // Incremented before the request, so a first call made with 0 reports 1 on
                // failure.
                num++;
                String urlPath = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd;

                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    //设置读取超时为2秒
                    conn.setReadTimeout(2000);
                    //设置可以从网络上读取数据
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Accept-Charset","utf-8");
                    // With 2000 ms for both connect and read, an unreachable address fails within
                    // about 2 s, and a silent one after connecting within about 2 s more.
                    conn.setConnectTimeout(2000);

                    // Only status 200 counts as a reply. Its body is decoded as ascii and searched
                    // for "Auth Failed".
                    if (conn.getResponseCode() == 200) {

                        String strResult = readData(conn.getInputStream(), "ascii");
                        if (strResult.contains("Auth Failed")) {

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("did", did);
                            bundle.putString("ip", ip);
                            bundle.putInt("port", port);
                            bundle.putInt("type", 8);//数据错误
                            // A count of 10 is above the retry limit of 2 in restartHandler, and
                            // it is not below 2 in message 5, so the camera is treated as settled.
                            bundle.putInt("num", 10);
                            msg.setData(bundle);
                            restartHandler.sendMessageDelayed(msg, 500);

                        } else {

                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("did", did);
                            bundle.putString("ip", ip);
                            bundle.putInt("port", port);
                            bundle.putInt("type", 2);//正常连接成功
                            bundle.putInt("num", 10);
                            msg.setData(bundle);
                            // The version query is queued in parallel with the report, not after
                            // it.
                            executorService.execute(new GetVersion(did, ip, port, caremaPwd));
                            restartHandler.sendMessageDelayed(msg, 500);
                        }

                    } else {
                        LogTools.LogWe("checkLine400" + did);

                        //条件显示，重试2次获取端口和ID，有则更新（视为更换IP）
                        Iterator<Map<String, Object>> it = LANCamera.localCameraIp.iterator();
                        while (it.hasNext()) {
                            Map<String, Object> map = it.next();
                            if (did.equals((String) map.get("cameraid"))) {
                                ip = (String) map.get("camera_addr");
                                port = (int) map.get("camera_port");
                            }
                        }

                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("did", did);
                        bundle.putString("ip", ip);
                        bundle.putInt("port", port);
                        bundle.putInt("type", 0);//未连接成功
                        bundle.putInt("num", num);
                        msg.setData(bundle);
                        restartHandler.sendMessageDelayed(msg, 500);

                    }
                } catch (Exception e) {
                    // Timeouts, refused connections and read errors take the same path as a
                    // non-200 reply: refresh the address and report type 0 with the current count.
                    LogTools.LogWe("inSream  400" + did + ip);

                    //条件显示，重试2次获取端口和ID，有则更新（视为更换IP）
                    Iterator<Map<String, Object>> it = LANCamera.localCameraIp.iterator();
                    while (it.hasNext()) {
                        Map<String, Object> map = it.next();
                        if (did.equals((String) map.get("cameraid"))) {
                            ip = (String) map.get("camera_addr");
                            port = (int) map.get("camera_port");
                        }
                    }

                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("did", did);
                    bundle.putString("ip", ip);
                    bundle.putInt("port", port);
                    bundle.putInt("type", 0);//未连接成功
                    bundle.putInt("num", num);
                    msg.setData(bundle);
                    restartHandler.sendMessageDelayed(msg, 500);
                }
            }

        }
    }

    /**
     * Downloads snapshot.cgi into did.jpg, either in the cache directory or in eye4/temp on
     * external storage. It sends nothing back, and failures are only logged.
     */
    class checkSnapshot implements Runnable {

        private String did;
        private String ip;
        private int port;
        private String pwd;

        public checkSnapshot(String m_did, String m_ip, int m_port, String m_pwd) {

            did = m_did;
            ip = m_ip;
            port = m_port;
            pwd = m_pwd;
        }

        @Override
        public void run() {
            if (isFinish) {
                try {

                    String urlPath = "http://" + ip + ":" + port + "/snapshot.cgi?user=admin&pwd=" + pwd;

                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // Only a connect timeout of 3000 ms is set here; no read timeout is set.
                    conn.setConnectTimeout(3000);
                    if (conn.getResponseCode() == 200) {
                        LogTools.LogWe("pic 200");
                        InputStream inSream = conn.getInputStream();
                        File div;
                        if (isSd) {
                            div = new File(getApplication().getCacheDir()
                                    .getPath());
                        } else {
                            div = new File(Environment
                                    .getExternalStorageDirectory(), "eye4/temp");
                        }

                        if (!div.exists()) {
                            div.mkdirs();
                        }

                        // An existing file with the same name is overwritten.
                        File file = new File(div, did + ".jpg");
                        FileOutputStream outStream = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        while ((len = inSream.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                        }
                        outStream.close();
                        inSream.close();
                    }
                } catch (Exception e) {
                    LogTools.LogWe("pic 404");
                }
            }
        }

    }

    /**
     * Queries get_status.cgi and posts the sys_ver value to updateVerHandler. Each segment of the
     * reply between semicolons becomes a key and value split at its last '='.
     */
    class GetVersion implements Runnable {

        private String did;
        private String ip;
        private int port;
        private String pwd;

        public GetVersion(String m_did, String m_ip, int m_port, String m_pwd) {

            did = m_did;
            ip = m_ip;
            port = m_port;
            pwd = m_pwd;
        }

        @Override
        public void run() {
            if (isFinish) {

                try {
                    String urlPath = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setConnectTimeout(3000);

                    if (conn.getResponseCode() == 200) {
                        Map<String, String> map = new HashMap<String, String>();
                        InputStream inSream = conn.getInputStream();
                        String strResult = readData(inSream, "ascii");
                        // Worked example: `var sys_ver="1.2";` loses "var ", spaces and quotes to
                        // become `sys_ver=1.2;`, and the split gives key sys_ver and value 1.2. A
                        // trailing empty segment is dropped by split. A segment without '=' makes
                        // substring throw, which ends in the "-2" branch.
                        strResult = strResult.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "").replace("\"", "");
                        String[] strs = strResult.split(";");
                        for (String string : strs) {
                            map.put(string.substring(0, string.lastIndexOf("="))
                                    .toString(), string.substring(
                                    string.lastIndexOf("=") + 1).toString());
                        }

                        // When the reply has no sys_ver, no message is sent and the stored version
                        // stays unchanged.
                        if (map.get("sys_ver") != null) {
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("did", did);
                            bundle.putString("ver", map.get("sys_ver"));
                            msg.setData(bundle);
                            updateVerHandler.sendMessage(msg);
                        }
                    } else {

                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("did", did);
                        // "-1" marks a non-200 reply. The catch below uses "-2" for any exception.
                        bundle.putString("ver", "-1");
                        msg.setData(bundle);
                        updateVerHandler.sendMessage(msg);

                    }
                } catch (Exception e) {

                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("did", did);
                    bundle.putString("ver", "-2");
                    msg.setData(bundle);
                    updateVerHandler.sendMessage(msg);
                }
            }
        }
    }
}
