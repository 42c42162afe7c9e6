/*
 * Extends the camera play model for playback opened from a push notification. It adds cloud video
 * URLs, switching video type, pause and seek, and storing an urgent phone number. Playback events
 * reach the screen through IPushModelCallBack, registered with setIPushModelCallBack, alongside
 * the inherited camera callbacks.
 */
package vstc.TOSG.mk.cameraplay.model;

import vstc.TOSG.mk.utils.ConstantString;

public interface IPushPlayModel extends ICameraPlayModel{
    interface IPushModelCallBack {
        void isInOneMin(boolean getInfoSucess);
        void hasYunVideo(boolean hasWithIn48h);
        void setContent(String name, String path, String time);
        void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE nORMAL_VIDEO_PATH);
        void setYunProgressMax(int playBackVideoLength);
        void urgentPhone(boolean isOpen);
        void noLogin();
        /**
         * Reports loaded size against total length so the progress bar can be drawn.
         */
        void updateVideoProgress(float playBackPlayLoadedSize, float playBackVideoLength);
        void conectFial();
        void resetLoadingYunView();
        void resetView();


    }

    void setIPushModelCallBack(IPushModelCallBack iPushModelCallBack);

    void setYunUrl(String url);

    /**
     * Takes several cloud video URLs together with a combined path string.
     */
    void setYunUrlList(String[] url, String allPath);

    void setDate(PushBean loginBean);

    void rePlayVideo();

    void switchVideo(ConstantString.VIDEO_PLAY_TYPE video_type);
	void playBackPause(boolean pauseStatus);
    String getUrgentPhone();
    void saveUrgentPhone(String phone);
	void setplayBackVideoProgress(float curPosition);
	void getYunVideo();
}
