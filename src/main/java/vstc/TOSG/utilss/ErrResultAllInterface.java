/*
 * Callback that reports a login error message, its error code and the device ID.
 */
package vstc.TOSG.utilss;

public interface ErrResultAllInterface {

	public void lastLoginInfo(String errStr,int erroCode,String did);
}
