/*
 * Callback that delivers doorbell byte data with a device uid and an int from value.
 */
package vstc.TOSG.service;

public interface DoorBellCallBackInterface {
	
	public void getDoorBellData(String uid,byte[] arg,int from );
	
}
