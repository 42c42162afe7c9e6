/*
 * Builds plug packets for device code 0x71. plugSetSwitch sends function 0x10 with a single byte,
 * 1 for on or 0 for off, and plugCheck sends function 0xff with no payload; both return the packed
 * bytes.
 */
package elle.home.protocol.zigbee;

import elle.home.protocol.OnRecvListener;
import elle.home.publicfun.PublicDefine;

public class ZigbeePlugControlPacket extends ZigBasicPacket{

	
	public byte[] plugSetSwitch(byte[] mac,  OnRecvListener ev, boolean data) {
	    byte[] tmp = new byte[1];
	    if (data) tmp[0] = 1;
	    else tmp[0] = 0;
		super.packData((byte)0x71, (byte)0x01,(byte)0x10, mac, ZigbeePublicDefine.getPhoneMac(), ZigbeePublicDefine.getSeq(), tmp);
		return super.getData();
	}
	
	public byte[] plugCheck(byte[] mac, OnRecvListener ev) {
		super.packData((byte)0x71, (byte)0x01,(byte)0xff, mac, PublicDefine.phonemac, PublicDefine.getSeq(), null);
		return super.getData();
	}
	
}
