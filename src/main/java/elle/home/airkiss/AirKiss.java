/*
 * The constructor builds the payload as the password bytes, one random byte and then the SSID
 * bytes, and computes one full round of datagram lengths in advance. start runs one background
 * thread that broadcasts zero-filled datagrams of those lengths to port 10000, 5 ms apart, and
 * repeats the round. The sending stops when stop clears the volatile running flag or a send fails.
 */
package elle.home.airkiss;

import elle.home.protocol.BasicPacket;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * AirKiss smart-config: tells a device that is not yet on a network the home Wi-Fi name and password by
 * broadcasting UDP datagrams whose lengths carry the data (the device sniffs the lengths of the encrypted frames).
 * start() sends the encoding over and over until stop().
 */
public class AirKiss {
	private static final int PORT = 10000;
	private static final long GAP_MS = 5;

	private final int[] lengths;
	private volatile boolean running;

	public AirKiss(String ssid, String pwd) {
		byte[] ssidBytes = utf8(ssid);
		byte[] pwdBytes = utf8(pwd);
		// nextInt(127) yields 0 to 126, so the random byte is never negative.
		byte random = (byte) new Random().nextInt(127);
		// Example layout: password "ab" and SSID "Home" give 7 bytes: a, b, random, H, o, m, e.
		byte[] data = new byte[pwdBytes.length + 1 + ssidBytes.length];
		System.arraycopy(pwdBytes, 0, data, 0, pwdBytes.length);
		data[pwdBytes.length] = random;
		System.arraycopy(ssidBytes, 0, data, pwdBytes.length + 1, ssidBytes.length);
		// The SSID bytes and the password length are passed separately because the magic code and
		// the prefix code carry CRCs over them.
		lengths = encode(ssidBytes, pwdBytes.length, data);
	}

	public void start() {
		// A start call while the sender is running does nothing.
		if (running) {
			return;
		}
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				DatagramSocket socket = null;
				try {
					socket = new DatagramSocket();
					socket.setBroadcast(true);
					InetSocketAddress broadcast = BasicPacket.route(InetAddress.getByName("255.255.255.255"), PORT);
					// The content is never filled, because only each datagram's length carries
					// information. 0x200 bytes is enough for the largest length used, 0x1FF.
					byte[] payload = new byte[0x200];
					while (running) {
						for (int len : lengths) {
							// The flag is checked before every datagram, so stop takes effect
							// within one gap instead of after a whole round.
							if (!running) {
								break;
							}
							socket.send(new DatagramPacket(payload, len, broadcast));
							Thread.sleep(GAP_MS);
						}
					}
				} catch (IOException e) {
					// A failure ends the thread and clears the flag, so start can run again
					// afterwards.
					running = false;
				} catch (InterruptedException e) {
					running = false;
				} finally {
					if (socket != null) {
						socket.close();
					}
				}
			}
		}, "AirKiss").start();
	}

	public void stop() {
		running = false;
	}

	/** One round: guide code, magic code, then prefix code and the data sequences, repeated. */
	private static int[] encode(byte[] ssid, int pwdLength, byte[] data) {
		List<Integer> out = new ArrayList<Integer>();
		// The guide code is 50 repeats of the lengths 1, 2, 3, 4, which makes 200 datagrams.
		for (int i = 0; i < 50; i++) {
			for (int j = 1; j <= 4; j++) {
				out.add(j);
			}
		}
		int total = data.length;
		int ssidCrc = crc8(ssid);
		// In each magic value the top nibble (0, 1, 2, 3) tags what its low nibble carries: the
		// high and low nibbles of the total length, then of the SSID CRC. A zero high nibble is
		// sent as 8. For example, a total of 7 gives 0x08 and 0x17.
		int magic0 = (total >>> 4) & 0xF;
		int[] magic = { magic0 == 0 ? 0x08 : magic0, 0x10 | (total & 0xF), 0x20 | (ssidCrc >>> 4), 0x30 | (ssidCrc & 0xF) };
		for (int i = 0; i < 20; i++) {
			for (int m : magic) {
				out.add(m);
			}
		}
		// The prefix values are tagged 4, 5, 6 and 7 in the top nibble and carry the two nibbles
		// of the password length and of the CRC of that single length byte.
		int pwdCrc = crc8(new byte[] { (byte) pwdLength });
		int[] prefix = { 0x40 | ((pwdLength >>> 4) & 0xF), 0x50 | (pwdLength & 0xF), 0x60 | (pwdCrc >>> 4),
				0x70 | (pwdCrc & 0xF) };
		// The prefix code and all data blocks are repeated 15 times within one round.
		for (int round = 0; round < 15; round++) {
			for (int p : prefix) {
				out.add(p);
			}
			// The data is cut into blocks of 4 bytes, so 7 bytes give block 0 with four bytes and
			// block 1 with three. Each block sends a 7-bit CRC of its index and bytes, then its
			// index, both marked with 0x80. Each data byte is then sent with 0x100 added, so data
			// lengths (0x100 to 0x1FF) stay apart from the control lengths below 0x100.
			for (int index = 0; index * 4 < data.length; index++) {
				int count = Math.min(4, data.length - index * 4);
				byte[] block = new byte[count + 1];
				block[0] = (byte) index;
				System.arraycopy(data, index * 4, block, 1, count);
				out.add(0x80 | (crc8(block) & 0x7F));
				out.add(0x80 | index);
				for (int k = 0; k < count; k++) {
					out.add(0x100 | (data[index * 4 + k] & 0xFF));
				}
			}
		}
		int[] result = new int[out.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = out.get(i);
		}
		return result;
	}

	/** CRC-8/MAXIM (reflected polynomial 0x8C, initial value 0). */
	private static int crc8(byte[] b) {
		int crc = 0;
		for (byte x : b) {
			crc ^= x & 0xFF;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 1) != 0) {
					crc = (crc >>> 1) ^ 0x8C;
				} else {
					crc >>>= 1;
				}
			}
		}
		return crc & 0xFF;
	}

	/**
	 * A null string becomes an empty array, so a null password gives a zero-length field instead
	 * of an exception. Without UTF-8 support, the platform default charset is used.
	 */
	private static byte[] utf8(String s) {
		if (s == null) {
			return new byte[0];
		}
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}
}
