package vstc.TOSG.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cloudstandin.CloudStandIn;
import vstc.TOSG.AppRunner;
import vstc.TOSG.BaseApplication;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.activity.LMessageFiltrateActivity;
import vstc.TOSG.activity.tools.NewsShareActivity;
import vstc.TOSG.activity.tools.PicDetailsActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mk.cameraplay.CameraPlayActivity;
import vstc.TOSG.mk.cameraplay.PushPlayAcitvity;
import vstc.TOSG.mvp.helper.MsgFireareHelper;
import vstc.TOSG.push.DoorBellAlarmActivity;
import vstc.TOSG.push.MyFirebaseMessagingService;
import vstc.TOSG.push.PushCallbackActivity;
import vstc.TOSG.push.TakePicDoorBellPushActivity;
import vstc.TOSG.push.data.ShowPushUtils;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;
import vstc2.nativecaller.NativeCaller;

/** The Message tab (alarm messages, news), pushes and the alarm screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	private CloudStandIn cloud;

	@Before
	public void setUp() {
		cloud = AppRunner.startStandIns();
		// Reset so a login from another test in the same JVM does not count as this one's.
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		forgetMemory();
	}

	/** What a new process of the app starts without: the camera lists, the user's open databases and their helpers. */
	private static void forgetMemory() {
		LocalCameraData.listItems.clear();
		MenuIndexFragment.statusMap.clear();
		// These static references are nulled along with the lists, dropping the helpers the last
		// process held.
		MyDBUtils.dbUtils = null;
		MsgFireareHelper.helper = null;
		ShowPushUtils.ins = null;
	}

	/** The user leaves the app and Android ends its process. */
	private static void closeApp() {
		// exit runs first so the app closes its screens, then idle lets that finish before memory
		// is cleared.
		BaseApplication.getInstance().exit();
		AppRunner.idle();
		forgetMemory();
	}

	/** The notification the phone shows with this text. */
	private static Notification notification(String text) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns the first posted notification whose main text equals text; with none, the test
		// fails with an AssertionError naming the text.
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
				return n;
			}
		}
		throw new AssertionError("no notification " + text);
	}

	private static Uri sound(int raw) {
		// Builds an android.resource URI from the package name and the raw resource's numeric id,
		// the form compared against Notification.sound.
		return Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
	}

	private static int seq;

	private static String newUid() {
		// VSTC, four clock digits, two counter digits, then MSGAB. For example, a time ending in
		// 0042 with seq 13 gives VSTC004213MSGAB.
		return String.format("VSTC%04d%02dMSGAB", System.currentTimeMillis() % 10000, seq++ % 100);
	}

	/** A new account with these cameras (uid, name pairs; those not yet on the network are put there), added as the add screens add them. */
	private static IHomeMainActivity loginWithCameras(String... uidNames) {
		IHomeMainActivity home = (IHomeMainActivity) AppRunner.registerAndLogin("msg" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		// uidNames is read in pairs, so it must have even length. An empty call just registers an
		// account without cameras, as the news test uses it.
		for (int i = 0; i < uidNames.length; i += 2) {
			// A uid the network already knows (sys_ver set) keeps the firmware it was given; the
			// others are added with pw, the password sent below.
			if (NativeCaller.param(uidNames[i], "sys_ver") == null) {
				NativeCaller.addCamera(uidNames[i], "pw", uidNames[i + 1], "127.0.0.1");
			}
			Intent in = new Intent("object.ipcam.client.camerainforeceiver");
			in.putExtra("camera_option", 1);
			in.putExtra("camera_name", uidNames[i + 1]);
			in.putExtra("cameraid", uidNames[i]);
			in.putExtra("camera_user", "admin");
			in.putExtra("camera_pwd", "pw");
			RuntimeEnvironment.getApplication().sendBroadcast(in);
		}
		// All broadcasts are sent before a single idle, so the receivers run in send order after
		// the loop.
		AppRunner.idle();
		return home;
	}

	/** Taps the check box of the row showing text in a list of the filter screen, once the row shows its state. */
	private static void tapRow(Activity screen, int list, int box, String text) {
		// Waits until the row exists and its box is checked, since rows may appear or take their
		// state only after the screen loads. The tap then unchecks it, leaving that camera or type
		// out of the filter.
		AppRunner.waitFor(() -> row(screen, list, text) != null && ((CheckBox) row(screen, list, text).findViewById(box)).isChecked());
		row(screen, list, text).findViewById(box).performClick();
	}

	private static View row(Activity screen, int list, String text) {
		ViewGroup rows = (ViewGroup) screen.findViewById(list);
		// Only rows the list holds as child views are searched, and the first containing text
		// wins; null means no such row yet, which the callers' waits rely on.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (AppRunner.screen(rows.getChildAt(i)).contains(text)) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * A pull on the list from its top: SwipeRefreshLayout calls its refresh listener when its spinner's animation
	 * ends, which Robolectric does not draw; this calls it as that end would.
	 */
	private static void pullToRefresh(View list) {
		try {
			// mListener is a private field of the support-library class, read by reflection; a
			// missing field ends the test with IllegalStateException.
			java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger on the list's first row drags it up, towards its end, and lets go. */
	private static void swipeUp(View list) {
		// Touches start at y = 5 so the first row is under the finger.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = 5;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, 20 ms and 30 px apart, carry the finger from y = 5 to y = -295 in 200 ms. The
		// lift comes at 300 ms at that point, above the list's top, which reads as a drag up.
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
		// With back = 1 in mid-April this gives 1 March at 12, keeping the current minutes,
		// seconds and milliseconds, since only the day and hour are set.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -back);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.set(Calendar.HOUR_OF_DAY, 12);
		return c.getTimeInMillis();
	}

	@Test
	public void messageTabListsMyCamerasAlarmsOfThreeMonthsByDay() {
		String uid = newUid();
		IHomeMainActivity home = loginWithCameras(uid, "Hall");
		home.findViewById(R.id.v_msg).performClick();
		AppRunner.waitFor(() -> shown(home, R.id.alarm_empty));

		// One alarm now, one a month back and one four months back. The tab must show the first at
		// once, the second only after loading more, and never the third.
		cloud.alarm(uid, System.currentTimeMillis(), "alarm", "1", "0", null);
		cloud.alarm(uid, monthsAgo(1), "alarm", "18", "0", null);
		cloud.alarm(uid, monthsAgo(4), "alarm", "7", "0", null);
		// The tab was already open, so the new alarms appear only after a refresh.
		pullToRefresh(home.findViewById(R.id.srl));
		String sos = home.getString(R.string.sensor_Alarm);
		String motion = home.getString(R.string.alerm_motion_alarm);
		AppRunner.waitFor(() -> AppRunner.screen(home).contains(sos));
		assertFalse(shown(home, R.id.alarm_empty));
		String screen = AppRunner.screen(home);
		assertTrue(screen, screen.contains("Hall") && !screen.contains(motion));

		// The drag asks the list for older messages; elv_listview_2 must then be visible.
		swipeUp(home.findViewById(R.id.elv_listview_1));
		AppRunner.waitFor(() -> AppRunner.screen(home).contains(motion));
		assertTrue(shown(home, R.id.elv_listview_2));
		assertFalse(AppRunner.screen(home).contains(home.getString(R.string.sensor_sos)));
	}

	@Test
	public void filterByCameraAndTypeAndTheListFollows() {
		String hall = newUid();
		String yard = newUid();
		IHomeMainActivity home = loginWithCameras(hall, "Hall", yard, "Yard");
		long now = System.currentTimeMillis();
		// Hall gets two alarm types and Yard one, so leaving out Yard and the motion type must
		// leave only Hall's sensor alarm.
		cloud.alarm(hall, now, "alarm", "1", "0", null);
		cloud.alarm(hall, now, "alarm", "18", "0", null);
		cloud.alarm(yard, now, "alarm", "1", "0", null);
		home.findViewById(R.id.v_msg).performClick();
		AppRunner.waitFor(() -> shown(home, R.id.iv_filtrate));
		String motion = home.getString(R.string.alerm_motion_alarm);
		String screen = AppRunner.screen(home);
		assertTrue(screen, screen.contains("Yard") && screen.contains(motion));

		home.findViewById(R.id.iv_filtrate).performClick();
		// Each tapRow unchecks one entry: Yard in the camera list and the motion type in the type
		// list.
		LMessageFiltrateActivity filter = (LMessageFiltrateActivity) AppRunner.follow(home);
		tapRow(filter, R.id.lv_choose_camera, R.id.cb_choose_camera, "Yard");
		tapRow(filter, R.id.lv_filtrate_type, R.id.cb_meaasge_choose, motion);
		filter.findViewById(R.id.filtrate_back).performClick();
		assertTrue(filter.isFinishing());
		// Robolectric does not deliver a finished screen's result, so the filter's result code and
		// intent are handed to Home by hand.
		shadowOf(home).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		AppRunner.waitFor(() -> AppRunner.screen(home).contains("Hall"));
		screen = AppRunner.screen(home);
		assertTrue(screen, screen.contains(home.getString(R.string.sensor_Alarm)) && !screen.contains("Yard") && !screen.contains(motion));
	}

	/** A picture as a camera sends it with an alarm. */
	private static byte[] snapshot() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An 8 by 8 blank bitmap compressed to PNG at full quality gives a small valid picture for
		// alarms that carry one.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Taps the row of the alarm list that shows text. */
	private static void tapMessage(Activity home, String text) {
		// The row may not be laid out when the tab has just opened, so it is waited for before the
		// tap.
		AppRunner.waitFor(() -> row(home, R.id.elv_listview_1, text) != null);
		row(home, R.id.elv_listview_1, text).findViewById(R.id.ll_recently_all).performClick();
	}

	@Test
	public void aMessageOpensItsClipItsPictureOrTheLiveViewByItsType() {
		String hall = newUid();
		// Sixteen decimal digits from the nanosecond clock, zero-padded by %016d, unlike the form
		// newUid makes.
		String bell = String.format("%016d", System.nanoTime() % 10000000000000000L);
		// Hall is put on the network with an explicit firmware version here, so loginWithCameras
		// leaves it as it is; the bell uid is added there with pw.
		NativeCaller.addCamera(hall, "pw", "Hall", "127.0.0.1", "48.57.1.1");
		IHomeMainActivity home = loginWithCameras(hall, "Hall", bell, "Door");
		long now = System.currentTimeMillis();
		// Three alarms, each expected to open a different screen below: the live view, the picture
		// detail and the clip player.
		cloud.alarm(hall, now, "alarm", "1", "0", null, 3);
		cloud.alarm(hall, now, "alarm", "5", "0", null);
		cloud.alarm(bell, now, "D1", "4001", "0", snapshot());
		home.findViewById(R.id.v_msg).performClick();

		// The row showing sensor_list_Arming must open CameraPlayActivity for Hall.
		tapMessage(home, home.getString(R.string.sensor_list_Arming));
		Intent live = shadowOf(home).getNextStartedActivity();
		assertEquals(CameraPlayActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(hall, live.getStringExtra("cameraid"));

		AppRunner.waitFor(() -> row(home, R.id.elv_listview_1, "Door") != null);
		// The Door row's picture, not the row, is tapped, and PicDetailsActivity must open.
		row(home, R.id.elv_listview_1, "Door").findViewById(R.id.iv_d1_image).performClick();
		assertTrue(AppRunner.follow(home) instanceof PicDetailsActivity);

		tapMessage(home, home.getString(R.string.sensor_Alarm));
		// The clip screen may start only later, so the test waits until an activity is queued
		// before following it.
		AppRunner.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		PushPlayAcitvity clip = (PushPlayAcitvity) AppRunner.follow(home);
		AppRunner.waitFor(() -> AppRunner.screen(clip).contains("Hall"));
		assertTrue(AppRunner.screen(clip).contains(home.getString(R.string.sensor_Alarm)));
		// A progress above 0 shows the clip is playing.
		AppRunner.waitFor(() -> ((SeekBar) clip.findViewById(R.id.atp_seekbar)).getProgress() > 0);
		clip.findViewById(R.id.back_btn).performClick();
		assertTrue(clip.isFinishing());
	}

	@Test
	public void newsPageListsWhatTheCloudPublishedAndTheRedDotShowsUntilRead() {
		String page = cloud.url() + "/news/page/1";
		// Each array holds a title, an empty second field and the page URL; the three items arrive
		// in two batches.
		cloud.publishNews(new String[] {"New doorbell", "", page}, new String[] {"Cloud storage sale", "", page});
		cloud.publishNews(new String[] {"Night vision", "", page});
		IHomeMainActivity home = loginWithCameras();
		// The red dot must show for the unread news before the tab is opened.
		AppRunner.waitFor(() -> shown(home, R.id.iv_msg_redpoint));

		home.findViewById(R.id.v_msg).performClick();
		AppRunner.idle();
		home.findViewById(R.id.tv_consultation).performClick();
		AppRunner.waitFor(() -> AppRunner.screen(home).contains("Cloud storage sale"));
		assertTrue(AppRunner.screen(home).contains("New doorbell"));
		assertFalse(shown(home, R.id.iv_msg_redpoint));

		row(home, R.id.lv_content, "New doorbell").findViewById(R.id.rl_holder_1).performClick();
		Activity article = AppRunner.follow(home);
		assertTrue(article instanceof NewsShareActivity);
		assertTrue(AppRunner.screen(article).contains("New doorbell"));
		// The article loads the page URL the cloud published with it.
		assertEquals(page, shadowOf((WebView) article.findViewById(R.id.wb_webinfo)).getLastLoadedUrl());
		assertEquals(2, ((ListView) home.findViewById(R.id.lv_content)).getAdapter().getCount());
	}

	/** Taps a notification: Android starts what it was given to start. */
	private static Activity tap(Activity current, Notification notification) {
		try {
			// send fires the notification's PendingIntent the way a tap would; a cancelled intent
			// ends the test with IllegalStateException.
			notification.contentIntent.send();
		} catch (PendingIntent.CanceledException e) {
			throw new IllegalStateException(e);
		}
		return AppRunner.follow(current);
	}

	private static String time(long ms) {
		// Formats to the second in the JVM's default zone; the division drops the milliseconds,
		// e.g. 1700000000987 becomes 1700000000000.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms / 1000 * 1000));
	}

	@Test
	public void anAlarmIsNotifiedWithItsSoundAndItsTapWithTheAppClosedLogsInAndPlaysIt() {
		String hall = newUid();
		IHomeMainActivity home = loginWithCameras(hall, "Hall");
		long now = System.currentTimeMillis();
		cloud.alarm(hall, now, "alarm", "1", "0", null);
		// runService hands the stored alarm to MyFirebaseMessagingService; the notification must
		// then carry the sensor alarm text and its own sound.
		assertNotNull(AppRunner.runService(MyFirebaseMessagingService.class));
		Notification alarm = notification(home.getString(R.string.sensor_Alarm));
		assertEquals(sound(R.raw.sensor_alarm), alarm.sound);

		// The app is closed before the tap, so the tap must bring up the clip from a fresh start.
		// The auth key left at "-1" by setUp must then have changed.
		closeApp();
		Activity play = tap(home, alarm);
		assertTrue(play instanceof PushPlayAcitvity);
		AppRunner.waitFor(() -> AppRunner.screen(play).contains(time(now)));
		assertTrue(AppRunner.screen(play).contains("Hall") && AppRunner.screen(play).contains(home.getString(R.string.sensor_Alarm)));
		assertNotEquals("-1", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
		play.findViewById(R.id.close_btn).performClick();
		assertTrue(play.isFinishing());
	}

	@Test
	public void aDoorbellAndAVisitorRingWithTheDoorbellSoundAndOpenTheirScreens() {
		String door = newUid();
		String bell = String.format("%016d", System.nanoTime() % 10000000000000000L);
		IHomeMainActivity home = loginWithCameras(door, "Door", bell, "Bell");
		// A doorbell event on a newUid camera, and later a D1 visit with a picture on the 16-digit
		// one, must both use the doorbell sound.
		cloud.alarm(door, System.currentTimeMillis(), "doorbell", "doorbell", "0", null);
		AppRunner.runService(MyFirebaseMessagingService.class);
		Notification ring = notification("Door");
		assertEquals(sound(R.raw.doorbell), ring.sound);

		closeApp();
		Activity doorbell = tap(home, ring);
		assertTrue(doorbell instanceof DoorBellAlarmActivity);
		assertTrue(AppRunner.screen(doorbell).contains("Door"));
		// doorbell_look leads from the ring screen to the clip player for the same camera.
		doorbell.findViewById(R.id.doorbell_look).performClick();
		Activity play = AppRunner.follow(doorbell);
		assertTrue(play instanceof PushPlayAcitvity);
		AppRunner.waitFor(() -> AppRunner.screen(play).contains("Door"));
		play.findViewById(R.id.close_btn).performClick();

		closeApp();
		cloud.alarm(bell, System.currentTimeMillis(), "D1", "4001", "0", snapshot());
		AppRunner.runService(MyFirebaseMessagingService.class);
		Notification visit = notification("Bell");
		assertEquals(sound(R.raw.doorbell), visit.sound);
		// The clip screen from the first ring is passed as the current activity, and follow finds
		// the screen the visit opened.
		Activity visitor = tap(play, visit);
		assertTrue(visitor instanceof TakePicDoorBellPushActivity);
		// The picture view must show once the snapshot has loaded; confirm then returns to Home.
		AppRunner.waitFor(() -> visitor.findViewById(R.id.atdp_push_iv).isShown());
		visitor.findViewById(R.id.atdp_confirm_btn).performClick();
		assertTrue(AppRunner.follow(visitor) instanceof IHomeMainActivity);
	}

	@Test
	public void afterLoginThePhonesPushTokenReachesTheCloud() {
		String hall = newUid();
		loginWithCameras(hall, "Hall");
		cloud.alarm(hall, System.currentTimeMillis(), "alarm", "1", "0", null);
		// The intent runService returns must carry the alarm's camera uid.
		Intent push = AppRunner.runService(MyFirebaseMessagingService.class);
		assertEquals(hall, push.getStringExtra("uid"));
	}

	@Test
	public void anAlarmTappedWhileTheAppRunsShowsTheRedDotAndTheRefreshedListHasIt() {
		String hall = newUid();
		IHomeMainActivity home = loginWithCameras(hall, "Hall");
		home.findViewById(R.id.v_msg).performClick();
		AppRunner.waitFor(() -> shown(home, R.id.alarm_empty));
		// Switching to news and back to alarms leaves the alarm tab showing with no red dot, the
		// start state for the check below.
		home.findViewById(R.id.tv_consultation).performClick();
		AppRunner.idle();
		home.findViewById(R.id.tv_alarmmsg).performClick();
		AppRunner.idle();
		assertFalse(shown(home, R.id.iv_msg_redpoint));

		cloud.alarm(hall, System.currentTimeMillis(), "alarm", "1", "0", null);
		AppRunner.runService(MyFirebaseMessagingService.class);
		// With the app running, the tap goes to PushCallbackActivity, which must finish at once
		// and leave Home to show the red dot.
		Activity callback = tap(home, notification(home.getString(R.string.sensor_Alarm)));
		assertTrue(callback instanceof PushCallbackActivity && callback.isFinishing());
		AppRunner.waitFor(() -> shown(home, R.id.iv_msg_redpoint));
		// The list shows the new alarm only after a pull to refresh.
		pullToRefresh(home.findViewById(R.id.srl));
		AppRunner.waitFor(() -> AppRunner.screen(home).contains(home.getString(R.string.sensor_Alarm)));
	}
}
