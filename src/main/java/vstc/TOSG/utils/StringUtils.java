package vstc.TOSG.utils;

import java.util.regex.Pattern;

public class StringUtils {
	/** Camera UID: 4 letters, 6 or 7 digits, 5 letters (VSTC123456ABCDE). */
	private static final Pattern UID = Pattern.compile("^[A-Za-z]{4}\\d{6,7}[A-Za-z]{5}$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	private static final Pattern SPECIAL = Pattern.compile(
			"[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘；：”“’。，、？]");
	/** Prefix of the QR code a doorbell owner shares: dralenex-userid-uid-name */
	private static final String SHARE_QR_PREFIX = "dralenex-";

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEquals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isInteger(String s) {
		return s != null && s.matches("^-?\\d+$");
	}

	/** UID without the '-' and spaces of its printed form. */
	public static String getUID(String did) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < did.length(); i++) {
			char c = did.charAt(i);
			if (c != '-' && c != ' ') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static boolean uidFormat(String uid) {
		return uid != null && UID.matcher(getUID(uid)).matches();
	}

	/** true when a valid UID is written with separators or lower case and needs convertCameraUid. */
	public static boolean uidFormat2(String uid) {
		return uidFormat(uid) && !uid.equals(convertCameraUid(uid));
	}

	public static String convertCameraUid(String uid) {
		return getUID(uid).toUpperCase();
	}

	/** Is this the QR code of a shared doorbell? */
	public static boolean convertQrCode(String qr) {
		return qr != null && qr.startsWith(SHARE_QR_PREFIX) && qr.split("-", 4).length == 4;
	}

	public static String convertQrToUserid(String qr) {
		return qr.split("-", 4)[1];
	}

	public static String convertQrToUid(String qr) {
		return qr.split("-", 4)[2];
	}

	public static String convertQrToNickname(String qr) {
		return qr.split("-", 4)[3];
	}

	/** Doorbell uid is "mac#type#ver" (mac in decimal, or the 32-character mac). */
	public static String convertUidMacString(String uid) {
		return uid.split("#")[0];
	}

	public static int convertUidType(String uid) {
		return Integer.parseInt(uid.split("#")[1]);
	}

	public static int convertUidVer(String uid) {
		return Integer.parseInt(uid.split("#")[2]);
	}

	/** Camera hotspot name from "VSTC-123456-ABCDE" or "IPC-123456": "IPC-123456". */
	public static String convertSSID(String info) {
		return "IPC-" + info.split("-")[1];
	}

	/** Default password of the camera hotspot: "888888" + its number. */
	public static String convertSSIDPwd(String info) {
		return "888888" + info.split("-")[1];
	}

	/** A Wi-Fi (WPA) password: 8 to 63 printable ASCII characters. */
	public static boolean isIPCFormat(String pwd) {
		return pwd != null && pwd.matches("^[\\x20-\\x7E]{8,63}$");
	}

	public static boolean emailFormat(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** Mobile number: 11 digits starting with 1. */
	public static boolean telFormat(String tel) {
		return tel != null && tel.matches("^1\\d{10}$");
	}

	public static boolean isSpecialChar(String s) {
		return s != null && SPECIAL.matcher(s).find();
	}

	/** true when a camera password is strong enough: 8 characters or more and not the factory "888888". */
	public static boolean checkWeakPwd(String pwd) {
		return pwd != null && pwd.length() >= 8 && !pwd.equals("888888");
	}

	/** Account name: at least 4 characters. */
	public static boolean isMatchShortLength(String account) {
		return account.length() >= 4;
	}

	/** Account name: at most 30 characters. */
	public static boolean isMatchLongLength(String account) {
		return account.length() <= 30;
	}

	/** Account password: at least 6 characters. */
	public static boolean isPwdShortLength(String pwd) {
		return pwd.length() >= 6;
	}

	/** Account password: at most 20 characters. */
	public static boolean isPwdLongLength(String pwd) {
		return pwd.length() <= 20;
	}

	/** Plain account name: letters, digits and '_' only (anything else must be an e-mail). */
	public static boolean isStringFormatCorrect(String account) {
		return account.matches("^[A-Za-z0-9_]+$");
	}

	public static boolean isStringEmailCorrect(String account) {
		return emailFormat(account);
	}

	/** Account password: letters and digits only. */
	public static boolean isPwdCorrect(String pwd) {
		return pwd.matches("^[A-Za-z0-9]+$");
	}
}
