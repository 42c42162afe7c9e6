package vstc.TOSG.widgets.recordsliderview.bean;

/**
 * Start and end (milliseconds) of a recorded video.
 */
public class RecordTimeBean {
	private long startTime;
	private long endTime;

	public RecordTimeBean(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
