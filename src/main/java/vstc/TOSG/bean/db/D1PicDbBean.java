package vstc.TOSG.bean.db;

import com.lidroid.xutils.db.annotation.Id;

/**
 * DbUtils entity: where the picture of a D1 message (Key: its file id) is stored on the SD card.
 */
public class D1PicDbBean {
	/**
	 * DbUtils primary key: the file id of the D1 message.
	 */
	@Id
	private String Key;
	private String value;

	/**
	 * Empty constructor for DbUtils to create rows.
	 */
	public D1PicDbBean() {
	}

	public D1PicDbBean(String key, String value) {
		this.Key = key;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "D1PicDbBean{Key='" + Key + "', value='" + value + "'}";
	}
}
