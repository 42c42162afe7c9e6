/*
 * Builds ZigBee light command frames. Each method passes the inherited packData the fixed bytes
 * 0x80 and 0x01, a per-command code byte, the target mac, the phone mac, a sequence number from
 * getSeq() and an optional payload. Most methods then return getData().
 */
package elle.home.protocol.zigbee;

import elle.home.protocol.OnRecvListener;
import elle.home.publicfun.DataExchange;

public class zigbeeLightControlPacket extends ZigBasicPacket{

	public byte[] lightOpen(byte[] mac) {
		super.packData((byte)0x80, (byte)0x01,(byte)0x11, mac, ZigbeePublicDefine.getPhoneMac(), ZigbeePublicDefine.getSeq(), null);
		return super.getData();
	}
	
	public byte[] lightClose(byte[] mac) {
		super.packData((byte)0x80, (byte)0x01,(byte)0x12, mac, ZigbeePublicDefine.getPhoneMac(), ZigbeePublicDefine.getSeq(), null);
		return super.getData();		
	}
	
	public byte[] lightFree(byte[] mac,  OnRecvListener ev, boolean data) {
	    // The flag becomes a one-byte payload, 1 for true and 0 for false, sent with code 0x14.
	    byte[] tmp = new byte[1];
	    if (data) tmp[0] = 1;
	    else tmp[0] = 0;
		super.packData((byte)0x80, (byte)0x01,(byte)0x14, mac, ZigbeePublicDefine.getPhoneMac(), ZigbeePublicDefine.getSeq(), tmp);
		return super.getData();		
	}
	
	public byte[] lightColor(byte[] mac,  OnRecvListener ev, int red, int green, int blue, int white, int lux, int time) {
	    // Six two-byte fields in the order red, green, blue, white, time, lux. Time sits at
	    // offsets 8-9, ahead of lux at 10-11, although lux comes first in the parameters.
	    byte[] xdata = new byte[12];
        byte[] tmp;
        tmp = DataExchange.intToTwoByte(red);
        System.arraycopy(tmp, 0, xdata, 0, 2);
        tmp = DataExchange.intToTwoByte(green);
        System.arraycopy(tmp, 0, xdata, 2, 2);
        tmp = DataExchange.intToTwoByte(blue);
        System.arraycopy(tmp, 0, xdata, 4, 2);
        tmp = DataExchange.intToTwoByte(white);
        System.arraycopy(tmp, 0, xdata, 6, 2);
        tmp = DataExchange.intToTwoByte(time);
        System.arraycopy(tmp, 0, xdata, 8, 2);
        tmp = DataExchange.intToTwoByte(lux);
        System.arraycopy(tmp, 0, xdata, 10, 2);
		super.packData((byte)0x80, (byte)0x01,(byte)0x13, mac, ZigbeePublicDefine.getPhoneMac(), ZigbeePublicDefine.getSeq(), xdata);
		return super.getData();		
	}
	
	/**
	 * Packs code 0x15 with a one-byte on/off flag but returns nothing to the caller.
	 */
	public void lightDISCO(byte[] mac, boolean onoff) {
	    byte[] tmp = new byte[1];
	    if (onoff) tmp[0] = 1;
	    else tmp[0] = 0;
	    super.packData((byte)0x80, (byte)0x01,(byte)0x15, mac, ZigbeePublicDefine.getPhoneMac(), ZigbeePublicDefine.getSeq(), tmp);		
	}
	
	/**
	 * Same one-byte flag encoding as lightFree, with code 0x10 and no return value.
	 */
	public void lightSwitch(byte[] mac,  OnRecvListener ev, boolean data) {
	    byte[] tmp = new byte[1];
	    if (data) tmp[0] = 1;
	    else tmp[0] = 0;
		super.packData((byte)0x80, (byte)0x01,(byte)0x10, mac, ZigbeePublicDefine.getPhoneMac(), ZigbeePublicDefine.getSeq(), tmp);
	}
	
	public byte[] lightCheck(byte[] mac, OnRecvListener ev) {
		// Code 0xff with no payload. It reads the phonemac field directly instead of calling
		// getPhoneMac().
		super.packData((byte)0x80, (byte)0x01,(byte)0xff, mac, ZigbeePublicDefine.phonemac, ZigbeePublicDefine.getSeq(), null);
		return super.getData();
	}
	
	public byte[] lightSleep(byte[] mac, int slp) {
        // The sleep value fills a two-byte payload sent with code 0x05.
        byte[] xdata = new byte[2];
        byte[] tmp = DataExchange.intToTwoByte(slp);
        System.arraycopy(tmp, 0, xdata, 0, 2);
		super.packData((byte)0x80, (byte)0x01,(byte)0x05, mac, ZigbeePublicDefine.phonemac, ZigbeePublicDefine.getSeq(), xdata);
		return super.getData();
        
	}
	
}
