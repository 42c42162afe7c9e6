package vstc.TOSG.bean.db;

/**
 * DbUtils entity: a camera (uid) of the message filter, and whether it is ticked.
 */
public class MsgFieareUid {
	private int id;
	private long time;
	private String uid;
	private boolean isCheck;

	public MsgFieareUid() {
	}

	public MsgFieareUid(long time, String uid, boolean isCheck) {
		this.time = time;
		this.uid = uid;
		this.isCheck = isCheck;
	}

	public String getUid() {
		return uid;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	@Override
	public String toString() {
		return "MsgFieareUid{uid='" + uid + "', isCheck=" + isCheck + '}';
	}
}
