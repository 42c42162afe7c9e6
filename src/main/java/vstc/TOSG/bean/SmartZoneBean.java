package vstc.TOSG.bean;

/** A camera or sensor shown as a zone that can be armed (the lock icon of the camera list). */
public class SmartZoneBean {
	private String id;
	private String name;
	private int source;
	/** arming flag of the zone */
	public int isFlagstatus;
	private int enFlag;
	private int status;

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

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getisFlagstatus() {
		return isFlagstatus;
	}

	public void setisFlagstatus(int isFlagstatus) {
		this.isFlagstatus = isFlagstatus;
	}

	public void setEnFlag(int enFlag) {
		this.enFlag = enFlag;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "SmartZoneBean{id=" + id + ", name=" + name + ", source=" + source + ", isFlagstatus=" + isFlagstatus
				+ ", enFlag=" + enFlag + ", status=" + status + "}";
	}
}
