package vstc.TOSG;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ellestandin.ElleStandIn;
import vstc2.nativecaller.NativeCaller;

/** The program's start (README): the stand-ins, then the launcher, run to the screen it reaches, which is printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		AppRunner.startStandIns();
		NativeCaller.addCamera("VSTC123456ABCDE", "camera1", "Living room", "127.0.0.1");
		NativeCaller.addCamera("VSTC654321EDCBA", "camera2", "Garden", "127.0.0.1");
		ElleStandIn.add("0000ACCF23A10001", 0x10, 1, true);
		ElleStandIn.add("0000ACCF23A10002", 0x20, 1, true);
		ElleStandIn.add("0000ACCF23A10003", 0x43, 1, false);
		Activity screen = AppRunner.launch();
		System.out.println("== Screen reached ==");
		System.out.println(AppRunner.screen(screen));
	}
}
