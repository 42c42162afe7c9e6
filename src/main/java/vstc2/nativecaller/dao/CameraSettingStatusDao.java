/*
 * Declares one method, which takes a contactId with an integer type and parameter.
 */
package vstc2.nativecaller.dao;

public interface CameraSettingStatusDao {
    void setPPPPMsgNotifyData(String contactId, int type, int param);
}
