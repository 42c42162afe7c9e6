package vstc.TOSG.bean;

/** A camera's alarm switch in one scene mode (0 at home, 1 away, 2 sleep); a row of scene_mode.db. */
public class SceneModeBean {
	public int _sId;
	public String did;
	public int status;
	public int mode;
	public String cameraName;
	public String user;

	public void setDid(String did) {
		this.did = did;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public boolean isStatus(int status) {
		return this.status == status;
	}

	/** switches the alarm of this mode on (1) or off (0) */
	public void toggleStatus() {
		status = status == 0 ? 1 : 0;
	}
}
