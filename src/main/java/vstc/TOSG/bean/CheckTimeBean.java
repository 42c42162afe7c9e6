package vstc.TOSG.bean;

import vstc.TOSG.widgets.recordsliderview.RecordAlarmTimeSegment;

/**
 * The recorded segment found for a time on the time bar, and its index in the segment list.
 */
public class CheckTimeBean {
	private int position;
	private RecordAlarmTimeSegment segment;

	public CheckTimeBean(int position, RecordAlarmTimeSegment segment) {
		this.position = position;
		this.segment = segment;
	}

	public int getPosition() {
		return position;
	}

	public RecordAlarmTimeSegment getSegment() {
		return segment;
	}
}
