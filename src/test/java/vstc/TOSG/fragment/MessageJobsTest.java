package vstc.TOSG.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import cloudstandin.CloudStandIn;
import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc2.nativecaller.NativeCaller;

/** The Message tab (alarm messages, news), pushes and the alarm screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	private static final long DAY = 24 * 3600 * 1000L;
	private CloudStandIn cloud;

	@Before
	public void setUp() {
		cloud = AppRunner.startStandIns();
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		LocalCameraData.listItems.clear();
		MenuIndexFragment.statusMap.clear();
	}

	private static int seq;

	private static String newUid() {
		return String.format("VSTC%04d%02dMSGAB", System.currentTimeMillis() % 10000, seq++ % 100);
	}

	/** A new account with the camera, added as the add screens add it. */
	private static IHomeMainActivity loginWithCamera(String uid, String name) {
		NativeCaller.addCamera(uid, "pw", name, "127.0.0.1");
		IHomeMainActivity home = (IHomeMainActivity) AppRunner.registerAndLogin("msg" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		Intent in = new Intent("object.ipcam.client.camerainforeceiver");
		in.putExtra("camera_option", 1);
		in.putExtra("camera_name", name);
		in.putExtra("cameraid", uid);
		in.putExtra("camera_user", "admin");
		in.putExtra("camera_pwd", "pw");
		RuntimeEnvironment.getApplication().sendBroadcast(in);
		AppRunner.idle();
		return home;
	}

	/**
	 * A pull on the list from its top: SwipeRefreshLayout calls its refresh listener when its spinner's animation
	 * ends, which Robolectric does not draw; this calls it as that end would.
	 */
	private static void pullToRefresh(View list) {
		try {
			java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger on the list's first row drags it up, towards its end, and lets go. */
	private static void swipeUp(View list) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 300, 0));
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).isShown();
	}

	/** Noon of the first day of the month that is back months before this one. */
	private static long monthsAgo(int back) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -back);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return c.getTimeInMillis();
	}

	@Test
	public void messageTabListsMyCamerasAlarmsOfThreeMonthsByDay() {
		String uid = newUid();
		IHomeMainActivity home = loginWithCamera(uid, "Hall");
		home.findViewById(R.id.v_msg).performClick();
		AppRunner.waitFor(() -> shown(home, R.id.alarm_empty));

		cloud.alarm(uid, System.currentTimeMillis(), "alarm", "1", "0", null);
		cloud.alarm(uid, monthsAgo(1), "alarm", "18", "0", null);
		cloud.alarm(uid, monthsAgo(4), "alarm", "7", "0", null);
		pullToRefresh(home.findViewById(R.id.srl));
		String sos = home.getString(R.string.sensor_Alarm);
		String motion = home.getString(R.string.alerm_motion_alarm);
		AppRunner.waitFor(() -> AppRunner.screen(home).contains(sos));
		assertFalse(shown(home, R.id.alarm_empty));
		String screen = AppRunner.screen(home);
		assertTrue(screen, screen.contains("Hall") && !screen.contains(motion));

		swipeUp(home.findViewById(R.id.elv_listview_1));
		AppRunner.waitFor(() -> AppRunner.screen(home).contains(motion));
		assertTrue(shown(home, R.id.elv_listview_2));
		assertFalse(AppRunner.screen(home).contains(home.getString(R.string.sensor_sos)));
	}
}
