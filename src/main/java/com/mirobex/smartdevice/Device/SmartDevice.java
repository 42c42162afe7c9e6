/*
 * Abstract base for a device that is reached through NativeCaller: it holds the device's identity,
 * its connection state and its list of timed tasks, and it sends actions and requests as byte
 * payloads. Each outgoing action or request stores a one-shot CallbackRunnable and posts it on
 * mainHandler as a 5000 ms failure timeout. An incoming commandHandler or responseHandler call
 * posts the same runnable as a success first, so the timeout then does nothing. Listener and
 * callback results are all delivered on the looper that mainHandler was built with.
 */
package com.mirobex.smartdevice.Device;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.Status.DeviceStatus;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Function: 设备的基类
 */
abstract public class SmartDevice {

    protected String deviceId;
    private String device_name;
    private String device_type;
    private String device_password;
    private int deviceVer;
    /**
     * Bound to the looper of the thread that first loads this class, so every posted callback and
     * listener call runs on that thread.
     */
    static Handler mainHandler = new Handler(Looper.myLooper());

    private final Object onlineChangedListenerLock = new Object();
    private final Object statusChangedListenerLock = new Object();
    private DeviceOnlineChangedListener connectChangedListener;
    private DeviceStatusChangedListener statusChangedListener;
    public List<DeviceTimeTask> timeTaskList = new ArrayList<>();

    public SmartDevice(String deviceId, String deviceName, String pass) {
        this.deviceId = deviceId;
        this.device_name = deviceName;
        this.device_password = pass;
    }

    public List<DeviceTimeTask> getTimeTaskList() {
        return timeTaskList;
    }

    /**
     * Splits a packed payload into tasks, replacing the current list; for a 12-byte payload whose
     * first task reports 6 consumed bytes, the loop continues on the remaining 6 bytes, and it
     * stops when nothing is left or a task reports 0 or less.
     */
    public void convertTimeTaskList(byte[] payload) {
        timeTaskList.clear();
        for (; payload.length > 0; ) {
            DeviceTimeTask task = new DeviceTimeTask();
            int pos = task.convertPayload(payload);


            if (pos <= 0) {
                break;
            }
            timeTaskList.add(task);

            // Drops the consumed bytes so the next task parses from the start of the array.
            byte[] payLoadTmp = new byte[payload.length - pos];
            System.arraycopy(payload, pos, payLoadTmp, 0, payLoadTmp.length);
            payload = payLoadTmp;
        }
    }

    public static enum OnlineStatus {
        device_online,
        device_offline,
        device_none_connect,
        device_disconnect,
        device_connect_err,
        device_password_err,
        device_connecting;

        @Override
        public String toString() {
            switch (this) {
                case device_online:
                    return "在线";
                case device_offline:
                    return "离线";
                case device_none_connect:
                    return "未连接";
                case device_connect_err:
                    return "连接出错";
                case device_disconnect:
                    return "断开连接";
                case device_password_err:
                    return "密码错误";
                case device_connecting:
                    return "正在连接";
                default:
                    return "";
            }
        }
    }

    /**
     * Starts as not connected; only changeConnect moves it.
     */
    private OnlineStatus connectStatus = OnlineStatus.device_none_connect;

    public interface DeviceOnlineChangedListener {
        void onlineChanged(SmartDevice device, OnlineStatus status);
    }

    public interface DeviceStatusChangedListener {
        void statusChanged(SmartDevice device, DeviceStatus deviceStatus);
    }

    public interface Callback<T> {
        void callback(boolean success, T value);
    }

    CallbackRunnable<byte[]> mqttRequestCallback;
    private CallbackRunnable<Void> mqttActionStatusCallback;

    {
        mqttRequestCallback = new CallbackRunnable<>(null);
        mqttActionStatusCallback = new CallbackRunnable<>(null);
    }

    /**
     * One-shot result holder: the same instance is posted both as the timeout and as the real
     * result, and whichever runs first clears the callback.
     */
    protected class CallbackRunnable<T> implements Runnable {
        private Callback<T> callback;
        private T value;
        private boolean onSuccess;

        CallbackRunnable(Callback<T> callback) {
            this.callback = callback;
        }

        CallbackRunnable<T> setCallback(boolean onSuccess) {
            this.onSuccess = onSuccess;
            return this;
        }

        CallbackRunnable<T> setValue(T value) {
            this.value = value;
            return this;
        }

        @Override
        public void run() {
            if (callback != null) {
                callback.callback(onSuccess, value);
            }
            // Clearing here makes any later run of this instance a no-op, so a caller is answered
            // at most once.
            callback = null;
        }
    }

