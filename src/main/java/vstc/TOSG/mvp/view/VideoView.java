/*
 * Declares the callbacks a video screen receives. They cover timeline updates as
 * RecordAlarmTimeSegment lists for a year and month, and moving versus finished positions as long
 * timestamps. Other calls handle video selection and completion via VideoDbBean, progress dialogs,
 * and renewal, activation and payment prompts.
 */
package vstc.TOSG.mvp.view;

import java.util.List;

import vstc.TOSG.bean.results.CloudStateBean;
import vstc.TOSG.bean.results.OfflineBean;
import vstc.TOSG.bean.results.RenderBean;
import vstc.TOSG.mvp.base.BaseMvpView;
import vstc.TOSG.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.TOSG.widgets.recordsliderview.bean.VideoDbBean;

public interface VideoView extends BaseMvpView{
    void showNoVideoView();
    void toRenew();
    void showSelectVideo(VideoDbBean videoDbBean);
    void showTimeBar(List<RecordAlarmTimeSegment> list,int year,int month);
    void showSummary();
    void showProgressDialog(int position);
    void hideProgressDialog();
    void onVideoFinish(VideoDbBean videoDbBean);
    void onMoving(long timeCenter);
    void onMoveFinish(long timeCenter);
    void activateDevice();
    /**
     * Receives the CloudStateBean the renewal dialog is built from.
     */
    void showRenewDialog(CloudStateBean cloudStateBean);
    void loginOtherPalce(OfflineBean videoDbBean);
    void getFreeCloudService(boolean isFlag);
    void selectCloudServiceType();
    void payCloudService();
    void playVideo(RenderBean renderBean);
    void getVideoMapFailed();
}
