/*
 * Immutable holder of one push's time string, set only by the constructor.
 */
package vstc.TOSG.bean;

/**
 * 一条报警推送，按时间去重（PushMessage.Compare）
 */
public class AlarmMessage {
	private String time;

	public AlarmMessage(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}
}
