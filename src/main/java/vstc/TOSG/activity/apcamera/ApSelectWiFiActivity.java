/*
 * Collects the home Wi-Fi name and password and hands them to the camera pairing step. onCreate
 * calls initViews, initValues and initListener in that order. initValues reads the camera hotspot
 * name and password from the launching Intent, prefills the current network when its scan
 * frequency begins with 2, and restores a saved password. The text watchers then keep two flags
 * that together enable the next button, and onClick stores the pair and forwards the camera and
 * home credentials to ApSearchBindActivity.
 */
package vstc.TOSG.activity.apcamera;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Iterator;
import java.util.List;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.able.MyTextWatcher;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.ApWiFiSelectDialog;

/**
 * @类描述 选择连接的WiFi
 */
public class ApSelectWiFiActivity extends GlobalActivity implements View.OnClickListener {
    private final String TAG = "ApSelectWiFiActivity";
    
    private Context mContext;
    private ImageButton aasw_back_ib;
    private RelativeLayout aasw_whole_relative;
    private EditText aasw_wifi_account_et;      //选择连接的WiFi
    private EditText aasw_wifi_pwd_et;          //选择连接的WiFi密码
    private Button aasw_next_btn;               //下一步
    
    private ApWiFiSelectDialog apWiFiSelectDialog;      //选择WiFi的对话框
    private String currentSSID;                         //当前连接的WiFi
    /**
     * The next button is enabled only when both flags are true. initValues sets them directly, and
     * after that the text watchers keep them up to date.
     */
    private boolean mEtWiFiAccountFlag;                 //WiFi账号的输入监听
    private boolean mEtWiFiPwdFlag;                     //WiFi密码的输入监听
    private int IPCSSIDFlag;                            //IPC SSID标识 1:扫描添加 2:手动添加
    
