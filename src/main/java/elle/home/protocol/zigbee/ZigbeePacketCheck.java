/*
 * Parses a received buffer against the header layout that ZigBasicPacket writes. Construct it with
 * the buffer and its valid length, then call check; the decoded fields and xdata hold meaning only
 * after check returns true. The length bound, the 0x66 0xaa prefix and the declared total length
 * are checked before any field is read.
 */
package elle.home.protocol.zigbee;

import android.util.Log;

import elle.home.publicfun.DataExchange;

public class ZigbeePacketCheck {
	public static final int BASICLEN=37;
	public static final byte HEADL = (byte) 0xaa;
	public static final byte PHONEHEADL=0x66;
	
	public long mac;
	public int controlDevId;
	
	public  byte devcode;
	public  byte devver;
	public  byte devfun;
	public int seq;
	public int xdatalen;
	public byte[] xdata;
	
	
	
	public byte[]data;
	int len;
	
	public ZigbeePacketCheck(byte[] data,int len){
		this.data=data;
		this.len=len;
		mac=0;
		controlDevId=0;
	}

	
	public boolean check(){
		if(data==null){
			return false;
		}
		if(len<BASICLEN||len>data.length){
			return false;
		}
		
	
		
		Log.e("vst", "data[0]"+data[0]);
		Log.e("vst", "data[1]"+data[1]);
		if(data[0]!=PHONEHEADL||data[1]!=HEADL){
			return false;
		}
		
		int datalen=DataExchange.twoByteToInt(data[2], data[3]);
		if(datalen!=len){
			return false;
		}
        
       
		// Offsets mirror the writer: mac at 7 to 14, control id at 23 to 26, device code, version
		// and function at 18 to 20, seq at 31 and 32, payload length at 33 and 34.
		mac=DataExchange.eightByteToLong(data[7], data[8],data[9], data[10],data[11], data[12],data[13], data[14]);
		
		controlDevId = DataExchange.fourByteToInt(data[23], data[24],data[25], data[26]);
		
		devfun=data[BASICLEN-17];
		
		devver=data[BASICLEN-18];
		devcode=data[BASICLEN-19];//devicetyepe
		
		seq=DataExchange.twoByteToInt(data[BASICLEN-6],data[BASICLEN-5]);
		xdatalen=DataExchange.twoByteToInt(data[BASICLEN-4],data[BASICLEN-3]);
		if(xdatalen<0||xdatalen>len-BASICLEN){
			return false;
		}
		xdata=new byte[xdatalen];
		System.arraycopy(data, BASICLEN, xdata, 0, xdatalen);
		return true;
		
	}
	
}
