package vstc.TOSG.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cloudstandin.CloudStandIn;
import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.alarmnotice.AlarmNoticeWayActivity;
import vstc.TOSG.activity.alarmnotice.EmailNoticeBean;
import vstc.TOSG.activity.alarmnotice.EmailNoticeDialog;
import vstc.TOSG.activity.user.BindAccountChangeActivity;
import vstc.TOSG.activity.user.BindEmailActivity;
import vstc.TOSG.activity.user.CGesturePwdStartOpenActivity;
import vstc.TOSG.activity.user.ModifyNickNameActivity;
import vstc.TOSG.activity.user.PrivateInfoActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.net.okhttp.MyOkhttpClient;
import vstc.TOSG.utils.EncryptionUtils;
import vstc.TOSG.widgets.ForcedLogoutDialog;
import vstc.TOSG.widgets.ResultDialog;
import vstc2.nativecaller.NativeCaller;

/** The Mine tab: personal info, account password, account and safety, gesture lock, alarm notice ways, help. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	/**
	 * Used for every registration; otherPhone sends its MD5 to the cloud.
	 */
	private static final String PASSWORD = "abc12345";
	private CloudStandIn cloud;

	@Before
	public void setUp() {
		// startStandIns also pauses and stops any screens an earlier test left open.
		cloud = AppRunner.startStandIns();
		// These fields are static, so they are reset here to keep one test's login and cameras out
		// of the next.
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		LocalCameraData.listItems.clear();
		LocalCameraData.listItemsTemp.clear();
	}

	private static String newName() {
		// Gives each test its own account name: nanoTime modulo 10^9 in base 36, at most six
		// digits, e.g. 123456789 gives "mine21i3v9".
		return "mine" + Long.toString(System.nanoTime() % 1000000000L, 36);
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Taps a row and waits for the screen it opens (rows that ask the cloud first open it when the answer comes). */
	private static Activity tap(Activity from, int id) {
		// performClick also works on hidden views, so the row is first checked to be shown.
		assertTrue(from.findViewById(id).isShown());
		from.findViewById(id).performClick();
		// Rows that ask the cloud first start their screen only when the answer arrives, so the
		// start is awaited before follow opens it.
		AppRunner.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return AppRunner.follow(from);
	}

	/** Home → the Mine tab → one of its rows. */
	private static Activity mineRow(Activity home, int id) {
		home.findViewById(R.id.v_mine).performClick();
		// Idling lets the tab switch show its rows before tap checks them.
		AppRunner.idle();
		return tap(home, id);
	}

	/** The screen that started child for a result gets the result child set, as Android hands it back. */
	private static void handBack(Activity parent, Activity child) {
		// peek leaves the started-for-result entry in place; the parent then receives the child's
		// result code and data.
		Intent started = shadowOf(parent).peekNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppRunner.idle();
	}

	/** Types into a field of the screen and taps its button. */
	private static void enter(Activity screen, int field, String text, int button) {
		AppRunner.type(screen, field, text);
		// Nothing idles after the click; callers wait, or assert on what the click did at once.
		screen.findViewById(button).performClick();
	}

	private static void waitForToast(final String text) {
		// Polls only the latest toast's text.
		AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static File picture(String name, int size) throws Exception {
		// A solid-colour square, size pixels per side, saved as a JPEG at quality 90 in the cache
		// directory.
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(0xff3366cc);
		File file = new File(app().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private static byte[] get(String url) throws Exception {
		// Downloads a URL's body directly, outside the app.
		return read(new URL(url).openStream());
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Reads until read returns 0 or -1, then closes the stream.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Opens the link of the last mail sent to this address, as its reader would. */
	private void openMailLink(String address) throws Exception {
		List<String> mails = cloud.mails(address);
		// Takes the newest mail and treats everything from its first "http" to the end, trimmed,
		// as the link, so the link must end the mail's text.
		String mail = mails.get(mails.size() - 1);
		get(mail.substring(mail.indexOf("http")).trim());
	}

	/** A camera of the user's list, as the add screens hand it to the app. */
	private static void addCamera(String uid, String name, String pwd) {
		// A broadcast on this action with these extras adds the camera to the user's list; the
		// camera user is always admin.
		Intent in = new Intent("object.ipcam.client.camerainforeceiver");
		in.putExtra("camera_option", 1);
		in.putExtra("camera_name", name);
		in.putExtra("cameraid", uid);
		in.putExtra("camera_user", "admin");
		in.putExtra("camera_pwd", pwd);
		app().sendBroadcast(in);
		AppRunner.idle();
	}

	/** Draws a gesture through the points 1-9 (left to right, top to bottom) with one finger. */
	private static void draw(Activity screen, int id, int... points) {
		View pad = screen.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// Sends points.length + 1 events, all at time t: DOWN on the first point, MOVE on each
		// later one and UP repeated on the last, so 1,2,3,6 gives DOWN 1, MOVE 2, 3, 6, UP 6.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)] - 1;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each point sits at the centre of its cell in a 3x3 grid: point 6 has p 5, column 2
			// and row 1, so x is 2.5/3 of the width and y is 1.5/3 of the height.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (p % 3 + 0.5f) * pad.getWidth() / 3, (p / 3 + 0.5f) * pad.getHeight() / 3, 0));
		}
		AppRunner.idle();
	}

	/** Waits until the app's cloud requests are answered and their answers handled. */
	private static void waitForTheCloud() {
		// Done once OkHttp's dispatcher has no running calls; the idle afterwards runs the
		// callbacks posted to the main looper.
		AppRunner.waitFor(() -> MyOkhttpClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
		AppRunner.idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The Mine tab's Alarm notice ways, once the switches have come from the cloud. */
	private static AlarmNoticeWayActivity noticeWays(Activity home) {
		AlarmNoticeWayActivity ways = (AlarmNoticeWayActivity) mineRow(home, R.id.fm_alarm_notice_tv);
		// The latest dialog being hidden marks that the switches have come from the cloud.
		AppRunner.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return ways;
	}

	private static String page(Activity screen, int webView) {
		// The URL last passed to the WebView, read from its shadow; nothing is fetched.
		return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	/** What another phone asks the cloud: a JSON post; the answer's body. */
	private String otherPhone(String path, String json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(cloud.url() + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		// Codes of 400 and above are read from the error stream, so a refused request returns its
		// body instead of throwing.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		return new String(read(in), StandardCharsets.UTF_8);
	}

	@Test
	public void personalInfoShowsTheCloudsNicknameChangesItAndUploadsAPictureAsTheAvatar() throws Exception {
		String name = newName();
		Activity home = AppRunner.registerAndLogin(name, PASSWORD);
		PrivateInfoActivity info = (PrivateInfoActivity) mineRow(home, R.id.fm_account_tv);
		String screen = AppRunner.screen(info);
		// The screen shows the name the account was registered with.
		assertTrue(screen, screen.contains(name));

		ModifyNickNameActivity nick = (ModifyNickNameActivity) tap(info, R.id.api_nickname_relative);
		enter(nick, R.id.amn_name_et, "", R.id.amn_done_tv);
		// The empty nickname is refused during the click itself, with no wait.
		assertEquals(nick.getString(R.string.nickname_not_empty), ShadowToast.getTextOfLatestToast());
		enter(nick, R.id.amn_name_et, "Grandpa", R.id.amn_done_tv);
		AppRunner.waitFor(nick::isFinishing);
		// The nickname screen was started for a result; handing its result back makes info show
		// the new name.
		handBack(info, nick);
		assertTrue(AppRunner.screen(info).contains("Grandpa"));

		// the avatar: a picture from the album, cropped by the phone's crop screen, scaled and uploaded
		info.findViewById(R.id.api_touxiang_relative).performClick();
		// The dialog option tagged "2" must start an album pick for a result.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("2").performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The album answers with a 640-pixel picture, and the app then asks the phone's crop
		// screen.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("album.jpg", 640))));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Acts as the crop screen: writes a picture of the requested outputX size to the
		// EXTRA_OUTPUT file before answering.
		Files.copy(picture("crop.jpg", crop.getIntExtra("outputX", 0)).toPath(), cropped.toPath());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The cropped bytes are kept to compare with what the cloud serves later.
		byte[] sent = Files.readAllBytes(cropped.toPath());
		// The latest dialog closes when the upload has finished.
		AppRunner.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Leftover starts are cleared so the next tap follows only the reopened info screen.
		shadowOf(app()).clearNextStartedActivities();

		info.finish();
		PrivateInfoActivity again = (PrivateInfoActivity) tap(home, R.id.fm_account_tv);
		assertTrue(AppRunner.screen(again).contains("Grandpa"));
		String avatar = again.getIntent().getStringExtra("avatar");
		assertTrue(avatar, avatar.startsWith(cloud.url()));
		assertArrayEquals(sent, get(avatar));
	}

	@Test
	public void changingThePasswordLogsOutAndOnlyTheNewOneLogsInThen() {
		String name = newName();
		Activity home = AppRunner.registerAndLogin(name, PASSWORD);
		Activity pwd = tap(mineRow(home, R.id.fm_account_tv), R.id.api_editpwd_relative);
		// The new password and its repeat are filled in once; only the old-password field changes
		// on the second try.
		AppRunner.type(pwd, R.id.amup_oldpwd_et, "wrong000");
		AppRunner.type(pwd, R.id.amup_newpwd_et, "newpass99");
		enter(pwd, R.id.amup_repwd_et, "newpass99", R.id.amup_done_linear);
		// A wrong old password is refused during the click itself.
		assertEquals(pwd.getString(R.string.edit_userinfo_oldpwd_wrong), ShadowToast.getTextOfLatestToast());
		enter(pwd, R.id.amup_oldpwd_et, PASSWORD, R.id.amup_done_linear);
		waitForToast(pwd.getString(R.string.edit_userpwd_success));
		// After success the app starts a screen by itself, which follow then opens as the login
		// screen.
		AppRunner.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);

		BLoginByDralenexActivity login = (BLoginByDralenexActivity) AppRunner.follow(pwd);
		AppRunner.type(login, R.id.account, name);
		AppRunner.type(login, R.id.password, PASSWORD);
		((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
		login.findViewById(R.id.login_button).performClick();
		// The old password must now be refused.
		waitForToast(login.getString(R.string.login_account_pwd_nomatch));
		enter(login, R.id.password, "newpass99", R.id.login_button);
		AppRunner.waitFor(login::isFinishing);
		// The new password logs in and opens home.
		assertTrue(AppRunner.follow(login) instanceof IHomeMainActivity);
	}

	@Test
	public void accountAndSafetyBindsAnEmailAndChangesIt() throws Exception {
		String name = newName();
		Activity home = AppRunner.registerAndLogin(name, PASSWORD);
		Activity safe = mineRow(home, R.id.fm_safe_tv);
		// A new account shows no phone row, and its email as not bound.
		assertEquals(View.GONE, safe.findViewById(R.id.aaas_tel_relative).getVisibility());
		assertEquals(safe.getString(R.string.userset_no_bound), text(safe, R.id.aaas_email_tv));

		Activity bind = tap(safe, R.id.aaas_email_relative);
		assertTrue(bind instanceof BindEmailActivity);
		enter(bind, R.id.abe_email_et, "not-an-address", R.id.abe_send_btn);
		// A text that is not an email address is refused during the click.
		assertEquals(bind.getString(R.string.userset_mail_geshi), ShadowToast.getTextOfLatestToast());
		String first = name + "@mail.example";
		enter(bind, R.id.abe_email_et, first, R.id.abe_send_btn);
		// The bind screen finishes once the confirmation mail has been sent.
		AppRunner.waitFor(bind::isFinishing);
		assertEquals(bind.getString(R.string.send_suc), ShadowToast.getTextOfLatestToast());
		// Opening the mail's link is what binds the address; the reopened row then shows it.
		openMailLink(first);

		safe.finish();
		safe = mineRow(home, R.id.fm_safe_tv);
		assertEquals(first, text(safe, R.id.aaas_email_tv));
		Activity change = tap(safe, R.id.aaas_email_relative);
		// With an address bound, the email row opens the change screen, which shows that address.
		assertTrue(change instanceof BindAccountChangeActivity);
		assertTrue(AppRunner.screen(change).contains(first));
		bind = tap(change, R.id.abac_bind_relative);
		enter(bind, R.id.abe_email_et, first, R.id.abe_send_btn);
		// The address that is already bound is refused during the click.
		assertEquals(bind.getString(R.string.userset_boundother_account), ShadowToast.getTextOfLatestToast());
		String second = name + "@other.example";
		enter(bind, R.id.abe_email_et, second, R.id.abe_send_btn);
		AppRunner.waitFor(bind::isFinishing);
		// Handing the bind screen's result back closes the change screen.
		handBack(change, bind);
		assertTrue(change.isFinishing());
		openMailLink(second);

		safe.finish();
		safe = mineRow(home, R.id.fm_safe_tv);
		assertEquals(second, text(safe, R.id.aaas_email_tv));
	}

	@Test
	public void gestureLockIsTurnedOnChangedAskedAtTheNextStartAndTurnedOff() {
		Activity home = AppRunner.registerAndLogin(newName(), PASSWORD);
		addCamera("VSTC" + System.nanoTime() % 1000000 + "GES", "Hall", "pw123456");
		Activity safe = mineRow(home, R.id.fm_safe_tv);
		// A new account has no gesture set.
		assertEquals(safe.getString(R.string.gesture_no), text(safe, R.id.aaas_cg_tv));
		Activity gesture = tap(safe, R.id.aaas_cgpwd_relative);
		Activity on = tap(gesture, R.id.linearLayout_stopPush_lock);
		draw(on, R.id.ago_lpv, 1, 2, 3, 6);
		// Drawing the same pattern twice confirms it and closes the screen.
		draw(on, R.id.ago_lpv, 1, 2, 3, 6);
		assertTrue(on.isFinishing());
		gesture.finish();
		gesture = tap(safe, R.id.aaas_cgpwd_relative);
		// Once a gesture is set, its turn-on row is gone.
		assertEquals(View.GONE, gesture.findViewById(R.id.linearLayout_stopPush_lock).getVisibility());

		Activity change = tap(gesture, R.id.change_lock);
		draw(change, R.id.ago_lpv, 1, 4, 7, 8);
		// Changing the gesture first asks for the current pattern; a wrong one shows this tip.
		assertEquals(change.getString(R.string.gesture_wrong), text(change, R.id.ago_tip));
		draw(change, R.id.ago_lpv, 1, 2, 3, 6);
		// After the current pattern 1,2,3,6, the new pattern 1,4,7,8 is drawn twice.
		draw(change, R.id.ago_lpv, 1, 4, 7, 8);
		draw(change, R.id.ago_lpv, 1, 4, 7, 8);
		assertTrue(change.isFinishing());

		// A new launch now opens the lock screen first.
		Activity lock = AppRunner.launch();
		assertTrue(lock instanceof CGesturePwdStartOpenActivity);
		draw(lock, R.id.lpv_start_lock, 1, 2, 3, 6);
		// A wrong pattern shows the remaining-tries text and keeps the lock open.
		assertTrue(AppRunner.screen(lock), AppRunner.screen(lock).contains(lock.getString(R.string.start_lock_inputpw_count)));
		assertTrue(!lock.isFinishing());
		draw(lock, R.id.lpv_start_lock, 1, 4, 7, 8);
		// The new pattern unlocks.
		assertTrue(lock.isFinishing());

		// The gesture screen is still open, so its off row is tapped directly.
		Activity off = tap(gesture, R.id.close_lock);
		draw(off, R.id.ago_lpv, 1, 4, 7, 8);
		assertTrue(off.isFinishing());
		// With the lock off, a launch goes straight to home.
		assertTrue(AppRunner.launch() instanceof IHomeMainActivity);
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void alarmNoticeWaysKeepTheAppSwitchAndTheAlarmEmailsInTheCloud() throws Exception {
		String name = newName();
		Activity home = AppRunner.registerAndLogin(name, PASSWORD);
		AlarmNoticeWayActivity ways = noticeWays(home);
		ToggleButton app = (ToggleButton) ways.findViewById(R.id.aanw_client_tb);
		// The app switch starts on, and the phone row is hidden.
		assertTrue(app.isChecked());
		assertEquals(View.GONE, ways.findViewById(R.id.aanw_tel_linear).getVisibility());
		app.performClick();
		waitForTheCloud();
		ways.finish();
		ways = noticeWays(home);
		// After the switch's request is answered, the reopened screen reads it back as off from
		// the cloud.
		assertFalse(((ToggleButton) ways.findViewById(R.id.aanw_client_tb)).isChecked());

		Activity help = tap(ways, R.id.aanw_client_notice_way);
		// The app notice row opens a page on the help site.
		assertTrue(page(help, R.id.acn_webview).startsWith("https://help.example/"));

		Activity mails = tap(ways, R.id.aanw_email_linear);
		enter(mails, R.id.aen_email_et, "nobody", R.id.aen_sure_close_btn);
		// A text that is not an email address is refused during the click.
		assertEquals(mails.getString(R.string.userset_mail_geshi), ShadowToast.getTextOfLatestToast());
		String address = name + "@alarm.example";
		enter(mails, R.id.aen_email_et, address, R.id.aen_sure_close_btn);
		// A valid address goes to the cloud; the dialog with the know button appears on the
		// answer, and tapping that button closes the mail screen.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.den_know_btn) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.den_know_btn).performClick();
		assertTrue(mails.isFinishing());
		ways.finish();
		ways = noticeWays(home);
		// Until the mail's link is opened, email notices read as not open.
		assertEquals(ways.getString(R.string.not_open), text(ways, R.id.aanw_email_status_tv));

		openMailLink(address);
		ways.finish();
		ways = noticeWays(home);
		// Opening the link switches them on.
		assertEquals(ways.getString(R.string.already_open), text(ways, R.id.aanw_email_status_tv));
		mails = tap(ways, R.id.aanw_email_linear);
		ListView list = (ListView) mails.findViewById(R.id.aen_listview);
		assertEquals(address, ((EmailNoticeBean) list.getAdapter().getItem(0)).email);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The option tagged "1" is chosen in the item's dialog; after its request the close row
		// shows, and the reopened screen reads not open again.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("1").performClick();
		waitForTheCloud();
		assertEquals(View.VISIBLE, mails.findViewById(R.id.aen_close_linear).getVisibility());
		ways.finish();
		ways = noticeWays(home);
		assertEquals(ways.getString(R.string.not_open), text(ways, R.id.aanw_email_status_tv));

		Activity left = tap(ways, R.id.aanw_email_linear);
		// Another address is entered, and the screen is finished while its result dialog shows.
		enter(left, R.id.aen_email_et, "left" + address, R.id.aen_sure_close_btn);
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ResultDialog);
		left.finish();
		AppRunner.idle();
		// After three seconds of main-looper time, no EmailNoticeDialog may be the latest dialog,
		// so the finished screen brings none up.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(ShadowDialog.getLatestDialog() instanceof EmailNoticeDialog);
	}

	@Test
	public void helpOpensTheQuestionPagesAndTheNoviceGuide() {
		Activity home = AppRunner.registerAndLogin(newName(), PASSWORD);
		Activity help = mineRow(home, R.id.fm_help_tv);
		// The first help row is hidden; each remaining row opens a fixed web page.
		assertEquals(View.GONE, help.findViewById(R.id.ah_help1_relative).getVisibility());
		Activity faq = tap(help, R.id.ah_help4_relative);
		assertEquals("http://faqmob.camera-app.example/en/279", page(faq, R.id.af_webview));
		faq = tap(help, R.id.ah_more_relative);
		assertEquals("https://faq.camera-app.example/faq/en/", page(faq, R.id.af_webview));
		assertTrue(AppRunner.screen(faq).contains(faq.getString(R.string.ask_question)));
		Activity guide = tap(help, R.id.ah_guide_relative);
		assertEquals("https://faq.camera-app.example/Novice/en/", page(guide, R.id.aigi_webview));
	}

	@Test
	public void accountAndSafetyListsTheWeakPasswordCamerasAndChecksAllCamerasFirmware() {
		final String weak = "VSTC" + System.nanoTime() % 1000000 + "WEA";
		final String strong = "VSTC" + System.nanoTime() % 1000000 + "STR";
		NativeCaller.addCamera(weak, "888888", "Door", "127.0.0.1", "48.53.64.11");
		NativeCaller.addCamera(strong, "pw123456", "Hall", "127.0.0.1", "48.53.64.20");
		cloud.releaseFirmware("48.53.64.20");
		Activity home = AppRunner.registerAndLogin(newName(), PASSWORD);
		addCamera(weak, "Door", "888888");
		addCamera(strong, "Hall", "pw123456");
		// Waits until LocalCameraData reports status 2 for both cameras.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(weak) == 2 && LocalCameraData.getCameraStatus(strong) == 2);

		Activity safe = mineRow(home, R.id.fm_safe_tv);
		// Only Door's password counts as weak.
		assertEquals("1", text(safe, R.id.aaas_weakpwd_count_tv));
		// The upgrade count shows only after the firmware check has answered.
		AppRunner.waitFor(() -> safe.findViewById(R.id.aaas_upgrade_count_tv).isShown());
		assertEquals("1", text(safe, R.id.aaas_upgrade_count_tv));

		Activity list = tap(safe, R.id.aaas_weakpwd_relative);
		ListView cameras = (ListView) list.findViewById(R.id.awp_list);
		assertEquals(1, cameras.getAdapter().getCount());
		assertTrue(AppRunner.screen(list).contains("Door"));
		cameras.performItemClick(cameras.getChildAt(0), 0, 0);
		Activity pwd = AppRunner.follow(list);
		assertTrue(pwd instanceof CDeviceWeakPwdSettingActivity);
		// Tapping the weak camera opens its password setting with its id.
		assertEquals(weak, pwd.getIntent().getStringExtra("cameraid"));

		Activity firmware = tap(safe, R.id.aaas_upgrade_relative);
		ListView upgrades = (ListView) firmware.findViewById(R.id.acfu_listview);
		AppRunner.waitFor(() -> upgrades.isShown() && upgrades.getChildCount() == 1);
		String screen = AppRunner.screen(firmware);
		// The list shows Door with its current and newest versions and leaves Hall out.
		assertTrue(screen, screen.contains("Door") && screen.contains("48.53.64.11 → 48.53.64.20") && !screen.contains("Hall"));
		firmware.findViewById(R.id.acfu_upgrade_btn).performClick();
		AppRunner.idle();
		// Tapping upgrade shows the upgrading text at once.
		assertTrue(AppRunner.screen(firmware).contains(firmware.getString(R.string.fw_upgrading)));
	}

	@Test
	public void whatAnotherPhoneDidIsCheckedByTheCloud() throws Exception {
		String name = newName();
		Activity home = AppRunner.registerAndLogin(name, PASSWORD);
		String taken = newName() + "@mail.example";
		// Another phone registers the address as its own account name, sending the password's MD5.
		otherPhone("/register/normal", "{\"name\":\"" + taken + "\",\"password\":\"" + EncryptionUtils.MD5(PASSWORD) + "\"}");
		Activity bind = tap(mineRow(home, R.id.fm_safe_tv), R.id.aaas_email_relative);
		enter(bind, R.id.abe_email_et, taken, R.id.abe_send_btn);
		waitForToast(bind.getString(R.string.userset_boundother_account));
		// Binding that address is refused, and the cloud sends it no mail.
		assertTrue(cloud.mails(taken).isEmpty());

		// The user id comes from the cloud's summary of this account.
		String userid = new JSONObject(otherPhone("/user/summary", "{\"name\":\"" + name + "\"}")).getString("userid");
		// Another phone, named Tablet, logs into the same account.
		otherPhone("/login/common", "{\"userid\":\"" + userid + "\",\"pwd\":\"" + EncryptionUtils.MD5(PASSWORD)
				+ "\",\"client_name\":\"Tablet\"}");
		home.findViewById(R.id.fm_account_tv).performClick();
		// This phone's next tap on the account row is met by the forced logout dialog naming
		// Tablet.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ForcedLogoutDialog);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dfl_hint_tv)).getText().toString().contains("Tablet"));
		// No screen is started behind the dialog.
		assertEquals(null, shadowOf(app()).peekNextStartedActivity());
	}
}
