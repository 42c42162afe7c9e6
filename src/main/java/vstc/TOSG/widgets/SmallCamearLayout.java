/*
 * Builds and drives one camera card in a list of small camera tiles. The constructor inflates the
 * item layout, fills it from a map of camera attributes and wires the click handlers. Status codes
 * from the map and from LocalCameraData pick the status text, the lock icon and how each click
 * responds; clicks open playback, settings, cloud storage, the weak-password screen or infrared
 * and zigbee device screens. The per-card "more" panel is toggled through controllerUpperView,
 * which uses static positions shared by every card and the LayoutControl list of cards. SD
 * playback takes two steps: a click stores the credentials in static fields and requests system
 * parameters, and callBackRecordSchParams relays the SD status through a handler that opens
 * playback or shows a toast.
 */
package vstc.TOSG.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import elle.home.publicfun.PublicDefine;

import java.util.ArrayList;
import java.util.HashMap;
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
import vstc.TOSG.utils.MySharedPreferenceUtil;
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
 * One instance is the target for its grid clicks, its view clicks, the SD card bridge callback and
 * the progress-dialog timeout, so all reactions for a card run through these four interfaces.
 */
public class SmallCamearLayout implements AdapterView.OnItemClickListener, View.OnClickListener, BridgeService.SDCardInterface, CustomProgressDialog.OnTimeOutListener {
    private static final String TAG = "SmallCamearLayout";
    /**
     * Static copies of the clicked card's user, password and name, written just before the
     * system-parameter request. rHandler reads them when the reply arrives, so an SD click on a
     * second card before that reply overwrites them.
     */
    private static String sdUser, sdPwd, sdName;
    /**
     * Shared by every card. tempClickPos is the card that last called controllerUpperView and
     * oldClickPos the one before it; -1 means no call has happened yet.
     */
    private static int oldClickPos = -1, tempClickPos = -1;
    private static HashMap<String, Integer> sdMap = new HashMap<String, Integer>();
    private Context mContext;
    private MenuIndexFragment menuIndexFragment;
    private Map<String, Object> mapItem;
    private List<SmartZoneBean> zoneList;
    /**
     * Index of this card in layoutControl.listSmalls and the key used in layoutControl.mapTimers;
     * it is also passed to goPlayActivity and to the settings callback.
     */
    private int pos;
    private LayoutControl layoutControl;
    private LinearLayout imis_upper_linear, imis_sd_linear, imis_setting_linear, imis_storage_linear, imis_progress_linear, imis_progress_whole_linear, l_imis_upper_linear, c_imis_upper_linear;
    private RelativeLayout imis_more_bottom_relative, imis_more_upper_relative, imis_bottom_relative, l_imis_more_upper_relative, c_imis_more_upper_relative, rl_click;
    private TextView imis_uid_tv, imis_status_tv, imis_cname_tv, imis_progress_tv, rebootTipTv;
    private GridView imis_gridview;
    private HorizontalScrollView imis_hscrollview;
    private ImageView imis_pwd_alert_iv, imis_lock_iv, imis_line_iv0, imis_line_iv, imis_more_bottom_iv, imis_more_upper_iv,
            imis_setting_iv, imis_sd_iv, imis_camera_iv, imis_storage_iv, imis_pro_done_iv;
    private ProgressBar imis_progressbar;
    private CustomProgressDialog progressDialog;
    private RziControlAdapter mRziControlAdapter;
    private List<RziInfraredDevice> mRziInfraredDeviceList;
    private View rView, yunmore;
    /**
     * actualStatus is refreshed from menuIndexFragment.statusMap on the playback, SD and settings
     * clicks. When the map has no entry for did it keeps its previous value, which starts at 0.
     */
    private int type_zoom, actualStatus;
    private String name, pwd, source, user, did, deviceType;
    private int status, p2pMode;
    /**
     * Loading dialog shown while the cloud area query runs; both the success and the failure
     * callbacks dismiss it.
     */
    private ProgressDialog dismissCustomDialog;
    private CalendarDialog calendarDialog;
    private DatabaseUtil databaseUtils;
    private boolean isPassWrodRight = true;

    /**
     * The order of calls matters: rView must exist before initViews looks up its children, and
     * initValues writes into those views before initListener attaches the handlers. mapItem must
     * hold Integer values under the status and type keys read in initValues, or unboxing throws.
     */
    public SmallCamearLayout(Context mContext, MenuIndexFragment menuIndexFragment, Map<String, Object> mapItem, List<SmartZoneBean> zoneList, int pos, LayoutControl layoutControl) {
        this.mContext = mContext;
        this.menuIndexFragment = menuIndexFragment;
        this.mapItem = mapItem;
        this.zoneList = zoneList;
        this.pos = pos;
        this.layoutControl = layoutControl;
        // Inflated without a parent, so the caller attaches getView() to its own container.
        rView = LayoutInflater.from(mContext).inflate(R.layout.item_menuindex_small, null);
        databaseUtils = new DatabaseUtil(this.mContext);
        initViews();
        initValues();
        initListener();
    }

