package vstc.TOSG.rzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.zxing.Result;
import com.mirobex.infrasevercheck.AirControlCmd;
import com.mirobex.infrasevercheck.InfraNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.bean.RziInfraredDevice;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.fragment.MenuIndexFragment;
import vstc2.nativecaller.NativeCaller;

/** The camera hub's devices: RF sensors, infrared remotes and zigbee devices added from the camera's settings. */
@RunWith(RobolectricTestRunner.class)
public class HubJobsTest {
	private static final String HUB_FIRMWARE = "48.64.1.1";
	private static final String ZIGBEE_HUB_FIRMWARE = "48.68.1.1";

	@Before
	public void setUp() {
		AppRunner.startStandIns();
		forgetMemory();
	}

	/** What a new process of the app starts without: the in-memory camera lists. */
	private static void forgetMemory() {
		LocalCameraData.listItems.clear();
		LocalCameraData.listItemsTemp.clear();
		MenuIndexFragment.statusMap.clear();
	}

	private static String newUid() {
		return String.format("VSTH%06dABCDE", System.nanoTime() % 1000000);
	}

	/** Logs in with a new account that owns the hub; returns Home once the hub is online and its firmware known. */
	private static IHomeMainActivity homeWithHub(String uid, String firmware) {
		IHomeMainActivity home = (IHomeMainActivity) AppRunner.registerAndLogin("hub" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		Intent in = new Intent("object.ipcam.client.camerainforeceiver");
		in.putExtra("camera_option", 1);
		in.putExtra("camera_name", "Living room");
		in.putExtra("cameraid", uid);
		in.putExtra("camera_user", "admin");
		in.putExtra("camera_pwd", "hubpw");
		RuntimeEnvironment.getApplication().sendBroadcast(in);
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2
				&& firmware.equals(home.getSharedPreferences("system_firm", 0).getString(uid, "")));
		return home;
	}

	/** The card's settings button: the camera's settings screen. */
	private static Activity settings(IHomeMainActivity home) {
		AppRunner.idle();
		((LinearLayout) home.findViewById(R.id.fmi_camera_linear)).getChildAt(0).findViewById(R.id.imib_setting_liner).performClick();
		return AppRunner.follow(home);
	}

