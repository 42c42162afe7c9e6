/*
 * Drives the add-device flows from a logged-in Home screen. Each test registers cameras through
 * NativeCaller and logs in a new user, then clicks through the add screens with click and
 * AppRunner.follow. It checks which Activity opens, which toast or dialog appears, and what
 * LocalCameraData, WifiNetworks or shared preferences end up holding. Helpers chain the shared
 * steps: otherWay reaches the "other ways" rows, sendByWave and hotspotWay walk the setup screens,
 * bindByCode goes through a scanned code with Wi-Fi type 2, and pickFromAlbum hands back a
 * generated QR picture as a picked document.
 */
package vstc.TOSG.activity.addcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.AAddNetCameraActivity;
import vstc.TOSG.activity.AHandAddCameraActivity;
import vstc.TOSG.activity.ALanNetSearchCameraActivity;
import vstc.TOSG.activity.apcamera.ApSearchBindActivity;
import vstc.TOSG.activity.apcamera.ApSelectWiFiActivity;
import vstc.TOSG.activity.apcamera.ApSwitchActivity;
import vstc.TOSG.activity.wirelessConfiguration.WirelessConfigurationActivity;
import vstc.TOSG.activity.wirelessConfiguration.ResetCameraActivity;
import vstc.TOSG.activity.wirelessConfiguration.ScanInstructionActivity;
import vstc.TOSG.activity.wirelessConfiguration.WirelessSearchActivity;
import vstc.TOSG.apconnection.WifiReceiver;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LANCamera;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mk.addvideodoor.APCameraConnectActivity;
import vstc.TOSG.mk.addvideodoor.AddVideoDoorSearch;
import vstc.TOSG.mk.addvideodoor.AddVideoDoorTip;
import vstc.TOSG.smart.CardSonicActivity;
import vstc.TOSG.smart.TSelectWiFiActivity;
import vstc.TOSG.smart.TakePicDoorAddSelectTypeActivity;
import vstc.TOSG.smart.bellshare.TakePicDoorBellAddActivity;
import vstc.TOSG.utils.MySharedPreferenceUtil;
import vstc.TOSG.widgets.BindSmartDialog;
import vstc2.nativecaller.NativeCaller;
import wifistandin.WifiNetworks;

