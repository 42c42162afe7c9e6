/*
 * Drives the app under Robolectric to check a camera hub's RF sensors, infrared remotes and zigbee
 * devices, and an infrared hub's air-conditioner remote, end to end. Each test seeds NativeCaller
 * or ElleStandIn with a hub and its devices and logs a new account in through AppRunner. It then
 * clicks views and follows each started activity with AppRunner.follow, and closes the screens in
 * reverse order with closes, so each parent resumes with its child's result. Results are read from
 * screen text, result codes, the stored remote codes, and the state NativeCaller or the hub device
 * reports.
 */
package vstc.TOSG.rzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.smartlife.util.Fileservice;
import com.google.zxing.Result;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraNative;
import com.mirobex.infrasevercheck.InfraProtocol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import elle.home.database.OneDev;
import ellestandin.ElleStandIn;
import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.bean.RziInfraredDevice;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.fragment.MenuIndexFragment;
import vstc2.nativecaller.NativeCaller;

/**
 * The camera hub's devices (RF sensors, infrared remotes and zigbee devices added from the camera's settings) and the
 * air-conditioner remote of an ELLE infrared hub.
 */
@RunWith(RobolectricTestRunner.class)
public class HubJobsTest {
	/**
	 * The firmware the hub reports. homeWithHub returns only once the app has saved this exact
	 * string under the hub's uid; the zigbee test gives its hub the second one.
	 */
	private static final String HUB_FIRMWARE = "48.64.1.1";
	private static final String ZIGBEE_HUB_FIRMWARE = "48.68.1.1";

	@Before
	public void setUp() {
		AppRunner.startStandIns();
		// The camera lists and status map are static, so a camera from an earlier test in the same
		// process would otherwise stay listed and could be the first card read by settings.
		forgetMemory();
	}

	/** What a new process of the app starts without: the in-memory camera lists. */
	private static void forgetMemory() {
		LocalCameraData.listItems.clear();
		LocalCameraData.listItemsTemp.clear();
		MenuIndexFragment.statusMap.clear();
	}

	private static String newUid() {
		// The last six decimal digits of System.nanoTime, zero-padded: a reading ending in
		// ...004217 gives "VSTH004217ABCDE".
		return String.format("VSTH%06dABCDE", System.nanoTime() % 1000000);
	}

	/** Logs in with a new account that owns the hub; returns Home once the hub is online and its firmware known. */
	private static IHomeMainActivity homeWithHub(String uid, String firmware) {
		// The account name is "hub" plus nanoTime mod 10^9 in base 36, so each call registers a
		// new account.
		IHomeMainActivity home = (IHomeMainActivity) AppRunner.registerAndLogin("hub" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		// The broadcast announces the camera to the app: option 1, the name, the uid, and the
		// admin login with the same password handed to NativeCaller.addCamera.
		Intent in = new Intent("object.ipcam.client.camerainforeceiver");
		in.putExtra("camera_option", 1);
		in.putExtra("camera_name", "Living room");
		in.putExtra("cameraid", uid);
		in.putExtra("camera_user", "admin");
		in.putExtra("camera_pwd", "hubpw");
		RuntimeEnvironment.getApplication().sendBroadcast(in);
		// Status 2 alone isn't enough to return. The firmware string must also be saved under the
		// uid in the system_firm preferences, matched exactly.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2
				&& firmware.equals(home.getSharedPreferences("system_firm", 0).getString(uid, "")));
		return home;
	}

	/** The card's settings button: the camera's settings screen. */
	private static Activity settings(IHomeMainActivity home) {
		// Idles first so the camera card exists before its first child is read; these tests add
		// one camera, so child 0 is the hub.
		AppRunner.idle();
		((LinearLayout) home.findViewById(R.id.fmi_camera_linear)).getChildAt(0).findViewById(R.id.imib_setting_liner).performClick();
		return AppRunner.follow(home);
	}

	/** Waits for the screen that parent opened to close; parent is back, with its result. */
	private static void closes(Activity parent, Activity child) {
		// comeBack runs only after the child is finishing, so parent resumes with the result the
		// child set.
		AppRunner.waitFor(child::isFinishing);
		AppRunner.comeBack(parent, child);
	}

	/** The settings' back button: Home is back. */
	private static void back(IHomeMainActivity home, Activity settings) {
		settings.findViewById(R.id.acsm_back_relative).performClick();
		closes(home, settings);
	}

