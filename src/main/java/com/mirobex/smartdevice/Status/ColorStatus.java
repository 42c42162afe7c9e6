/*
 * Holds an RGB-plus-white light state that becomes a five-byte command payload, is refreshed from
 * four received bytes, and yields a display color. Values are kept as ints, but only their low 8
 * bits go into the payload.
 */
package com.mirobex.smartdevice.Status;

import android.graphics.Color;

public class ColorStatus extends DeviceStatus {
    private int redValue, greenValue, blueValue;
    private int whiteValue;

    public ColorStatus(int redValue, int greenValue, int blueValue, int whiteValue) {
        super(EVENT_LIGTH_COLOR);
        this.redValue = redValue;
        this.greenValue = greenValue;
        this.blueValue = blueValue;
        this.whiteValue = whiteValue;
    }

    public ColorStatus() {
        super(EVENT_LIGTH_COLOR);
    }

    public int getRedValue() {
        return redValue;
    }

    public int getGreenValue() {
        return greenValue;
    }

    public int getBlueValue() {
        return blueValue;
    }

    public int getWhiteValue() {
        return whiteValue;
    }

    public int getColorValue() {
        // All-zero RGB is shown as light gray (217,217,217) rather than black; whiteValue never
        // affects the returned color.
        if(redValue==0&&greenValue==0&&blueValue==0)
            return Color.rgb(217, 217, 217);
        else
            return Color.rgb(redValue, greenValue, blueValue);
    }

    @Override
    public byte[] getPayload() {
        // Layout is event byte, then red, green, blue, white. Masking with 0xff keeps only the low
        // byte, so a value of 300 is sent as 44.
        byte[] bytes = {getEventType(),(byte)(redValue & 0xff),(byte) (greenValue & 0xff),(byte) (blueValue & 0xff),(byte) (whiteValue & 0xff)};
        return bytes;
    }

    @Override
    public int convertPayload(byte[] data) {
        // Fields change only when at least four bytes are present, yet 4 is returned either way as
        // the count of bytes this status occupies.
        if(data!=null&&data.length>3){
            redValue = data[0] & 0xff;
            greenValue = data[1] & 0xff;
            blueValue = data[2] & 0xff;
            whiteValue = data[3] & 0xff;
        }
        return 4;
    }
}
