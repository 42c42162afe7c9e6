package vstc.TOSG.bean;

import java.io.Serializable;

/**
 * An RF sensor paired with a camera: name, the camera (did) it is bound to, its kind (1 door, 2 infrared,
 * 3 smoke, 4 gas, 7 remote, 8 siren, 9 shock, 11 curtain) and its three id codes.
 */
public class Sensor implements Serializable {
	private String name;
	private String binddevice;
	private int type;
	private int sensorid1;
	private int sensorid2;
	private int sensorid3;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBinddevice() {
		return binddevice;
	}

	public void setBinddevice(String binddevice) {
		this.binddevice = binddevice;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSensorid1() {
		return sensorid1;
	}

	public void setSensorid1(int sensorid1) {
		this.sensorid1 = sensorid1;
	}

	public int getSensorid2() {
		return sensorid2;
	}

	public void setSensorid2(int sensorid2) {
		this.sensorid2 = sensorid2;
	}

	public int getSensorid3() {
		return sensorid3;
	}

	public void setSensorid3(int sensorid3) {
		this.sensorid3 = sensorid3;
	}
}
