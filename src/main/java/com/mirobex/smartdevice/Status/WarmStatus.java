/*
 * Holds a warm-white light state as yellow and white levels. It produces a three-byte payload and
 * a hue-45 display color whose saturation follows the yellow level.
 */
package com.mirobex.smartdevice.Status;

import android.graphics.Color;

public class WarmStatus extends DeviceStatus {
    private int whiteValue;
    private int yellowValue;
    /**
     * Arguments come yellow first, then white, the same order as the payload bytes.
     */
    public WarmStatus(int yellowValue,int whiteValue) {
        super(EVENT_LIGTH_WARM);
        this.whiteValue = whiteValue;
        this.yellowValue = yellowValue;
    }

    public WarmStatus() {
        super(EVENT_LIGTH_WARM);
    }

    public int getYellowValue() {
        return yellowValue;
    }

    public int getWhiteValue() {
        return whiteValue;
    }

    /**
     * Hue is fixed at 45 degrees with full brightness, and saturation is yellowValue/255, so 255
     * gives full saturation and 128 about 0.5. With yellowValue 0, both branches return the same
     * zero-saturation white, and whiteValue never changes the result.
     */
    public int getColorValue() {
        if(yellowValue==0&&whiteValue==0)
            return Color.HSVToColor(new float[]{45,0,1});
        else
            return Color.HSVToColor(new float[]{45,(float) yellowValue /255f,1});
    }

    @Override
    public byte[] getPayload() {
        byte[] bytes = {getEventType(),(byte)(yellowValue & 0xff),(byte) (whiteValue & 0xff)};
        return bytes;
    }

    @Override
    public int convertPayload(byte[] data) {
        // Needs at least two bytes to update, but returns 2 regardless as the bytes this status
        // consumes.
        if(data!=null&&data.length>1){
            yellowValue = data[0] & 0xff;
            whiteValue = data[1] & 0xff;
        }
        return 2;
    }

    @Override
    public String toString() {
        return "颜色--> yellow: "+yellowValue+" white:"+whiteValue;
    }
}
