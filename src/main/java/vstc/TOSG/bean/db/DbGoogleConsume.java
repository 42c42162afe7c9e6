package vstc.TOSG.bean.db;

/**
 * DbUtils entity: a Google Play product (SKU) bought through the app, to be consumed so it can be bought again.
 */
public class DbGoogleConsume {
	private int id;
	private String productId;

	public DbGoogleConsume() {
	}

	public DbGoogleConsume(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	@Override
	public String toString() {
		return "DbGoogleConsume{productId='" + productId + "'}";
	}
}
