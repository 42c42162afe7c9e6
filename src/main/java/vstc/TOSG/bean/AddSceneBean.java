/*
 * Holds a pic int, a name and a mac, all set by the constructor.
 */
package vstc.TOSG.bean;

public class AddSceneBean {
	public int pic;
	public String name;
	public String mac;
	public AddSceneBean(int pic, String name, String mac) {
		super();
		this.pic = pic;
		this.name = name;
		this.mac = mac;
	}
	
}
