/*
 * Keeps the app's single in-memory list of smart devices and bridges it to NativeCaller.
 * initSmartDeviceManager registers the shared instance as the native listener, after which
 * connectState, publishMessage and responseMessage look devices up by id and update them or
 * forward messages to them. Adding or refreshing a batch handles one device at a time: each native
 * add either fails at once and moves straight to the next device, or finishes through its
 * callback, which posts the next step to the main thread. Most access to the device list
 * synchronizes on the list itself.
 */
package com.mirobex.smartdevice;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.mirobex.smartdevice.Device.ColorLightDevice;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.Device.WarmLightDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vstc.TOSG.BaseApplication;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.utilss.LogTools;

public class SmartDeviceManager implements NativeCaller.SmartDeviceListener{
    /**
     * Bound to the main looper, so every batch step that follows a native add callback runs on the
     * main thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static SmartDeviceManager deviceManager = new SmartDeviceManager();
    private final ArrayList<SmartDevice> smartDevices = new ArrayList<>();
    private boolean mStatus=true;
    public static SmartDeviceManager getInstance(){
        return deviceManager;
    }

    /**
     * Set only after both native calls succeed; the add and refresh paths check it to initialise
     * lazily from the saved user id.
     */
    private boolean isInit=false;
    public boolean initSmartDeviceManager(int userid, String token){
        if(userid == 0 || TextUtils.isEmpty(token)){
            return false;
        }
        // setToken runs only if setUserId succeeded, and the listener is registered only when both
        // did; a failure leaves isInit as it was.
        boolean result = NativeCaller.setUserId(userid);
        if(result) result = NativeCaller.setToken(token);
        if(result){
            NativeCaller.setSmartDeviceListener(deviceManager);
            isInit = true;
            return true;
        }else
            return false;
    }

    /**
     * @return 所有的设备列表
     */
    public List<SmartDevice> getSmartDevices(){
        // Returns a new list, so callers may change it without altering the managed devices.
        List<SmartDevice> list = new ArrayList<>();
        list.addAll(smartDevices);
        return list;
    }
    /**
     * 通过设备id获取设备
     * @param device_id 设备id
     * @return 设备id为device_id的设备，若不存在返回null
     */
    public SmartDevice getSmartDevice(String device_id){
        if(TextUtils.isEmpty(device_id)){
            return null;
        }
        SmartDevice device = null;
        synchronized (smartDevices) {
            // There is no early exit, so if several devices shared an id the last match would be
            // returned; addSmartDevice skips ids already present.
            for (SmartDevice smartDevice : smartDevices) {
                if (smartDevice.getDeviceId().equals(device_id)) {
                    device = smartDevice;
                }
            }
        }
        return device;
    }
    public void addSmartDevice(SmartDevice smartDevice){
        // A duplicate id is ignored and the existing object stays in place.
        if(getSmartDevice(smartDevice.getDeviceId()) == null){
            synchronized (smartDevices) {
                smartDevices.add(smartDevice);
            }
        }
    }

    public void removeSmartDevice(){
        LogTools.saveLog("smart_add", "SmartManager removeDeviceAll");
        synchronized (smartDevices){
            // Each device is dropped on the native side before the local list is cleared, so the
            // size logged afterwards is 0.
            for (SmartDevice smartDevice : smartDevices) {
                NativeCaller.removeSmartDevice(smartDevice.getDeviceId());
            }
            smartDevices.clear();
        }
        LogTools.saveLog("smart_add", "SmartManager removeDeviceAll size : "+smartDevices.size());
    }

    /**
     * 删除设备id为device_id的设备，返回native删除结果，id为空返回false
     * @param device_id 设备id
     */
    public boolean removeSmartDevice(String device_id){
        // The local entry is dropped whatever the native result; the return value reflects only
        // NativeCaller.removeSmartDevice, and an empty id returns false without calling it.
        SmartDevice smartDevice = getSmartDevice(device_id);
        if(smartDevice != null){
            synchronized (smartDevices){
                smartDevices.remove(smartDevice);
            }
        }
        return !TextUtils.isEmpty(device_id) && NativeCaller.removeSmartDevice(device_id);
    }
    public void removeSmartDevice(SmartDevice smartDevice){
        // Removes only the local entry; no native removal is requested.
        if(smartDevice != null){
            synchronized (smartDevices){
                smartDevices.remove(smartDevice);
            }
        }
    }

