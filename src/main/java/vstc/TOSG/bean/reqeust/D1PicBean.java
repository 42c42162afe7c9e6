package vstc.TOSG.bean.reqeust;

/**
 * Body of /push/D1/imgurl: asks the download address of a D1 picture (file id).
 */
public class D1PicBean {
	private String userid;
	private String file;
	private String authkey;

	public D1PicBean(String userid, String file, String authkey) {
		this.userid = userid;
		this.file = file;
		this.authkey = authkey;
	}
}
