package vstc.TOSG.widgets.recordsliderview;

import java.util.ArrayList;

/**
 * Request of a camera's cloud recording list: the hours ("yyyy-MM-dd:HH") whose recordings are wanted.
 */
public class VideoListRequestBean {
	private String uid;
	private ArrayList<String> date;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setDate(ArrayList<String> date) {
		this.date = date;
	}
}
