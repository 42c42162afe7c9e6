package vstc.TOSG.bean.results;

import java.io.Serializable;

/**
 * An order handed over by the cloud-storage web page (JsInterface): iap "true" for Alipay/WeChat (price in fen),
 * otherwise Google Play (productId is the SKU); type is the purchase kind, e.g. "renew".
 */
public class JsPayParams implements Serializable {
	private String iap;
	private int price;
	private String title;
	private String productId;
	private String orderId;
	private String type;
	private String uid;

	public String getIap() {
		return iap;
	}

	public void setIap(String iap) {
		this.iap = iap;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProductId() {
		return productId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		return "JsPayParams{iap='" + iap + "', price=" + price + ", title='" + title + "', productId='" + productId
				+ "', orderId='" + orderId + "', type='" + type + "', uid='" + uid + "'}";
	}
}
