/*
 * Opens cameras in the live view and checks what the user can do there. Each test registers
 * cameras through NativeCaller and adds them to a new user's Home by the camera-info broadcast. It
 * then taps a card to open CameraPlayActivity and checks the controls by the parameters
 * NativeCaller reports back, by files written under external storage, and by audio seen through
 * Robolectric's audio shadows. openCard waits until a camera is online and its firmware is known
 * before tapping, and switchTo drives the grid of other cameras. Each test's uids and opened views
 * are kept in instance lists, so tearDown can back out of open live views and call StopPPPP on
 * every camera.
 */
package vstc.TOSG.mk.cameraplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.IFourPlayActivity;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.fragment.MenuIndexFragment;
import vstc.TOSG.utilss.MyGridView;
import vstc2.nativecaller.NativeCaller;

/** Live view, the four-camera view and auto-play on the Home cards, from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewJobsTest {
	@Before
	public void setUp() {
		AppRunner.startStandIns();
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		// The camera list, its temporary copy and the Home status map are static, so each is
		// emptied before a test.
		LocalCameraData.listItems.clear();
		LocalCameraData.listItemsTemp.clear();
		MenuIndexFragment.statusMap.clear();
	}

	/**
	 * This static counter is shared by every test in the run, so two uids made in the same
	 * millisecond still differ.
	 */
	private static int seq;

	private static String newUid() {
		// Builds a 15-character uid from the last four digits of the millisecond clock and the
		// counter modulo 100. For example, clock ending 1234 and seq 5 give "VSTC123405LIVEV".
		return String.format("VSTC%04d%02dLIVEV", System.currentTimeMillis() % 10000, seq++ % 100);
	}

	/** Logs in and adds the cameras (uid, password, name triples) as the add screens do. */
	private static IHomeMainActivity homeWith(String... cameras) {
		// The user name is "live" plus the nanosecond clock modulo 10^9 in base 36, so each call
		// makes a new account.
		IHomeMainActivity home = (IHomeMainActivity) AppRunner.registerAndLogin(
				"live" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		// cameras is read three at a time, so a length that is not a multiple of 3 throws
		// ArrayIndexOutOfBoundsException. For (hall, "pw1", "Hall", yard, "old", "Yard"), two
		// broadcasts are sent, at i = 0 and 3.
		for (int i = 0; i < cameras.length; i += 3) {
			Intent in = new Intent("object.ipcam.client.camerainforeceiver");
			in.putExtra("camera_option", 1);
			in.putExtra("cameraid", cameras[i]);
			in.putExtra("camera_pwd", cameras[i + 1]);
			in.putExtra("camera_name", cameras[i + 2]);
			in.putExtra("camera_user", "admin");
			RuntimeEnvironment.getApplication().sendBroadcast(in);
			// Idling after each broadcast lets the receiver handle it before the next one is sent.
			AppRunner.idle();
		}
		return home;
	}

	/**
	 * These are instance fields, and JUnit makes a new test object per test. Both lists therefore
	 * start empty and hold only the current test's uids and live views.
	 */
	private final List<String> cameras = new ArrayList<>();
	private final List<CameraPlayActivity> views = new ArrayList<>();

	/** After a test the user leaves the live views still open, and its cameras are switched off. */
	@After
	public void tearDown() {
		for (CameraPlayActivity live : views) {
			if (!live.isFinishing()) {
				leave(live);
			}
		}
		for (String uid : cameras) {
			// StopPPPP is called for every uid this test created, whether or not it was added to
			// Home.
			NativeCaller.StopPPPP(uid);
		}
	}

	/** A camera on the network with its password and name; sys_ver 48.53.10.11 plays 640x360 by default. */
	private String camera(String pwd, String name) {
		return camera(pwd, name, "48.53.10.11");
	}

	/** A camera of the model its firmware version stands for. */
	private String camera(String pwd, String name, String sysVer) {
		String uid = newUid();
		NativeCaller.addCamera(uid, pwd, name, "127.0.0.1", sysVer);
		cameras.add(uid);
		return uid;
	}

	/** The user leaves the live view with the phone's back key (the first one leaves full screen). */
	private static void leave(CameraPlayActivity live) {
		// Presses back at most twice, stopping early once the view is finishing. A view still not
		// finishing after two presses fails the assertion.
		for (int i = 0; i < 2 && !live.isFinishing(); i++) {
			live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AppRunner.idle();
		}
		assertTrue(live.isFinishing());
	}

	/** Taps the camera's Home card once it is online and the app knows its firmware; the live view shows its picture. */
	private CameraPlayActivity openCard(final IHomeMainActivity home, final String uid) {
		// Needs both the status value 2 and a "system_firm" shared-preferences entry for the uid.
		// The idle that follows lets Home redraw its cards.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2
				&& home.getSharedPreferences("system_firm", 0).contains(uid));
		AppRunner.idle();
		LinearLayout cards = (LinearLayout) home.findViewById(R.id.fmi_camera_linear);
		// The card's index is the camera's position in LocalCameraData.listItems, so the cards
		// must be laid out in list order.
		int card = LocalCameraData.listItems.indexOf(LocalCameraData.getMap(uid));
		cards.getChildAt(card).findViewById(R.id.imc_frame).performClick();
		final CameraPlayActivity live = (CameraPlayActivity) AppRunner.follow(home);
		// The view is added to views before the wait, so tearDown leaves it even if the loading
		// layout never hides.
		views.add(live);
		AppRunner.waitFor(() -> !live.findViewById(R.id.loading_layout).isShown());
		return live;
	}

	/** Taps the camera of that name in the live view's list of the other cameras; returns the dialog it shows. */
	private static Dialog switchTo(CameraPlayActivity live, String name) {
		MyGridView others = (MyGridView) live.findViewById(R.id.other_camera);
		// The grid must hold two entries. Item 0 is compared with the name to choose position 0 or
		// 1.
		assertEquals(2, others.getAdapter().getCount());
		int other = name.equals(others.getAdapter().getItem(0)) ? 0 : 1;
		others.performItemClick(null, other, other);
		AppRunner.idle();
		// The click must show a dialog, which is returned for the caller to fill in or cancel.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void aCardOpensTheLiveViewAndTheOtherCameraAfterItsPasswordIsFixed() throws Exception {
		final String hall = camera("pw1", "Hall");
		final String yard = camera("pw2", "Yard");
		// Yard is saved with "old" although NativeCaller has it as "pw2". The test waits until its
		// status value is 8 before opening Hall.
		IHomeMainActivity home = homeWith(hall, "pw1", "Hall", yard, "old", "Yard");
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(yard) == 8);
		final CameraPlayActivity live = openCard(home, hall);
		assertEquals("Hall", ((TextView) live.findViewById(R.id.title_tv)).getText().toString());

		Dialog dialog = switchTo(live, "Yard");
		// The title is the camera name, a space, then pppp_status_wrongpwd.
		assertEquals("Yard " + live.getString(R.string.pppp_status_wrongpwd),
				((TextView) dialog.findViewById(R.id.dia_title)).getText().toString());
		((EditText) dialog.findViewById(R.id.et_edit_pwd)).setText("pw2");
		// l1 confirms. The live view then moves to Yard, its saved password becomes "pw2", and
		// Yard's livestream parameter becomes "1".
		dialog.findViewById(R.id.l1).performClick();
		Thread.sleep(200); // the camera answers the live view before Home hears of the new password
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(yard) == 2);
		AppRunner.waitFor(() -> !live.findViewById(R.id.loading_layout).isShown());
		assertEquals("pw2", LocalCameraData.getCameraPwd(yard));
		assertEquals("Yard", ((TextView) live.findViewById(R.id.title_tv)).getText().toString());
		AppRunner.waitFor(() -> "1".equals(NativeCaller.param(yard, "livestream")));

		MyGridView others = (MyGridView) live.findViewById(R.id.other_camera);
		// Hall's saved password matches, so tapping it in the grid starts Hall's stream again.
		int other = "Hall".equals(others.getAdapter().getItem(0)) ? 0 : 1;
		others.performItemClick(null, other, other);
		AppRunner.waitFor(() -> "1".equals(NativeCaller.param(hall, "livestream")));
	}

	@Test
	public void thePasswordDialogRefusesNoPasswordAndCancelGoesBackToTheCameraBefore() {
		final String hall = camera("pw1", "Hall");
		final String yard = camera("pw2", "Yard");
		IHomeMainActivity home = homeWith(hall, "pw1", "Hall", yard, "old", "Yard");
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(yard) == 8);
		final CameraPlayActivity live = openCard(home, hall);
		Dialog dialog = switchTo(live, "Yard");
		// l1 with an empty field toasts pwdempty and keeps the dialog open. l2 cancels, the view
		// goes back to Hall, and Yard's password stays "old".
		dialog.findViewById(R.id.l1).performClick();
		assertEquals(live.getString(R.string.pwdempty), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.l2).performClick();
		AppRunner.idle();
		assertFalse(dialog.isShowing());
		AppRunner.waitFor(() -> !live.findViewById(R.id.loading_layout).isShown());
		assertEquals("Hall", ((TextView) live.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("old", LocalCameraData.getCameraPwd(yard));
	}

	private static File[] saved(File dir, final String ext) {
		// listFiles gives null when the folder does not exist yet. Returning an empty array lets
		// the waits keep polling instead of throwing.
		File[] files = dir.listFiles((d, name) -> name.endsWith(ext));
		return files == null ? new File[0] : files;
	}

	@Test
	public void snapshotAndRecordingAreSavedOnThePhone() throws Exception {
		String uid = camera("pw", "Porch");
		CameraPlayActivity live = openCard(homeWith(uid, "pw", "Porch"), uid);
		// Snapshots and recordings both land in this folder under external storage.
		final File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Eye4Cloud");
		live.findViewById(R.id.take_photo_btn).performClick();
		// Waits until exactly one jpg exists and BitmapFactory can decode it.
		AppRunner.waitFor(() -> saved(album, ".jpg").length == 1
				&& BitmapFactory.decodeFile(saved(album, ".jpg")[0].getPath()) != null);
		Bitmap photo = BitmapFactory.decodeFile(saved(album, ".jpg")[0].getPath());
		// The file name starts with the camera name and an underscore, and the picture is the
		// camera's default 640x360.
		assertTrue(saved(album, ".jpg")[0].getName().startsWith("Porch_"));
		assertEquals(640, photo.getWidth());
		assertEquals(360, photo.getHeight());

		// 640 * 360 * 3 / 2 = 345600 bytes. The recording must reach at least three of these and
		// must end on a whole multiple.
		final int frame = 640 * 360 * 3 / 2;
		live.findViewById(R.id.take_video_btn).performClick();
		AppRunner.waitFor(() -> saved(album, ".mp4").length == 1 && saved(album, ".mp4")[0].length() >= 3 * frame);
		// The second click stops recording, and 300 ms later the file size must be unchanged.
		live.findViewById(R.id.take_video_btn).performClick();
		File video = saved(album, ".mp4")[0];
		long size = video.length();
		Thread.sleep(300);
		assertEquals(size, video.length());
		assertEquals(0, size % frame);
	}

	@Test
	public void listenPlaysTheCamerasSoundAndTalkReachesTheCamera() throws Exception {
		final String uid = camera("pw", "Nursery");
		CameraPlayActivity live = openCard(homeWith(uid, "pw", "Nursery"), uid);
		final List<byte[]> played = new CopyOnWriteArrayList<>();
		// Each written buffer is copied into a CopyOnWriteArrayList, which the waits read while
		// audio is still being written.
		ShadowAudioTrack.OnAudioDataWrittenListener player = (track, data, format) -> played.add(data.clone());
		ShadowAudioTrack.addAudioDataListener(player);
		// Every microphone read fills the requested range with byte 7 and reports it as full, so
		// what reaches the camera can be checked byte by byte.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
				return sizeInBytes;
			}
		});
		try {
			live.findViewById(R.id.take_listen_btn).performClick();
			AppRunner.waitFor(() -> played.size() > 2);
			short peak = 0;
			// Reads buffer 1 as little-endian 16-bit samples: the low byte is masked and the high
			// byte shifted with its sign. For example, bytes 0xE8 and 0x03 give 1000, which is not
			// enough, because the peak must exceed it.
			for (int i = 0; i + 1 < played.get(1).length; i += 2) {
				peak = (short) Math.max(peak, (played.get(1)[i] & 0xff) | (played.get(1)[i + 1] << 8));
			}
			assertTrue("the camera's tone is heard", peak > 1000);
			// Clicking listen again stops it, and no buffer may be written in the next 300 ms.
			live.findViewById(R.id.take_listen_btn).performClick();
			AppRunner.idle();
			int heard = played.size();
			Thread.sleep(300);
			assertEquals(heard, played.size());

			// the user has let the app use the microphone in the phone's settings (the app never asks)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
			live.findViewById(R.id.take_speak_btn).performClick();
			AppRunner.idle();
			// Talk opens a popup, and the hold button's centre is found relative to the popup
			// root. For example, a 200x100 button at (300, 900) with the root at (0, 600) gives
			// (400, 350).
			View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			View hold = root.findViewById(R.id.speak_btn);
			int[] at = new int[2];
			int[] origin = new int[2];
			hold.getLocationInWindow(at);
			root.getLocationInWindow(origin);
			float x = at[0] - origin[0] + hold.getWidth() / 2f;
			float y = at[1] - origin[1] + hold.getHeight() / 2f;
			// the finger goes down on the button and is lifted, as the popup passes touches on
			root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			// While the finger is down, microphone audio goes to the camera; the wait needs at
			// least 3200 bytes to arrive.
			AppRunner.waitFor(() -> NativeCaller.heard(uid).length >= 3200);
			root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
			AppRunner.idle();
			int said = NativeCaller.heard(uid).length;
			Thread.sleep(300);
			assertEquals("talking stops when the button is let go", said, NativeCaller.heard(uid).length);
			// Every byte the camera received must be the 7 that the microphone source produced.
			for (byte b : NativeCaller.heard(uid)) {
				assertEquals(7, b);
			}
		} finally {
			// The shadow listener and source are static, so they are removed even when an
			// assertion fails.
			ShadowAudioTrack.removeAudioDataListener(player);
			ShadowAudioRecord.clearSource();
		}
	}

	/** A quick finger stroke across the picture, from (x1, y) to (x2, y). */
	private static void swipe(View surface, float x1, float x2, float y) {
		// All four events share downTime t, with the moves and the up at 10, 20 and 30 ms. The
		// idle afterwards lets the view act on the stroke.
		long t = SystemClock.uptimeMillis();
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x2, y, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x2, y, 0));
		AppRunner.idle();
	}

	@Test
	public void panTiltCruiseAndAPresetAreKeptByTheCamera() {
		final String uid = camera("pw", "Garage");
		final CameraPlayActivity live = openCard(homeWith(uid, "pw", "Garage"), uid);
		live.findViewById(R.id.take_pan_btn).performClick();
		AppRunner.idle();
		View pan = live.findViewById(R.id.setting_pan_view);
		// vertical_frame toggles vertical cruise: the first click sets ptz_cruise_vertical to "1"
		// and the second sets it back to "0".
		pan.findViewById(R.id.vertical_frame).performClick();
		AppRunner.waitFor(() -> "1".equals(NativeCaller.param(uid, "ptz_cruise_vertical")));
		pan.findViewById(R.id.vertical_frame).performClick();
		AppRunner.waitFor(() -> "0".equals(NativeCaller.param(uid, "ptz_cruise_vertical")));

		View picture = live.findViewById(R.id.videoSurface);
		// A stroke from 100 to 400 makes ptz_pan "-1", and the reverse stroke below makes it "0".
		swipe(picture, 100, 400, 100);
		AppRunner.waitFor(() -> "-1".equals(NativeCaller.param(uid, "ptz_pan")));
		GridView presets = (GridView) pan.findViewById(R.id.preset_view);
		// Preset item 0 stores the current position: preset0 becomes "-1,0", and a non-empty
		// picture file is saved, read back through getPresetBitmapFilePath(1).
		presets.performItemClick(null, 0, 0);
		AppRunner.waitFor(() -> "-1,0".equals(NativeCaller.param(uid, "preset0")) && live.getPresetBitmapFilePath(1) != null);
		assertTrue(new File(live.getPresetBitmapFilePath(1)).length() > 0);

		swipe(picture, 400, 100, 100);
		AppRunner.waitFor(() -> "0".equals(NativeCaller.param(uid, "ptz_pan")));
		// Calling preset 0 after panning away puts ptz_pan back to "-1", the stored position.
		presets.performItemClick(null, 0, 0);
		AppRunner.waitFor(() -> "-1".equals(NativeCaller.param(uid, "ptz_pan")));
	}

	@Test
	public void aHigherQualityReachesTheCameraAndItsPictureGrows() {
		final String uid = camera("pw", "Gate");
		final CameraPlayActivity live = openCard(homeWith(uid, "pw", "Gate"), uid);
		// Quality is chosen in full screen, from the landscape layout.
		live.findViewById(R.id.camera_full_screen_btn).performClick();
		AppRunner.idle();
		View land = live.findViewById(R.id.land_layout);
		land.findViewById(R.id.cameraplay_quility_land_select).performClick();
		TextView hd = (TextView) land.findViewById(R.id.cameraplay_quility_land_tv2);
		assertEquals("HD", hd.getText().toString());
		hd.performClick();
		// Choosing HD sets param16 to "1". The size label then shows 1920x1080P.
		AppRunner.waitFor(() -> "1".equals(NativeCaller.param(uid, "param16")));
		final TextView size = (TextView) land.findViewById(R.id.camera_qulity_land);
		AppRunner.waitFor(() -> "1920x1080P".equals(size.getText().toString()));
	}

	@Test
	public void eachModelOpensItsOwnView() {
		// Five cameras are made, each with a different firmware string, one for each view this
		// test checks.
		String vr = camera("pw", "Fisheye", "48.74.10.11");
		String baby = camera("pw", "Cot", "48.59.10.11");
		final String light = camera("pw", "Drive", "48.75.203.11");
		String privacy = camera("pw", "Study", "48.84.10.11");
		String battery = camera("pw", "Bell", "48.60.30.11");
		// Parameters are set before the cameras are added, so the values are already there when
		// the views read them.
		NativeCaller.setParam(baby, "current_temp", "24");
		NativeCaller.setParam(baby, "current_rh", "45");
		NativeCaller.setParam(baby, "current_power", "80");
		NativeCaller.setParam(baby, "current_charge", "0");
		NativeCaller.setParam(battery, "batteryRate", "80");
		NativeCaller.setParam(battery, "batteryType", "0");
		IHomeMainActivity home = homeWith(vr, "pw", "Fisheye", baby, "pw", "Cot", light, "pw", "Drive", privacy, "pw", "Study",
				battery, "pw", "Bell");

		CameraPlayActivity live = openCard(home, vr);
		// The first camera plays on panorama_surface, and videoSurface is hidden.
		assertTrue(live.findViewById(R.id.panorama_surface).isShown());
		assertFalse(live.findViewById(R.id.videoSurface).isShown());
		leave(live);

		live = openCard(home, baby);
		final TextView temperature = (TextView) live.findViewById(R.id.environment_temperature);
		// current_temp 24 is shown as "24°C" and current_rh 45 as "45".
		AppRunner.waitFor(() -> temperature.isShown() && temperature.getText().toString().equals("24°C"));
		assertEquals("45", ((TextView) live.findViewById(R.id.environment_humidity)).getText().toString());
		leave(live);

		live = openCard(home, light);
		assertTrue(live.findViewById(R.id.take_siren_btn).isShown());
		// This view shows a siren button, and its light button sets the light parameter to "1".
		live.findViewById(R.id.take_light_btn).performClick();
		AppRunner.waitFor(() -> "1".equals(NativeCaller.param(light, "light")));
		leave(live);

		live = openCard(home, privacy);
		live.findViewById(R.id.take_pan_btn).performClick();
		AppRunner.idle();
		assertTrue(live.findViewById(R.id.setting_pan_view).findViewById(R.id.privacy_frame).isShown());
		leave(live);

		live = openCard(home, battery);
		// This view shows the door controls and hides control_scroll_layout. Its power layout
		// appears after a wait, and the view is left open for tearDown.
		assertTrue(live.findViewById(R.id.db1_door_control).isShown());
		assertFalse(live.findViewById(R.id.control_scroll_layout).isShown());
		final View power = live.findViewById(R.id.power_layout);
		AppRunner.waitFor(power::isShown);
	}

	@Test
	public void fourCamerasPlayAtOnceAndATapOpensOne() {
		final List<String> uids = new ArrayList<>();
		// Five cameras take three entries each: added[0..2] is uid, "pw", "Cam0", and so on up to
		// added[14].
		String[] added = new String[15];
		for (int i = 0; i < 5; i++) {
			uids.add(camera("pw", "Cam" + i));
			added[i * 3] = uids.get(i);
			added[i * 3 + 1] = "pw";
			added[i * 3 + 2] = "Cam" + i;
		}
		IHomeMainActivity home = homeWith(added);
		for (final String uid : uids) {
			AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		}
		AppRunner.idle();
		home.findViewById(R.id.fmi_four_iv).performClick();
		Activity four = AppRunner.follow(home);
		assertTrue(four instanceof IFourPlayActivity);
		final List<String> shown = new ArrayList<>();
		// shown holds the uids in listItems order. The first four must stream and the fifth must
		// not.
		for (Map<String, Object> item : LocalCameraData.listItems) {
			shown.add((String) item.get("cameraid"));
		}
		AppRunner.waitFor(() -> {
			for (int i = 0; i < 4; i++) {
				if (!"1".equals(NativeCaller.param(shown.get(i), "livestream"))) {
					return false;
				}
			}
			return true;
		});
		assertFalse("1".equals(NativeCaller.param(shown.get(4), "livestream")));

		// turned, the screen is made again with its pages
		four = AppRunner.turn(four);
		// After the turn, pane_2 opens the second listed camera, in landscape. views gets it so
		// that tearDown leaves it.
		four.findViewById(R.id.ffp_pane_2).performClick();
		CameraPlayActivity live = (CameraPlayActivity) AppRunner.follow(four);
		views.add(live);
		assertEquals(shown.get(1), live.getIntent().getStringExtra("cameraid"));
		AppRunner.waitFor(() -> !live.findViewById(R.id.loading_layout).isShown());
		assertTrue(live.findViewById(R.id.land_layout).isShown());
	}

	@Test
	public void theFirstOnlineBigCardPlaysOnWiFiAndStopsWhenSetToNever() {
		final String uid = camera("pw", "Lobby");
		IHomeMainActivity home = homeWith(uid, "pw", "Lobby");
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		// Being online alone does not set the card's livestream to "1".
		assertFalse("1".equals(NativeCaller.param(uid, "livestream")));

		home.findViewById(R.id.v_mine).performClick();
		AppRunner.idle();
		home.findViewById(R.id.fm_setting_tv).performClick();
		Activity setting = AppRunner.follow(home);
		setting.findViewById(R.id.as_play_way_relative).performClick();
		AppRunner.idle();
		// dpw_wifi_play_btn is chosen, and Home is launched again. Its stream then starts and card
		// 0's big surface is shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.dpw_wifi_play_btn).performClick();
		home = (IHomeMainActivity) AppRunner.launch();
		AppRunner.waitFor(() -> "1".equals(NativeCaller.param(uid, "livestream")));
		LinearLayout cards = (LinearLayout) home.findViewById(R.id.fmi_camera_linear);
		assertTrue(cards.getChildAt(0).findViewById(R.id.cmli_big_glsurface).isShown());

		// The setting screen kept from before is used again to choose dpw_no_play_btn. After
		// another launch, livestream must read "0".
		setting.findViewById(R.id.as_play_way_relative).performClick();
		AppRunner.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dpw_no_play_btn).performClick();
		home = (IHomeMainActivity) AppRunner.launch();
		AppRunner.waitFor(() -> "0".equals(NativeCaller.param(uid, "livestream")));
	}
}
