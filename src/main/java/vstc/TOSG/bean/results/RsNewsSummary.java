package vstc.TOSG.bean.results;

/**
 * 资讯摘要 (/news/summary/show)
 */
public class RsNewsSummary {
	private String id;
	private String createtime;

	public RsNewsSummary() {
	}

	public RsNewsSummary(String id, String createtime) {
		this.id = id;
		this.createtime = createtime;
	}

	public String getId() {
		return id;
	}

	public String getCreatetime() {
		return createtime;
	}
}
