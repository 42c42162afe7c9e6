/*
 * Holds a single brightness value that serializes to the event byte plus one value byte and is
 * parsed back from one byte.
 */
package com.mirobex.smartdevice.Status;

public class LumStatus extends DeviceStatus {
    private int lumValue;
    public LumStatus(byte power) {
        super(EVENT_LIGTH_LUM);
        // The byte is sign-extended here, so 0xC8 is stored as -56, while convertPayload masks to
        // 0..255. getPayload's mask sends either form as the same byte.
        this.lumValue = power;
    }

    public LumStatus() {
        super(EVENT_LIGTH_LUM);
    }

    public int getLigthLum() {
        return lumValue;
    }

    @Override
    public byte[] getPayload() {
        byte[] bytes = new byte[2];
        bytes[0] = getEventType();
        bytes[1] = (byte)(lumValue & 0xff);
        return bytes;
    }

    @Override
    public int convertPayload(byte[] data) {
        if(data!=null&&data.length>0)
            lumValue = data[0] & 0xff;
        return 1;
    }

    @Override
    public String toString() {
        // Appends a percent sign after the stored value.
        return "亮度-->"+lumValue+"%";
    }
}
