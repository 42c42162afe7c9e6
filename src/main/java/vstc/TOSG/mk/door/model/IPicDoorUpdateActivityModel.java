/*
 * Door model for firmware updates: it takes the local version, starts an update, and reports the
 * server version through its callback interface.
 */
package vstc.TOSG.mk.door.model;

public interface IPicDoorUpdateActivityModel extends IPicDoorBaseModel{

    void setLocationVersion(String version);
    void updateFirmware();

    interface IPicDoorUpdateActivityModelCallBack{
        void updateServerVersion(String version);
    }

    void setIPicDoorUpdateActivityModelCallBack(IPicDoorUpdateActivityModelCallBack mIPicDoorUpdateActivityModelCallBack);
}
