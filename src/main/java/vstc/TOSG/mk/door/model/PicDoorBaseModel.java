/*
 * Holds the mac, target address, port and service binder shared by the door models. The target
 * address follows the remote flag. Local mode uses the broadcast address directly, while remote
 * mode resolves NETIP on the common thread pool, so no name lookup runs on the caller's thread.
 */
package vstc.TOSG.mk.door.model;

import elle.home.hal.sdk.SmartHomeService;

import java.net.InetAddress;
import java.net.UnknownHostException;

import vstc.TOSG.mk.utils.ThreadPoolExecutorFactory;

public abstract class PicDoorBaseModel implements IPicDoorBaseModel {

    protected byte[] mac;
    protected boolean isRemote=false;
    protected InetAddress ip;
    protected int port;
    protected SmartHomeService.AutoBinder autoBinder;

    @Override
    public void setMac(byte[] mac) {
        // A null mac is replaced by a single zero byte, so mac is non-null once this has run.
        this.mac = mac==null?new byte[]{0}:mac;
    }

    @Override
    public void setIp(String ip) {
        try {
            // Only this check reads the argument: any other value resolves NETIP rather than the
            // given string, and a null argument throws NullPointerException.
            if(ip.contains(IN_NETIP)){
                this.ip = InetAddress.getByName(IN_NETIP);
            }else{
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PicDoorBaseModel.this.ip = InetAddress.getByName(PicDoorBaseModel.NETIP);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIsRemote(boolean isRemote) {
        this.isRemote = isRemote;

        try {
            if(!isRemote){
                this.ip=InetAddress.getByName(IN_NETIP);
            }else{
                // The lookup finishes later, so until it does, ip keeps its earlier value, which
                // may still be null.
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            PicDoorBaseModel.this.ip = InetAddress.getByName(PicDoorBaseModel.NETIP);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public void setSmartHomeServiceAutoBinder(SmartHomeService.AutoBinder autoBinder) {
        this.autoBinder = autoBinder;
    }
}
