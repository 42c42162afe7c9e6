/*
 * Drives the Home tab's camera list end to end under Robolectric. Cameras are put on the simulated
 * network with NativeCaller.addCamera. They are added to a freshly registered account through the
 * camera-info broadcast or the hand-add screens, then checked on the cards, in LocalCameraData and
 * after restarts. LocalCameraData's lists and MenuIndexFragment.statusMap are static, so setUp and
 * restart clear them and each launch rebuilds them. restart(true) also deletes camera.db to stand
 * for another phone, and each test registers its own account with fresh uids from newUid.
 */
package vstc.TOSG.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.AHandAddCameraActivity;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.activity.SCameraSettingMainActivity;
import vstc.TOSG.activity.SettingActivity;
import vstc.TOSG.activity.addcamera.ScanAddInstructionActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mk.cameraplay.CameraPlayActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc2.nativecaller.NativeCaller;

/** The camera list on the Home tab: status, adding by hand, the camera-info broadcast, list settings, card buttons. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
	@Before
	public void setUp() {
		AppRunner.startStandIns();
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		forgetMemory();
	}

	/** What a new process of the app starts without: the in-memory camera lists. */
	private static void forgetMemory() {
		LocalCameraData.listItems.clear();
		LocalCameraData.listItemsTemp.clear();
		MenuIndexFragment.statusMap.clear();
	}

	/**
	 * Counter shared by every call in this class, so two uids made in the same millisecond still
	 * differ in the two digits after the time.
	 */
	private static int seq;

	private static String newUid() {
		// Four digits come from the clock and two from seq. At a time ending in 1234 ms with seq
		// at 7 this gives VSTC123407ABCDE, and seq wraps after 100 calls.
		return String.format("VSTC%04d%02dABCDE", System.currentTimeMillis() % 10000, seq++ % 100);
	}

	private static IHomeMainActivity login() {
		// The user name is cam plus the nanosecond clock, reduced below one billion and written in
		// base 36, so each call registers a new account; the password is the same for all.
		return (IHomeMainActivity) AppRunner.registerAndLogin("cam" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
	}

	/** The broadcast as the add, rename and password screens send it. */
	private static void sendCameraInfo(int option, String did, String name, String pwd) {
		Intent in = new Intent("object.ipcam.client.camerainforeceiver");
		in.putExtra("camera_option", option);
		in.putExtra("camera_name", name);
		in.putExtra("cameraid", did);
		in.putExtra("camera_user", "admin");
		in.putExtra("camera_pwd", pwd);
		// Rename (2) and password (5) carry camera_old_id set to the same uid, since neither
		// changes the camera's id; an add (1) leaves it out.
		if (option == 2 || option == 5) {
			in.putExtra("camera_old_id", did);
		}
		RuntimeEnvironment.getApplication().sendBroadcast(in);
		// The receiver runs before this returns, so callers can assert on LocalCameraData right
		// after the send.
		AppRunner.idle();
	}

	/** The app started again, on this phone or (database gone) on another one. */
	private static IHomeMainActivity restart(boolean newPhone) {
		// Memory is cleared first so the launched app has to rebuild its lists from what is
		// stored; with newPhone the local camera database is gone too.
		forgetMemory();
		if (newPhone) {
			RuntimeEnvironment.getApplication().deleteDatabase("camera.db");
		}
		return (IHomeMainActivity) AppRunner.launch();
	}

	private static LinearLayout cameraList(Activity home) {
		return (LinearLayout) home.findViewById(R.id.fmi_camera_linear);
	}

	@Test
	public void homeShowsMyCamerasWithTheirStatus() {
		final String good = newUid();
		final String bad = newUid();
		NativeCaller.addCamera(good, "pw1", "Hall", "127.0.0.1");
		NativeCaller.addCamera(bad, "pw2", "Yard", "127.0.0.1");
		login();
		// The bad camera is given a password that differs from pw2, the one it holds on the
		// network.
		sendCameraInfo(1, good, "Hall", "pw1");
		sendCameraInfo(1, bad, "Yard", "wrong");

		IHomeMainActivity home = restart(false);
		// After a restart the statuses come from connecting again. This class waits for 2 on a
		// camera with the right password and for 8 on the wrong one, whose card shows
		// pppp_status_wrongpwd.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(good) == 2
				&& LocalCameraData.getCameraStatus(bad) == 8);
		AppRunner.idle();
		assertEquals(2, cameraList(home).getChildCount());
		String screen = AppRunner.screen(home);
		assertTrue(screen, screen.contains("Hall") && screen.contains("Yard"));
		assertTrue(screen, screen.contains(home.getString(R.string.pppp_status_wrongpwd)));

		// The card's position is looked up from listItems rather than assumed to follow the order
		// of the sends.
		int goodCard = LocalCameraData.listItems.indexOf(LocalCameraData.getMap(good));
		cameraList(home).getChildAt(goodCard).findViewById(R.id.imc_frame).performClick();
		Intent live = shadowOf(home).getNextStartedActivity();
		assertEquals(CameraPlayActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(good, live.getStringExtra("cameraid"));
	}

	@Test
	public void addACameraByHandWithTheScreensChecks() {
		final String uid = newUid();
		NativeCaller.addCamera(uid, "pw3", "Door", "127.0.0.1");
		IHomeMainActivity home = login();
		// The hand-add screen is four screens deep, each opened by a click and reached with
		// AppRunner.follow.
		home.findViewById(R.id.fmi_add_iv).performClick();
		Activity root = AppRunner.follow(home);
		root.findViewById(R.id.asa_other_add_btn).performClick();
		Activity other = AppRunner.follow(root);
		other.findViewById(R.id.aowa_camera_add_relative).performClick();
		Activity add = AppRunner.follow(other);
		add.findViewById(R.id.adc_scan_relative).performClick();
		AHandAddCameraActivity hand = (AHandAddCameraActivity) AppRunner.follow(add);
		AppRunner.type(hand, R.id.editPwd, "pw3");
		// An empty id is tried first; the screen must refuse it with the input_camera_id toast.
		AppRunner.type(hand, R.id.editDID, "");
		hand.findViewById(R.id.btnAdd).performClick();
		assertEquals(hand.getString(R.string.input_camera_id), ShadowToast.getTextOfLatestToast());
		AppRunner.type(hand, R.id.editDID, uid);
		hand.findViewById(R.id.btnAdd).performClick();
		AppRunner.idle();
		assertTrue(hand.isFinishing());
		assertTrue(AppRunner.follow(hand) instanceof ScanAddInstructionActivity);
		// The tests expect CheckCameraInfo to be false once a uid is in the list and true when it
		// is not.
		assertFalse(LocalCameraData.CheckCameraInfo(uid));
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);

		// A second hand-add of the same uid must be refused with add_netcamera_isexists.
		AHandAddCameraActivity again = (AHandAddCameraActivity) AppRunner.open(new Intent(home, AHandAddCameraActivity.class));
		AppRunner.type(again, R.id.editDID, uid);
		AppRunner.type(again, R.id.editPwd, "pw3");
		again.findViewById(R.id.btnAdd).performClick();
		assertEquals(again.getString(R.string.add_netcamera_isexists), ShadowToast.getTextOfLatestToast());

		// Fills listItems up to exactly 64. With one camera already present, i runs from 1 to 63
		// and adds cam1 to cam63 with uids such as VSTB000001ABCDE, so the next add must give
		// add_camera_more64.
		for (int i = LocalCameraData.listItems.size(); i < 64; i++) {
			LocalCameraData.AddCamera("cam" + i, String.format("VSTB%06dABCDE", i), "admin", "pw", "0", "");
		}
		// The password field still holds pw3 from above, so only the id changes and the refusal
		// can only come from the count.
		AppRunner.type(again, R.id.editDID, newUid());
		again.findViewById(R.id.btnAdd).performClick();
		assertEquals(again.getString(R.string.add_camera_more64), ShadowToast.getTextOfLatestToast());

		// With the database deleted, the hand-added camera must come back into the list, so the
		// add was kept beyond camera.db.
		restart(true);
		AppRunner.waitFor(() -> !LocalCameraData.CheckCameraInfo(uid));
	}

	@Test
	public void cameraInfoBroadcastFollowsRenamePasswordAndDelete() {
		final String uid = newUid();
		NativeCaller.addCamera(uid, "old", "Porch", "127.0.0.1");
		IHomeMainActivity home = login();
		sendCameraInfo(1, uid, "Porch", "old");
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);

		sendCameraInfo(2, uid, "Front door", "old");
		assertEquals("Front door", LocalCameraData.getCameraName(uid));
		// The stored password becomes new while the camera on the network still holds old, so its
		// status must turn to 8.
		sendCameraInfo(5, uid, "Front door", "new");
		assertEquals("new", LocalCameraData.getCameraPwd(uid));
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 8);

		// Name and password survive a restart on the same phone, and after the database is deleted
		// the new password returns.
		home = restart(false);
		assertEquals("Front door", LocalCameraData.getCameraName(uid));
		assertEquals("new", LocalCameraData.getCameraPwd(uid));
		home = restart(true);
		AppRunner.waitFor(() -> "new".equals(LocalCameraData.getCameraPwd(uid)));

		// Option 10 is sent with no id, name or password; the camera must still show status 8
		// afterwards.
		sendCameraInfo(10, null, null, null);
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 8);

		AppRunner.idle();
		// The only card is this camera's; its setting button starts SCameraSettingMainActivity for
		// a result, with the uid as cameraid.
		cameraList(home).getChildAt(0).findViewById(R.id.imib_setting_liner).performClick();
		Intent setting = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(SCameraSettingMainActivity.class.getName(), setting.getComponent().getClassName());
		assertEquals(uid, setting.getStringExtra("cameraid"));
		// Robolectric does not return results by itself. The settings screen is opened, set to
		// result 20 and finished, and receiveResult hands 20 to Home, which must then drop the
		// card.
		Activity settings = AppRunner.open(setting);
		settings.setResult(20);
		settings.finish();
		shadowOf(home).receiveResult(setting, 20, null);
		assertTrue(LocalCameraData.CheckCameraInfo(uid));
		assertEquals(0, cameraList(home).getChildCount());
		// The removal holds even after the database is deleted, so the camera does not come back.
		restart(true);
		AppRunner.idle();
		assertTrue(LocalCameraData.CheckCameraInfo(uid));
	}

	@Test
	public void settingsSwitchTheListToSmallCardsAndSetAutoPlay() {
		String uid = newUid();
		IHomeMainActivity home = login();
		sendCameraInfo(1, uid, "Kitchen", "pw");
		// imc_frame belongs to the big card; after the rank setting and a restart the card is
		// recognised by imis_status_tv.
		assertNotNull(cameraList(home).getChildAt(0).findViewById(R.id.imc_frame));

		home.findViewById(R.id.v_mine).performClick();
		AppRunner.idle();
		home.findViewById(R.id.fm_setting_tv).performClick();
		SettingActivity setting = (SettingActivity) AppRunner.follow(home);
		setting.findViewById(R.id.as_rank_relative).performClick();
		home = restart(false);
		assertNotNull(cameraList(home).getChildAt(0).findViewById(R.id.imis_status_tv));

		// The SettingActivity opened before the restart is used again: a second rank click
		// switches the list back, then the play-way dialog is opened.
		setting.findViewById(R.id.as_rank_relative).performClick();
		setting.findViewById(R.id.as_play_way_relative).performClick();
		AppRunner.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dpw_play_btn).performClick();
		// The fallback 2 differs from the expected 1, so the assertion only passes if the play
		// button stored autoplay.
		assertEquals(1, MySharedPreferenceUtil.getInt(setting, "autoplay", 2));
	}
}
