package vstc.TOSG.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cloudstandin.CloudStandIn;
import cn.beecloud.BCPay;
import cn.beecloud.entity.BCPayResult;
import vstc.TOSG.activity.tools.CloudReNewsActivity;
import vstc.TOSG.activity.tools.CloudWebActivity;
import vstc.TOSG.bean.CloudDate;
import vstc.TOSG.bean.results.RsTimeBarData;
import vstc.TOSG.mvp.helper.CTimeHelper;
import vstc.TOSG.mvp.helper.CloudHelper;
import vstc.TOSG.utils.PackUtils;
import vstc.TOSG.widgets.recordsliderview.TimeStringUtils;
import vstc.TOSG.widgets.recordsliderview.utils.tools.JsInterface;

import java.io.File;

import vstc.TOSG.AppRunner;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.fragment.MenuIndexFragment;
import vstc2.nativecaller.NativeCaller;

/** Recordings: SD-card playback and download, cloud storage and its purchase. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsJobsTest {
	/** One raw 640x360 YUV420 frame of the camera stand-in: a recording of n frames lasts n/10 s. */
	private static final int FRAME = 640 * 360 * 3 / 2;

	/**
	 * Static app state (the login key, both camera lists and the status map) outlives a test, so
	 * it is reset here; otherwise cameras from an earlier test would appear on this account's home
	 * screen.
	 */
	@Before
	public void setUp() {
		AppRunner.startStandIns();
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		LocalCameraData.listItems.clear();
		LocalCameraData.listItemsTemp.clear();
		MenuIndexFragment.statusMap.clear();
	}

	/**
	 * Static, so it keeps counting across tests; newUid uses it to tell apart uids made within the
	 * same millisecond digits.
	 */
	private static int seq;

	/** Logs in with a new account and adds the camera as the add screens do (the camera-info broadcast). */
	private static IHomeMainActivity homeWith(String uid, String pwd) {
		// The account name is "rec" plus nanoTime modulo 10^9 in base 36, so each call registers a
		// new account; for example, a remainder of 35 gives "recz".
		IHomeMainActivity home = (IHomeMainActivity) AppRunner.registerAndLogin("rec" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
		Intent in = new Intent("object.ipcam.client.camerainforeceiver");
		in.putExtra("camera_option", 1);
		in.putExtra("camera_name", "Garden");
		in.putExtra("cameraid", uid);
		in.putExtra("camera_user", "admin");
		in.putExtra("camera_pwd", pwd);
		RuntimeEnvironment.getApplication().sendBroadcast(in);
		// Status 2 is the value the settings tests treat as online; waiting for it keeps later
		// clicks on the card from finding a camera that has not connected yet.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		AppRunner.idle();
		return home;
	}

	private static String newUid() {
		// Takes the last four digits of the clock and the counter modulo 100; for example, millis
		// ending 1234 with seq 7 give "VSTR123407ABCDE".
		return String.format("VSTR%04d%02dABCDE", System.currentTimeMillis() % 10000, seq++ % 100);
	}

	private static android.view.View card(Activity home) {
		// Each test's account holds one camera, so its card is the first child of the camera list
		// layout.
		return ((LinearLayout) home.findViewById(R.id.fmi_camera_linear)).getChildAt(0);
	}

	/** Home card, SD button: the recordings screen once the camera has answered, its list filled. */
	private static ITFPlayActivity openSdCard(IHomeMainActivity home) {
		card(home).findViewById(R.id.imc_sd_liner).performClick();
		// Waits until the click has queued a start, so that follow finds the intent to open.
		AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ITFPlayActivity sd = (ITFPlayActivity) AppRunner.follow(home);
		ListView list = (ListView) sd.findViewById(R.id.atp_listview);
		// Returns only once the adapter is set, the list is enabled and at least one row is laid
		// out, so choose() can address rows by index.
		AppRunner.waitFor(() -> list.getAdapter() != null && list.isEnabled() && list.getChildCount() > 0);
		return sd;
	}

	private static ListView list(Activity sd) {
		return (ListView) sd.findViewById(R.id.atp_listview);
	}

	private static void choose(Activity sd, int row) {
		ListView list = list(sd);
		// Passes the row's own view, its position and the same number as its id, as a real tap on
		// that row would.
		list.performItemClick(list.getChildAt(row), row, row);
		AppRunner.idle();
	}

	/** The recordings by day; one plays, pauses, resumes and seeks; the arrow shows the other day. */
	@Test
	public void sdCardRecordingsAreListedByDayAndPlay() {
		String uid = newUid();
		// Two files fall on 2024-01-05 and one on 2024-01-02; at 100 frames each, every recording
		// lasts 10 s by the FRAME rule. The list shows one day at a time, hence the 2 rows
		// asserted below.
		NativeCaller.addCamera(uid, "pw", "Garden", "127.0.0.1");
		NativeCaller.addRecordFile(uid, "20240105090000_010.h264", FRAME * 100);
		NativeCaller.addRecordFile(uid, "20240105100000_010.h264", FRAME * 100);
		NativeCaller.addRecordFile(uid, "20240102080000_010.h264", FRAME * 100);
		ITFPlayActivity sd = openSdCard(homeWith(uid, "pw"));
		ListView list = list(sd);
		assertEquals(2, list.getAdapter().getCount());
		String screen = AppRunner.screen(sd);
		assertTrue(screen, screen.contains("10:00:00") && screen.contains("09:00:00") && screen.contains("01-02"));

		// Row 0 is the 10:00 recording (the download test saves row 0 as ..._20240105100000.mp4),
		// so row 1 plays the 09:00 one.
		choose(sd, 1);
		SeekBar seek = (SeekBar) sd.findViewById(R.id.atp_seekbar);
		AppRunner.waitFor(() -> seek.getProgress() > 0);
		sd.findViewById(R.id.fpv_pause_iv).performClick();
		AppRunner.idle();
		int paused = seek.getProgress();
		// Real time passes with the player paused; the progress read before and after must match,
		// which proves playback stopped.
		sleep(500);
		AppRunner.idle();
		assertEquals(paused, seek.getProgress());
		sd.findViewById(R.id.fpv_pause_iv).performClick();
		AppRunner.waitFor(() -> seek.getProgress() > paused);

		// The drag is replayed through the bar's own listener: start tracking, move, stop
		// tracking. The screen seeks on that sequence, not on setProgress alone.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(seek);
		seek.setProgress(8000);
		drag.onStopTrackingTouch(seek);
		AppRunner.waitFor(() -> seek.getProgress() >= 8000);

		// The arrow switches to the other day, which holds only the 01-02 file.
		sd.findViewById(R.id.atp_leftarrow_tv).performClick();
		AppRunner.idle();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(((vstc.TOSG.bean.PlayBackBean) list.getAdapter().getItem(0)).getPath().startsWith("20240102"));
	}

	/**
	 * A camera with an SD card and no recordings: the recordings screen says so when its wait ends. Without a card:
	 * the card says so and the recordings screen does not open.
	 */
	@Test
	public void cameraWithoutRecordingsShowsTheEmptyState() {
		String uid = newUid();
		NativeCaller.addCamera(uid, "pw", "Garden", "127.0.0.1");
		IHomeMainActivity home = homeWith(uid, "pw");
		card(home).findViewById(R.id.imc_sd_liner).performClick();
		AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		ITFPlayActivity sd = (ITFPlayActivity) AppRunner.follow(home);
		// Waits a full minute of real time, because the empty-list toast appears only once the
		// screen's own wait for file answers has run out.
		sleep(60000);
		AppRunner.waitFor(() -> sd.getString(R.string.tfcard_file_no).equals(ShadowToast.getTextOfLatestToast()));
		AppRunner.comeBack(home, sd);

		// Makes the camera report no SD card, so the same button should now toast and start
		// nothing.
		NativeCaller.setParam(uid, "sdstatus", "0");
		card(home).findViewById(R.id.imc_sd_liner).performClick();
		AppRunner.waitFor(() -> home.getString(R.string.sdcard_status_info).equals(ShadowToast.getTextOfLatestToast()));
		// getNextStartedActivity also consumes the queue, so a null here means the card started no
		// activity.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Download of the recording playing: progress, the file in DCIM, the row marked as downloaded, the replay from the file. */
	@Test
	public void sdRecordingDownloadsToThePhoneAndReplays() {
		String uid = newUid();
		NativeCaller.addCamera(uid, "pw", "Garden", "127.0.0.1");
		// At 30 frames each, both recordings last 3 s, which keeps the download short.
		NativeCaller.addRecordFile(uid, "20240105090000_010.h264", FRAME * 30);
		NativeCaller.addRecordFile(uid, "20240105100000_010.h264", FRAME * 30);
		ITFPlayActivity sd = openSdCard(homeWith(uid, "pw"));
		choose(sd, 0);
		ListView list = list(sd);
		// The row's download control becomes visible only after that row has started playing.
		AppRunner.waitFor(() -> list.getChildAt(0).findViewById(R.id.itp_type_download).getVisibility() == View.VISIBLE);
		list.getChildAt(0).findViewById(R.id.itp_type_download_layout).performClick();
		AppRunner.idle();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.progress_bar_wheel2).getVisibility());
		AppRunner.waitFor(() -> sd.getString(R.string.susave_video_to_sd).equals(ShadowToast.getTextOfLatestToast()));
		// The saved name joins the uid with the first 14 characters of the file name (its date and
		// time) under DCIM/DemoRecorder.
		File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/DemoRecorder/" + uid + "_20240105100000.mp4");
		assertTrue(saved.length() > 0);

		choose(sd, 1);
		// Choosing another row and then the downloaded one again makes the screen replay from the
		// saved file, which shows the media player surface.
		choose(sd, 0);
		AppRunner.waitFor(() -> sd.findViewById(R.id.mediaPlayerSurfaceViewLayout).getVisibility() == View.VISIBLE);
	}

	/** What a shop page button does before it calls the app: orders the plan at the cloud with its channel. */
	private static String order(CloudStandIn cloud, String uid, String product, String channel) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(cloud.url() + "/service/order").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		JSONObject body = new JSONObject().put("userid", CloudWebActivity.userid).put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW)
				.put("uid", uid).put("productID", product).put("number", "1").put("channelID", channel);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole
		// response body.
		String answer = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		return new JSONObject(answer).getString("orderID");
	}

	/** The shop page's button of that label for that plan: the title, fee and channel its buy(...) passes. */
	private static String[] button(WebView page, String label, String product) throws Exception {
		// Pulls the title, the fee (digits only) and the channel (word characters) out of the
		// buy(...) call on the button with that label. For example, buy('30_qiniu_as0_1','30
		// days',5000,'GOOGLE')">Google Play< gives {"30 days", "5000", "GOOGLE"}. The product id
		// is placed in the pattern unescaped.
		Matcher m = Pattern.compile("buy\\('" + product + "','([^']*)',(\\d+),'(\\w+)'\\)\">" + label + "<").matcher(read(shadowOf(page).getLastLoadedUrl()));
		assertTrue(m.find());
		return new String[] {m.group(1), m.group(2), m.group(3)};
	}

	private static String read(String url) throws Exception {
		return new java.util.Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/**
	 * Registers a bare PackageInfo with Robolectric's package manager, so the app's checks see
	 * that package as installed.
	 */
	private static void installApp(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The activity the given one started for a result, opened; its result is handed back when it finishes. */
	private static Activity openForResult(Activity from) {
		// Idles first so the start request has been made; peek leaves the intent queued for
		// returnResult to take.
		AppRunner.idle();
		return AppRunner.open(shadowOf(from).peekNextStartedActivityForResult().intent);
	}

	private static void returnResult(Activity from, Activity to) {
		// Hands the finished activity's result code and intent to from's onActivityResult, as the
		// framework would, then lets the follow-up work run.
		AppRunner.waitFor(to::isFinishing);
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(to).getResultCode(),
				shadowOf(to).getResultIntent());
		AppRunner.idle();
	}

	/**
	 * Card, cloud icon: not bought, the shop. Alipay and Google Play are refused and the screens say so; a payment the
	 * test lets succeed records the order, and the cloud icon then takes the bought path. The order history opens.
	 */
	@Test
	public void cloudStorageIsBoughtOnlyWithASuccessfulPayment() throws Exception {
		CloudStandIn cloud = AppRunner.startStandIns();
		String uid = newUid();
		NativeCaller.addCamera(uid, "pw", "Garden", "127.0.0.1");
		IHomeMainActivity home = homeWith(uid, "pw");
		card(home).findViewById(R.id.imc_yun).performClick();
		AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		CloudWebActivity shop = (CloudWebActivity) AppRunner.follow(home);
		// The shop uses the X5 WebView wrapper; its inner android WebView is what the Robolectric
		// shadow can read for the loaded URL and the JavaScript interfaces.
		WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) shop.findViewById(R.id.webView1)).getView();
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(cloud.url() + "/html5?userid=" + CloudWebActivity.userid));
		JsInterface js = (JsInterface) shadowOf(page).getJavascriptInterface("JsInterface");

		installApp(PackUtils.ALI);
		js.toPay(new JSONObject().put("id", order(cloud, uid, "7_qiniu_as0_1", "ALI")).put("title", "7-day cloud recording")
				.put("transaction_fee", "3000").toString());
		CloudStoragePayActivity pay = (CloudStoragePayActivity) openForResult(shop);
		// No payment result is queued yet, so this first Alipay attempt ends in the failure
		// dialog.
		pay.findViewById(R.id.rb_pay_ali).performClick();
		pay.findViewById(R.id.btn_topay).performClick();
		AppRunner.idle();
		assertEquals(pay.getString(R.string.cloud_pay_failure), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// Queues a success for the next payment only, so the second press records the order.
		BCPay.standInNextResult(BCPayResult.RESULT_SUCCESS);
		pay.findViewById(R.id.btn_topay).performClick();
		AppRunner.idle();
		assertEquals(pay.getString(R.string.cloud_pay_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		returnResult(shop, pay);

		// Both the Play store and Play services are made present so the app takes its Google Play
		// payment path.
		installApp(PackUtils.GOOGLE_PLAY);
		installApp("com.google.android.gms");
		String[] googlePlay = button(page, "Google Play", "30_qiniu_as0_1");
		String orderId = order(cloud, uid, "30_qiniu_as0_1", googlePlay[2]);
		js.toPayment(new JSONObject().put("iap", "false").put("orderId", orderId).put("price", Integer.parseInt(googlePlay[1]))
				.put("productId", "30_qiniu_as0_1").put("title", googlePlay[0]).toString());
		// The Google payment screen finishes by itself without paying; the shop then toasts
		// failure, and the order page still lists the order as GOOGLE unpaid.
		Activity google = openForResult(shop);
		AppRunner.waitFor(google::isFinishing);
		returnResult(shop, google);
		assertEquals(shop.getString(R.string.cloud_pay_failure), ShadowToast.getTextOfLatestToast());
		assertTrue(read(cloud.url() + "/html5/order?userid=" + CloudWebActivity.userid + "&authkey=" + LoginData.LOGIN_SUCESS_AUTHKEY_NEW)
				.contains(orderId + " 30_qiniu_as0_1 " + uid + " GOOGLE unpaid"));

		js.orderRecord(new JSONObject().put("url", cloud.url() + "/html5/order?userid=" + CloudWebActivity.userid).toString());
		Activity orders = AppRunner.follow(shop);
		assertTrue(orders instanceof CloudReNewsActivity);
		assertTrue(shadowOf((WebView) orders.findViewById(R.id.wb_webinfo)).getLastLoadedUrl().startsWith(cloud.url() + "/html5/order"));

		CloudHelper.licenseKey = "";
		card(home).findViewById(R.id.imc_yun).performClick();
		AppRunner.waitFor(() -> CloudHelper.licenseKey.length() > 0);
		assertEquals(cloud.url(), CloudHelper.IP_SERVCE);
		assertTrue(AppRunner.follow(home) instanceof CloudWebActivity);
	}

	/**
	 * Cloud recordings (behind the card's brand check): opened with the card's extras, the days and the timeline; the
	 * latest recording plays, and a day chosen in the calendar plays its recording.
	 */
	@Test
	public void cloudRecordingsShowTheirDaysAndPlay() throws Exception {
		CloudStandIn cloud = AppRunner.startStandIns();
		String uid = newUid();
		NativeCaller.addCamera(uid, "pw", "Garden", "127.0.0.1");
		IHomeMainActivity home = homeWith(uid, "pw");
		card(home).findViewById(R.id.imc_yun).performClick();
		AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		CloudWebActivity shop = (CloudWebActivity) AppRunner.follow(home);
		WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) shop.findViewById(R.id.webView1)).getView();
		installApp(PackUtils.ALI);
		((JsInterface) shadowOf(page).getJavascriptInterface("JsInterface")).toPay(new JSONObject()
				.put("id", order(cloud, uid, "7_qiniu_as0_1", "ALI")).put("title", "7-day cloud recording").put("transaction_fee", "3000").toString());
		CloudStoragePayActivity pay = (CloudStoragePayActivity) openForResult(shop);
		pay.findViewById(R.id.rb_pay_ali).performClick();
		BCPay.standInNextResult(BCPayResult.RESULT_SUCCESS);
		pay.findViewById(R.id.btn_topay).performClick();
		AppRunner.idle();
		card(home).findViewById(R.id.imc_yun).performClick();
		AppRunner.waitFor(() -> CloudHelper.licenseKey.length() > 0);
		AppRunner.follow(home);
		// Rounds now down to the whole minute and goes back two hours; for example, 10:37:25 gives
		// 08:37:00 today, and earlier is 08:37:00 two days before.
		long latest = System.currentTimeMillis() / 60000 * 60000 - 2 * 3600 * 1000L;
		long earlier = latest - 2 * 24 * 3600 * 1000L;
		cloud.addCloudRecording(uid, earlier, 20);
		cloud.addCloudRecording(uid, latest, 20);

		CloudStorageActivity cs = (CloudStorageActivity) AppRunner.open(new Intent(home, CloudStorageActivity.class)
				.putExtra("uid", uid).putExtra("pwd", "pw"));
		AppRunner.waitFor(() -> plays(cs, latest));
		// The time bar holds only the recordings of the day loaded, so only latest is in it.
		assertEquals(1, RsTimeBarData.getIns().getRecordList().size());

		cs.findViewById(R.id.rl_choose_date).performClick();
		assertEquals(View.VISIBLE, cs.findViewById(R.id.rl_calendar_view).getVisibility());
		GridView days = (GridView) cs.findViewById(R.id.gr_7day);
		assertEquals(7, days.getAdapter().getCount());
		int day = 0;
		// Finds the calendar cell whose date equals the date part of earlier, the text of
		// long2string before its first space.
		while (!((CloudDate) days.getAdapter().getItem(day)).getDate().equals(CTimeHelper.long2string(earlier).split(" ")[0])) {
			day++;
		}
		assertTrue(((CloudDate) days.getAdapter().getItem(day)).isHasData());
		// Clicks the found cell by position; no view is passed.
		days.performItemClick(null, day, day);
		AppRunner.waitFor(() -> plays(cs, earlier));
		cs.findViewById(R.id.btn_back).performClick();
		AppRunner.waitFor(cs::isFinishing);
		AppRunner.idle();
	}

	/** The recording from start shows its frames: the picture's cover is gone and the time shown is a second in. */
	private static boolean plays(CloudStorageActivity cs, long start) {
		// Parses the clock shown over the player back to milliseconds; playing means the blur
		// cover is gone and the clock is between 1 s and 20 s after the recording's start.
		long shown = TimeStringUtils.time2string(((TextView) cs.findViewById(R.id.tv_top_time)).getText().toString());
		return cs.findViewById(R.id.iv_blur).getVisibility() == View.GONE && shown >= start + 1000 && shown < start + 20000;
	}

	/**
	 * Wraps the checked InterruptedException, so tests can sleep without declaring it.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
