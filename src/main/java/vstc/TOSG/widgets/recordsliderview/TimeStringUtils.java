package vstc.TOSG.widgets.recordsliderview;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import vstc.TOSG.bean.results.CloudTimeBean;
import vstc.TOSG.widgets.recordsliderview.bean.RecordTimeBean;

/**
 * Date strings of the message centre and the cloud time bar. Days are "yyyyMMdd" (or "yyyy-MM-dd" "WithLine"),
 * months "yyyyMM", times "yyyy-MM-dd HH:mm:ss". A recorded video is named by its hour "yyyy-MM-dd:HH" and
 * "mm:ss-mm:ss" within that hour (an end before the start runs into the next hour).
 */
public class TimeStringUtils {
	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
	}

	private static long parse(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private static String reformat(String from, String to, String text) {
		try {
			SimpleDateFormat in = new SimpleDateFormat(from, Locale.US);
			in.setLenient(false);
			return new SimpleDateFormat(to, Locale.US).format(in.parse(text));
		} catch (ParseException e) {
			return text;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" of a time in milliseconds. */
	public static String getDateFormat(long time) {
		return format(FULL, time);
	}

	/** Milliseconds of "yyyy-MM-dd HH:mm:ss" (0 when it does not parse). */
	public static long time2string(String date) {
		return parse(FULL, date);
	}

	/** Start and end of a recorded video: hour "yyyy-MM-dd:HH", video "mm:ss-mm:ss". */
	public static RecordTimeBean time2string(String hour, String video) {
		long[] t = videoTimes(hour, video);
		return new RecordTimeBean(t[0], t[1]);
	}

	/** A cloud video of camera uid: hour "yyyy-MM-dd:HH", video "mm:ss-mm:ss". */
	public static CloudTimeBean CloudTimeBean_time2string(String uid, String hour, String video) {
		long[] t = videoTimes(hour, video);
		return new CloudTimeBean(uid, getDateFormat(t[0]), getDateFormat(t[1]));
	}

	private static long[] videoTimes(String hour, String video) {
		String base = hour.trim().replaceFirst(":", " ");
		String[] part = video.trim().split("-");
		long start = time2string(base + ":" + part[0].trim());
		long end = part.length > 1 ? time2string(base + ":" + part[1].trim()) : start;
		if (end < start) {
			end += 60 * 60 * 1000;
		}
		return new long[]{start, end};
	}

	/** The cloud server's name of a segment: its start as "yyyy-MM-dd HH:mm:ss" in GMT. */
	public static String getDataString(RecordAlarmTimeSegment segment) {
		SimpleDateFormat f = new SimpleDateFormat(FULL, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(segment.getStartTimeInMillisecond()));
	}

	/** "yyyy-MM-dd" of a time in milliseconds (folder of the cached videos of that day). */
	public static String getlong2StringDate(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** "mm:ss" of a remaining time in milliseconds. */
	public static String getLastSecond(long time) {
		long seconds = time / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** The keys of a JSON object, in order (empty when json is not an object). */
	public static List<String> getJSONObjectKey(String json) {
		List<String> keys = new ArrayList<String>();
		if (json == null) {
			return keys;
		}
		try {
			Iterator<String> it = new JSONObject(json).keys();
			while (it.hasNext()) {
				keys.add(it.next());
			}
		} catch (JSONException e) {
			keys.clear();
		}
		return keys;
	}

	/** This month, "yyyyMM". */
	public static String getMonthString() {
		return format("yyyyMM", System.currentTimeMillis());
	}

	/** This month, "yyyy-MM". */
	public static String getMonthStringWithLine() {
		return format("yyyy-MM", System.currentTimeMillis());
	}

	/** The month before a "yyyyMM" month. */
	public static String getlastMonth(String month) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(parse("yyyyMM", month));
		c.add(Calendar.MONTH, -1);
		return format("yyyyMM", c.getTimeInMillis());
	}

	/** "yyyyMM" -> "yyyy-MM". */
	public static String get6FormMonth(String month) {
		return reformat("yyyyMM", "yyyy-MM", month);
	}

	/** "yyyyMMdd" -> "yyyy-MM-dd". */
	public static String get6FormDate(String date) {
		return reformat("yyyyMMdd", "yyyy-MM-dd", date);
	}

	/** "yyyyMMdd" -> "yyyy-MM-dd". */
	public static String getDateString(String date) {
		return reformat("yyyyMMdd", "yyyy-MM-dd", date);
	}

	/** "yyyyMMddHHmmss" -> "yyyy-MM-dd HH:mm:ss". */
	public static String getDateString2Sceond(String date) {
		return reformat("yyyyMMddHHmmss", FULL, date);
	}

	/** Unix time in seconds -> "yyyy-MM-dd HH:mm:ss". */
	public static String TimeStamp2Date(String seconds) {
		return getDateFormat(Long.parseLong(seconds.trim()) * 1000);
	}

	/** Today, "yyyyMMdd". */
	public static String getDayhString() {
		return format("yyyyMMdd", System.currentTimeMillis());
	}

	/** Today, "yyyy-MM-dd". */
	public static String getDayStringWithLine() {
		return format("yyyy-MM-dd", System.currentTimeMillis());
	}

	/** True when str is made of digits only. */
	public static boolean isNumeric(String str) {
		if (str == null || str.isEmpty()) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
