package vstc.TOSG.bean.affair;

import java.io.Serializable;

/**
 * 门铃推送：打开门铃界面时携带的设备与事件信息
 */
public class DorrBellAffiar implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String user;
	private String pwd;
	private String date;
	private String linkname;
	private String event;

	public DorrBellAffiar(String uid, String user, String pwd, String date, String linkname, String event) {
		this.uid = uid;
		this.user = user;
		this.pwd = pwd;
		this.date = date;
		this.linkname = linkname;
		this.event = event;
	}

	public String getUid() {
		return uid;
	}

	public String getUser() {
		return user;
	}

	public String getPwd() {
		return pwd;
	}

	public String getDate() {
		return date;
	}

	public String getLinkname() {
		return linkname;
	}

	public String getEvent() {
		return event;
	}
}