	private static void pick(ListView list, int position) {
		// The list fills in the background, so this waits until the row exists; position 0 needs a
		// count of at least 1. The row view comes from the adapter because performItemClick needs
		// one.
		AppRunner.waitFor(() -> list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void pairAnRfSensorAndAddAnInfraredRemoteToAHub() throws Exception {
		String uid = newUid();
		// The hub with one RF sensor of kind 1 at address 0x0A1B2C; the card later shows it as
		// "Door sensor-0A1B2C".
		NativeCaller.addCamera(uid, "hubpw", "Living room", "127.0.0.1", HUB_FIRMWARE);
		NativeCaller.addRfSensor(uid, 1, 0x0A1B2C);
		IHomeMainActivity home = homeWithHub(uid, HUB_FIRMWARE);

		Activity settings = settings(home);
		// The first pairing on the door-sensor row must get 2000 from the pairing screen.
		assertEquals(2000, pair(settings, R.id.click_ma)[0]);

		settings.findViewById(R.id.acsm_remote_relative).performClick();
		Activity add = AppRunner.follow(settings);
		add.findViewById(R.id.click_ac).performClick();
		// Brands load before models. The first row is picked once "Midea" shows, then the first
		// model once "KFR-26GW" shows.
		RomoteControlMListActivity remotes = (RomoteControlMListActivity) AppRunner.follow(add);
		ListView list = (ListView) remotes.findViewById(R.id.arcl_list);
		AppRunner.waitFor(() -> AppRunner.screen(remotes).contains("Midea"));
		pick(list, 0);
		AppRunner.waitFor(() -> AppRunner.screen(remotes).contains("KFR-26GW"));
		pick(list, 0);
		// Closed in reverse order of opening, so add gets the remote list's result before settings
		// gets add's.
		closes(add, remotes);
		closes(settings, add);

		// The remote's codes are stored under "Air:Gree:1" as Base64 of DES/ECB/PKCS5 ciphertext;
		// the wait ends once that entry is non-empty.
		AppRunner.waitFor(() -> Fileservice.getInputstream("Air:Gree:1").length() > 0);
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// The key comes from uid + "::hubpw". DESKeySpec reads only its first 8 bytes, which for
		// these uids are "VSTH" and the first four digits.
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec((uid + "::hubpw").getBytes())));
		String codes = new String(des.doFinal(Base64.decode(Fileservice.getInputstream("Air:Gree:1"), Base64.NO_WRAP)));
		// The decrypted text counts only if AirControlCmd builds from it a command for cold, 26
		// degrees, auto wind and power on with the expected prefix. The failure message is the
		// decrypted text.
		assertTrue(codes, AirControlCmd.airControlCmd(codes, InfraNative.AIR_MODEL_COLD, 26, InfraNative.AIR_WIND_AUTO,
				InfraNative.AIR_WIND_RATE_AUTO, InfraNative.AIR_OPEN).startsWith("0,9000,4500"));

		back(home, settings);
		String cardText = AppRunner.screen(home);
		// Back on Home, the hub's card must list both the new remote and the paired sensor.
		assertTrue(cardText, cardText.contains("Air conditioner1") && cardText.contains("Door sensor-0A1B2C"));
	}

	/** Settings, RF devices, the sensor kind's row: the pairing screen's answer and the add screen's own result. */
	private static int[] pair(Activity settings, int row) {
		// Returns the pairing screen's result code in [0] and the add screen's in [1]. Both are
		// read after the two screens have closed in reverse order.
		settings.findViewById(R.id.acsm_rf_relative).performClick();
		Activity add = AppRunner.follow(settings);
		add.findViewById(row).performClick();
		Activity pairing = AppRunner.follow(add);
		closes(add, pairing);
		closes(settings, add);
		return new int[] { shadowOf(pairing).getResultCode(), shadowOf(add).getResultCode() };
	}

