/*
 * Carries a result string, a uid and four readings, all kept as Strings, so values pass through
 * without parsing. Each field has a plain getter and setter, and toString prints the uid and the
 * readings.
 */
package vstc.TOSG.bean;

public class BabyValueBean {
	/**
	 * Every field starts as null, and nothing here parses or checks it. Callers must convert the
	 * readings to numbers themselves and handle null.
	 */
	private String result;
	private String current_temp;
	private String current_rh;
	private String current_power;
	private String current_charge;
	private String uid;
	
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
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
	@Override
	public String toString() {
		// Leaves result out of the text, so two beans that differ only in result print the same. A
		// null field prints as the word null.
		return "BabyValueBean[uid="+uid+",current_temp="+current_temp+",current_rh="+current_rh+",current_power="+current_power+",current_charge="+current_charge+"]" ;
	}
	
	
}
