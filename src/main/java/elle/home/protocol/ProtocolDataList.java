package elle.home.protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Packets waiting to be sent or answered. A packet is resent every second until the device answers with its
 * sequence number or it has been sent as often as its importance allows; then its listener gets null.
 */
public class ProtocolDataList {
	private static final long RESEND_MS = 1000;
	/** How many times a packet is sent, by its importance (0 low .. 3 static). */
	private static final int[] MAX_SENDS = { 1, 3, 5, 10 };

	private final List<Entry> entries = new ArrayList<Entry>();
	private final Timer timer = new Timer("ProtocolDataList", true);

	private static class Entry {
		final BasicPacket packet;
		long lastSend;
		int sendCount;

		Entry(BasicPacket packet) {
			this.packet = packet;
		}
	}

	public ProtocolDataList() {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				expire();
			}
		}, 200, 200);
	}

	public void addOnePacketToSend(BasicPacket packet) {
		if (packet == null || packet.data == null) {
			return;
		}
		synchronized (entries) {
			entries.add(new Entry(packet));
		}
	}

	/** The packets to send now; each call counts as one send of each. */
	public List<BasicPacket> getPacketsToSend() {
		List<BasicPacket> out = new ArrayList<BasicPacket>();
		long now = System.currentTimeMillis();
		synchronized (entries) {
			for (Entry e : entries) {
				if (e.sendCount > 0 && now - e.lastSend < RESEND_MS) {
					continue;
				}
				if (e.sendCount >= maxSends(e.packet)) {
					continue;
				}
				e.lastSend = now;
				e.sendCount++;
				out.add(e.packet);
			}
		}
		return out;
	}

	/** Hands a device's answer to the packet with the same sequence number; false when none waits for it. */
	public boolean dealRecvPacket(PacketCheck check) {
		Entry match = null;
		synchronized (entries) {
			for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
				Entry e = it.next();
				if (e.packet.getSeq() == check.seq) {
					it.remove();
					match = e;
					break;
				}
			}
		}
		if (match == null) {
			return false;
		}
		if (match.packet.getListener() != null) {
			match.packet.getListener().OnRecvData(check);
		}
		return true;
	}

	private void expire() {
		List<Entry> expired = new ArrayList<Entry>();
		long now = System.currentTimeMillis();
		synchronized (entries) {
			for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
				Entry e = it.next();
				if (e.sendCount >= maxSends(e.packet) && now - e.lastSend >= RESEND_MS) {
					it.remove();
					expired.add(e);
				}
			}
		}
		for (Entry e : expired) {
			if (e.packet.getListener() != null) {
				e.packet.getListener().OnRecvData(null);
			}
		}
	}

	private static int maxSends(BasicPacket p) {
		return MAX_SENDS[Math.max(0, Math.min(MAX_SENDS.length - 1, p.getImportance()))];
	}

	public void StopTimer() {
		timer.cancel();
		synchronized (entries) {
			entries.clear();
		}
	}
}
