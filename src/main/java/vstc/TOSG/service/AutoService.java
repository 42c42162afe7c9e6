/*
 * Sends UDP packets for the device search and bind screens and matches the answers to them. A send
 * thread opens a broadcast socket and starts a receive thread, then every 100 ms goes over the
 * shared pending list. On each pass it drops packets with no data, sends new ones, resends those
 * last sent a second or more ago, and expires those that reached their importance's send limit,
 * calling their listener with null. The receive thread checks each datagram and takes out the
 * first pending packet with the same sequence number, then calls its listener. Both threads and
 * the binder use the pending list only while holding its lock. onDestroy stops both loops.
 */
package vstc.TOSG.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * UDP sender of the smart-device search and bind screens: each packet handed to the binder is sent (and resent
 * every second) until the device answers with the same sequence number; the answer goes to the packet's
 * listener, or null when the packet ran out of tries.
 */
public class AutoService extends Service {
	/**
	 * The least time between two sends of one packet; the first send is not delayed.
	 */
	private static final long RESEND_MS = 1000;
	/** How many times a packet is sent, by its importance (0 low .. 3 static). */
	private static final int[] MAX_SENDS = { 1, 3, 5, 10 };

	private final AutoBinder binder = new AutoBinder();
	private final List<Pending> pending = new ArrayList<Pending>();
	/**
	 * Volatile because it is set on the send thread and closed from onDestroy on the main thread.
	 */
	private volatile DatagramSocket socket;
	private volatile boolean running;

	/**
	 * A sendCount of 0 means the packet has not been sent yet.
	 */
	private static class Pending {
		final BasicPacket packet;
		long lastSend;
		int sendCount;

		Pending(BasicPacket packet) {
			this.packet = packet;
		}
	}

	public class AutoBinder extends Binder {
		/**
		 * May be called from any thread; the send loop picks the packet up on its next pass,
		 * within about 100 ms.
		 */
		public void addPacketToSend(BasicPacket packet) {
			synchronized (pending) {
				pending.add(new Pending(packet));
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					socket = new DatagramSocket();
					socket.setBroadcast(true);
				} catch (SocketException e) {
					// Without a socket neither loop runs, so added packets are never sent and
					// their listeners are never called.
					running = false;
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						receiveLoop();
					}
				}, "AutoService-recv").start();
				sendLoop();
				socket.close();
			}
		}, "AutoService-send").start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Closing the socket makes the receive thread's blocked receive throw, which ends
		// receiveLoop.
		running = false;
		if (socket != null) {
			socket.close();
		}
		super.onDestroy();
	}

	private void sendLoop() {
		while (running) {
			List<Pending> toSend = new ArrayList<Pending>();
			List<Pending> expired = new ArrayList<Pending>();
			long now = System.currentTimeMillis();
			// Packets are only chosen while the lock is held; sending and listener calls happen
			// after it is released, so addPacketToSend never waits on network I/O.
			synchronized (pending) {
				for (Iterator<Pending> it = pending.iterator(); it.hasNext();) {
					Pending p = it.next();
					if (p.packet.data == null) {
						it.remove();
						continue;
					}
					if (p.sendCount > 0 && now - p.lastSend < RESEND_MS) {
						continue;
					}
					// Out-of-range importance is clamped to 0..3; importance 7, for example,
					// becomes 3. With importance 1, the packet is sent at about 0, 1 and 2 s, then
					// expired on the pass near 3 s.
					int importance = Math.max(0, Math.min(MAX_SENDS.length - 1, p.packet.getImportance()));
					if (p.sendCount >= MAX_SENDS[importance]) {
						it.remove();
						expired.add(p);
						continue;
					}
					p.lastSend = now;
					p.sendCount++;
					toSend.add(p);
				}
			}
			for (Pending p : toSend) {
				try {
					byte[] data = p.packet.data;
					socket.send(new DatagramPacket(data, data.length, p.packet.getIp(), p.packet.getPort()));
				} catch (IOException e) {
					// not on a network right now; the packet is tried again until it expires
				}
			}
			for (Pending p : expired) {
				OnRecvListener listener = p.packet.getListener();
				if (listener != null) {
					// A null answer tells the listener the packet ran out of tries.
					listener.OnRecvData(null);
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void receiveLoop() {
		// The buffer is reused for every receive. The copy below gives PacketCheck bytes that the
		// next receive cannot overwrite, and datagrams longer than 2048 bytes are cut to that
		// size.
		byte[] buf = new byte[2048];
		while (running) {
			DatagramPacket dp = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(dp);
			} catch (IOException e) {
				return;
			}
			PacketCheck check = new PacketCheck(Arrays.copyOf(buf, dp.getLength()), dp.getLength());
			// Datagrams that fail the packet check are ignored.
			if (!check.check()) {
				continue;
			}
			Pending match = null;
			synchronized (pending) {
				for (Iterator<Pending> it = pending.iterator(); it.hasNext();) {
					Pending p = it.next();
					// A matched packet is removed so it is neither resent nor expired. An answer
					// that arrives after expiry finds no match and is dropped.
					if (p.packet.getSeq() == check.seq) {
						it.remove();
						match = p;
						break;
					}
				}
			}
			if (match != null && match.packet.getListener() != null) {
				match.packet.getListener().OnRecvData(check);
			}
		}
	}
}
