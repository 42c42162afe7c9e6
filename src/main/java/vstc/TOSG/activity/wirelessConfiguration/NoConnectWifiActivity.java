/*
 * Screen shown when a Wi-Fi connection is required. onCreate inflates the layout and then runs
 * initViews before initValues and initListener, because both of those use the views it binds.
 * initValues highlights part of the hint for Chinese locales and starts a language-specific audio
 * prompt through the shared LinkCameraMediaplay instance, which onDestroy stops. Tapping the back
 * area just finishes the activity.
 */
package vstc.TOSG.activity.wirelessConfiguration;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.TOSG.GlobalActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.utils.LinkCameraMediaplay;
import vstc.TOSG.utilss.LanguageUtil;
import vstc.TOSG.utilss.LogTools;

public class NoConnectWifiActivity extends GlobalActivity implements View.OnClickListener{
    private static final String TAG = "NoConnectWifiActivity";
    private RelativeLayout ancw_back_relative ;
    private TextView ancw_hint_tv;


    /**
     * Holds this activity as the context passed to LanguageUtil and the media player.
     */
    private Context mContext ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_connect_wifi);
        mContext = this ;
        initViews();
        initValues();
        initListener();
    }

    private void initViews(){
        ancw_back_relative = (RelativeLayout) findViewById(R.id.ancw_back_relative);
        ancw_hint_tv = (TextView) findViewById(R.id.ancw_hint_tv);
    }
    private void initValues(){
        //显示字体颜色设置
        if (LanguageUtil.isZh(mContext)){
            SpannableStringBuilder style=new SpannableStringBuilder(getResources().getString(R.string.need_connectwifi));
            LogTools.d(TAG,""+ getResources().getString(R.string.need_connectwifi).toString().length());
            // Colors the four characters from length-13 up to length-9 in opaque yellow; for a
            // 30-character string that is indices 17 to 20. The string must be at least 13
            // characters long, or setSpan throws.
            style.setSpan(new ForegroundColorSpan(0xFFFFFF00),getResources().getString(R.string.need_connectwifi).toString().length()-13, getResources().getString(R.string.need_connectwifi).toString().length()-9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ancw_hint_tv.setText(style);

        }
        // The first language check that matches picks the clip, and the English clip is the
        // fallback when none match.
        if (LanguageUtil.isLunarSetting()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_wifi);
        }else if (LanguageUtil.isRueeLanguage()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_wifi_ru);
        }else if (LanguageUtil.isKRLanguage()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_wifi_kr);
        }else{
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_wifi_en);
        }

    }

    private void initListener(){
        ancw_back_relative.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ancw_back_relative:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the prompt so it does not keep playing after the screen is destroyed.
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }
}
