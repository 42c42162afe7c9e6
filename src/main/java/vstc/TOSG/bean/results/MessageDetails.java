package vstc.TOSG.bean.results;

import java.io.Serializable;

/**
 * One news article of /news/info/show: title, cover picture and the page it links to.
 */
public class MessageDetails implements Serializable {
	private String title;
	private String image;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "MessageDetails{title='" + title + "', image='" + image + "', url='" + url + "'}";
	}
}
