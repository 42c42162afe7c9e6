/*
 * startThread opens a broadcast-capable UDP socket on a "send" thread, starts a "recv" thread on
 * the same socket, and then runs the send loop. Every 50 ms the send loop sends whatever
 * datalist.getPacketsToSend() returns. The receive loop hands each datagram that PacketCheck
 * accepts to datalist.dealRecvPacket. stopThread clears running and closes the socket, which ends
 * the blocked receive with an exception.
 */
package elle.home.hal;

import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.ProtocolDataList;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Arrays;

/** The UDP socket of the ELLE protocol: sends the packets of a ProtocolDataList and hands the answers back to it. */
public class UdpThread {
	private ProtocolDataList datalist;
	private volatile DatagramSocket socket;
	private volatile boolean running;

	/**
	 * The list can be set before or after start. Both loops read it each time and skip work while
	 * it is null.
	 */
	public void setDataList(ProtocolDataList datalist) {
		this.datalist = datalist;
	}

	public void startThread() {
		if (running) {
			return;
		}
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					socket = new DatagramSocket();
					socket.setBroadcast(true);
				} catch (SocketException e) {
					running = false;
					return;
				}
				Thread recv = new Thread(new Runnable() {
					@Override
					public void run() {
						receiveLoop();
					}
				}, "UdpThread-recv");
				recv.start();
				sendLoop();
				// The send thread closes the socket when its loop ends. stopThread may already
				// have closed it, and closing a closed DatagramSocket has no effect.
				socket.close();
			}
		}, "UdpThread-send").start();
	}

	public void stopThread() {
		running = false;
		// Closing the socket unblocks receive() in the receive thread, which would otherwise wait
		// for a datagram indefinitely.
		if (socket != null) {
			socket.close();
		}
	}

	private void sendLoop() {
		while (running) {
			if (datalist != null) {
				for (BasicPacket p : datalist.getPacketsToSend()) {
					try {
						// Address and port come from each packet, so the one socket serves both
						// broadcast and unicast targets.
						socket.send(new DatagramPacket(p.data, p.data.length, p.getIp(), p.getPort()));
					} catch (IOException e) {
						// no network now: the packet is tried again until it expires
					}
				}
			}
			try {
				Thread.sleep(50);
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
			// The bytes are copied to the exact length because buf is reused by the next receive.
			PacketCheck check = new PacketCheck(Arrays.copyOf(buf, dp.getLength()), dp.getLength());
			if (check.check() && datalist != null) {
				datalist.dealRecvPacket(check);
			}
		}
	}
}