    public void openListener(boolean status){
        mStatus=status;
    }
    /**
     * 使用本地数据进行添加
     * @param array 设备列表
     */
    public void addSmartDevice(final List<SmartDevice> array){
        if(array == null || array.size() == 0){
            return;
        }

        // The list is consumed from the head: each step removes the device it handled and
        // recurses, so the caller's list is empty when the chain ends. E.g. with [A,B,C], A new
        // and B already known: A is stored and sent to native; its callback posts removal of A and
        // a call with [B,C]; B is removed at once, leaving [C].
        final SmartDevice device = array.get(0);
        device.changeConnect(SmartDevice.OnlineStatus.device_connecting);
        SmartDevice deviceGet = getSmartDevice(device.getDeviceId());
        if(deviceGet == null){//不存在
            // The saved user id must parse as an int, or Integer.parseInt throws here.
            if(!isInit){
                String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(),"userid","");
                initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            }
            // Stored locally before the native add, so a device whose add fails stays listed with
            // an error status and is picked up by a later refreshSmartDevice().
            addSmartDevice(device);
            NativeCaller.removeSmartDevice(device.getDeviceId());
            boolean bl = NativeCaller.addSmartDevice(device.getDeviceId(),device.getDevicePassword(), "eye4", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(boolean success, String device_id, String mqtt_address) {
                    if(!success){
                        device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    }
                    // Posting to the main thread instead of recursing inside the native callback
                    // runs the next add only after this callback has returned.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            array.remove(device);
                            SmartDeviceManager.this.addSmartDevice(array);
                        }
                    });
                }
            });
            // On a false return the chain advances immediately instead of through the callback.
            if(!bl){
                device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                array.remove(device);
                addSmartDevice(array);
            }
        }else{                    //设备已存在
            array.remove(device);//批量连接时，删除已存在的设备
            addSmartDevice(array);
        }
    }

    /**
     * 逐个重新添加设备列表中的设备
     * @param array 设备列表
     */
    private void refreshSmartDevice(final List<SmartDevice> array){
        if(array == null || array.size() == 0){
            return;
        }
        if(!isInit){
            String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(),"userid","");
            initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        }
        // Same one-at-a-time chain as the batch add, but with no existence check or local insert,
        // because these devices are already in the managed list.
        final SmartDevice device = array.get(0);
        LogTools.saveLog("smart_add", "refresh smart device id : "+device.getDeviceId());
        NativeCaller.removeSmartDevice(device.getDeviceId());
        boolean bl = NativeCaller.addSmartDevice(device.getDeviceId(), device.getDevicePassword(), "eye4", new NativeCaller.AddSmartDeviceListener() {
            @Override
            public void addSmartDevice(boolean success, String device_id, String mqtt_address) {
                if(!success){
                    device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                }
                LogTools.saveLog("smart_add", "refresh smart 添加 success="+success+", get id="+device_id+"add id : "+device.getDeviceId());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        array.remove(device);
                        SmartDeviceManager.this.refreshSmartDevice(array);
                    }
                });
            }
        });
        if(!bl){
            device.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
            array.remove(device);
            LogTools.saveLog("smart_add", "refresh smart 添加失败 device id : "+device.getDeviceId());
            refreshSmartDevice(array);
        }
    }
    public void refreshSmartDevice() {
        LogTools.saveLog("smart_add", "SmartManager refreshDevice");
        ArrayList<SmartDevice> arrayList = new ArrayList<>();
        synchronized (smartDevices){
            for (SmartDevice smartDevice : smartDevices) {
                // Devices already online or connecting are skipped, and the chosen ones are marked
                // connecting here, so a second refresh during the chain does not queue them again.
                if(smartDevice.getConnectStatus() != SmartDevice.OnlineStatus.device_online
                        && smartDevice.getConnectStatus()!=SmartDevice.OnlineStatus.device_connecting){
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connecting);
                    arrayList.add(smartDevice);
                }
            }
        }
        // A separate copy is handed to the chain because the chain removes entries as it goes.
        refreshSmartDevice(arrayList);
    }

    public SmartDevice addSmartDevice(final String device_id, final String device_type, final String device_name, final String device_password, final NativeCaller.AddSmartDeviceListener listener){
        if(!isInit){
            String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(),"userid","");
            initSmartDeviceManager(Integer.parseInt(userid), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        }
        // An id already known returns the existing device with no native call, and the listener is
        // then never invoked.
        SmartDevice smartDevice = getSmartDevice(device_id);
        if(smartDevice == null){//不存在
            boolean bl = NativeCaller.addSmartDevice(device_id, device_password, "eye4", new NativeCaller.AddSmartDeviceListener() {
                @Override
                public void addSmartDevice(final boolean success, final String device_id, final String mqtt_address) {
                    // When this method runs on the main thread, the posted runnable cannot run
                    // before it returns, so the device stored below is already listed when a
                    // failure removes it.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!success){//失败删除创建的设备id，
                                // removeSmartDevice(String) drops the local entry and also asks
                                // native to remove the id.
                                removeSmartDevice(device_id);
                            }
                            if (listener != null) {
                                listener.addSmartDevice(success, device_id, mqtt_address);
                            }
                        }
                    });
                }
            });
            // A device object is created and stored only when the native request was accepted; a
            // false return or an unknown type code gives null.
            if(bl){
                smartDevice = newSmartDevice(device_id,device_type,device_name,device_password);
                if(smartDevice != null){
                    addSmartDevice(smartDevice);
                }
            }
        }
        return smartDevice;
    }

    /**
     * 创建smart device
     * @param device_id : id
     * @param device_type : type
     * @param device_name : name
     * @param device_pass : password
     * @return smart device
     */
    public SmartDevice newSmartDevice(String device_id, String device_type, String device_name, String device_pass){
        SmartDevice smartDevice;
        // The codes WS01, WC01 and WW01 pick the three device classes; any other code returns
        // null, and a null type throws because a switch on a null String throws
        // NullPointerException.
        switch (device_type){
            case "WS01":
                smartDevice = new SocketDevice(device_id,device_name,device_pass);
                break;
            case "WC01":
                smartDevice = new ColorLightDevice(device_id,device_name,device_pass);
                break;
            case "WW01":
                smartDevice = new WarmLightDevice(device_id,device_name,device_pass);
                break;
            default:
                return null;
        }
        smartDevice.setDeviceType(device_type);
        return smartDevice;
    }

    /**
     * 设备类型转设备名称
     * @return 设备名称
     */
    public String typeConvName(String type){
        String name;
        // Inverse of nameConvType; unknown codes give null, and a null argument throws.
        switch (type){
            case "WS01":
                name = "SOCKET";
                break;
            case "WC01":
                name = "COLOR";
                break;
            case "WW01":
                name = "WARM";
                break;
            default:
                return null;
        }
        return name;
    }
    /**
     * 设备名称转设备类型
     * @return 设备类型
     */
    public String nameConvType(String name){
        String type;
        switch (name){
            case "SOCKET":
                type = "WS01";
                break;
            case "COLOR":
                type = "WC01";
                break;
            case "WARM":
                type = "WW01";
                break;
            default:
                return null;
        }
        return type;
    }

    public boolean isDevice(String wifiName){
        // Names look like "SOCKET_1234": splitting on underscores gives ["SOCKET","1234"], two
        // parts with a known prefix, so true; "SOCKET" alone has one part and "LAMP_1" has an
        // unknown prefix, so both give false.
        String[] name = wifiName.split("_");
        return name.length > 1 && nameConvType(name[0]) != null;
    }
    @Override
    public void connectState(String device_id, int state) {
        Log.d("SmartDevice", "device_id:"+device_id+" state:"+state);
        SmartDevice smartDevice = getSmartDevice(device_id);
        if(smartDevice != null){
            // Unknown ids and state codes outside 0–5 are ignored and the status is left as it
            // was.
            switch (state){
                case 0:
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_online);
                    break;
                case 1:
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_offline);
                    break;
                case 2:
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_none_connect);
                    break;
                case 3:
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_disconnect);
                    break;
                case 4:
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_connect_err);
                    break;
                case 5:
                    smartDevice.changeConnect(SmartDevice.OnlineStatus.device_password_err);
                    break;
            }
        }
    }

    @Override
    public void publishMessage(String device_id, byte[] message) {
        Log.d("SmartDevice", "publishMessage device_id:"+device_id+" message:"+Arrays.toString(message));
        SmartDevice smartDevice = getSmartDevice(device_id);
        // Messages for ids not in the list are dropped.
        if(smartDevice != null){
            smartDevice.commandHandler(message);
        }
    }

    @Override
    public void responseMessage(String device_id, byte[] message) {
        Log.d("SmartDevice", "responseMessage device_id:"+device_id+" message:"+Arrays.toString(message));
        SmartDevice smartDevice = getSmartDevice(device_id);
        // Replies for unknown ids are dropped, as with published messages.
        if(smartDevice != null){
            smartDevice.responseHandler(message);
        }
    }
}
