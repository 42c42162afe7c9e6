/*
 * Keeps the isLocal flag and the LAN address of registered devices current by probing them over
 * UDP from one socket. start launches a thread that opens a broadcast-enabled socket, starts a
 * receive thread, then runs the probe rounds and closes the socket when they end. stop clears
 * running and closes the socket, which ends both loops. Both threads share the device list and the
 * per-id missed-round counts, and each collection is locked while it is used.
 */
package elle.home.hal.sdk;

import android.content.Context;

import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Online check of the devices added to it: every few seconds each one gets a check packet (function 0xFF);
 * a device that answers is on the LAN (isLocal, remoteip/remoteport = where the answer came from), one that
 * misses three rounds is not.
 */
public class UdpCheckDevLine {
	private static final long ROUND_MS = 3000;
	private static final int MAX_MISSED = 3;

	private final List<OneDev> devs = new ArrayList<OneDev>();
	/**
	 * Rounds sent since the device's last answer, keyed by getDeviceID; an answer resets the count
	 * to 0.
	 */
	private final Map<String, Integer> missed = new HashMap<String, Integer>();
	private volatile DatagramSocket socket;
	private volatile boolean running;

	public UdpCheckDevLine(Context context) {
	}

	public void addOneDev(OneDev dev) {
		if (dev == null) {
			return;
		}
		synchronized (devs) {
			for (int i = 0; i < devs.size(); i++) {
				// A device with the same id replaces the earlier entry, so probes and answer
				// matching use the newest object.
				if (devs.get(i).getDeviceID().equals(dev.getDeviceID())) {
					devs.set(i, dev);
					return;
				}
			}
			devs.add(dev);
		}
	}

	public void start() {
		if (running) {
			return;
		}
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The socket is created on the start thread; if it cannot be opened, running
					// goes back to false and start can be called again.
					socket = new DatagramSocket();
					socket.setBroadcast(true);
				} catch (SocketException e) {
					running = false;
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						receiveLoop();
					}
				}, "UdpCheckDevLine-recv").start();
				checkLoop();
				socket.close();
			}
		}, "UdpCheckDevLine").start();
	}

	public void stop() {
		running = false;
		// Closing the socket makes a blocked receive throw, which returns from receiveLoop.
		if (socket != null) {
			socket.close();
		}
	}

	private void checkLoop() {
		while (running) {
			List<OneDev> copy;
			synchronized (devs) {
				// The round works on a copy, so addOneDev can run while packets are being sent.
				copy = new ArrayList<OneDev>(devs);
			}
			for (OneDev dev : copy) {
				int miss;
				synchronized (missed) {
					Integer m = missed.get(dev.getDeviceID());
					// The count rises before each probe. Example: after an answer sets it to 0,
					// three silent rounds give 1, 2 and 3, and the fourth gives 4, which exceeds
					// MAX_MISSED and clears isLocal.
					miss = m == null ? 1 : m + 1;
					missed.put(dev.getDeviceID(), miss);
				}
				if (miss > MAX_MISSED) {
					dev.isLocal = false;
				}
				BasicPacket p = new BasicPacket(dev.getIp(), dev.getPort());
				// The probe goes to the device's current address, which is broadcast when none is
				// known; the mac is sent as eight bytes.
				p.packData(dev.type, dev.ver, (byte) 0xff, DataExchange.longToEightByte(dev.mac),
						PublicDefine.getPhoneMac(), PublicDefine.getSeq(), null);
				try {
					// A failed send is skipped so the round goes on to the other devices; the miss
					// count has already risen.
					socket.send(new DatagramPacket(p.data, p.data.length, p.getIp(), p.getPort()));
				} catch (IOException e) {
					// no network now
				}
			}
			try {
				// An interrupt ends the rounds, and the start thread then closes the socket.
				Thread.sleep(ROUND_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void receiveLoop() {
		byte[] buf = new byte[2048];
		while (running) {
			DatagramPacket dp = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(dp);
			} catch (IOException e) {
				return;
			}
			// buf is reused for every receive, so the packet is copied to its received length
			// before it is checked.
			PacketCheck check = new PacketCheck(Arrays.copyOf(buf, dp.getLength()), dp.getLength());
			if (!check.check()) {
				continue;
			}
			// devices without a 64-bit mac answer with mac 0 and their 16-byte id in the data
			String mac32 = check.mac == 0 && check.xdatalen >= 16
					? DataExchange.byteArrayToHexString(Arrays.copyOf(check.xdata, 16)) : "";
			synchronized (devs) {
				for (OneDev dev : devs) {
					// A device matches on mac; a mac32 device must also match the 16-byte id as
					// hex, ignoring case, and so needs a stored mac equal to the answer's mac. For
					// other answers mac32 stays empty.
					if (dev.mac == check.mac && (!dev.ismac32 || mac32.equalsIgnoreCase(dev.mac32))) {
						dev.isLocal = true;
						// The answer's source address and port become the destination of later
						// probes.
						dev.remoteip = dp.getAddress();
						dev.remoteport = dp.getPort();
						synchronized (missed) {
							missed.put(dev.getDeviceID(), 0);
						}
					}
				}
			}
		}
	}
}
