/*
 * Holds a device's reported values as Strings: result, temperature, humidity, power, charge, uid,
 * file number, night light, volume and play status. Each has a plain getter and setter. There is
 * no constructor, so all ten fields are null until set. Any arithmetic on them needs a parse
 * first, and that parse must allow for null.
 */
package vstc.TOSG.bean;

public class MP3ValueBean {
	private String result;
	private String current_temp;
	private String current_rh;
	private String current_power;
	private String current_charge;
	private String uid;
	private String fileNO;
	private String nightLight;
	private String volume;
	private String playstatus;
	
	
	/**
	 * Getters and setters only copy the reference, with no conversion or range check, so any
	 * String is accepted.
	 */
	public String getPlaystatus() {
		return playstatus;
	}
	public void setPlaystatus(String playstatus) {
		this.playstatus = playstatus;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getNightLight() {
		return nightLight;
	}
	public void setNightLight(String nightLight) {
		this.nightLight = nightLight;
	}
	public String getFileNO() {
		return fileNO;
	}
	public void setFileNO(String fileNO) {
		this.fileNO = fileNO;
	}
	public String getCurrent_temp() {
		return current_temp;
	}
	public void setCurrent_temp(String current_temp) {
		this.current_temp = current_temp;
	}
	public String getCurrent_rh() {
		return current_rh;
	}
	public void setCurrent_rh(String current_rh) {
		this.current_rh = current_rh;
	}
	public String getCurrent_power() {
		return current_power;
	}
	public void setCurrent_power(String current_power) {
		this.current_power = current_power;
	}
	public String getCurrent_charge() {
		return current_charge;
	}
	public void setCurrent_charge(String current_charge) {
		this.current_charge = current_charge;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
}
