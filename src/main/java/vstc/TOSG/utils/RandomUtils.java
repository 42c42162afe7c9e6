package vstc.TOSG.utils;

import java.util.Random;

public class RandomUtils {
	public static final String NUMBERS = "0123456789";
	private static final Random RANDOM = new Random();

	/** length characters picked at random from source. */
	public static String getRandom(String source, int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(source.charAt(RANDOM.nextInt(source.length())));
		}
		return sb.toString();
	}

	/** A random int from min (included) to max (excluded). */
	public static int getRandom(int min, int max) {
		return min + RANDOM.nextInt(max - min);
	}
}
