/*
 * Adds no fields or behaviour; it passes all six arguments straight to the AlarmAffiar constructor
 * in the same order.
 */
package vstc.TOSG.bean.affair;

/**
 * 门铃推送：打开门铃界面时携带的设备与事件信息（与报警推送相同）
 */
public class DorrBellAffiar extends AlarmAffiar {
	private static final long serialVersionUID = 1L;

	public DorrBellAffiar(String uid, String user, String pwd, String date, String linkname, String event) {
		super(uid, user, pwd, date, linkname, event);
	}
}
