/*
 * Carries an on/off mode flag under event byte 0x25, serialized as that byte followed by 1 or 0.
 */
package com.mirobex.smartdevice.Status;

public class LightMode extends DeviceStatus {
    private boolean enable;
    public LightMode(boolean power) {
        super((byte) 0x25);
        this.enable = power;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public byte[] getPayload() {
        byte[] bytes = new byte[2];
        bytes[0] = getEventType();
        bytes[1] = enable?(byte)1:(byte)0;
        return bytes;
    }

    @Override
    public int convertPayload(byte[] data) {
        // Only a byte equal to 1 reads as enabled, so 2 or -1 read as disabled. 1 is returned as
        // the byte count even when data is empty.
        if(data!=null&&data.length>0)
            enable = data[0]==1;
        return 1;
    }
}
