/*
 * Describes one item tied to a OneDev: image, name, mac, type, an "other" int, function id and a
 * show flag.
 */
package vstc.TOSG.bean;

import elle.home.database.OneDev;

public class Itembean {
	public OneDev oneDev;
	public int img;
	public String executeName;
	public String mac;
	public String type;
	public int  other ;
//	功能ID
	public int funid = 1  ;
//	是否显示这个功能
	public int proShow ;

	/**
	 * Sets every field except proShow, which stays 0. The funid default of 1 is always replaced by
	 * the argument.
	 */
	public Itembean(int img, String executeName, String mac, String type,
			OneDev oneDev, int funid, int other) {
		super();
		this.img = img;
		this.executeName = executeName;
		this.mac = mac;
		this.type = type;
		this.oneDev = oneDev;
		this.funid = funid;
		this.other = other;
	}
}
