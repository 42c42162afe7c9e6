package vstc.TOSG.bean.reqeust;

/**
 * A key and its value, e.g. an hour of the cloud recording map and the recordings of that hour.
 */
public class KeyValue {
	private String key;
	private Object value;

	public KeyValue(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
