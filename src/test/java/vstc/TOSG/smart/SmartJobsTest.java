/*
 * Runs the app's smart-device screens end to end under Robolectric. Each test registers devices
 * with ElleStandIn, logs in a new account, clicks or touches its way through an add flow or a
 * device's settings, and then checks the device's own fields and the device ids that cloud holds
 * for the account. AppRunner.follow takes each screen in the order the app starts them. The card,
 * button, bar and find helpers locate views by the text they show. The field user names the
 * account now logged in, and every cloud.devices check uses it, so login and loginAs set it first.
 */
package vstc.TOSG.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import elle.home.database.OneDev;
import cloudstandin.CloudStandIn;
import ellestandin.ElleStandIn;
import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.activity.addcamera.ScanAddActivity;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mk.widgts.TipDialog;
import vstc.TOSG.widgets.BindSmartDialog;
import vstc.TOSG.widgets.BindSmartNoApDialog;
import vstc.TOSG.widgets.BindWifiNewDialog;
import wifistandin.WifiNetworks;

/** The smart devices: adding them, the list on the Home tab, plugs, bulbs, curtains, doorbells. */
@RunWith(RobolectricTestRunner.class)
public class SmartJobsTest {
	/**
	 * Counter mixed into each generated id; being static, it makes consecutive newMac calls differ
	 * even when nanoTime repeats its low 16 bits.
	 */
	private static int seq;
	/**
	 * Set in setUp from AppRunner.startStandIns; tests ask it for an account's device ids and, in
	 * one test, to release a firmware version.
	 */
	private CloudStandIn cloud;
	/**
	 * Overwritten by login and loginAs, so a test that switches accounts first copies it to a
	 * local (owner, sharee).
	 */
	private String user;

	/**
	 * LOGIN_SUCESS_AUTHKEY_NEW is a static field, so without this assignment a value left by the
	 * previous test's login would remain.
	 */
	@Before
	public void setUp() {
		cloud = AppRunner.startStandIns();
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
	}

	private static String newMac() {
		// Sixteen hex digits: the fixed prefix, then the low 16 bits of nanoTime and of seq, each
		// as four upper-case digits. For example, nanoTime ending in 0x1A2B with seq 5 gives
		// "0000ACCF1A2B0005". With four leading zeros the value parses with Long.parseUnsignedLong
		// without overflow, which the cloud id checks rely on. seq wraps at 0x10000 because of the
		// mask.
		return String.format("0000ACCF%04X%04X", System.nanoTime() & 0xffff, seq++ & 0xffff);
	}

	private IHomeMainActivity login() {
		// Base 36 of a number below 10^9 has at most six digits, since 36^6 is about 2.18 billion.
		// Every account uses the same password that loginAs types.
		user = "smart" + Long.toString(System.nanoTime() % 1000000000L, 36);
		return (IHomeMainActivity) AppRunner.registerAndLogin(user, "abc12345");
	}

	/**
	 * getCount on this grid counts adapter items; getChildCount counts only the child views that
	 * are laid out now.
	 */
	private static GridView smartList(Activity home) {
		return (GridView) home.findViewById(R.id.fmi_smart_grid);
	}

