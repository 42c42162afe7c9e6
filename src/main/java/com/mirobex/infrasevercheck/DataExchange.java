package com.mirobex.infrasevercheck;

/** Big-endian int packing of the IR code server's frames. */
public class DataExchange {

	public static byte[] intToFourByte(int data) {
		return new byte[] { (byte) (data >> 24), (byte) (data >> 16), (byte) (data >> 8), (byte) data };
	}

	public static int fourByteToInt(byte b0, byte b1, byte b2, byte b3) {
		return ((b0 & 0xff) << 24) | ((b1 & 0xff) << 16) | ((b2 & 0xff) << 8) | (b3 & 0xff);
	}
}
