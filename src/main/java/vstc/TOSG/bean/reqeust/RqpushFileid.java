/*
 * Request payload holding user id, auth key, file id and type strings, all set by the constructor.
 */
package vstc.TOSG.bean.reqeust;

public class RqpushFileid {
    private String userid;
    private String authkey;
    private String fileid;
    /**
     * type has no getter or setter, so after construction it can be reached only through direct
     * field access.
     */
    private String type;
    public RqpushFileid(String userid, String authkey, String fileid, String type) {
        this.userid = userid;
        this.authkey = authkey;
        this.fileid = fileid;
        this.type = type;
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

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }



}