	@Test
	public void pairingASensorTwiceOrNoneInRangeEndsAsTheAddScreenReadsIt() {
		String uid = newUid();
		NativeCaller.addCamera(uid, "hubpw", "Living room", "127.0.0.1", HUB_FIRMWARE);
		NativeCaller.addRfSensor(uid, 1, 0x0A1B2C);
		IHomeMainActivity home = homeWithHub(uid, HUB_FIRMWARE);
		Activity settings = settings(home);
		// The first pairing succeeds with 2000. Pairing the same sensor again gets 2005 from the
		// pairing screen and 100 from the add screen.
		assertEquals(2000, pair(settings, R.id.click_ma)[0]);
		int[] again = pair(settings, R.id.click_ma);
		assertEquals(2005, again[0]);
		assertEquals(100, again[1]);

		settings.findViewById(R.id.acsm_rf_relative).performClick();
		Activity add = AppRunner.follow(settings);
		// No smoke sensor is seeded, so this pairing has nothing to find.
		add.findViewById(R.id.click_smoke).performClick();
		Activity pairing = AppRunner.follow(add);
		// Advances the main looper's clock by 31 seconds at once and runs every timed callback due
		// by then; by that point the pairing screen has closed itself with 107.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(pairing.isFinishing());
		assertEquals(107, shadowOf(pairing).getResultCode());
		closes(add, pairing);
		closes(settings, add);

		back(home, settings);
		String cardText = AppRunner.screen(home);
		// Equal first and last positions mean the sensor's name shows at most once (both are -1 if
		// it is missing), so the repeat pairing added no second entry.
		assertEquals(cardText, cardText.indexOf("Door sensor-0A1B2C"), cardText.lastIndexOf("Door sensor-0A1B2C"));
		// The failed smoke pairing left no smoke sensor on the card.
		assertTrue(cardText, !cardText.contains(settings.getString(R.string.sensor_type_smoke)));
	}

	/** Settings, zigbee devices, the kind's row: the scanner reads the device's code as the decoder would. */
	private static void addZigbee(Activity settings, int row, String code) {
		// The scan screen gets the code straight through handleDecode. The code is the kind's two
		// digits and then the device id, so "71" with "00124B0001A2B3C4" gives
		// "7100124B0001A2B3C4".
		settings.findViewById(R.id.acsm_zigbee_relative).performClick();
		Activity add = AppRunner.follow(settings);
		add.findViewById(row).performClick();
		MipcaActivityCapture scan = (MipcaActivityCapture) AppRunner.follow(add);
		scan.handleDecode(new Result(code, null, null, null), null);
		closes(add, scan);
		closes(settings, add);
	}

	/** Taps the device in the card's strip; its details' control button opens its screen. */
	private static Activity control(IHomeMainActivity home, String name) {
		GridView strip = (GridView) home.findViewById(R.id.imib_gridview);
		// Every strip item with the matching name is clicked. The items are cast to
		// RziInfraredDevice to read their names.
		for (int i = 0; i < strip.getAdapter().getCount(); i++) {
			if (name.equals(((RziInfraredDevice) strip.getAdapter().getItem(i)).name)) {
				strip.performItemClick(strip.getAdapter().getView(i, null, strip), i, i);
			}
		}
		// The details screen follows the strip click, and its control button then opens the
		// device's own screen.
		Activity details = AppRunner.follow(home);
		details.findViewById(R.id.adcd_control_btn).performClick();
		return AppRunner.follow(details);
	}

