/*
 * Holds a news summary's ids and its creation time.
 */
package vstc.TOSG.bean.results;

/**
 * 资讯摘要 (/news/summary/show)；本地保存时 msgId 为资讯的 id（id 为本地表的主键）
 */
public class RsNewsSummary {
	private int id;
	private int msgId;
	private String createtime;

	public RsNewsSummary() {
	}

	/**
	 * Copies id into both id and msgId, so both fields start equal.
	 */
	public RsNewsSummary(int id, String createtime) {
		this.id = id;
		this.msgId = id;
		this.createtime = createtime;
	}

	public int getId() {
		return id;
	}

	public String getCreatetime() {
		return createtime;
	}
}
