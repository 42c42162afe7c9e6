package elle.home.protocol.zigbee;

import elle.home.publicfun.PublicDefine;

/** Phone id and sequence numbers of the zigbee packets: the same as those of the Wi-Fi protocol. */
public class ZigbeePublicDefine {
	public static byte[] phonemac = PublicDefine.phonemac;

	public static byte[] getPhoneMac() {
		return PublicDefine.getPhoneMac();
	}

	public static int getSeq() {
		return PublicDefine.getSeq();
	}
}
