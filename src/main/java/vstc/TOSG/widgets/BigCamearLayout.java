/*
 * Builds one large camera card for a home list and keeps it in step with the camera's state. The
 * constructor inflates the layout, fills it from a map of camera data, and wires taps to live
 * play, SD-card playback, cloud storage, settings, the weak-password flow, arming and
 * paired-device control. It registers itself with BridgeService for SD-card and baby-monitor
 * callbacks and passes their results through Handlers, so view changes and activity starts run on
 * the thread that built the card. Cards share the static click-position fields and reach each
 * other through LayoutControl.listBigs, so opening one card's menu closes the one opened before.
 */
package vstc.TOSG.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.opgl.decode.GLFrameRenderer;
import com.opgl.decode.GLFrameSurface;

import elle.home.publicfun.PublicDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vstc.TOSG.activity.CDeviceWeakPwdSettingActivity;
import vstc.TOSG.activity.CloudStorageActivity;
import vstc.TOSG.activity.EnvironmentDetailsActivity;
import vstc.TOSG.activity.ITFPlayActivity;
import vstc.TOSG.activity.SCameraSettingMainActivity;
import vstc.TOSG.activity.tools.CloudWebActivity;
import vstc.TOSG.adapter.RziControlAdapter;
import vstc.TOSG.bean.BabyValueBean;
import vstc.TOSG.bean.RebootBean;
import vstc.TOSG.bean.RziInfraredDevice;
import vstc.TOSG.bean.SmartZoneBean;
import vstc.TOSG.bean.db.DbCloudCanShow;
import vstc.TOSG.bean.db.IsSupportCS;
import vstc.TOSG.bean.results.OfflineBean;
import vstc.TOSG.bean.results.RsAreaShow;
import vstc.TOSG.client.R;
import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.controller.LayoutControl;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.dialog.CustomProgressDialog;
import vstc.TOSG.fragment.MenuIndexFragment;
import vstc.TOSG.mvp.presenter.CloudPresenter;
import vstc.TOSG.net.okhttp.FinalConstants;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.rzi.DeviceControlDetailsActivity;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.AppUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.recordsliderview.utils.DialogUtils;
import vstc.TOSG.widgets.recordsliderview.utils.JSONUtils;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;

/**
 * The Handlers below are anonymous inner classes holding a reference to this card, which is why
 * the lint check is suppressed; the class is its own click, item-click, progress-timeout and
 * BridgeService callback listener.
 */
@SuppressLint("HandlerLeak")
public class BigCamearLayout implements OnClickListener, OnItemClickListener, BridgeService.SDCardInterface, BridgeService.BabyCallInterface, CustomProgressDialog.OnTimeOutListener, BridgeService.supportCloudStorage {
    private static final String TAG = "BigCamearLayout";
    /**
     * Root of the inflated card; getView hands it to the list that shows it, and every
     * findViewById in initViews searches under it.
     */
    private View rView;
    private Context mContext;
    private ImageView imc_play_iv, imc_loading_iv, imc_stop_iv, imc_fullscreen_iv, imc_unconnect_iv, imc_lock;
    private ImageView imib_charging_status_iv, imib_charging_number_iv, imib_humidity_iv, imib_temperature_iv, humidity_iv, temperature_iv, imib_pwd_alert_iv;
    private TextView imc_camearname_tv, imc_status_tv, charging_number_tv, temperature_tv, humidity_tv;
    private ImageView imib_surface_iv;
    private ImageView imc_camera_bg, charging_status_iv, charging_number_iv;
    private RelativeLayout imc_more_relative, imc_more_upper_relative;
    private RelativeLayout c_imc_more_upper_relative;
    private TextView imc_speed_tv, imib_charging_number_tv, imib_temperature_tv, imib_humidity_tv;
    private LinearLayout imc_upper_linear;

    private LinearLayout c_imc_upper_linear;

    private LinearLayout imib_baby_linear;
    private LinearLayout imc_bottom_linear;
    private LinearLayout imc_sd_liner, imc_status_linear;
    private LinearLayout imib_setting_liner, imib_cstorage_liner;
    private LinearLayout imc_linear;

    private FrameLayout imc_frame, imc_progress;
    private LinearLayout imc_top_Linear;
    private HorizontalScrollView imib_hscrollview;

    private LinearLayout imib_progress_whole_linear;

    private LinearLayout imc_passwd_linear;

    private GridView imib_gridview;
    private int p2pMode;
    /**
     * Camera id read from the "cameraid" key of mapItem; it keys the snapshot file, preferences,
     * zone lookups, native commands and every intent this card starts.
     */
    private String did;
    private String user, pwd, name, deviceType, source;
    /**
     * status is fixed from mapItem at construction, while actualStatus is refreshed from
     * MenuIndexFragment.statusMap on some taps and keeps its last value (0 at first) when the map
     * has no entry for this camera.
     */
    private int status, actualStatus;
    /**
     * Source of all per-camera values; initValues expects it to hold "pppp_status", "camera_type"
     * and "camera_type_zoom" as Integers, because unboxing a missing value throws
     * NullPointerException.
     */
    private Map<String, Object> mapItem;

    private int type_zoom;
    /**
     * Static, so shared by every card: the SD branch of onClick stores the tapped card's
     * credentials here and rHandler reads them later, so the most recent tap decides which
     * credentials are used.
     */
    private static String sdName, sdUser, sdPwd;

    private RziControlAdapter mRziControlAdapter;
    private List<RziInfraredDevice> mRziInfraredDeviceList;

    private MenuIndexFragment menuIndexFragment;
    private GLFrameSurface mGlSurface;
    private RoundProgressBar imib_progressbar;
    private CalendarDialog calendarDialog;
    private DatabaseUtil databaseUtils;
    private TextView rebootTipTv;
    private View yunIc;
    private ImageView imib_pro_done_iv;
    private TextView imib_progress_tv;
    private LinearLayout imib_progress_linear;

