/*
 * Holds one alarm message's fields as strings, plus a numeric row id. Among the accessors, only
 * setDate changes a field after construction.
 */
package vstc.TOSG.bean.results;

import java.io.Serializable;

/**
 * One alarm message of the message centre (Gson model of the server's log, DbUtils entity, kept in MsgDbHelper's table).
 */
public class MsgCenterDeatilsBean implements Serializable {
	/**
	 * No constructor sets id, so a bean built with either constructor starts with id 0.
	 */
	private int id;
	private String uid;
	private String date;
	private String type;
	private String cnum;
	private String dz;
	private String fileid;
	private String tfcard;
	private String cover;
	/**
	 * Neither constructor sets d009_id, so a bean built from the eight-argument constructor
	 * returns null from getD009_id.
	 */
	private String d009_id;

	public MsgCenterDeatilsBean() {
	}

	/**
	 * Fills every field except id and d009_id, which keep their defaults.
	 */
	public MsgCenterDeatilsBean(String uid, String date, String type, String cnum, String dz, String fileid, String tfcard, String cover) {
		this.uid = uid;
		this.date = date;
		this.type = type;
		this.cnum = cnum;
		this.dz = dz;
		this.fileid = fileid;
		this.tfcard = tfcard;
		this.cover = cover;
	}

	public String getUid() {
		return uid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public String getCnum() {
		return cnum;
	}

	public String getDz() {
		return dz;
	}

	public String getFileid() {
		return fileid;
	}

	public String getTfcard() {
		return tfcard;
	}

	public String getCover() {
		return cover;
	}

	public String getD009_id() {
		return d009_id;
	}

	@Override
	public String toString() {
		// Leaves out id, cnum, cover and d009_id, so two different messages can print the same.
		return "MsgCenterDeatilsBean{uid='" + uid + "', date='" + date + "', type='" + type + "', dz='" + dz
				+ "', fileid='" + fileid + "', tfcard='" + tfcard + "'}";
	}
}
