/*
 * Guides the user through connecting a camera by network cable. onCreate first lays out the text,
 * image and bottom button by the "camera_type" extra. It then starts a voice prompt chosen by
 * language, and may show a guide dialog. The bottom button stops the prompt and opens either a
 * no-Wi-Fi screen or the duration screen, which gets camera_type and jsonUid. The prompt is also
 * stopped whenever the activity finishes.
 */
package vstc.TOSG.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.activity.addcamera.LannetGuideDialog;
import vstc.TOSG.activity.addcamera.LannetInstructionActivity;
import vstc.TOSG.activity.wirelessConfiguration.NoConnectWifiActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.LinkCameraMediaplay;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;

public class ALanNetSearchCameraActivity extends GlobalActivity implements View.OnClickListener {
    private static final String TAG  = "addCamera-" + ALanNetSearchCameraActivity.class.getSimpleName();

    private Context mContext;
    private TextView tvTop;
    private RelativeLayout rlBack;
    private Button btnButtom;
    private ImageView ivCameraTip;
    /**
     * Camera type from the "camera_type" extra, 0 when absent; findView handles 0 and 1, and any
     * other value keeps the layout's defaults. It is also handed to the guide dialog and the next
     * screen.
     */
    private int mCmeratype ;
    /**
     * Read from the "jsonUid" extra and forwarded unchanged to the duration screen; null if the
     * extra is missing.
     */
    private String jsonUid;
    private ImageView guide_h5_tv;
    private LannetGuideDialog lannetGuideDialog;//dialog

    /**
     * Stopping the prompt here covers the back button and every other way the activity finishes,
     * so the audio does not keep playing after leaving.
     */
    @Override
    public void finish() {
        super.finish();
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lannetsearch_camera);
        mContext = this;
        findView();
        // The language checks run in this order and the first match picks the prompt; English is
        // the fallback.
        if (LanguageUtil.isLunarSetting()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(ALanNetSearchCameraActivity.this, R.raw.conect_cable);
        } else if (LanguageUtil.isRueeLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(ALanNetSearchCameraActivity.this, R.raw.conect_cable_ru);
        } else if (LanguageUtil.isKRLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(ALanNetSearchCameraActivity.this, R.raw.conect_cable_kr);
        }else {
            LinkCameraMediaplay.getInstance().startPlayerMedia(ALanNetSearchCameraActivity.this, R.raw.conect_cable_en);
        }

        // initViews must come before initListener, which sets the click listener on the
        // guide_h5_tv view it looks up.
        initViews();
        initValues();
        initListener();
    }

    private void initListener() {
        guide_h5_tv.setOnClickListener(this);
    }

    private void initViews() {
        guide_h5_tv = (ImageView) findViewById(R.id.guide_h5_tv);
    }

    private void initValues() {
        Intent intent=getIntent();
        jsonUid = intent.getStringExtra("jsonUid");
        mCmeratype = intent.getIntExtra("camera_type",0);
        lannetGuideDialog = new LannetGuideDialog(mContext,mCmeratype);
        // The guide dialog shows when the "lannet_guide" flag is false or was never stored.
        if (!MySharedPreferenceUtil.getBoolean(mContext,"lannet_guide",false)){
            lannetGuideDialog.showDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取系统默认的语言设置
     */
    private boolean isZh() {
        // Takes the language code of the current configuration locale; a code ending in "zh"
        // counts as Chinese.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        System.out.println(language + ">>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    private void findView() {
        tvTop = (TextView) findViewById(R.id.add_camera_lan_tip);
        btnButtom = (Button) findViewById(R.id.btn_add_camera_main_lan_buttom);
        ivCameraTip = (ImageView) findViewById(R.id.add_camera_gifiv);
        rlBack = (RelativeLayout) findViewById(R.id.back);
        mCmeratype = getIntent().getIntExtra("camera_type",0);
        // Type 0 keeps the guide image, and the colored tip text is applied only for Chinese;
        // otherwise tvTop keeps its layout text.
        if(mCmeratype==0){
            ivCameraTip.setImageResource(R.drawable.camera_lan_tip10);
            btnButtom.setText(R.string.heared_voice);
            SpannableStringBuilder ssb = new SpannableStringBuilder(getResources().getString(R.string.add_camera_sonic_tip));
            // Colors the last four characters yellow, so a 20-character string gets the span from
            // 16 to 20. The string must have at least four characters or the start would be
            // negative.
            ssb.setSpan(new ForegroundColorSpan(Color.YELLOW), getResources().getString(R.string.add_camera_sonic_tip).toString().length()-4, getResources().getString(R.string.add_camera_sonic_tip).toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (isZh())
                tvTop.setText(ssb);
        }else if(mCmeratype==1){
            ivCameraTip.setImageResource(R.drawable.ic_wireless_door1);
            tvTop.setText(R.string.add_door_sonic_tip);
            btnButtom.setText(R.string.next);
            // Type 1 hides the guide image, so the guide screen can't be opened for this type.
            findViewById(R.id.guide_h5_tv).setVisibility(View.GONE);
        }

        btnButtom.setOnClickListener(this);
        rlBack.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.btn_add_camera_main_lan_buttom:
                LogTools.saveLog(TAG, "onClick---btn_add_camera_main_lan_buttom");
                // The prompt is stopped before either screen opens.
                LinkCameraMediaplay.getInstance().stopPlayerMedia();
                if(!isWifiConnected(this)) {
                    Intent intentno = new Intent(this, NoConnectWifiActivity.class);
                    startActivity(intentno);
                }else {
                    Intent it = new Intent(this, ALanNetSearchCameraDurationActivity.class);
                    // Both extras are forwarded so the duration screen uses the same camera type
                    // and jsonUid.
                    it.putExtra("camera_type",mCmeratype);
                    it.putExtra("jsonUid",jsonUid);
                    startActivity(it);
                }
                break;
            case R.id.guide_h5_tv://跳转指导h5
                Intent intent = new Intent(mContext,LannetInstructionActivity.class);
                startActivity(intent);
                break;
        }
    }

    /***
     * 判断WiFi的连接状态
     */
    public static boolean isWifiConnected(Context context) {
        // Gets the Wi-Fi network info from the connectivity service and returns its connected
        // state, so a phone with only mobile data gets false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }
}
