/*
 * Holds one smart device's identity, type, version, address and state, and stores it in the
 * devices table of DataBaseHelper's database. A device is keyed by mac, or by the text id mac32
 * when ismac32 is set, and getDeviceID, getFromDatabase and delFromDatabaseWithName pick the key
 * the same way. Each database method opens its own connection and closes it before returning, so
 * no connection is held between calls. remoteip starts as the broadcast address.
 */
package elle.home.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 一个智能单品（灯、插座、窗帘、拍照门铃……）：设备信息、在线状态，以及在本地数据库 devices 表中的存取
 */
public class OneDev implements Serializable {
	/** 设备的局域网端口 */
	private static final int DEFAULT_PORT = 5880;

	public long mac;
	/** mac 放不进 long 的设备用32位的 mac32 */
	public String mac32;
	public boolean ismac32;
	public byte type;
	public byte ver;
	public String devname;
	public String locateNmae;
	public int shownum;
	/** 还没找到设备时是广播地址 */
	public InetAddress remoteip;
	/**
	 * Starts at 5880; getFromDatabase overwrites it with the stored port.
	 */
	public int remoteport = DEFAULT_PORT;
	/** 局域网内在线 */
	public boolean isLocal;
	/** 经服务器在线 */
	public boolean isRemote;
	/** 开关状态 */
	public boolean isOpen;
	private String cameraUserName;
	private String cameraPassWord;

	public OneDev() {
		// A device with no known address is given the broadcast address, so getIp never starts out
		// null for a literal address.
		remoteip = ipOf("255.255.255.255");
	}

	public void setCameraUserName(String userName) {
		cameraUserName = userName;
	}

	public void setCameraPassWord(String passWord) {
		cameraPassWord = passWord;
	}

	public String getCameraUserName() {
		return cameraUserName;
	}

	/** 服务器上和设备管理里用的设备id */
	public String getDeviceID() {
		if (ismac32) {
			return mac32;
		}
		// Example: mac 0x1A2B gives "1A2B"; a negative mac gives all 16 hex digits of its two's
		// complement.
		return Long.toHexString(mac).toUpperCase();
	}

	/** 局域网不通、只能经服务器时为true */
	public boolean getDevRemote() {
		// A LAN answer makes this false even when isRemote is also set.
		return !isLocal && isRemote;
	}

	public InetAddress getIp() {
		return remoteip;
	}

	public int getPort() {
		return remoteport;
	}

	/** @return 1 局域网在线，2 经服务器在线，0 离线 */
	public int getConnectStatus() {
		// isLocal is tested first, so a device that is both local and remote reports 1.
		if (isLocal) {
			return 1;
		}
		if (isRemote) {
			return 2;
		}
		return 0;
	}

	public void toggleStatus() {
		isOpen = !isOpen;
	}

	/** 按 mac（本对象是 mac32 设备时按 mac32）从数据库读出设备信息填入本对象 */
	public OneDev getFromDatabase(long mac, Context context) {
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		try {
			// With ismac32 set, the lookup matches this object's mac32 and not the mac argument,
			// yet the argument is still stored in this.mac when a row is found.
			Cursor cursor = ismac32 ? db.query("devices", null, "mac32 = ?", new String[] { mac32 }, null, null, "_id")
					: db.query("devices", null, "mac = ?", new String[] { String.valueOf(mac) }, null, null, "_id");
			// Only the first row in _id order is used; with no matching row the object is returned
			// unchanged.
			if (cursor.moveToFirst()) {
				this.mac = mac;
				devname = cursor.getString(cursor.getColumnIndex("devname"));
				mac32 = cursor.getString(cursor.getColumnIndex("mac32"));
				ismac32 = cursor.getInt(cursor.getColumnIndex("ismac32")) != 0;
				// The narrowing cast gives back the signed value addToDatabase wrote, e.g. a
				// stored -16 returns as the byte 0xF0.
				type = (byte) cursor.getInt(cursor.getColumnIndex("type"));
				ver = (byte) cursor.getInt(cursor.getColumnIndex("ver"));
				locateNmae = cursor.getString(cursor.getColumnIndex("locatename"));
				shownum = cursor.getInt(cursor.getColumnIndex("shownum"));
				// A null stored address becomes the broadcast address through ipOf.
				remoteip = ipOf(cursor.getString(cursor.getColumnIndex("remoteip")));
				remoteport = cursor.getInt(cursor.getColumnIndex("remoteport"));
				cameraUserName = cursor.getString(cursor.getColumnIndex("username"));
				cameraPassWord = cursor.getString(cursor.getColumnIndex("password"));
			}
			cursor.close();
		} finally {
			db.close();
		}
		return this;
	}

