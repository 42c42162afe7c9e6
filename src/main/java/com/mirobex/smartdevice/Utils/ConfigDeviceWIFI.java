/*
 * Sends Wi-Fi credentials to a device at a fixed local address by HTTP GET on a background thread,
 * retrying and reporting once through the callback. The single static runnable is shared:
 * startConfig halts any earlier run before starting a new one, and stopConfig halts it and drops
 * its callback.
 */
package com.mirobex.smartdevice.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ConfigDeviceWIFI {
    public interface MessageCallback {
        void message(boolean isSuccess, String message);
    }

    private static ConfigRunnable configRunnable = null;

    public static void startConfig(String ssid,String password, MessageCallback callback){
        // Only the flag is cleared, so an earlier run still in a request may finish and report to
        // its own callback.
        if(configRunnable!=null)
            configRunnable.isRun = false;
        configRunnable = new ConfigRunnable(ssid,password,callback);
        new Thread(configRunnable).start();
    }

    public static void stopConfig(){
        if(configRunnable!=null){
            configRunnable.isRun = false;
            configRunnable.callback = null;
        }
    }

    private static class ConfigRunnable implements Runnable {
        /**
         * Volatile because the caller's thread writes these fields while the worker thread reads
         * them.
         */
        private volatile boolean isRun;
        private int count;
        private String ssid, password;
        private volatile MessageCallback callback;

        private ConfigRunnable(String ssid, String password, MessageCallback callback) {
            count = 0;
            this.ssid = ssid;
            this.password = password;
            this.isRun = true;
            this.callback = callback;
        }

        @Override
        public void run() {
            // count starts at 0, so there are at most five attempts, each failed one followed by a
            // 2-second pause.
            while (count<5&&isRun){
                try {
                    // URLEncoder encodes spaces as '+', so they are replaced with %20, e.g. "my
                    // wifi" becomes my%20wifi.
                    URL url = new URL("http://192.168.4.1/conwifi.html?ssid=" + URLEncoder.encode(ssid, "UTF-8").replace("+", "%20") + "&pwd=" + URLEncoder.encode(password, "UTF-8").replace("+", "%20"));
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    int responseCode = conn.getResponseCode();
                    if(responseCode==200) {
                        InputStream inputStream = conn.getInputStream();
                        byte[] bytes = new byte[4096];
                        int len = inputStream.read(bytes);
                        String response = new String(bytes,0,len,"UTF-8");
                        if(callback!=null)
                            callback.message(true, "配置成功:"+response);
                        // Returning here skips the failure report below.
                        return;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                count++;
                try{
                    Thread.sleep(2000);
                } catch (InterruptedException e){
                    e.printStackTrace();
                }
            }
            if(callback!=null)
                callback.message(false, "无法配置设备WIFI,添加失败");
        }
    }
}
