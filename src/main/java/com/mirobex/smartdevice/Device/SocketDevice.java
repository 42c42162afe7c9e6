/*
 * Models a switchable socket and manages its scheduled tasks. Switch commands go out through
 * actionDeviceStatus, and incoming status frames update the cached switchStatus in statusHandler,
 * which switchTrigger reads to choose the opposite command. The task methods copy the inherited
 * timeTaskList, apply one change to the copy, and serialize it as a frame led by byte 2 followed
 * by each task's payload, then send it with requestDevice. On success the reply, minus its first
 * byte, goes to convertTimeTaskList, and the caller's callback then gets only the success flag.
 */
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.Status.DeviceStatus;
import com.mirobex.smartdevice.Status.SwitchStatus;

import java.util.ArrayList;
import java.util.List;

public class SocketDevice extends SmartDevice {

    /**
     * Protected so light subclasses can read the switch state and parse it first in their own
     * status handlers.
     */
    protected SwitchStatus switchStatus;


    public SocketDevice(String deviceId, String deviceName, String pass) {
        super(deviceId, deviceName, pass);
        setDeviceType("WS01");
        switchStatus = new SwitchStatus((byte) 0);
    }

    public boolean switchOn(Callback<Void> resultCallback) {
        return actionDeviceStatus(new SwitchStatus((byte) 1), resultCallback);
    }

    public boolean switchOff(Callback<Void> resultCallback) {
        return actionDeviceStatus(new SwitchStatus((byte) 0), resultCallback);
    }

    /**
     * Decides from the cached state, so the toggle matches the device only if statusHandler has
     * seen its current state.
     */
    public boolean switchTrigger(Callback<Void> resultCallback) {
        if (switchStatus.isSwitchOn()) {
            return switchOff(resultCallback);
        } else {
            return switchOn(resultCallback);
        }

    }


    public boolean requestDeviceTask(final Callback<Void> resultCallback) {
        // Byte 3 asks the device for its task list; a reply is parsed only when it starts with
        // byte 2, the same marker used when writing the list.
        byte[] buffer = {3};
        return requestDevice(buffer, new Callback<byte[]>() {
            @Override
            public void callback(boolean success, byte[] value) {
                if (success) {
                    if (value != null && value.length > 0 && value[0] == 2) {
                        byte[] message = new byte[value.length - 1];
                        System.arraycopy(value, 1, message, 0, message.length);
                        convertTimeTaskList(message);
                    }
                }
                // Runs whether or not the request succeeded, and never passes reply data on.
                if (resultCallback != null) {
                    resultCallback.callback(success, null);
                }
            }
        });
    }

    public boolean editDeviceTask(List<DeviceTimeTask> taskList, final Callback<Void> resultCallback) {
        // Works on a copy, so the passed list is not changed here.
        List<DeviceTimeTask> list = new ArrayList<>();
        list.addAll(taskList);
        // Tasks are packed into a fixed scratch buffer, then trimmed to pos; e.g. two tasks with
        // 6-byte payloads give pos 13, so a 13-byte frame is sent.
        byte[] buffer = new byte[1024];
        buffer[0] = 2;
        int pos = 1;
        for (DeviceTimeTask deviceTimeTask : list) {
            byte[] data = deviceTimeTask.getPayload();
            System.arraycopy(data, 0, buffer, pos, data.length);
            pos += data.length;
        }
        byte[] data = new byte[pos];
        System.arraycopy(buffer, 0, data, 0, pos);
        return requestDevice(data, new Callback<byte[]>() {
            @Override
            public void callback(boolean success, byte[] value) {
                if (success) {
                    // The first reply byte is treated as a marker and dropped; the rest is parsed
                    // as the task list.
                    byte[] message = new byte[value.length - 1];
                    System.arraycopy(value, 1, message, 0, message.length);
                    convertTimeTaskList(message);
                }
                if (resultCallback != null) {
                    resultCallback.callback(success, null);
                }
            }
        });
    }