	/** Waits for the screen parent opened for a result to close, and hands its result back to parent. */
	private static void closes(Activity parent, Activity child) {
		Intent started = shadowOf(parent).getNextStartedActivityForResult().intent;
		AppRunner.waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void pick(ListView list, int position) {
		AppRunner.waitFor(() -> list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void pairAnRfSensorAndAddAnInfraredRemoteToAHub() throws Exception {
		String uid = newUid();
		NativeCaller.addCamera(uid, "hubpw", "Living room", "127.0.0.1", HUB_FIRMWARE);
		NativeCaller.addRfSensor(uid, 1, 0x0A1B2C);
		IHomeMainActivity home = homeWithHub(uid, HUB_FIRMWARE);

		Activity settings = settings(home);
		settings.findViewById(R.id.acsm_rf_relative).performClick();
		Activity add = AppRunner.follow(settings);
		add.findViewById(R.id.click_ma).performClick();
		Activity pairing = AppRunner.follow(add);
		closes(add, pairing);
		assertEquals(2000, shadowOf(pairing).getResultCode());
		closes(settings, add);

		settings.findViewById(R.id.acsm_remote_relative).performClick();
		add = AppRunner.follow(settings);
		add.findViewById(R.id.click_ac).performClick();
		RomoteControlMListActivity remotes = (RomoteControlMListActivity) AppRunner.follow(add);
		ListView list = (ListView) remotes.findViewById(R.id.arcl_list);
		AppRunner.waitFor(() -> AppRunner.screen(remotes).contains("Midea"));
		pick(list, 0);
		AppRunner.waitFor(() -> AppRunner.screen(remotes).contains("KFR-26GW"));
		pick(list, 0);
		closes(add, remotes);
		closes(settings, add);

		File lib = new File(Environment.getExternalStorageDirectory(), "cameralib/Air:Gree:1.txt");
		AppRunner.waitFor(lib::exists);
		Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec((uid + "::hubpw").getBytes())));
		String codes = new String(des.doFinal(Base64.decode(Files.readAllBytes(lib.toPath()), Base64.NO_WRAP)));
		assertTrue(codes, AirControlCmd.airControlCmd(codes, InfraNative.AIR_MODEL_COLD, 26, InfraNative.AIR_WIND_AUTO,
				InfraNative.AIR_WIND_RATE_AUTO, InfraNative.AIR_OPEN).startsWith("0,9000,4500"));

		String cardText = AppRunner.screen(restart(uid));
		assertTrue(cardText, cardText.contains("Air conditioner1") && cardText.contains("Door sensor-0A1B2C"));
	}

	/** Settings, RF devices, the sensor kind's row: the pairing screen's answer and the add screen's own result. */
	private static int[] pair(Activity settings, int row) {
		settings.findViewById(R.id.acsm_rf_relative).performClick();
		Activity add = AppRunner.follow(settings);
		add.findViewById(row).performClick();
		Activity pairing = AppRunner.follow(add);
		closes(add, pairing);
		AppRunner.idle();
		closes(settings, add);
		return new int[] { shadowOf(pairing).getResultCode(), shadowOf(add).getResultCode() };
	}

	@Test
	public void pairingASensorTwiceOrNoneInRangeEndsAsTheAddScreenReadsIt() {
		String uid = newUid();
		NativeCaller.addCamera(uid, "hubpw", "Living room", "127.0.0.1", HUB_FIRMWARE);
		NativeCaller.addRfSensor(uid, 1, 0x0A1B2C);
		Activity settings = settings(homeWithHub(uid, HUB_FIRMWARE));
		assertEquals(2000, pair(settings, R.id.click_ma)[0]);
		int[] again = pair(settings, R.id.click_ma);
		assertEquals(2005, again[0]);
		assertEquals(100, again[1]);

		settings.findViewById(R.id.acsm_rf_relative).performClick();
		Activity add = AppRunner.follow(settings);
		add.findViewById(R.id.click_smoke).performClick();
		Activity pairing = AppRunner.follow(add);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(pairing.isFinishing());
		assertEquals(107, shadowOf(pairing).getResultCode());

		String cardText = AppRunner.screen(restart(uid));
		assertEquals(cardText, cardText.indexOf("Door sensor-0A1B2C"), cardText.lastIndexOf("Door sensor-0A1B2C"));
		assertTrue(cardText, !cardText.contains(settings.getString(R.string.sensor_type_smoke)));
	}

	/** The app opened again: Home once the hub is back online. */
	private static IHomeMainActivity restart(String uid) {
		forgetMemory();
		IHomeMainActivity home = (IHomeMainActivity) AppRunner.launch();
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		AppRunner.idle();
		return home;
	}

	/** Settings, zigbee devices, the kind's row: the scanner reads the device's code as the decoder would. */
	private static void addZigbee(Activity settings, int row, String code) {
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
		for (int i = 0; i < strip.getAdapter().getCount(); i++) {
			if (name.equals(((RziInfraredDevice) strip.getAdapter().getItem(i)).name)) {
				strip.performItemClick(strip.getAdapter().getView(i, null, strip), i, i);
			}
		}
		Activity details = AppRunner.follow(home);
		details.findViewById(R.id.adcd_control_btn).performClick();
		return AppRunner.follow(details);
	}

	private static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void controlAHubsZigbeeSocketAndBulbFromTheCardsStrip() {
		String uid = newUid();
		NativeCaller.addCamera(uid, "hubpw", "Living room", "127.0.0.1", ZIGBEE_HUB_FIRMWARE);
		NativeCaller.addZigbeeDevice(uid, "00124B0001A2B3C4", "71");
		NativeCaller.addZigbeeDevice(uid, "00124B0005D6E7F8", "80");
		IHomeMainActivity home = homeWithHub(uid, ZIGBEE_HUB_FIRMWARE);
		Activity settings = settings(home);
		addZigbee(settings, R.id.click_socket, "7100124B0001A2B3C4");
		addZigbee(settings, R.id.click_bulb, "8000124B0005D6E7F8");

		home = restart(uid);
		Activity plug = control(home, home.getString(R.string.dmoutlet));
		tap(plug.findViewById(R.id.img_switch));
		AppRunner.waitFor(() -> "open".equals(NativeCaller.zigbeeStatus(uid, "00124B0001A2B3C4")));
		tap(plug.findViewById(R.id.img_switch));
		AppRunner.waitFor(() -> "close".equals(NativeCaller.zigbeeStatus(uid, "00124B0001A2B3C4")));

		Activity bulb = control(home, home.getString(R.string.dmlight));
		clickButton(bulb, bulb.getString(R.string.light_off));
		AppRunner.waitFor(() -> "open".equals(NativeCaller.zigbeeStatus(uid, "00124B0005D6E7F8")));
	}

	/** The button showing that text. */
	private static void clickButton(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
