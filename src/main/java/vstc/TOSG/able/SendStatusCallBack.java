/*
 * Callback reporting a status flag for the device with the given DID.
 */
package vstc.TOSG.able;

public interface SendStatusCallBack {
	public void sendStatus(int flag, String did);
}
