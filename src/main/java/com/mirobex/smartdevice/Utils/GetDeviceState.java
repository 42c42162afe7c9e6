/*
 * Polls the device's HTTP status page on a background thread until the device reports a final CS
 * value, too many errors occur, or polling is stopped. startGet starts a new GetRunnable and flags
 * the previous one to stop, while stopGet flags the current one and drops its callback. The worker
 * reads a JSON object with CS, MAC and TYPE fields and maps CS to a callback result, which is
 * invoked on the worker thread.
 */
package com.mirobex.smartdevice.Utils;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GetDeviceState {
    public interface MessageCallback {
        void message(boolean isSuccess, String deviceID, String message);
    }

    private static GetRunnable getRunnable = null;
    /**
     * The earlier runnable only sees isRun false at its next loop check. Because it keeps its
     * callback, it still reports once when its loop ends.
     */
    public static void startGet(MessageCallback callback){
        if(getRunnable!=null)
            getRunnable.isRun = false;
        getRunnable = new GetRunnable(callback);
        new Thread(getRunnable).start();
    }

    /**
     * Clearing the callback makes every later report from the worker do nothing, including the one
     * after the loop.
     */
    public static void stopGet(){
        if(getRunnable!=null){
            getRunnable.isRun = false;
            getRunnable.callback = null;
        }
    }

    private static class GetRunnable implements Runnable {
        /**
         * Volatile because startGet and stopGet write these fields from another thread while run
         * reads them.
         */
        private volatile boolean isRun;
        /**
         * errorCount counts exceptions, and reaching 10 ends polling. getCount counts CS "1"
         * responses.
         */
        private int errorCount, getCount;
        private volatile MessageCallback callback;

        private GetRunnable(MessageCallback callback) {
            errorCount = 0;
            getCount = 0;
            this.isRun = true;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Kept across iterations, so the report after the loop uses the last values received.
            String deviceID = ""; // 设备ID
            String deviceType = "";
            String CS = "";
            // 轮询设备状态：正常每500ms一次，出错后等待2s再试
            while (errorCount<10&&isRun) {
                try {
                    URL url = new URL("http://192.168.4.1/getwifiinfo.html");
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setRequestMethod("GET");
                    // The 2-second connect and read limits keep one failed request from holding up
                    // the loop for long.
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(2000);
                    int responseCode = conn.getResponseCode();
                    // A non-200 response is neither an error nor a CS update; the loop just waits
                    // 500 ms and retries.
                    if(responseCode==200) {
                        InputStream inputStream = conn.getInputStream();
                        byte[] bytes = new byte[4096];
                        // A single read of at most 4096 bytes. An empty stream gives -1, which
                        // makes the String constructor throw, and that counts as an error.
                        int len = inputStream.read(bytes);
                        String response = new String(bytes,0,len,"UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        CS = jsonObject.getString("CS");
                        deviceID = jsonObject.getString("MAC");
                        deviceType = jsonObject.getString("TYPE");
                        Log.d("SmartDevice","device_id: "+ deviceID+" CS:"+CS);
                        // CS "0", and any value other than "0", "1" or "2", ends polling with
                        // failure. "2" ends it with success and the device type as the message.
                        if("0".equals(CS)){
                            if(callback!=null)
                                callback.message(false, deviceID, CS);
                            return;
                        }else if("2".equals(CS)){
                            if(callback!=null)
                                callback.message(true, deviceID, deviceType);
                            return;
                        }else if("1".equals(CS)){ // 判断是否超过允许次数
                            getCount++;
                            // getCount must exceed 30, so the 31st "1" response ends polling with
                            // failure. At 500 ms apart, that is about 15 seconds plus request
                            // time.
                            if(getCount>30){
                                if(callback!=null)
                                    callback.message(false, deviceID, CS);
                                return;
                            }
                        }else{ // 其它状态返回错误
                            if(callback!=null)
                                callback.message(false, deviceID, CS);
                            return;
                        }
                    }
                } catch (Exception e){
                    // Any exception, including a missing JSON field, adds to errorCount and waits
                    // 2 s. continue then skips the 500 ms sleep.
                    Log.d("SmartDevice","device_id: "+ deviceID+" CS:"+e.getLocalizedMessage());
                    e.printStackTrace();
                    errorCount++;
                    try{
                        Thread.sleep(2000);
                    } catch (InterruptedException e1){
                        // An interrupted sleep is only logged and does not stop the loop.
                        e1.printStackTrace();
                    }
                    continue;
                }
                try{
                    Thread.sleep(500);
                } catch (InterruptedException e){
                    e.printStackTrace();
                }
            }

            // Reached after 10 errors or a stop. If the last good response had CS "1", it counts
            // as success: two "1" responses followed by ten timeouts report success with that MAC
            // and type. Otherwise it reports failure with the last CS, which is empty if no
            // response arrived.
            if(CS.equals("1")) {
                if(callback!=null)
                    callback.message(true, deviceID, deviceType);
            } else if(callback!=null)
                callback.message(false, deviceID, CS);
        }
    }
}
