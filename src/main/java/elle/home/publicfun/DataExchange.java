package elle.home.publicfun;

/**
 * Byte conversions of the ELLE protocol: numbers are big-endian on the wire, MACs are shown as hex.
 */
public class DataExchange {

	public static byte[] longToEightByte(long data) {
		byte[] x = new byte[8];
		for (int i = 7; i >= 0; i--) {
			x[i] = (byte) (data & 0xFF);
			data >>= 8;
		}
		return x;
	}

	public static long eightByteToLong(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7) {
		byte[] b = { b0, b1, b2, b3, b4, b5, b6, b7 };
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (b[i] & 0xFF);
		}
		return value;
	}

	public static byte[] intToTwoByte(int data) {
		byte[] x = new byte[2];
		x[0] = (byte) ((data >> 8) & 0xFF);
		x[1] = (byte) (data & 0xFF);
		return x;
	}

	public static int twoByteToInt(byte datah, byte datal) {
		return ((datah & 0xFF) << 8) + (datal & 0xFF);
	}

	public static int fourByteToInt(byte b0, byte b1, byte b2, byte b3) {
		return ((b0 & 0xFF) << 24) | ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
	}

	/** "0A1BFF..." (upper case, no separators). */
	public static String byteArrayToHexString(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			int v = b & 0xFF;
			if (v < 0x10) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(v));
		}
		return sb.toString().toUpperCase();
	}

	/** "0A 1B FF ..." (upper case, bytes separated by a space), as shown for a device MAC. */
	public static String dbBytesToString(byte[] data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			int v = data[i] & 0xFF;
			if (v < 0x10) {
				sb.append('0');
			}
			sb.append(Integer.toHexString(v));
			if (i != data.length - 1) {
				sb.append(' ');
			}
		}
		return sb.toString().toUpperCase();
	}

	/** Inverse of byteArrayToHexString: "0A1BFF" gives {0x0A, 0x1B, 0xFF}. */
	public static byte[] dbStringToBytesNoSpace(String str) {
		if (str == null) {
			return null;
		}
		byte[] data = new byte[str.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
		}
		return data;
	}
}
