package vstc.TOSG.bean.results;

/**
 * Answer of the cloud-storage area query (/D004/area/show): the storage server of the camera and its licence key.
 */
public class RsAreaShow {
	private String url;
	private String licenseKey;

	public String getUrl() {
		return url;
	}

	public String getLicenseKey() {
		return licenseKey;
	}
}
