package vstc.TOSG.bean.db;

/**
 * DbUtils entity: a Google Play purchase (GooglePayRequest json) not yet accepted by the vendor's server.
 */
public class DbGoogleUpToService {
	private int id;
	private String orderId;
	private String json;

	public DbGoogleUpToService() {
	}

	public DbGoogleUpToService(String orderId, String json) {
		this.orderId = orderId;
		this.json = json;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getJson() {
		return json;
	}

	@Override
	public String toString() {
		return "DbGoogleUpToService{orderId='" + orderId + "'}";
	}
}
