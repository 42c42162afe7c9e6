/*
 * Adds a camera in access-point mode by joining the camera's own Wi-Fi network, reading its device
 * id over HTTP and broadcasting a bind request. connectDoorWifi either searches at once or waits
 * for the Wi-Fi handler to report a connection to the door SSID; startCameraSearch then queries
 * get_status.cgi on a pool thread. The callback retries on error until release, and the
 * searchCamera and released flags are shared between these paths.
 */
package vstc.TOSG.mk.addvideodoor.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.mk.utils.ThreadPoolExecutorFactory;
import vstc.TOSG.net.myhttp.MyCallback;
import vstc.TOSG.net.myhttp.MyHttpUtils;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utils.MyStringUtils;
import vstc.TOSG.utils.StringUtils;
import vstc.TOSG.utils.WifiUtils;
import vstc.TOSG.utilss.LogTools;

public class APCameraSearchModel extends AddVideoDoorSearchModel {

    /**
     * Set after the first bind broadcast, so later successful responses on this instance bind
     * nothing more.
     */
    boolean searchCamera = false;

    /**
     * Volatile because it is written by release and read on the HTTP callback thread during
     * retries.
     */
    private volatile boolean released = false;

    public APCameraSearchModel(Context context) {
        super(context);
        this.wifiPrefix = "IPC-";
        reset();
    }

    @Override
    public void connectDoorWifi(String doorSSID, String doorPWD) {
        this.doorSSID = doorSSID;
        // The password argument is dropped, so the stored and forwarded password is always empty.
        doorPWD = "";
        this.doorPWD = doorPWD;
        LogTools.saveLog("ap_debug", "s1 connect ：connect door wifi doorSSID="+doorSSID+", doorPWD="+doorPWD);

        // Quotes are stripped because the reported SSID may be quoted. If already on the door
        // network, searching starts immediately without a timer.
        String currentSSID = WifiUtils.getCurrentSSIDName(mContext).replace("\"", "");
        if (currentSSID.equals(doorSSID)) {
            startCameraSearch();
        } else {
            // Each call that is not yet connected schedules a new ConnectTimerTask after 50
            // seconds, including the reconnects made from the handler.
            timer.schedule(new ConnectTimerTask(), 50000);
            super.connectDoorWifi(doorSSID, doorPWD);
        }
    }

    private void reset() {
        // Message 110 carries the newly connected SSID in obj. A match moves status to
        // SEND_WIFI_CGI and starts the search, while any other network triggers another connect
        // attempt to the door SSID.
        wifiHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                switch (msg.what) {
                    // Wi-Fi connected
                    case 110:
                        LogTools.saveLog("ap_debug", "s1 connect ：wifiHandler connected doorSSID="+doorSSID+",msg.obj="+ ((String) msg.obj));
                        if (doorSSID.equals((String) msg.obj)) {
                            status = STATUS.SEND_WIFI_CGI;
                            startCameraSearch();

                        } else {
                            if (doorSSID!=null&&doorPWD!=null){
                                connectDoorWifi(doorSSID, doorPWD);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void release() {
        // Set before super.release so a pending onError retry sees it and stops.
        released = true;
        super.release();
    }

    /**
     * The request runs on the shared pool rather than the caller's thread. strIp is supplied by
     * the base class.
     */
    public void startCameraSearch() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                String requestURL = "http://" + strIp;

                MyHttpUtils.getInstances().get(requestURL + "/get_status.cgi?loginuse=admin&loginpas=888888", new GetCameraUidCallBack());
            }
        });
    }

    private class GetCameraUidCallBack implements MyCallback {

        @Override
        public void onSuccess(String results) {
            // The deviceid value is parsed from the status text with its quotes removed.
            uid = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
            LogTools.saveLog("ap_debug", "s1 connect ：get device uid=" + uid);
            if (StringUtils.uidFormat(uid)) {
                // A uid already in the local camera list only triggers alreadyHaveDevice and ends
                // without binding.
                for(int i=0;i<LocalCameraData.listItems.size();i++){
                    String id = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    if (id.equals(uid)){
                        if (mCallBackView != null) {
                            mCallBackView.alreadyHaveDevice();
                        }
                        return;
                    }
                }

                if (!searchCamera) {
                    Intent in = new Intent();
                    in.setAction("object.ipcam.client.camerainforeceiver");
                    in.putExtra("camera_option", -1);
                    in.putExtra("camera_name", doorName);
                    in.putExtra("cameraid", uid);
                    in.putExtra("camera_user", "admin");
                    in.putExtra("camera_pwd", "888888");
                    // Limiting the broadcast to this app's package keeps the bind intent inside
                    // the app.
                    in.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(in);

                    searchCamera = true;

                    LogTools.saveLog("ap_debug", "s1 connect ：bind device searchCamera=" + searchCamera);
                    if (mCallBackView != null) {
                        mCallBackView.setWIFISuccess();
                    }


                    // The new uid is recorded as not yet pushed to the server.
                    MySharedPreferenceUtil.saveIsPush2Server(mContext, uid, false);

                }
            } else {
                // A uid that fails the format check reports the raw response as the failure text.
                mCallBackView.connectWifiFail(results);
            }
        }

        @Override
        public void onError() {
            LogTools.saveLog("ap_debug", "s1 connect ：get device uid error!!!!!!");
            // Retries once per second until release. released is checked both before and after the
            // sleep because release can happen while sleeping.
            if (released) {
                return;
            }
            try {
                Thread.sleep(1000);//sleep 1 sec
                if (released) {
                    return;
                }
                String requestURL = "http://" + strIp;
                MyHttpUtils.getInstances().get(requestURL + "/get_status.cgi?loginuse=admin&loginpas=888888", new GetCameraUidCallBack());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
