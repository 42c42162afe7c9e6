package elle.home.protocol;

import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;

/**
 * Timer commands of a device. The list reply is xdata[0] = time-zone code, then 5-byte slots from offset 5:
 * day, hour, min, sec, fun.
 */
public class PacketTaskFun extends BasicPacket {

	public PacketTaskFun(InetAddress ip, int port) {
		super(ip, port);
	}

	public void getCheckList(byte[] mac, byte type, byte ver, OnRecvListener listener) {
		packData(type, ver, (byte) 0xe0, mac, PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
		setListener(listener);
	}

	/** sets the phone's time zone (GetTimeZone code) on the device */
	public void setTimeZone(byte[] mac, byte type, byte ver, OnRecvListener listener) {
		packData(type, ver, (byte) 0xe2, mac, PublicDefine.getPhoneMac(), PublicDefine.getSeq(),
				new byte[] { GetTimeZone.getTimeZone() });
		setListener(listener);
	}

	/** writes one slot; a task of all zeros clears it */
	public void editOneTask(byte[] mac, byte type, byte ver, OnRecvListener listener, TaskFun task) {
		byte[] xdata = { task.num, task.day, task.hour, task.min, task.ss, task.fun };
		packData(type, ver, (byte) 0xe1, mac, PublicDefine.getPhoneMac(), PublicDefine.getSeq(), xdata);
		setListener(listener);
	}
}
