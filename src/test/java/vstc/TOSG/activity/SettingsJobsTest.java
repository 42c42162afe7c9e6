/*
 * Drives the camera settings screens from start to finish under Robolectric. Each test registers a
 * fresh account and adds a camera through the same broadcast the add screens send. It then waits
 * until the camera reports status 2 with the expected firmware version, and opens settings from
 * the camera's card on the home screen. Steps click rows, type, drag seek bars and follow the
 * screens they open with AppRunner.follow, and hand results back with AppRunner.returnResult. Many
 * tests finish a screen and reopen it, or clear the in-memory lists and relaunch, so that a value
 * must come back from the camera, storage or the cloud rather than from the open screen.
 */
package vstc.TOSG.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cloudstandin.CloudStandIn;
import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.devsetting.IPClistActivity;
import vstc.TOSG.activity.devsetting.IpcCloseActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.fragment.MenuIndexFragment;
import vstc.TOSG.mk.apconnect.ApConnectActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;
import wifistandin.WifiNetworks;

/** Camera settings from a card's settings button: the basic and video pages and every screen they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * Camera password used when a test has no reason to pick another; changeTheAdminPassword uses
	 * a different one so that the card's password alert shows.
	 */
	private static final String PWD = "pw123456";
	/**
	 * Counter mixed into each camera uid so that two cameras made in the same millisecond still
	 * differ; being static, it keeps counting across the tests of one run.
	 */
	private static int seq;
	/**
	 * Cloud handle created in setUp; tests seed firmware releases, alarm centres and special
	 * devices on it before opening the screen that asks for them.
	 */
	private CloudStandIn cloud;
	/**
	 * Home screen of the logged-in account; card(), openSettings() and the preference calls all
	 * read it, so a test must set it before calling them.
	 */
	private IHomeMainActivity home;
	/**
	 * The camera the helpers act on; card() and openSettings() look it up, and a test may reassign
	 * it to move between cameras it has added.
	 */
	private String uid;

	/** The cameras of this test; after it they are switched off and the app's process ends with it. */
	private final List<String> cameras = new ArrayList<>();

	/**
	 * Calls NativeCaller.StopPPPP for every uid the test recorded and only then clears the static
	 * lists, so the next test starts with none of these cameras.
	 */
	@After
	public void tearDown() {
		for (String did : cameras) {
			NativeCaller.StopPPPP(did);
		}
		forgetMemory();
	}

	@Before
	public void setUp() {
		// Runs before every test and returns the cloud object that the seeding calls use.
		cloud = AppRunner.startStandIns();
		// Resets the static login key to "-1", so each test starts from the same value whatever an
		// earlier test's login stored there.
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		// The lists are static and outlive a test in the shared JVM, so they are cleared both
		// before and after each test.
		forgetMemory();
	}

	/** What a new process of the app starts without: the in-memory camera lists. */
	private static void forgetMemory() {
		// All three collections are static, so without this they would carry cameras and statuses
		// from an earlier test. Tests also call this before AppRunner.launch() to make the app
		// rebuild them as a new process would.
		LocalCameraData.listItems.clear();
		LocalCameraData.listItemsTemp.clear();
		MenuIndexFragment.statusMap.clear();
	}

	/** A new account with a camera of the model that firmware version stands for. */
	private void loginWithCamera(String sysVer, String pwd) {
		// The user name is "set" followed by nanoTime modulo 10^9 in base 36; a clock ending in
		// 123456789 gives "set21i3v9", so each test gets a fresh account.
		home = (IHomeMainActivity) AppRunner.registerAndLogin("set" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		addCamera(sysVer, pwd);
	}

	/** A camera of that model added to the account as the add screens add it; it becomes the camera the test is on. */
	private void addCamera(String sysVer, String pwd) {
		// The uid is VSTD, the last four digits of the clock in milliseconds, seq modulo 100 as
		// two digits, then ABCDE; for example, a clock ending 4721 with seq 3 gives
		// VSTD472103ABCDE.
		uid = String.format("VSTD%04d%02dABCDE", System.currentTimeMillis() % 10000, seq++ % 100);
		// Recorded before the add and the wait, so tearDown stops the camera even when either of
		// them fails.
		cameras.add(uid);
		// The native side gets the camera's real password; sendAdd passes the password the user
		// typed, and aCameraWithAWrongPasswordShowsWhyItsSettingsAreMissing makes the two differ.
		NativeCaller.addCamera(uid, pwd, "Porch", "127.0.0.1", sysVer);
		sendAdd(pwd);
		waitOnline(sysVer);
	}

	/** The broadcast of the add screens, with the password the user typed. */
	private void sendAdd(String pwd) {
		Intent add = new Intent("object.ipcam.client.camerainforeceiver");
		// The extras mirror an add: option 1, the fixed name Porch that openTheSettingsOfACamera
		// checks, and user admin.
		add.putExtra("camera_option", 1);
		add.putExtra("camera_name", "Porch");
		add.putExtra("cameraid", uid);
		add.putExtra("camera_user", "admin");
		add.putExtra("camera_pwd", pwd);
		// sendBroadcast returns at once and the app handles the intent later, which is why
		// addCamera follows it with waitOnline.
		RuntimeEnvironment.getApplication().sendBroadcast(add);
	}

	/** The camera is online and the app knows its firmware version; the camera's status answer has come too. */
	private void waitOnline(String sysVer) {
		// Both conditions must hold together. Waiting on status 2 alone could let a test open
		// settings before the app has stored the firmware version, and that version decides which
		// rows the screen shows.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2
				&& sysVer.equals(MySharedPreferenceUtil.getSystemVer(home, uid)));
		// No visible flag marks the status answer, so a fixed second is waited after the condition
		// holds.
		pause(1000);
	}

	/** The card of the camera the test is on. */
	private View card() {
		// Relies on the cards in the layout following the order of LocalCameraData.listItems. If
		// the uid is missing, indexOf gives -1, getChildAt returns null, and the caller's
		// findViewById throws NullPointerException.
		int pos = LocalCameraData.listItems.indexOf(LocalCameraData.getMap(uid));
		return ((LinearLayout) home.findViewById(R.id.fmi_camera_linear)).getChildAt(pos);
	}

	/** The card's settings button. */
	private SCameraSettingMainActivity openSettings() {
		// home must be the resumed home screen with the current camera's card on it.
		card().findViewById(R.id.imib_setting_liner).performClick();
		// follow(home) yields the screen started from home; if it is not the settings screen, the
		// cast throws ClassCastException.
		return (SCameraSettingMainActivity) AppRunner.follow(home);
	}

	/**
	 * Shortcut for the usual start: a new account, then a camera with PWD and the given firmware,
	 * then its settings screen.
	 */
	private SCameraSettingMainActivity openSettings(String sysVer) {
		loginWithCamera(sysVer, PWD);
		return openSettings();
	}

	/** Clicks a row of the settings screen and follows the screen it opens. */
	private static Activity click(Activity screen, int id) {
		View row = screen.findViewById(id);
		// performClick fires the listener even on a hidden view, so without this check a test
		// could pass through a row the user cannot reach.
		assertEquals(View.VISIBLE, row.getVisibility());
		row.performClick();
		// Returns whatever follow finds started from screen; callers cast the result to the screen
		// they expect.
		return AppRunner.follow(screen);
	}

	/**
	 * The id must name a TextView or one of its subclasses, or the cast fails.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void openTheSettingsOfACamera() {
		SCameraSettingMainActivity settings = openSettings("48.53.64.11");
		// Only the date part is compared, so the time of day of the activation does not matter.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// The activation value arrives after the screen opens, so it is waited for rather than
		// read at once.
		AppRunner.waitFor(() -> text(settings, R.id.csvs_activation_tv).startsWith(today));
		assertEquals("Porch", text(settings, R.id.csvs_cameraname_tv));
		assertEquals(uid, text(settings, R.id.csvs_uid_tv));
		// The MAC must be six upper-case hex pairs joined by colons.
		assertTrue(text(settings, R.id.csvs_mac_tv).matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
		// The screen text serves as the assertion message, so a failure prints what was showing.
		// For this firmware the volume row is shown, but neither cry detection nor light mode.
		String screen = AppRunner.screen(settings);
		assertTrue(screen, screen.contains(settings.getString(R.string.camera_setting_volume)));
		assertFalse(screen, screen.contains(settings.getString(R.string.camera_setting_cry)));
		assertFalse(screen, screen.contains(settings.getString(R.string.camera_setting_light_mode)));
	}

	@Test
	public void renameTheCamera() {
		SCameraSettingMainActivity settings = openSettings("48.53.64.11");
		// The arrow beside the name opens the name screen.
		SCameraNameActivity name = (SCameraNameActivity) click(settings, R.id.csvs_right_arrow_iv);
		AppRunner.type(name, R.id.camername, "Front door");
		// The test leaves through back and still expects the new name, so the screen must keep it
		// when left this way.
		name.findViewById(R.id.back).performClick();
		AppRunner.waitFor(name::isFinishing);
		// The finished name screen's result reaches settings only through this call, so the label
		// is checked after it.
		AppRunner.returnResult(settings, name);
		assertEquals("Front door", text(settings, R.id.csvs_cameraname_tv));
		assertTrue(AppRunner.screen(home).contains("Front door"));

		// A relaunch with cleared memory must read the new name from storage.
		forgetMemory();
		AppRunner.launch();
		assertEquals("Front door", LocalCameraData.getCameraName(uid));
		// With camera.db deleted as well, the name can only return from the cloud, and it arrives
		// later, so it is waited for rather than asserted.
		forgetMemory();
		RuntimeEnvironment.getApplication().deleteDatabase("camera.db");
		AppRunner.launch();
		AppRunner.waitFor(() -> "Front door".equals(LocalCameraData.getCameraName(uid)));
	}

	@Test
	public void changeTheAdminPassword() {
		// With this password the card shows the alert asserted next; PWD is not used here.
		loginWithCamera("48.53.64.11", "888888");
		assertEquals(View.VISIBLE, card().findViewById(R.id.imib_pwd_alert_iv).getVisibility());
		SCameraSettingMainActivity settings = openSettings();
		CDeviceWeakPwdSettingActivity pwd = (CDeviceWeakPwdSettingActivity) click(settings, R.id.csvs_pwd_relative);
		// The first invalid input is rejected with the register password rule toast.
		AppRunner.type(pwd, R.id.et_2, "abc");
		pwd.findViewById(R.id.ok).performClick();
		assertEquals(pwd.getString(R.string.register_pwd_claim), ShadowToast.getTextOfLatestToast());
		// A second invalid input, this one with a space, is rejected with a different toast from
		// the first.
		AppRunner.type(pwd, R.id.et_2, "abc 12345");
		pwd.findViewById(R.id.ok).performClick();
		assertEquals(pwd.getString(R.string.cameraset_pwd_length), ShadowToast.getTextOfLatestToast());
		AppRunner.type(pwd, R.id.et_2, "Newpass123");
		pwd.findViewById(R.id.ok).performClick();
		AppRunner.waitFor(pwd::isFinishing);
		assertEquals(pwd.getString(R.string.user_set_success), ShadowToast.getTextOfLatestToast());
		AppRunner.returnResult(settings, pwd);
		// Settings finishes itself once the password screen returns, so the next result goes to
		// home.
		assertTrue(settings.isFinishing());
		AppRunner.returnResult(home, settings);
		// The new password must be stored and the camera back at status 2 before the card is
		// checked.
		AppRunner.waitFor(() -> "Newpass123".equals(LocalCameraData.getCameraPwd(uid))
				&& LocalCameraData.getCameraStatus(uid) == 2);
		// Lets the queued UI work run so the card reflects the new state.
		AppRunner.idle();
		assertEquals(View.GONE, card().findViewById(R.id.imib_pwd_alert_iv).getVisibility());
		forgetMemory();
		// After a relaunch with cleared memory, the password must come from storage.
		AppRunner.launch();
		assertEquals("Newpass123", LocalCameraData.getCameraPwd(uid));
	}

	@Test
	public void rebootTheCamera() {
		SCameraSettingMainActivity settings = openSettings("48.53.64.11");
		settings.findViewById(R.id.csvs_reboot_relative).performClick();
		// The confirm button of the custom dialog is looked up by view id on the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm_btn).performClick();
		// Confirming a reboot closes settings; the result is then handed to home.
		assertTrue(settings.isFinishing());
		AppRunner.returnResult(home, settings);
		// The reboot shows first as the status leaving 2; only then is the card's progress bar
		// expected to be visible.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) != 2);
		AppRunner.idle();
		assertEquals(View.VISIBLE, card().findViewById(R.id.imib_progress_whole_linear).getVisibility());
		// The camera must come back and the progress bar must hide again, both at once.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2
				&& card().findViewById(R.id.imib_progress_whole_linear).getVisibility() == View.GONE);
	}

	@Test
	public void deleteTheCamera() {
		SCameraSettingMainActivity settings = openSettings("48.53.64.11");
		settings.findViewById(R.id.csvs_delete_linear).performClick();
		// This confirmation is a standard AlertDialog, so its positive button is used.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.idle();
		assertTrue(settings.isFinishing());
		AppRunner.returnResult(home, settings);
		// No cards are left, since the deleted camera was the account's only one.
		assertEquals(0, ((LinearLayout) home.findViewById(R.id.fmi_camera_linear)).getChildCount());
		// The same check must hold now and again after a relaunch without camera.db, when only the
		// cloud could bring the camera back.
		assertTrue(LocalCameraData.CheckCameraInfo(uid));
		// A second passes first, so the requests from the delete are answered before memory and
		// the database are wiped.
		pause(1000);
		forgetMemory();
		RuntimeEnvironment.getApplication().deleteDatabase("camera.db");
		AppRunner.launch();
		// Gives the cloud's answer after launch time to arrive before the check.
		pause(1000);
		assertTrue(LocalCameraData.CheckCameraInfo(uid));
	}

	/** Some time passes: answers of the stand-ins arrive. */
	private static void pause(long ms) {
		// Waits with a clock condition, so the pause goes through the same waiting code as every
		// other wait here; with ms of 1000 it ends once the clock passes the start plus 1000.
		long end = System.currentTimeMillis() + ms;
		AppRunner.waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void changeTheCameraWifi() {
		// This firmware shows the wifi row and the hotspot item used below.
		loginWithCamera("48.80.64.11", PWD);
		// Puts Garage with its password in range, so the camera's list holds two networks: the
		// home network and Garage.
		WifiNetworks.offer("Garage", "garage99");
		SCameraSettingMainActivity settings = openSettings();
		SWifiSettingActivity wifi = (SWifiSettingActivity) click(settings, R.id.csvs_wifi_relative);
		ListView list = (ListView) wifi.findViewById(R.id.lv_wifi_list);
		// A count of 2 means both the home network and Garage have been listed.
		AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		AppRunner.idle();
		assertTrue(AppRunner.screen(wifi), AppRunner.screen(wifi).contains(AppRunner.HOME_SSID));
		// Position 1 is Garage, as the SSID asserted on the next screen confirms.
		shadowOf(list).performItemClick(1);
		SSetWifiActivity set = (SSetWifiActivity) AppRunner.follow(wifi);
		assertEquals("Garage", text(set, R.id.asw_ssid));
		AppRunner.type(set, R.id.asw_pwd, "garage99");
		set.findViewById(R.id.asw_ok).performClick();
		AppRunner.waitFor(set::isFinishing);
		assertEquals(set.getString(R.string.wifi_set_success), ShadowToast.getTextOfLatestToast());
		// The camera drops off, so the status leaves 2, and then it returns on the new network.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) != 2);
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		// The old wifi screen is closed before the row is clicked again for a fresh one.
		wifi.finish();

		// the phone shares its connection through its hotspot; the camera is told to join it
		WifiConfiguration hotspot = new WifiConfiguration();
		hotspot.SSID = "Phone";
		hotspot.preSharedKey = "phone2468";
		((WifiManager) home.getSystemService(Context.WIFI_SERVICE)).setWifiApConfiguration(hotspot);
		SWifiSettingActivity again = (SWifiSettingActivity) click(settings, R.id.csvs_wifi_relative);
		// The reopened screen must show Garage, the network the camera now uses.
		AppRunner.waitFor(() -> "Garage".equals(text(again, R.id.wifi_name)));
		Activity ap = click(again, R.id.aphost_item);
		assertTrue(ap instanceof ApConnectActivity);
		// Gives the hotspot join five seconds before waiting for the screen to finish.
		pause(5000);
		AppRunner.waitFor(ap::isFinishing);
		AppRunner.returnResult(again, ap);
		// The wifi screen closes itself once the hotspot screen's result arrives.
		assertTrue(again.isFinishing());
		SWifiSettingActivity joined = (SWifiSettingActivity) click(settings, R.id.csvs_wifi_relative);
		// A fresh wifi screen must now report the phone's hotspot.
		AppRunner.waitFor(() -> "Phone".equals(text(joined, R.id.wifi_name)));

		// a wrong password for a network in range: after its restart the camera is on no network
		ListView networks = (ListView) joined.findViewById(R.id.lv_wifi_list);
		// The list again holds two networks, and position 1 is chosen with a wrong password.
		AppRunner.waitFor(() -> networks.getAdapter() != null && networks.getAdapter().getCount() == 2);
		shadowOf(networks).performItemClick(1);
		SSetWifiActivity wrong = (SSetWifiActivity) AppRunner.follow(joined);
		AppRunner.type(wrong, R.id.asw_pwd, "garage00");
		wrong.findViewById(R.id.asw_ok).performClick();
		// The camera goes offline after the change, and five seconds later it is still not at
		// status 2.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) != 2);
		pause(5000);
		assertTrue(LocalCameraData.getCameraStatus(uid) != 2);
	}

	@Test
	public void babyCryDetection() {
		SCameraSettingMainActivity settings = openSettings("48.59.64.11");
		SCryingSettingActivity cry = (SCryingSettingActivity) click(settings, R.id.csvs_cry_relative);
		ToggleButton detect = (ToggleButton) cry.findViewById(R.id.cry_switch);
		ToggleButton sound = (ToggleButton) cry.findViewById(R.id.alam_switch);
		// Cry detection starts off for a new camera.
		assertFalse(detect.isChecked());
		detect.performClick();
		sound.performClick();
		// Gives the two switch commands time to reach the camera before the screen closes.
		pause(500);
		cry.finish();
		// this phone forgets what it set: the screen reads the camera's state
		MySharedPreferenceUtil.putString(home, uid + "_baby_state", "0");
		MySharedPreferenceUtil.putString(home, uid + "_baby_alam_state", "1");
		SCryingSettingActivity again = (SCryingSettingActivity) click(settings, R.id.csvs_cry_relative);
		AppRunner.waitFor(() -> ((ToggleButton) again.findViewById(R.id.cry_switch)).isChecked()
				&& ((ToggleButton) again.findViewById(R.id.alam_switch)).isChecked());
	}

	@Test
	public void firmwareUpgrade() {
		cloud.releaseFirmware("48.53.65.20");
		cloud.releaseFirmware("48.53.65.21");
		SCameraSettingMainActivity settings = openSettings("48.53.65.11");
		Activity fw = click(settings, R.id.csvs_upgrade_relative);
		// The local version shows at once, from the stored firmware version.
		assertEquals(fw.getString(R.string.fw_local, "48.53.65.11"), text(fw, R.id.afs_local));
		// The upgrade button becomes enabled only after the server's answer, so the server label
		// is checked after this wait.
		AppRunner.waitFor(() -> fw.findViewById(R.id.afs_btn).isEnabled());
		assertEquals(fw.getString(R.string.fw_server, "48.53.65.21"), text(fw, R.id.afs_server));
		fw.findViewById(R.id.afs_btn).performClick();
		// Starting the upgrade returns to settings, which closes, and the result then goes to
		// home.
		AppRunner.returnResult(settings, fw);
		assertTrue(settings.isFinishing());
		AppRunner.returnResult(home, settings);
		// The camera restarts; waitOnline then requires the stored version to be the new one.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) != 2);
		waitOnline("48.53.65.21");

		Activity after = click(openSettings(), R.id.csvs_upgrade_relative);
		assertEquals(after.getString(R.string.fw_local, "48.53.65.21"), text(after, R.id.afs_local));
		AppRunner.waitFor(() -> text(after, R.id.afs_server).equals(after.getString(R.string.fw_server, "48.53.65.21")));
		// With the local and server versions equal, the button stays disabled.
		assertFalse(after.findViewById(R.id.afs_btn).isEnabled());
	}

	@Test
	public void lightModeAndLightPlanOfAC18sCamera() {
		SCameraSettingMainActivity settings = openSettings("219.75.203.11");
		// Waits until the light mode label has text, that is, until the camera has answered.
		AppRunner.waitFor(() -> text(settings, R.id.csvs_c18s_light_select_tv).length() > 0);
		// the page asks for the plan twice (when made and when the service is bound): both answers come first
		pause(1000);
		settings.findViewById(R.id.light_model_setting).performClick();
		// Picks a mode in the popup; the label must then read the model_03 string.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_video_pop_gre1_alam).performClick();
		AppRunner.idle();
		assertEquals(settings.getString(R.string.csvs_c18s_model_03), text(settings, R.id.csvs_c18s_light_select_tv));
		SCameraSetPushVideoTiming plan = (SCameraSetPushVideoTiming) click(settings, R.id.light_list_push_add);
		((android.widget.CheckBox) plan.findViewById(R.id.apt_day1)).setChecked(true);
		plan.findViewById(R.id.apt_save).performClick();
		AppRunner.returnResult(settings, plan);
		ListView plans = (ListView) settings.findViewById(R.id.light_plan_list);
		// Exactly one plan is listed after the save.
		assertEquals(1, plans.getAdapter().getCount());
		// The plan is given time to reach the camera before the screen closes.
		pause(500);
		settings.finish();

		SCameraSettingMainActivity again = openSettings();
		// The reopened screen must read back both the light mode and the single plan from the
		// camera.
		AppRunner.waitFor(() -> again.getString(R.string.csvs_c18s_model_03).equals(text(again, R.id.csvs_c18s_light_select_tv)));
		ListView read = (ListView) again.findViewById(R.id.light_plan_list);
		assertEquals(1, read.getAdapter().getCount());
	}

	@Test
	public void privacyPlanOfAC46sCamera() {
		SCameraSettingMainActivity settings = openSettings("48.84.64.11");
		showVideoPage(settings);
		TextView privacy = (TextView) settings.findViewById(R.id.csvv_privacy_video);
		// Privacy starts closed; the click must flip it to open.
		AppRunner.waitFor(() -> settings.getString(R.string.privacy_status_close).equals(privacy.getText().toString()));
		privacy.performClick();
		AppRunner.waitFor(() -> settings.getString(R.string.privacy_status_open).equals(privacy.getText().toString()));
		SCameraSetPushVideoTiming plan = (SCameraSetPushVideoTiming) click(settings, R.id.csvv_privacy_set_time_tv);
		((android.widget.CheckBox) plan.findViewById(R.id.apt_day3)).setChecked(true);
		plan.findViewById(R.id.apt_save).performClick();
		AppRunner.returnResult(settings, plan);
		pause(500);
		settings.finish();

		SCameraSettingMainActivity again = openSettings();
		showVideoPage(again);
		ListView times = (ListView) again.findViewById(R.id.csvv_privacy_list_time);
		// The reopened list is expected to hold two entries once the camera answers.
		AppRunner.waitFor(() -> times.getAdapter().getCount() == 2);
		assertEquals(again.getString(R.string.privacy_status_open), text(again, R.id.csvv_privacy_video));
	}

	@Test
	public void videoSettings() {
		SCameraSettingMainActivity settings = openSettings("48.53.210.11");
		showVideoPage(settings);
		SeekBar brightness = (SeekBar) settings.findViewById(R.id.seekbar_1);
		ToggleButton flip = (ToggleButton) settings.findViewById(R.id.csvv_vertical_tb);
		ToggleButton osd = (ToggleButton) settings.findViewById(R.id.csvv_time_tb);
		String h264 = settings.getString(R.string.camera_type_h264);
		// Defaults this firmware reports: brightness 128, time overlay on, H.264, and a visible
		// codec switch row.
		AppRunner.waitFor(() -> brightness.getProgress() == 128 && osd.isChecked() && h264.equals(text(settings, R.id.csvv_mode_video))
				&& settings.findViewById(R.id.csvv_mode_seting).getVisibility() == View.VISIBLE);
		assertFalse(flip.isChecked());
		assertEquals(settings.getString(R.string.auto_night_vision), text(settings, R.id.csvv_vision_tv));
		// Changes brightness to 200, flips the image, turns the overlay off and changes night
		// vision.
		drag(brightness, 200);
		flip.performClick();
		osd.performClick();
		settings.findViewById(R.id.csvv_vision_relative).performClick();

		// Switches to the basic tab and back; the views are then looked up again rather than
		// reused.
		settings.findViewById(R.id.acsm_r1).performClick();
		AppRunner.idle();
		showVideoPage(settings);
		SeekBar brightness2 = (SeekBar) settings.findViewById(R.id.seekbar_1);
		ToggleButton flip2 = (ToggleButton) settings.findViewById(R.id.csvv_vertical_tb);
		ToggleButton osd2 = (ToggleButton) settings.findViewById(R.id.csvv_time_tb);
		AppRunner.waitFor(() -> brightness2.getProgress() == 200 && flip2.isChecked() && !osd2.isChecked()
				&& h264.equals(text(settings, R.id.csvv_mode_video)));
		// Night vision now shows the timing-close label.
		assertEquals(settings.getString(R.string.smartlife_plug_timing_close), text(settings, R.id.csvv_vision_tv));

		// Confirming the codec switch closes settings and restarts the camera on the same
		// firmware.
		settings.findViewById(R.id.csvv_mode_seting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm_btn).performClick();
		assertTrue(settings.isFinishing());
		AppRunner.returnResult(home, settings);
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) != 2);
		waitOnline("48.53.210.11");
		SCameraSettingMainActivity again = openSettings();
		showVideoPage(again);
		// The codec must now read H.265.
		AppRunner.waitFor(() -> "H.265".equals(text(again, R.id.csvv_mode_video)));
		// turned on either page, the screen is made again with its pages
		SCameraSettingMainActivity turned = (SCameraSettingMainActivity) AppRunner.turn(again);
		turned.findViewById(R.id.acsm_r1).performClick();
		AppRunner.idle();
		SCameraSettingMainActivity turnedBack = (SCameraSettingMainActivity) AppRunner.turn(turned);
		showVideoPage(turnedBack);
		AppRunner.waitFor(() -> "H.265".equals(text(turnedBack, R.id.csvv_mode_video)));
	}

	/**
	 * The second tab shows the video page; idle lets the page build before its views are read.
	 */
	private static void showVideoPage(SCameraSettingMainActivity settings) {
		settings.findViewById(R.id.acsm_r2).performClick();
		AppRunner.idle();
	}

	@Test
	public void lowPowerVolumeAndBrightnessRows() {
		loginWithCamera("48.53.64.11", PWD);
		SCameraSettingMainActivity settings = openSettings();
		// Gives the camera's answers time to arrive before the volume row is opened.
		pause(1000);
		// The volume row opens its sliders inside the settings screen, and both start at 5.
		settings.findViewById(R.id.csvs_vol_relative).performClick();
		SeekBar horn = (SeekBar) settings.findViewById(R.id.lmvs_horn);
		assertEquals(5, horn.getProgress());
		assertEquals(5, ((SeekBar) settings.findViewById(R.id.lmvs_mic)).getProgress());
		drag(horn, 20);
		settings.finish();
		// Keeps this camera's uid, since addCamera below replaces uid.
		String plain = uid;

		addCamera("48.80.64.11", PWD);
		settings = openSettings();
		String screen = AppRunner.screen(settings);
		// On this firmware the volume row is absent, and only the low power switch is toggled.
		assertFalse(screen, screen.contains(settings.getString(R.string.camera_setting_volume)));
		settings.findViewById(R.id.tb_lowpower_switch).performClick();
		settings.finish();
		String lowPower = uid;

		addCamera("219.75.203.11", PWD);
		settings = openSettings();
		// This firmware has the brightness row; dragging to 70 must show "7".
		settings.findViewById(R.id.o10_brightness_layout).performClick();
		drag((SeekBar) settings.findViewById(R.id.seekBar), 70);
		assertEquals("7", text(settings, R.id.o10_brightness_select_tv));
		// The value is given time to reach the camera before the screen closes.
		pause(1000);
		settings.finish();

		// uid still names the third camera, so its brightness must be read back as "7".
		SCameraSettingMainActivity o10 = openSettings();
		AppRunner.waitFor(() -> "7".equals(text(o10, R.id.o10_brightness_select_tv)));
		// Switches the helpers to the low power camera, whose switch must read back as checked.
		uid = lowPower;
		SCameraSettingMainActivity db = openSettings();
		AppRunner.waitFor(() -> ((ToggleButton) db.findViewById(R.id.tb_lowpower_switch)).isChecked());
		// Back to the first camera, whose horn volume must now be 20.
		uid = plain;
		SCameraSettingMainActivity vol = openSettings();
		pause(1000);
		vol.findViewById(R.id.csvs_vol_relative).performClick();
		assertEquals(20, ((SeekBar) vol.findViewById(R.id.lmvs_horn)).getProgress());
	}

	/** The user drags the bar to that value and lets go. */
	private static void drag(SeekBar bar, int value) {
		// setProgress from code reports fromUser false and never calls onStopTrackingTouch, so the
		// release is passed to the listener directly; idle then runs what that posted.
		bar.setProgress(value);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		AppRunner.idle();
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void joinAndLeaveAnAlarmCentre() {
		cloud.addAlarmCenter("Guard One", "CN", "Shenzhen");
		SCameraSettingMainActivity settings = openSettings("48.65.64.11");
		IPClistActivity centres = (IPClistActivity) click(settings, R.id.csvs_alarm_relative);
		ListView list = (ListView) centres.findViewById(R.id.ipclist);
		AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Robolectric creates no list rows by itself; populateItems builds them so a row's open
		// button can be clicked.
		shadowOf(list).populateItems();
		// The last row is chosen, the centre just added on the cloud.
		int last = list.getAdapter().getCount() - 1;
		list.getChildAt(last).findViewById(R.id.iac_open).performClick();
		android.app.Dialog open = ShadowDialog.getLatestDialog();
		// The bind button appears in the dialog later, so it is waited for until shown.
		AppRunner.waitFor(() -> open.findViewById(R.id.bind_button) != null && open.findViewById(R.id.bind_button).isShown());
		open.findViewById(R.id.bind_button).performClick();
		// Binding closes the list screen with the open-success toast.
		AppRunner.waitFor(centres::isFinishing);
		assertEquals(centres.getString(R.string.smartlife_command_opensucess), ShadowToast.getTextOfLatestToast());

		// With a centre joined, the same row opens the close screen instead of the list.
		IpcCloseActivity close = (IpcCloseActivity) click(settings, R.id.csvs_alarm_relative);
		close.findViewById(R.id.close_icon).performClick();
		AppRunner.waitFor(close::isFinishing);
		assertEquals(close.getString(R.string.smartlife_command_closedsucess), ShadowToast.getTextOfLatestToast());
		// After leaving the centre, the row opens the list again.
		assertTrue(click(settings, R.id.csvs_alarm_relative) instanceof IPClistActivity);
	}

	@Test
	public void manualsOfADeviceTheCloudListsAsSpecial() {
		cloud.addSpecialDevice("C18S", "C18S", "136", "136");
		loginWithCamera("48.53.64.11", PWD);
		// the model its QR code named when it was added
		MySharedPreferenceUtil.saveModel(home, uid, "C18S");
		SCameraSettingMainActivity settings = openSettings();
		// The manuals row appears only after the cloud answers.
		AppRunner.waitFor(() -> settings.findViewById(R.id.csvs_explain_relative).getVisibility() == View.VISIBLE);
		Activity manuals = click(settings, R.id.csvs_explain_relative);
		String screen = AppRunner.screen(manuals);
		// Exactly three numbered entries are listed, and the specification entry is absent.
		assertTrue(screen, screen.contains("1." + manuals.getString(R.string.device_product_appearance)));
		assertTrue(screen, screen.contains("2." + manuals.getString(R.string.device_manual_of_phone_app)));
		assertTrue(screen, screen.contains("3." + manuals.getString(R.string.device_equipment_installation)));
		assertFalse(screen, screen.contains(manuals.getString(R.string.device_specification)));
		Activity page = click(manuals, R.id.facility_facade_relative);
		// The web view's last URL must end with the C18S page path given in the code.
		assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.details_webview)).getLastLoadedUrl().endsWith("/IPC/en/C18S.html"));
	}

	@Test
	public void aCameraWithAWrongPasswordShowsWhyItsSettingsAreMissing() {
		// Repeats loginWithCamera and addCamera by hand, so the broadcast can carry a password
		// that differs from the camera's.
		home = (IHomeMainActivity) AppRunner.registerAndLogin("set" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		uid = String.format("VSTD%04d%02dABCDE", System.currentTimeMillis() % 10000, seq++ % 100);
		cameras.add(uid);
		NativeCaller.addCamera(uid, PWD, "Porch", "127.0.0.1", "48.53.64.11");
		sendAdd("wrong123");
		// Status 8 is awaited instead of waitOnline, since status 2 never comes with the wrong
		// password.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 8);
		AppRunner.idle();
		SCameraSettingMainActivity settings = openSettings();
		// With this status the screen shows the wrong-password hint, hides the settings items and
		// reboot, disables the video tab and keeps delete.
		assertEquals(settings.getString(R.string.settting_device_wrongpwd), text(settings, R.id.csvs_gone_hint_tv));
		assertEquals(View.GONE, settings.findViewById(R.id.csvs_itemwhole_linear).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.csvs_reboot_relative).getVisibility());
		assertFalse(settings.findViewById(R.id.acsm_r2).isEnabled());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.csvs_delete_linear).getVisibility());
	}
}
