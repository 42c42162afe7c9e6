/*
 * Serializes outgoing packets into a 37-byte header followed by an optional payload, kept in data,
 * with the sequence number kept in seq. The helper methods fix the function code, payload and type
 * bytes, and all of them funnel into the nine-argument packData. That method replaces data on
 * every call, so a packet object holds only its latest build. couldSend and the counters track
 * resend timing for a caller that polls the packet.
 */
package elle.home.protocol.zigbee;

import elle.home.database.OneDev;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

public class ZigBasicPacket {

	public static final int ImportLow = 0;
	public static final int ImportNormal = 1;
	public static final int ImportHigh = 2;
	public static final int ImportStatic = 3;

	
/*
 * Header layout (37 bytes):
 * 0x66 0xaa, u16 total length, major, minor, reserved,
 * u8[8] device mac, 3 reserved bytes,
 * device code, device version, function, type big, type small,
 * u8[4] control id, 4 reserved bytes,
 * u16 seq, u16 data length, 2 reserved bytes
 * --------------------------------
 * variable data follows the header
 */
    public static final int BasicLen= 37;
    
    
    /**
     * Last tick value that couldSend accepted; sendcount counts those acceptances.
     */
    public int sendtime=0;
    public int sendcount=0;
    public int recvcount=0;
    public int seq;
    public byte[] data;
    public boolean isRemote=false;
    public int importance=ImportNormal;
    
    public void setPacketRemote(boolean dir){
    	this.isRemote=dir;
    }
    
    public ZigBasicPacket(){
    }

    
    public void setImportance(int imp){
    	importance=imp;
    }
    
    
    public int getImportance(){
    	return importance;
    }
    
    
    
    
    
    /**
     * Returns 0 while ti is within 3 of the last accepted tick; otherwise it records ti and
     * returns the incremented count. With sendtime 0, ti 2 gives 0, and ti 5 stores 5 and returns
     * 1.
     */
    public int couldSend(int ti){
    		if(Math.abs(ti-sendtime)<3){
    			return 0;
    		}
    		sendtime=ti;
    		sendcount++;
    		return sendcount;
    }

    public int getSeq(){
    	return seq;
    }
    
    public byte[] getData() {
		return data;
	}
    
    public void packCheckPacket(byte[] devmac,int seq) {
    	packData((byte)0x00, (byte)0x00, (byte) 0xFF, devmac, PublicDefine.phonemac,seq, null);
	}
    public void packWiFiConfigCheck(OneDev dev) {
		byte[] tmp= new byte[1];
		tmp[0]=1;
		packData(dev.type, dev.ver, (byte)0xf0, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(), PublicDefine.getSeq(), tmp);
	}
    /**
     * The payload is a 3 marker, the ssid length byte, the ssid bytes, the password length byte
     * and the password bytes, encoded in the default charset. Ssid "ab" and password "xyz" give 8
     * bytes: 3,2,a,b,3,x,y,z. Each length is stored masked to one byte.
     */
    public void packWifiConfigSet(OneDev dev ,String ssid,String password) {
    	byte[] ssidBytes=ssid.getBytes();
    	byte[] passwordBytes=password.getBytes();
    	int wifilen=ssidBytes.length+passwordBytes.length+3;
		byte[] tmp = new byte[wifilen];
		tmp[0]=3;
		
		tmp[1]=(byte) (ssidBytes.length&0xff);
		System.arraycopy(ssidBytes, 0, tmp, 2, ssidBytes.length);
		
		tmp[2+ssidBytes.length]=(byte) (passwordBytes.length&0xff);
		System.arraycopy(passwordBytes, 0, tmp, 3+ssidBytes.length, passwordBytes.length);
		
		packData(dev.type, dev.ver, (byte)0xf0, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(), PublicDefine.getSeq(), tmp);
	}
    public void packWifiConfigRestart(OneDev dev) {
		byte[] tmp= new byte[1];
		tmp[0]=5;
		packData(dev.type, dev.ver, (byte)0xf0, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(), PublicDefine.getSeq(), tmp);
	}
    
