package vstc.TOSG.activity.alarmnotice;

/** One alarm-notice e-mail slot: server key (Relation_mailN), address and status ("1" verified, "0" waiting). */
public class EmailNoticeBean {
	public String relationPos;
	public String email;
	public String status;

	public void setRelationPos(String relationPos) {
		this.relationPos = relationPos;
	}

	public void setEmial(String email) {
		this.email = email;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
