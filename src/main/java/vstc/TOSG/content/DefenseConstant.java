/*
 * Holds shared constant strings: seven per-weekday keys, and two equal-length pattern strings, one
 * made only of '1' characters and the other only of '0' characters.
 */
package vstc.TOSG.content;

public class DefenseConstant {
	
	public static String key_Monday = "key1";
	public static String key_Tuesday = "key2";
	public static String key_Wednesday = "key3";
	public static String key_Thursday = "key4";
	public static String key_Friday = "key5";
	public static String key_Saturday = "key6";
	public static String key_Sunday = "key7";
	
	/**
	 * Every character is '1'; the string below is its counterpart with every character '0'.
	 */
	public static String key_allAlarm="111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111";
	public static String key_allDisAlarm = "000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
}
