package vstc.TOSG.bean.results;

import java.io.Serializable;

/**
 * One cloud-storage plan of /D004/info: its recording cycle ("7" or "30" days) and its price in yuan.
 */
public class InfoBean implements Serializable {
	private String mode;
	private double price;

	public String getMode() {
		return mode;
	}

	public double getPrice() {
		return price;
	}

	@Override
	public String toString() {
		return "InfoBean{mode='" + mode + "', price=" + price + '}';
	}
}
