/*
 * Step of wireless setup that comes before the search screen. initValues reads the setup extras,
 * starts a language-specific audio prompt through the shared LinkCameraMediaplay instance, and
 * fills in the hints and picture for camera type 0 or 1. Pressing send checks Wi-Fi first: without
 * it, the prompt stops and NoConnectWifiActivity opens. With it, the prompt stops and every extra
 * read here is forwarded to WirelessSearchActivity. onDestroy also stops the prompt when the
 * screen is destroyed.
 */
package vstc.TOSG.activity.wirelessConfiguration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.LinkCameraMediaplay;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.LanguageUtil;

public class WirelessConfigurationSendActivity extends GlobalActivity implements View.OnClickListener{
    private static final String TAG = "addCamera-WirelessConfigurationSendActivity";
    private Context mContext ;
    private RelativeLayout awcs_back_relative ;
    private TextView awcs_hint_tv1 ;
    private TextView awcs_hint_tv2 ;
    private ImageView wireless_send_bj ;
    private Button awcs_send_btn ;

    private int cameratype;
    private String ssidName;
    private String ssidPwd;
    private String currentBssid;
    private String sendMac;
    /**
     * Only forwarded; it is false when the launching intent does not carry it, as when
     * ScanInstructionActivity starts this screen.
     */
    private boolean isExist;
    /**
     * Only forwarded; it is null when absent, which is the case when ScanInstructionActivity
     * starts this screen, since that screen does not put it.
     */
    private String resultString;
    /**
     * It is 1 when reached from ScanInstructionActivity's manual path and 0 when the extra is
     * missing. It is passed on to WirelessSearchActivity unchanged.
     */
    private int intentFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_configuration_send);
        mContext = this ;
        initViews();
        initValues();
        initListener();

    }

    private void initViews(){
        awcs_back_relative = (RelativeLayout) findViewById(R.id.awcs_back_relative);
        awcs_hint_tv1 = (TextView) findViewById(R.id.awcs_hint_tv1);
        awcs_hint_tv2 = (TextView) findViewById(R.id.awcs_hint_tv2);
        wireless_send_bj = (ImageView) findViewById(R.id.wireless_send_bj);
        awcs_send_btn = (Button) findViewById(R.id.awcs_send_btn);
    }
    private void initValues(){
        Intent intent = getIntent() ;
        ssidName = intent.getStringExtra("ssidName") ;
        ssidPwd = intent.getStringExtra("ssidPwd") ;
        currentBssid = intent.getStringExtra("currentBssid");
        sendMac = intent.getStringExtra("sendMac") ;
        resultString = intent.getStringExtra("resultString");
        cameratype = getIntent().getIntExtra("camera_type",0);
        intentFlag = getIntent().getIntExtra("intentFlag",0);
        isExist = getIntent().getBooleanExtra("isExist",false);
        // The first matching language check picks the clip, and the English clip is the fallback.
        if (LanguageUtil.isLunarSetting()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_camera);
        }else if (LanguageUtil.isRueeLanguage()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_camera_ru);
        }else if (LanguageUtil.isKRLanguage()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_camera_kr);
        }else{
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_camera_en);
        }

        // Camera types other than 0 and 1 keep the layout's own text and image.
        if (cameratype==0){
            awcs_hint_tv1.setText(R.string.add_camera_wifi_tip3);
            awcs_hint_tv2.setText(R.string.wireless_hint1);
            wireless_send_bj.setImageResource(R.drawable.ic_wireless_send);
        }else if (cameratype==1){
            awcs_hint_tv1.setText(R.string.add_door_wifi_tip3);
            awcs_hint_tv2.setText(R.string.door_wireless_hint1);
            wireless_send_bj.setImageResource(R.drawable.ic_door_wireless_03);
        }

    }
    private void initListener(){
        awcs_back_relative.setOnClickListener(this);
        awcs_send_btn.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.awcs_send_btn:
                //先判断是否有网,没网直接跳到连接网络界面
                if (!WifiUtils.isWifiConnected(mContext)){
                    LinkCameraMediaplay.getInstance().stopPlayerMedia();
                    Intent intentNoWifi = new Intent(mContext, NoConnectWifiActivity.class);
                    startActivity(intentNoWifi);
                    break;
                }
                // Stops the prompt so it does not continue while the search screen is shown.
                LinkCameraMediaplay.getInstance().stopPlayerMedia();
                Intent intent = new Intent(mContext, WirelessSearchActivity.class);
                intent.putExtra("ssidName", ssidName);
                intent.putExtra("ssidPwd", ssidPwd);
                intent.putExtra("currentBssid", currentBssid);
                intent.putExtra("sendMac", sendMac);
                intent.putExtra("camera_type",cameratype);
                intent.putExtra("intentFlag",intentFlag);
                intent.putExtra("resultString",resultString);
                intent.putExtra("isExist",isExist);
                startActivity(intent);
                break;
            case R.id.awcs_back_relative:
                finish();
                break;
        }
    }
}
