package vstc.TOSG.bean.db;

/**
 * DbUtils entity: a camera (uid) whose hardware supports cloud storage.
 */
public class IsSupportCS {
	private int id;
	private String uid;

	public IsSupportCS() {
	}
}
