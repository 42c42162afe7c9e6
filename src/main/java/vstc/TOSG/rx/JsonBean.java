/*
 * Immutable pair of an HTTP status code and its raw response body text.
 */
package vstc.TOSG.rx;

public class JsonBean {
	private int code;
	private String json;

	public JsonBean(int code, String json) {
		this.code = code;
		this.json = json;
	}

	public int getCode() {
		return code;
	}

	public String getJson() {
		return json;
	}
}