    public void packReset(OneDev dev) {
		packData(dev.type, dev.ver, (byte)0xf7, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
	}
    
    public void packZigbeeReset(OneDev dev) {
		packZigbeeData(dev.type, dev.ver, (byte)0xf7, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
	}
    
    /**
     * Sends a fresh zero-filled 8-byte mac with zero device code and version.
     */
    public void packCheckPacket(int seq) {
    	byte[]devmac=new byte[8];
    	packData((byte)0x00, (byte)0x00, (byte) 0xFF, devmac, PublicDefine.phonemac,seq, null);
	}
    public void packCheckPacket(OneDev dev,int seq) {
    	packData(dev.type, dev.ver, (byte) 0xff, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
	}
    public void packRegPacket(OneDev dev,int seq) {
    	packData(dev.type, dev.ver, (byte) 0xfb, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
	}
    
    /**
     * The type bytes are the only difference between the two wrappers: 0,0 here and 1,1 in
     * packZigbeeData.
     */
    public void packData( byte devcode, byte devver, byte devfun, byte[] mac, byte[] controlid, int seq, byte[] xdata) {
    	packData(devcode, devver, devfun, mac, controlid, seq, xdata, (byte)0, (byte)0);
	}
    public void packZigbeeData( byte devcode, byte devver, byte devfun, byte[] mac, byte[] controlid, int seq, byte[] xdata) {
    	packData(devcode, devver, devfun, mac, controlid, seq, xdata,(byte)1, (byte)1);
	}
    public void packData( byte devcode, byte devver, byte devfun, byte[] mac, byte[] controlid, int seq, byte[] xdata, byte typeBig,byte typeSmall) {

    	this.seq=seq;
		// A null payload is replaced by an empty array, so the length fields and the final copy
		// treat it as zero bytes.
		if (xdata != null) {
			data = new byte[xdata.length + BasicLen];
		} else {
			xdata = new byte[0];
			data = new byte[BasicLen];
		}
		int p = 0;
		data[p++] = 0x66;
		data[p++] = (byte) 0xaa;
		byte[] tmp = DataExchange.intToTwoByte(xdata.length + BasicLen);
		data[p++] = (byte) tmp[0];
		data[p++] = (byte) tmp[1];
		data[p++] = 1;
		data[p++] = 0;
		data[p++] = 0;
		
		// mac needs at least 8 bytes and controlid at least 4, or arraycopy throws; only the first
		// 8 and the first 4 are used.
		System.arraycopy(mac, 0, data, p, 8);
		p += 8;
		
		data[p++] = 0;
		data[p++] = 0;
		data[p++] = 0;
		
		data[p++] = devcode;
		data[p++] = devver;
		
		data[p++] = devfun;
		data[p++] = typeBig;
		data[p++] = typeSmall;//0、配置包;1、zigbee通用包

		System.arraycopy(controlid, 0, data, p, 4);
		p += 4;
		// Skips the reserved offsets 27 to 30, which stay zero because a new Java array is
		// zero-filled. Seq then lands at 31 and 32, and the payload length at 33 and 34.
		p += 4;

		tmp = DataExchange.intToTwoByte(seq);
		data[p++] = (byte) tmp[0];//seq
		data[p++] = (byte) tmp[1];

		tmp = DataExchange.intToTwoByte(xdata.length);
		data[p++] = (byte) tmp[0];//datalen
		data[p++] = (byte) tmp[1];

		data[p++] = 0;
		data[p++] = 0;
		// The payload starts at offset 37, right after the header, so a 1-byte payload makes data
		// 38 bytes long.
		System.arraycopy(xdata, 0, data, p, xdata.length);
		p += xdata.length;
	}
    
    
}
