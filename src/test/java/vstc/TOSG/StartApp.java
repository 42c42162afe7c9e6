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
		NativeCaller.addCamera("VSTC123456ABCDE", "camera1", "Living room", "127.0.0.1");
		NativeCaller.addCamera("VSTC654321EDCBA", "camera2", "Garden", "127.0.0.1");
		// camera settings: a newer firmware, an alarm centre, a model with manuals
		cloud.releaseFirmware("48.53.64.12");
		cloud.addAlarmCenter("Guard One", "CN", "Shenzhen");
		cloud.addSpecialDevice("C18S", "C18S", "1236", "1236");
		ElleStandIn.add("0000ACCF23A10001", 0x10, 1, true);
		ElleStandIn.add("0000ACCF23A10002", 0x20, 1, true);
		ElleStandIn.add("0000ACCF23A10003", 0x43, 1, false);
		Activity screen = AppRunner.launch();
		System.out.println("== Screen reached ==");
		System.out.println(AppRunner.screen(screen));
	}
}
