/*
 * Mutable holder of a doorbell's did, name, login, event and date, filled by setters; every field
 * stays null until set.
 */
package vstc.TOSG.bean;

/**
 * 门铃报警推送对应的设备信息
 */
public class DoorBellDevice {
	private String did;
	private String name;
	private String user;
	private String devPwd;
	private String event;
	/**
	 * The date is kept as a string exactly as given, with no format enforced here.
	 */
	private String date;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDevPwd() {
		return devPwd;
	}

	public void setDevPwd(String devPwd) {
		this.devPwd = devPwd;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
