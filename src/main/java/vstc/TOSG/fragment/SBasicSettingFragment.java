/*
 * Runs the basic settings page for one camera, keyed by did: it shows the snapshot, name, UID, MAC
 * and activation time, and rows that open other setting screens or send commands through
 * Native_CGI. initValues binds BridgeService through toggleSBind. When the service connects,
 * cameraAIDL registers the fragment for status, low-power and device-plan callbacks and queries
 * the current state. Those callbacks can arrive off the main thread, so they post to
 * updateStatusHandler or showHandler, which change the views. planList holds the 21 light-plan
 * slots. Device replies, plan-editor results and AlamDialog buttons all change it, and each change
 * resends the whole list with setDevicePlan.
 */
package vstc.TOSG.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.BaseMenuFragment;
import vstc.TOSG.able.ExitLoginCallBack;
import vstc.TOSG.activity.CDeviceWeakPwdSettingActivity;
import vstc.TOSG.activity.SCameraNameActivity;
import vstc.TOSG.activity.SCameraSetPushVideoTiming;
import vstc.TOSG.activity.SCameraSettingMainActivity;
import vstc.TOSG.activity.SCryingSettingActivity;
import vstc.TOSG.activity.SFirmWareUpgradeActivity;
import vstc.TOSG.activity.SWifiSettingActivity;
import vstc.TOSG.activity.devsetting.IPClistActivity;
import vstc.TOSG.activity.devsetting.IpcCloseActivity;
import vstc.TOSG.activity.devsetting.SEquipmentDescriptionActivity;
import vstc.TOSG.adapter.PushVideoTimingAdapter;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mk.widgts.MicoVolSelectView;
import vstc.TOSG.mk.widgts.VolSelectView;
import vstc.TOSG.net.WebData;
import vstc.TOSG.net.okhttp.BaseCallback;
import vstc.TOSG.net.okhttp.OkHttpHelper;
import vstc.TOSG.service.BridgeService;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.DatabaseUtil;
import vstc.TOSG.utilss.GetSnapshotImage;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.utilss.SystemVer;
import vstc.TOSG.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.dao.CameraSettingStatusDao;

/**
 * Implements the three service listener interfaces so cameraAIDL can register this instance for
 * connection status, low-power/volume/brightness replies and light-plan replies.
 */
public class SBasicSettingFragment extends BaseMenuFragment implements View.OnClickListener, CameraSettingStatusDao, BridgeService.LowPwerInterface, BridgeService.DevicePlanInterface {
    private static final String TAG = "SBasicSettingFragment";
    private Context mContext;
    private String did;
    private String name;
    private String pwd;
    /**
     * Connection status passed in the arguments. initValues treats 2 as online, 8, 9 and 10 as a
     * wrong password, and any other value as offline. updateStatusHandler sets it to 2 when the
     * camera reports that status.
     */
    public int status;
    /**
     * Starts true and is not changed in this class. When it is true, the rename broadcast in
     * onActivityResult also carries oldpwd.
     */
    private boolean isPwdSuessce = true;

    private ImageView csvs_bg_iv;
    private ImageView csvs_bg_gone_iv;
    private ImageView csvs_right_arrow_iv;

    private TextView csvs_cameraname_tv;
    private TextView csvs_uid_tv, csvs_mac_tv, csvs_activation_tv;
    private TextView csvs_gone_hint_tv;
    private ExitLoginDialog rebootDailog;
    private RelativeLayout csvs_alarm_relative, csvs_wifi_relative, csvs_pwd_relative, csvs_upgrade_relative, csvs_cry_relative, csvs_reboot_relative, csvs_explain_relative;
    private View csvs_view1, csvs_view2;
    private LinearLayout csvs_itemwhole_linear, csvs_delete_linear, csvs_lower_linear, csvs_c18s_layout;
    /**
     * Created and opened in initValues. getCameraMac reopens it, so getCameraMac must only run
     * after initValues has created it.
     */
    private DatabaseUtil dbUtil = null;
    /**
     * Value read from the database in initValues. It is only forwarded as camera_push2 in the
     * rename broadcast.
     */
    private String push2;
    /**
     * Name returned by the rename screen. While it is set, it takes priority over name when the
     * page resumes and when the rename screen is opened again.
     */
    private String rCameraName;

    /**
     * showDeviceEn, showDeviceCn and showDt are written by the Dequipment thread. showHandler case
     * 1 reads them to decide on the explain row, and the explain row click sends them on.
     */
    private String showDeviceEn = "";
    private String showDeviceCn = "";
    private String showDt = "";
    private boolean showDevice = false;

    /**
     * Optional listener. Only when it is set does a status change to online trigger fresh
     * low-power and volume queries plus updateSBasicSettingFragmentView.
     */
    SBasicSettingFragmentCallBackUpdate mSBasicSettingFragmentCallBackUpdate;

    private PushVideoTimingAdapter lightPlanListViewAdapter = null;
    private ListView lightPlanListView;
    private RelativeLayout mLightPlanLayout;
    /**
     * Last brightness level reported by the device through cmd 2110. Opening the brightness row
     * presets the shared seek bar with it.
     */
    private int brightLevel = 0;

    private SCameraSettingMainActivity sCameraSettingMainActivity;
    private ToggleButton mLowPowerTBtn;

    private TextView csvs_c18s_model_select_tv, o10_brightness_select_tv;
    private RelativeLayout o10_brightness_layout;
    private VolSelectView volSelectView;
    private View csVolView;

    private MicoVolSelectView hornAndMicoSelectView;
    /**
     * Speaker (outvolume) and microphone (involume) levels. LowPwerCallBack fills them from device
     * replies, and MicoVolSelectView fills them when the user moves its bars. The vol row click
     * shows them as the starting positions.
     */
    private int outvolume = 0;
    private int involume = 0;

    /**
     * Looks up a description for the camera's stored model. It runs on a separate thread started
     * by initValues, so it never touches views and reports through showHandler message 1. Each
     * array entry whose DT_scan equals the model overwrites the three summary fields and sends one
     * message, so with several matches the last one wins. A JSONException from any entry, such as
     * a missing key, ends the loop. A null or empty result leaves showDevice false and sends
     * nothing.
     */
    class Dequipment implements Runnable {

