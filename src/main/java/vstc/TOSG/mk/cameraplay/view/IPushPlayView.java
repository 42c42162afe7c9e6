/*
 * Extends the camera playback screen for playing back a push message. It adds loading views for
 * video, cloud and TF card sources, a progress bar with a settable maximum, message date and
 * address text, and emergency phone controls. User actions go out through IPushViewCallBakck,
 * which is registered by the method of the same name.
 */
package vstc.TOSG.mk.cameraplay.view;

import vstc.TOSG.mk.utils.ConstantString;

public interface IPushPlayView  extends ICameraPlayView {
    interface IPushViewCallBakck{
        void getYunFile();
        void switchVideo(ConstantString.VIDEO_PLAY_TYPE type);
        void updateProgress(float seekBarPstion);
        void rePlayVideo();
        void callPhone(String phone);
        void addPhone();
        String getUrgentPhone();
        void pause(boolean isPause);
        void skip2Eye4();
    }
    /**
     * Shares its name with the nested interface and registers the receiver for push playback
     * actions.
     */
    void IPushViewCallBakck(IPushViewCallBakck iPushViewCallBakck);
    //显示视频读取数据UI
    void showVideoLoadingView();
    //云加载的UI
    void showYunLoadingView(boolean isYun);
    //新的播放下的 控制按钮UI
    void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE videoType);
    //设置地址等信息
    void setContent(String date, String address, String time);

    /**
     * 只显示第一个里面的title
     * @param isOne
     */
    void showTitleSub(boolean isOne);
    /**
     * 只显示紧急求救UI部分
     */
    void showUrgentPhone(boolean isOne);
    /**
     * 是否显示TF卡加载的UI
     */
    void showTFSupportLoadingView(boolean isTFSupport);
    /**
     * 设置进度条的最大值
     *
     * @param max
     */
    void setProgressMax(int max) ;
    void setVideoType(int type);
    /**
     * Sets the current playback position together with the seek bar position that updateProgress
     * in the callback reports back.
     */
    void setVideoProgress(float now, float seekBarPstion);
    void isFromMsgCenter(boolean isFromMsgCenter);
    void resetLoadingYunView();
}
