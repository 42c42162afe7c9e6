/*
 * Declares six methods an implementer provides, each keyed by a contactId or did string. They
 * cover notifications, status strings, info and command results, video frames and image
 * parameters.
 */
package vstc2.nativecaller.dao;

public interface CameraSettingDao {

    void setPPPPMsgNotifyData(String contactId, int type, int param);

    void CallBack_CameraStatusParams(String contactId, String version, String ip, String bindTime);

    /**
     * jo arrives as a String, and the link status arrives as a separate int.
     */
    void camraInfoBack(String contactId,String jo, int netLinkStatus);

    void setCallBackTransCMDString(String contactId,String jo);

    void setVideoData(String contactId, byte[] data, int length, int nType,
                      int videoWidth, int videoHeight, int frameCount, int frameRate,
                      int time10ms);

    void setCameraParamNotify(String did, int resolution, int brightness,
                              int contrast, int hue, int saturation, int cameraflip,
                              int cameramode, int cameradefence);
}