	public void addToDatabase(Context context) {
		ContentValues values = new ContentValues();
		values.put("devname", devname);
		values.put("mac", mac);
		values.put("mac32", mac32);
		values.put("ismac32", ismac32 ? 1 : 0);
		values.put("type", type);
		values.put("ver", ver);
		values.put("locatename", locateNmae);
		values.put("shownum", shownum);
		// A null address is stored as null, which getFromDatabase reads back as broadcast;
		// otherwise the numeric address text is stored.
		values.put("remoteip", remoteip == null ? null : remoteip.getHostAddress());
		values.put("remoteport", remoteport);
		values.put("username", cameraUserName);
		values.put("password", cameraPassWord);
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		try {
			// insert adds a row on every call, so adding the same device twice leaves two rows
			// with the same key.
			db.insert("devices", null, values);
		} finally {
			db.close();
		}
	}

	/** 删除本设备（同一个 mac 且同名的记录） */
	public void delFromDatabaseWithName(Context context) {
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		try {
			// A row is removed only when both the key and devname match, so a copy of the device
			// under another name stays.
			if (ismac32) {
				db.delete("devices", "mac32 = ? and devname = ?", new String[] { mac32, devname });
			} else {
				db.delete("devices", "mac = ? and devname = ?", new String[] { String.valueOf(mac), devname });
			}
		} finally {
			db.close();
		}
	}

	/** 清空所有设备（换账号、退出登录时） */
	public void delFromDatabaseAll(Context context) {
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		try {
			// With no where clause, every row of devices is deleted.
			db.delete("devices", null, null);
		} finally {
			db.close();
		}
	}

	/** @return 已有设备用了这个名字时为true */
	public boolean checkSameName(Context context, String name) {
		return exists(context, "devname = ?", new String[] { name });
	}

	/** @param mac 设备的 mac（十进制）或 mac32 */
	public static boolean checkSameDevice(Context context, String mac) {
		// The same text is bound to both placeholders, so a decimal mac or a mac32 id matches
		// whichever column holds it.
		return exists(context, "mac = ? or mac32 = ?", new String[] { mac, mac });
	}

	/** @param mac 门铃的 mac（十进制）或 mac32 */
	public boolean checkSameSmartBell(Context context, String mac, byte type, byte ver) {
		// type and ver are bound as signed decimal text, e.g. a type of (byte)0xF0 as "-16".
		return exists(context, "(mac = ? or mac32 = ?) and type = ? and ver = ?",
				new String[] { mac, mac, String.valueOf(type), String.valueOf(ver) });
	}

	private static boolean exists(Context context, String selection, String[] args) {
		SQLiteDatabase db = new DataBaseHelper(context).getWritableDatabase();
		try {
			// Only _id is fetched; any matching row makes the result true.
			Cursor cursor = db.query("devices", new String[] { "_id" }, selection, args, null, null, null);
			boolean found = cursor.getCount() > 0;
			cursor.close();
			return found;
		} finally {
			db.close();
		}
	}

	/**
	 * A null text stands for the broadcast address; an unresolvable name returns null instead of
	 * throwing, so callers can receive a null address.
	 */
	private static InetAddress ipOf(String ip) {
		if (ip == null) {
			ip = "255.255.255.255";
		}
		try {
			return InetAddress.getByName(ip);
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
