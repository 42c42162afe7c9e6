/*
 * Reversible byte cipher with a one-byte key: encryptionData adds the key to each byte modulo 256
 * and exportData subtracts it, writing into the caller's export array. Both refuse a zero key and
 * then return false with export untouched, and getCode picks a nonzero key from the clock.
 */
package com.mirobex.infrasevercheck;

public class EncryptionData {
	public static boolean isCodeOk(byte code) {
		return code != '\0';
	}

	/**
	 * status 1 decrypts and any other value encrypts; export must be at least src.length long or
	 * indexing throws, and each output byte depends only on src[i], so the two arrays may be the
	 * same.
	 */
	private static void exchangeData(final byte[] src, byte[] export, int status, byte code) {
		int src_len = src.length;

		int xcode = code & 0xff;
		if (status == 1)        //解密                                                                      
		{
			int i;
			for (i = 0; i < src_len; i++) {
				int xsrc = src[i] & 0xff;
				int i1 = export[i] & 0xff;
				// Example with key 5: encrypting 0xFE gives 254+5=259, cast to byte 0x03;
				// decrypting 0x03 gives 3-5=-2, cast back to 0xFE.
				export[i] = (byte) (xsrc - xcode);
			}
		} else                  //加密                                                                                
		{
			int i;
			for (i = 0; i < src_len; i++) {
				int xsrc = src[i] & 0xff;
				int i1 = export[i] & 0xff;
				export[i] = (byte) (xsrc + xcode);
			}
		}
	}

	public static boolean encryptionData(final byte[] src, byte[] export, byte code) {
		if (isCodeOk(code)) {
			exchangeData(src, export, 0, code);
			return true;
		}

		return false;
	}

	public static boolean exportData(final byte[] src, byte[] export, byte code) {
		if (isCodeOk(code)) {
			exchangeData(src, export, 1, code);
			return true;
		}

		return false;
	}

	public static byte getCode() {
		long tmp;

		do {
			// Seconds modulo 255 fall in 0..254 and 0 is retried, so the key is 1..254; a call
			// that lands on 0 spins until the next second.
			tmp = System.currentTimeMillis() / 1000 % 255;
		} while (tmp == 0);

		return (byte) tmp;
	}
}
