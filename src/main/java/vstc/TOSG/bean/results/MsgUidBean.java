package vstc.TOSG.bean.results;

/**
 * DbUtils entity: a camera uid that has messages.
 */
public class MsgUidBean {
	private int id;
	private String uid;

	public MsgUidBean() {
	}

	public MsgUidBean(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	@Override
	public String toString() {
		return "MsgUidBean{uid='" + uid + "'}";
	}
}
