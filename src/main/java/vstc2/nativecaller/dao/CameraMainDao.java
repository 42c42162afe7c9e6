/*
 * Declares four methods an implementer provides, each taking a contactId string as its first
 * argument.
 */
package vstc2.nativecaller.dao;

public interface CameraMainDao {

    void setPPPPMsgNotifyData(String contactId, int type, int param);

    void setVideoData(String contactId, byte[] data, int length, int nType,
                      int videoWidth, int videoHeight, int frameCount, int frameRate,
                      int time10ms);

    /**
     * The command type, eight parameters and resetCmd come as separate strings rather than one
     * combined value.
     */
    void setCallBackTransCMDString(String contactId, String cmdType, String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String resetCmd);

    void CallBack_CameraStatusParams(String contactId, String version, String ip, String bindTime);
}
