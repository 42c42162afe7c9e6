package vstc.TOSG;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstandin.CloudStandIn;
import ellestandin.ElleStandIn;
import vstc2.nativecaller.NativeCaller;

/** The program's start (README): the stand-ins, then the launcher, run to the screen it reaches, which is printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		CloudStandIn cloud = AppRunner.startStandIns();
		// Cameras are added only after startStandIns, which would otherwise drop them.
		NativeCaller.addCamera("VSTC123456ABCDE", "camera1", "Living room", "127.0.0.1");
		NativeCaller.addCamera("VSTC654321EDCBA", "camera2", "Garden", "127.0.0.1");
		// camera settings: a newer firmware, an alarm centre, a model with manuals
		cloud.releaseFirmware("48.53.64.12");
		cloud.addAlarmCenter("Guard One", "CN", "Shenzhen");
		cloud.addSpecialDevice("C18S", "C18S", "1236", "1236");
		ElleStandIn.add("0000ACCF23A10001", 0x10, 1, true);
		ElleStandIn.add("0000ACCF23A10002", 0x20, 1, true);
		ElleStandIn.add("0000ACCF23A10003", 0x43, 1, false);
		// a camera hub: a door sensor in its range, a zigbee socket on its network
		NativeCaller.addCamera("VSTH112233ABCDE", "camera3", "Hall hub", "127.0.0.1", "48.68.1.1");
		NativeCaller.addRfSensor("VSTH112233ABCDE", 1, 0x0A1B2C);
		NativeCaller.addZigbeeDevice("VSTH112233ABCDE", "0093F56ABFF971F6", "71");
		Activity screen = AppRunner.launch();
		System.out.println("== Screen reached ==");
		System.out.println(AppRunner.screen(screen));
	}
}
