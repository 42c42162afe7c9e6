/*
 * Builds bulb commands through packData with code 0x20 and version 1, the phone id, a new sequence
 * number and the listener that gets the answer. On, off and check carry no data; colour, random
 * mode and sleep carry their values big-endian.
 */
package elle.home.protocol;

import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;

/** Commands of the ELLE Wi-Fi bulb (device code 0x20). */
public class LightControlPacket extends BasicPacket {
	private static final byte CODE = 0x20;
	private static final byte VER = 0x01;

	public LightControlPacket(InetAddress ip, int port) {
		super(ip, port);
	}

	private void pack(byte[] mac, byte fun, byte[] xdata, OnRecvListener listener) {
		packData(CODE, VER, fun, mac, PublicDefine.getPhoneMac(), PublicDefine.getSeq(), xdata);
		setListener(listener);
	}

	public void lightOpen(byte[] mac, OnRecvListener listener) {
		pack(mac, (byte) 0x11, null, listener);
	}

	public void lightClose(byte[] mac, OnRecvListener listener) {
		pack(mac, (byte) 0x12, null, listener);
	}

	public void lightCheck(byte[] mac, OnRecvListener listener) {
		pack(mac, (byte) 0xff, null, listener);
	}

	/** [R, G, B, W, lux, time] as u16 each */
	public void lightColor(byte[] mac, OnRecvListener listener, int r, int g, int b, int w, int lux, int time) {
		// Each value becomes two bytes, keeping only its low 16 bits. For example r=255, g=0, b=0,
		// w=0, lux=100, time=10 gives 00 FF 00 00 00 00 00 00 00 64 00 0A: 12 bytes.
		int[] values = { r, g, b, w, lux, time };
		byte[] xdata = new byte[values.length * 2];
		for (int i = 0; i < values.length; i++) {
			byte[] tmp = DataExchange.intToTwoByte(values[i]);
			xdata[i * 2] = tmp[0];
			xdata[i * 2 + 1] = tmp[1];
		}
		pack(mac, (byte) 0x13, xdata, listener);
	}

	/** random colour mode on/off */
	public void lightFree(byte[] mac, OnRecvListener listener, boolean random) {
		// One data byte: 1 turns random mode on, 0 off.
		pack(mac, (byte) 0x14, new byte[] { (byte) (random ? 1 : 0) }, listener);
	}

	/** switch off after the given time (u16) */
	public void lightSleep(byte[] mac, OnRecvListener listener, int time) {
		// Data is the time as two big-endian bytes, so values above 65535 keep only their low 16
		// bits.
		pack(mac, (byte) 0x05, DataExchange.intToTwoByte(time), listener);
	}
}
