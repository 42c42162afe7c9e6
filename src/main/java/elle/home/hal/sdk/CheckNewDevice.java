/*
 * startCheck opens one broadcast-capable socket and starts two threads on it, one sending and one
 * reading replies. A reply becomes a OneDev addressed at its sender. It is dropped if a device
 * with the same getDeviceID is already in newdevs; otherwise the listener gets the new device and
 * then a copy of the whole list. stopCheck clears the flag and closes the socket, which ends both
 * loops. newdevs is never cleared here, so a later check skips devices already found.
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
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * LAN discovery of ELLE devices: broadcasts a check packet (function 0xFF, empty mac) to 255.255.255.255:5880
 * every second and collects each device that answers into newdevs, telling the listener about every new one.
 */
public class CheckNewDevice {
	private static final int PORT = 5880;

	public List<OneDev> newdevs = new ArrayList<OneDev>();
	public boolean isneedcheck;

	private final OnDeviceListener listener;
	private volatile DatagramSocket socket;

	public interface OnDeviceListener {
		void onDeviceFound(List<OneDev> newdevs);

		void onOneDeviceFound(OneDev newdev);
	}

	/**
	 * The context is not used.
	 */
	public CheckNewDevice(Context context, OnDeviceListener listener) {
		this.listener = listener;
	}

	public void startCheck() {
		// A non-null socket means a check is already running, so a second start does nothing.
		if (socket != null) {
			return;
		}
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
		} catch (IOException e) {
			socket = null;
			return;
		}
		isneedcheck = true;
		// Both threads receive their own reference, so stopCheck setting the field to null cannot
		// leave them with a null socket.
		final DatagramSocket s = socket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				broadcastLoop(s);
			}
		}, "CheckNewDevice-send").start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				receiveLoop(s);
			}
		}, "CheckNewDevice-recv").start();
	}

	public void stopCheck() {
		isneedcheck = false;
		DatagramSocket s = socket;
		// The field is set to null before closing so that startCheck can open a new socket
		// afterwards.
		socket = null;
		if (s != null) {
			s.close();
		}
	}

	private void broadcastLoop(DatagramSocket s) {
		try {
			InetAddress broadcast = InetAddress.getByName("255.255.255.255");
			while (isneedcheck && !s.isClosed()) {
				BasicPacket packet = new BasicPacket(broadcast, PORT);
				// The packet is rebuilt every second, so each broadcast takes a new value from
				// PublicDefine.getSeq().
				packet.packData((byte) 0x00, (byte) 0x00, (byte) 0xFF, new byte[8], PublicDefine.getPhoneMac(),
						PublicDefine.getSeq(), null);
				s.send(new DatagramPacket(packet.data, packet.data.length, packet.getIp(), packet.getPort()));
				Thread.sleep(1000);
			}
		} catch (IOException e) {
			// socket closed by stopCheck, or no network
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void receiveLoop(DatagramSocket s) {
		byte[] buf = new byte[2048];
		while (isneedcheck) {
			DatagramPacket dp = new DatagramPacket(buf, buf.length);
			try {
				s.receive(dp);
			} catch (IOException e) {
				return;
			}
			PacketCheck check = new PacketCheck(Arrays.copyOf(buf, dp.getLength()), dp.getLength());
			// Datagrams that fail PacketCheck, or that carry any function other than 0xFF, are
			// ignored.
			if (!check.check() || check.devfun != (byte) 0xFF) {
				continue;
			}
			OneDev dev = new OneDev();
			dev.mac = check.mac;
			dev.type = check.devcode;
			dev.ver = check.devver;
			dev.mac32 = "";
			// Otherwise mac32 stays empty and getDeviceID uses the hex form of mac.
			if (check.mac == 0 && check.xdatalen >= 16) {
				// devices without a 64-bit mac send their 16-byte id in the data
				dev.ismac32 = true;
				dev.mac32 = DataExchange.byteArrayToHexString(Arrays.copyOf(check.xdata, 16));
			}
			// The reply's source address and port replace the broadcast default that the OneDev
			// constructor set.
			dev.remoteip = dp.getAddress();
			dev.remoteport = dp.getPort();
			dev.isLocal = true;
			List<OneDev> all;
			// Locking on this makes the duplicate check, the add and the copy one step with
			// respect to the receive thread.
			synchronized (this) {
				for (OneDev known : newdevs) {
					if (known.getDeviceID().equals(dev.getDeviceID())) {
						dev = null;
						break;
					}
				}
				if (dev == null) {
					continue;
				}
				newdevs.add(dev);
				// The copy lets the listener iterate the list outside the lock while later replies
				// add to newdevs.
				all = new ArrayList<OneDev>(newdevs);
			}
			// The listener is called outside the lock, on the receive thread rather than the main
			// thread.
			listener.onOneDeviceFound(dev);
			listener.onDeviceFound(all);
		}
	}
}
