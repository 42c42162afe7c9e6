package vstc.TOSG.bean;

/**
 * A device hanging on an RZI camera hub: an infrared remote (type Tv, Air, Projector, STB, Box, Fan, Switch)
 * or a zigbee accessory (type Zigbee_Bulb, Zigbee_Socket, Zigbee_Environment; mark is its zigbee code).
 */
public class RziInfraredDevice {
	public String mac;
	public String name;
	public String type;
	public String mark;

	public String getdeviceMac() {
		return mac;
	}
}
