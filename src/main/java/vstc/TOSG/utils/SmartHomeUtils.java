/*
 * Sends on/off and status commands to smart-home lights, curtains and plugs over UDP through one
 * shared instance. init or reInit must run first: they create a ProtocolDataList, bind it to a
 * started UdpThread that works from that list, and start a UdpCheckDevLine. initMac or reInit also
 * sets the phone identifier in PublicDefine from the UUID that UserData provides. Each control
 * method builds a packet for the given address, port and remote flag, sets importance 2, adds the
 * device command keyed by the mac converted to eight bytes, and queues the packet on the shared
 * list. destroy stops the list timer, then the UDP thread, then the line checker.
 */
package vstc.TOSG.utils;

import android.content.Context;
import android.util.Log;

import elle.home.hal.UdpThread;
import elle.home.hal.UserData;
import elle.home.hal.sdk.UdpCheckDevLine;
import elle.home.protocol.CurtainControlPacket;
import elle.home.protocol.LightControlPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.ProtocolDataList;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;

public class SmartHomeUtils {
    private static final String TAG ="SmartHomeUtils";
    private static SmartHomeUtils instance;
    private ProtocolDataList datalist;
    private UdpThread udpthread;
    private UdpCheckDevLine udpcheckline;//检测在线离线
    private UserData userdata;

    private SmartHomeUtils() {
    }

    public static SmartHomeUtils getInstance() {
        if (instance == null) {
            instance = new SmartHomeUtils();
        }
        return instance;
    }

    public void initMac(Context mContext) {
        userdata = new UserData(mContext);
        PublicDefine.setPhoneMac(userdata.getUuid());
    }

    /**
     * Builds only the transport and does not set the phone identifier, so initMac must also be
     * called; reInit does both steps in one call.
     */
    public void init(Context mContext) {
        datalist = new ProtocolDataList();
        udpthread = new UdpThread();
        udpthread.setDataList(datalist);
        udpthread.startThread();
        udpcheckline =new UdpCheckDevLine(mContext);
        udpcheckline.start();
    }

    public void reInit(Context mContext) {
        userdata = new UserData(mContext);
        PublicDefine.setPhoneMac(userdata.getUuid());//设置手机mac地址

        datalist = new ProtocolDataList();
        udpthread = new UdpThread();
        udpthread.setDataList(datalist);//关联发送数据列表
        udpthread.startThread();//启动线程

        udpcheckline =new UdpCheckDevLine(mContext);//检测在线离线
        udpcheckline.start();
    }

    /**
     * Needs init or reInit to have run, since otherwise all three fields are null and the first
     * call throws NullPointerException.
     */
    public void destroy(){
        datalist.StopTimer();
        udpthread.stopThread();
        udpcheckline.stop();
    }

    /**
     * 灯开关控制
     * isOpen true 开 false 关
     */
    public boolean toggleBulbSwitch(boolean isOpen,InetAddress remoteip,int remoteport,boolean isRemote,long mac){
        // Returning true only means the packet was added to the send list. Any exception,
        // including the NullPointerException from calling before init, is printed and turns into
        // false.
        Log.d(TAG,"toggleBulbSwitch-,isOpen:"+isOpen+",remoteip:"+remoteip+",remoteport:"+remoteport+"," +
                "isRemote:"+isRemote+",mac:"+mac);
        try {
            LightControlPacket tpacket = new LightControlPacket(remoteip, remoteport);
            tpacket.setPacketRemote(isRemote);
            tpacket.setImportance(2);
            if (isOpen) {
                tpacket.lightOpen(DataExchange.longToEightByte(mac), null);
            } else {
                tpacket.lightClose(DataExchange.longToEightByte(mac), null);
            }
            datalist.addOnePacketToSend(tpacket);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 灯状态查询
     */
    public boolean checkBulb(boolean isOpen,InetAddress remoteip,int remoteport,boolean isRemote,long mac,OnRecvListener cycleListener){
        // Replies to the status query go to cycleListener, which lightCheck receives along with
        // the command; the return value only reflects whether the packet was queued.
        try {
           LightControlPacket tpacket = new LightControlPacket(remoteip, remoteport);
        //发送查询命令
           tpacket.lightCheck(DataExchange.longToEightByte(mac), cycleListener);
           tpacket.setPacketRemote(isRemote);
           tpacket.setImportance(2);

            datalist.addOnePacketToSend(tpacket);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 窗帘开关控制
     * OpType 1 开 2 关 3 停止
     */
    public boolean toggleCurtainSwitch(int OpType,InetAddress remoteip,int remoteport,boolean isRemote,long mac){
        try {
            CurtainControlPacket tpacket = new CurtainControlPacket(remoteip, remoteport);
            tpacket.setPacketRemote(isRemote);
            tpacket.setImportance(2);
            // If OpType is not 1, 2 or 3, no command method is called, but the packet is still
            // queued and true is returned.
            if (OpType == 1) {//开
                tpacket.curtainOn(DataExchange.longToEightByte(mac), null);
            } else if (OpType == 2) {//关
                tpacket.curtainOff(DataExchange.longToEightByte(mac), null);
            } else if (OpType == 3) {//停止
                tpacket.curtainStop(DataExchange.longToEightByte(mac), null);
            }
            datalist.addOnePacketToSend(tpacket);
          }catch (Exception e){
           e.printStackTrace();
           return false;
       }

     return true;
    }

    /**
     * 插座开关
     */
    public boolean togglePlugSwitch(boolean isOpen,InetAddress remoteip,int remoteport,boolean isRemote,long mac){
        // Works the same way as toggleBulbSwitch but with plug commands: true after queuing, false
        // if building or queuing throws.
        try {
            PlugControlPacket tpacket = new PlugControlPacket(remoteip, remoteport);
            tpacket.setPacketRemote(isRemote);
            tpacket.setImportance(2);
            if (isOpen) {
                tpacket.plugOn(DataExchange.longToEightByte(mac), null);
            } else {
                tpacket.plugOff(DataExchange.longToEightByte(mac), null);
            }
            datalist.addOnePacketToSend(tpacket);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