    private String IpcSSID;                             //IPC的SSID
    private String IpcSsidPwd;                          //IPC SSID的密码
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_select_wifi);
        mContext = this;
        
        // Order matters: the views must exist before initValues writes into them. The watchers are
        // attached afterwards, so the setText calls in initValues do not fire them, which is why
        // initValues sets the flags itself.
        initViews();
        initValues();
        initListener();
    }
    
    private void initViews() {
        aasw_back_ib = (ImageButton) findViewById(R.id.aasw_back_ib);
        aasw_whole_relative = (RelativeLayout) findViewById(R.id.aasw_whole_relative);
        aasw_wifi_account_et = (EditText) findViewById(R.id.aasw_wifi_account_et);
        aasw_wifi_pwd_et = (EditText) findViewById(R.id.aasw_wifi_pwd_et);
        aasw_next_btn = (Button) findViewById(R.id.aasw_next_btn);
    }
    
    private void initValues() {
        Intent it = getIntent();
        // Defaults to 0 when the extra is absent; then neither branch runs and IpcSSID and
        // IpcSsidPwd stay null.
        IPCSSIDFlag = it.getIntExtra("IPCSSIDFlag",0);
        if(IPCSSIDFlag==1) {
            String IPCSSIDInfo = it.getStringExtra("IPCSSIDInfo");
            // Info containing a dash is parsed by StringUtils. Otherwise the six characters at
            // indexes 4 to 9 are used, so ABCD123456XY gives IPC-123456 and password 888888123456.
            // This branch needs the info to have at least ten characters.
            if (IPCSSIDInfo.contains("-")) {
                IpcSSID = StringUtils.convertSSID(IPCSSIDInfo);
                IpcSsidPwd = StringUtils.convertSSIDPwd(IPCSSIDInfo);
            } else {
                IpcSSID = "IPC-" + IPCSSIDInfo.substring(4, 10);
                IpcSsidPwd = "888888" + IPCSSIDInfo.substring(4, 10);
            }
            LogTools.d(TAG,"扫描添加 - IpcSSID:"+IpcSSID);
        } else if(IPCSSIDFlag==2) {
            IpcSSID = it.getStringExtra("IPCSSID");
            IpcSsidPwd = it.getStringExtra("IPCSSIDPwd");
            LogTools.d(TAG,"手动添加 - IpcSSID:"+IpcSSID);
        }
        
        //设置当前WiFi
        currentSSID = WifiUtils.getCurrentSSID(mContext);
        //WiFi不为空时，设置WiFi
        if (!StringUtils.isEmpty(currentSSID)) {
            // A current network whose name starts with IPC is not offered; the field is cleared
            // and the selection hint is shown.
            if(!currentSSID.startsWith("IPC")) {
                //获取WiFi频率
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                List<ScanResult> scanResults = wifiManager.getScanResults();
                // Looks up the current network in the last scan results to read its frequency in
                // MHz, and the first match decides. A value such as 2437 starts with 2, so the
                // name is prefilled and counted as entered. A value such as 5180 starts with 5, so
                // the field is left blank with a hint. With no matching scan result the field
                // stays as it was.
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID.equals(currentSSID)) {
                        int wifiFrequency = scanResult.frequency;
                        if (("" + wifiFrequency).startsWith("2")) {
                            aasw_wifi_account_et.setText(currentSSID);
                            aasw_wifi_account_et.setSelection(currentSSID.length());
                            mEtWiFiAccountFlag = true;
                        } else if (("" + wifiFrequency).startsWith("5")) {
                            aasw_wifi_account_et.setText("");
                            aasw_wifi_account_et.setHint(getString(R.string.select_available_wifi));
                        }
                        break;
                    }
                }
            }else {
                aasw_wifi_account_et.setText("");
                aasw_wifi_account_et.setHint(getString(R.string.select_available_wifi));
            }
        }
        
        //选择WiFi的对话框
        apWiFiSelectDialog = new ApWiFiSelectDialog(mContext);
        
        // The saved password is keyed by the current network name, the same kind of key onClick
        // writes with. The button is enabled here only if the name was also prefilled above.
        String pwd = MySharedPreferenceUtil.getD1Info(mContext, currentSSID);
        LogTools.d("api", "get ssd" + currentSSID + "****");
        if (!StringUtils.isEmpty(pwd)) {
            aasw_wifi_pwd_et.setText(pwd);
            mEtWiFiPwdFlag = true;
            if (mEtWiFiPwdFlag && mEtWiFiAccountFlag) {
                aasw_next_btn.setEnabled(true);
                aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
            }
        }
    }
    
    private void initListener() {
        aasw_back_ib.setOnClickListener(this);
        aasw_next_btn.setOnClickListener(this);
        
        
        //WiFi账号输入框的监听
        aasw_wifi_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mEtWiFiAccountFlag = true;
                    if (mEtWiFiPwdFlag) {
                        aasw_next_btn.setEnabled(true);
                        aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mEtWiFiAccountFlag = false;
                    aasw_next_btn.setEnabled(false);
                    aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
        
        //WiFi密码输入框的监听
        aasw_wifi_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Accepts a password of at least eight characters, or an empty one. Lengths 1 to 7
                // disable the button, so typing the first character turns it gray until the eighth
                // is entered.
                if (s.length() > 7 || s.length() == 0) {
                    mEtWiFiPwdFlag = true;
                    if (mEtWiFiAccountFlag) {
                        aasw_next_btn.setEnabled(true);
                        aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_blue);
                    }
                } else {
                    mEtWiFiPwdFlag = false;
                    aasw_next_btn.setEnabled(false);
                    aasw_next_btn.setBackgroundResource(R.drawable.z_bg_btn_gray);
                }
            }
        });
        //选择WiFi账号输入框的监听
        aasw_wifi_account_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                apWiFiSelectDialog.showDialog(aasw_wifi_account_et, aasw_wifi_pwd_et);
                return true;
            }
        });
        //整体布局的监听 --> 隐藏软键盘
        aasw_whole_relative.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch event unconsumed after the keyboard is hidden.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(aasw_wifi_pwd_et.getWindowToken(), 0);
                return false;
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aasw_back_ib:
                finish();
                break;
            case R.id.aasw_next_btn:
                // Stores the password under the untrimmed name text before leaving, so initValues
                // can restore it the next time this network is current. The values sent on are
                // trimmed separately.
                MySharedPreferenceUtil.saveD1Info(mContext, aasw_wifi_account_et.getText().toString(), aasw_wifi_pwd_et.getText().toString().trim());
                String ssid = aasw_wifi_account_et.getText().toString().trim();
                String ssidPwd = aasw_wifi_pwd_et.getText().toString().trim();
                Intent intent = new Intent(mContext, ApSearchBindActivity.class);
                // These come from initValues and are null when no IPCSSIDFlag extra was passed.
                intent.putExtra("IPCSSID", IpcSSID);
                intent.putExtra("IPCSSIDPwd", IpcSsidPwd);
                intent.putExtra("SSID", ssid);
                intent.putExtra("SSIDPwd", ssidPwd);
                LogTools.d(TAG,"IPCSSID:"+IpcSSID+",SSID:"+ssid);
                startActivity(intent);
                break;
        }
    }
}
