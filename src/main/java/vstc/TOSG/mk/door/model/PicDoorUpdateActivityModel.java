/*
 * Fetches the latest firmware details from a web service on a background pool and asks the door
 * device to install them. setLocationVersion starts the fetch. The worker fills the server fields
 * and sets firmwareReady while holding the model's lock, then passes the server version to the
 * callback. updateFirmware holds the same lock, so it sends only a complete set of fields. It does
 * nothing until a fetch has succeeded and a binder has been set.
 */
package vstc.TOSG.mk.door.model;

import android.content.Context;

import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.D1ControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.TOSG.mk.utils.ThreadPoolExecutorFactory;
import vstc.TOSG.net.WebData;

public class PicDoorUpdateActivityModel extends PicDoorBaseModel implements IPicDoorUpdateActivityModel {
    /**
     * Holds the country code of the default locale, such as "CN", not a language code.
     */
    private String language;
    /*更新设备时的设备系统版本*/
    private String localSysver;
    /**
     * Firmware name, file, server, checksum and size, filled from the fetched JSON and sent
     * together in the update packet.
     */
    private String serverVer;
    private String filePath_sys;
    private String md5;
    private String updateSize;
    private String download_server;
    /*服务器固件信息是否已完整获取*/
    private boolean firmwareReady;

    /**
     * The callback is invoked on the pool thread, not the thread that registered it.
     */
    private IPicDoorUpdateActivityModelCallBack modelCallBack;

    private Context mContext;

    public PicDoorUpdateActivityModel(Context c){
        this.mContext = c;
        language = Locale.getDefault().getCountry();
    }

    @Override
    public void setIPicDoorUpdateActivityModelCallBack(IPicDoorUpdateActivityModelCallBack mIPicDoorUpdateActivityModelCallBack) {
        this.modelCallBack = mIPicDoorUpdateActivityModelCallBack;
    }

    @Override
    public void setLocationVersion(String version) {
        localSysver = version;
        // Each call starts a new fetch, so calling it twice can overwrite the server fields twice.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new getFirmwareData());
    }

    @Override
    public synchronized void updateFirmware() {
        // If the fetch has not finished, failed or returned bad JSON, the call returns without
        // sending anything or reporting back.
        if (!firmwareReady || autoBinder == null) {
            return;
        }
        D1ControlPacket d = new D1ControlPacket(ip,port);
        d.setPacketRemote(isRemote);
        d.setImportance(2);
        // Every reply to the update packet is ignored.
        d.D1Update(mac,serverVer,md5,filePath_sys,updateSize,download_server,new OnRecvListener() {
            @Override
            public void OnRecvData(PacketCheck packetcheck) {

            }
        });
        autoBinder.addPacketToSend(d);
    }

    @Override
    public void setSmartHomeServiceAutoBinder(SmartHomeService.AutoBinder autoBinder) {
        this.autoBinder = autoBinder;
    }



    class getFirmwareData implements Runnable {

        @Override
        public void run() {
            // The first element doubles as the request name and stays in the parameter array.
            String[] params = { "firmware", localSysver,language};
            String serverInfo = WebData.sendHttpMessge(params[0], params);
            // A null or empty reply leaves firmwareReady false, so updateFirmware keeps returning
            // early.
            if (serverInfo != null && !serverInfo.equals("")) {
                try {
                    JSONObject jsonobjects = new JSONObject(serverInfo);
                    synchronized (PicDoorUpdateActivityModel.this) {
                        // optString yields an empty string for a missing key, so a reply missing
                        // fields still sets firmwareReady.
                        serverVer = jsonobjects.optString("name");
                        filePath_sys = jsonobjects.optString("download_file");
                        download_server = jsonobjects.optString("download_server");
                        md5 = jsonobjects.optString("MD5");
                        updateSize = jsonobjects.optString("Size");
                        firmwareReady = true;
                    }
                    // The callback runs outside the lock, so updateFirmware is not blocked while
                    // it runs.
                    if(PicDoorUpdateActivityModel.this.modelCallBack!=null){
                        PicDoorUpdateActivityModel.this.modelCallBack.updateServerVersion(serverVer);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
