/*
 * Represents a power switch state as a raw byte, written after the event byte and read back from
 * the first received byte. isSwitchOn and toString treat only 1 as on.
 */
package com.mirobex.smartdevice.Status;

public class SwitchStatus extends DeviceStatus {
    public static final byte SWITCH_ON = 0x01;
    public static final byte SWITCH_OFF = 0x00;

    /**
     * Defaults to 0, read as off, when built with the no-argument constructor.
     */
    private byte switchStatus;
    public SwitchStatus(byte power) {
        super(EVENT_POWER_SWITCH);
        this.switchStatus = power;
    }

    public SwitchStatus() {
        super(EVENT_POWER_SWITCH);
    }

    /**
     * Compares against 1 directly, so any other byte, such as 2, counts as off.
     */
    public boolean isSwitchOn() {
        return switchStatus==1;
    }

    @Override
    public byte[] getPayload() {
        byte[] bytes = new byte[2];
        bytes[0] = getEventType();
        bytes[1] = switchStatus;
        return bytes;
    }

    @Override
    public int convertPayload(byte[] data) {
        // Stores the byte unmasked, unlike the int-based statuses. Returns 1 whether or not data
        // had a byte.
        if(data!=null&&data.length>0)
            switchStatus = data[0];
        return 1;
    }

    @Override
    public String toString() {
        return "开关 --> "+(switchStatus==1?"打开":"关闭");
    }
}
