/*
 * Shows a full-screen dialog where the user confirms the phone's current Wi-Fi name and enters its
 * password during camera wireless setup. A caller uses a showDialog overload, which stores the
 * camera parameters, fills the name from WifiUtils and any password saved for that SSID, then
 * shows the dialog. On confirm, what happens depends on the host activity's class. From
 * WirelessConfigurationActivity the password is checked, saved and sent in an Intent to
 * WirelessConfigurationSendActivity. From WirelessSearchActivity it goes to the registered
 * InputWifiCallBack. The exit and confirm buttons cast the context to Activity, so it must be one.
 */
package vstc.TOSG.activity.wirelessConfiguration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import vstc.TOSG.able.InputWifiCallBack;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.LinkCameraMediaplay;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.ToastUtils;
import vstc.TOSG.utils.WifiUtils;

public class InputWifiDialog extends Dialog implements View.OnClickListener {
    private final static String TAG = "wireless";
    private EditText diw_wifi_name_et, diw_wifi_pwd_et;
    private TextView diw_switch_tv;
    private ImageView diw_exit_iv, diw_clear_pwd_iv;
    private Button diw_sure_btn;
    private InputWifiCallBack inputWifiCallBack;
    private Context mContext;
    /**
     * Read only in initViews, which runs from the constructor; values 0 and 1 both hide textWIFI
     * and the switch text and show the 5 GHz notice title, any other value keeps the layout's
     * defaults.
     */
    private int mCameraType;

    /**
     * Filled by initValues: the SSID the phone is connected to and the password previously stored
     * for that SSID.
     */
    private String currentSSID, ssidPwd;
    /**
     * The first five are copied from showDialog and passed on unchanged as extras; wifiPwd holds
     * the trimmed field text from the last confirm and stays null until then.
     */
    private String currentBssid, resultString, sendMac, wifiPwd;
    private boolean isExist;
    private int cameratype, intentFlag;
    private TextView textTitle;
    private TextView textWIFI;

