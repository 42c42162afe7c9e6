package vstc.TOSG.bean.results;

/**
 * Cloud-storage subscription of a camera (/D004/status/show): plan type ("7..." for a 7-day cycle, "30..." for
 * 30 days, "404" when the camera has none) and when it expires.
 */
public class CloudStatus {
	private String type;
	private String expirationTime;

	public CloudStatus(String type, String expirationTime) {
		this.type = type;
		this.expirationTime = expirationTime;
	}

	public String getType() {
		return type;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	@Override
	public String toString() {
		return "CloudStatus{type='" + type + "', expirationTime='" + expirationTime + "'}";
	}
}
