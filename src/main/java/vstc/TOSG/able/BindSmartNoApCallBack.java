/*
 * Callback reporting a device record and whether binding it succeeded.
 */
package vstc.TOSG.able;

import elle.home.database.OneDev;

public interface BindSmartNoApCallBack {
	public void bindSmart(OneDev oneDev, boolean isSuccessed);
}