    // 闹钟布防状态改变
    private List<SmartZoneBean> zoneList;
    /**
     * Shows the arming state of a SmartZoneBean posted by sendLinkCameraCommand: flag 1 gives
     * onekey_protect_no, flag 0 gives onekey_protect, and any other value leaves the icon as it
     * is.
     */
    private Handler myHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            SmartZoneBean bean = (SmartZoneBean) msg.obj;
            if (bean.isFlagstatus == 1)
                imc_lock.setImageResource(R.drawable.onekey_protect_no);
            else if (bean.isFlagstatus == 0)
                imc_lock.setImageResource(R.drawable.onekey_protect);
        }
    };
    private LayoutControl layoutControl;

    private GLFrameRenderer mGLFRenderer;

    /**
     * Id of the stream playing in this card, used only by the stop button to end that stream and
     * its session.
     */
    private String cPlayUid;
    /**
     * When pos equals currentAddPos the card opens with the GL surface showing instead of the
     * snapshot, and toggleLand uses the same test to choose which bar to hide.
     */
    private int pos;
    private int currentAddPos;
    private boolean isPassWrodRight = true;
    /**
     * Acts on the SD status that callBackRecordSchParams posts: 1 or 2 opens ITFPlayActivity for
     * the reported camera with the static credentials; any other value only shows the
     * sdcard_status_info toast.
     */
    private Handler rHandler = new Handler() {
        public void handleMessage(Message msg) {//do sdCard
            Bundle b = msg.getData();
            int status = b.getInt("sdStatus");
            String did = b.getString("sdDid");

            if (status == 1 || status == 2) {
                Intent intent = new Intent(mContext, ITFPlayActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("user", sdUser);
                intent.putExtra("pwd", sdPwd);
                intent.putExtra("name", sdName);
                intent.putExtra("notition", false);
                LogTools.d(TAG, "跳转的数据-- did:" + did + ",user:" + sdUser + ",name:" + sdName);
                mContext.startActivity(intent);
            } else {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.sdcard_status_info));
            }
        }
    };

    /**
     * The init calls run in a fixed order: initViews must find the views before initValues fills
     * them, and initListener attaches handlers and registers with BridgeService only once the
     * values it sends (user, pwd, did) are set.
     */
    public BigCamearLayout(String cPlayUid, MenuIndexFragment menuIndexFragment, Context mContext, Map<String, Object> mapItem, int pos, int currentAddPos, List<SmartZoneBean> zoneList, LayoutControl layoutControl) {
        this.cPlayUid = cPlayUid;
        this.menuIndexFragment = menuIndexFragment;
        this.mContext = mContext;
        this.mapItem = mapItem;
        this.pos = pos;
        this.currentAddPos = currentAddPos;
        this.zoneList = zoneList;
        this.layoutControl = layoutControl;
        // Inflating with a null parent means the XML root's layout params are not applied here;
        // the list that adds getView() supplies them.
        rView = LayoutInflater.from(mContext).inflate(R.layout.item_menuindex_big, null);
        // The image cache is cleared before this card loads its snapshot, so the file on disk is
        // decoded again rather than taken from memory.
        ImageLoader.getInstance().clearMemoryCache();
        databaseUtils = new DatabaseUtil(mContext);
        initViews();
        initValues();
        initListener();
    }

    /**
     * Looks up every view once and keeps it in a field; the public getters later expose many of
     * these to LayoutControl and to other cards.
     */
    private void initViews() {
        imc_more_relative = (RelativeLayout) rView.findViewById(R.id.imc_more_relative);
        imc_more_upper_relative = (RelativeLayout) rView.findViewById(R.id.imc_more_upper_relative);
        imc_camera_bg = (ImageView) rView.findViewById(R.id.imc_camera_bg);
        imc_play_iv = (ImageView) rView.findViewById(R.id.imc_play_iv);
        imc_loading_iv = (ImageView) rView.findViewById(R.id.imc_loading_iv);
        imc_stop_iv = (ImageView) rView.findViewById(R.id.imc_stop_iv);
        imc_fullscreen_iv = (ImageView) rView.findViewById(R.id.imc_fullscreen_iv);
        imc_unconnect_iv = (ImageView) rView.findViewById(R.id.imc_unconnect_iv);
        imc_lock = (ImageView) rView.findViewById(R.id.imc_lock);
        // 育婴设备笔电插电图标
        imib_charging_status_iv = (ImageView) rView.findViewById(R.id.imib_charging_status_iv);
        // 育婴设备笔电数字图标
        imib_charging_number_iv = (ImageView) rView.findViewById(R.id.imib_charging_number_iv);
        // 育婴设备湿度图标
        imib_humidity_iv = (ImageView) rView.findViewById(R.id.imib_humidity_iv);

        imib_temperature_iv = (ImageView) rView.findViewById(R.id.imib_temperature_iv);
        imib_pwd_alert_iv = (ImageView) rView.findViewById(R.id.imib_pwd_alert_iv);

        // 上三个图片
        imc_upper_linear = (LinearLayout) rView.findViewById(R.id.imc_upper_linear);
        // 下五个图片
        imc_bottom_linear = (LinearLayout) rView.findViewById(R.id.imc_bottom_linear);
        // 大数据育婴相关
        imib_baby_linear = (LinearLayout) rView.findViewById(R.id.imib_baby_linear);
        // 加载动画
        imc_progress = (FrameLayout) rView.findViewById(R.id.imc_progress);
        // 状态
        imc_status_linear = (LinearLayout) rView.findViewById(R.id.imc_status_linear);

        imc_sd_liner = (LinearLayout) rView.findViewById(R.id.imc_sd_liner);

        imib_setting_liner = (LinearLayout) rView.findViewById(R.id.imib_setting_liner);
        imib_cstorage_liner = (LinearLayout) rView.findViewById(R.id.imib_cstorage_liner);

        // 状态下的
        imc_linear = (LinearLayout) rView.findViewById(R.id.imc_linear);

        imc_top_Linear = (LinearLayout) rView.findViewById(R.id.imc_top_Linear);

        imc_speed_tv = (TextView) rView.findViewById(R.id.imc_speed_tv);
        imc_camearname_tv = (TextView) rView.findViewById(R.id.imc_camearname_tv);
        imc_status_tv = (TextView) rView.findViewById(R.id.imc_status_tv);
        imib_charging_number_tv = (TextView) rView.findViewById(R.id.imib_charging_number_tv);
        imib_temperature_tv = (TextView) rView.findViewById(R.id.imib_temperature_tv);
        imib_humidity_tv = (TextView) rView.findViewById(R.id.imib_humidity_tv);

        imc_frame = (FrameLayout) rView.findViewById(R.id.imc_frame);
        // The video frame gets a 640:360 aspect from the screen width, multiplying before dividing
        // so integer division loses little; for a 1080-pixel width the height is 1080 * 360 / 640
        // = 607.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imc_frame.getLayoutParams();
        params.height = AppUtils.getWidth(mContext) * 360 / 640;
        imc_frame.setLayoutParams(params);
        imib_gridview = (GridView) rView.findViewById(R.id.imib_gridview);
        imib_hscrollview = (HorizontalScrollView) rView.findViewById(R.id.imib_hscrollview);
        // The GL surface and its renderer are created here for every card, but only made visible
        // by setGone or by callers that use getGlSurface and getGLFRenderer to feed frames.
        mGlSurface = (GLFrameSurface) rView.findViewById(R.id.cmli_big_glsurface);
        mGlSurface.setEGLContextClientVersion(2);
        mGLFRenderer = new GLFrameRenderer(mGlSurface, null);
        mGlSurface.setRenderer(mGLFRenderer);
        imib_surface_iv = (ImageView) rView.findViewById(R.id.imib_surface_iv);

        // 小数点那个，数据进度相关
        imib_progressbar = (RoundProgressBar) rView.findViewById(R.id.imib_progressbar);
        // The round reboot-progress bar starts empty; initValues reveals its panel only when
        // LayoutControl reports a reboot in progress for this position.
        imib_progressbar.setProgress(0);
        imib_progress_whole_linear = (LinearLayout) rView.findViewById(R.id.imib_progress_whole_linear);
        imib_progress_linear = (LinearLayout) rView.findViewById(R.id.imib_progress_linear);
        imib_progress_tv = (TextView) rView.findViewById(R.id.imib_progress_tv);
        imib_pro_done_iv = (ImageView) rView.findViewById(R.id.imib_pro_done_iv);
        imc_passwd_linear = (LinearLayout) rView.findViewById(R.id.imc_passwd_linear);

        rebootTipTv = (TextView) rView.findViewById(R.id.root_tip_tv);
        // The cloud icon shares the cloud-storage branch of onClick, where the view id chooses
        // which activity opens after the area check.
        yunIc = rView.findViewById(R.id.imc_yun);
        yunIc.setOnClickListener(this);
    }

    /**
     * Copies the camera fields out of mapItem and sets the card's first visible state;
     * refreshCameraView reads status, did and pwd, so it has to run after they are assigned.
     */
    private void initValues() {
        // 获取对应held数据
        user = (String) mapItem.get("camera_user");
        did = (String) mapItem.get("cameraid");
        pwd = (String) mapItem.get("camera_pwd");
        name = (String) mapItem.get("camera_name");
        deviceType = (String) mapItem.get("camera_type_link");
        status = (Integer) mapItem.get("pppp_status");
        source = (String) mapItem.get("camera_source");
        p2pMode = (Integer) mapItem.get("camera_type");
        type_zoom = (Integer) mapItem.get("camera_type_zoom");
        refreshCameraView();

        imc_camearname_tv.setText(name);

        // A stored device_model_type of "2" switches the snapshot to FIT_CENTER on a black
        // background; other values keep the layout's scaling.
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "device_model_type").equals("2")) {
            imc_camera_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imc_camera_bg.setBackgroundColor(Color.parseColor("#ff000000"));
        }

        String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";
        File f = new File(imagefilepath.replace("file://", ""));
        // Errors while loading the snapshot are swallowed, so the card keeps the layout's default
        // background.
        try {
            if (f.exists()) {
                ImageLoader.getInstance().displayImage(imagefilepath, imc_camera_bg);
            }
        } catch (Exception e) {
        }

        // Only the card at the current position starts on the live surface; every other card
        // starts on the snapshot with the play icon.
        if (pos == currentAddPos) {
            setGone();
        } else {
            setVisiable();
        }
        LogTools.saveLog("camera_add", "bigLayout ：name=" + name + ", uid=" + did + ", status=" + status);
        // Status codes choose the overlay text: 3 to 7 give device_not_on_line, 0 gives
        // camera_connecting, 8 to 10 give the wrong-password text with the unconnect icon, and 20
        // gives overwatch; any other status leaves the status row as the layout set it.
        if (status == 6 || status == 3 || status == 4 || status == 5 || status == 7) {
            imc_unconnect_iv.setVisibility(View.GONE);
            imc_status_tv.setText(mContext.getResources().getString(R.string.device_not_on_line));
            setStatusShow();
        } else if (status == 0) {
            imc_unconnect_iv.setVisibility(View.GONE);
            imc_status_tv.setText(mContext.getResources().getString(R.string.camera_connecting));
            setStatusShow();
        } else if (status == 8 || status == 9 || status == 10) {
            imc_unconnect_iv.setVisibility(View.VISIBLE);
            imc_status_tv.setText(mContext.getResources().getString(R.string.pppp_status_wrongpwd));
            setStatusShow();
        } else if (status == 20) {
            imc_unconnect_iv.setVisibility(View.VISIBLE);
            imc_status_tv.setText(mContext.getResources().getString(R.string.overwatch));
            setStatusShow();
        }

        // The lock icon appears only for cameras listed in zoneList, and flag 0 from isAlarmZone
        // shows the armed icon while any other value shows the disarmed one.
        if (isAlarmCamera(did)) {
            // currentZoneHasCamera
            imc_lock.setVisibility(View.VISIBLE);
            if (isAlarmZone(did) == 0)
                // 设防中
                imc_lock.setImageResource(R.drawable.onekey_protect);
            else
                // 已撤防
                imc_lock.setImageResource(R.drawable.onekey_protect_no);
        } else
            imc_lock.setVisibility(View.GONE);
        // getCurrentZone returns null for a camera missing from zoneList, but in that case the
        // lock was just hidden, so this listener is not reached through a visible icon.
        imc_lock.setOnClickListener(new ZoneStatusOnclick(getCurrentZone(did)));

        // The firmware version saved under "system_firm" decides whether the baby-monitor row
        // (power, temperature, humidity) is shown.
        if (SystemVer.isBaByVer(did, getSystemVer(did))) {
            imib_baby_linear.setVisibility(View.VISIBLE);
        } else {
            imib_baby_linear.setVisibility(View.GONE);
        }
        // Infrared and zigbee support are both checked against the same stored firmware version;
        // either one enables the paired-device strip.
        boolean isRziDevice = SystemVer.isSupportRzi(did, getSystemVer(did)) || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did));
        if (isRziDevice) {
            // 获取数据库数据
            List<RziInfraredDevice> rziDeviceData = getRziDeviceData(did);
            Log.d(TAG, "数据长度：" + rziDeviceData.size());
            if (rziDeviceData.size() > 0) {
                imib_hscrollview.setVisibility(View.VISIBLE);
                //获取手机像素密度
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                //GridView总宽度
                int controlWidth = (int) (rziDeviceData.size() * 104 * dm.density);
                //单个Item宽度
                int controlItemWidth = (int) (100 * dm.density);
                //实例化布局参数，使用GridView字段
                LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(controlWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                //应用布局参数
                imib_gridview.setLayoutParams(controlparams);
                //指定单个Item宽度
                imib_gridview.setColumnWidth(controlItemWidth);
                imib_gridview.setStretchMode(GridView.NO_STRETCH);
                //指定列数量为Item总数
                imib_gridview.setNumColumns(rziDeviceData.size());
                // The adapter gets the same list that getRziDeviceData stored in
                // mRziInfraredDeviceList, so grid positions in onItemClick index that list
                // directly.
                mRziControlAdapter = new RziControlAdapter(mContext, rziDeviceData, 2);
                imib_gridview.setAdapter(mRziControlAdapter);
            } else {
                imib_hscrollview.setVisibility(View.GONE);
            }
        } else {
            imib_hscrollview.setVisibility(View.GONE);
        }

        // 显示弱密码提示
        String currentPwd = LocalCameraData.getCameraPwd(did);
        // The password alert shows only when the locally stored password equals this fixed literal
        // and the card's status is 2; any other combination hides it.
        if (currentPwd.equals("888888") && status == 2)
            imib_pwd_alert_iv.setVisibility(View.VISIBLE);
        else
            imib_pwd_alert_iv.setVisibility(View.GONE);

        // The calendar dialog is built once per card, here, from the card's context.
        calendarDialog = new CalendarDialog(mContext);

        final LayoutControl layout = this.layoutControl;
        // Shows the reboot-progress panel if LayoutControl.mapTimers has an entry for this card's
        // position whose count is between 1 and 99; the loop variable pos shadows the field of the
        // same name.
        Iterator<Map.Entry<Integer, RebootBean>> iterator = layout.mapTimers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, RebootBean> entry = iterator.next();
            int pos = entry.getKey();
            RebootBean rebootBean = entry.getValue();
            if (pos == currentAddPos && rebootBean.count != 0 && rebootBean.count < 100) {
                if (imib_progress_whole_linear != null) {
                    imib_progress_whole_linear.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Asks the server whether cloud features may be shown for the given uid; only a 200 reply
     * stores a DbCloudCanShow row with the "allow" flag and the current time, and failures store
     * nothing.
     */
    public void saveStatus(final MyDBUtils dbUtils, final String did) {
        RxHelper.runPost(HttpConstants.CLOUD_CAN_SHOW, JSONUtils.getJson("uid", did), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                if (bean.getCode() == 200) {
                    boolean is = JSONUtils.getBool(bean.getJson(), "allow");
                    dbUtils.save(new DbCloudCanShow(did, System.currentTimeMillis(), is));
                }
            }

            @Override
            public void onError(JsonBean bean) {
            }
        });
    }

    /**
     * Attaches this card as listener for its own views and as the BridgeService SD-card and
     * baby-call receiver, then fires one transfer command to the camera with this card's user and
     * password.
     */
    private void initListener() {
        imc_more_relative.setOnClickListener(this);
        imc_more_upper_relative.setOnClickListener(this);
        imc_frame.setOnClickListener(this);
        imc_stop_iv.setOnClickListener(this);
        imib_pwd_alert_iv.setOnClickListener(this);

        imib_setting_liner.setOnClickListener(this);

        imc_sd_liner.setOnClickListener(this);
        imib_cstorage_liner.setOnClickListener(this);
        imib_gridview.setOnItemClickListener(this);

        BridgeService.setSDCardInterface(BigCamearLayout.this);
        BridgeService.setBabyCallInterface(BigCamearLayout.this);
        String cmd = "trans_cmd_string.cgi?cmd=2001&command=0&loginuse=" + user + "&loginpas=" + pwd;
        NativeCaller.TransferMessage(did, cmd, 1);

        // Tapping the status area only closes any open upper menu; executeFlag false means no menu
        // is opened.
        imc_linear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                controllerUpperView(currentAddPos, false);
            }
        });
    }

    /**
     * Registers this card for SD-card callbacks before requesting system parameters of type 22
     * with an empty id, so the callback has a receiver when the reply comes.
     */
    public void getSystemParams() {
        BridgeService.setSDCardInterface(this);
        NativeCaller.PPPPGetSystemParams("", 22);
    }

    public View getView() {
        return rView;
    }

    /**
     * Builds the device list for the strip from two queries on one open database: infrared rows
     * are taken as stored, zigbee rows are kept only for three mark prefixes and given a type; the
     * list replaces mRziInfraredDeviceList so item clicks use the same order.
     */
    private List<RziInfraredDevice> getRziDeviceData(String strDID) {
        mRziInfraredDeviceList = new ArrayList<RziInfraredDevice>();
        databaseUtils.open();
        Cursor cursor = databaseUtils.findRZIDev(strDID);
        while (cursor.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = cursor.getString(cursor.getColumnIndex("mac"));
            dev.name = cursor.getString(cursor.getColumnIndex("name"));
            dev.type = cursor.getString(cursor.getColumnIndex("type"));
            mRziInfraredDeviceList.add(dev);
        }
        cursor.close();

        Cursor zigbeeCursor = databaseUtils.findRZIZIGBEEDev(strDID);
        while (zigbeeCursor.moveToNext()) {
            String rziMark = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mark"));
            // Zigbee rows whose mark starts with none of 80, 71 or 42 are skipped, so they never
            // appear in the strip.
            if (rziMark.startsWith("80") || rziMark.startsWith("71") || rziMark.startsWith("42")) {
                RziInfraredDevice dev = new RziInfraredDevice();
                dev.mac = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mac"));
                dev.name = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("name"));
                if (rziMark.startsWith("80")) { // zigbee bulb
                    dev.type = "Zigbee_Bulb";
                } else if (rziMark.startsWith("71")) { // zigbee socket
                    dev.type = "Zigbee_Socket";
                } else if (rziMark.startsWith("42")) // zigbee Environment
                {
                    dev.type = "Zigbee_Environment";
                }
                mRziInfraredDeviceList.add(dev);
            }
        }
        zigbeeCursor.close();
        databaseUtils.close();

        return mRziInfraredDeviceList;
    }

    /**
     * Linear scan of zoneList by id; a null did gives false instead of matching.
     */
    private boolean isAlarmCamera(String did) {
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (did != null && did.equals(bean.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the matching zone's flag, or -1 when the camera has no zone; did must not be null,
     * which initValues ensures by calling isAlarmCamera first.
     */
    private int isAlarmZone(String did) {
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (did.equals(bean.getId())) {
                int getisFlagstatus = bean.getisFlagstatus();
                return getisFlagstatus;
            }
        }
        return -1;
    }

    /**
     * Returns the zoneList entry itself, not a copy, so changes made by sendLinkCameraCommand show
     * up in the shared list; null when the camera has no zone.
     */
    private SmartZoneBean getCurrentZone(String did) {
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (did.equals(bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Sets the bean's arming flag, posts the bean to myHandler so the icon changes at once, then
     * sends the sensor-status command with the fixed admin user and the password from
     * LocalCameraData; type 2 toggles, type 0 forces flag 0 with cmd=0, type 1 forces flag 1 with
     * cmd=1.
     */
    private void sendLinkCameraCommand(SmartZoneBean bean, int type) {
        String did = bean.getId();
        int status = bean.getisFlagstatus();
        String pwd = LocalCameraData.getCameraPwd(did);
        String cmd = "";
        LogTools.saveLog(TAG, "sendLinkCameraCommand---type=" + type);
        LogTools.saveLog(TAG, "sendLinkCameraCommand---status=" + status);
        // In toggle mode a flag other than 0 or 1 sends nothing and leaves the icon unchanged; for
        // example flag 0 becomes 1 and sends cmd=1.
        if (type == 2) {
            if (status == 0) {
                bean.setisFlagstatus(1);
                LogTools.saveLog(TAG, "sendLinkCameraCommand---撤防");
                Message msg = myHandler.obtainMessage();
                msg.obj = bean;
                msg.sendToTarget();
                // 发送命令
                cmd = "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                NativeCaller.TransferMessage(did, cmd, 1);
            } else if (status == 1) {
                bean.setisFlagstatus(0);
                LogTools.saveLog(TAG, "sendLinkCameraCommand---布放");
                Message msg = myHandler.obtainMessage();
                msg.obj = bean;
                msg.sendToTarget();
                // 发送命令
                cmd = "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                NativeCaller.TransferMessage(did, cmd, 1);
            }
        } else if (type == 0) {
            // 布放
            bean.setisFlagstatus(0);
            Message msg = myHandler.obtainMessage();
            msg.obj = bean;
            msg.sendToTarget();
            // 发送命令
            cmd = "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
            NativeCaller.TransferMessage(did, cmd, 1);
        } else if (type == 1) {
            // 撤防
            bean.setisFlagstatus(1);
            Message msg = myHandler.obtainMessage();
            msg.obj = bean;
            msg.sendToTarget();
            // 发送命令
            cmd = "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
            NativeCaller.TransferMessage(did, cmd, 1);
        }
    }

    /**
     * The accessors below expose this card's views and helpers; controllerUpperView and
     * getBabyView call them on other cards taken from LayoutControl to change those cards' views.
     */
    public GLFrameSurface getGlSurface() {
        return mGlSurface;
    }

    public ImageView getSurfaceIv() {
        return imib_surface_iv;
    }

    public GLFrameRenderer getGLFRenderer() {
        return mGLFRenderer;
    }

    public Map<String, Object> getSmartBean() {
        return mapItem;
    }

    public HorizontalScrollView getHscrollview() {
        return imib_hscrollview;
    }

    public GridView getGridView() {
        return imib_gridview;
    }

    public RziControlAdapter getRziControlAdapter() {
        return mRziControlAdapter;
    }

    public TextView getCamearName() {
        return imc_camearname_tv;
    }

    public TextView getSpeedTv() {
        return imc_speed_tv;
    }

    public FrameLayout getProgressLinear() {
        return imc_progress;
    }

    public LinearLayout getSDLinear() {
        return imc_sd_liner;
    }

    public LinearLayout getSettingLinear() {
        return imib_setting_liner;
    }

    public LinearLayout getCStorageLinear() {
        return imib_cstorage_liner;
    }

    /**
     * Returns the same view as getImisUpperLinear; both name the three-icon upper row that
     * controllerUpperView opens and closes.
     */
    public LinearLayout getThreeLinear() {
        return imc_upper_linear;
    }

    public LinearLayout getBottomLinear() {
        return imc_bottom_linear;
    }

    public LinearLayout getImcStatusLinear() {
        return imc_status_linear;
    }

    public ImageView getFullIv() {
        return imc_fullscreen_iv;
    }

    public ImageView getLockIv() {
        return imc_lock;
    }

    public View getYunIc() {
        return yunIc;
    }

    public ImageView getPwdAlertIv() {
        return imib_pwd_alert_iv;
    }

    public ImageView getChargingStatusIv() {
        return imib_charging_status_iv;
    }

    public ImageView getChargingNumberIv() {
        return imib_charging_number_iv;
    }

    public ImageView getImcUnconnectIv() {
        return imc_unconnect_iv;
    }

    public ImageView getimcPlayIv() {
        return imc_play_iv;
    }

    public ImageView getImcCameraBg() {
        return imc_camera_bg;
    }

    public TextView getChargingNumberTv() {
        return imib_charging_number_tv;
    }

    public TextView getTemperatureTv() {
        return imib_temperature_tv;
    }

    public TextView getHumidityTv() {
        return imib_humidity_tv;
    }

    public TextView getImcStatusTv() {
        return imc_status_tv;
    }

    public ImageView getHumidityIv() {
        return imib_humidity_iv;
    }

    public ImageView getTemperatureIv() {
        return imib_temperature_iv;
    }

    public ImageView getImcLoadingIv() {
        return imc_loading_iv;
    }

    public LinearLayout getImisUpperLinear() {
        return imc_upper_linear;
    }

    public RelativeLayout getImcMoreUpperRelative() {
        return imc_more_upper_relative;
    }

    public LinearLayout getImibProWhole() {
        return imib_progress_whole_linear;
    }

    public RoundProgressBar getImibProgressbar() {
        return imib_progressbar;
    }

    public TextView getImibProgressTv() {
        return imib_progress_tv;
    }

    public LinearLayout getImibProLinear() {
        return imib_progress_linear;
    }

    public ImageView getImibProIv() {
        return imib_pro_done_iv;
    }

    public LinearLayout getImc_passwd_linear() {
        return imc_passwd_linear;
    }

    /**
     * Snapshot mode: background image and play icon shown, live surface hidden; setGone does the
     * reverse.
     */
    private void setVisiable() {
        imc_camera_bg.setVisibility(View.VISIBLE);
        imc_play_iv.setVisibility(View.VISIBLE);
        mGlSurface.setVisibility(View.GONE);
    }

    private void setGone() {
        imc_camera_bg.setVisibility(View.GONE);
        imc_play_iv.setVisibility(View.GONE);
        mGlSurface.setVisibility(View.VISIBLE);
    }

    /**
     * Status mode: the status row and snapshot are shown while play icon, loading frame and live
     * surface are hidden, so a card that is not playing has no live area.
     */
    private void setStatusShow() {
        imc_status_linear.setVisibility(View.VISIBLE);
        imc_play_iv.setVisibility(View.GONE);
        imc_progress.setVisibility(View.GONE);
        imc_camera_bg.setVisibility(View.VISIBLE);
        mGlSurface.setVisibility(View.GONE);
    }

    // 竖屏
    public void togglePort() {
        imc_linear.setVisibility(View.VISIBLE);
    }

    // 横屏
    public void toggleLand() {
        if (pos == currentAddPos) {
            imc_top_Linear.setVisibility(View.GONE);
        }
        if (pos != currentAddPos) {
            imc_linear.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on view id; most branches first call controllerUpperView with false, so any open
     * menu closes before the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imc_more_relative:
                // The more button is the only place that opens a menu: executeFlag true shows this
                // card's upper row after closing the previous card's.
                controllerUpperView(currentAddPos, true);
                break;
            case R.id.imc_more_upper_relative:
                imc_upper_linear.setVisibility(View.GONE);
                imc_more_upper_relative.setVisibility(View.GONE);
                break;
            case R.id.imib_cstorage_liner:
            case R.id.imc_yun:
                // While the phone's Wi-Fi SSID starts with "IPC-", the cloud actions stop at a
                // no-network toast shown for 3000 ms.
                if (PublicDefine.isWiFiConnect(mContext)) {
                    if (WifiUtils.getCurrentSSID(mContext).startsWith("IPC-")) {
                        ToastUtils.showToast(mContext, R.string.no_net_work_tip, 3000);
                        return;
                    }
                }
                LogTools.print("uid=" + cPlayUid);
                LogTools.print("did=" + did);
                final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                // Leaves silently when the camera id is missing or the stored authkey is "-1",
                // before any dialog is shown.
                if (did == null || authkey.equals("-1")) {
                    return;
                }
                // The wait dialog is reused while it is showing, so repeated taps do not stack
                // dialogs.
                if (dismissCustomDialog == null || !dismissCustomDialog.isShowing()) {
                    dismissCustomDialog = DialogUtils.showCustomDialog(mContext, "");
                }
                // The area check decides where the user goes: on success the cloud icon opens
                // CloudWebActivity with account and camera credentials, and the storage row opens
                // CloudStorageActivity with uid and pwd.
                CloudPresenter.showArea(userid, authkey, did, new RxCallBack<RsAreaShow>() {
                    @Override
                    public void onSuccess(RsAreaShow rsAreaShow) {
                        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                            dismissCustomDialog.dismiss();
                        }
                        controllerUpperView(currentAddPos, false);
                        if (v.getId() == R.id.imc_yun) {
                            Intent intent = new Intent(mContext, CloudWebActivity.class);
                            intent.putExtra("userid", userid);
                            intent.putExtra("authkey", authkey);
                            intent.putExtra("uid", did);
                            intent.putExtra("pwd", pwd);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, CloudStorageActivity.class);
                            intent.putExtra("uid", did);
                            intent.putExtra("pwd", pwd);
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailed(int code, String json) {
                        if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                            dismissCustomDialog.dismiss();
                        }
                        // A 401 reply is read as an OfflineBean and shown in the forced-logout
                        // dialog with its last time and client name; 550 opens CloudWebActivity as
                        // the success path does; any other code only closes the wait dialog.
                        if (code == 401) {
                            ForcedLogoutDialog mForcedLogoutDialog = new ForcedLogoutDialog(mContext);
                            Gson gson = new Gson();
                            OfflineBean offlineBean = gson.fromJson(json, OfflineBean.class);
                            mForcedLogoutDialog.showDialog(offlineBean.getLast_time(), offlineBean.getClient_name());
                        } else if (code == 550) {
                            Intent intent = new Intent(mContext, CloudWebActivity.class);
                            intent.putExtra("userid", userid);
                            intent.putExtra("authkey", authkey);
                            intent.putExtra("uid", did);
                            intent.putExtra("pwd", pwd);
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.imc_frame:
                // Clearing doSdFlag stops a late record-params callback from opening SD playback
                // after the user chose live play.
                FinalConstants.doSdFlag = false;
                controllerUpperView(currentAddPos, false);
                // Takes the latest status for this camera from the shared map; if the camera is
                // absent, actualStatus keeps its earlier value.
                for (Map.Entry<String, Integer> entry : MenuIndexFragment.statusMap.entrySet()) {
                    String uid = entry.getKey();
                    if (did.equals(uid)) {
                        actualStatus = entry.getValue();
                    }
                }
                // Status 20 in either the shared map or the card's initial status blocks playback
                // with the overwatch_try_again toast.
                if (actualStatus == 20 || status == 20) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.overwatch_try_again));
                    return;
                }
                menuIndexFragment.goPlayActivity(currentAddPos, 0, false);
                break;
            case R.id.imib_pwd_alert_iv:
                controllerUpperView(currentAddPos, false);
                // The OK button opens the weak-password screen with pppp_status passed as the
                // string "2"; Cancel only dismisses the dialog.
                new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.tip_pwd)).setPositiveButton(mContext.getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent setpwdIt = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                        setpwdIt.putExtra("camera_pwd", pwd);
                        setpwdIt.putExtra("cameraid", did);
                        setpwdIt.putExtra("camera_name", LocalCameraData.getCameraName(did));
                        setpwdIt.putExtra("pppp_status", "2");
                        mContext.startActivity(setpwdIt);
                    }
                }).setNegativeButton(mContext.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();


                break;

            case R.id.imc_stop_iv:
                controllerUpperView(currentAddPos, false);
                // The stream and session are stopped only when a play id was given, but the card
                // returns to snapshot mode with the bottom bar hidden in either case.
                if (cPlayUid != null) {
                    NativeCaller.StopPPPPLivestream(cPlayUid);
                    NativeCaller.StopPPPP(cPlayUid);
                }
                imc_camera_bg.setVisibility(View.VISIBLE);
                imc_play_iv.setVisibility(View.VISIBLE);
                imc_bottom_linear.setVisibility(View.GONE);
                LogTools.d("bottom", "imc_stop_iv == GONE");
                break;
            case R.id.imc_sd_liner:
                LogTools.d(TAG, "点击的数据-- did:" + did + ",user:" + user + ",name:" + name + ",actualStatus:" + actualStatus);
                // A camera marked 22 in DB1DOOR goes straight to SD playback with the DB1 flag,
                // skipping the status checks and the parameter request below.
                if (LocalCameraData.DB1DOOR.containsKey(did) && LocalCameraData.DB1DOOR.get(did) == 22) {
                    Intent intent = new Intent(mContext, ITFPlayActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("user", user);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("name", name);
                    intent.putExtra("notition", false);
                    intent.putExtra("DB1", true);
                    mContext.startActivity(intent);
                    return;
                }
                // Setting doSdFlag before the request lets callBackRecordSchParams forward the SD
                // status to rHandler; every branch below dismisses the progress dialog right after
                // showing it.
                FinalConstants.doSdFlag = true;
                controllerUpperView(currentAddPos, false);
                startProgressDialog();
                for (Map.Entry<String, Integer> entry : MenuIndexFragment.statusMap.entrySet()) {
                    String uid = entry.getKey();
                    if (did.equals(uid)) {
                        actualStatus = entry.getValue();
                    }
                }
                // Status 6 or 7 reads as not online, 0 or 1 as connecting, 8 as wrong password;
                // any other value apart from 2 also shows not online.
                if (actualStatus == 6 || actualStatus == 7) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.camera_list_notonline));
                } else if (actualStatus == 0 || actualStatus == 1) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_connecting));
                } else if (actualStatus == 8) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_wrongpwd));
                } else if (actualStatus == 2) {
                    stopProgressDialog();
                    sdUser = user;
                    sdPwd = pwd;
                    sdName = name;
                    NativeCaller.PPPPGetSystemParams(did, 22);
                } else {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.camera_list_notonline));
                }
                break;
            case R.id.imib_setting_liner:
                // The settings intent gets the freshest status from the shared map, but it is
                // handed to LayoutControl's callback, which must start it; with no callback set
                // nothing opens.
                for (Map.Entry<String, Integer> entry : MenuIndexFragment.statusMap.entrySet()) {
                    String uid = entry.getKey();
                    if (did.equals(uid)) {
                        actualStatus = entry.getValue();
                    }
                }
                Intent it = new Intent(mContext, SCameraSettingMainActivity.class);
                it.putExtra("cameraid", did);
                it.putExtra("camera_name", name);
                it.putExtra("camera_type_link", deviceType);
                it.putExtra("camera_pwd", pwd);
                it.putExtra("pppp_status", "" + actualStatus);
                it.putExtra("camera_source", source);
                if (layoutControl.getOnOtherOpCallBack() != null)
                    layoutControl.getOnOtherOpCallBack().onClickSetting(currentAddPos, did, it);
                controllerUpperView(currentAddPos, false);
                break;
        }
    }

    /**
     * Shared by every card: tempClickPos is the card touched last and oldClickPos the one before
     * it; -1 means no card has called controllerUpperView yet.
     */
    private static int oldClickPos = -1;
    private static int tempClickPos = -1;
    private LinearLayout l_imic_upper_linear;
    private RelativeLayout l_imc_more_upper_relative;

    /**
     * First decides the cloud-storage row's visibility (left alone for status 8 to 10), then moves
     * the click positions and closes the previous card's menu; with executeFlag it opens the
     * current card's. For example, pressing more on card 2 after card 0 hides card 0's row and
     * shows card 2's, while tapping card 3's frame next only hides card 2's row.
     */
    private void controllerUpperView(int currentAddPos, boolean executeFlag) {
        int mstatus = LocalCameraData.getCameraStatus(did);
        if (mstatus == 8 || mstatus == 9 || mstatus == 10) {
            LogTools.saveLog("mqtt_push", "home ：mstatus = 8 || mstatus == 9 || mstatus == 10");
        } else {
            boolean isHardWareSupport;
            // Hardware cloud support is taken from whether an IsSupportCS row exists for this uid
            // in the local database.
            IsSupportCS t = MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", did);
            if (t != null) {
                isHardWareSupport = true;
            } else {
                isHardWareSupport = false;
            }
            LogTools.saveLog("mqtt_push", "home ：isHardWareSupport=" + isHardWareSupport);
            if (isHardWareSupport && "TOSG".equals("FAMILY")) {
                imib_cstorage_liner.setVisibility(View.VISIBLE);
            } else {
                imib_cstorage_liner.setVisibility(View.GONE);
            }
        }

        // The first call treats position 0 as the previous card, so the shift below gives
        // oldClickPos 0.
        if (oldClickPos == -1) { // 第一次进来，都默认是0
            oldClickPos = 0;
            tempClickPos = 0;
        }
        oldClickPos = tempClickPos;
        tempClickPos = currentAddPos;
        // An out-of-range position in listBigs is caught and ignored, leaving the c_ and l_ fields
        // with what earlier calls put there.
        try {
            if (executeFlag) {
                BigCamearLayout c_bigCamearLayout = layoutControl.listBigs.get(currentAddPos);
                c_imc_upper_linear = c_bigCamearLayout.getThreeLinear();
                c_imc_more_upper_relative = c_bigCamearLayout.getImcMoreUpperRelative();
            }

            BigCamearLayout l_bigCamearLayout = layoutControl.listBigs.get(oldClickPos);
            l_imic_upper_linear = l_bigCamearLayout.getThreeLinear();
            l_imc_more_upper_relative = l_bigCamearLayout.getImcMoreUpperRelative();
        } catch (Exception e) {
        }

        if (l_imic_upper_linear != null) {
            if (l_imic_upper_linear.getVisibility() == View.VISIBLE) {
                l_imic_upper_linear.setVisibility(View.GONE);
            }
        }
        if (l_imc_more_upper_relative != null) {
            if (l_imc_more_upper_relative.getVisibility() == View.VISIBLE) {
                l_imc_more_upper_relative.setVisibility(View.GONE);
            }
        }

        // Views are switched only from GONE to VISIBLE and from VISIBLE to GONE, so re-pressing
        // more on the same card hides then reshows its row and leaves it open.
        if (executeFlag) {
            if (c_imc_upper_linear != null) {
                if (c_imc_upper_linear.getVisibility() == View.GONE) {
                    c_imc_upper_linear.setVisibility(View.VISIBLE);
                }
            }

            if (c_imc_more_upper_relative != null) {
                if (c_imc_more_upper_relative.getVisibility() == View.GONE) {
                    c_imc_more_upper_relative.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns the firmware version saved for this camera, or "0" when none is stored;
     * refreshCameraView treats "0" as its own case.
     */
    private String getSystemVer(String did) {
        SharedPreferences shared = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String ver = shared.getString(did, "0");
        return ver;
    }

    /**
     * Device controls open only at status 2: environment sensors go to EnvironmentDetailsActivity
     * by mac, everything else to DeviceControlDetailsActivity with position, type, mac and name;
     * other statuses only toast a reason.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        int status = LocalCameraData.getCameraStatus(did);
        if (status == 2) {
            if (mRziInfraredDeviceList.get(position).type.equals("Zigbee_Environment")) {
                Intent intent = new Intent(mContext, EnvironmentDetailsActivity.class);
                intent.putExtra("did", did);

                intent.putExtra("pwd", pwd);
                intent.putExtra("mac", mRziInfraredDeviceList.get(position).getdeviceMac());
                mContext.startActivity(intent);
            } else {

                Intent intent = new Intent(mContext, DeviceControlDetailsActivity.class);
                intent.putExtra("did", did);
                intent.putExtra("pwd", pwd);
                intent.putExtra("pos", position);
                intent.putExtra("type", mRziInfraredDeviceList.get(position).type);
                intent.putExtra("mac", mRziInfraredDeviceList.get(position).mac);
                intent.putExtra("name", mRziInfraredDeviceList.get(position).name);
                mContext.startActivity(intent);
            }
        } else if (status == 8 || status == 9 || status == 10) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_wrongpwd), Toast.LENGTH_SHORT).show();
        } else if (status == 6) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
        } else if (status == 5) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_invalid_id), Toast.LENGTH_SHORT).show();
        } else if (status == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_connecting), Toast.LENGTH_SHORT).show();
        } else if (status == 1) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_initialing), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.device_not_on_line), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * List layout stored in preferences, "big" by default; getBabyView fetches views only in that
     * mode.
     */
    private String getListType() {
        SharedPreferences shared = mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE);
        String type = shared.getString("type", "big");
        return type;
    }

    /**
     * Of all schedule fields only the SD status and camera id are used, and only while doSdFlag is
     * set; they are posted to rHandler, which starts playback or shows a toast on its own thread.
     */
    @Override
    public void callBackRecordSchParams(String did, int record_cover_enable, int record_timer, int record_size, int record_chnl, int record_time_enable,
                                        int record_schedule_sun_0, int record_schedule_sun_1, int record_schedule_sun_2,
                                        int record_schedule_mon_0, int record_schedule_mon_1, int record_schedule_mon_2,
                                        int record_schedule_tue_0, int record_schedule_tue_1, int record_schedule_tue_2,
                                        int record_schedule_wed_0, int record_schedule_wed_1, int record_schedule_wed_2,
                                        int record_schedule_thu_0, int record_schedule_thu_1, int record_schedule_thu_2,
                                        int record_schedule_fri_0, int record_schedule_fri_1, int record_schedule_fri_2,
                                        int record_schedule_sat_0, int record_schedule_sat_1, int record_schedule_sat_2, int record_sd_status,
                                        int sdtotal, int sdfree, int audio_enble) {

        if (FinalConstants.doSdFlag) {
            Message msg = rHandler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("sdStatus", record_sd_status);
            b.putString("sdDid", did);
            msg.setData(b);
            msg.sendToTarget();
        }
    }

    @Override
    public void callBackSetSystemParamsResult(String did, int paramType, int result) {
    }

    /**
     * One bean is reused for every reading, so a later callback overwrites the fields of a message
     * that may still be queued.
     */
    private BabyValueBean babyBean;

    /**
     * Ignores callbacks without a uid and drops the whole reading if any of temperature, humidity,
     * power or charge equals "-1"; otherwise it fills the bean and posts it to babyHandler.
     */
    @Override
    public void babyCallInterface(String uid, String cgi) {
        if (uid != null) {
            if (babyBean == null) {
                babyBean = new BabyValueBean();
            }

            if (MyStringUtils.spitValue(cgi, "current_temp=").equals("-1")
                    || MyStringUtils.spitValue(cgi, "current_rh=").equals("-1")
                    || MyStringUtils.spitValue(cgi, "current_power=").equals("-1")
                    || MyStringUtils.spitValue(cgi, "current_charge=").equals("-1")) {
                return;
            } else {
                babyBean.setCurrent_temp(MyStringUtils.spitValue(cgi, "current_temp="));
                babyBean.setCurrent_rh(MyStringUtils.spitValue(cgi, "current_rh="));
                babyBean.setCurrent_power(MyStringUtils.spitValue(cgi, "current_power="));
                babyBean.setCurrent_charge(MyStringUtils.spitValue(cgi, "current_charge="));
                babyBean.setUid(uid);
                if (babyBean != null) {
                    Message msg = babyHandler.obtainMessage();
                    msg.obj = babyBean;
                    msg.sendToTarget();
                }
            }

        }
    }

    /**
     * Parses power and charge as ints, then walks every listed camera: getBabyView loads card i's
     * views into this card's fields and only the card whose cameraid matches the reading's uid is
     * updated.
     */
    private Handler babyHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            BabyValueBean bean = (BabyValueBean) msg.obj;
            String current_power = bean.getCurrent_power();
            String current_temperature = bean.getCurrent_temp();
            String current_humidity = bean.getCurrent_rh();
            String current_charge = bean.getCurrent_charge();
            String uid = bean.getUid();
            int power = Integer.parseInt(current_power);
            int state = Integer.parseInt(current_charge);
            int count = LocalCameraData.listItems.size();
            for (int i = 0; i < count; i++) {
                getBabyView(i);
                // The loop stops at the first card whose views could not all be loaded;
                // getBabyView leaves the fields unchanged when it finds no card.
                if (charging_status_iv != null && charging_number_iv != null && charging_number_tv != null
                        && temperature_tv != null && humidity_tv != null && humidity_iv != null && temperature_iv != null
                        ) {
                    String did = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    if (did.equals(uid)) {
                        if (current_power != null) {
                            charging_number_iv.setVisibility(View.VISIBLE);
                            charging_number_tv.setText(current_power + "%");
                        }
                        // Charge state picks the icon set and power picks the band: with state 0
                        // and power 30 the icon is electric_quantity_two_f, and with state 1 it is
                        // electric_quantity_two_c plus the charging icon; power above 100 or
                        // another state leaves the icons as they were.
                        if (state == 0 && power <= 10) {
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_few_f);
                        } else if (state == 0 && power > 10 && power <= 25) {
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_one_f);
                        } else if (state == 0 && power > 25 && power <= 50) {
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_two_f);
                        } else if (state == 0 && power > 50 && power <= 75) {
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_three_f);
                        } else if (state == 0 && power > 75 && power <= 100) {
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_four_f);
                        } else if (state == 1 && power <= 10) {
                            charging_status_iv.setVisibility(View.VISIBLE);
                            charging_status_iv.setImageResource(R.drawable.electricize_icon);
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_few_c);
                        } else if (state == 1 && power > 10 && power <= 25) {
                            charging_status_iv.setVisibility(View.VISIBLE);
                            charging_status_iv.setImageResource(R.drawable.electricize_icon);
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_one_c);
                        } else if (state == 1 && power > 25 && power <= 50) {
                            charging_status_iv.setVisibility(View.VISIBLE);
                            charging_status_iv.setImageResource(R.drawable.electricize_icon);
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_two_c);
                        } else if (state == 1 && power > 50 && power <= 75) {
                            charging_status_iv.setVisibility(View.VISIBLE);
                            charging_status_iv.setImageResource(R.drawable.electricize_icon);
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_three_c);
                        } else if (state == 1 && power > 75 && power <= 100) {
                            charging_status_iv.setVisibility(View.VISIBLE);
                            charging_status_iv.setImageResource(R.drawable.electricize_icon);
                            charging_number_iv.setImageResource(R.drawable.electric_quantity_four_c);
                        }

                        // Temperature is shown with a degree-Celsius sign, humidity as the raw
                        // value received.
                        if (current_temperature != null) {
                            temperature_iv.setVisibility(View.VISIBLE);
                            temperature_tv.setText(current_temperature + "℃");
                        }
                        if (current_humidity != null) {
                            humidity_iv.setVisibility(View.VISIBLE);
                            humidity_tv.setText(current_humidity);
                        }
                    }
                } else {
                    break;
                }
            }
        }
    };

    /**
     * Writes card pos's baby-monitor views into this card's own fields for babyHandler to use;
     * nothing changes when there is no LayoutControl, the list type is not "big", or the position
     * has no card.
     */
    public void getBabyView(int pos) {
        if (layoutControl == null) {
            return;
        }
        if (getListType().equals("big")) {
            BigCamearLayout bcLayout = layoutControl.getCameraLayout(pos);
            if (bcLayout == null) {
                return;
            } else {
                charging_status_iv = bcLayout.getChargingStatusIv();
                charging_number_iv = bcLayout.getChargingNumberIv();
                charging_number_tv = bcLayout.getChargingNumberTv();
                temperature_tv = bcLayout.getTemperatureTv();
                humidity_tv = bcLayout.getHumidityTv();
                humidity_iv = bcLayout.getHumidityIv();
                temperature_iv = bcLayout.getTemperatureIv();
            }
        }
    }

    /**
     * Status 5 does nothing; any status other than 2 sets the camera's "_getsnapshot" preference
     * to true; at status 2 a snapshot command with res=1 is sent using the admin user and this
     * card's pwd.
     */
    private void refreshCameraView() {
        if (status == 5) {
            return;
        } else {
            if (status != 2) {
                MySharedPreferenceUtil.putBoolean(mContext, did + "_getsnapshot", true);
            } else if (status == 2) {
                String cmd = "";
                String systemver = getSystemVer(did);
                if (systemver.equals("0")) {
                    cmd = "snapshot.cgi?&res=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                    NativeCaller.TransferMessage(did, cmd, 1);
                } else {
                    if (getCT(systemver)) {
                        cmd = "snapshot.cgi?&res=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                        NativeCaller.TransferMessage(did, cmd, 1);
                    } else {
                        cmd = "snapshot.cgi?&res=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd;
                        NativeCaller.TransferMessage(did, cmd, 1);
                    }
                }
            }
        }
    }

    private boolean getCT(String sysver) {
        String[] temp = sysver.split("\\.");
        boolean upSysver = false;
        if (temp.length == 4) {
            int n = Integer.parseInt(temp[1]);
            if (n > 0 && n <= 10) {
                upSysver = true;
            } else {
                upSysver = false;
            }
        } else {
            upSysver = false;
        }
        return upSysver;
    }

    public TextView getRebootTipsTv() {
        return rebootTipTv;
    }

    /**
     * progressDialog is created with a 10000 ms timeout that calls onTimeOut; dismissCustomDialog
     * is the wait dialog for the cloud-area request.
     */
    private CustomProgressDialog progressDialog;
    private ProgressDialog dismissCustomDialog;

    /**
     * The dialog is created once and reused until stopProgressDialog clears it, and this card is
     * its timeout listener.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 10000L, this);
        }
        progressDialog.show();
    }

    /**
     * The dialog is dismissed and cleared only while it is showing and the activity is not
     * finishing; mContext must be an Activity, or the cast throws ClassCastException.
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing() && !((Activity) mContext).isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * On timeout the dialog is closed the same way as a normal stop.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
    }

    // 统一的监听方法
    class ZoneStatusOnclick implements OnClickListener {
        private SmartZoneBean bean;

        public ZoneStatusOnclick(SmartZoneBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            controllerUpperView(currentAddPos, false);
            LogTools.logW("click:" + bean.toString());
            LogTools.saveLog(TAG, "ZoneStatusOnclick---onClick---bean" + bean.toString());
            if (bean.getSource() == 0) {
                int status = LocalCameraData.getCameraStatus(bean.getId());
                // Statuses 3 to 7 and 8 to 10 each stop the toggle with their own toast, so no
                // command is sent to an unreachable or rejecting camera.
                if (status == 3 || status == 4 || status == 5 || status == 6 || status == 7) {
                    Toast.makeText(mContext, R.string.main_setting_prompt, 0).show();
                    return;
                }
                if (status == 8 || status == 9 || status == 10) {
                    Toast.makeText(mContext, R.string.settting_device_wrongpwd, 0).show();
                    return;
                }
            }
            // Every source except 1 toggles the arming state through type 2, flipping flag 0 to 1
            // or 1 to 0.
            if (bean.getSource() != 1) {
                LogTools.saveLog(TAG, "ZoneStatusOnclick---onClick---sendLinkCameraCommand");
                sendLinkCameraCommand(bean, 2);
            }
        }
    }

    /**
     * Cloud-storage support callback; it only writes a log line and changes no view.
     */
    @Override
    public void isSupport() {
        LogTools.print("回调显示云存储入口");
    }

    /**
     * Returns the measured root height, which stays 0 until the card has been laid out.
     */
    public int getHeight() {
        return rView.getHeight();
    }
}
