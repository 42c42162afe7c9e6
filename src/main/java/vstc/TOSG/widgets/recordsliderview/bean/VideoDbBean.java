/*
 * Database row for one cached cloud video segment: its file name and path, its start and end times
 * in milliseconds, and a done flag.
 */
package vstc.TOSG.widgets.recordsliderview.bean;

/**
 * DbUtils entity: a cloud video segment cached on the SD card (file name "start-end" in milliseconds).
 */
public class VideoDbBean {
	private int id;
	private String fileName;
	private String filePath;
	private long startTime;
	private long endTime;
	private boolean isdone;

	/**
	 * The no-argument constructor lets the database library create instances when it reads rows.
	 */
	public VideoDbBean() {
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setIsdone(boolean isdone) {
		this.isdone = isdone;
	}

	@Override
	public String toString() {
		// Prints every field except id, for logging.
		return "VideoDbBean{fileName='" + fileName + "', filePath='" + filePath + "', startTime=" + startTime
				+ ", endTime=" + endTime + ", isdone=" + isdone + '}';
	}
}
