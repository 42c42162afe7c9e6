package vstc.TOSG.activity.addcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import vstc.TOSG.AppRunner;
import vstc.TOSG.activity.AAddNetCameraActivity;
import vstc.TOSG.activity.IHomeMainActivity;
import vstc.TOSG.client.R;
import vstc.TOSG.data.LocalCameraData;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.mk.addvideodoor.AddVideoDoorTip;
import vstc.TOSG.smart.CardSonicActivity;
import vstc.TOSG.smart.TakePicDoorAddSelectTypeActivity;
import vstc2.nativecaller.NativeCaller;

/** Adding cameras and doorbells from Home's "+": every way the add screens offer, with the stand-in cameras. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceJobsTest {
	@Before
	public void setUp() {
		AppRunner.startStandIns();
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
		LocalCameraData.listItems.clear();
	}

	private static IHomeMainActivity login() {
		return (IHomeMainActivity) AppRunner.registerAndLogin("add" + Long.toString(System.nanoTime() % 1000000000L, 36), "abc12345");
	}

	/** Clicks the view and follows the screens it opens. */
	private static Activity click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return AppRunner.follow(activity);
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	private static void assertShows(Activity activity, int... strings) {
		String screen = AppRunner.screen(activity);
		for (int s : strings) {
			assertTrue(screen, screen.contains(activity.getString(s)));
		}
	}

	/** Home's "+", then "other ways to add", then the row. */
	private static Activity otherWay(Activity home, int row) {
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
		bell.findViewById(R.id.type2).performClick();
		assertTrue(click(bell, R.id.next_btn) instanceof AddVideoDoorTip);

		Activity picture = otherWay(home, R.id.aowa_takepic_add_relative);
		assertTrue(picture instanceof TakePicDoorAddSelectTypeActivity);
		assertShows(picture, R.string.door_type1, R.string.door_type2);
	}

	@Test
	public void lanSearchFindsACameraAndBindsItWithItsPassword() {
		IHomeMainActivity home = login();
		Activity lan = click(otherWay(home, R.id.aowa_camera_add_relative), R.id.adc_search_relative);
		dialog().findViewById(R.id.dlg_konw_tv).performClick();
		Activity search = click(lan, R.id.btn_add_camera_main_lan_buttom);
		for (int round = 0; round < 7; round++) {
			ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		}
		assertEquals(home.getString(R.string.dlg_switch_7), ((android.widget.TextView) dialog().findViewById(R.id.del_title_tv)).getText().toString());

		String uid = "VSTC246810ABCDE";
		NativeCaller.addCamera(uid, "door2468", "Porch", "127.0.0.1");
		dialog().findViewById(R.id.del_confirm_btn).performClick();
		AppRunner.waitFor(() -> AppRunner.follow(search) instanceof CardSonicActivity);
		Dialog bind = dialog();
		EditText pwd = (EditText) bind.findViewById(R.id.ibc_camera_pwd);
		pwd.setText("door1357");
		bind.findViewById(R.id.ibc_bind_btn).performClick();
		int toasts = ShadowToast.shownToastCount();
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(home.getString(R.string.pppp_status_wrongpwd), ShadowToast.getTextOfLatestToast());

		pwd.setText("door2468");
		bind.findViewById(R.id.ibc_bind_btn).performClick();
		AppRunner.waitFor(() -> LocalCameraData.getCameraStatus(uid) == 2);
		assertEquals("door2468", LocalCameraData.getCameraPwd(uid));
	}
}
