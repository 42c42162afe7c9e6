package vstc.TOSG.bean;

/** An infrared remote kept by a camera hub: its kind ("Tv", "Air", "Projector", "STB", "Box", "Fan", "Switch") and name. */
public class RemoteControlBean {
	private String type;
	private String name;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
