/*
 * Builds curtain-motor commands. Each fills the header through packData with code 0x50, version 1,
 * the phone id and a new sequence number, with no data, then attaches the answer listener.
 */
package elle.home.protocol;

import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;

/** Commands of the ELLE curtain motor (device code 0x50). */
public class CurtainControlPacket extends BasicPacket {
	private static final byte CODE = 0x50;
	private static final byte VER = 0x01;

	public CurtainControlPacket(InetAddress ip, int port) {
		super(ip, port);
	}

	/**
	 * Function codes: 0x11 on, 0x12 off, 0x13 stop.
	 */
	private void pack(byte[] mac, byte fun, OnRecvListener listener) {
		packData(CODE, VER, fun, mac, PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
		setListener(listener);
	}

	public void curtainOn(byte[] mac, OnRecvListener listener) {
		pack(mac, (byte) 0x11, listener);
	}

	public void curtainOff(byte[] mac, OnRecvListener listener) {
		pack(mac, (byte) 0x12, listener);
	}

	public void curtainStop(byte[] mac, OnRecvListener listener) {
		pack(mac, (byte) 0x13, listener);
	}
}
