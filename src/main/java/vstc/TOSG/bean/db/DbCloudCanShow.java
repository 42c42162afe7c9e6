package vstc.TOSG.bean.db;

/**
 * DbUtils entity: whether the cloud-storage entry of a camera (uid) may be shown, and when that was decided.
 */
public class DbCloudCanShow {
	private int id;
	private String uid;
	private long time;
	private boolean allow;

	public DbCloudCanShow() {
	}

	public DbCloudCanShow(String uid, long time, boolean allow) {
		this.uid = uid;
		this.time = time;
		this.allow = allow;
	}

	@Override
	public String toString() {
		return "DbCloudCanShow{uid='" + uid + "', time=" + time + ", allow=" + allow + '}';
	}
}
