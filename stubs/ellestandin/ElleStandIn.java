/**
 * Stand-in for the vendor's ELLE Wi-Fi devices and their relay server: plugs (code 0x10), bulbs (0x20), curtain
 * motors (0x50), picture doorbells (0x43) and picture smoke alarms (0x44, a doorbell board: it answers with 0x43).
 * One UDP socket on 127.0.0.1 takes the place of the LAN broadcast 255.255.255.255:5880, of each device's own address
 * and of the relay (setPacketRemote); the app sends there when the system property tosg.elle holds address() (read in
 * BasicPacket.route).
 *
 * A device is added with add(mac, type, ver, configured): mac is 16 hex digits, or 32 for the doorbells whose id does
 * not fit in a long (they answer the search with mac 0 and their 16-byte id as data, and are addressed by its first
 * 8 bytes). A configured device is on the home network; one that is not offers its own access point (EllE.xxxx,
 * DoorBell.xxxx with the password 12345678, SOMKE.xxxx open) and answers only a phone that has joined it, until it is
 * given the home Wi-Fi name and password (function 0xF0) and restarts (told so, or when the phone that set it up
 * leaves its access point). Each device answers the packets addressed to it (by its mac, or mac 0 for all) from its
 * state: check/status 0xFF, plug on/off and switch times, bulb on/off/colour/random/sleep, curtain open/close/stop,
 * timers 0xE0-0xE2, the doorbell's version, update, volume and ring tone, the infrared hub's (0x30) code to send
 * (0x04, kept as infrared), Wi-Fi set-up 0xF0, reset 0xF7. Other
 * datagrams (the AirKiss lengths) carry nothing it reads.
 */
package ellestandin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wifistandin.WifiNetworks;

public class ElleStandIn {
	private static final int HEADER = 37;
	private static final int SLOTS = 10;
	private static ElleStandIn instance;

	private final DatagramSocket socket;
	private final List<Device> devices = new ArrayList<Device>();

	/** One device and what it keeps. */
	public static class Device {
		public final byte[] id;
		public final int type;
		public final int ver;
		/** the access point it offers until it is on a network, and its password ("" open) */
		public final String ap;
		final String apPassword;
		/** the network it is on; null when it is not set up */
		public String network;
		private String pendingSsid;
		private String pendingPwd;
		/** plug and bulb: on; curtain: 1 open, 2 closed, 3 stopped */
		public boolean on;
		public int curtain;
		/** plug: switch-on and switch-off times (seconds), 0 when none */
		public int openAt;
		public int closeAt;
		/** bulb: colour, brightness, fade time, random colours, sleep time */
		public int r, g, b, w, lux, time, sleep;
		public boolean random;
		/** timers: time-zone code (101..124 once set) and slots of {day, hour, min, sec, fun} */
		public int zone;
		public final byte[][] slots = new byte[SLOTS][5];
		/** doorbell: firmware version, volume, ring tone, last tone played */
		public String version = "";
		public int vol;
		public int tone;
		public int played;
		/** infrared hub (0x30): the last infrared code it was given to send (function 0x04) */
		public byte[] infrared;

		Device(byte[] id, int type, int ver, String ap) {
			this.id = id;
			this.type = type;
			this.ver = ver;
			this.ap = ap;
			apPassword = type == 0x44 ? "" : "12345678";
			factorySettings();
		}

		/** Off any network, switched off, white at full brightness, no timers, middle volume, first tone. */
		void factorySettings() {
			network = null;
			pendingSsid = null;
			on = false;
			curtain = 0;
			openAt = 0;
			closeAt = 0;
			r = 0;
			g = 0;
			b = 0;
			w = 255;
			lux = 100;
			time = 0;
			sleep = 0;
			random = false;
			zone = 0;
			for (byte[] slot : slots) {
				Arrays.fill(slot, (byte) 0);
			}
			vol = 5;
			tone = 0;
			played = -1;
		}

		boolean isMac32() {
			return id.length == 16;
		}

