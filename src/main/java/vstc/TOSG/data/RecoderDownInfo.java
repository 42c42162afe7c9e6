/*
 * Plain data holder for one cached recording download. All fields are public, and the full
 * constructor copies its twelve arguments in order without checking them.
 */
package vstc.TOSG.data;

/**
 * 下载缓存对象
 */
public class RecoderDownInfo {
	public int id;
	public String uid;
	public String name;
	/**
	 * The date is kept as three separate strings, copied in as they are passed.
	 */
	public String year;
	public String month;
	public String day;
	public String time;
	public int size;
	public String format;
	public String type;
	public String status;
	public int schedule;
	
	public RecoderDownInfo() {
		
	}
	
	public RecoderDownInfo(int id, String uid, String name, String year,
			String month, String day, String time, int size, String format, String type, String status,
			int schedule) {
		this.id = id;
		this.uid = uid;
		this.name = name;
		this.year = year;
		this.month = month;
		this.day = day;
		this.time = time;
		this.size = size;
		this.format = format;
		this.type = type;
		this.status = status;
		this.schedule = schedule;
	}

}
