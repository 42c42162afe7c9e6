/*
 * Shared setters and network constants for the door models: a remote host name, the limited
 * broadcast address for local use, and port 30002 for both.
 */
package vstc.TOSG.mk.door.model;

import elle.home.hal.sdk.SmartHomeService;

public interface IPicDoorBaseModel {
    String NETIP = "control-reg.example";
    String IN_NETIP= "255.255.255.255";
    int NETPROT = 30002;
    int IN_NETPROT=30002;

    void setMac(byte[] mac);
    void setIp(String ip);
    void setIsRemote(boolean isRemote);
    void setPort(int port);

    void setSmartHomeServiceAutoBinder(SmartHomeService.AutoBinder autoBinder);

}
