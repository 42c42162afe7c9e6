package vstc.TOSG.bean.reqeust;

/**
 * Body of the D1 log request: the messages of a D1 device (uid) on a day (date, yyyyMMdd).
 */
public class D1RequestBean {
	/**
	 * No getters: the body carries these fields by name, so keep the names.
	 */
	private String userid;
	private String authkey;
	private String date;
	private String uid;

	public D1RequestBean(String userid, String authkey, String date, String uid) {
		this.userid = userid;
		this.authkey = authkey;
		this.date = date;
		this.uid = uid;
	}
}