	private static void tap(View v) {
		// A down and then an up event at (0, 0), sent through dispatchTouchEvent rather than
		// performClick, so the view's touch handling sees both.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void controlAHubsZigbeeSocketAndBulbFromTheCardsStrip() {
		String uid = newUid();
		NativeCaller.addCamera(uid, "hubpw", "Living room", "127.0.0.1", ZIGBEE_HUB_FIRMWARE);
		// Two zigbee devices under the hub, of kinds "71" and "80"; the scans below use the same
		// kinds and ids.
		NativeCaller.addZigbeeDevice(uid, "00124B0001A2B3C4", "71");
		NativeCaller.addZigbeeDevice(uid, "00124B0005D6E7F8", "80");
		IHomeMainActivity home = homeWithHub(uid, ZIGBEE_HUB_FIRMWARE);
		Activity settings = settings(home);
		addZigbee(settings, R.id.click_socket, "7100124B0001A2B3C4");
		addZigbee(settings, R.id.click_bulb, "8000124B0005D6E7F8");

		back(home, settings);
		Activity plug = control(home, home.getString(R.string.dmoutlet));
		// The first tap on the socket's switch opens it and the second closes it, as
		// NativeCaller.zigbeeStatus reports.
		tap(plug.findViewById(R.id.img_switch));
		AppRunner.waitFor(() -> "open".equals(NativeCaller.zigbeeStatus(uid, "00124B0001A2B3C4")));
		tap(plug.findViewById(R.id.img_switch));
		AppRunner.waitFor(() -> "close".equals(NativeCaller.zigbeeStatus(uid, "00124B0001A2B3C4")));

		Activity bulb = control(home, home.getString(R.string.dmlight));
		// The bulb's button labelled light_off turns it open.
		clickButton(bulb, bulb.getString(R.string.light_off));
		AppRunner.waitFor(() -> "open".equals(NativeCaller.zigbeeStatus(uid, "00124B0005D6E7F8")));

		SeekBar colour = drag(bulb, R.string.bulb_colour);
		// The colour bar's progress is taken as the hue, at full saturation and value. For
		// example, progress 120 gives pure green: R 0, G 255, B 0.
		int sent = Color.HSVToColor(new float[] { colour.getProgress(), 1, 1 });
		AppRunner.waitFor(() -> rgbwtl(uid, "R") == Color.red(sent) && rgbwtl(uid, "G") == Color.green(sent) && rgbwtl(uid, "B") == Color.blue(sent));
		SeekBar brightness = drag(bulb, R.string.bulb_brightness);
		// Brightness and sleep must match their bars and be above 0, so a touch that left a bar at
		// 0 fails here.
		AppRunner.waitFor(() -> rgbwtl(uid, "L") == brightness.getProgress() && brightness.getProgress() > 0);
		SeekBar sleep = drag(bulb, R.string.bulb_sleep);
		AppRunner.waitFor(() -> rgbwtl(uid, "T") == sleep.getProgress() && sleep.getProgress() > 0);
		clickButton(bulb, bulb.getString(R.string.bulb_random));
		// The random button sets en_random_color to 1 and leaves the bulb open.
		AppRunner.waitFor(() -> NativeCaller.zigbeeState(uid, "00124B0005D6E7F8").get("en_random_color").getAsInt() == 1);
		assertEquals("open", NativeCaller.zigbeeStatus(uid, "00124B0005D6E7F8"));
	}

	/** The bulb's colour, brightness or sleep time ("R", "L", "T", ...) the hub last set. */
	private static int rgbwtl(String uid, String key) {
		// Always reads the bulb with id 00124B0005D6E7F8. The key names one field of its "rgbwtl"
		// object.
		return NativeCaller.zigbeeState(uid, "00124B0005D6E7F8").getAsJsonObject("rgbwtl").get(key).getAsInt();
	}

