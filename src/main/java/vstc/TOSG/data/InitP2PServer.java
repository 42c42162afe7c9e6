/*
 * Starts the native P2P library on a fresh background thread. When type is 0 it then runs a LAN
 * camera search that lasts five seconds. initDB1Server resolves a fixed host name on the shared
 * pool, stores the address in ConstantString, and passes it to a native connect call.
 */
package vstc.TOSG.data;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;

import vstc.TOSG.content.ContentCommon;
import vstc.TOSG.mk.utils.ConstantString;
import vstc.TOSG.mk.utils.ThreadPoolExecutorFactory;
import vstc.TOSG.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class InitP2PServer {

    public static void startin(final int type){
        new Thread(new Runnable() {
            public void run() {
                try {
                        NativeCaller.PPPPInitialOther(ContentCommon.initString);
                        // Runs after the init-string call, and the LAN search below only starts
                        // once both native calls have returned.
                        NativeCaller.Init();
                        if(type==0) {
                            //开始搜索
                            LANCamera.startSearchLANCamera();
                            LogTools.LogWe("开启搜索");
                            // Keeps the search open for five seconds on this background thread, so
                            // the caller is never blocked. Any exception, including an interrupt,
                            // is dropped silently by the empty catch.
                            Thread.sleep(5000);
                            LANCamera.stopSearchLanCamera();
                            LogTools.LogWe("结束搜索");
                        }
                } catch (Exception e) {
                }
            }
        }).start();
    }
    //初始化电池接口中获取的IP
    private static void initDB1Server(){
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            public void run() {
                try {
                    InetAddress x=InetAddress.getByName("lowpower-server.example");
                    String ip_devdiv = x.getHostAddress();
                    ConstantString.DB1_NATIVECALLER_IP=ip_devdiv;
                    NativeCaller.MagLowpowerDeviceConnect(ip_devdiv);
                }catch(UnknownHostException e){
                    // If resolution fails, the IP in ConstantString stays unchanged and no native
                    // connect is attempted.
                    Log.d("putoutmsg","域名解析出错");
                }
            }
        });
    }

}
