/*
 * Declares the callbacks a cloud playback screen receives. They cover empty results, menus and a
 * time bar centred on a long timestamp, and progress dialogs tied to a list position. Video
 * selection arrives with an SD card time, and playback uses RenderBean through separate plain and
 * RTMP methods. Service state comes from CloudStatus and RsD004Info, a login elsewhere arrives as
 * an OfflineBean, and several failure cases get their own calls. Only method signatures are
 * declared, so each behaviour belongs to the implementing view.
 */
package vstc.TOSG.mvp.view;

import vstc.TOSG.bean.results.CloudStatus;
import vstc.TOSG.bean.results.OfflineBean;
import vstc.TOSG.bean.results.RenderBean;
import vstc.TOSG.bean.results.RsD004Info;
import vstc.TOSG.mvp.base.BaseMvpView;
import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;

public interface CloudView extends BaseMvpView{
    void showNoVideoView();
    void hideProgressDialog();
    void showMenu(boolean isRecord);
    void showTimeBar(long timeCenter);
    void onTimeRefresh(long timeCenter);
    void onVideoFinish(VideoDbBean videoDbBean);
    void showSelectVideo(VideoDbBean videoDbBean,int position,long sdCardTime);
    void showProgressDialog(int position);
    void loginOtherPalce(OfflineBean videoDbBean);
    void onVideoError();
    void getFreeCloudService(boolean isFlag);
    void getD004Info(RsD004Info rsD004Info,boolean isFreeTime);
    void getVideoMapFailed();
    void selectCloudServiceType();
    void payCloudService();
    void loadVideoError(long time);
    void showPlayType(CloudStatus cloudStatus);
    void playVideo(RenderBean renderBean);
    void playVideoRTMP(RenderBean rs_video);
    void notRecordArea();
    void getMoreMap(long startTime,long endTime);
}
