package vstc.TOSG.widgets.recordsliderview.bean;

import java.util.ArrayList;

/**
 * Request of the download addresses of cloud recordings: the recordings' keys.
 */
public class VideoFileBean {
	private ArrayList<String> file;

	public void setFile(ArrayList<String> file) {
		this.file = file;
	}
}