	/** The card of the device with this name on the Home tab. */
	private static View card(Activity home, String name) {
		// Idles first so pending adapter updates reach the grid before its children are read.
		AppRunner.idle();
		GridView grid = smartList(home);
		// Only attached children are searched, and hidden ones are skipped. The label must equal
		// the name exactly, e.g. the zigbee_light text followed by 1 for the first bulb.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View card = grid.getChildAt(i);
			if (card.isShown() && name.contentEquals(((TextView) card.findViewById(R.id.smartlife_scene_item_text)).getText())) {
				return card;
			}
		}
		// The message carries the visible text of Home, showing which cards it held instead.
		throw new AssertionError("no card " + name + " in " + AppRunner.screen(home));
	}

	/** A touch on the view: down, then up. */
	private static void touch(View v) {
		// Both events share downTime t and the same point, with the up 50 ms after the down, so
		// the view sees one tap. Unlike performClick, dispatched events also reach any touch
		// listener on the view.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		AppRunner.idle();
	}

	/** A drag on the view from (x, y) by (dx, dy), quick enough to be a fling. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		// Idles before reading the clock so layout has run; callers compute x and y from the
		// view's size.
		AppRunner.idle();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves, 10 ms apart, each a quarter of the way. For dy = -224 the y offsets are -56,
		// -112, -168 and -224, and the up lands on the end point at 50 ms.
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		AppRunner.idle();
	}

	private static int drawableOf(ImageView v) {
		// Robolectric's shadow records the resource id the drawable was created from, so callers
		// compare it with R.drawable ids instead of comparing Drawable objects.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** Lets the app run for a while (its devices answer in the meantime). */
	private static void pause(long ms) {
		// Uses the wall clock, not SystemClock, so the wait lasts the real number of milliseconds
		// whatever the main looper's clock does.
		final long end = System.currentTimeMillis() + ms;
		AppRunner.waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** Home "+" → other ways → the row of this kind (socket, bulb, ...); returns the screen it opens. */
	private static Activity otherWay(Activity home, int row) {
		// Three screens deep: Home's add icon opens the scan screen, its other-ways button opens
		// the list of kinds, and the row opens the check screen that is returned.
		home.findViewById(R.id.fmi_add_iv).performClick();
		Activity scan = AppRunner.follow(home);
		scan.findViewById(R.id.asa_other_add_btn).performClick();
		Activity ways = AppRunner.follow(scan);
		ways.findViewById(row).performClick();
		return AppRunner.follow(ways);
	}

	/** From the add flow's end back to Home: its root, ScanAddInstructionActivity, opens and closes (startTask 1). */
	private static void backHome(Activity last, Activity home) {
		// The next screen started must be ScanAddInstructionActivity and already finishing, so a
		// stray screen fails here and not in later steps. comeBack then resumes Home, with null as
		// the screen returned from.
		Activity root = AppRunner.follow(last);
		assertTrue(root instanceof ScanAddInstructionActivity && root.isFinishing());
		AppRunner.comeBack(home, null);
	}

	/** The device (already on the home Wi-Fi) is added through the search without access point; back on Home. */
	private static void addOnHomeWifi(Activity home, int row) {
		// The second check box leads to the search without access point; the first box, used by
		// searchFrom, goes through the Wi-Fi screen instead.
		Activity check = otherWay(home, row);
		((CheckBox) check.findViewById(R.id.aatd_cb_next2)).setChecked(true);
		check.findViewById(R.id.aatd_next_btn).performClick();
		final TSearchActivityNoAp search = (TSearchActivityNoAp) AppRunner.follow(check);
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindSmartNoApDialog);
		// Idles after the dialog appears so what it posted on showing has run before the bind
		// button is clicked.
		Dialog bind = ShadowDialog.getLatestDialog();
		AppRunner.idle();
		bind.findViewById(R.id.ibs_bind_btn).performClick();
		// The search screen finishing marks the bind as done; backHome then expects the flow's
		// root to open and close.
		AppRunner.waitFor(search::isFinishing);
		backHome(search, home);
	}

	/** Other ways → this row; the first box (the light flashes quickly) → the Wi-Fi screen → the search. */
	private static TSearchActivity searchThroughAccessPoint(Activity home, int row, String password) {
		return searchFrom(otherWay(home, row), password);
	}

	/** The check screen's first box → the Wi-Fi screen (the home network, this password) → the search. */
	private static TSearchActivity searchFrom(Activity check, String password) {
		((CheckBox) check.findViewById(R.id.aatd_cb_next1)).setChecked(true);
		check.findViewById(R.id.aatd_next_btn).performClick();
		Activity wifi = AppRunner.follow(check);
		// The Wi-Fi screen must already show the home SSID, and only the password is typed, so a
		// wrong password still reaches the search with the right network name.
		assertEquals(AppRunner.HOME_SSID, ((TextView) wifi.findViewById(R.id.asw_wifi_account_et)).getText().toString());
		AppRunner.type(wifi, R.id.asw_wifi_pwd_et, password);
		wifi.findViewById(R.id.asw_next_btn).performClick();
		return (TSearchActivity) AppRunner.follow(wifi);
	}

	/** The search shows the access point it found: bind it; returns once the search has finished. */
	private static TSearchActivity bind(final TSearchActivity search) {
		// Both checks are needed because getLatestDialog still returns a dialog after it is
		// dismissed; the type test alone could match a dialog from an earlier add.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BindSmartDialog && ShadowDialog.getLatestDialog().isShowing());
		AppRunner.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.ibs_bind_btn).performClick();
		AppRunner.waitFor(search::isFinishing);
		// Returned so callers can check the device first and then pass the search to backHome.
		return search;
	}

	/** Other ways → picture doorbell → D1 or D2 → the indicator-light help (checked) → the search binds the doorbell. */
	private static TSearchActivity addPictureDoorbell(Activity home, boolean d2) {
		Activity types = otherWay(home, R.id.aowa_takepic_add_relative);
		types.findViewById(d2 ? R.id.type2 : R.id.type1).performClick();
		types.findViewById(R.id.next_btn).performClick();
		Activity check = AppRunner.follow(types);
		// The state text opens the indicator-light help. The test checks that the help shows
		// light_other_status, closes it itself, and continues from the same check screen.
		check.findViewById(R.id.aatd_state_tv).performClick();
		Activity help = AppRunner.follow(check);
		assertTrue(AppRunner.screen(help), AppRunner.screen(help).contains(help.getString(R.string.light_other_status)));
		help.finish();
		return bind(searchFrom(check, AppRunner.HOME_PASSWORD));
	}

	@Test
	public void addABulbAlreadyOnTheHomeWifi() {
		String mac = newMac();
		// Both devices are already on the Wi-Fi (last argument true): type 0x20 for the bulb row
		// and type 0x10 beside it.
		ElleStandIn.add(mac, 0x20, 1, true);
		ElleStandIn.add(newMac(), 0x10, 1, true);
		IHomeMainActivity home = login();
		addOnHomeWifi(home, R.id.aowa_blub_add_relative);
		// Exactly one id may be stored. For example, "0000ACCF1A2B0005" parses to 189930904191717,
		// followed by "#32#1": 0x20 is 32, and 1 is the third argument to add.
		assertEquals(Collections.singleton(Long.parseUnsignedLong(mac, 16) + "#32#1"), cloud.devices(user));
		card(home, home.getString(R.string.zigbee_light) + 1);
		// getCount counts adapter items, so the 0x10 device must have no card anywhere in the
		// grid, not only among the visible children.
		assertEquals(1, smartList(home).getCount());
	}

	@Test
	public void addAPlugThroughItsAccessPoint() {
		String mac = newMac();
		// With false the plug starts off the home network; the bind must give it HOME_SSID, and
		// the phone must also be back on HOME_SSID afterwards.
		final ElleStandIn.Device plug = ElleStandIn.add(mac, 0x10, 1, false);
		IHomeMainActivity home = login();
		TSearchActivity search = bind(searchThroughAccessPoint(home, R.id.aowa_socket_add_relative, AppRunner.HOME_PASSWORD));
		assertEquals(AppRunner.HOME_SSID, plug.network);
		assertEquals(AppRunner.HOME_SSID, WifiNetworks.joined());
		assertTrue(cloud.devices(user).contains(Long.parseUnsignedLong(mac, 16) + "#16#1"));
		backHome(search, home);
		card(home, home.getString(R.string.smartlife_sit) + 1);
	}

	@Test
	public void aWrongWifiPasswordOrNoDeviceStopsTheAdd() {
		String mac = newMac();
		final ElleStandIn.Device bulb = ElleStandIn.add(mac, 0x20, 1, false);
		IHomeMainActivity home = login();
		// The wrong password still goes through the bind. The app must then show the
		// wifi_pwd_wrong toast, the bulb must stay without a network, and the account must stay
		// empty.
		TSearchActivity search = bind(searchThroughAccessPoint(home, R.id.aowa_blub_add_relative, "not-my-password"));
		assertEquals(home.getString(R.string.wifi_pwd_wrong), ShadowToast.getTextOfLatestToast());
		assertEquals(null, bulb.network);
		assertTrue(cloud.devices(user).isEmpty());
		backHome(search, home);

		// All devices are removed, so the second search finds nothing.
		ElleStandIn.start().clear();
		final TSearchActivity nothing = searchThroughAccessPoint(home, R.id.aowa_blub_add_relative, AppRunner.HOME_PASSWORD);
		// idleFor advances the main looper's clock ten seconds, which runs delayed work without
		// real waiting. The BindWifiNewDialog must then be showing, and its restart link opens
		// TAddTakePicDoorBellActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(ShadowDialog.getLatestDialog() instanceof BindWifiNewDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.wifi_restart_tv).performClick();
		assertEquals(TAddTakePicDoorBellActivity.class, AppRunner.follow(nothing).getClass());
	}

	@Test
	public void addAPictureDoorbellAndASmokeAlarm() {
		// Twelve, twelve and eight hex digits make 32, too many for a long. The expected id
		// therefore keeps this string as it is, while 16-digit ids are parsed to decimal. 0x43 is
		// 67.
		String bellId = newMac().substring(4) + newMac().substring(4) + "AB12CD34";
		final ElleStandIn.Device bell = ElleStandIn.add(bellId, 0x43, 1, false);
		IHomeMainActivity home = login();
		TSearchActivity search = addPictureDoorbell(home, true);
		assertEquals(AppRunner.HOME_SSID, bell.network);
		assertTrue(cloud.devices(user).contains(bellId + "#67#1"));
		backHome(search, home);
		card(home, home.getString(R.string.sensor_Doorbell) + 1);
		// a second doorbell whose id does not fit in a long is its own device, not the first one again
		String bell2Id = newMac().substring(4) + newMac().substring(4) + "AB12CD35";
		ElleStandIn.add(bell2Id, 0x43, 1, false);
		backHome(addPictureDoorbell(home, true), home);
		assertTrue(cloud.devices(user).contains(bell2Id + "#67#1"));
		card(home, home.getString(R.string.sensor_Doorbell) + 1);
		card(home, home.getString(R.string.sensor_Doorbell) + 2);

		String smokeMac = newMac();
		// Here the third argument 2 becomes the id's last field, giving "#68#2" (0x44 is 68).
		final ElleStandIn.Device smoke = ElleStandIn.add(smokeMac, 0x44, 2, false);
		TSearchActivity smokeSearch = bind(searchThroughAccessPoint(home, R.id.aowa_picsmoke_add_relative, AppRunner.HOME_PASSWORD));
		assertEquals(AppRunner.HOME_SSID, smoke.network);
		assertTrue(cloud.devices(user).contains(Long.parseUnsignedLong(smokeMac, 16) + "#68#2"));
		backHome(smokeSearch, home);
		card(home, home.getString(R.string.picsmoke) + 1);
	}

	@Test
	public void switchAPlugAndSetItsTimers() {
		String mac = newMac();
		final ElleStandIn.Device plug = ElleStandIn.add(mac, 0x10, 1, true);
		IHomeMainActivity home = login();
		addOnHomeWifi(home, R.id.aowa_socket_add_relative);
		String name = home.getString(R.string.smartlife_sit) + 1;

		// Tapping the card's main area switches the plug on; the wait checks the plug's own field,
		// not the UI.
		card(home, name).findViewById(R.id.smartlife_scene_layout).performClick();
		AppRunner.waitFor(() -> plug.on);

		card(home, name).findViewById(R.id.smartlife_scene_more_relative).performClick();
		final PlugSettingActivity screen = (PlugSettingActivity) AppRunner.follow(home);
		final ImageView button = (ImageView) screen.findViewById(R.id.img_switch);
		// The first touch must turn the plug off and change the image to smartlife_plug_close; the
		// second touch must turn it on again.
		touch(button);
		AppRunner.waitFor(() -> !plug.on);
		AppRunner.waitFor(() -> drawableOf(button) == R.drawable.smartlife_plug_close);
		touch(button);
		AppRunner.waitFor(() -> plug.on);

		// The timer screen is opened only once the plug's zone field reaches 101.
		AppRunner.waitFor(() -> plug.zone >= 101);
		screen.findViewById(R.id.timing).performClick();
		PulgSettingTimingActivity timing = (PulgSettingTimingActivity) AppRunner.follow(screen);
		timing.findViewById(R.id.plug_start_switch).performClick();
		// The hour picker is dragged 7 steps of 32 px and the minute picker 30 steps. The timer
		// sent must then carry 7 and 30 as its second and third bytes, and the plug screen must
		// show 07:30.
		drag(timing.findViewById(R.id.hour_pv), 40, 80, 0, -7 * 32);
		drag(timing.findViewById(R.id.minute_pv), 40, 80, 0, -30 * 32);
		timing.findViewById(R.id.r1).performClick();
		timing.findViewById(R.id.r3).performClick();
		pause(500);
		timing.findViewById(R.id.plug_timing_ok).performClick();
		// OK closes the timer screen at once; the plug gets the timer later, hence the wait that
		// follows.
		assertTrue(timing.isFinishing());
		AppRunner.waitFor(() -> plug.timers().size() == 1);
		// Compared as strings so that a mismatch prints both arrays.
		assertEquals(Arrays.toString(new byte[] { 5, 7, 30, 0, 1 }), Arrays.toString(plug.timers().get(0)));

		AppRunner.comeBack(screen, timing);
		String shown = AppRunner.screen(screen);
		assertTrue(shown, shown.contains("07:30") && shown.contains(screen.getString(R.string.plug_one))
				&& shown.contains(screen.getString(R.string.plug_three)));
		pause(1000); // the screen asks the plug for its timers again on coming back; a delete acts on that answer

		ListView list = (ListView) screen.findViewById(R.id.dev_plug_List_view);
		View row = list.getChildAt(0);
		// Swipes the first row 200 px to the left, starting 20 px inside its right edge. The row's
		// second child, clicked next, deletes the timer.
		drag(list, row.getWidth() - 20, row.getTop() + row.getHeight() / 2f, -200, 0);
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		AppRunner.waitFor(() -> plug.timers().isEmpty());
		AppRunner.idle();
		// Both the plug and the list must end with no timers.
		assertEquals(0, list.getChildCount());
		screen.onBackPressed(); // leaving the screen stops its status checks
		AppRunner.idle();
	}

	@Test
	public void controlABulb() {
		String mac = newMac();
		final ElleStandIn.Device bulb = ElleStandIn.add(mac, 0x20, 1, true);
		IHomeMainActivity home = login();
		addOnHomeWifi(home, R.id.aowa_blub_add_relative);
		String name = home.getString(R.string.zigbee_light) + 1;

		card(home, name).findViewById(R.id.smartlife_scene_layout).performClick();
		AppRunner.waitFor(() -> bulb.on);
		card(home, name).findViewById(R.id.smartlife_scene_more_relative).performClick();
		LightCloseActivity screen = (LightCloseActivity) AppRunner.follow(home);
		// button finds views by their current text, so it would return nothing before light_on
		// appears.
		AppRunner.waitFor(() -> AppRunner.screen(screen).contains(screen.getString(R.string.light_on)));
		button(screen, R.string.light_on).performClick();
		AppRunner.waitFor(() -> !bulb.on);

		SeekBar colour = bar(screen, R.string.bulb_colour);
		// Presses at a third of the bar's width and moves 1 px. The progress that results is read
		// back rather than predicted.
		drag(colour, colour.getWidth() / 3f, colour.getHeight() / 2f, 1, 0);
		// The progress is taken as a hue with full saturation and value. For example, progress 120
		// gives pure green (0, 255, 0), which must equal the bulb's r, g and b.
		int sent = Color.HSVToColor(new float[] { colour.getProgress(), 1, 1 });
		AppRunner.waitFor(() -> bulb.on && bulb.r == Color.red(sent) && bulb.g == Color.green(sent) && bulb.b == Color.blue(sent));
		SeekBar brightness = bar(screen, R.string.bulb_brightness);
		drag(brightness, brightness.getWidth() / 2f, brightness.getHeight() / 2f, 1, 0);
		// Pressed at the middle: lux must equal the bar's progress and lie strictly between 0 and
		// 100.
		AppRunner.waitFor(() -> bulb.lux == brightness.getProgress() && bulb.lux > 0 && bulb.lux < 100);
		SeekBar sleep = bar(screen, R.string.bulb_sleep);
		drag(sleep, sleep.getWidth() / 4f, sleep.getHeight() / 2f, 1, 0);
		AppRunner.waitFor(() -> bulb.sleep == sleep.getProgress() && bulb.sleep > 0);
		button(screen, R.string.bulb_random).performClick();
		AppRunner.waitFor(() -> bulb.random);
	}

	@Test
	public void openCloseAndStopACurtain() {
		String mac = newMac();
		final ElleStandIn.Device curtain = ElleStandIn.add(mac, 0x50, 1, true);
		IHomeMainActivity home = login();
		// a curtain added before (the old ELLE add wizard is the only one that adds curtains)
		OneDev dev = new OneDev();
		// Parsed the way the cloud ids are; type 0x50 and ver 1 match the ElleStandIn curtain's
		// type and third argument.
		dev.mac = Long.parseUnsignedLong(mac, 16);
		dev.type = 0x50;
		dev.ver = 1;
		dev.devname = "Bedroom curtain";
		dev.addToDatabase(home);
		// Home is resumed after the database write, and the card is then found by its devname.
		AppRunner.comeBack(home, null);

		card(home, dev.devname).findViewById(R.id.isb_curtain_open).performClick();
		// Open sets the curtain field to 1, pause sets it to 3 and close to 2, whether pressed on
		// the card or on the curtain screen.
		AppRunner.waitFor(() -> curtain.curtain == 1);
		card(home, dev.devname).findViewById(R.id.isb_curtain_pause).performClick();
		AppRunner.waitFor(() -> curtain.curtain == 3);
		card(home, dev.devname).findViewById(R.id.smartlife_scene_more_relative).performClick();
		Activity screen = AppRunner.follow(home);
		button(screen, R.string.curtain_close).performClick();
		AppRunner.waitFor(() -> curtain.curtain == 2);
		button(screen, R.string.curtain_open).performClick();
		AppRunner.waitFor(() -> curtain.curtain == 1);
	}

	@Test
	public void deviceDetailsRenameSetUpWifiResetAndDelete() {
		String mac = newMac();
		final ElleStandIn.Device plug = ElleStandIn.add(mac, 0x10, 1, true);
		final ElleStandIn.Device bulb = ElleStandIn.add(newMac(), 0x20, 1, true);
		IHomeMainActivity home = login();
		addOnHomeWifi(home, R.id.aowa_socket_add_relative);
		addOnHomeWifi(home, R.id.aowa_blub_add_relative);
		String plugName = home.getString(R.string.smartlife_sit) + 1;
		card(home, plugName).findViewById(R.id.smartlife_scene_more_relative).performClick();
		Activity plugScreen = AppRunner.follow(home);
		plugScreen.findViewById(R.id.setting_iv).performClick();
		Activity details = AppRunner.follow(plugScreen);
		String shown = AppRunner.screen(details);
		// The lookahead (?!$) rejects the final pair, so every pair except the last gets a
		// trailing space: "0000ACCF1A2B0005" becomes "00 00 AC CF 1A 2B 00 05".
		assertTrue(shown, shown.contains(home.getString(R.string.title_type_info_plug)) && shown.contains(plugName)
				&& shown.contains(mac.replaceAll("(..)(?!$)", "$1 ")));

		button(details, R.string.rename_hint).performClick();
		// With offset 0, find returns the field that shows the current name, and its text is
		// replaced.
		Activity rename = AppRunner.follow(details);
		((TextView) find(rename.getWindow().getDecorView(), plugName, 0)).setText("Desk lamp plug");
		button(rename, R.string.save).performClick();
		AppRunner.comeBack(details, rename);
		assertTrue(AppRunner.screen(details).contains("Desk lamp plug"));

		// The Garage network is offered before the config screen opens; that screen's fields are
		// found by their hints.
		WifiNetworks.offer("Garage", "garage1234");
		button(details, R.string.cameraset_setwifibtn).performClick();
		Activity config = AppRunner.follow(details);
		((TextView) find(config.getWindow().getDecorView(), config.getString(R.string.wifi_ssid), 0)).setText("Garage");
		((TextView) find(config.getWindow().getDecorView(), config.getString(R.string.wifi_pwd), 0)).setText("garage1234");
		button(config, R.string.send_config).performClick();
		AppRunner.waitFor(config::isFinishing);
		assertEquals(config.getString(R.string.config_sent), ShadowToast.getTextOfLatestToast());
		AppRunner.waitFor(() -> "Garage".equals(plug.network));
		AppRunner.comeBack(details, config);

		// textView1 opens a confirmation. After ok, both the details screen and the plug screen
		// must finish, and the plug's id must leave the account.
		details.findViewById(R.id.textView1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		AppRunner.waitFor(details::isFinishing);
		AppRunner.comeBack(plugScreen, details);
		assertTrue(plugScreen.isFinishing());
		assertTrue(cloud.devices(user).toString(), !cloud.devices(user).contains(Long.parseUnsignedLong(mac, 16) + "#16#1"));

		AppRunner.comeBack(home, plugScreen);
		String bulbName = home.getString(R.string.zigbee_light) + 1;
		// Home must lose the renamed plug but keep the bulb's card.
		assertTrue(!AppRunner.screen(home).contains("Desk lamp plug") && AppRunner.screen(home).contains(bulbName));
		card(home, bulbName).findViewById(R.id.smartlife_scene_more_relative).performClick();
		Activity bulbScreen = AppRunner.follow(home);
		button(bulbScreen, R.string.mine_setting).performClick();
		Activity bulbDetails = AppRunner.follow(bulbScreen);
		// m10 and ok act on the bulb. The bulb must then have no network, and its own access point
		// must be back in range.
		button(bulbDetails, R.string.m10).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// the screen closes at once but, as on a phone, lives on a moment: the bulb's answer reaches it there
		try {
			// A real-time sleep, because idling alone does not wait for the bulb's answer; the
			// idle after it runs what that answer posted.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		AppRunner.idle();
		assertTrue(bulb.network == null && WifiNetworks.inRange().containsKey(bulb.ap));
		// The bulb screen is finished explicitly; Home must then have dropped the bulb's card.
		bulbScreen.finish();
		AppRunner.comeBack(home, bulbScreen);
		assertTrue(!AppRunner.screen(home).contains(bulbName));
	}

	@Test
	public void pictureDoorbellSwitchesToneVolumeFirmwareRenameAndDelete() {
		String mac = newMac();
		final ElleStandIn.Device bell = ElleStandIn.add(mac, 0x43, 1, false);
		// The old version, so that the update screen can show both the old and the new one.
		bell.version = "D1.1.0.3";
		IHomeMainActivity home = login();
		backHome(addPictureDoorbell(home, false), home);
		String name = home.getString(R.string.sensor_Doorbell) + 1;
		card(home, name).findViewById(R.id.smartlife_scene_more_relative).performClick();
		final TakePicDoorBellSettingActivity settings = (TakePicDoorBellSettingActivity) AppRunner.follow(home);
		final ToggleButton push = (ToggleButton) settings.findViewById(R.id.atds_message_tb);
		final ToggleButton split = (ToggleButton) settings.findViewById(R.id.atds_split_tb);
		// Both toggles start checked. With push switched off, closing and reopening the settings
		// must still show push off and split on.
		AppRunner.waitFor(() -> push.isChecked() && split.isChecked());
		push.performClick();
		AppRunner.waitFor(() -> !push.isChecked());
		settings.finish();
		card(home, name).findViewById(R.id.smartlife_scene_more_relative).performClick();
		final TakePicDoorBellSettingActivity again = (TakePicDoorBellSettingActivity) AppRunner.follow(home);
		final ToggleButton split2 = (ToggleButton) again.findViewById(R.id.atds_split_tb);
		AppRunner.waitFor(() -> split2.isChecked() && !((ToggleButton) again.findViewById(R.id.atds_message_tb)).isChecked());

		AppRunner.waitFor(() -> again.findViewById(R.id.d2_setting_layout).getVisibility() == View.VISIBLE);
		again.findViewById(R.id.d2_sound_type).performClick();
		Activity tones = AppRunner.follow(again);
		ListView list = (ListView) tones.findViewById(R.id.listview);
		AppRunner.idle();
		// Position and id 3. The bell first plays tone 3 (played) and stores it (tone) only after
		// sub_btn is clicked.
		list.performItemClick(list.getChildAt(3), 3, 3);
		AppRunner.waitFor(() -> bell.played == 3);
		tones.findViewById(R.id.sub_btn).performClick();
		AppRunner.comeBack(again, tones);
		AppRunner.waitFor(() -> bell.tone == 3);
		// The settings must then show the name of tone 3, door_tone_march_type.
		assertTrue(AppRunner.screen(again).contains(again.getString(R.string.door_tone_march_type)));

		again.findViewById(R.id.d2_sound_vol).performClick();
		SeekBar volume = (SeekBar) again.findViewById(R.id.seekBar);
		AppRunner.idle();
		// Pressed at a quarter of the volume bar, the bell's vol must become 2; sub_btn_btn then
		// hides the volume panel.
		drag(volume, volume.getWidth() / 4f, volume.getHeight() / 2f, 1, 0);
		AppRunner.waitFor(() -> bell.vol == 2);
		again.findViewById(R.id.sub_btn_btn).performClick();
		assertEquals(View.GONE, again.findViewById(R.id.mkvolselect).getVisibility());

		cloud.releaseFirmware("D1.1.0.5");
		again.findViewById(R.id.atds_update_relative).performClick();
		Activity update = AppRunner.follow(again);
		AppRunner.waitFor(() -> AppRunner.screen(update).contains("D1.1.0.5"));
		assertTrue(AppRunner.screen(update).contains("D1.1.0.3"));
		update.findViewById(R.id.btn_update).performClick();
		AppRunner.waitFor(() -> "D1.1.0.5".equals(bell.version));
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm_btn).performClick();
		assertTrue(update.isFinishing());
		AppRunner.comeBack(again, update);
		assertTrue(again.isFinishing());
		card(home, name).findViewById(R.id.smartlife_scene_more_relative).performClick();
		final TakePicDoorBellSettingActivity third = (TakePicDoorBellSettingActivity) AppRunner.follow(home);

		third.findViewById(R.id.atds_name_relative).performClick();
		Activity rename = AppRunner.follow(third);
		((TextView) find(rename.getWindow().getDecorView(), name, 0)).setText("Front door");
		button(rename, R.string.save).performClick();
		AppRunner.comeBack(third, rename);
		assertTrue(AppRunner.screen(third).contains("Front door"));

		third.findViewById(R.id.atds_delete_linear).performClick();
		// The settings finish at once, but the cloud drops the id later, hence the wait.
		ShadowDialog.getLatestDialog().findViewById(R.id.dd_delete_tv).performClick();
		assertTrue(third.isFinishing());
		final String uid = Long.parseUnsignedLong(mac, 16) + "#67#1";
		AppRunner.waitFor(() -> !cloud.devices(user).contains(uid));
		AppRunner.comeBack(home, third);
		assertTrue(!AppRunner.screen(home).contains("Front door"));
	}

	@Test
	public void shareADoorbellByItsCode() {
		String mac = newMac();
		ElleStandIn.add(mac, 0x43, 1, false);
		IHomeMainActivity home = login();
		// Kept because the second login() overwrites user.
		String owner = user;
		backHome(addPictureDoorbell(home, false), home);
		String name = home.getString(R.string.sensor_Doorbell) + 1;
		Activity share = shareScreen(home, name);
		share.findViewById(R.id.atds_code_share_tv).performClick();
		AppRunner.idle();
		// The share dialog shows the code only as a bitmap, so decode reads it the way a scan
		// would.
		String code = decode(((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.dtdcs_code_iv))
				.getDrawable()).getBitmap());
		String uid = Long.parseUnsignedLong(mac, 16) + "#67#1";
		// The code must begin with "dralenex-" and end with "-", the device id, "-", and the card
		// name.
		assertTrue(code, code.startsWith("dralenex-") && code.endsWith("-" + uid + "-" + name));

		logout(home);
		home = login();
		String sharee = user;
		home.findViewById(R.id.fmi_add_iv).performClick();
		Activity root = AppRunner.follow(home);
		root.findViewById(R.id.asa_scan_add_btn).performClick();
		ScanAddActivity scan = (ScanAddActivity) AppRunner.follow(root);
		// The decoded text is handed to handleDecode directly as a QR result, in place of a camera
		// frame.
		scan.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
		final Activity add = AppRunner.follow(scan);
		assertTrue(AppRunner.screen(add).contains(name));
		add.findViewById(R.id.atda_add_btn).performClick();
		AppRunner.waitFor(add::isFinishing);
		assertTrue(cloud.devices(sharee).contains(uid));
		backHome(add, home);
		card(home, name);

		logout(home);
		final IHomeMainActivity ownerHome = loginAs(owner);
		// Waits because the owner's Home fills its list some time after login.
		AppRunner.waitFor(() -> AppRunner.screen(ownerHome).contains(name));
		share = shareScreen(ownerHome, name);
		ListView list = (ListView) share.findViewById(R.id.atds_listview);
		// One row: the account the doorbell was shared with.
		AppRunner.waitFor(() -> list.getCount() == 1);
		AppRunner.idle();
		assertTrue(AppRunner.screen(share).contains(sharee));
		View row = list.getChildAt(0);
		// The same swipe as for the timer rows; the row's second child removes the share.
		drag(list, row.getWidth() - 20, row.getTop() + row.getHeight() / 2f, -200, 0);
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		// share is reassigned above, so a final copy is needed for the lambda.
		final Activity shown = share;
		AppRunner.waitFor(() -> !AppRunner.screen(shown).contains(sharee));
		// Only the sharee loses the device; the owner keeps it.
		assertTrue(!cloud.devices(sharee).contains(uid) && cloud.devices(owner).contains(uid));
	}

	/** The doorbell's card → its settings → share. */
	private static Activity shareScreen(Activity home, String name) {
		card(home, name).findViewById(R.id.smartlife_scene_more_relative).performClick();
		Activity settings = AppRunner.follow(home);
		settings.findViewById(R.id.atds_share_relative).performClick();
		return AppRunner.follow(settings);
	}

	/** The text of the QR code in the picture, read as a camera would. */
	private static String decode(Bitmap picture) {
		// getPixels fills the ARGB ints row by row, with the width as stride. RGBLuminanceSource
		// turns them into luminance, HybridBinarizer into black and white, and QRCodeReader finds
		// and reads the code.
		int[] pixels = new int[picture.getWidth() * picture.getHeight()];
		picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
		} catch (Exception e) {
			// Any failure to find or read the code becomes an AssertionError carrying its cause.
			throw new AssertionError(e);
		}
	}

	/** Mine → My account → log out; back on the login screen. */
	private static void logout(Activity home) {
		home.findViewById(R.id.v_mine).performClick();
		// Idles after switching to the Mine tab so the account row is present before it is
		// clicked.
		AppRunner.idle();
		home.findViewById(R.id.fm_account_tv).performClick();
		// Waits until the account screen has been started before following it; the same wait after
		// the confirmation catches the login screen.
		AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity account = AppRunner.follow(home);
		account.findViewById(R.id.api_exitLogin_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm_btn).performClick();
		AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		AppRunner.follow(account);
	}

	/** The login screen with an existing account; returns Home. */
	private IHomeMainActivity loginAs(String name) {
		// Set before the login so that later cloud checks use this account.
		user = name;
		final Activity login = AppRunner.launch();
		AppRunner.type(login, R.id.account, name);
		AppRunner.type(login, R.id.password, "abc12345");
		((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
		login.findViewById(R.id.login_button).performClick();
		// The login screen finishing marks the login as done; follow then returns Home.
		AppRunner.waitFor(login::isFinishing);
		return (IHomeMainActivity) AppRunner.follow(login);
	}

	/** The button, check box or row (the label's nearest clickable view) showing this text. */
	private static View button(Activity screen, int text) {
		View v = find(screen.getWindow().getDecorView(), screen.getString(text), 0);
		// Climbs from the label until a clickable view is found. With no ancestor clickable, the
		// walk ends at the root, whose parent is not a View; if no label matches, the result is
		// null.
		while (v != null && !v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The bar under the label with this text. */
	private static SeekBar bar(Activity screen, int label) {
		// Offset 1: the view right after the label in the same parent, cast to SeekBar.
		return (SeekBar) find(screen.getWindow().getDecorView(), screen.getString(label), 1);
	}

	/** The view showing this text (or hint), or the one that many places after it in its parent. */
	private static View find(View v, String text, int next) {
		// Depth first in child order; the first view whose text equals the given text, or whose
		// hint does, wins. A match ends the search even when no child sits next places on;
		// getChildAt then gives null.
		if (v instanceof TextView && (text.contentEquals(((TextView) v).getText()) || text.equals(String.valueOf(((TextView) v).getHint())))) {
			ViewGroup parent = (ViewGroup) v.getParent();
			return parent.getChildAt(parent.indexOfChild(v) + next);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text, next);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
