package elle.home.protocol;

import elle.home.publicfun.DataExchange;

/**
 * A datagram received from a device, checked and split into the header fields of BasicPacket and its data (xdata).
 */
public class PacketCheck {
	public static final int BASICLEN = BasicPacket.BasicLen;

	public long mac;
	public int controlDevId;
	public byte devcode;
	public byte devver;
	public byte devfun;
	public int seq;
	public int xdatalen;
	public byte[] xdata;
	public byte[] data;
	private int len;

	public PacketCheck(byte[] data, int len) {
		this.data = data;
		this.len = len;
	}

	/** @return true when the bytes are a whole, well-formed packet (the fields are then filled in) */
	public boolean check() {
		if (data == null || len < BASICLEN || len > data.length) {
			return false;
		}
		if (data[0] != 0x66 || data[1] != (byte) 0xaa) {
			return false;
		}
		if (DataExchange.twoByteToInt(data[2], data[3]) != len) {
			return false;
		}
		mac = DataExchange.eightByteToLong(data[7], data[8], data[9], data[10], data[11], data[12], data[13], data[14]);
		devcode = data[18];
		devver = data[19];
		devfun = data[20];
		controlDevId = DataExchange.fourByteToInt(data[23], data[24], data[25], data[26]);
		seq = DataExchange.twoByteToInt(data[31], data[32]);
		xdatalen = DataExchange.twoByteToInt(data[33], data[34]);
		if (xdatalen > len - BASICLEN) {
			return false;
		}
		xdata = new byte[xdatalen];
		System.arraycopy(data, BASICLEN, xdata, 0, xdatalen);
		return true;
	}

	@Override
	public String toString() {
		return "PacketCheck{mac=" + Long.toHexString(mac) + ", devcode=" + devcode + ", devver=" + devver + ", devfun="
				+ devfun + ", seq=" + seq + ", xdata=" + DataExchange.byteArrayToHexString(xdata) + "}";
	}
}
