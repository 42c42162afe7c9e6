package vstc.TOSG.bean.reqeust;

import java.util.ArrayList;

/**
 * Request of the cloud recording map (/D004/map/show): the hours ("yyyy-MM-dd:HH") whose recordings are wanted.
 */
public class CloudMapRequestBean {
	private String uid;
	private ArrayList<String> time;
	private String licenseKey;

	public CloudMapRequestBean(String uid, ArrayList<String> time, String licenseKey) {
		this.uid = uid;
		this.time = time;
		this.licenseKey = licenseKey;
	}
}