		/** the 8 bytes of the packet header that address it */
		byte[] mac() {
			return Arrays.copyOf(id, 8);
		}

		/** the timers in use, as {day, hour, min, sec, fun} */
		public List<byte[]> timers() {
			List<byte[]> out = new ArrayList<byte[]>();
			for (byte[] slot : slots) {
				if (slot[0] != 0) {
					out.add(slot.clone());
				}
			}
			return out;
		}
	}

	private ElleStandIn() throws SocketException {
		socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				receiveLoop();
			}
		}, "ElleStandIn");
		t.setDaemon(true);
		t.start();
	}

	public static synchronized ElleStandIn start() {
		if (instance == null) {
			try {
				instance = new ElleStandIn();
			} catch (SocketException e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** "127.0.0.1:port", the value of tosg.elle */
	public String address() {
		return "127.0.0.1:" + socket.getLocalPort();
	}

	/** All devices switched off and taken away. */
	public synchronized void clear() {
		for (Device d : devices) {
			WifiNetworks.withdraw(d.ap);
		}
		devices.clear();
	}

	/** Adds a device; a configured one is on the home network, another offers its access point. */
	public static Device add(String mac, int type, int ver, boolean configured) {
		byte[] id = new byte[mac.length() / 2];
		for (int i = 0; i < id.length; i++) {
			id[i] = (byte) Integer.parseInt(mac.substring(i * 2, i * 2 + 2), 16);
		}
		String prefix = type == 0x43 ? "DoorBell." : type == 0x44 ? "SOMKE." : "EllE.";
		Device d = new Device(id, type, ver, prefix + mac.substring(mac.length() - 4).toUpperCase());
		ElleStandIn s = start();
		synchronized (s) {
			s.devices.add(d);
			if (configured) {
				d.network = WifiNetworks.joined();
			} else {
				WifiNetworks.offer(d.ap, d.apPassword);
			}
		}
		return d;
	}

	private void receiveLoop() {
		byte[] buf = new byte[2048];
		while (!socket.isClosed()) {
			DatagramPacket dp = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(dp);
			} catch (IOException e) {
				return;
			}
			byte[] p = Arrays.copyOf(buf, dp.getLength());
			if (p.length < HEADER || p[0] != 0x66 || p[1] != (byte) 0xaa || u16(p, 2) != p.length
					|| HEADER + u16(p, 33) > p.length) {
				continue;
			}
			for (byte[] reply : answer(p)) {
				try {
					socket.send(new DatagramPacket(reply, reply.length, dp.getAddress(), dp.getPort()));
				} catch (IOException e) {
					// the app closed its socket
				}
			}
		}
	}

	/** The replies of every device the packet reaches and addresses. */
	private synchronized List<byte[]> answer(byte[] p) {
		byte[] mac = Arrays.copyOfRange(p, 7, 15);
		boolean all = Arrays.equals(mac, new byte[8]);
		int fun = p[20] & 0xff;
		byte[] x = Arrays.copyOfRange(p, HEADER, HEADER + u16(p, 33));
		List<byte[]> out = new ArrayList<byte[]>();
		for (Device d : new ArrayList<Device>(devices)) {
			if (d.pendingSsid != null && d.network == null && !d.ap.equals(WifiNetworks.joined())) {
				// the phone that set it up has left its access point: it restarts
				restart(d);
			}
			if (reaches(d) && (all || Arrays.equals(mac, d.mac()))) {
				byte[] data = all && fun == 0xff ? (d.isMac32() ? d.id : new byte[0]) : handle(d, fun, x);
				if (data != null) {
					out.add(pack(d, all && d.isMac32() ? new byte[8] : d.mac(), p, data));
				}
			}
		}
		return out;
	}

	/**
	 * A device on the home network is reached when the phone is on a network that is not a device's access point
	 * (the LAN, or the relay over the internet); one that offers its access point, only through it.
	 */
	private boolean reaches(Device d) {
		String joined = WifiNetworks.joined();
		if (d.network == null) {
			return d.ap.equals(joined);
		}
		for (Device other : devices) {
			if (other.network == null && other.ap.equals(joined)) {
				return false;
			}
		}
		return joined != null;
	}

	/** Does what the function asks; returns the reply data (null: no reply). */
	private byte[] handle(Device d, int fun, byte[] x) {
		if (fun == 0xf0) {
			return wifi(d, x);
		} else if (fun == 0xf7) {
			reset(d);
			return new byte[0];
		} else if (fun == 0xe0 || fun == 0xe1 || fun == 0xe2) {
			if (fun == 0xe1 && x.length >= 6 && (x[0] & 0xff) < SLOTS) {
				System.arraycopy(x, 1, d.slots[x[0] & 0xff], 0, 5);
			} else if (fun == 0xe2 && x.length >= 1) {
				d.zone = x[0] & 0xff;
			}
			byte[] list = new byte[5 + SLOTS * 5];
			list[0] = (byte) d.zone;
			for (int i = 0; i < SLOTS; i++) {
				System.arraycopy(d.slots[i], 0, list, 5 + i * 5, 5);
			}
			return list;
		} else if (d.type == 0x10) {
			return plug(d, fun, x);
		} else if (d.type == 0x20) {
			return bulb(d, fun, x);
		} else if (d.type == 0x50) {
			if (fun >= 0x11 && fun <= 0x13) {
				d.curtain = fun - 0x10;
			}
			return new byte[] { (byte) d.curtain };
		} else if (d.type == 0x43 || d.type == 0x44) {
			return bell(d, fun, x);
		} else if (d.type == 0x30 && fun == 0x04) {
			d.infrared = x;
			return new byte[0];
		}
		return null;
	}

	/** 1 check: the network set; 3 set [3, len, ssid, len, pwd]: accepted (4); 5 restart: it joins that network. */
	private byte[] wifi(Device d, byte[] x) {
		if (x.length == 0) {
			return null;
		}
		if (x[0] == 3 && x.length >= 3) {
			int ssidLen = x[1] & 0xff;
			int pwdLen = x[2 + ssidLen] & 0xff;
			d.pendingSsid = new String(x, 2, ssidLen, StandardCharsets.UTF_8);
			d.pendingPwd = new String(x, 3 + ssidLen, pwdLen, StandardCharsets.UTF_8);
			return new byte[] { 4 };
		} else if (x[0] == 5) {
			restart(d);
			return new byte[] { 5 };
		} else if (x[0] == 1) {
			byte[] ssid = (d.network == null ? "" : d.network).getBytes(StandardCharsets.UTF_8);
			byte[] out = new byte[ssid.length + 3];
			out[0] = 2;
			out[1] = (byte) ssid.length;
			System.arraycopy(ssid, 0, out, 2, ssid.length);
			return out;
		}
		return null;
	}

	/** It restarts with the network it was given: on it when the password is right, else still on its access point. */
	private void restart(Device d) {
		if (d.pendingSsid != null && d.pendingPwd.equals(WifiNetworks.password(d.pendingSsid))) {
			d.network = d.pendingSsid;
			WifiNetworks.withdraw(d.ap);
		}
		d.pendingSsid = null;
	}

	/** Factory settings: off the network, its access point back, its state cleared (the firmware stays). */
	private void reset(Device d) {
		d.factorySettings();
		WifiNetworks.offer(d.ap, d.apPassword);
	}

	/** 0x10 [on]; 0x11 / 0x12 switch-on / switch-off time (u32); status [on, set, u32 open, set, u32 close]. */
	private byte[] plug(Device d, int fun, byte[] x) {
		if (fun == 0x10 && x.length >= 1) {
			d.on = x[0] != 0;
		} else if (fun == 0x11 && x.length >= 4) {
			d.openAt = u32(x, 0);
		} else if (fun == 0x12 && x.length >= 4) {
			d.closeAt = u32(x, 0);
		}
		byte[] s = new byte[11];
		s[0] = (byte) (d.on ? 1 : 0);
		s[1] = (byte) (d.openAt != 0 ? 1 : 0);
		put32(s, 2, d.openAt);
		s[6] = (byte) (d.closeAt != 0 ? 1 : 0);
		put32(s, 7, d.closeAt);
		return s;
	}

	/**
	 * 0x11 on, 0x12 off, 0x13 colour [r, g, b, w, lux, time] (u16 each), 0x14 random [0/1], 0x05 sleep (u16);
	 * status [on, random, r, g, b, w, colour temperature, lux, sleep] (u16 from r on).
	 */
	private byte[] bulb(Device d, int fun, byte[] x) {
		if (fun == 0x11 || fun == 0x12) {
			d.on = fun == 0x11;
		} else if (fun == 0x13 && x.length >= 12) {
			d.r = u16(x, 0);
			d.g = u16(x, 2);
			d.b = u16(x, 4);
			d.w = u16(x, 6);
			d.lux = u16(x, 8);
			d.time = u16(x, 10);
			d.on = true;
			d.random = false;
		} else if (fun == 0x14 && x.length >= 1) {
			d.random = x[0] != 0;
		} else if (fun == 0x05 && x.length >= 2) {
			d.sleep = u16(x, 0);
		}
		int[] values = { d.r, d.g, d.b, d.w, 0, d.lux, d.sleep };
		byte[] s = new byte[2 + values.length * 2];
		s[0] = (byte) (d.on ? 1 : 0);
		s[1] = (byte) (d.random ? 1 : 0);
		for (int i = 0; i < values.length; i++) {
			s[2 + i * 2] = (byte) (values[i] >> 8);
			s[3 + i * 2] = (byte) values[i];
		}
		return s;
	}

	/**
	 * 0xFF check; 0x10 version (text); 0x11 update [version 16, md5 36, file 64, size 4, server 32]: it runs the new
	 * version; 0x14 volume; 0x15 plays a ring tone; 0x16 [volume, tone]; 0x17 saves [volume, tone].
	 */
	private byte[] bell(Device d, int fun, byte[] x) {
		if (fun == 0x11 && x.length >= 16) {
			d.version = new String(x, 0, 16, StandardCharsets.UTF_8).trim();
		} else if (fun == 0x14 && x.length >= 1) {
			d.vol = x[0] & 0xff;
		} else if (fun == 0x15 && x.length >= 1) {
			d.played = x[0] & 0xff;
		} else if (fun == 0x17 && x.length >= 2) {
			d.vol = x[0] & 0xff;
			d.tone = x[1] & 0xff;
		}
		if (fun == 0x10) {
			return d.version.getBytes(StandardCharsets.UTF_8);
		} else if (fun == 0x16) {
			return new byte[] { (byte) d.vol, (byte) d.tone };
		}
		return new byte[0];
	}

	/** The reply: the request's header with the device's mac, code and version, then the data. */
	private static byte[] pack(Device d, byte[] mac, byte[] req, byte[] data) {
		byte[] out = new byte[HEADER + data.length];
		System.arraycopy(req, 0, out, 0, HEADER);
		out[2] = (byte) (out.length >> 8);
		out[3] = (byte) out.length;
		System.arraycopy(mac, 0, out, 7, 8);
		out[18] = (byte) (d.type == 0x44 ? 0x43 : d.type);
		out[19] = (byte) d.ver;
		out[33] = (byte) (data.length >> 8);
		out[34] = (byte) data.length;
		System.arraycopy(data, 0, out, HEADER, data.length);
		return out;
	}

	private static int u16(byte[] b, int off) {
		return ((b[off] & 0xff) << 8) | (b[off + 1] & 0xff);
	}

	private static int u32(byte[] b, int off) {
		return (u16(b, off) << 16) | u16(b, off + 2);
	}

	private static void put32(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) (v >> (24 - 8 * i));
		}
	}
}