    /**
     * Looks up every child of rView once and keeps the references; the getters below hand some of
     * them to LayoutControl and to other cards.
     */
    private void initViews() {
        // 摄像头部分
        imis_uid_tv = (TextView) rView.findViewById(R.id.imis_uid_tv);
        imis_status_tv = (TextView) rView.findViewById(R.id.imis_status_tv);
        rl_click = (RelativeLayout) rView.findViewById(R.id.rl_click);
        imis_status_tv.setSelected(true);
        imis_cname_tv = (TextView) rView.findViewById(R.id.imis_cname_tv);
        imis_lock_iv = (ImageView) rView.findViewById(R.id.imis_lock_iv);
        imis_camera_iv = (ImageView) rView.findViewById(R.id.imis_camera_iv);
        imis_pwd_alert_iv = (ImageView) rView.findViewById(R.id.imis_pwd_alert_iv);
        // 底部控制部分
        imis_more_bottom_iv = (ImageView) rView.findViewById(R.id.imis_more_bottom_iv);
        imis_more_upper_iv = (ImageView) rView.findViewById(R.id.imis_more_upper_iv);
        imis_setting_iv = (ImageView) rView.findViewById(R.id.imis_setting_iv);
        imis_sd_iv = (ImageView) rView.findViewById(R.id.imis_sd_iv);
        imis_storage_iv = (ImageView) rView.findViewById(R.id.imis_storage_iv);
        imis_line_iv0 = (ImageView) rView.findViewById(R.id.imis_line_iv0);
        imis_line_iv = (ImageView) rView.findViewById(R.id.imis_line_iv);
        imis_bottom_relative = (RelativeLayout) rView.findViewById(R.id.imis_bottom_relative);
        imis_more_bottom_relative = (RelativeLayout) rView.findViewById(R.id.imis_more_bottom_relative);
        imis_more_upper_relative = (RelativeLayout) rView.findViewById(R.id.imis_more_upper_relative);
        imis_upper_linear = (LinearLayout) rView.findViewById(R.id.imis_upper_linear);
        imis_sd_linear = (LinearLayout) rView.findViewById(R.id.imis_sd_linear);
        imis_setting_linear = (LinearLayout) rView.findViewById(R.id.imis_setting_linear);
        imis_storage_linear = (LinearLayout) rView.findViewById(R.id.imis_storage_linear);
        imis_gridview = (GridView) rView.findViewById(R.id.imis_gridview);
        imis_hscrollview = (HorizontalScrollView) rView.findViewById(R.id.imis_hscrollview);
        imis_progress_tv = (TextView) rView.findViewById(R.id.imis_progress_tv);
        imis_progressbar = (ProgressBar) rView.findViewById(R.id.imis_progressbar);
        imis_pro_done_iv = (ImageView) rView.findViewById(R.id.imis_pro_done_iv);
        imis_progress_whole_linear = (LinearLayout) rView.findViewById(R.id.imis_progress_whole_linear);
        imis_progress_linear = (LinearLayout) rView.findViewById(R.id.imis_progress_linear);
        rebootTipTv = (TextView) rView.findViewById(R.id.root_tip_tv);
        // The cloud icon shares onClick with the storage row; the shared branch tells them apart
        // by view id.
        yunmore = rView.findViewById(R.id.yun_ic);
        yunmore.setOnClickListener(this);
    }

