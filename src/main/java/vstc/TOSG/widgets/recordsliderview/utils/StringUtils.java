/*
 * Builds a whole-hour time string from a date:hour header and converts it to a long through
 * TimeStringUtils.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;

public class StringUtils {

    /**
     * 日期:小时  ----->>    日期 小时:00:00，再转为时间戳
     */
    public static  long appandDate(String header){
        // Replaces every colon, so the header must hold only the single date-hour colon.
        String date=header.replace(":"," ")+":00:00";
        long time=TimeStringUtils.time2string(date);

        return  time;
    }
}
