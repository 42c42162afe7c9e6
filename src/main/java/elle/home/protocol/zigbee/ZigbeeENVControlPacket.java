/*
 * Builds a payload-free check request for device code 0x42 with function 0xFF and returns the
 * packed bytes.
 */
package elle.home.protocol.zigbee;

import elle.home.protocol.OnRecvListener;

public class ZigbeeENVControlPacket extends ZigBasicPacket{
	
	public byte[] lightCheck(byte[] mac, OnRecvListener ev) {
		super.packData((byte) 0x42, (byte) 0x01, (byte)0xFF, mac, ZigbeePublicDefine.phonemac, ZigbeePublicDefine.getSeq(), null);
		return super.getData();
	}



	
}