    /**
     * mCameraType keeps its default 0 here, so the 5 GHz notice is shown.
     */
    public InputWifiDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mContext = context;
        init();
    }

    public InputWifiDialog(Context context, int camera_type) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        mCameraType = camera_type;
        mContext = context;
        init();
    }

    /**
     * setContentView must run before initViews because findViewById searches the content view, and
     * listeners can only be attached once the views are found.
     */
    private void init() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_input_wifi);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        initViews();
        initListener();
    }

    private void initViews() {
        diw_wifi_name_et = (EditText) findViewById(R.id.diw_wifi_name_et);
        diw_wifi_pwd_et = (EditText) findViewById(R.id.diw_wifi_pwd_et);
        diw_switch_tv = (TextView) findViewById(R.id.diw_switch_tv);
        diw_exit_iv = (ImageView) findViewById(R.id.diw_exit_iv);
        diw_clear_pwd_iv = (ImageView) findViewById(R.id.diw_clear_pwd_iv);
        diw_sure_btn = (Button) findViewById(R.id.diw_sure_btn);
        textTitle = (TextView) findViewById(R.id.textTitle);
        textWIFI = (TextView) findViewById(R.id.textWIFI);

        if (mCameraType == 0) {
            textWIFI.setVisibility(View.GONE);
            diw_switch_tv.setVisibility(View.GONE);
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(R.string.ap_not_support_5g);
        } else if (mCameraType == 1) {
            textWIFI.setVisibility(View.GONE);
            diw_switch_tv.setVisibility(View.GONE);
            textTitle.setVisibility(View.VISIBLE);
            textTitle.setText(R.string.ap_not_support_5g);
        }
    }

    /**
     * Runs on every show, so the fields reflect the network connected at that moment; the cursor
     * goes to the end of the name, e.g. "Home" puts it at index 4.
     */
    private void initValues() {
        currentSSID = WifiUtils.getCurrentSSID(mContext);
        diw_wifi_name_et.setText(currentSSID);
        diw_wifi_name_et.setSelection(currentSSID.length());
        ssidPwd = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        // The field is prefilled only when a non-empty password was stored under this SSID;
        // otherwise the layout's text is left as is.
        if (!StringUtils.isEmpty(ssidPwd)) {
            diw_wifi_pwd_et.setText(ssidPwd);
        }
    }

    private void initListener() {
        diw_switch_tv.setOnClickListener(this);
        textTitle.setOnClickListener(this);
        diw_exit_iv.setOnClickListener(this);
        diw_clear_pwd_iv.setOnClickListener(this);
        diw_sure_btn.setOnClickListener(this);
        textWIFI.setOnClickListener(this);
    }

    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * Delegates first, so the dialog is already showing when the camera type is recorded.
     */
    public void showDialog(String sendmac, String bssid, int camerastytle, String street, int intentflag, boolean isexist, int camera_type) {
        showDialog(sendmac, bssid, camerastytle, street, intentflag, isexist);

        mCameraType = camera_type;
    }

    public void showDialog(String sendmac, String bssid, int camerastytle, String street, int intentflag, boolean isexist) {
        this.sendMac = sendmac;
        this.currentBssid = bssid;
        this.cameratype = camerastytle;
        this.resultString = street;
        this.intentFlag = intentflag;
        this.isExist = isexist;
        initValues();
        // Puts the cursor after the prefilled password, or at 0 when nothing was stored.
        diw_wifi_pwd_et.setSelection(ssidPwd.length());
        // The keyboard is raised only when the field holds nothing but whitespace, i.e. no usable
        // saved password.
        if (diw_wifi_pwd_et.getText().toString().trim().length() == 0) {
            // bring up the keyboard shortly after the dialog appears
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's visibility rather than forcing it open;
                    // HIDE_NOT_ALWAYS lets the system hide it again when it was not explicitly
                    // requested.
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 150);
        }
        super.show();
    }

    /**
     * Refreshes the SSID and password but keeps whatever parameters an earlier showDialog call
     * stored.
     */
    public void showDialog() {
        initValues();
        diw_wifi_pwd_et.setSelection(ssidPwd.length());
        if (diw_wifi_pwd_et.getText().toString().trim().length() == 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 150);
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textWIFI:
            case R.id.textTitle:
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(wifiSettingsIntent);
                break;
            case R.id.diw_switch_tv:
                 wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                mContext.startActivity(wifiSettingsIntent);
                break;
            case R.id.diw_exit_iv:
                cancelDialog();
                // The dialog closes for every host, but only a WirelessSearchActivity host is
                // told; code 1 marks exit (confirm uses 2), and wifiPwd is null if confirm was
                // never pressed.
                if ((((Activity) mContext).getClass() == WirelessSearchActivity.class)) {
                    if (inputWifiCallBack != null) {
                        inputWifiCallBack.inputWifi(1, wifiPwd);
                    }
                }
                break;
            case R.id.diw_clear_pwd_iv:
                diw_wifi_pwd_et.setText("");
                break;
            case R.id.diw_sure_btn:
                if ((((Activity) mContext).getClass() == WirelessConfigurationActivity.class)) {
                    wifiPwd = diw_wifi_pwd_et.getText().toString().trim();

                    // Accepts a trimmed length of 0 (open network) or 8 to 64; e.g. "abc" has
                    // length 3, shows the reset toast, and return keeps the dialog open for
                    // another try.
                    if (wifiPwd.length() > 64) {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.sonic_pwd_toolongsixf));
                        return;
                    } else if (wifiPwd.length() > 0 && wifiPwd.length() < 8) {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.apmode_reset_wifipw));
                        return;
                    }

                    // Playback is stopped and the dialog closed before the next activity starts.
                    LinkCameraMediaplay.getInstance().stopPlayerMedia();
                    cancelDialog();
                    // Stores the password keyed by the SSID, which initValues reads to prefill
                    // next time, plus the last SSID under "save_wireless_ssid"; this happens only
                    // when a send MAC was supplied.
                    if (sendMac != null) {
                        MySharedPreferenceUtil.saveD1Info(mContext, currentSSID, wifiPwd);
                        MySharedPreferenceUtil.putString(mContext, "save_wireless_ssid", currentSSID);
                    }
                    // Carries everything collected by showDialog and the form into the next step
                    // of the setup.
                    Intent intent = new Intent(mContext, WirelessConfigurationSendActivity.class);
                    intent.putExtra("ssidName", currentSSID);
                    intent.putExtra("ssidPwd", wifiPwd);
                    intent.putExtra("currentBssid", currentBssid);
                    intent.putExtra("sendMac", sendMac);
                    intent.putExtra("camera_type", cameratype);
                    intent.putExtra("intentFlag", intentFlag);
                    intent.putExtra("resultString", resultString);
                    intent.putExtra("isExist", isExist);
                    mContext.startActivity(intent);
                } else if ((((Activity) mContext).getClass() == WirelessSearchActivity.class)) {
                    // If no callback is registered, the password is read but the dialog stays open
                    // and nothing else happens.
                    wifiPwd = diw_wifi_pwd_et.getText().toString().trim();
                    if (inputWifiCallBack != null) {
                        cancelDialog();
                        inputWifiCallBack.inputWifi(2, wifiPwd);
                    }
                }
                break;
        }
    }

    /**
     * Must be set before the user presses exit or confirm in a WirelessSearchActivity host, since
     * both paths skip the call when it is null.
     */
    public void setInputWifiCallback(InputWifiCallBack inputWifiCallback) {
        this.inputWifiCallBack = inputWifiCallback;
    }

    /**
     * Forwards span clicks to the given listener; the empty updateDrawState skips ClickableSpan's
     * default link colour and underline, so the text keeps its normal look.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Same action as tapping the title: opens the system Wi-Fi settings so the user can switch
     * networks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            mContext.startActivity(wifiSettingsIntent);
        }
    };

    /**
     * Keeps the default link styling from super, then replaces the colour with tc_01bcea; a click
     * opens Wi-Fi settings using the span's own context.
     */
    class MyClickText extends ClickableSpan {
        private Context context;

        public MyClickText(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.tc_01bcea));
        }

        @Override
        public void onClick(View widget) {
            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(wifiSettingsIntent);
        }
    }


}
