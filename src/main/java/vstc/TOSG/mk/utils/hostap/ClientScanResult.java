package vstc.TOSG.mk.utils.hostap;

/** A device on the phone's hotspot, as the ARP table lists it: its IP and hardware address. */
public class ClientScanResult {
	private final String ipAddr;
	private final String hwAddr;

	public ClientScanResult(String ipAddr, String hwAddr) {
		this.ipAddr = ipAddr;
		this.hwAddr = hwAddr;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public String getHWAddr() {
		return hwAddr;
	}
}