	/** Touches the bar under that label at a quarter of its width and lifts the finger; returns the bar. */
	private static SeekBar drag(Activity activity, int label) {
		// The bar is the view right after its label in the same parent. With no such label,
		// found.get(0) throws.
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
		ViewGroup parent = (ViewGroup) found.get(0).getParent();
		SeekBar bar = (SeekBar) parent.getChildAt(parent.indexOfChild(found.get(0)) + 1);
		// Idles before reading the size, so the touch lands inside the laid-out bar: a bar 400
		// wide and 40 high is touched at (100, 20).
		AppRunner.idle();
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 4f, bar.getHeight() / 2f, 0));
		return bar;
	}

	@Test
	public void theSmallListOpensAnAirConditionersRemoteWhoseCodesReachTheInfraredHub() throws Exception {
		String mac = "0000ACCF4B1D0031";
		// The infrared hub's infrared field stays null until the app sends it something; the test
		// then compares it with commands built here.
		ElleStandIn.Device irHub = ElleStandIn.add(mac, 0x30, 0, true);
		IHomeMainActivity home = (IHomeMainActivity) AppRunner.registerAndLogin("air" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		home.findViewById(R.id.v_mine).performClick();
		AppRunner.idle();
		home.findViewById(R.id.fm_setting_tv).performClick();
		Activity setting = AppRunner.follow(home);
		setting.findViewById(R.id.as_rank_relative).performClick();
		// The settings screen is finished by hand. comeBack below returns to Home only after the
		// device is in the database.
		setting.finish();
		// an air conditioner the infrared hub controls, stored as the code stores devices
		OneDev dev = new OneDev();
		// parseUnsignedLong reads all 16 hex digits as unsigned. The air conditioner gets the same
		// mac as the infrared hub.
		dev.mac = Long.parseUnsignedLong(mac, 16);
		dev.type = 0x31;
		dev.devname = "Bedroom air conditioner";
		dev.addToDatabase(home);
		AppRunner.comeBack(home, setting);
		home.findViewById(R.id.v_home).performClick();
		AppRunner.idle();

		GridView smart = (GridView) home.findViewById(R.id.fmi_smart_grid);
		View card = smart.getChildAt(0);
		// The only smart device, so child 0 of the grid is its card.
		assertEquals(dev.devname, ((TextView) card.findViewById(R.id.iss_type_tv)).getText().toString());
		card.findViewById(R.id.iss_more_iv).performClick();
		Activity air = AppRunner.follow(home);
		// Power stays disabled until a brand has been matched.
		assertTrue(!air.findViewById(R.id.aia_power_btn).isEnabled());
		air.findViewById(R.id.aia_match_btn).performClick();
		Activity brands = AppRunner.follow(air);
		ListView list = (ListView) ((ViewGroup) brands.findViewById(android.R.id.content)).getChildAt(0);
		AppRunner.waitFor(() -> AppRunner.screen(brands).contains("Haier"));
		pick(list, 0);
		closes(air, brands);
		// Matching picks the first brand once "Haier" shows; the air screen then enables power.
		AppRunner.waitFor(() -> air.findViewById(R.id.aia_power_btn).isEnabled());

		// The codes for the matched brand, stored under "Air:" plus the device id.
		String codes = Fileservice.getInputstream("Air:" + dev.getDeviceID());
		air.findViewById(R.id.aia_power_btn).performClick();
		AppRunner.waitFor(() -> irHub.infrared != null);
		// Once unpacked, what reached the hub must equal the command built here from the same
		// codes for cold, 26 degrees, auto wind and power on.
		assertEquals(AirControlCmd.airControlCmd(codes, InfraNative.AIR_MODEL_COLD, 26, InfraNative.AIR_WIND_AUTO,
				InfraNative.AIR_WIND_RATE_AUTO, InfraNative.AIR_OPEN), InfraProtocol.unpackInfraStudyData(InfraProtocol.dbBytesToString(irHub.infrared)));
		air.findViewById(R.id.aia_up_btn).performClick();
		// One press of the up button raises the sent temperature from 26 to 27, with everything
		// else unchanged.
		String warmer = AirControlCmd.airControlCmd(codes, InfraNative.AIR_MODEL_COLD, 27, InfraNative.AIR_WIND_AUTO,
				InfraNative.AIR_WIND_RATE_AUTO, InfraNative.AIR_OPEN);
		AppRunner.waitFor(() -> warmer.equals(InfraProtocol.unpackInfraStudyData(InfraProtocol.dbBytesToString(irHub.infrared))));
	}

	@Test
	public void anInfraredHubsDetailsListTheCodeServersBrands() {
		OneDev hub = new OneDev();
		hub.mac = Long.parseUnsignedLong("0000ACCF4B1D0030", 16);
		hub.type = 0x30;
		hub.devname = "Infrared hub";
		// The infrared hub is written to the database before login; its card is child 0 of the
		// smart grid.
		hub.addToDatabase(RuntimeEnvironment.getApplication());
		IHomeMainActivity home = (IHomeMainActivity) AppRunner.registerAndLogin("ir" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		AppRunner.idle();

		GridView smart = (GridView) home.findViewById(R.id.fmi_smart_grid);
		smart.getChildAt(0).findViewById(R.id.smartlife_scene_more_relative).performClick();
		Activity details = AppRunner.follow(home);
		// The reset button opens the brand list, and picking a row closes it with the brand as
		// result.
		details.findViewById(R.id.btn_reset).performClick();
		Activity brands = AppRunner.follow(details);
		ListView list = (ListView) ((ViewGroup) brands.findViewById(android.R.id.content)).getChildAt(0);
		AppRunner.waitFor(() -> AppRunner.screen(brands).contains("Samsung"));
		pick(list, 0);
		assertTrue(brands.isFinishing());
		// Row 0 is "Samsung", so the "brand" extra must carry that name.
		assertEquals("Samsung", shadowOf(brands).getResultIntent().getStringExtra("brand"));
	}

	/** The button showing that text. */
	private static void clickButton(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first match only; with no match, get(0) throws IndexOutOfBoundsException.
		found.get(0).performClick();
	}
}
