package elle.home.protocol;

import elle.home.database.OneDev;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * One UDP command of the ELLE protocol: where it goes (ip, port), its bytes (37-byte header + data)
 * and who gets the device's answer. Sent by a service binder (AutoService / SmartHomeService).
 */
public class BasicPacket {

	/*
	 * Header (37 bytes): 0x66 0xaa, u16 total length, 1, 0, 0, u8[8] device mac, 3 reserved,
	 * device code, device version, function, type big, type small, u8[4] control id, 4 reserved,
	 * u16 seq, u16 data length, 2 reserved; then the data.
	 */
	public static final int BasicLen = 37;

	public byte[] data;
	public int seq;
	public boolean isRemote = false;
	/** 0 low .. 3 static: how hard the sender keeps trying */
	public int importance = 1;
	private InetAddress ip;
	private int port;
	private OnRecvListener listener;

	public BasicPacket(InetAddress ip, int port) {
		InetSocketAddress to = route(ip, port);
		this.ip = to.getAddress();
		this.port = to.getPort();
	}

	/**
	 * Where a datagram for ip:port goes: there, or, when the system property tosg.elle holds "host:port", to that
	 * address instead (the devices, their LAN broadcast and the relay server are then all at one place).
	 */
	public static InetSocketAddress route(InetAddress ip, int port) {
		String elle = System.getProperty("tosg.elle");
		if (elle == null) {
			return new InetSocketAddress(ip, port);
		}
		int colon = elle.lastIndexOf(':');
		return new InetSocketAddress(elle.substring(0, colon), Integer.parseInt(elle.substring(colon + 1)));
	}

	public InetAddress getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public void setListener(OnRecvListener listener) {
		this.listener = listener;
	}

	public OnRecvListener getListener() {
		return listener;
	}

	public void setImportance(int imp) {
		importance = imp;
	}

	public int getImportance() {
		return importance;
	}

	/** true when the packet goes through the relay server instead of the LAN. */
	public void setPacketRemote(boolean dir) {
		isRemote = dir;
	}

	public int getSeq() {
		return seq;
	}

	public void packWifiConfigSet(OneDev dev, String ssid, String password) {
		byte[] ssidBytes = ssid.getBytes();
		byte[] passwordBytes = password.getBytes();
		byte[] tmp = new byte[ssidBytes.length + passwordBytes.length + 3];
		tmp[0] = 3;
		tmp[1] = (byte) (ssidBytes.length & 0xff);
		System.arraycopy(ssidBytes, 0, tmp, 2, ssidBytes.length);
		tmp[2 + ssidBytes.length] = (byte) (passwordBytes.length & 0xff);
		System.arraycopy(passwordBytes, 0, tmp, 3 + ssidBytes.length, passwordBytes.length);
		packData(dev.type, dev.ver, (byte) 0xf0, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(),
				PublicDefine.getSeq(), tmp);
	}

	public void packWifiConfigRestart(OneDev dev) {
		byte[] tmp = { 5 };
		packData(dev.type, dev.ver, (byte) 0xf0, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(),
				PublicDefine.getSeq(), tmp);
	}

	public void packReset(OneDev dev) {
		packData(dev.type, dev.ver, (byte) 0xf7, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(),
				PublicDefine.getSeq(), null);
	}

	public void packZigbeeReset(OneDev dev) {
		packData(dev.type, dev.ver, (byte) 0xf7, DataExchange.longToEightByte(dev.mac), PublicDefine.getPhoneMac(),
				PublicDefine.getSeq(), null, (byte) 1, (byte) 1);
	}

	public void packData(byte devcode, byte devver, byte devfun, byte[] mac, byte[] controlid, int seq, byte[] xdata) {
		packData(devcode, devver, devfun, mac, controlid, seq, xdata, (byte) 0, (byte) 0);
	}

	private void packData(byte devcode, byte devver, byte devfun, byte[] mac, byte[] controlid, int seq, byte[] xdata,
			byte typeBig, byte typeSmall) {
		this.seq = seq;
		if (xdata == null) {
			xdata = new byte[0];
		}
		data = new byte[BasicLen + xdata.length];
		int p = 0;
		data[p++] = 0x66;
		data[p++] = (byte) 0xaa;
		byte[] tmp = DataExchange.intToTwoByte(BasicLen + xdata.length);
		data[p++] = tmp[0];
		data[p++] = tmp[1];
		data[p++] = 1;
		data[p++] = 0;
		data[p++] = 0;
		System.arraycopy(mac, 0, data, p, 8);
		p += 8;
		p += 3;
		data[p++] = devcode;
		data[p++] = devver;
		data[p++] = devfun;
		data[p++] = typeBig;
		data[p++] = typeSmall;
		System.arraycopy(controlid, 0, data, p, 4);
		p += 4;
		p += 4;
		tmp = DataExchange.intToTwoByte(seq);
		data[p++] = tmp[0];
		data[p++] = tmp[1];
		tmp = DataExchange.intToTwoByte(xdata.length);
		data[p++] = tmp[0];
		data[p++] = tmp[1];
		p += 2;
		System.arraycopy(xdata, 0, data, p, xdata.length);
	}

	@Override
	public String toString() {
		return "BasicPacket{" + ip + ":" + port + ", seq=" + seq + ", remote=" + isRemote + ", data="
				+ DataExchange.byteArrayToHexString(data) + "}";
	}
}
