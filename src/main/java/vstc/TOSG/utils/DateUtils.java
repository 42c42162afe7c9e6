package vstc.TOSG.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	private static final String NORMAL = "yyyy-MM-dd HH:mm:ss";

	/** Now in the given pattern; an empty pattern gives "yyyy-MM-dd HH:mm:ss". */
	public static String getDateNow(String pattern) {
		if (pattern == null || pattern.length() == 0) {
			pattern = NORMAL;
		}
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
	}

	/** Unix time (seconds, or milliseconds when 13 digits or more) as "yyyy-MM-dd HH:mm:ss". */
	public static String getUnixToNormal(String unix) {
		String t = unix.trim();
		long time = Long.parseLong(t);
		if (t.length() < 13) {
			time *= 1000L;
		}
		return new SimpleDateFormat(NORMAL, Locale.ENGLISH).format(new Date(time));
	}
}
