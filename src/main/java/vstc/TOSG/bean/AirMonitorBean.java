/*
 * Holds five integer readings, each read and written only through its own getter and setter, with
 * no checks on the values. toString joins all five into one line for logging or display.
 */
package vstc.TOSG.bean;

public class AirMonitorBean {
	/**
	 * These are primitive ints, so a reading that was never set reads as 0 and cannot be told
	 * apart from a real zero.
	 */
	private int current_temp;
	private int current_humidity;
	private int current_lux;
	private int current_db;
	private int current_pm;
	public AirMonitorBean() {
	}

	/**
	 * Prints every field as name=value in declaration order. For example, temp 21 and humidity 40
	 * start the text as AirMonitorBean[current_temp=21,current_humidity=40,.
	 */
	public String toString() {
		return "AirMonitorBean[current_temp="+(current_temp)+"," +
				"current_humidity="+current_humidity+"," +
				"current_lux="+current_lux+"," +
				"current_db="+current_db+"," +
				"current_pm="+current_pm+"]";
	}
	public int getCurrent_temp() {
		return current_temp;
	}

	public void setCurrent_temp(int current_temp) {
		this.current_temp = current_temp;
	}

	public int getCurrent_humidity() {
		return current_humidity;
	}

	public void setCurrent_humidity(int current_humidity) {
		this.current_humidity = current_humidity;
	}

	public int getCurrent_lux() {
		return current_lux;
	}

	public void setCurrent_lux(int current_lux) {
		this.current_lux = current_lux;
	}

	public int getCurrent_db() {
		return current_db;
	}

	public void setCurrent_db(int current_db) {
		this.current_db = current_db;
	}

	public int getCurrent_pm() {
		return current_pm;
	}

	public void setCurrent_pm(int current_pm) {
		this.current_pm = current_pm;
	}
}
