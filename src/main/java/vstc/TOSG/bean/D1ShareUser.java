package vstc.TOSG.bean;

/** An account a doorbell is shared with (cloud /device/D1/user/show). */
public class D1ShareUser {
	public String id;
	public String realname;
	public String avatar;

	public void setId(String id) {
		this.id = id;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
