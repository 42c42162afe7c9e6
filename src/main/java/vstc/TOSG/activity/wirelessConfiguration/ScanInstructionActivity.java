/*
 * Intermediate step in wireless setup that offers two ways forward. initValues copies the network
 * name, password, BSSID, "sendMac" and camera type from the launching intent. onClick forwards
 * those same values unchanged, either to WirelessConfigurationSendActivity for the manual path
 * with intentFlag 1, or to WirelessScanActivity with intentFlag 2. initViews must run before
 * initValues and initListener, since both use the bound views. The screen stays on the back stack
 * after either launch; only the back area finishes it.
 */
package vstc.TOSG.activity.wirelessConfiguration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;

public class ScanInstructionActivity extends GlobalActivity implements View.OnClickListener{
    private final String TAG = ScanInstructionActivity.class.getSimpleName();

    private Context mContext ;
    private RelativeLayout asi_back_relative;
    private TextView asi_hand_add_tv;
    private Button asi_btn_next;

    /**
     * Defaults to 0 when the extra is absent and is passed on as is.
     */
    private int cameratype;
    private String ssidName;
    private String ssidPwd;
    private String currentBssid;
    private String sendMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_instruction);
        mContext = this ;
        initViews();
        initValues();
        initListener();
    }

    private void initViews(){
        asi_back_relative = (RelativeLayout) findViewById(R.id.asi_back_relative);
        asi_hand_add_tv = (TextView) findViewById(R.id.asi_hand_add_tv);
        asi_btn_next = (Button) findViewById(R.id.asi_btn_next);
    }

    private void initValues(){
        Intent intent = getIntent() ;
        ssidName = intent.getStringExtra("ssidName") ;
        ssidPwd = intent.getStringExtra("ssidPwd") ;
        currentBssid = intent.getStringExtra("currentBssid");
        sendMac = intent.getStringExtra("sendMac") ;

        cameratype = getIntent().getIntExtra("camera_type",0);
        //显示字体颜色设置
        SpannableStringBuilder style=new SpannableStringBuilder(getResources().getString(R.string.scan_instruction_hint2));
        // Colors the last five characters of the hint; for a 20-character string that is indices
        // 15 to 19. The string must be at least five characters long, or setSpan throws.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#01BCEA")),getResources().getString(R.string.scan_instruction_hint2).toString().length()-5, getResources().getString(R.string.scan_instruction_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        asi_hand_add_tv.setText(style);
    }

    private void initListener(){
        asi_back_relative.setOnClickListener(this);
        asi_btn_next.setOnClickListener(this);
        // The hint text itself is clickable and leads to the manual path.
        asi_hand_add_tv.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.asi_hand_add_tv://手动配网界面
                Intent intent = new Intent(mContext, WirelessConfigurationSendActivity.class);
                intent.putExtra("ssidName", ssidName);
                intent.putExtra("ssidPwd", ssidPwd);
                intent.putExtra("currentBssid", currentBssid);
                intent.putExtra("sendMac", sendMac);
                intent.putExtra("camera_type",cameratype);
                // intentFlag records which path was taken: 1 here and 2 for the scan path.
                // WirelessConfigurationSendActivity reads it and passes it on to the search
                // screen.
                intent.putExtra("intentFlag",1);
                startActivity(intent);
                break;
            case R.id.asi_btn_next:
                Intent intentScan = new Intent(mContext, WirelessScanActivity.class);
                intentScan.putExtra("ssidName", ssidName);
                intentScan.putExtra("ssidPwd", ssidPwd);
                intentScan.putExtra("currentBssid", currentBssid);
                intentScan.putExtra("sendMac", sendMac);
                intentScan.putExtra("camera_type",cameratype);
                intentScan.putExtra("intentFlag",2);
                startActivity(intentScan);
                break;
            case R.id.asi_back_relative:
                finish();
                break;
        }
    }
}
