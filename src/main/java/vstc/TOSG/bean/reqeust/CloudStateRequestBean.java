/*
 * Request payload holding a user id, an auth key and a uid as strings, all set by the one
 * constructor and changeable later through setters; it has no no-argument constructor.
 */
package vstc.TOSG.bean.reqeust;

public class CloudStateRequestBean {
    private String userid;
    private String authkey;
    private String uid;

    public CloudStateRequestBean(String userid, String authkey, String uid) {
        this.userid = userid;
        this.authkey = authkey;
        this.uid = uid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAuthkey() {
        return authkey;
    }

    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
