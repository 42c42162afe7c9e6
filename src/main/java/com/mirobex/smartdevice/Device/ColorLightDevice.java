/*
 * Models a color light that adds RGB color and brightness to the socket's switch. Commands go
 * through actionDeviceStatus, while statusHandler parses incoming frames into the cached switch,
 * color and brightness objects in that order and reports each one via changeDeviceStatus;
 * getLightColor reads the cached color.
 */
package com.mirobex.smartdevice.Device;

import android.graphics.Color;

import com.mirobex.smartdevice.Status.ColorStatus;
import com.mirobex.smartdevice.Status.LumStatus;

public class ColorLightDevice extends LightDevice {
    private LumStatus lumStatus;
    private ColorStatus colorStatus;

    public ColorLightDevice(String deviceId, String deviceName, String pass) {
        super(deviceId, deviceName, pass);
        // Runs after the super constructor, so this type replaces the one SocketDevice sets.
        setDeviceType("WL01");

        lumStatus = new LumStatus((byte) 0);
        colorStatus = new ColorStatus(0, 0, 0, 0);
    }

    public ColorStatus getColorStatus() {
        return colorStatus;
    }

    public LumStatus getLumStatus() {
        return lumStatus;
    }

    @Override
    public int getLightColor() {
        if (switchStatus.isSwitchOn()) {
            return colorStatus.getColorValue();
        } else {
            // While the light is off, a fixed gray is returned whatever color is stored.
            return Color.rgb(217, 217, 217);
        }
    }

    public boolean actionLum(byte lumVal, Callback<Void> resultCallback) {
        return actionDeviceStatus(new LumStatus(lumVal), resultCallback);
    }

    public boolean actionColor(byte red, byte green, byte blue, Callback<Void> resultCallback) {
        return actionDeviceStatus(new ColorStatus(red, green, blue, 0), resultCallback);
    }


    @Override
    public int statusHandler(byte[] params) {
        // Null or empty input leaves every status unchanged and reports one byte consumed.
        int pos = 1;
        if (params != null && params.length > 0) {
            pos = switchStatus.convertPayload(params);
            changeDeviceStatus(switchStatus);

            // Each later field is parsed only if bytes remain, from a copy starting at pos; e.g.
            // if the switch parse returns 1 and the color parse 4, brightness is read from index
            // 5.
            if (params.length > pos) {
                byte[] data = new byte[params.length - pos];
                System.arraycopy(params, pos, data, 0, params.length - pos);
                pos += colorStatus.convertPayload(data);
                changeDeviceStatus(colorStatus);

                if (params.length > pos) {
                    data = new byte[params.length - pos];
                    System.arraycopy(params, pos, data, 0, params.length - pos);
                    pos += lumStatus.convertPayload(data);
                    changeDeviceStatus(lumStatus);
                }
            }
        }
        return pos;
    }
}
