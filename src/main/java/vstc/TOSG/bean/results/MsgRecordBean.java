package vstc.TOSG.bean.results;

/**
 * DbUtils entity: the number of messages (num) of a camera (uid) on a day (date).
 */
public class MsgRecordBean {
	private int id;
	private String uid;
	private String date;
	private int num;

	public MsgRecordBean() {
	}

	public MsgRecordBean(String uid, String date, int num) {
		this.uid = uid;
		this.date = date;
		this.num = num;
	}

	@Override
	public String toString() {
		return "MsgRecordBean{uid='" + uid + "', date='" + date + "', num=" + num + '}';
	}
}
