package vstc.TOSG.bean.db;

/**
 * DbUtils entity: an alarm type (dz) of the message filter, and whether it is ticked.
 */
public class MsgFieareDz {
	private int id;
	private long time;
	private String dz;
	private boolean isCheck;

	public MsgFieareDz() {
	}

	public MsgFieareDz(long time, String dz, boolean isCheck) {
		this.time = time;
		this.dz = dz;
		this.isCheck = isCheck;
	}

	public String getDz() {
		return dz;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	@Override
	public String toString() {
		return "MsgFieareDz{dz='" + dz + "', isCheck=" + isCheck + '}';
	}
}
