package vstc.TOSG.bean;

import java.io.Serializable;

/** One recording on the camera's SD card: its file name (starts with yyyyMMddHHmmss) and size in bytes. */
public class PlayBackBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String did;
	private String path;
	private int size;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
