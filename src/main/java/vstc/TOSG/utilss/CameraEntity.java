/*
 * Plain mutable holder for one camera's name, DID, user, password, type and status, one getter and
 * setter per field with no checks. Strings start null and the two int fields start at 0; this
 * class attaches no meaning to their values.
 */
package vstc.TOSG.utilss;

/** A camera shown on the four-camera screen: name, uid, user, password, type and P2P status. */
public class CameraEntity {
	private String cameraName;
	private String cameraDid;
	private String cameraUser;
	private String cameraPwd;
	private int cameraType;
	private int cameraStatus;

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public String getCameraDid() {
		return cameraDid;
	}

	public void setCameraDid(String cameraDid) {
		this.cameraDid = cameraDid;
	}

	public String getCameraUser() {
		return cameraUser;
	}

	public void setCameraUser(String cameraUser) {
		this.cameraUser = cameraUser;
	}

	public String getCameraPwd() {
		return cameraPwd;
	}

	public void setCameraPwd(String cameraPwd) {
		this.cameraPwd = cameraPwd;
	}

	public int getCameraType() {
		return cameraType;
	}

	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}

	public int getCameraStatus() {
		return cameraStatus;
	}

	public void setCameraStatus(int cameraStatus) {
		this.cameraStatus = cameraStatus;
	}
}
