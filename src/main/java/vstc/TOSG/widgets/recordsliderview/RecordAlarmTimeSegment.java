package vstc.TOSG.widgets.recordsliderview;

import java.io.Serializable;

/**
 * A recorded stretch of the time bar, in milliseconds. When two videos are joined, the segment starts at the end
 * of the previous one and tempStartTimeMillisecond keeps where the video itself starts.
 */
public class RecordAlarmTimeSegment implements Serializable {
	private long startTimeInMillisecond;
	private long endTimeInMillisecond;
	private long tempStartTimeMillisecond;

	public RecordAlarmTimeSegment(long startTimeInMillisecond, long endTimeInMillisecond) {
		this.startTimeInMillisecond = startTimeInMillisecond;
		this.endTimeInMillisecond = endTimeInMillisecond;
		this.tempStartTimeMillisecond = startTimeInMillisecond;
	}

	public long getStartTimeInMillisecond() {
		return startTimeInMillisecond;
	}

	public long getEndTimeInMillisecond() {
		return endTimeInMillisecond;
	}

	public void setTempStartTimeMillisecond(long tempStartTimeMillisecond) {
		this.tempStartTimeMillisecond = tempStartTimeMillisecond;
	}
}
