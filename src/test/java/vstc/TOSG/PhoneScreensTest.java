/*
 * Walks the app on a 360 by 740 dp configuration by dispatching touch events: login and its side
 * screens, registration, the home screen after a camera broadcast, its tabs and sub-screens,
 * settings and the account screen. After each screen settles, fits walks the decor view and any
 * showing dialog and records a fault for each app-id view that shows something but is 0 px, off
 * the window, covered at its middle, or blank. touch and check share hit's rule for where a touch
 * lands. Faults collect in a list that one assertion reports at the end, while touch fails at once
 * on an unreachable control.
 */
package vstc.TOSG;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vstc.TOSG.activity.BFastRegisterActivity;
import vstc.TOSG.client.R;
import vstc2.nativecaller.NativeCaller;

/**
 * A phone of 360 by 740 dp: from the start, by touch, each screen within three touches shows every control and text
 * its code uses (a view with an id) on the screen, none 0 px, and a touch on a control reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest {
	/**
	 * Filled by check over the whole walk and read only by the final assertion, so one run reports
	 * every fault.
	 */
	private final List<String> faults = new ArrayList<>();

	@Test
	public void eachScreenWithinThreeTouchesFitsThePhone() {
		AppRunner.startStandIns();
		NativeCaller.addCamera("VSTC778899PHONE", "pw1", "Porch", "127.0.0.1");
		Activity login = fits(AppRunner.launch());
		for (int id : new int[] {R.id.forgot_pwd, R.id.wv_privacy}) {
			// Each link must open a new screen, which is checked, finished and left, so login is
			// on top again for the next id.
			back(login, fits(opens(login, id)));
		}
		BFastRegisterActivity register = (BFastRegisterActivity) fits(opens(login, R.id.register));
		// The account name is unique per run: nanoTime modulo 10^9, e.g. 123456789, is written in
		// base 36 as 21i3v9, giving phone21i3v9.
		AppRunner.type(register, R.id.afg_account_et, "phone" + Long.toString(System.nanoTime() % 1000000000L, 36));
		AppRunner.type(register, R.id.afr_password_et, "abc12345");
		touch(register, R.id.afr_privacy_cb);
		touch(register, R.id.afr_register_btn);
		AppRunner.waitFor(register::isFinishing);
		// Register finished with a result; comeBack hands it to login, which then finishes and
		// starts the next screen.
		AppRunner.comeBack(login, register);
		AppRunner.waitFor(login::isFinishing);
		Activity home = fits(AppRunner.follow(login));
		Intent added = new Intent("object.ipcam.client.camerainforeceiver").putExtra("camera_option", 1)
				.putExtra("cameraid", "VSTC778899PHONE").putExtra("camera_pwd", "pw1").putExtra("camera_name", "Porch")
				.putExtra("camera_user", "admin");
		RuntimeEnvironment.getApplication().sendBroadcast(added);
		// Waits until the camera list has at least one child before the camera item's controls are
		// touched.
		AppRunner.waitFor(() -> ((LinearLayout) home.findViewById(R.id.fmi_camera_linear)).getChildCount() > 0);
		fits(home);
		// These ids lie in the camera item added above; each opens a screen that is checked and
		// closed.
		for (int id : new int[] {R.id.imc_frame, R.id.imib_setting_liner, R.id.imc_sd_liner, R.id.imc_yun}) {
			back(home, fits(opens(home, id)));
		}
		for (int id : new int[] {R.id.fmi_add_iv, R.id.fmi_four_iv}) {
			back(home, fits(opens(home, id)));
		}
		// Tab switches stay in the same activity, so only touch and fits are used here, not opens.
		touch(home, R.id.v_msg);
		touch(home, R.id.tv_consultation);
		fits(home);
		touch(home, R.id.tv_alarmmsg);
		fits(home);
		touch(home, R.id.v_mine);
		for (int id : new int[] {R.id.fm_safe_tv, R.id.fm_alarm_notice_tv, R.id.fm_help_tv}) {
			back(home, fits(opens(home, id)));
		}
		Activity settings = fits(opens(home, R.id.fm_setting_tv));
		touch(settings, R.id.as_play_way_relative);
		// settings stayed open after its touch, so back with home finishes it and replays home's
		// lifecycle.
		back(home, fits(settings));
		Activity account = fits(opens(home, R.id.fm_account_tv));
		touch(account, R.id.api_exitLogin_btn);
		fits(account);
		assertTrue(String.join("\n", faults), faults.isEmpty());
	}

	/** A finger on the middle of the view, scrolled to first, as a user would. */
	private static void touch(Activity screen, int id) {
		View view = screen.findViewById(id);
		// Asks the scrolling parents to bring the whole view into view; the idle lets scroll and
		// layout settle before the middle is measured.
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		AppRunner.idle();
		View root = view.getRootView();
		int[] at = middle(view, root);
		// Fails at once when the topmost clickable view at the middle is neither the view nor
		// inside it.
		assertTrue(view.getResources().getResourceEntryName(id) + " is not reached by a touch", inside(hit(root, at[0], at[1]), view));
		long now = SystemClock.uptimeMillis();
		// DOWN then UP at one point, 50 ms apart in event time, form a tap; both go through the
		// root so parents can intercept them as on a phone.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
		AppRunner.idle();
	}

	/** A touch that opens a screen (some open when the cloud has answered). */
	private static Activity opens(Activity screen, int id) {
		touch(screen, id);
		// waitFor runs until a start is queued; peek leaves it there for follow to open.
		AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return AppRunner.follow(screen);
	}

	private static void back(Activity screen, Activity opened) {
		// When follow found nothing new, opened is screen itself and nothing is closed.
		if (opened != screen) {
			opened.finish();
			AppRunner.comeBack(screen, opened);
		}
	}

	/** Notes each fault of the screen, and of the dialog it shows. */
	private Activity fits(Activity screen) {
		AppRunner.idle();
		// After idle, 20 ms more of app time lets short delayed tasks run before measuring.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		View root = screen.getWindow().getDecorView();
		check(screen.getClass().getSimpleName(), root, root);
		// Only the most recent dialog is checked, and only while it shows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			check(screen.getClass().getSimpleName() + " dialog", top, top);
		}
		return screen;
	}

	private void check(String screen, View root, View view) {
		// A hidden view skips its whole subtree, and so does an AdapterView with no items.
		if (view.getVisibility() != View.VISIBLE || view instanceof AdapterView && ((AdapterView<?>) view).getCount() == 0) {
			return;
		}
		// A TextView counts when its text is not blank; any other view when it is clickable and
		// enabled.
		boolean shows = view instanceof TextView ? TextUtils.getTrimmedLength(((TextView) view).getText()) > 0
				: view.isClickable() && view.isEnabled();
		// Only ids whose top byte is 0x7f, the package byte of the app's own resources, are
		// checked; framework ids and NO_ID (-1, top byte 0xff) are skipped.
		if (view.getId() >>> 24 == 0x7f && shows) {
			view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
			int[] at = middle(view, root);
			String name = screen + " " + view.getResources().getResourceEntryName(view.getId());
			// Only the first fault applies per view: a non-clickable view is never reported
			// covered, and a TextView never blank.
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				faults.add(name + " is 0 px");
			} else if (at[0] < 0 || at[1] < 0 || at[0] >= root.getWidth() || at[1] >= root.getHeight()) {
				faults.add(name + " is off the screen");
			} else if (view.isClickable() && !inside(hit(root, at[0], at[1]), view)) {
				faults.add(name + " is covered");
			} else if (!(view instanceof TextView) && !showsSomething(view)) {
				faults.add(name + " shows no word or picture");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				check(screen, root, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static int[] middle(View view, View root) {
		int[] at = new int[2];
		int[] origin = new int[2];
		view.getLocationOnScreen(at);
		root.getLocationOnScreen(origin);
		// Position relative to the root's top-left plus half the size: a 100 by 40 px view at 20,
		// 300 gives 70, 320.
		return new int[] {at[0] - origin[0] + view.getWidth() / 2, at[1] - origin[1] + view.getHeight() / 2};
	}

	/** A background, a picture or a word, its own or of a view inside it. */
	private static boolean showsSomething(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// SurfaceView and AdapterView count as showing something without content of their own.
		if (view.getBackground() != null || view instanceof ImageView && ((ImageView) view).getDrawable() != null
				|| view instanceof TextView && TextUtils.getTrimmedLength(((TextView) view).getText()) > 0
				|| view instanceof SurfaceView || view instanceof AdapterView) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsSomething(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The view a touch at x, y goes to, as Android picks it: the topmost clickable one there, or the action bar. */
	private static View hit(View view, int x, int y) {
		// x and y are in the coordinates of view's parent, so the bounds test uses left, top,
		// right and bottom.
		if (view.getVisibility() != View.VISIBLE || x < view.getLeft() || y < view.getTop() || x >= view.getRight()
				|| y >= view.getBottom()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are tried last to first, the last drawn being on top; the point is moved
			// into this view's content coordinates: top 80 and scrollY 200 turn y 100 into 220.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = hit(group.getChildAt(i), x - view.getLeft() + view.getScrollX(), y - view.getTop() + view.getScrollY());
				if (child != null) {
					return child;
				}
			}
		}
		// the window's action bar keeps the touches on it from the views under it
		return view.isClickable() || view.getClass().getSimpleName().equals("ActionBarContainer") ? view : null;
	}

	private static boolean inside(View view, View outer) {
		// Walks up the parents until one is not a View; a null view from hit gives false.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == outer) {
				return true;
			}
		}
		return false;
	}
}
