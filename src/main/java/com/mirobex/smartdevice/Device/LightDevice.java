/*
 * Abstract base for lights that adds a brightness state and command to the switchable socket and
 * requires subclasses to report a display color.
 */
package com.mirobex.smartdevice.Device;

import com.mirobex.smartdevice.Status.DeviceStatus;
import com.mirobex.smartdevice.Status.LumStatus;
import com.mirobex.smartdevice.Status.SwitchStatus;

public abstract class LightDevice extends SocketDevice {
    private LumStatus lumStatus;

    public LightDevice(String deviceId, String deviceName, String pass) {
        super(deviceId, deviceName, pass);
        lumStatus = new LumStatus((byte) 0);
    }

    public LumStatus getLumStatus() {
        return lumStatus;
    }

    public boolean actionLum(byte lumVal, Callback<Void> resultCallback) {
        return actionDeviceStatus(new LumStatus(lumVal), resultCallback);
    }

    public abstract int getLightColor();

    /**
     * Scheduled tasks on lights may set both the switch and the brightness; fresh instances are
     * returned on each call.
     */
    @Override
    public DeviceStatus[] getTimeTaskEvent() {
        return new DeviceStatus[]{new SwitchStatus(), new LumStatus()};
    }
}
