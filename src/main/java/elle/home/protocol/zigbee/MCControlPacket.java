/*
 * Builds control packets through the inherited packing routine. Each call writes a check, open or
 * close request for a device mac and then attaches the receive listener.
 */
package elle.home.protocol.zigbee;

import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;

import java.net.InetAddress;

public class MCControlPacket extends BasicPacket{
	/**
	 * Function codes are picked by joint, so joint must be 0 to 3 or the lookup throws; ctrlOpen
	 * and ctrlClose send the one-byte payload 1 or 0.
	 */
	private static final byte[] ctrlFun={0x10,0x11,0x12,0x13};
	private static final byte[] ctrlOpen={1};
	private static final byte[] ctrlClose={0};


	public MCControlPacket(InetAddress ip, int port) {
		super(ip, port);
	}

	public void packetCheck(byte[] mac, OnRecvListener ev) {
		super.packData((byte) 0x70, (byte) 0x00, (byte)0xFF, mac, ZigbeePublicDefine.phonemac, ZigbeePublicDefine.getSeq(), null);
		super.setListener(ev);
	}	
	public void ctrlOpen(byte[] mac,byte joint, OnRecvListener ev ) {
		super.packData((byte) 0x70,  (byte)0x00, ctrlFun[joint], mac, ZigbeePublicDefine.phonemac, ZigbeePublicDefine.getSeq(), ctrlOpen);
		super.setListener(ev);
	}
	public void ctrlClose(byte[] mac, byte joint,OnRecvListener ev) {
		super.packData((byte) 0x70, (byte) 0x00, ctrlFun[joint], mac, ZigbeePublicDefine.phonemac, ZigbeePublicDefine.getSeq(), ctrlClose);
		super.setListener(ev);

	}
}
