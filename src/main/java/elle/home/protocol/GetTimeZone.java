/*
 * Encodes the default zone's raw UTC offset, in whole hours, as one byte: UTC+8 gives 0x6D, UTC-5
 * gives 0x78.
 */
package elle.home.protocol;

import java.util.TimeZone;

public class GetTimeZone {

	public static byte getTimeZone() {
		byte tmp1 = 0;
		TimeZone tz = TimeZone.getDefault();
		/* 时区毫秒转化为时区小时 */
		int min = tz.getRawOffset() / (60 * 1000);
		int hour = min / 60;
		
		
		if(hour>=0){
			tmp1 = (byte) (hour + 0x65);
		}else{
			tmp1 = (byte) (hour + 0x7D);
		}
		return tmp1;
	}
}
