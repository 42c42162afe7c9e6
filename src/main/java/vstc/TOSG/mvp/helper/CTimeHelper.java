/*
 * Converts between local wall-clock times and the GMT hour keys (yyyy-MM-dd:HH) that index
 * recordings. getTimeParams gives the rolling last 24 hours and getTimeParams2 the 24 hours of the
 * local calendar day, both formatted in GMT by hourKeys; getSqliteId turns a key back into epoch
 * milliseconds. A new SimpleDateFormat is made on each call, so no formatter is shared between
 * threads. Parse failures return 0 or the input unchanged.
 */
package vstc.TOSG.mvp.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 云存储时间：本地时间与格林尼治时间的换算，录像地图的小时键 (yyyy-MM-dd:HH，格林尼治时间)
 */
public class CTimeHelper {
	private static final long HOUR = 60 * 60 * 1000L;
	private static CTimeHelper ins;
	/** 本地时区与格林尼治时间之差 (毫秒) */
	public static long GreemTime = GreemknTime();

	public static CTimeHelper ins() {
		// Lazy singleton without locking.
		if (ins == null) {
			ins = new CTimeHelper();
		}
		return ins;
	}

	public static long GreemknTime() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis());
	}

	public static String long2string(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	public static long string2long(String time) {
		try {
			// Parsed in the device's default zone; an unparseable string gives 0, the epoch.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/** 小时键 (格林尼治时间) 的毫秒数 */
	public static long getSqliteId(String hourKey) {
		try {
			return gmtHourFormat().parse(hourKey).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 到 nowTime 为止的 24 个小时键 */
	public static ArrayList<String> getTimeParams(long nowTime) {
		// Starting 23 hours back makes the 24 keys end at nowTime's hour: with nowTime in GMT hour
		// 10, they run from the previous day's hour 11 to today's hour 10.
		return hourKeys(nowTime - 23 * HOUR);
	}

	/** nowTime 所在那一天 (本地) 的 24 个小时键 */
	public static ArrayList<String> getTimeParams2(long nowTime) {
		// Local midnight of nowTime's day, found by formatting and reparsing in the default zone;
		// the keys are still GMT, so in UTC+8 the first key is the previous GMT day's hour 16.
		long dayStart = string2long(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(nowTime)) + " 00:00:00");
		return hourKeys(dayStart);
	}

	private static ArrayList<String> hourKeys(long from) {
		ArrayList<String> keys = new ArrayList<String>();
		SimpleDateFormat format = gmtHourFormat();
		for (int i = 0; i < 24; i++) {
			// HOUR is long, so i * HOUR is computed in long arithmetic and cannot overflow int.
			keys.add(format.format(new Date(from + i * HOUR)));
		}
		return keys;
	}

	private static SimpleDateFormat gmtHourFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH", Locale.US);
		// Keys are GMT whatever the device's zone, so the same hour gives the same key everywhere.
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format;
	}

	public static String removeFirstZero(String number) {
		// Strips at most one leading zero: "05" gives "5", "0" stays "0", "005" gives "05".
		return number.startsWith("0") && number.length() > 1 ? number.substring(1) : number;
	}

	/** yyyy-MM-dd -> 月份简称 */
	public static String getSingleMonth7(String date) {
		try {
			return new SimpleDateFormat("MMM", Locale.getDefault()).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
		} catch (ParseException e) {
			// Input that does not parse is returned unchanged.
			return date;
		}
	}

	/** yyyy-MM-dd -> MM/dd */
	public static String getMonthLineString(String date) {
		String[] parts = date.split("-");
		// Anything with fewer than three dash-separated parts is returned as is; leading zeros of
		// month and day are kept.
		return parts.length < 3 ? date : parts[1] + "/" + parts[2];
	}
}
