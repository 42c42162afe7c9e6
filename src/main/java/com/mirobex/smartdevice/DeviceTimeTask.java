/*
 * Models one scheduled device command and converts it to and from a byte payload. convertPayload
 * reads a flags byte, a flags-plus-year byte, the date and time fields (taken as UTC) and a
 * command byte, then builds the matching DeviceStatus. getPayload writes the same header back and
 * appends the status's own payload. getHour, getMinute and getDay format the stored fields for
 * display. All instances share the static date formatters, and convertPayload sets dateFormat to
 * UTC.
 */
package com.mirobex.smartdevice;

import com.mirobex.smartdevice.Status.ColorStatus;
import com.mirobex.smartdevice.Status.DeviceStatus;
import com.mirobex.smartdevice.Status.LumStatus;
import com.mirobex.smartdevice.Status.SwitchStatus;
import com.mirobex.smartdevice.Status.WarmStatus;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceTimeTask {
    public boolean cycle;//周期任务
    public boolean isEnable;//使能
    /**
     * Index i maps to bit i of payload byte 0; it is only read or written when cycle is true.
     */
    public boolean[] dayOfWeeks = new boolean[7];
    private Format format = new DecimalFormat("00");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    private static SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.getDefault());
    private static SimpleDateFormat minFormat = new SimpleDateFormat("mm", Locale.getDefault());
    public Date taskTime;//定时任务执行时刻
    public DeviceStatus deviceStatus;

    public String getHour(){
        return hourFormat.format(taskTime);
    }
    public String getMinute(){
        return minFormat.format(taskTime);
    }
    public String getDay(){
        int day = 0;
        for (int i = 0; i < dayOfWeeks.length; i++) {
            if(dayOfWeeks[i]){
                // Packs the flags into a bitmask, so flags set at indexes 0 and 2 give 1|4 = 5,
                // returned as "5".
                day = day | (1<<i);
            }
        }
        return day+"";
    }

    /**
     * 获取默认的设备定时任务
     * @return 定时任务
     */
    public static DeviceTimeTask getDefault(){
        DeviceTimeTask timeTask = new DeviceTimeTask();
        timeTask.taskTime = new Date();
        timeTask.cycle = true;
        timeTask.isEnable = true;
        // A default task is enabled, repeating, timed at the current moment, and carries a switch
        // status of 0.
        timeTask.deviceStatus = new SwitchStatus((byte) 0);
        return timeTask;
    }

    /**
     * 解析定时任务 数据格式是：
     * [1] 是否周期任务重复及设置周 <1bit 周期任务，7bit 周一到周日对应二进制7bit>
     * [2] 任务是否可用及年 <1bit 任务是否可用，7bit 年，公元基数2000，取值范围【2000~2127】>
     * [3] 月
     * [4] 日
     * [5] 时
     * [6] 分
     * [7] 秒
     * [8] 命令 <命令1字节>
     * [9]... 数据载荷 <长度为载荷长度>
     * @param payload data
     * @return 解析的数据有效长度
     */
    public int convertPayload(byte[] payload){
        // At least 8 bytes are needed for the two flag bytes, five time bytes and the command
        // byte; shorter or null input returns 0 and leaves every field unchanged.
        if(payload != null && payload.length > 7){
            cycle = (payload[0] & 0x80) != 0;
            // When cycle is false, dayOfWeeks keeps whatever values it held before.
            if(cycle){
                for (int i = 0; i < 7; i++) {
                    dayOfWeeks[i] = (payload[0] & (1<<i)) != 0;
                }
            }
            isEnable = (payload[1] & 0x80) != 0;
            // The top bit is the enable flag and the low 7 bits are the offset from 2000, padded
            // to two digits by the "00" format.
            String yyyy = "20"+format.format(payload[1]&0x7F);
            String MM = format.format(payload[2]);
            String dd = format.format(payload[3]);
            String HH = format.format(payload[4]);
            String mm = format.format(payload[5]);
            String ss = format.format(payload[6]);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                taskTime = dateFormat.parse(yyyy+MM+dd+HH+mm+ss);
            } catch (ParseException e) {
                // If parsing fails, taskTime keeps its previous value and decoding goes on to the
                // command byte.
                e.printStackTrace();
            }
            // The return value is the number of bytes consumed: 8 header bytes plus the command's
            // data. An unknown command or a payload that is too short returns 0, even though the
            // header fields have already been overwritten.
            switch (payload[7]){
                case 16://开关
                    if(payload.length <= 8) return 0;
                    deviceStatus = new SwitchStatus(payload[8]);
                    return 9;

                case 17://颜色
                    if(payload.length <= 11) return 0;
                    // Masking with 0xFF turns each signed byte into an unsigned value from 0 to
                    // 255.
                    deviceStatus = new ColorStatus(payload[8] & 0xFF, payload[9] & 0xFF, payload[10] & 0xFF,payload[11] & 0xFF);
                    return 12;

                case 18://亮度
                    if(payload.length <= 8) return 0;
                    deviceStatus = new LumStatus(payload[8]);
                    return 9;

                case 19://冷暖
                    if(payload.length <= 9) return 0;
                    deviceStatus = new WarmStatus(payload[8] & 0xFF, payload[9] & 0xFF);
                    return 10;
            }
        }
        return 0;
    }

    /**
     * 获取定时任务数据 没有会返回null
     * @return payload data
     */
    public byte[] getPayload(){
        if(deviceStatus == null){
            return null;
        }
        byte[] statusPayload = deviceStatus.getPayload();
        // The layout is a 7-byte header followed by the status bytes, which start at index 7.
        byte[] payload = new byte[7 + statusPayload.length];
        payload[0] |= cycle ? 1<<7 : 0;
        if(cycle){
            for (int i = 0; i < 7; i++) {
                payload[0] |= dayOfWeeks[i] ? 1<<i : 0;
            }
        }
        if(isEnable){
            payload[1] = (byte) 0x80;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(taskTime);
        // Setting the zone after setTime makes the calendar fields below come out in UTC, matching
        // convertPayload.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        payload[1] |= (calendar.get(Calendar.YEAR)-2000)&0xFF;
        payload[2] = (byte) ((calendar.get(Calendar.MONTH)+1)&0xFF);
        payload[3] = (byte) (calendar.get(Calendar.DATE)&0xFF);
        payload[4] = (byte) (calendar.get(Calendar.HOUR_OF_DAY)&0xFF);
        payload[5] = (byte) (calendar.get(Calendar.MINUTE)&0xFF);
        // Seconds are always written as zero.
        payload[6] = 0;

        System.arraycopy(statusPayload, 0, payload, 7, statusPayload.length);
        return payload;
    }
}
