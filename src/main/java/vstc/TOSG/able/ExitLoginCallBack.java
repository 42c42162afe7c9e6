/*
 * Callback for logging out a user, with a flag that selects the dialog.
 */
package vstc.TOSG.able;

public interface ExitLoginCallBack {
	public void exitLogin(int userid, int dialog_flag);
}
