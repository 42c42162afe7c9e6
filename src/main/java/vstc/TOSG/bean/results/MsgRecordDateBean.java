package vstc.TOSG.bean.results;

/**
 * DbUtils entity: a day that has messages.
 */
public class MsgRecordDateBean {
	private int id;
	private String date;

	public MsgRecordDateBean() {
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "MsgRecordDateBean{date='" + date + "'}";
	}
}
