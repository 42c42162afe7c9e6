package elle.home.protocol;

import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;

/** Commands of the ELLE Wi-Fi plug (device code 0x10). Status reply: xdata[0] 0 off, else on. */
public class PlugControlPacket extends BasicPacket {
	private static final byte CODE = 0x10;
	private static final byte VER = 0x01;

	public PlugControlPacket(InetAddress ip, int port) {
		super(ip, port);
	}

	private void pack(byte[] mac, byte fun, byte[] xdata, OnRecvListener listener) {
		packData(CODE, VER, fun, mac, PublicDefine.getPhoneMac(), PublicDefine.getSeq(), xdata);
		setListener(listener);
	}

	public void plugOn(byte[] mac, OnRecvListener listener) {
		pack(mac, (byte) 0x10, new byte[] { 1 }, listener);
	}

	public void plugOff(byte[] mac, OnRecvListener listener) {
		pack(mac, (byte) 0x10, new byte[] { 0 }, listener);
	}

	public void plugCheck(byte[] mac, OnRecvListener listener) {
		pack(mac, (byte) 0xff, null, listener);
	}

	/** switch on at the given time (seconds, u32) */
	public void plugSetOpen(byte[] mac, int time, OnRecvListener listener) {
		pack(mac, (byte) 0x11, fourBytes(time), listener);
	}

	/** switch off at the given time (seconds, u32) */
	public void plugSetClose(byte[] mac, int time, OnRecvListener listener) {
		pack(mac, (byte) 0x12, fourBytes(time), listener);
	}

	private static byte[] fourBytes(int v) {
		byte[] h = DataExchange.intToTwoByte((v >> 16) & 0xffff);
		byte[] l = DataExchange.intToTwoByte(v & 0xffff);
		return new byte[] { h[0], h[1], l[0], l[1] };
	}
}
