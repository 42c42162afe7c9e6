package vstc.TOSG.bean.db;

/**
 * DbUtils entity: the last news summary list received (its JSON text), to tell when it changes.
 */
public class DbNewsListString {
	private int id;
	private String content;

	public DbNewsListString() {
	}

	public DbNewsListString(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
