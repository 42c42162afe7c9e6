package vstc.TOSG.bean.results;

/**
 * A cloud-storage video of a camera, start and end as "yyyy-MM-dd HH:mm:ss".
 */
public class CloudTimeBean {
	private String uid;
	private String startTime;
	private String endTime;

	public CloudTimeBean(String uid, String startTime, String endTime) {
		this.uid = uid;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	@Override
	public String toString() {
		return "CloudTimeBean{uid='" + uid + "', startTime='" + startTime + "', endTime='" + endTime + "'}";
	}
}
