package vstc.TOSG.bean.reqeust;

/**
 * Body of /push/log/show: the alarm messages of a camera (uid) on a day (date, yyyyMMdd).
 */
public class AlamLogRequestBean {
	/**
	 * No getters: the body carries these fields by name, so keep the names.
	 */
	private String userid;
	private String authkey;
	private String date;
	private String uid;

	public AlamLogRequestBean(String userid, String authkey, String date, String uid) {
		this.userid = userid;
		this.authkey = authkey;
		this.date = date;
		this.uid = uid;
	}
}
