/*
 * Holds one schedule entry for a mac: start and end hour and minute plus a day, all as Strings.
 */
package vstc.TOSG.bean;

public class PulgTimeBean {
	public String mac;
	public String startHour;
	public String startmin;
	public String endHour;
	public String endMin;
	public String id;
	public String day;
	/**
	 * The constructor takes no id, so id stays null until it is assigned directly.
	 */
	public PulgTimeBean(String mac, String startHour, String startmin,
			String endHour, String endMin, String day) {
		super();
		this.mac = mac;
		this.startHour = startHour;
		this.startmin = startmin;
		this.endHour = endHour;
		this.endMin = endMin;
		this.day = day;
	}
}
