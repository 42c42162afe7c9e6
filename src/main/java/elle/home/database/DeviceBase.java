/*
 * Holds one device's state: its name, numeric mac, type and version bytes, location, local and
 * remote reachability flags, remote endpoint, and infrared brand and version ids.
 */
package elle.home.database;

import java.net.InetAddress;

public class DeviceBase {
	private String devname;
	/**
	 * The mac is a long here, while HelperBenond binds mac as a String.
	 */
	private long mac;
	private boolean isLocal;
	private boolean isRemote;
	private boolean isTurnOn;
	private boolean isChecked;
	private byte type;
	private byte ver;
	private String locateNmae;
	private int locateId;
	private int sqliteid;
	private int remoteport;
	private InetAddress remoteip;
	private boolean isAdded;
	private int visable;
	private int shownum;
	private int localTimeCount;
	private int remoteTimeCount;
	private String function = "";
	private int infraBrandId;
	private int infraVerId;
}
