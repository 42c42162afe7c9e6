/*
 * Model that plays a cable-connection voice prompt chosen by language as soon as it is
 * constructed, and stops it through the shared player. It reports whether the guide tip should
 * show from a stored boolean preference.
 */
package vstc.TOSG.mk.addcamera.model;

import android.content.Context;

import vstc.TOSG.client.R;
import vstc.TOSG.utils.LinkCameraMediaplay;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LanguageUtil;

public class NetAddCameraModel implements INetAddCameraModel {
    private Context mContext;
    public NetAddCameraModel(Context c){
        mContext = c;
        playSpeakGuide();
    }

    @Override
    public boolean cheackGuideTip() {
        // An absent preference defaults to false, so the tip is shown until "handadd_guide" is
        // stored as true.
        return !MySharedPreferenceUtil.getBoolean(mContext,"handadd_guide",false);
    }

    @Override
    public void playSpeakGuide() {
        // When isLunarSetting is true the default prompt plays whatever the language. Otherwise
        // Russian is checked first, then Korean, and English is the fallback.
        if(LanguageUtil.isLunarSetting()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_cable);
        }else {
            if(LanguageUtil.isRueeLanguage()){
                LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.conect_cable_ru);
            }else if(LanguageUtil.isKRLanguage()){
                LinkCameraMediaplay.getInstance().startPlayerMedia(mContext,R.raw.conect_cable_kr);
            }else{
                LinkCameraMediaplay.getInstance().startPlayerMedia(mContext,R.raw.conect_cable_en);
            }
        }
    }

    @Override
    public void cancelSpeakGuide() {
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }
}
