/*
 * Base for device status events tagged by a type byte; newDeviceStatus picks the subclass from
 * data[0] and builds it from the bytes that follow.
 */
package com.mirobex.smartdevice.Status;

public abstract class DeviceStatus {
    public static final byte EVENT_POWER_SWITCH = 0x10;
    public static final byte EVENT_LIGTH_COLOR = 0x11;
    public static final byte EVENT_LIGTH_LUM = 0x12;
    public static final byte EVENT_LIGTH_WARM = 0x13;

    private byte eventType;

    protected DeviceStatus(byte eventType){
        this.eventType = eventType;
    }

    public byte getEventType() {
        return eventType;
    }

    public abstract byte[] getPayload();

    public abstract int convertPayload(byte[] data);

    public static DeviceStatus newDeviceStatus(byte[] data){
        DeviceStatus deviceStatus = null;
        // An empty array throws here before any type is checked.
        switch (data[0]){
            case EVENT_POWER_SWITCH:
                deviceStatus = new SwitchStatus(data[1]);
                break;
            case EVENT_LIGTH_COLOR:
                // Masking with 0xFF turns each signed byte into 0 to 255, so 0x80 becomes 128
                // instead of -128.
                deviceStatus = new ColorStatus(data[1] & 0xFF,data[2] & 0xFF,data[3] & 0xFF,data[4] & 0xFF);
                break;
            case EVENT_LIGTH_LUM:
                deviceStatus = new LumStatus(data[1]);
                break;
            case EVENT_LIGTH_WARM:
                deviceStatus = new WarmStatus(data[1] & 0xFF,data[2] & 0xFF);
                break;
        }
        // Null when data[0] matches none of the four event types.
        return deviceStatus;
    }
}