    /**
     * Copies the camera attributes from mapItem into fields, then sets the name, uid, snapshot,
     * status text, lock icon, device grid and weak-password badge, schedules the layout pass and
     * restores the reboot progress row.
     */
    private void initValues() {
        did = (String) mapItem.get("cameraid");
        pwd = (String) mapItem.get("camera_pwd");
        name = (String) mapItem.get("camera_name");
        user = (String) mapItem.get("camera_user");
        deviceType = (String) mapItem.get("camera_type_link");
        // Unboxing casts: a missing "pppp_status", "camera_type" or "camera_type_zoom" entry
        // throws a NullPointerException here.
        status = (Integer) mapItem.get("pppp_status");
        source = (String) mapItem.get("camera_source");
        p2pMode = (Integer) mapItem.get("camera_type");
        type_zoom = (Integer) mapItem.get("camera_type_zoom");

        imis_cname_tv.setText(name);
        imis_uid_tv.setText(did);

        // The snapshot path is the images directory plus did plus ".jpg". Any loader exception is
        // swallowed, and the view keeps its default image.
        String imagefilepath = ContentCommon.BASE_SDCARD_IMAGES + did + ".jpg";
        try {
            ImageLoader.getInstance().displayImage(imagefilepath, imis_camera_iv);
        } catch (Exception e) {
        }
        // 状态文字
        int status = (Integer) mapItem.get("pppp_status");
        LogTools.d("statussss", "SmallCameraLayout==status:" + status);
        // For the p2p codes -1, 0, 1 and 4, the server-reported status replaces the p2p one. For
        // example, p2p 4 with server 6 shows device_not_on_line. The 0 and 1 branches below
        // therefore fire only when the server value is 0 or 1.
        if (status == -1 || status == 0 || status == 1 || status == 4) {
            status = (Integer) mapItem.get("camera_serverstatus");
        }
        int resid;
        // Status 5 shows connecting only when LocalCameraData lists did as an online camera;
        // otherwise it shows invalid id. Every code not listed, 2 included, falls through to
        // pppp_status_online.
        if (status == 5) {
            if (LocalCameraData.queryOnlineCamera(did))
                resid = R.string.pppp_status_connecting;
            else
                resid = R.string.pppp_status_invalid_id;
        } else if (status == 3)
            resid = R.string.pppp_status_connect_failed;
        else if (status == 6
                || status == 7)
            resid = R.string.device_not_on_line;
        else if (status == 0)
            resid = R.string.pppp_status_connecting;
        else if (status == 1)
            resid = R.string.pppp_status_initialing;
        else if (status == 8
                || status == 9
                || status == 10)
            resid = R.string.pppp_status_wrongpwd;
        else if (status == 20)
            resid = R.string.overwatch;
        else
            resid = R.string.pppp_status_online;
        imis_status_tv.setText(resid);
        // The lock icon appears only for cameras found in zoneList. Flag 0 shows onekey_protect
        // and any other flag shows onekey_protect_no, matching what myHandler sets after a toggle.
        if (isAlarmCamera(did)) {
            imis_lock_iv.setVisibility(View.VISIBLE);
            if (isAlarmZone(did) == 0)
                imis_lock_iv.setImageResource(R.drawable.onekey_protect);
            else
                imis_lock_iv.setImageResource(R.drawable.onekey_protect_no);
        } else
            imis_lock_iv.setVisibility(View.GONE);
        // getCurrentZone returns null when did is not in zoneList. In that case the icon was set
        // to GONE just above, so it receives no clicks.
        imis_lock_iv.setOnClickListener(new ZoneStatusOnclick(getCurrentZone(did)));

        // The device grid is shown only when the firmware version saved under "system_firm" for
        // this did passes either SystemVer check. getSystemVer supplies "0" when no version is
        // stored.
        if (SystemVer.isSupportRzi(did, getSystemVer(did)) || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
            List<RziInfraredDevice> rziDeviceData = getRziDeviceData(did);

            if (rziDeviceData.size() > 0) {
                imis_hscrollview.setVisibility(View.VISIBLE);

                // The metrics call casts mContext to Activity, so a card must be built with an
                // Activity context.
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                //控件gridView
                int controlWidth = (int) (104 * rziDeviceData.size() * dm.density);    //控件Gridview宽度
                int controlItemWidth = (int) (100 * dm.density);//控件宽度
                LinearLayout.LayoutParams controlparams = new LinearLayout.LayoutParams(
                        controlWidth, LinearLayout.LayoutParams.FILL_PARENT);

                imis_gridview.setLayoutParams(controlparams);
                imis_gridview.setColumnWidth(controlItemWidth);//必须与item布局中的控件宽度一致
                imis_gridview.setStretchMode(GridView.NO_STRETCH);
                // One column per device keeps every device on a single row.
                imis_gridview.setNumColumns(rziDeviceData.size());

                //控件adapter
                mRziControlAdapter = new RziControlAdapter(mContext, rziDeviceData, 2);
                imis_gridview.setAdapter(mRziControlAdapter);
            } else
                imis_hscrollview.setVisibility(View.GONE);
        } else
            imis_hscrollview.setVisibility(View.GONE);

        // The weak-password badge appears only when the stored password equals the compared
        // literal and the possibly replaced status is 2; in every other case it is hidden.
        if (did != null) {
            LogTools.d("pwd", "设备密码：***,状态：" + status);
            if (LocalCameraData.getCameraPwd(did).equals("888888") && status == 2) {
                imis_pwd_alert_iv.setVisibility(View.VISIBLE);
            } else {
                imis_pwd_alert_iv.setVisibility(View.GONE);
            }
        }
        // The bottom panel has zero width until layout runs, so timerHandler polls every 500 ms
        // until it can size the overlay.
        Message message = new Message();
        message.what = 1;
        timerHandler.sendMessageDelayed(message, 500);

        // A CalendarDialog is created for every card at construction time.
        calendarDialog = new CalendarDialog(mContext);

        // Restores the reboot progress row when LayoutControl holds a timer for this pos with a
        // count strictly between 0 and 100. For example, a count of 40 shows the row; 0 or 100
        // leave its visibility unchanged.
        for (Integer posM : layoutControl.mapTimers.keySet()) {
            RebootBean rebootBean = layoutControl.mapTimers.get(posM);
            if (posM == pos && rebootBean.count != 0 && rebootBean.count < 100)
                if (imis_progress_whole_linear != null) {
                    imis_progress_whole_linear.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Posts the uid to the cloud-can-show endpoint. Only on code 200 does it store a
     * DbCloudCanShow record with the current time and the "allow" flag read from the reply; errors
     * and other codes save nothing.
     */
    public void saveStatus(MyDBUtils dbUtils, String did) {
        RxHelper.runPost(HttpConstants.CLOUD_CAN_SHOW, JSONUtils.getJson("uid", did), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                if (bean.getCode() == 200) {
                    boolean allow = JSONUtils.getBool(bean.getJson(), "allow");
                    DbCloudCanShow showseason = new DbCloudCanShow(did, System.currentTimeMillis(), allow);
                    dbUtils.save(showseason);
                }
            }

            @Override
            public void onError(JsonBean bean) {

            }
        });
    }

    /**
     * Every listed view routes to onClick. The bottom panel gets its own listener that only hides
     * the panel opened last, without opening this one.
     */
    private void initListener() {
        imis_gridview.setOnItemClickListener(this);
        imis_pwd_alert_iv.setOnClickListener(this);
        rl_click.setOnClickListener(this);
        imis_more_bottom_iv.setOnClickListener(this);
        imis_more_upper_iv.setOnClickListener(this);
        imis_more_bottom_relative.setOnClickListener(this);
        imis_more_upper_relative.setOnClickListener(this);
        imis_sd_linear.setOnClickListener(this);
        imis_setting_linear.setOnClickListener(this);
        imis_storage_linear.setOnClickListener(this);

        // Registers this card for SD callbacks. getSystemParams registers again just before
        // asking, so the asking card receives the reply.
        BridgeService.setSDCardInterface(this);

        imis_bottom_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                controllerUpperView(pos, false);
            }
        });
    }

    public View getView() {
        return rView;
    }

    /**
     * Returns the firmware version string saved per did in the "system_firm" preferences, or "0"
     * when none is stored.
     */
    private String getSystemVer(String did) {
        SharedPreferences sp = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String ver = sp.getString(did, "0");
        return ver;
    }

    /**
     * Rebuilds mRziInfraredDeviceList from two queries and returns that same list. The grid
     * adapter and onItemClick therefore share it, and grid positions equal list indices. The
     * database is opened before both queries and closed after them.
     */
    private List<RziInfraredDevice> getRziDeviceData(String strDID) {
        mRziInfraredDeviceList = new ArrayList<>();
        databaseUtils.open();
        
        //获取红外设备数据
        Cursor cursor = databaseUtils.findRZIDev(strDID);
        // Infrared rows are copied as they are, with their stored type.
        while (cursor.moveToNext()) {
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = cursor.getString(cursor.getColumnIndex("mac"));
            dev.name = cursor.getString(cursor.getColumnIndex("name"));
            dev.type = cursor.getString(cursor.getColumnIndex("type"));
            mRziInfraredDeviceList.add(dev);
        }
        cursor.close();

        //获取zigbee设备数据
        Cursor zigbeeCursor = databaseUtils.findRZIZIGBEEDev(strDID);
        while (zigbeeCursor.moveToNext()) {
            String rziMark = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mark"));
            // Only zigbee marks starting with "80", "71" or "42" are kept. For example, a mark
            // starting "71" becomes Zigbee_Socket, while one starting "33" is skipped.
            if (!(rziMark.startsWith("80") || rziMark.startsWith("71") || rziMark.startsWith("42")))
                continue;
            RziInfraredDevice dev = new RziInfraredDevice();
            dev.mac = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mac"));
            dev.name = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("name"));

            if (rziMark.startsWith("80"))
                dev.type = "Zigbee_Bulb";
            else if (rziMark.startsWith("71"))
                dev.type = "Zigbee_Socket";
            else if (rziMark.startsWith("42"))
                dev.type = "Zigbee_Environment";
            mRziInfraredDeviceList.add(dev);
        }
        zigbeeCursor.close();
        
        databaseUtils.close();
        
        return mRziInfraredDeviceList;
    }

    /**
     * Linear scan of zoneList for an id equal to did. did must be non-null because equals is
     * called on it.
     */
    private boolean isAlarmCamera(String did) {
        boolean flag = false;
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (did.equals(bean.getId())) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Returns the flag of the first bean whose id matches, or -1 when none does.
     */
    private int isAlarmZone(String did) {
        int getisFlagstatus = -1;
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            SmartZoneBean bean = zoneList.get(i);
            if (did.equals(bean.getId())) {
                getisFlagstatus = bean.getisFlagstatus();
                break;
            }
        }

        return getisFlagstatus;
    }

    /**
     * Returns the first bean whose id equals did, or null when none matches.
     */
    private SmartZoneBean getCurrentZone(String did) {
        SmartZoneBean bean = null;
        int size = zoneList.size();
        for (int i = 0; i < size; i++) {
            bean = zoneList.get(i);
            if (did.equals(bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Type 2 toggles the bean's flag: 0 becomes 1 and sends cmd=1, 1 becomes 0 and sends cmd=0,
     * and other values do nothing. Type 0 forces 0 with cmd=0, and type 1 forces 1 with cmd=1. The
     * bean is changed and myHandler posted before TransferMessage, so the icon updates without
     * waiting for the camera. ZoneStatusOnclick passes 2.
     */
    private void sendLinkCameraCommand(SmartZoneBean bean, int type) {
        String did = bean.getId();
        int status = bean.getisFlagstatus();
        String pwd = LocalCameraData.getCameraPwd(did);

        if (type == 2)// 设防
        {
            if (status == 0) {
                bean.setisFlagstatus(1);
                Message msg = myHandler.obtainMessage();
                msg.obj = bean;
                msg.sendToTarget();
                NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            } else if (status == 1) {
                bean.setisFlagstatus(0);
                Message msg = myHandler.obtainMessage();
                msg.obj = bean;
                msg.sendToTarget();
                NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
            }
        } else if (type == 0)// 撤防
        {
            bean.setisFlagstatus(0);
            Message msg = myHandler.obtainMessage();
            msg.obj = bean;
            msg.sendToTarget();
            NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        } else if (type == 1)// 布防
        {
            bean.setisFlagstatus(1);
            Message msg = myHandler.obtainMessage();
            msg.obj = bean;
            msg.sendToTarget();
            NativeCaller.TransferMessage(did, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
        }
    }

    /**
     * Reads the live status from LocalCameraData rather than from mapItem. Only status 2 opens a
     * screen: environment sensors go to EnvironmentDetailsActivity with their mac, and every other
     * device goes to DeviceControlDetailsActivity with its position, type, mac and name. position
     * indexes the list that backs the grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int status = LocalCameraData.getCameraStatus(did);
        if (status == 2) {  //在线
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
        } else if (status == 8
                || status == 9
                || status == 10) { // 密码错误
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pppp_status_wrongpwd), Toast.LENGTH_SHORT).show();

        } else if (status == 6) { //离线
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

    @Override
    public void onClick(final View v) {
        // Dispatches on the clicked view's id. Most branches end by collapsing panels through
        // controllerUpperView.
        switch (v.getId()) {
            case R.id.imis_more_bottom_relative:// 更多
            case R.id.imis_more_bottom_iv:
                // Opens this card's panel after hiding the one opened before it.
                controllerUpperView(pos, true);
                break;
            // The cloud icon and the storage row share this path. v is final so the callbacks can
            // check which view started the request.
            case R.id.yun_ic:
            case R.id.imis_storage_linear://云存

                LogTools.print("点击云存储");
                // When the phone is on a Wi-Fi network whose SSID starts with "IPC-", the branch
                // shows no_net_work_tip and returns without any request.
                if (PublicDefine.isWiFiConnect(mContext) && WifiUtils.getCurrentSSID(mContext).startsWith("IPC-")) {
                    ToastUtils.showToast(mContext, R.string.no_net_work_tip, 3000);
                    return;
                }
                final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                final String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                // Stops without feedback when did is null or the login authkey is "-1". userid
                // defaults to "" when nothing is saved.
                if (did == null || authkey.equals("-1")) {
                    LogTools.print("authkey.equals(-1)");
                    return;
                }

                // A new loading dialog is created only when none is showing, so repeated taps do
                // not stack dialogs.
                if (dismissCustomDialog == null || !dismissCustomDialog.isShowing())
                    dismissCustomDialog = DialogUtils.showCustomDialog(mContext, "");
                // On success, panels are collapsed. The cloud icon then opens CloudWebActivity
                // with the user id and authkey, and the storage row opens CloudStorageActivity
                // with only uid and pwd.
                CloudPresenter.showArea(userid, authkey, did, new RxCallBack<RsAreaShow>() {
                    @Override
                    public void onSuccess(RsAreaShow rsAreaShow) {
                        controllerUpperView(pos, false);
                        if (v.getId() == R.id.yun_ic) {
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
                        if (dismissCustomDialog != null && dismissCustomDialog.isShowing())
                            dismissCustomDialog.dismiss();
                    }

                    @Override
                    public void onFailed(int code, String json) {
                        if (dismissCustomDialog != null && dismissCustomDialog.isShowing())
                            dismissCustomDialog.dismiss();
                        // Code 401 parses the reply body into OfflineBean and shows the
                        // forced-logout dialog with its last time and client name. Code 550 opens
                        // CloudWebActivity like the cloud-icon success path. Any other code only
                        // closes the loading dialog.
                        if (code == 401) {
                            ForcedLogoutDialog mForcedLogoutDialog = new ForcedLogoutDialog(mContext);
                            OfflineBean offlineBean = new Gson().fromJson(json, OfflineBean.class);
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
            // Collapses only this card's panel and leaves the shared click positions untouched.
            case R.id.imis_more_upper_relative:// 收起更多设置
            case R.id.imis_more_upper_iv:// 收起更多设置图标
                imis_upper_linear.setVisibility(View.GONE);
                imis_more_upper_relative.setVisibility(View.GONE);
                break;
            // Confirming opens the weak-password screen with status "2" passed as a string.
            case R.id.imis_pwd_alert_iv:// 修改弱密码设备
                new AlertDialog.Builder(mContext).setMessage(mContext.getResources().getString(R.string.tip_pwd))// 提示
                        .setPositiveButton(mContext.getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent setpwdIt = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                                setpwdIt.putExtra("camera_pwd", pwd);
                                setpwdIt.putExtra("cameraid", did);
                                setpwdIt.putExtra("camera_name", LocalCameraData.getCameraName(did));
                                setpwdIt.putExtra("pppp_status", "2");
                                mContext.startActivity(setpwdIt);
                            }
                        })// 确定
                        .setNegativeButton(mContext.getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })// 取消
                        .show();
                // Runs as soon as the dialog is shown, not after the user answers it.
                controllerUpperView(pos, false);
                break;
            case R.id.rl_click:
                // 点击主视图部分
                FinalConstants.doSdFlag = false;
                // Takes the status for did from the fragment's statusMap. Status 20 shows
                // overwatch_try_again instead of opening live view.
                Iterator<Map.Entry<String, Integer>> iterCameraStatu = menuIndexFragment.statusMap.entrySet().iterator();
                while (iterCameraStatu.hasNext()) {
                    Map.Entry<String, Integer> entry = iterCameraStatu.next();
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }
                if (actualStatus == 20) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.overwatch_try_again));
                } else {
                    menuIndexFragment.goPlayActivity(pos, 0, false);
                }
                controllerUpperView(pos, false);
                break;
            case R.id.imis_sd_linear:// 点击回放
                LogTools.d("SmallCamearLayout", "点击的数据-- did:" + did + ",user:" + user + ",pwd:***,name:" + name + ",actualStatus:" + actualStatus);

                // Cameras whose DB1DOOR entry is 22 skip the SD status check and open
                // ITFPlayActivity directly with DB1 true. The SD flag and the panels are left as
                // they are.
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

                // Set before the request so that callBackRecordSchParams relays the reply. The
                // credentials go into static fields because the reply arrives through the bridge
                // callback, not through this call.
                FinalConstants.doSdFlag = true;
                controllerUpperView(pos, false);
                startProgressDialog();
                Iterator<Map.Entry<String, Integer>> iterCameraStatus = menuIndexFragment.statusMap.entrySet().iterator();
                while (iterCameraStatus.hasNext()) {
                    Map.Entry<String, Integer> entry = iterCameraStatus.next();
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }

                // Offline (6 or 7), connecting (0 or 1) and wrong password (8) each close the
                // spinner and show a toast, and any unlisted code toasts not-online.
                if (actualStatus == 6 || actualStatus == 7) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.camera_list_notonline));
                } else if (actualStatus == 0 || actualStatus == 1) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_connecting));
                } else if (actualStatus == 8) {
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_wrongpwd));
                } else if (actualStatus == 5) {
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.pppp_status_invalid_id));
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
            case R.id.imis_setting_linear:// 点击设置
                // Refreshes actualStatus, then passes the settings intent to LayoutControl's
                // other-op callback instead of starting it. Nothing is started when no callback is
                // registered.
                Iterator<Map.Entry<String, Integer>> iterator = menuIndexFragment.statusMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Integer> entry = iterator.next();
                    if (did.equals(entry.getKey())) {
                        actualStatus = entry.getValue();
                    }
                }
                Intent it = new Intent(mContext, SCameraSettingMainActivity.class);
                it.putExtra("cameraid", did);
                it.putExtra("camera_name", name);
                it.putExtra("camera_type_link", deviceType);
                it.putExtra("camera_pwd", pwd);
                // The status travels as a string, for example "2", not as an int extra.
                it.putExtra("pppp_status", "" + actualStatus);
                it.putExtra("camera_source", source);
                if (LayoutControl.getOnOtherOpCallBack() != null)
                    LayoutControl.getOnOtherOpCallBack().onClickSetting(pos, did, it);
                controllerUpperView(pos, false);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the panel of the previously touched card and, when executeFlag is true, shows this
     * card's panel. Because the positions are static, a call from any card shifts the pair. For
     * example, after card 3 and then card 5, oldClickPos is 3 and tempClickPos is 5, so card 3's
     * panel is hidden before card 5's opens. It then sets the storage row's visibility.
     */
    private void controllerUpperView(int pos, boolean executeFlag) {
        // The first call ever starts both positions at 0, so card 0 counts as the first previous
        // card.
        if (oldClickPos == -1) {
            oldClickPos = 0;
            tempClickPos = 0;
        }
        oldClickPos = tempClickPos;
        tempClickPos = pos;
        // Lookup errors in listSmalls are only logged. The l_ and c_ fields then keep the views
        // from this card's earlier call, or stay null.
        try {
            if (executeFlag) {
                SmallCamearLayout c_smallCamearLayout = layoutControl.listSmalls.get(pos);
                c_imis_upper_linear = c_smallCamearLayout.getSImisUpperLinear();
                c_imis_more_upper_relative = c_smallCamearLayout.getSImisMoreUpperRelative();
            }

            SmallCamearLayout l_smallCamearLayout = layoutControl.listSmalls.get(oldClickPos);
            l_imis_upper_linear = l_smallCamearLayout.getSImisUpperLinear();
            l_imis_more_upper_relative = l_smallCamearLayout.getSImisMoreUpperRelative();
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        // Hiding happens before showing, so when the previous and current card are the same, the
        // panel ends visible.
        if (l_imis_upper_linear != null && l_imis_upper_linear.getVisibility() == View.VISIBLE) {
            l_imis_upper_linear.setVisibility(View.GONE);
        }
        if (l_imis_more_upper_relative != null && l_imis_more_upper_relative.getVisibility() == View.VISIBLE) {
            l_imis_more_upper_relative.setVisibility(View.GONE);
        }
        if (executeFlag) {
            if (c_imis_upper_linear != null && c_imis_upper_linear.getVisibility() == View.GONE) {
                c_imis_upper_linear.setVisibility(View.VISIBLE);
            }
            if (c_imis_more_upper_relative != null && c_imis_more_upper_relative.getVisibility() == View.GONE)
                c_imis_more_upper_relative.setVisibility(View.VISIBLE);
        }

        // Wrong-password statuses 8, 9 and 10 leave the storage row unchanged. Any other status
        // recomputes its visibility, using a lookup of the IsSupportCS table for did.
        int mstatus = LocalCameraData.getCameraStatus(did);
        if (mstatus == 8
                || mstatus == 9
                || mstatus == 10) {
            LogTools.print("mstatus = 8 || mstatus == 9 || mstatus == 10");
        } else {
            // 判断 当前设备是不是门铃相应云存储的 1.查询数据库 2.设置云存储
            boolean isHardWareSupport = MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", did) != null;
            LogTools.print("isHardWareSupport:" + isHardWareSupport);
            if (isHardWareSupport && "TOSG".equals("FAMILY")) {
                imis_storage_linear.setVisibility(View.VISIBLE);
            } else
                imis_storage_linear.setVisibility(View.GONE);

        }
    }

    /**
     * These getters let LayoutControl and other cards, through controllerUpperView, change this
     * card's views without reaching into its fields.
     */
    public HorizontalScrollView getSHscrollview() {
        return imis_hscrollview;
    }

    public GridView getSGridView() {
        return imis_gridview;
    }

    public TextView getSCameraName() {
        return imis_cname_tv;
    }

    public TextView getSCameraStatus() {
        return imis_status_tv;
    }

    /**
     * Read by controllerUpperView on other cards to hide or show this card's panel.
     */
    public LinearLayout getSImisUpperLinear() {
        return imis_upper_linear;
    }

    public RelativeLayout getSImisMoreUpperRelative() {
        return imis_more_upper_relative;
    }

    public ImageView getLockIv() {
        return imis_lock_iv;
    }

    public View getYunmore() {
        return yunmore;
    }

    public ImageView getPwdAlertIv() {
        return imis_pwd_alert_iv;
    }

    /**
     * The progress views are made visible in initValues when LayoutControl holds a running reboot
     * timer for this card.
     */
    public TextView getImisProgressTv() {
        return imis_progress_tv;
    }

    public ProgressBar getImisProgressbar() {
        return imis_progressbar;
    }

    public ImageView getImisProIv() {
        return imis_pro_done_iv;
    }

    public LinearLayout getImisProWhole() {
        return imis_progress_whole_linear;
    }

    public LinearLayout getImisProLinear() {
        return imis_progress_linear;
    }

    /**
     * Bound to one zone bean at construction. It collapses panels first. For source 0 it stops
     * with main_setting_prompt when the camera status is 3 to 7, and with settting_device_wrongpwd
     * for 8 to 10. Any source other than 1 then toggles arming through sendLinkCameraCommand with
     * type 2; source 1 only collapses.
     */
    class ZoneStatusOnclick implements View.OnClickListener {
        private SmartZoneBean bean;

        public ZoneStatusOnclick(SmartZoneBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {

            controllerUpperView(pos, false);
            if (bean.getSource() == 0) {
                int status = LocalCameraData.getCameraStatus(bean.getId());
                if (status == 3
                        || status == 4 || status == 5
                        || status == 6 || status == 7) {
                    Toast.makeText(mContext, R.string.main_setting_prompt, Toast.LENGTH_SHORT).show();
                    return;
                } else if (status == 8
                        || status == 9
                        || status == 10) {
                    Toast.makeText(mContext, R.string.settting_device_wrongpwd, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (bean.getSource() != 1) {
                sendLinkCameraCommand(bean, 2);
            }
        }
    }

    /**
     * Re-posts itself every 500 ms until imis_bottom_relative has a nonzero width. It then sizes
     * imis_upper_linear to exactly the bottom panel so the overlay covers it. Heights above 500 px
     * select the large setting, SD and cloud icons, and other heights the small ones. The default
     * Handler constructor binds it to the constructing thread's looper.
     */
    Handler timerHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                if (imis_bottom_relative.getWidth() != 0) {
                    Log.i("LinearLayout", imis_bottom_relative.getHeight() + "");
                    FrameLayout.LayoutParams controlparams = new FrameLayout.LayoutParams(
                            imis_bottom_relative.getWidth(), imis_bottom_relative.getHeight());
                    imis_upper_linear.setLayoutParams(controlparams);

                    if (imis_bottom_relative.getHeight() > 500) {
                        imis_setting_iv.setImageResource(R.drawable.ic_bsetting);
                        imis_sd_iv.setImageResource(R.drawable.ic_bsd_card);
                        imis_storage_iv.setImageResource(R.drawable.ic_bcloud_storage);
                    } else {
                        imis_setting_iv.setImageResource(R.drawable.ic_ssetting);
                        imis_sd_iv.setImageResource(R.drawable.ic_ssd_card);
                        imis_storage_iv.setImageResource(R.drawable.ic_scloud_storage);
                    }
                } else {
                    Message message = new Message();
                    message.what = 1;
                    timerHandler.sendMessageDelayed(message, 500);
                }
            }
        }

    };

    /**
     * Bound to the thread that built the card, so the lock icon changes through this handler. Flag
     * 1 shows onekey_protect_no, flag 0 shows onekey_protect, and other values leave the icon as
     * it is.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            SmartZoneBean bean = (SmartZoneBean) msg.obj;
            if (bean.isFlagstatus == 1) {
                imis_lock_iv.setImageResource(R.drawable.onekey_protect_no);
            } else if (bean.isFlagstatus == 0) {
                imis_lock_iv.setImageResource(R.drawable.onekey_protect);
            }
        }
    };

    /**
     * Of all the record schedule values, only record_sd_status and did are used. When doSdFlag is
     * set by a pending SD click, they are packed into a Bundle and sent to rHandler, so the
     * reaction runs on that handler's thread. The did comes from the callback, not from this card.
     */
    @Override
    public void callBackRecordSchParams(
            final String did,
            int record_cover_enable,
            int record_timer,
            int record_size,
            int record_chnl,
            int record_time_enable,
            int record_schedule_sun_0, int record_schedule_sun_1, int record_schedule_sun_2,
            int record_schedule_mon_0, int record_schedule_mon_1, int record_schedule_mon_2,
            int record_schedule_tue_0, int record_schedule_tue_1, int record_schedule_tue_2,
            int record_schedule_wed_0, int record_schedule_wed_1, int record_schedule_wed_2,
            int record_schedule_thu_0, int record_schedule_thu_1, int record_schedule_thu_2,
            int record_schedule_fri_0, int record_schedule_fri_1, int record_schedule_fri_2,
            int record_schedule_sat_0, int record_schedule_sat_1, int record_schedule_sat_2,
            int record_sd_status, int sdtotal, int sdfree, int audio_enble) {
        LogTools.d("SmallCamearLayout", "sd卡 -- did:" + did + ",record_sd_status:" + record_sd_status + ",doSdFlag:" + FinalConstants.doSdFlag);
        if (FinalConstants.doSdFlag) {
            Message msg = rHandler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("sdStatus", record_sd_status);
            b.putString("sdDid", did);
            msg.setData(b);
            msg.sendToTarget();
        }
    }

    /**
     * SD status 1 or 2 opens ITFPlayActivity for the callback's did with the static credentials
     * stored by the SD click. Any other status shows sdcard_status_info.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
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
                LogTools.d("SmallCamearLayout", "跳转的数据-- did:" + did + ",user:" + sdUser + ",pwd:***,name:" + sdName);
                mContext.startActivity(intent);
            } else {
                ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.sdcard_status_info));
            }
        }
    };

    /**
     * Required by the SD card interface; the set-parameters result is ignored.
     */
    @Override
    public void callBackSetSystemParamsResult(
            String did, int paramType, int result) {
    }

    /**
     * Exposes the reboot tip text so code outside the card can update it.
     */
    public TextView getRebootTipsTv() {
        return rebootTipTv;
    }

    /**
     * Creates the dialog lazily with a 10000 ms timeout that reports to onTimeOut. A dialog that
     * has not been dismissed yet is reused and shown again.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 10000, this);
        }

        progressDialog.show();
    }

    /**
     * Dismisses only while the dialog is showing and the hosting Activity is not finishing.
     * Clearing the field makes the next start build a fresh dialog; if the dismiss is skipped, the
     * same dialog is kept.
     */
    private void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && (false == ((Activity) mContext).isFinishing())) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The timeout closes the spinner through the same guarded path as a normal stop.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        stopProgressDialog();
    }

    /**
     * Registers this card for SD callbacks again, then requests parameter set 22 with an empty
     * did.
     */
    public void getSystemParams() {
        BridgeService.setSDCardInterface(this);
        NativeCaller.PPPPGetSystemParams("", 22);
    }

}
