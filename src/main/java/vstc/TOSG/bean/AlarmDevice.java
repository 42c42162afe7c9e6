/*
 * Plain mutable holder of a camera's id, name and login with the alarm's event, time, status and
 * link type. It has no logic: every field stays null, or 0 for typezoom, until its setter is
 * called.
 */
package vstc.TOSG.bean;

/**
 * 报警界面（传感器/哭声）显示和观看用的设备信息
 */
public class AlarmDevice {
	private String id;
	private String name;
	private String user;
	/**
	 * The device password is held as plain text next to user.
	 */
	private String devPwd;
	private String event;
	private String time;
	private String status;
	private String linktype;
	private int typezoom;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser() {
		return user;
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

	public void setEvent(String event) {
		this.event = event;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}

	public int getTypezoom() {
		return typezoom;
	}

	public void setTypezoom(int typezoom) {
		this.typezoom = typezoom;
	}
}
