/*
 * Holds one scene entry: a device's name, mac, function id and command bytes.
 */
package elle.home.database;

public class OneSceneData {
	public byte[] commandData;
	public String devname;
	public long mac;
	public int funid;
}
