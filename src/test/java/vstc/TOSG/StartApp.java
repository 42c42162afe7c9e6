package vstc.TOSG;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's start (README): the stand-ins, then the launcher, run to the screen it reaches, which is printed. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		AppRunner.startStandIns();
		Activity screen = AppRunner.launch();
		System.out.println("== Screen reached ==");
		System.out.println(AppRunner.screen(screen));
	}
}
