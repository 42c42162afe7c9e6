package vstc.TOSG.bean;

/** Login data of one camera in the camera list (LocalCameraData.getCameraParams). */
public class CameraParamsBean {
	private String did;
	private String name;
	private String user;
	private String pwd;
	private int status;

	public void setDid(String did) {
		this.did = did;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
