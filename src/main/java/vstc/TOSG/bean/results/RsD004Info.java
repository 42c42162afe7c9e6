package vstc.TOSG.bean.results;

import java.util.List;

/**
 * Answer of /D004/info: the cloud-storage plans on sale.
 */
public class RsD004Info {
	private List<InfoBean> info;

	public List<InfoBean> getInfo() {
		return info;
	}
}
