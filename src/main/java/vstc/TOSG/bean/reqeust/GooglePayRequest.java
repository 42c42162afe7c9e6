/*
 * Holds ten strings that only setters fill and that nothing here reads back, so the object is only
 * useful when it is serialized as a whole. Any field left unset stays null.
 */
package vstc.TOSG.bean.reqeust;

/**
 * A Google Play purchase reported to the vendor's server, which checks it with Google and activates the plan.
 */
public class GooglePayRequest {
	private String productId;
	private String authkey;
	private String orderID;
	private String packageName;
	/**
	 * The purchase time and the token are both kept as strings.
	 */
	private String purchaseTime;
	private String purchaseToken;
	private String type;
	private String uid;
	private String userid;
	private String oemid;

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setAuthkey(String authkey) {
		this.authkey = authkey;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}
}
