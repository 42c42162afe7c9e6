package com.mirobex.smartdevice;

public class NativeCaller {
    static {
        System.loadLibrary("SmartDevice");
    }
    public static native boolean setToken(String token);

    public static native boolean setUserId(int id);

    public static native boolean addSmartDevice(String device_id, String device_password, String device_type, AddSmartDeviceListener listener);
    public static native boolean removeSmartDevice(String device_id);
    public static native boolean setDevicePassword(String device_id, String device_password);

    public static native void setSmartDeviceListener(SmartDeviceListener listener);
    public static native boolean actionDevice(String device_id, byte[] payload);
    public static native boolean requestDevice(String device_id, byte[] payload);

    public static native boolean closeMQTT();

    /**
     * start WebServer
     */
    public static native boolean startWebService(WebServiceListener listener);
    public static native boolean stopWebService();

    public interface AddSmartDeviceListener {
        /**
         * @param result 是否添加成功
         * @param device_id 设备id
         * @param mqtt_address mqtt，网络连接情况确定mqtt地址是否有效
         */
        void addSmartDevice(boolean result, String device_id, String mqtt_address);
    }
    public interface SmartDeviceListener {
        /**
         * 监听设备连接状态
         * @param device_id 设备id
         * @param state 状态 0:成功 1:设备离线 2:未连接 3:断开 4:连接错误 5:密码错误
         */
        void connectState(String device_id, int state);

        /**
         * 监听设备主动发送的指令消息
         * @param device_id 设备id
         * @param payload data
         */
        void publishMessage(String device_id, byte[] payload);

        /**
         * 监听设备响应数据
         * @param device_id 设备id
         * @param payload data
         */
        void responseMessage(String device_id, byte[] payload);
    }

    public interface WebServiceListener{
        void handleMessage(String type, String message);
    }
}
