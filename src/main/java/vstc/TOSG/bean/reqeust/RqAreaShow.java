package vstc.TOSG.bean.reqeust;

/**
 * Request of the cloud-storage area query (/D004/area/show).
 */
public class RqAreaShow {
	private String authkey;
	private String uid;
	private String userid;

	public RqAreaShow(String authkey, String uid, String userid) {
		this.authkey = authkey;
		this.uid = uid;
		this.userid = userid;
	}
}