    /**
     * Builds the same frame as the list overload, but from the inherited timeTaskList as it
     * stands.
     */
    public boolean editDeviceTask(final Callback<Void> resultCallback) {
        List<DeviceTimeTask> list = new ArrayList<>();
        list.addAll(timeTaskList);
        byte[] buffer = new byte[1024];
        buffer[0] = 2;
        int pos = 1;
        for (DeviceTimeTask deviceTimeTask : list) {
            byte[] data = deviceTimeTask.getPayload();
            System.arraycopy(data, 0, buffer, pos, data.length);
            pos += data.length;
        }
        byte[] data = new byte[pos];
        System.arraycopy(buffer, 0, data, 0, pos);
        return requestDevice(data, new Callback<byte[]>() {
            @Override
            public void callback(boolean success, byte[] value) {
                if (success) {
                    byte[] message = new byte[value.length - 1];
                    System.arraycopy(value, 1, message, 0, message.length);
                    convertTimeTaskList(message);
                }
                if (resultCallback != null) {
                    resultCallback.callback(success, null);
                }
            }
        });
    }

    public boolean deleteDeviceTask(int position, final Callback<Void> resultCallback) {
        List<DeviceTimeTask> list = new ArrayList<>();
        list.addAll(timeTaskList);
        // Removes by index; an index outside the list makes ArrayList throw before anything is
        // sent.
        list.remove(position);

        byte[] buffer = new byte[1024];
        buffer[0] = 2;
        int pos = 1;
        for (DeviceTimeTask deviceTimeTask : list) {
            byte[] data = deviceTimeTask.getPayload();
            System.arraycopy(data, 0, buffer, pos, data.length);
            pos += data.length;
        }
        byte[] data = new byte[pos];
        System.arraycopy(buffer, 0, data, 0, pos);
        return requestDevice(data, new Callback<byte[]>() {
            @Override
            public void callback(boolean success, byte[] value) {
                if (success) {
                    byte[] message = new byte[value.length - 1];
                    System.arraycopy(value, 1, message, 0, message.length);
                    convertTimeTaskList(message);
                }
                if (resultCallback != null) {
                    resultCallback.callback(success, null);
                }
            }
        });
    }

    public boolean addDeviceTask(DeviceTimeTask deviceTimeTask, final Callback<Void> resultCallback) {
        List<DeviceTimeTask> list = new ArrayList<>();
        list.addAll(timeTaskList);
        // The new task goes last, after all existing tasks in the frame.
        list.add(deviceTimeTask);

        byte[] buffer = new byte[1024];
        buffer[0] = 2;
        int pos = 1;
        for (DeviceTimeTask task : list) {
            byte[] data = task.getPayload();
            System.arraycopy(data, 0, buffer, pos, data.length);
            pos += data.length;
        }
        byte[] data = new byte[pos];
        System.arraycopy(buffer, 0, data, 0, pos);
        return requestDevice(data, new Callback<byte[]>() {
            @Override
            public void callback(boolean success, byte[] value) {
                if (success) {
                    byte[] message = new byte[value.length - 1];
                    System.arraycopy(value, 1, message, 0, message.length);
                    convertTimeTaskList(message);
                }
                if (resultCallback != null) {
                    resultCallback.callback(success, null);
                }
            }
        });
    }

    @Override
    public int statusHandler(byte[] params) {
        if (params != null && params.length > 0) {
            switchStatus.convertPayload(params);
            changeDeviceStatus(switchStatus);
        }
        // Reports one byte consumed even for empty input and regardless of what convertPayload
        // returned.
        return 1;
    }

    public SwitchStatus getSwitchStatus() {
        return switchStatus;
    }

    @Override
    public boolean basicAction(Callback<Void> listener) {
        // The device's basic action is a switch toggle based on the cached state.
        return switchTrigger(listener);
    }

    @Override
    public DeviceStatus[] getTimeTaskEvent() {
        // Tasks on a plain socket can only set the switch.
        return new DeviceStatus[]{new SwitchStatus()};
    }
}