/** Adding cameras and doorbells from Home's "+": every way the add screens offer, with the stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest {
	/** Starts the stand-ins; the app's memory starts empty, as in a new process (camera list, LAN search, Wi-Fi watcher). */
	@Before
	public void setUp() throws Exception {
		AppRunner.startStandIns();
		// The auth key is a static field, so it is set back to "-1" here; otherwise the value from
		// the previous test's login would remain.
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		LocalCameraData.listItems.clear();
		// LAN search is static state: the search is stopped first, then its found cameras and
		// addresses are emptied.
		LANCamera.stopSearchLanCamera();
		LANCamera.clean();
		LANCamera.cleanIp();
		// WifiReceiver.set(null, null) only works on static fields, so both named fields are
		// static. setAccessible lets the test write them whatever their access modifiers are,
		// which leaves the next screen to create them anew.
		for (String wifiReceiver : new String[] {"instance", "wifiBroadcastListenner"}) {
			Field field = WifiReceiver.class.getDeclaredField(wifiReceiver);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/**
	 * Each call registers a new user whose name is "add" plus the nanosecond clock modulo 10^9 in
	 * base 36. For example, 123456789 gives "add21i3v9", so logins in one run get different
	 * accounts. The cast relies on registerAndLogin ending on Home.
	 */
	private static IHomeMainActivity login() {
		return (IHomeMainActivity) AppRunner.registerAndLogin("add" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
	}

	/** Clicks the view and follows the screens it opens. */
	private static Activity click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return AppRunner.follow(activity);
	}

	/**
	 * Returns the most recently shown dialog, which may since have been dismissed. For this
	 * reason, the waits below also test isShowing or whether its window is attached.
	 */
	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Renders the screen's text once and checks that each string resource is in it. The whole
	 * screen text is the failure message, so a miss shows what was actually displayed.
	 */
	private static void assertShows(Activity activity, int... strings) {
		String screen = AppRunner.screen(activity);
		for (int s : strings) {
			assertTrue(screen, screen.contains(activity.getString(s)));
		}
	}

	/** Home's "+", then "other ways to add", then the row. */
	private static Activity otherWay(Activity home, int row) {
		// Goes three screens deep: the add root from Home's "+", its "other ways" list, then the
		// row. Each click is followed, so the returned Activity is the last one opened.
		Activity root = click(home, R.id.fmi_add_iv);
		return click(click(root, R.id.asa_other_add_btn), row);
	}

	@Test
	public void otherWaysOpenTheScreenOfEachDevice() {
		IHomeMainActivity home = login();
		Activity camera = otherWay(home, R.id.aowa_camera_add_relative);
		assertTrue(camera instanceof AAddNetCameraActivity);
		assertShows(camera, R.string.add_cam_hint, R.string.lannet_hint, R.string.handadd_hint, R.string.ap_add_camera);

		Activity bell = otherWay(home, R.id.aowa_ipbell_add_relative);
		assertTrue(bell instanceof TakePicDoorAddSelectTypeActivity);
		assertShows(bell, R.string.door_video_type1, R.string.door_video_type2);
		// type2 is picked before next so that the video-doorbell tip opens. With nothing picked,
		// next opens AAddNetCameraActivity instead, as videoDoorbellsC95AndDB1 shows.
		bell.findViewById(R.id.type2).performClick();
		assertTrue(click(bell, R.id.next_btn) instanceof AddVideoDoorTip);

		// The picture-doorbell row opens the same TakePicDoorAddSelectTypeActivity class and is
		// told apart only by showing the door_type strings rather than door_video_type.
		Activity picture = otherWay(home, R.id.aowa_takepic_add_relative);
		assertTrue(picture instanceof TakePicDoorAddSelectTypeActivity);
		assertShows(picture, R.string.door_type1, R.string.door_type2);
	}

	/**
	 * Builds the JSON text of a device QR code. For example, label("C1", "2", "VSTC135791ABCDE")
	 * gives {"ACT":"add","DT":"C1","WiFi":"2","ID":"VSTC135791ABCDE"}. Values are not escaped, so
	 * they must not contain quotes.
	 */
	private static String label(String deviceType, String wifi, String uid) {
		return "{\"ACT\":\"add\",\"DT\":\"" + deviceType + "\",\"WiFi\":\"" + wifi + "\",\"ID\":\"" + uid + "\"}";
	}

	@Test
	public void eachKindOfScannedCodeGoesWhereItSays() throws Exception {
		IHomeMainActivity home = login();
		Activity root = click(home, R.id.fmi_add_iv);
		// Each pair is a decoded text and the Activity it must lead to. The pairs cover a bare
		// uid, C1 codes whose WiFi value 0 or 1, 2 and 3 pick three different setup screens, a DB1
		// code, and a hyphen-and-hash text that leads to the picture-doorbell screen.
		Object[][] routes = {
				{"VSTC135790ABCDE", AAddNetCameraActivity.class},
				{label("C1", "0", "VSTC135791ABCDE"), WirelessConfigurationActivity.class},
				{label("C1", "1", "VSTC135791ABCDE"), WirelessConfigurationActivity.class},
				{label("C1", "2", "VSTC135791ABCDE"), ApSwitchActivity.class},
				{label("C1", "3", "VSTC135791ABCDE"), ALanNetSearchCameraActivity.class},
				{label("DB1", "2", "VSTC135792ABCDE"), AddVideoDoorTip.class},
				{"dralenex-10000001-123456789012#1#3-Front", TakePicDoorBellAddActivity.class}};
		for (Object[] route : routes) {
			// A new scan screen is opened from the same root for each route. handleDecode is
			// called directly with a QR Result, bypassing the camera preview, and null as its
			// second argument.
			ScanAddActivity scan = (ScanAddActivity) click(root, R.id.asa_scan_add_btn);
			scan.handleDecode(new Result((String) route[0], null, null, BarcodeFormat.QR_CODE), null);
			assertEquals((String) route[0], route[1], AppRunner.follow(scan).getClass());
		}

		ScanAddActivity scan = (ScanAddActivity) click(root, R.id.asa_scan_add_btn);
		scan.handleDecode(new Result("not a device", null, null, BarcodeFormat.QR_CODE), null);
		assertTrue(scan.isFinishing());
		// Root started the scan for a result, so the test hands the scan's result code back to
		// root. It is root, not the scan screen, that shows the qrcode_invalid toast.
		shadowOf(root).receiveResult(shadowOf(root).getNextStartedActivityForResult().intent, shadowOf(scan).getResultCode(), null);
		assertEquals(root.getString(R.string.qrcode_invalid), ShadowToast.getTextOfLatestToast());

		// From the album, the same C1 type-3 code reaches LAN search. waitFor polls follow until
		// that screen appears rather than asserting once after the pick.
		ScanAddActivity album = pickFromAlbum(root, label("C1", "3", "VSTC135793ABCDE"));
		AppRunner.waitFor(() -> AppRunner.follow(album) instanceof ALanNetSearchCameraActivity);
		// A file of plain text bytes is no image, so no code is found and not_find_qr is toasted.
		pickFromAlbum(root, null);
		AppRunner.waitFor(() -> root.getString(R.string.not_find_qr).equals(ShadowToast.getTextOfLatestToast()));
		// The camera is put in the list first, so picking a picture of its uid brings up a dialog
		// containing dlg_exit_login_5.
		LocalCameraData.AddCamera("Hall", "VSTC135794ABCDE", "admin", "", "0", "0");
		pickFromAlbum(root, "VSTC135794ABCDE");
		// The dialog's window must be attached, not just created, and its rendered text must
		// contain the string.
		AppRunner.waitFor(() -> dialog() != null && dialog().getWindow().getDecorView().isAttachedToWindow()
				&& AppRunner.screen(dialog().getWindow().getDecorView()).contains(root.getString(R.string.dlg_exit_login_5)));
		LocalCameraData.clearAllData(); // the camera put in memory here is no one's: later tests must not find it
	}

	/** Scan, then the album: the picked file is a QR code of the label, or no picture when label is null. */
	private static ScanAddActivity pickFromAlbum(Activity root, String label) throws Exception {
		ScanAddActivity scan = (ScanAddActivity) click(root, R.id.asa_scan_add_btn);
		scan.findViewById(R.id.asa_album_tv).performClick();
		Intent pick = shadowOf(scan).getNextStartedActivity();
		// The album button must start an ACTION_OPEN_DOCUMENT picker; the test plays the part of
		// that picker itself.
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
		// Each call writes the same cache file, overwriting it, and the Uri handed back points at
		// it.
		File file = new File(scan.getCacheDir(), "label.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			if (label == null) {
				out.write("not a picture".getBytes("UTF-8"));
			} else {
				// The 400x400 module matrix is copied pixel by pixel into an ARGB bitmap, with set
				// bits black and the rest white, then written as PNG.
				BitMatrix qr = new QRCodeWriter().encode(label, BarcodeFormat.QR_CODE, 400, 400);
				Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
				for (int y = 0; y < 400; y++) {
					for (int x = 0; x < 400; x++) {
						picture.setPixel(x, y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
					}
				}
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// Answers the picker request with RESULT_OK and the file's Uri as data, as a document
		// picker would.
		shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return scan;
	}

	/** The sound-wave screens up to the search: the Wi-Fi password typed into InputWifiDialog. */
	private static WirelessSearchActivity sendByWave(Activity home, String wifiPassword) {
		Activity wireless = click(otherWay(home, R.id.aowa_camera_add_relative), R.id.adc_wificonfig_relative);
		// The Wi-Fi configuration screen shows a dialog first, which dwg_konw_tv dismisses before
		// next is clicked.
		dialog().findViewById(R.id.dwg_konw_tv).performClick();
		wireless.findViewById(R.id.awc_next_btn).performClick();
		// InputWifiDialog comes prefilled with AppRunner.HOME_SSID, so only the password is typed.
		Dialog input = dialog();
		assertEquals(AppRunner.HOME_SSID, ((EditText) input.findViewById(R.id.diw_wifi_name_et)).getText().toString());
		((EditText) input.findViewById(R.id.diw_wifi_pwd_et)).setText(wifiPassword);
		input.findViewById(R.id.diw_sure_btn).performClick();
		// follow(wireless) reaches the screen opened by the dialog's confirm. Its send button
		// leads to the search screen, whose first dialog is then dismissed.
		WirelessSearchActivity search = (WirelessSearchActivity) click(AppRunner.follow(wireless), R.id.awcs_send_btn);
		dialog().findViewById(R.id.dwsg_konw_tv).performClick();
		return search;
	}

	@Test
	public void soundWaveSetsUpTheCameraWhichIsThenAddedByItsUid() {
		String uid = "VSTC357913ABCDE";
		// The camera is registered, and resetWifi is given "IPC-357913" with an empty password,
		// all before login, so it exists before any search runs.
		NativeCaller.addCamera(uid, "hall3579", "Hall", "127.0.0.1");
		NativeCaller.resetWifi(uid, "IPC-357913", "");
		IHomeMainActivity home = login();
		WirelessSearchActivity search = sendByWave(home, AppRunner.HOME_PASSWORD);
		// The search screen finishes and leaves the hand-add screen with the uid already filled
		// in, so only the camera password is typed.
		AppRunner.waitFor(() -> search.isFinishing());
		AHandAddCameraActivity hand = (AHandAddCameraActivity) AppRunner.follow(search);
		assertEquals(uid, ((EditText) hand.findViewById(R.id.editDID)).getText().toString());
		AppRunner.type(hand, R.id.editPwd, "hall3579");
		hand.findViewById(R.id.btnAdd).performClick();
		// Polls LocalCameraData until the camera's status value is 2, as the other add tests do
		// after binding.
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
	}

	@Test
	public void aWrongWifiPasswordLeavesTheCameraOnItsHotspotAndTheSearchOffersTheOtherWays() {
		String uid = "VSTC468024ABCDE";
		NativeCaller.addCamera(uid, "hall4680", "Hall", "127.0.0.1");
		NativeCaller.resetWifi(uid, "IPC-468024", "");
		IHomeMainActivity home = login();
		WirelessSearchActivity search = sendByWave(home, "wrong2468");
		// round runs from 0 to 30, so 31 idles of 3 s move the main looper on by 93 s. That is
		// long enough for the search screen to give up and show its timeout choices.
		for (int round = 0; round <= 30; round++) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		}
		assertShows(search, R.string.wireless_search_timeout, R.string.wireless_search_again, R.string.wireless_search_scan,
				R.string.wireless_search_reset);
		// WifiNetworks still reports the empty password that resetWifi gave "IPC-468024".
		assertEquals("", WifiNetworks.password("IPC-468024"));
		// Both buttons are clicked on the same search screen, and each click is followed to the
		// screen it opens.
		assertTrue(click(search, R.id.awse_reset_btn) instanceof ResetCameraActivity);
		assertTrue(click(search, R.id.awse_scan_btn) instanceof ScanInstructionActivity);
	}

	/** The chooser's "camera's own hotspot" row, then with Wi-Fi or without. */
	private static Activity hotspotWay(Activity home, int way) {
		// The hotspot row opens a screen where way picks the Wi-Fi (wifi_next) or no-Wi-Fi
		// (no_wifi_next) branch. aas_success_tv then goes on to that branch.
		Activity select = click(otherWay(home, R.id.aowa_camera_add_relative), R.id.adc_ap_relative);
		return click(click(select, way), R.id.aas_success_tv);
	}

	/** Waits for the found access points and binds the first one. */
	private static void bindFoundAccessPoint() {
		// The bind dialog appears only after the search finds the access point, so the test polls
		// until it is a showing BindSmartDialog.
		AppRunner.waitFor(() -> dialog() instanceof BindSmartDialog && dialog().isShowing());
		dialog().findViewById(R.id.ibs_bind_btn).performClick();
	}

	@Test
	public void hotspotCameraIsGivenTheHomeWifiAndAdded() {
		String uid = "VSTC579136ABCDE";
		NativeCaller.addCamera(uid, "888888", "Yard", "127.0.0.1");
		NativeCaller.resetWifi(uid, "IPC-579136", "");
		IHomeMainActivity home = login();
		Activity wifi = hotspotWay(home, R.id.wifi_next);
		assertTrue(wifi instanceof TSelectWiFiActivity);
		AppRunner.type(wifi, R.id.asw_wifi_pwd_et, AppRunner.HOME_PASSWORD);
		Activity search = click(wifi, R.id.asw_next_btn);
		assertTrue(search instanceof AddVideoDoorSearch);
		bindFoundAccessPoint();
		// Both conditions must hold at once: the camera's network has no password entry left in
		// WifiNetworks, and the phone is joined to the home Wi-Fi.
		AppRunner.waitFor(() -> WifiNetworks.password("IPC-579136") == null && WifiNetworks.isJoined(AppRunner.HOME_SSID));
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		// The search screen must be finishing once the camera is added.
		assertTrue(search.isFinishing());
	}

	@Test
	public void hotspotCameraWithoutWifiIsAddedOnItsHotspot() {
		String uid = "VSTC579137ABCDE";
		NativeCaller.addCamera(uid, "888888", "Shed", "127.0.0.1");
		NativeCaller.resetWifi(uid, "IPC-579137", "");
		IHomeMainActivity home = login();
		Activity connect = hotspotWay(home, R.id.no_wifi_next);
		assertTrue(connect instanceof APCameraConnectActivity);
		bindFoundAccessPoint();
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		// Without Wi-Fi, the phone stays joined to the camera's own network.
		assertTrue(WifiNetworks.isJoined("IPC-579137"));
	}

	@Test
	public void cameraCodeWithWifiType2LeadsThePhoneToItsHotspotAndTheCameraToTheHomeWifi() {
		String uid = "VSTC579135ABCDE";
		NativeCaller.addCamera(uid, "888888", "Gate", "127.0.0.1");
		// Unlike the hotspot tests above, resetWifi here gives the camera network a non-empty
		// password.
		NativeCaller.resetWifi(uid, "IPC-579135", "888888579135");
		IHomeMainActivity home = login();
		bindByCode(home, uid, AppRunner.HOME_PASSWORD);
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		assertTrue(WifiNetworks.isJoined(AppRunner.HOME_SSID));
	}

	@Test
	public void cameraCodeWithWifiType2AndAWrongHomePasswordKeepsTheCameraOnItsHotspot() {
		String uid = "VSTC579138ABCDE";
		NativeCaller.addCamera(uid, "888888", "Gate", "127.0.0.1");
		NativeCaller.resetWifi(uid, "IPC-579138", "888888579138");
		Activity bind = bindByCode(login(), uid, "wrong2468");
		// A wrong home password toasts wifi_pwd_wrong. The phone stays on the camera network and
		// no camera is added.
		AppRunner.waitFor(() -> bind.getString(R.string.wifi_pwd_wrong).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(WifiNetworks.isJoined("IPC-579138"));
		assertTrue(LocalCameraData.listItems.isEmpty());
	}

	/** Scans the camera's code with Wi-Fi type 2 and gives the home Wi-Fi with that password: the bind screen. */
	private static Activity bindByCode(Activity home, String uid, String password) {
		// Opens scan from Home's "+" and decodes a C1 code with WiFi "2". follow reaches
		// ApSwitchActivity, as in the route table above, and its aas_success_tv leads to
		// ApSelectWiFiActivity.
		ScanAddActivity scan = (ScanAddActivity) click(click(home, R.id.fmi_add_iv), R.id.asa_scan_add_btn);
		scan.handleDecode(new Result(label("C1", "2", uid), null, null, BarcodeFormat.QR_CODE), null);
		Activity select = click(AppRunner.follow(scan), R.id.aas_success_tv);
		assertTrue(select instanceof ApSelectWiFiActivity);
		AppRunner.type(select, R.id.aasw_wifi_pwd_et, password);
		Activity bind = click(select, R.id.aasw_next_btn);
		assertTrue(bind instanceof ApSearchBindActivity);
		return bind;
	}

	@Test
	public void videoDoorbellsC95AndDB1() {
		String uid = "VSTC680246ABCDE";
		NativeCaller.addCamera(uid, "888888", "Front", "127.0.0.1");
		NativeCaller.resetWifi(uid, "DoorBell-6802", "888888");
		IHomeMainActivity home = login();
		Activity type = otherWay(home, R.id.aowa_ipbell_add_relative);
		// With no type picked, next opens the net-camera chooser showing the doorbell strings.
		Activity c95 = click(type, R.id.next_btn);
		assertTrue(c95 instanceof AAddNetCameraActivity);
		assertShows(c95, R.string.add_takepi_doorbell, R.string.visual_doorbell_lannet_hint, R.string.visual_doorbell_handadd_hint);

		// Picking type2 on the same type screen then leads to the tip, whose checkbox is ticked
		// before its next button is clicked.
		type.findViewById(R.id.type2).performClick();
		Activity tip = click(type, R.id.next_btn);
		((CheckBox) tip.findViewById(R.id.aatd_cb_next)).setChecked(true);
		Activity wifi = click(tip, R.id.aatd_next_btn);
		AppRunner.type(wifi, R.id.asw_wifi_pwd_et, AppRunner.HOME_PASSWORD);
		Activity search = click(wifi, R.id.asw_next_btn);
		bindFoundAccessPoint();
		AppRunner.waitFor(() -> WifiNetworks.password("DoorBell-6802") == null && WifiNetworks.isJoined(AppRunner.HOME_SSID));
		AppRunner.waitFor(() -> search.isFinishing());
		// Once the search finishes, the model "DB1" is found in shared preferences under the uid.
		assertFalse(LocalCameraData.CheckCameraInfo(uid));
		assertEquals("DB1", MySharedPreferenceUtil.getModel(home, uid));
	}

	@Test
	public void lanSearchFindsACameraAndBindsItWithItsPassword() {
		IHomeMainActivity home = login();
		Activity lan = click(otherWay(home, R.id.aowa_camera_add_relative), R.id.adc_search_relative);
		// dlg_konw_tv dismisses the LAN screen's first dialog before its search button is clicked.
		dialog().findViewById(R.id.dlg_konw_tv).performClick();
		Activity search = click(lan, R.id.btn_add_camera_main_lan_buttom);
		// Seven idles of 3 s (21 s of looper time) with no camera registered let the search end
		// empty. The dialog it then shows is titled dlg_switch_7.
		for (int round = 0; round < 7; round++) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		}
		assertEquals(home.getString(R.string.dlg_switch_7), ((android.widget.TextView) dialog().findViewById(R.id.del_title_tv)).getText().toString());

		String uid = "VSTC246810ABCDE";
		// The camera is registered only now, between the empty search and its confirm, so whatever
		// the confirm starts can find it.
		NativeCaller.addCamera(uid, "door2468", "Porch", "127.0.0.1");
		dialog().findViewById(R.id.del_confirm_btn).performClick();
		AppRunner.waitFor(() -> AppRunner.follow(search) instanceof CardSonicActivity);
		Dialog bind = dialog();
		EditText pwd = (EditText) bind.findViewById(R.id.ibc_camera_pwd);
		pwd.setText("door1357");
		bind.findViewById(R.id.ibc_bind_btn).performClick();
		// Toasts are counted first so that the wait needs a new toast, not one left over from
		// earlier.
		int toasts = ShadowToast.shownToastCount();
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(home.getString(R.string.pppp_status_wrongpwd), ShadowToast.getTextOfLatestToast());

		// The same bind dialog is used again with the right password, which also becomes the saved
		// password.
		pwd.setText("door2468");
		bind.findViewById(R.id.ibc_bind_btn).performClick();
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		assertEquals("door2468", LocalCameraData.getCameraPwd(uid));
	}
}
