/*
 * Builds request packets for a device addressed by MAC: each request method hands packData a type
 * byte 0x43, a version byte, its own command byte, the device MAC, the phone MAC from
 * PublicDefine, the next value of PublicDefine.getSeq() and an optional payload, then stores the
 * caller's listener with setListener. Only D1Update builds its payload here, as a fixed 152-byte
 * block; the other methods send no payload or pass the caller's bytes as they are. Static helpers
 * turn chars and ints into byte arrays in either byte order.
 */
package elle.home.protocol;

import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;

public class D1ControlPacket extends BasicPacket {

	/**
	 * Sent as the version byte by every request method except D1Update, which passes the literal
	 * 0x01.
	 */
	int version = 0x01;

	public D1ControlPacket(InetAddress ip, int port) {
		super(ip, port);
	}

	public void D1Status(byte[] D1Mac, OnRecvListener listener) {
		super.packData((byte) 0x43, (byte) version, (byte) 0x10, D1Mac,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
		super.setListener(listener);
	}
        
        public void D1Update(byte[] D1Mac, String verison, String md5, String localfile, 
                String filesize, String server, OnRecvListener listener) {
                
            // Payload layout, 152 bytes: version text at 0 (16 bytes), MD5 text at 16 (36), local
            // file name at 52 (64), file size at 116 (4, low byte first) and server text at 120
            // (32).
            byte[] xdata = new byte[16+36+64+4+32];
            byte[] b_ver = new byte[16];
            byte[] b_md5 = new byte[32+4];
            byte[] b_localfile = new byte[48+16];
            byte[] b_len = new byte[4];
            byte[] b_server = new byte[32];
            
            // Each string is copied with the platform default charset into its zero-filled field,
            // so shorter text is padded with zeros and text longer than the field makes
            // System.arraycopy throw.
            System.arraycopy(verison.getBytes(), 0, b_ver, 0, verison.getBytes().length);
            System.arraycopy(md5.getBytes(), 0, b_md5, 0, md5.getBytes().length);
            System.arraycopy(localfile.getBytes(), 0, b_localfile, 0, localfile.getBytes().length);           
            // filesize must parse as a decimal int or Integer.valueOf throws; "1000" (0x3E8) is
            // stored as E8 03 00 00.
            System.arraycopy(intToByteArray10(Integer.valueOf(filesize)), 0, b_len, 0, 
                    intToFourByte(Integer.valueOf(filesize)).length);
            System.arraycopy(server.getBytes(), 0, b_server, 0, server.getBytes().length);
            
            System.arraycopy(b_ver, 0, xdata, 0, b_ver.length);
            System.arraycopy(b_md5, 0, xdata, b_ver.length, b_md5.length);
            System.arraycopy(b_localfile, 0, xdata, b_ver.length + b_md5.length, b_localfile.length);
            System.arraycopy(b_len, 0, xdata, b_ver.length + b_md5.length + b_localfile.length, b_len.length);
            System.arraycopy(b_server, 0, xdata, b_ver.length + b_md5.length + b_localfile.length + b_len.length, b_server.length);
            
            super.packData((byte) 0x43, (byte) 0x01, (byte) 0x11, D1Mac,
                            PublicDefine.getPhoneMac(), PublicDefine.getSeq(), xdata);
            super.setListener(listener);
        }
        
        public static byte[] charToByte(char c) {
            byte[] b = new byte[2];
            // For 'A' (0x0041) this yields {0x00, 0x41}, high byte first.
            b[0] = (byte) ((c & 0xFF00) >> 8); //将最高位保存在最低位  
            b[1] = (byte) (c & 0xFF); //将最低位保存在最高位  
            return b;
	}
    /** 
     * 将int转为高字节在前，低字节在后的byte数组 
     */  
    public static byte[] intToFourByte(int data) {  
        // For 0x12345678 the result is {0x12, 0x34, 0x56, 0x78}; each masked value is cast to
        // byte, so only its low eight bits are kept.
        byte[] x = new byte[4];
        x[3] = (byte)(0xFF & data);  
        x[2] = (byte)((0xFF00 & data) >> 8);  
        x[1] = (byte)((0xFF0000 & data) >> 16);  
        x[0] = (byte)((0xFF000000 & data) >> 24);
		return x;                                              
    }  

    /** 
     * 将int转为高字节在前，低字节在后的byte数组 
     */  
    public static byte[] intToByteArray1(int i) {  
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }
    
      /** 
       * 将int转为高字节在后，低字节在前的byte数组 
       */  
      public static byte[] intToByteArray10(int a) {  
         // Low byte first: 1000 (0x3E8) gives {0xE8, 0x03, 0x00, 0x00}.
         byte[] ret = new byte[4];  
         ret[3] = (byte) ((a >> 24) & 0xFF);  
         ret[2] = (byte) ((a >> 16) & 0xFF);  
         ret[1] = (byte) ((a >> 8) & 0xFF);    
         ret[0] = (byte) (a & 0xFF);    
         return ret;  
    }
      
    public static byte[] intToTwoByte(int data) {
        byte[] x = new byte[4];
        x[3] = (byte)(0xFF & data);
        x[0] = (byte)((0xFF00 & data) >> 8);
		return x;                                                
    }  

	public void D1Version(byte[] D1Mac, OnRecvListener listener) {
		super.packData((byte) 0x43, (byte) version, (byte) 0x10, D1Mac,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
		super.setListener(listener);
	}
        
        public void D1getdata(byte[] D1Mac, OnRecvListener listener) {
            super.packData((byte) 0x43, (byte) version, (byte) 0x16, D1Mac,
                            PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
            super.setListener(listener);
	}
        
        public void D1ID(byte[] D1Mac, byte[] data, OnRecvListener listener) {
            super.packData((byte) 0x43, (byte) version, (byte) 0x15, D1Mac,
                            PublicDefine.getPhoneMac(), PublicDefine.getSeq(), data);
            super.setListener(listener);
        }
                
        public void saveSoundData(byte[] D1Mac, byte[] onData, OnRecvListener listener) {
            super.packData((byte) 0x43, (byte) version, (byte) 0x17, D1Mac,
                            PublicDefine.getPhoneMac(), PublicDefine.getSeq(), onData);
            super.setListener(listener);
        }
        
        /** 
       * 取int的最低字节，转为单字节的byte数组 
       */  
      public static byte[] intToByteArrayOne(int a) {  
          byte[] ret = new byte[1];  

          // Higher bits are dropped: 300 (0x12C) gives {0x2C}.
          ret[0] = (byte) (a & 0xFF);    
          return ret;  
    }  
      
        /**
         * Vol goes out unchanged as the payload, so the caller must already have encoded it, for
         * example with intToByteArrayOne.
         */
        public void D1setVol(byte[] D1Mac, byte[] Vol, OnRecvListener listener) {
            super.packData((byte) 0x43, (byte) version, (byte) 0x14, D1Mac,
                            PublicDefine.getPhoneMac(), PublicDefine.getSeq(), Vol);
            super.setListener(listener);
	}

	public void D1Check(byte[] D1Mac, OnRecvListener listener) {
		super.packData((byte) 0x43, (byte) version, (byte) 0xff, D1Mac,
				PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
		super.setListener(listener);
	}
}
