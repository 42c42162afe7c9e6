/*
 * Request payload of seven string fields set together by the constructor: user id, auth key,
 * service number, uid, product id, number and channel id.
 */
package vstc.TOSG.bean.reqeust;

public class D004OrederBean {
    private String userid;
    private String authkey;
    private String serviceNumber;
    private String uid;
    private String productID;
    private String number;
    /**
     * channelID has no getter or setter here, so it can be set only through the constructor and
     * read only by direct field access.
     */
    private String channelID;
    /**
     * All seven parameters are Strings, so swapping two still compiles. The order must be userid,
     * authkey, serviceNumber, uid, productID, number, channelID.
     */
    public D004OrederBean(String userid, String authkey, String serviceNumber, String uid, String productID, String number, String channelID) {
        this.userid = userid;
        this.authkey = authkey;
        this.serviceNumber = serviceNumber;
        this.uid = uid;
        this.productID = productID;
        this.number = number;
        this.channelID = channelID;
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

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }


}
