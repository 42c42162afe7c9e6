package vstc.TOSG.bean.results;

/**
 * 资讯摘要 (/news/summary/show)
 */
public class RsNewsSummary {
	private int id;
	private String createtime;

	public RsNewsSummary() {
	}

	public RsNewsSummary(int id, String createtime) {
		this.id = id;
		this.createtime = createtime;
	}

	public int getId() {
		return id;
	}

	public String getCreatetime() {
		return createtime;
	}
}