    /**
     * Each char is cast to a byte, so only its low 8 bits enter the digest; returns null if the
     * MD5 algorithm cannot be obtained.
     */
    public byte[] backMD5(String str) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        char[] charArray = str.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = md5.digest(byteArray);
        return md5Bytes;
    }

    public String getDeviceType() {
        return device_type;
    }

    public void setDeviceType(String device_type) {
        this.device_type = device_type;
    }

    public String getDevicePassword() {
        return device_password;
    }

    /**
     * The local copy changes only when the native call reports success.
     */
    public void setDevicePassword(String password) {
        if (NativeCaller.setDevicePassword(deviceId, password)) {
            device_password = password;
        }
    }

    public int getDeviceVer() {
        return deviceVer;
    }

    public void setDeviceVer(int deviceVer) {
        this.deviceVer = deviceVer;
    }

    public String getDeviceName() {
        return device_name;
    }

    public void setDeviceName(String deviceName) {
        this.device_name = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public OnlineStatus getConnectStatus() {
        return connectStatus;
    }


    /**
     * Guarded by the same lock that changeConnectStatus holds while calling the listener, so a
     * swap never races with a delivery.
     */
    public void setOnlineChangedListener(DeviceOnlineChangedListener listener) {
        synchronized (onlineChangedListenerLock) {
            connectChangedListener = listener;
        }
    }

    public void setStatusChangedListener(DeviceStatusChangedListener listener) {
        synchronized (statusChangedListenerLock) {
            statusChangedListener = listener;
        }
    }

    protected abstract int statusHandler(byte[] params);


    /**
     * Returns true only when the device is online, status and its payload are non-null, and
     * publish succeeds; a failed publish posts the failure at once and returns false.
     */
    boolean actionDeviceStatus(DeviceStatus status, Callback<Void> resultCallback) {
        boolean result = false;
        if (connectStatus == OnlineStatus.device_online && status != null) {
            byte[] buffer = status.getPayload();
            if (buffer != null) {
                // Replaces the pending action callback; a timeout already scheduled for the
                // previous one still runs but only answers that earlier caller.
                mqttActionStatusCallback = new CallbackRunnable<>(resultCallback);
                if (publish(buffer)) {
                    mainHandler.postDelayed(mqttActionStatusCallback.setCallback(false), 5000);
                    result = true;
                } else {
                    mainHandler.post(mqttActionStatusCallback.setCallback(false));
                }
            }
        }
        return result;
    }

    /**
     * Returns true whether or not the native send succeeded; a failed send is reported through
     * resultCallback on the next handler cycle instead.
     */
    public boolean requestDevice(byte[] data, Callback<byte[]> resultCallback) {
        mqttRequestCallback = new CallbackRunnable<>(resultCallback);
        if (NativeCaller.requestDevice(deviceId, data)) {
            mainHandler.postDelayed(mqttRequestCallback.setCallback(false), 5000);
        } else {
            mainHandler.post(mqttRequestCallback.setCallback(false));
        }
        return true;
    }


    public boolean requestEditPassword(String devicepwd, Callback<byte[]> resultCallback) {
        boolean result = false;
        byte[] md5Bytes = backMD5(devicepwd);
        if (md5Bytes != null) {
            // The buffer is a leading 1 followed by the 16 digest bytes, 17 bytes in all.
            byte[] buffer = new byte[md5Bytes.length + 1];
            buffer[0] = 1;
            System.arraycopy(md5Bytes, 0, buffer, 1, md5Bytes.length);
            result = requestDevice(buffer, resultCallback);
        }
        return result;
    }

    public boolean requestDeviceInfo(Callback<byte[]> resultCallback) {
        // A single-byte request; the reply arrives through responseHandler.
        byte[] buffer = {5};
        return requestDevice(buffer, resultCallback);
    }

    public abstract boolean basicAction(Callback<Void> listener);

    public abstract DeviceStatus[] getTimeTaskEvent();

    boolean publish(byte[] data) {
        return NativeCaller.actionDevice(deviceId, data);
    }


    /**
     * Posted rather than called directly, so the listener always runs on mainHandler's thread,
     * whatever thread reported the status.
     */
    void changeDeviceStatus(final DeviceStatus status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (statusChangedListenerLock) {
                    if (statusChangedListener != null) {
                        statusChangedListener.statusChanged(SmartDevice.this, status);
                    }
                }
            }
        });
    }

    private void changeConnectStatus(final OnlineStatus onlineStatus) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (onlineChangedListenerLock) {
                    if (connectChangedListener != null) {
                        connectChangedListener.onlineChanged(SmartDevice.this, onlineStatus);
                    }
                }
            }
        });
    }

    /**
     * Repeating the current status does nothing; a real change notifies the listener and fails
     * both pending callbacks so no caller waits for the 5000 ms timeout.
     */
    public void changeConnect(OnlineStatus onlineStatus) {
        if (onlineStatus != connectStatus) {
            connectStatus = onlineStatus;
            changeConnectStatus(onlineStatus);

            mainHandler.post(mqttActionStatusCallback.setCallback(false));
            mainHandler.post(mqttRequestCallback.setCallback(false));
        }
    }

    /**
     * statusHandler returns how many leading bytes it consumed; when that is within 0..length, the
     * rest is shifted to the front in place, e.g. length 10 and pos 4 moves bytes 4..9 to 0..5 and
     * leaves the tail unchanged.
     */
    public void commandHandler(byte[] params) {
        Log.d("SmartDevice", "commandHandler: " + Arrays.toString(params));
        int pos = statusHandler(params);
        if (params != null && pos >= 0 && pos <= params.length) {
            System.arraycopy(params, pos, params, 0, params.length - pos);
        }
        // Reports the pending action as successful, even when statusHandler returned a position
        // outside the buffer.
        mainHandler.post(mqttActionStatusCallback.setCallback(true));
    }

    public void responseHandler(byte[] params) {
        Log.d("SmartDevice", "responseHandler: " + Arrays.toString(params));
        // Hands the raw reply to the pending request callback; if its timeout already ran, nothing
        // is delivered.
        mainHandler.post(mqttRequestCallback.setCallback(true).setValue(params));
    }

    @Override
    public String toString() {
        return "SmartDevice{" +
                "deviceId='" + deviceId + '\'' +
                ", device_name='" + device_name + '\'' +
                ", deviceVer=" + deviceVer +
                '}';
    }
}