        @Override
        public void run() {
            String result = WebData.specialDevices();
            String modell = MySharedPreferenceUtil.getModel(mContext, did);
            if (result != null && !result.equals("")) {
                showDevice = true;
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String dt = jsonObject.getString("DT");
                        String dt_scan = jsonObject.getString("DT_scan");
                        String summary_en = jsonObject.getString("Summary_en");
                        String summary_cn = jsonObject.getString("Summary_cn");
                        if (dt_scan.equals(modell)) {
                            showDeviceEn = summary_en;
                            showDeviceCn = summary_cn;
                            showDt = dt;
                            Message msg = showHandler.obtainMessage();
                            msg.what = 1;
                            msg.sendToTarget();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Stores the camera details in the arguments so the no-argument constructor can restore them.
     * The activity parameter is not kept: onCreate takes the host from getActivity instead.
     */
    public SBasicSettingFragment(String did, String name, String pwd, int status, SCameraSettingMainActivity sCameraSettingMainActivity) {
        super();
        Bundle args = new Bundle();
        args.putString("did", did);
        args.putString("name", name);
        args.putString("pwd", pwd);
        args.putInt("status", status);
        setArguments(args);
    }

    /** Made again by the system (the screen turned): the camera comes from the arguments. */
    public SBasicSettingFragment() {
    }

    /**
     * Reads back the values the other constructor stored. getArguments must not be null here, and
     * the host must be a SCameraSettingMainActivity or the cast throws ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        did = getArguments().getString("did");
        name = getArguments().getString("name");
        pwd = getArguments().getString("pwd");
        status = getArguments().getInt("status");
        sCameraSettingMainActivity = (SCameraSettingMainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camerasetting_viewpager_set, null);
        // mContext is set here, before initViews, so every later use of it (binding, database,
        // preferences, snapshot lookup) depends on onCreateView having run.
        mContext = view.getContext();
        // Order matters: initValues reads the views found by initViews, such as csVolView, and
        // initListener attaches a callback to rebootDailog, which initValues creates as its last
        // step.
        initViews(view);
        initValues();
        initListener();
        return view;
    }

    /**
     * Finds the views and attaches click handlers and selector callbacks. For firmware that
     * supports light and siren, it also asks the device for the type-5 plan and, where supported,
     * the brightness. These replies only reach this fragment once the service has registered it,
     * so onServiceConnected repeats the same queries.
     */
    private void initViews(View view) {
        csvs_bg_iv = (ImageView) view.findViewById(R.id.csvs_bg_iv);
        csvs_bg_gone_iv = (ImageView) view.findViewById(R.id.csvs_bg_gone_iv);
        csvs_right_arrow_iv = (ImageView) view.findViewById(R.id.csvs_right_arrow_iv);

        csvs_cameraname_tv = (TextView) view.findViewById(R.id.csvs_cameraname_tv);
        csvs_uid_tv = (TextView) view.findViewById(R.id.csvs_uid_tv);
        csvs_mac_tv = (TextView) view.findViewById(R.id.csvs_mac_tv);
        csvs_activation_tv = (TextView) view.findViewById(R.id.csvs_activation_tv);
        csvs_gone_hint_tv = (TextView) view.findViewById(R.id.csvs_gone_hint_tv);

        csvs_itemwhole_linear = (LinearLayout) view.findViewById(R.id.csvs_itemwhole_linear);
        csvs_delete_linear = (LinearLayout) view.findViewById(R.id.csvs_delete_linear);
        csvs_wifi_relative = (RelativeLayout) view.findViewById(R.id.csvs_wifi_relative);
        csvs_pwd_relative = (RelativeLayout) view.findViewById(R.id.csvs_pwd_relative);
        csvs_upgrade_relative = (RelativeLayout) view.findViewById(R.id.csvs_upgrade_relative);
        csvs_view1 = (View) view.findViewById(R.id.csvs_view1);
        csvs_alarm_relative = (RelativeLayout) view.findViewById(R.id.csvs_alarm_relative);
        csvs_view2 = (View) view.findViewById(R.id.csvs_view2);
        csvs_cry_relative = (RelativeLayout) view.findViewById(R.id.csvs_cry_relative);
        csvs_reboot_relative = (RelativeLayout) view.findViewById(R.id.csvs_reboot_relative);
        csvs_explain_relative = (RelativeLayout) view.findViewById(R.id.csvs_explain_relative);
        mLowPowerTBtn = (ToggleButton) view.findViewById(R.id.tb_lowpower_switch);
        mLowPowerTBtn.setOnClickListener(this);

        csvs_c18s_layout = (LinearLayout) view.findViewById(R.id.csvs_c18s_layout);
        csvs_c18s_layout.setOnClickListener(this);
        o10_brightness_layout = (RelativeLayout) view.findViewById(R.id.o10_brightness_layout);
        o10_brightness_layout.setOnClickListener(this);
        csvs_c18s_model_select_tv = (TextView) view.findViewById(R.id.csvs_c18s_light_select_tv);
        o10_brightness_select_tv = (TextView) view.findViewById(R.id.o10_brightness_select_tv);

        view.findViewById(R.id.csvs_volume_relative).setOnClickListener(this);
        volSelectView = (VolSelectView) view.findViewById(R.id.mkvolselect);
        // One VolSelectView serves two purposes. On firmware that passes supportOEMO9, the value
        // sets brightness and is echoed to the brightness label through showHandler message 5.
        // Otherwise it is sent as the DB1 volume, as text.
        volSelectView.setVolSelectViewCallBack(new VolSelectView.VolSelectViewCallBack() {
            @Override
            public void setVol(int i) {
                if (SystemVer.supportOEMO9(getSystemVer(did))) {
                    Native_CGI.setBrightState(did, pwd, i);
                    Message ms = showHandler.obtainMessage();
                    ms.what = 5;
                    ms.obj = "" + i;
                    showHandler.sendMessage(ms);
                } else {
                    Native_CGI.setDB1VolState(did, pwd, "" + i);
                }
            }
        });
        volSelectView.setIsLeverBar(false);

        csvs_lower_linear = (LinearLayout) view.findViewById(R.id.csvs_lowpower_layout);
        mLightPlanLayout = (RelativeLayout) view.findViewById(R.id.light_plan_list_layout);
        view.findViewById(R.id.light_model_setting).setOnClickListener(this);
        view.findViewById(R.id.light_list_push_add).setOnClickListener(this);
        lightPlanListView = (ListView) view.findViewById(R.id.light_plan_list);
        lightPlanListViewAdapter = new PushVideoTimingAdapter(mContext);
        lightPlanListView.setAdapter(lightPlanListViewAdapter);
        // Each adapter entry is a map with a single entry, from a 1-based slot key to a plan
        // value. Type 1 tells the editor to change an existing plan, and request code 1002 routes
        // its 2012 (changed) or 2013 (deleted) result to onActivityResult with this key.
        lightPlanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<Integer, Integer> item = lightPlanListViewAdapter.movetiming.get(i);
                int itemplan = (int) item.entrySet().iterator().next().getValue();
                int key = (int) item.entrySet().iterator().next().getKey();
                Intent it = new Intent(mContext, SCameraSetPushVideoTiming.class);
                it.putExtra("type", 1);
                it.putExtra("value", itemplan);
                it.putExtra("key", key);
                startActivityForResult(it, 1002);
            }
        });
        // Type 5 is the plan type this page reads and writes throughout.
        // DevicePlanInterfaceCallback ignores any other type.
        if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
            Native_CGI.getDevicePlan(did, pwd, 5);
            if (SystemVer.supportOEMO9(getSystemVer(did)))
                Native_CGI.getBrightState(did, pwd);
        }

