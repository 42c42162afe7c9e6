/*
 * Models a light with warm and cold white levels, brightness and a light mode on top of the socket
 * switch. Commands go through actionDeviceStatus; statusHandler parses incoming frames into the
 * cached switch, warm/cold, brightness and mode objects in that order and reports each one via
 * changeDeviceStatus. getLightColor derives the displayed color from the cached warm/cold state.
 */
package com.mirobex.smartdevice.Device;

import android.graphics.Color;

import com.mirobex.smartdevice.Status.LightMode;
import com.mirobex.smartdevice.Status.LumStatus;
import com.mirobex.smartdevice.Status.WarmStatus;

public class WarmLightDevice extends LightDevice {
    private LumStatus lumStatus;
    private WarmStatus warmStatus;
    private LightMode lightMode;

    public WarmLightDevice(String deviceId, String deviceName, String pass) {
        super(deviceId, deviceName, pass);
        lumStatus = new LumStatus((byte) 0);
        warmStatus = new WarmStatus(0, 0);
        lightMode = new LightMode(false);
    }

    public WarmStatus getWarmStatus() {
        return warmStatus;
    }

    public LightMode getLightMode() {
        return lightMode;
    }

    public LumStatus getLumStatus() {
        return lumStatus;
    }

    @Override
    public int getLightColor() {
        if (switchStatus.isSwitchOn()) {
            return warmStatus.getColorValue();
        } else {
            // While the light is off, a fixed gray is returned whatever levels are stored.
            return Color.rgb(217, 217, 217);
        }
    }

    public boolean actionLum(byte lumVal, Callback<Void> resultCallback) {
        return actionDeviceStatus(new LumStatus(lumVal), resultCallback);
    }

    public boolean actionColor(byte warm, byte cold, Callback<Void> resultCallback) {
        return actionDeviceStatus(new WarmStatus(warm, cold), resultCallback);
    }

    public boolean actionLightMode(boolean enable, Callback<Void> resultCallback) {
        return actionDeviceStatus(new LightMode(enable), resultCallback);
    }

    @Override
    public int statusHandler(byte[] params) {
        // Null or empty input changes nothing and reports one byte consumed.
        int pos = 1;
        if (params != null && params.length > 0) {
            pos = switchStatus.convertPayload(params);
            changeDeviceStatus(switchStatus);

            if (params.length > pos) {
                byte[] data = new byte[params.length - pos];
                System.arraycopy(params, pos, data, 0, params.length - pos);
                pos += warmStatus.convertPayload(data);
                changeDeviceStatus(warmStatus);

                // Brightness is read from the bytes left after the switch and warm/cold fields,
                // e.g. from index 4 if those parses return 1 and 3.
                if (params.length > pos) {
                    data = new byte[params.length - pos];
                    System.arraycopy(params, pos, data, 0, params.length - pos);
                    pos += lumStatus.convertPayload(data);
                    changeDeviceStatus(lumStatus);
                }

                // This block is not nested, but if the brightness block was skipped pos is
                // unchanged, so this test fails too and the mode is only read after brightness.
                if (params.length > pos) {
                    data = new byte[params.length - pos];
                    System.arraycopy(params, pos, data, 0, params.length - pos);
                    pos += lightMode.convertPayload(data);
                    changeDeviceStatus(lightMode);
                }
            }
        }
        return pos;
    }
}
