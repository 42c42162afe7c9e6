/*
 * Holds one news item: paired Chinese and English titles and contents, a type, a post date and a
 * read flag, all as Strings. Build it empty and fill it through the setters, or pass all eight
 * values to the full constructor in parameter order. No method checks or converts any value.
 */
package vstc.TOSG.bean;

public class ManagerNewsBean {


	/**
	 * These fields have package-private access, so other classes in this package can read and
	 * write them directly without going through the setters.
	 */
	String newsId;		//新闻的id
	String newsType;	//新闻的类型
	String chinaNewsTitle;	//中文的新闻标题
	String usaNewsTitle;		//英文的新闻标题
	String chinaNewsContent;	//中文的新闻内容
	String usaNewsContent;	//英文的新闻内容
	/**
	 * Kept as raw text, and no date format is parsed or enforced here.
	 */
	String postDate;
	/**
	 * The 0/1 convention is not enforced, because the setter and constructor accept any string,
	 * including null.
	 */
	String isRead;		//0：未读   1：已读


	/**
	 * Leaves all eight fields null until the setters fill them.
	 */
	public ManagerNewsBean(){

	}

	/**
	 * Assigns the arguments in field declaration order. All eight are Strings, so swapping two
	 * arguments still compiles silently, and the order must be matched by hand.
	 */
	public ManagerNewsBean(String newsId, String newsType, String chinaNewsTitle, String usaNewsTitle, String chinaNewsContent, String usaNewsContent, String postDate, String isRead) {
		this.newsId = newsId;
		this.newsType = newsType;
		this.chinaNewsTitle = chinaNewsTitle;
		this.usaNewsTitle = usaNewsTitle;
		this.chinaNewsContent = chinaNewsContent;
		this.usaNewsContent = usaNewsContent;
		this.postDate = postDate;
		this.isRead = isRead;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getChinaNewsTitle() {
		return chinaNewsTitle;
	}

	public void setChinaNewsTitle(String chinaNewsTitle) {
		this.chinaNewsTitle = chinaNewsTitle;
	}

	public String getUsaNewsTitle() {
		return usaNewsTitle;
	}

	public void setUsaNewsTitle(String usaNewsTitle) {
		this.usaNewsTitle = usaNewsTitle;
	}

	public String getChinaNewsContent() {
		return chinaNewsContent;
	}

	public void setChinaNewsContent(String chinaNewsContent) {
		this.chinaNewsContent = chinaNewsContent;
	}

	public String getUsaNewsContent() {
		return usaNewsContent;
	}

	public void setUsaNewsContent(String usaNewsContent) {
		this.usaNewsContent = usaNewsContent;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
