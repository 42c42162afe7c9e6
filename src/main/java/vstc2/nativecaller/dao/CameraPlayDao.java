/*
 * Declares methods an implementer provides for notifications, video and TF card frames, audio,
 * H.264 data, image settings, dates and record schedules. Most take a contactId or did string
 * first, but setAudioData and closeOldCameraPlayDao do not.
 */
package vstc2.nativecaller.dao;

public interface CameraPlayDao {
    /**
     * pppp回调
     *
     * @param contactId
     * @param msgType
     * @param param
     */
    void setPPPPMsgNotifyData(String contactId, int msgType, int param);

    void tfCardPlay(String contactId, byte[] data, int length, int nType, int nWidth, int nHeight, int videoTimeStamp, float alarmTime, float alarmId);

    /**
     * Only raw PCM bytes and a length arrive here, with no contactId, so the arguments do not show
     * where the audio came from.
     */
    void setAudioData(byte[] pcm, int pcmlen);

    void setVideoData(String contactId, byte[] data, int length, int paramInt1,
                      int videoWidth, int videoHeight, int frameCount,
                      int bIFrame, int time10ms);

    void callBackH264Data(String contactId, byte[] data, int length, int width, int height, int isIFrame, int codecId, int frameRate);

    void setCameraParamNotify(String did, int resolution, int brightness,
                              int contrast, int hue, int saturation, int cameraflip,
                              int cameramode, int cameradefence);


    void CallBack_DatetimeParams(String contactId, int year, int mon, int day, String ts);

    void setCallBackTransCMDString(String contactId, String result);

    void callBack_RecordSchParams(String contactId, int channel, int year, int mon);

    /**
     * This is the only member that takes no arguments.
     */
    void closeOldCameraPlayDao();
}
