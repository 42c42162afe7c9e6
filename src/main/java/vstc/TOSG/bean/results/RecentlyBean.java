package vstc.TOSG.bean.results;

import java.io.Serializable;
import java.util.List;

/**
 * The messages of one day, a group of the message centre's list.
 */
public class RecentlyBean implements Serializable {
	private List<MsgCenterDeatilsBean> list;
	private String date;

	public RecentlyBean(List<MsgCenterDeatilsBean> list, String date) {
		this.list = list;
		this.date = date;
	}

	public List<MsgCenterDeatilsBean> getList() {
		return list;
	}

	public String getDate() {
		return date;
	}
}