        hornAndMicoSelectView = (MicoVolSelectView) view.findViewById(R.id.horn_and_mic);
        // The horn bar sends setVol code 25 and caches outvolume. The microphone bar sends code 24
        // and caches involume. The vol row click then presets the selector with these cached
        // values.
        hornAndMicoSelectView.setSelectViewCallBack(new MicoVolSelectView.SelectViewCallBack() {

            @Override
            public void setHorn(int i) {
                Native_CGI.setVol(did, pwd, 25, i);
                outvolume = i;
                LogTools.saveLog("set_debug", "Basic setting \uff1aset vol outvolume=" + outvolume);
            }

            @Override
            public void setMico(int i) {
                Native_CGI.setVol(did, pwd, 24, i);
                involume = i;
                LogTools.saveLog("set_debug", "Basic setting \uff1aset vol involume=" + involume);
            }
        });
        csVolView = view.findViewById(R.id.csvs_vol_relative);
        csVolView.setOnClickListener(this);
    }

    // 21 light plan slots; a value of 0 marks an empty slot
    private List<Integer> planList = new ArrayList<Integer>(Collections.nCopies(21, 0));

    /**
     * Builds the page state. It binds the service, loads push2 from the database, chooses the
     * background image, hides the volume row for several firmware families, lays out rows by
     * connection status, resolves the activation time, and decides on the alarm, cry and explain
     * rows.
     */
    @Override
    public void initValues() {
        String dModel = MySharedPreferenceUtil.getModel(mContext, did);
        // isBindCService is still false here, so this call takes the bind branch. Only onDestroy
        // sets the flag to true so that the same method unbinds.
        toggleSBind();
        dbUtil = new DatabaseUtil(mContext);
        dbUtil.open();
        push2 = dbUtil.fetchAllCamerasPush(did);
        dbUtil.close();
        // On firmware that passes supportC46s with privacy support stored, the image is cleared
        // and the background painted black. Otherwise, and for other firmware, the stored snapshot
        // is shown, or a default drawable if there is none. If the drawable exists but holds no
        // bitmap, the image view is left unchanged. The cast assumes GetSnapshotImage returns a
        // BitmapDrawable.
        if (SystemVer.supportC46s(did, getSystemVer(did))) {
            if (MySharedPreferenceUtil.getPrivacySupport(mContext, did)) {
                csvs_bg_iv.setImageResource(0);
                csvs_bg_iv.setBackgroundColor(Color.parseColor("#FF000000"));
            } else {
                Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
                if (drawable != null) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    Bitmap bit = bd.getBitmap();
                    if (bit != null) {
                        csvs_bg_iv.setImageBitmap(bit);
                    }
                } else {
                    csvs_bg_iv.setBackgroundResource(R.drawable.snapshot_default_shared);
                }
            }
        } else {
            Drawable drawable = GetSnapshotImage.getDrawableFromPath(did);
            if (drawable != null) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bit = bd.getBitmap();
                if (bit != null) {
                    csvs_bg_iv.setImageBitmap(bit);
                }
            } else {
                csvs_bg_iv.setBackgroundResource(R.drawable.snapshot_default_shared);
            }
        }

        // These branches only hide the volume row, never show it, so its visibility otherwise
        // comes from the layout. Only the first matching firmware family is logged.
        if (SystemVer.supportLowPower(getSystemVer(did))) {
            LogTools.saveLog("set_debug", "camera is lowPower");
            csVolView.setVisibility(View.GONE);
        } else if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
            LogTools.saveLog("set_debug", "camera is c18s");
            csVolView.setVisibility(View.GONE);
        } else if (SystemVer.isDoorBellVer(did, getSystemVer(did))) {
            LogTools.saveLog("set_debug", "camera is c95");
            csVolView.setVisibility(View.GONE);
        } else if (SystemVer.getIsTCamera(did, getSystemVer(did))) {
            LogTools.saveLog("set_debug", "camera is T");
            csVolView.setVisibility(View.GONE);
        }

        // getDeviceInformation must return a non-null string here, because equals is called on its
        // result.
        if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_echocancel_lationVer").equals("1")) {
            LogTools.saveLog("set_debug", "camera \u652f\u6301\u53cc\u5411\u5bf9\u8bb2");
            csVolView.setVisibility(View.GONE);
        }
        csvs_cameraname_tv.setText(name);
        // strStatus stays -1 until updateStatusHandler sees status 2. Because the view can be
        // created again after that, this check keeps the page in its online layout even if status
        // came from stale arguments.
        if (status == 2 || strStatus == 2) {
            csvs_bg_gone_iv.setVisibility(View.GONE);
            csvs_gone_hint_tv.setVisibility(View.GONE);
            csvs_itemwhole_linear.setVisibility(View.VISIBLE);
            csvs_reboot_relative.setVisibility(View.VISIBLE);
            if (SystemVer.supportLowPower(getSystemVer(did))) {
                csvs_lower_linear.setVisibility(View.VISIBLE);
            }
            if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
                csvs_c18s_layout.setVisibility(View.VISIBLE);
                if (SystemVer.supportOEMO9(getSystemVer(did)))
                    o10_brightness_layout.setVisibility(View.VISIBLE);
            }

        } else if (status == 8 || status == 9 || status == 10) {
            csvs_bg_gone_iv.setVisibility(View.VISIBLE);
            csvs_gone_hint_tv.setVisibility(View.VISIBLE);
            csvs_gone_hint_tv.setText(R.string.settting_device_wrongpwd);
            csvs_itemwhole_linear.setVisibility(View.GONE);
            csvs_reboot_relative.setVisibility(View.GONE);
        } else {
            csvs_bg_gone_iv.setVisibility(View.VISIBLE);
            csvs_gone_hint_tv.setVisibility(View.VISIBLE);
            csvs_gone_hint_tv.setText(R.string.cameraset_camera_offline);
            csvs_itemwhole_linear.setVisibility(View.GONE);
            csvs_reboot_relative.setVisibility(View.GONE);
            if (SystemVer.supportLowPower(getSystemVer(did))) {
                csvs_lower_linear.setVisibility(View.GONE);
            }
        }
        csvs_uid_tv.setText(did);
        csvs_mac_tv.setText(getCameraMac(did));
        String time = MySharedPreferenceUtil.getActivationTime(mContext, did);
        LogTools.saveLog("set_debug", "basic setting \uff1atime=" + time);
        // Strips a stored ".0" suffix, so "1500000000000.0" becomes "1500000000000" before the
        // numeric check below.
        if (time.endsWith(".0")) {
            time = time.replace(".0", "");
        }
        // a stored value without '-' is a millisecond timestamp and is formatted here
        if (time.equals("-1") || time.contains("-")) {
        } else {
            // A stored value that is not "-1" and has no '-' is parsed as milliseconds and
            // formatted in the device time zone as yyyy-MM-dd HH:mm:ss. Text that is not a number,
            // including an empty string, makes parseLong throw.
            Calendar calendar = Calendar.getInstance();
            Date nDate = new Date();
            nDate.setTime(Long.parseLong(time));
            calendar.setTime(nDate);
            java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = df.format(calendar.getTime());
        }

        LogTools.saveLog("set_debug", "basic setting \uff1a change time=" + time);
        // "-1" means no activation time is stored yet. The field is blanked and the time is
        // requested from the server with the authkey, did and stored userid. The reply fills the
        // field later through showHandler message 6.
        if (time.equals("-1")) {
            try {
                JSONObject paramJson = new JSONObject();
                paramJson.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                paramJson.put("did", did);
                paramJson.put("userid", MySharedPreferenceUtil.getString(mContext, "userid", ""));
                String rParams = paramJson.toString();
                LogTools.saveLog("set_debug", "basic setting \uff1a get time did=" + did);
                OkHttpHelper.getInstance().post("https://api.camera-service.example/device/v2/public", rParams,
                        new BaseCallback() {
                            @Override
                            public void onFailure(Request request, Exception e) {
                            }

                            @Override
                            public void onResponse(int code, String json) {
                                try {
                                    JSONObject result = new JSONObject(json);
                                    if (code == 200 && result.has("activation_time")) {
                                        String actication_time = result.optString("activation_time");
                                        if (actication_time.startsWith("14") || actication_time.startsWith("15")) {
                                            Date date = new Date(Long.parseLong(actication_time));
                                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            actication_time = f.format(date);
                                        }
                                        MySharedPreferenceUtil.saveActivationTime(getContext(), did, actication_time);
                                        Message msg = showHandler.obtainMessage();
                                        msg.obj = actication_time;
                                        msg.what = 6;
                                        msg.sendToTarget();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            csvs_activation_tv.setText(" ");
        } else {
            csvs_activation_tv.setText(time);
        }

        // The alarm row appears only when alarm support is "1" and the Chinese setting is active.
        // csvs_view1 follows the row's visibility, so it only shows together with that row.
        if (MySharedPreferenceUtil.getAlarmSupport(mContext, did).equals("1")
                && (LanguageUtil.isZhLunarSetting())) {
            csvs_alarm_relative.setVisibility(View.VISIBLE);
        }
        if (csvs_alarm_relative.getVisibility() == View.VISIBLE) {
            csvs_view1.setVisibility(View.VISIBLE);
        } else {
            csvs_view1.setVisibility(View.GONE);
        }

        // The cry row appears for baby or MP3 firmware, and csvs_view2 follows it in the same way
        // csvs_view1 follows the alarm row.
        if (SystemVer.isBaByVer(did, getSystemVer(did)) || SystemVer.isMP3Ver(did, getSystemVer(did))) {
            csvs_cry_relative.setVisibility(View.VISIBLE);
        }
        if (csvs_cry_relative.getVisibility() == View.VISIBLE) {
            csvs_view2.setVisibility(View.VISIBLE);
        } else {
            csvs_view2.setVisibility(View.GONE);
        }

        // With no stored model, or the text "null", the explain row is hidden. Otherwise it stays
        // in its layout state, and the lookup thread runs only for the lunar or English setting;
        // showHandler case 1 may then make the row visible.
        if (dModel == null || dModel.equals("") || dModel.equals("null")) {
            csvs_explain_relative.setVisibility(View.GONE);
        } else {
            if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
                new Thread(new Dequipment()).start();
            }
        }
        rebootDailog = new ExitLoginDialog(mContext);
    }

    /**
     * Attaches the row click handlers and the reboot confirmation. It needs rebootDailog, so it
     * must run after initValues.
     */
    @Override
    public void initListener() {
        csvs_right_arrow_iv.setOnClickListener(this);
        csvs_wifi_relative.setOnClickListener(this);
        csvs_pwd_relative.setOnClickListener(this);
        csvs_upgrade_relative.setOnClickListener(this);
        csvs_alarm_relative.setOnClickListener(this);
        csvs_cry_relative.setOnClickListener(this);
        csvs_delete_linear.setOnClickListener(this);
        csvs_reboot_relative.setOnClickListener(this);

        csvs_explain_relative.setOnClickListener(this);
        rebootDailog.setExitLoginCallback(new ExitLoginCallBack() {

            @Override
            public void exitLogin(int clickType, int mode) {
                // Only clickType 2 reboots. It then returns result 1010 to the host activity and
                // finishes it. Any other click type does nothing.
                if (clickType == 2) {
                    NativeCaller.PPPPRebootDevice(did);
                    ((Activity) mContext).setResult(1010);
                    ((Activity) mContext).finish();
                }
            }
        });
    }


    /**
     * After another screen closes, this puts the fragment back as the low-power listener, if the
     * service is already bound, and shows the name returned by the rename screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bridgeService != null)
            bridgeService.mLowPwerInterface = this;
        if (rCameraName != null) {
            csvs_cameraname_tv.setText(rCameraName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag first makes toggleSBind take its unbind branch, which clears the
        // listeners on the service before unbinding. Exceptions in that branch, for example when
        // the service never connected and bridgeService is null, are swallowed by toggleSBind.
        isBindCService = true;
        toggleSBind();
    }

    /**
     * Dispatches every row, toggle and button click on the page by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the latest known name to the rename screen. Its 1004 result is handled in
            // onActivityResult whatever the request code is.
            case R.id.csvs_right_arrow_iv:
                Intent itsetname = new Intent(mContext, SCameraNameActivity.class);
                if (rCameraName != null && !rCameraName.equals("")) {
                    itsetname.putExtra("camera_name", rCameraName);
                } else {
                    itsetname.putExtra("camera_name", name);
                }
                itsetname.putExtra("cameraid", did);
                itsetname.putExtra("camera_pwd", pwd);
                startActivityForResult(itsetname, 2022);
                break;
            case R.id.csvs_explain_relative:
                Intent setstateIt = new Intent(mContext, SEquipmentDescriptionActivity.class);
                setstateIt.putExtra("cameraid", did);
                setstateIt.putExtra("summary_en", showDeviceEn);
                setstateIt.putExtra("summary_cn", showDeviceCn);
                setstateIt.putExtra("showDt", showDt);
                startActivity(setstateIt);
                break;
            case R.id.csvs_wifi_relative:
                Intent setwifiIt = new Intent(mContext, SWifiSettingActivity.class);
                setwifiIt.putExtra("cameraid", did);
                setwifiIt.putExtra("camera_pwd", pwd);
                startActivity(setwifiIt);
                break;
            case R.id.csvs_pwd_relative:
                // The password and upgrade screens open only while status is 2, and both use
                // request code 1010, so onActivityResult finishes the host when they close. Any
                // other status shows a prompt instead.
                if (status == 2) {
                    Intent setpwdIt = new Intent(mContext, CDeviceWeakPwdSettingActivity.class);
                    setpwdIt.putExtra("camera_pwd", pwd);
                    setpwdIt.putExtra("cameraid", did);
                    setpwdIt.putExtra("camera_name", name);
                    setpwdIt.putExtra("pppp_status", status);
                    startActivityForResult(setpwdIt, 1010);
                } else {
                    Toast.makeText(mContext, getResources().getString(
                            R.string.main_setting_prompt), 1000).show();
                }
                break;
            case R.id.csvs_upgrade_relative:
                if (status == 2) {
                    Intent setFireIt = new Intent(mContext, SFirmWareUpgradeActivity.class);
                    setFireIt.putExtra("cameraid", did);
                    startActivityForResult(setFireIt, 1010);
                } else {
                    Toast.makeText(mContext, getResources().getString(
                            R.string.main_setting_prompt), 1000).show();
                }
                break;
            // Shows the speaker and microphone selector preset with the cached involume and
            // outvolume, which are both 0 until the device or the user sets them.
            case R.id.csvs_vol_relative:
                LogTools.saveLog("set_debug", "Basic setting \uff1ainit vol involume=" + involume + ", outvolume=" + outvolume);
                hornAndMicoSelectView.setProgress(involume, outvolume);
                hornAndMicoSelectView.setVisibility(View.VISIBLE);
                break;
            case R.id.csvs_alarm_relative:
                LogTools.d("api", "alarm_center_id:" + MySharedPreferenceUtil.getAlarmStatue(mContext, did));
                Intent ipc;
                // An alarm status of -1 opens IPClistActivity. Any other value opens
                // IpcCloseActivity, with the same camera extras.
                if (MySharedPreferenceUtil.getAlarmStatue(mContext, did) == -1) {
                    ipc = new Intent(mContext, IPClistActivity.class);
                    ipc.putExtra("camera_name", name);
                    ipc.putExtra("cameraid", did);
                    ipc.putExtra("camera_pwd", pwd);
                    startActivity(ipc);
                } else {
                    ipc = new Intent(mContext, IpcCloseActivity.class);
                    ipc.putExtra("camera_name", name);
                    ipc.putExtra("cameraid", did);
                    ipc.putExtra("camera_pwd", pwd);
                    startActivity(ipc);
                }
                break;
            case R.id.csvs_cry_relative:
                Intent i = new Intent(mContext, SCryingSettingActivity.class);
                i.putExtra("cameraid", did);
                i.putExtra("camera_pwd", pwd);
                startActivity(i);
                break;
            case R.id.csvs_volume_relative:
                // Shows the shared VolSelectView without changing its mode, so it keeps whatever
                // mode it was last given.
                volSelectView.setVisibility(View.VISIBLE);
                break;
            case R.id.tb_lowpower_switch:
                // Sends the toggle's new checked state. The device's cmd 2106 command 1 reply
                // later sets the toggle through showHandler message 2.
                Native_CGI.setLowPowerState(did, pwd, mLowPowerTBtn.isChecked());
                break;
            case R.id.o10_brightness_layout:
                // Switches the shared bar to brightness mode and presets it with brightLevel, the
                // last level the device reported.
                volSelectView.setViewType(VolSelectView.SeekType.BRIGHT);
                volSelectView.rest2LeverBar(true, 10);
                volSelectView.setProgress(brightLevel);
                volSelectView.setVisibility(View.VISIBLE);
                break;
            case R.id.light_model_setting:
                // A new AlamDialog is created on each click and shown at the bottom of the window.
                // Its buttons are handled by AlamOnclickListener.
                mAlamDialog = new AlamDialog(mContext, R.style.ResultErrDialog);
                mAlamDialog.getWindow().getAttributes();
                mAlamDialog.getWindow().setGravity(Gravity.BOTTOM);
                mAlamDialog.show();
                break;
            case R.id.light_list_push_add:
                // New plans are only allowed while the list holds fewer than 21 entries, matching
                // the 21 slots of planList. Type 0 asks the editor for a new plan, which returns
                // result 2011.
                if (lightPlanListViewAdapter.getCount() < 21) {
                    Intent intent1 = new Intent(mContext, SCameraSetPushVideoTiming.class);
                    intent1.putExtra("type", 0);
                    startActivityForResult(intent1, 1002);
                }
                break;
            case R.id.csvs_reboot_relative:
                rebootDailog.showDialog(4);
                break;
            case R.id.csvs_delete_linear:
                // After confirmation, the host activity is finished with result 20. Cancel only
                // closes the dialog.
                AlertDialog ad = new AlertDialog.Builder(mContext)
                        .setMessage(getResources().getString(R.string.del_alert))
                        .setPositiveButton(getResources().getString(R.string.str_ok), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                getActivity().setResult(20);
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                        .show();
                break;
        }
    }


    /**
     * Handles three kinds of result: a rename (1004 with any request code), a closing password or
     * upgrade screen (request 1010), and the plan editor (request 1002).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTools.e("onActivityResult:" + resultCode);
        if (resultCode == 1004) {
            String editname = data.getStringExtra("camera_name");
            rCameraName = editname;
            csvs_cameraname_tv.setText(editname);
            // Announces the new name with a broadcast limited to this app's package. It carries
            // the camera id, the password, camera_option 2 and push2, plus oldpwd while
            // isPwdSuessce is true.
            final Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("camera_name", editname);
            intent.putExtra("cameraid", did);
            intent.putExtra("camera_user", "admin");
            intent.putExtra("camera_pwd", pwd);
            intent.putExtra("camera_old_id", did);
            intent.putExtra("camera_option", 2);
            intent.putExtra("camera_push2", push2);
            intent.putExtra("isPwdSuessce", isPwdSuessce);
            intent.putExtra("modify_device_type", 1);
            if (isPwdSuessce) {
                intent.putExtra("oldpwd", pwd);
            }
            getActivity().sendBroadcast(intent);
        }
        // Passes result 1010 or 1012 on to the host. The host is finished on any result from these
        // screens, including a cancel.
        if (requestCode == 1010) {
            if (resultCode == 1010) {
                ((Activity) mContext).setResult(1010);
            } else if (resultCode == 1012) {
                ((Activity) mContext).setResult(1012);
            }
            ((Activity) mContext).finish();
        }
        if (requestCode == 1002) {
            if (resultCode == 2011) {
                int time = data.getIntExtra("jnitime", 1);

                // planList index i holds the adapter key i+1. The new plan takes the first empty
                // slot: with slots [7, 0, ...], key becomes 1, slot 1 is filled, and the adapter
                // gets key 2. If no slot is empty, key stays 0 and slot 0 is overwritten.
                int key = 0;
                for (int i = 0; i < planList.size(); i++) {
                    if (planList.get(i) == 0) {
                        key = i;
                        break;
                    }
                }

                planList.set(key, time);
                lightPlanListViewAdapter.addPlan(key + 1, time);
                // The whole 21-slot list is sent with enable flag 1 on every change. The device
                // does not receive single-slot edits.
                Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
            }

            // Replaces the plan at the 1-based key the editor returned: the slot key-1 is
            // overwritten, and the adapter entry is removed and added again. A missing key returns
            // early, which also skips notifyDataSetChanged and super.onActivityResult.
            if (resultCode == 2012) {
                int time = data.getIntExtra("jnitime", 1);
                int key = data.getIntExtra("key", -1);
                if (key == -1)
                    return;
                planList.set(key - 1, time);
                lightPlanListViewAdapter.removePlan(key);
                lightPlanListViewAdapter.addPlan(key, time);
                Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
            }

            // A delete zeroes slot key-1, marking it empty, so a later add can reuse it.
            if (resultCode == 2013) {
                int key = data.getIntExtra("key", -1);
                if (key == -1)
                    return;
                planList.set(key - 1, 0);
                lightPlanListViewAdapter.removePlan(key);
                Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
            }
            lightPlanListViewAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns the cameramac column of the last matching row, or "" when there is none. It reopens
     * dbUtil, so initValues must have created it.
     */
    private String getCameraMac(String did) {
        dbUtil.open();
        String mac = "";
        Cursor cursor = dbUtil.getCameraMac(did);
        while (cursor.moveToNext()) {
            mac = cursor.getString(cursor.getColumnIndex("cameramac"));
        }
        cursor.close();
        LogTools.LogWe("getmac:" + mac);
        return mac;
    }

    /**
     * Firmware version stored per did in the system_firm preferences, "0" when unknown. Every
     * SystemVer feature check on this page is keyed on this value.
     */
    private String getSystemVer(String did) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        String ver = sharedPreferences.getString(did, "0");
        return ver;
    }

    /**
     * Applies connection status changes posted by setPPPPMsgNotifyData, read from arg1. Status 2
     * switches the page to its online layout. Statuses 8 to 10 switch it to the wrong-password
     * layout. Any other status is ignored, so a page that is already online stays in that layout.
     */
    private Handler updateStatusHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 2:
                    // Both fields are set so that initValues, if the view is created again, and
                    // the status checks in onClick treat the camera as online.
                    strStatus = 2;
                    status = 2;
                    MySharedPreferenceUtil.getModel(mContext, did);
                    csvs_bg_gone_iv.setVisibility(View.GONE);
                    csvs_gone_hint_tv.setVisibility(View.GONE);
                    csvs_itemwhole_linear.setVisibility(View.VISIBLE);
                    csvs_reboot_relative.setVisibility(View.VISIBLE);
                    // Repeats the volume-row and feature-row visibility rules from initValues,
                    // because the page may have been built while the camera was not yet online.
                    if (SystemVer.supportLowPower(getSystemVer(did))) {
                        LogTools.saveLog("set_debug", "camera is lowPower");
                        csVolView.setVisibility(View.GONE);
                    } else if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
                        LogTools.saveLog("set_debug", "camera is c18s");
                        csVolView.setVisibility(View.GONE);
                    } else if (SystemVer.isDoorBellVer(did, getSystemVer(did))) {
                        LogTools.saveLog("set_debug", "camera is c95");
                        csVolView.setVisibility(View.GONE);
                    } else if (SystemVer.getIsTCamera(did, getSystemVer(did))) {
                        LogTools.saveLog("set_debug", "camera is T");
                        csVolView.setVisibility(View.GONE);
                    }
                    if (MySharedPreferenceUtil.getDeviceInformation(mContext, did, "camera_echocancel_lationVer").equals("1")) {
                        LogTools.saveLog("set_debug", "camera \u652f\u6301\u53cc\u5411\u5bf9\u8bb2");
                        csVolView.setVisibility(View.GONE);
                    }
                    if (SystemVer.supportLowPower(getSystemVer(did))) {
                        csvs_lower_linear.setVisibility(View.VISIBLE);
                    }
                    if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
                        csvs_c18s_layout.setVisibility(View.VISIBLE);
                        if (SystemVer.supportOEMO9(getSystemVer(did)))
                            o10_brightness_layout.setVisibility(View.VISIBLE);
                    }

                    // In this class, the host's r2 to r5 are enabled only here, when status 2
                    // arrives.
                    sCameraSettingMainActivity.r2.setEnabled(true);
                    sCameraSettingMainActivity.r3.setEnabled(true);
                    sCameraSettingMainActivity.r4.setEnabled(true);
                    sCameraSettingMainActivity.r5.setEnabled(true);

                    if (mSBasicSettingFragmentCallBackUpdate != null) {
                        // The low-power and volume state is queried again only when an update
                        // listener is registered. The listener is then told to refresh.
                        Native_CGI.getLowPowerState(did, pwd);
                        Native_CGI.getDB1VolState(did, pwd);
                        mSBasicSettingFragmentCallBackUpdate.updateSBasicSettingFragmentView();
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    csvs_bg_gone_iv.setVisibility(View.VISIBLE);
                    csvs_gone_hint_tv.setVisibility(View.VISIBLE);
                    csvs_gone_hint_tv.setText(R.string.settting_device_wrongpwd);
                    csvs_itemwhole_linear.setVisibility(View.GONE);
                    csvs_reboot_relative.setVisibility(View.GONE);
                    csvs_lower_linear.setVisibility(View.GONE);

                    if (SystemVer.supportLowPower(getSystemVer(did))) {
                        csvs_lower_linear.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * bridgeService is set in onServiceConnected and cleared by the unbind branch of toggleSBind.
     * isBindCService is false until onDestroy sets it to request that unbind.
     */
    protected BridgeService bridgeService;
    protected boolean isBindCService = false;

    /**
     * Binds BridgeService while isBindCService is false. Once isBindCService is true, it removes
     * this fragment's status and low-power listeners, unbinds and resets both fields. Any
     * exception is discarded, so a failed bind or unbind leaves no trace.
     */
    private void toggleSBind() {
        try {
            if (isBindCService) {
                bridgeService.setCameraSettingStatusDao(null);
                bridgeService.mLowPwerInterface = null;
                mContext.unbindService(cameraAIDL);
                isBindCService = false;
                bridgeService = null;
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, BridgeService.class);
                mContext.bindService(intent, cameraAIDL, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * On connection, registers the fragment for all three callbacks and asks for the low-power,
     * DB1 volume, type-5 plan and brightness states that the page shows. onServiceDisconnected
     * does nothing, so bridgeService keeps its reference.
     */
    protected ServiceConnection cameraAIDL = new ServiceConnection() {


        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder cBinder = (BridgeService.ControllerBinder) service;
            bridgeService = cBinder.getBridgeService();
            bridgeService.setCameraSettingStatusDao(SBasicSettingFragment.this);
            bridgeService.mLowPwerInterface = SBasicSettingFragment.this;
            bridgeService.setDevicePlanInterface(SBasicSettingFragment.this);
            Native_CGI.getLowPowerState(did, pwd);
            Native_CGI.getDB1VolState(did, pwd);
            if (SystemVer.supportLightAndSiren(getSystemVer(did))) {
                Native_CGI.getDevicePlan(did, pwd, 5);
                if (SystemVer.supportOEMO9(getSystemVer(did)))
                    Native_CGI.getBrightState(did, pwd);
            }
        }
    };

    /**
     * Called by the service for every camera. Only messages for this did with msgType 0 are
     * forwarded, with param as the status in arg1. The handler moves the view changes onto its own
     * thread.
     */
    @Override
    public void setPPPPMsgNotifyData(String dids, int msgType, int param) {
        if (dids.equals(did)) {

            if (msgType == 0) {
                Message msgPos = new Message();
                msgPos.arg1 = param;
                updateStatusHandler.sendMessage(msgPos);
            }
        }
    }

    /**
     * Status saved by updateStatusHandler. Because it outlives the view, initValues still sees the
     * online state when the view is created again.
     */
    private int strStatus = -1;

    /**
     * Runs view updates for messages from the background thread, the HTTP reply and the service
     * callbacks. Messages that arrive after the fragment is detached are dropped by the isAdded
     * check. Each value of what selects one update: 1 explain row, 2 low-power toggle, 3 volume, 4
     * light mode, 5 brightness label, 6 activation time.
     */
    private Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SBasicSettingFragment.this.isAdded()) {
                switch (msg.what) {
                    case 1:
                        // The row is shown only when the active language has a non-empty summary.
                        // The summaries start as "", so they are not null in this class.
                        if (LanguageUtil.isLunarSetting() && !showDeviceCn.equals("") && showDeviceCn != null) {
                            csvs_explain_relative.setVisibility(View.VISIBLE);
                        }
                        if (LanguageUtil.isEnLanguage() && !showDeviceEn.equals("") && showDeviceEn != null) {
                            csvs_explain_relative.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 2:
                        mLowPowerTBtn.setChecked((Boolean) msg.obj);
                        break;
                    case 3:
                        // A positive device volume is scaled by 3 for the bar, so "4" becomes 12.
                        // Zero or negative values pass unchanged. Text that is not a number makes
                        // valueOf throw.
                        int progress = Integer.valueOf("" + msg.obj);
                        if (progress > 0) {
                            volSelectView.setProgress(progress * 3);
                        } else {
                            volSelectView.setProgress(progress);
                        }
                        break;
                    case 4:
                        // "0" and "1" pick the first two mode labels and hide the plan list. Any
                        // other value, "2" in this class, picks the third label and shows the plan
                        // list. The labels match the three AlamDialog buttons.
                        if (msg.obj.equals("0")) {
                            csvs_c18s_model_select_tv.setText(getString(R.string.csvs_c18s_model_01));
                            mLightPlanLayout.setVisibility(View.GONE);
                        } else if (msg.obj.equals("1")) {
                            csvs_c18s_model_select_tv.setText(getString(R.string.csvs_c18s_model_02));
                            mLightPlanLayout.setVisibility(View.GONE);
                        } else {
                            csvs_c18s_model_select_tv.setText(getString(R.string.csvs_c18s_model_03));
                            mLightPlanLayout.setVisibility(View.VISIBLE);
                            lightPlanListViewAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 5:
                        // A brightness of "0" shows the sensor-off text. Other values are shown as
                        // given.
                        if (msg.obj.equals("0"))
                            o10_brightness_select_tv.setText(R.string.sensor_close);
                        else
                            o10_brightness_select_tv.setText("" + msg.obj);
                        break;
                    case 6:
                        csvs_activation_tv.setText((String) msg.obj);
                        break;
                }
            }
        }

    };


    /**
     * Handles replies from the service. cmd 2106 carries the low-power state (command 1) or the
     * volume (command 5). cmd 2110 command 1 carries the brightness. involume and outvolume
     * replies only refresh the cached levels. Numeric contents are parsed with Integer.valueOf,
     * which throws on text that is not a number.
     */
    @Override
    public void LowPwerCallBack(String did, String cmd, String command, String content) {
        LogTools.d("LowPwerCallBack ", "content" + content);
        if (cmd.equals("2106")) {

            if (command.equals("1")) {
                Message ms = showHandler.obtainMessage();
                ms.what = 2;
                // Any content other than "0" counts as low power on.
                ms.obj = !content.equals("0");
                showHandler.sendMessage(ms);

            } else if (command.equals("5")) {
                Message ms = showHandler.obtainMessage();
                ms.what = 3;
                ms.obj = content;
                showHandler.sendMessage(ms);

            }
        } else if (cmd.equals("2110")) {
            if (command.equals("1")) {
                // brightLevel is set directly on the calling thread, and only the label update
                // goes through the handler.
                brightLevel = Integer.valueOf(content);
                Message ms = showHandler.obtainMessage();
                ms.what = 5;
                ms.obj = content;
                showHandler.sendMessage(ms);
            }
        } else if (cmd.equals("involume")) {
            involume = Integer.valueOf(content);
            LogTools.saveLog("set_debug", "Basic setting \uff1aget vol involume=" + involume);
        } else if (cmd.equals("outvolume")) {
            outvolume = Integer.valueOf(content);
            LogTools.saveLog("set_debug", "Basic setting \uff1aget vol outvolume=" + outvolume);
        }
    }

    /**
     * Applies a plan reply, but only for type 5. The 21 plan strings are copied into planList in
     * order. Each must be numeric, or valueOf throws.
     */
    @Override
    public void DevicePlanInterfaceCallback(String did, String command, String type, String motion_push_plan1, String motion_push_plan2, String motion_push_plan3, String motion_push_plan4, String motion_push_plan5, String motion_push_plan6, String motion_push_plan7, String motion_push_plan8, String motion_push_plan9, String motion_push_plan10, String motion_push_plan11, String motion_push_plan12, String motion_push_plan13, String motion_push_plan14, String motion_push_plan15, String motion_push_plan16, String motion_push_plan17, String motion_push_plan18, String motion_push_plan19, String motion_push_plan20, String motion_push_plan21, String motion_push_enable) {
        if (type.equals("5")) {
            planList.set(0, Integer.valueOf(motion_push_plan1));
            planList.set(1, Integer.valueOf(motion_push_plan2));
            planList.set(2, Integer.valueOf(motion_push_plan3));
            planList.set(3, Integer.valueOf(motion_push_plan4));
            planList.set(4, Integer.valueOf(motion_push_plan5));
            planList.set(5, Integer.valueOf(motion_push_plan6));
            planList.set(6, Integer.valueOf(motion_push_plan7));
            planList.set(7, Integer.valueOf(motion_push_plan8));
            planList.set(8, Integer.valueOf(motion_push_plan9));
            planList.set(9, Integer.valueOf(motion_push_plan10));
            planList.set(10, Integer.valueOf(motion_push_plan11));
            planList.set(11, Integer.valueOf(motion_push_plan12));
            planList.set(12, Integer.valueOf(motion_push_plan13));
            planList.set(13, Integer.valueOf(motion_push_plan14));
            planList.set(14, Integer.valueOf(motion_push_plan15));
            planList.set(15, Integer.valueOf(motion_push_plan16));
            planList.set(16, Integer.valueOf(motion_push_plan17));
            planList.set(17, Integer.valueOf(motion_push_plan18));
            planList.set(18, Integer.valueOf(motion_push_plan19));
            planList.set(19, Integer.valueOf(motion_push_plan20));
            planList.set(20, Integer.valueOf(motion_push_plan21));


            // A slot value of -1 is stored as 0, meaning empty. Each non-zero slot i is removed
            // from the adapter under key i+1 and added back, so a repeated reply does not
            // duplicate entries. Slots that are empty in the reply are not removed from the
            // adapter.
            boolean havePlan = false;
            for (int i = 0; i < planList.size(); i++) {
                if (planList.get(i) == -1)
                    planList.set(i, 0);
                if (planList.get(i) != 0) {
                    havePlan = true;
                    lightPlanListViewAdapter.removePlan(i + 1);
                    lightPlanListViewAdapter.addPlan(i + 1, planList.get(i));
                }
            }
            // Enable "0" selects mode "0". Otherwise the mode is "2" if any slot holds a plan,
            // else "1". For example, enable "1" with every slot 0 or -1 gives "1".
            if (motion_push_enable.equals("0")) {
                Message ms = showHandler.obtainMessage();
                ms.what = 4;
                ms.obj = "0";
                showHandler.sendMessage(ms);
            } else {
                Message ms = showHandler.obtainMessage();
                ms.what = 4;
                ms.obj = havePlan ? "2" : "1";
                showHandler.sendMessage(ms);
            }
        }
    }


    /**
     * Handles the AlamDialog buttons. Each one dismisses the dialog first. The first keeps
     * planList but sends enable flag 0 (mode "0"). The second empties every slot and the adapter,
     * then sends enable 1 (mode "1"). The third sends the current list with enable 1 (mode "2").
     * Cancel only dismisses; the message it obtained is never sent.
     */
    class AlamOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Message ms = showHandler.obtainMessage();
            mAlamDialog.dismiss();
            switch (v.getId()) {
                case R.id.btn_video_pop_alam:
                    Native_CGI.setDevicePlan(did, pwd, 5, 0, planList);
                    ms.what = 4;
                    ms.obj = "0";
                    showHandler.sendMessage(ms);
                    break;
                case R.id.btn_video_pop_every:
                    for (int i = 0; i < planList.size(); i++) {
                        planList.set(i, 0);
                    }
                    lightPlanListViewAdapter.removePlanAll();
                    Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
                    ms.what = 4;
                    ms.obj = "1";
                    showHandler.sendMessage(ms);

                    break;
                case R.id.btn_video_pop_gre1_alam:
                    Native_CGI.setDevicePlan(did, pwd, 5, 1, planList);
                    ms.what = 4;
                    ms.obj = "2";
                    showHandler.sendMessage(ms);
                    break;
                case R.id.btn_video_cancel_alam:
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Created again by each click on the light model row, and read by AlamOnclickListener to
     * dismiss it.
     */
    private AlamDialog mAlamDialog;

    /**
     * Bottom dialog offering the three light modes plus cancel. Its button labels use the same
     * strings as showHandler case 4, so the chosen mode and the page label match. All four buttons
     * share AlamOnclickListener.
     */
    public class AlamDialog extends Dialog {

        private Context ctxt;

        public AlamDialog(Context context, int theme) {
            super(context, theme);
            this.ctxt = context;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.video_plan_pop_alam);
            Button btn_video_pop_alam = (Button) this.findViewById(R.id.btn_video_pop_alam);
            btn_video_pop_alam.setText(getString(R.string.csvs_c18s_model_01));

            Button btn_video_pop_every = (Button) this.findViewById(R.id.btn_video_pop_every);
            btn_video_pop_every.setText(getString(R.string.csvs_c18s_model_02));

            Button btn_video_pop_gre1_alam = (Button) this.findViewById(R.id.btn_video_pop_gre1_alam);
            btn_video_pop_gre1_alam.setText(getString(R.string.csvs_c18s_model_03));

            Button btn_video_cancel_alam = (Button) this.findViewById(R.id.btn_video_cancel_alam);
            this.getWindow().setWindowAnimations(R.style.AnimationPreview);
            btn_video_pop_alam.setOnClickListener(new AlamOnclickListener());
            btn_video_pop_every.setOnClickListener(new AlamOnclickListener());
            btn_video_pop_gre1_alam.setOnClickListener(new AlamOnclickListener());
            btn_video_cancel_alam.setOnClickListener(new AlamOnclickListener());
        }

    }

    /**
     * Registers the listener that updateStatusHandler notifies when the camera comes online.
     * Without it, that status change skips the extra queries.
     */
    public void setSBasicSettingFragmentCallBackUpdate(SBasicSettingFragmentCallBackUpdate mSBasicSettingFragmentCallBackUpdate) {
        this.mSBasicSettingFragmentCallBackUpdate = mSBasicSettingFragmentCallBackUpdate;
    }

    /**
     * Lets the host refresh its other pages once this fragment reports the camera as online.
     */
    public interface SBasicSettingFragmentCallBackUpdate {
        public void updateSBasicSettingFragmentView();
    }
}
