package vstc.TOSG.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vstc.TOSG.AppRunner;
import vstc.TOSG.client.R;
import vstc.TOSG.activity.user.PrivateInfoActivity;
import vstc.TOSG.data.LoginData;
import vstc.TOSG.widgets.ForcedLogoutDialog;

/** Start, registration, login, automatic login, third-party login, forgotten password and privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Password for every account the tests register. The wrong-password and relogin-refused cases
	 * depend on it differing from "wrong999" and "changed".
	 */
	private static final String PASSWORD = "abc12345";

	@Before
	public void setUp() {
		AppRunner.startStandIns();
		// Resetting the key here means that a key other than "-1" later can only come from a login
		// made in the running test.
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
	}

	private static String newName() {
		// nanoTime modulo 10^9 written in base 36, so calls give different names in practice; for
		// example, 123456789 becomes "user21i3v9".
		return "user" + Long.toString(System.nanoTime() % 1000000000L, 36);
	}

	/** What the app reads at its next start (LoginData.saveLoginType); "" is a logged-out app. */
	private static void saveLoginType(String type) {
		// commit() writes synchronously, so the value is stored before the next AppRunner.launch
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("login_type", 0).edit().putString("login_type", type).commit();
	}

	private static void waitForToast(final String text) {
		// Only the most recent toast is compared, so a later toast that replaces the expected one
		// before the check runs keeps the wait from seeing it.
		AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Activity registerAndLogin(String name) {
		return AppRunner.registerAndLogin(name, PASSWORD);
	}

	private static BLoginByDralenexActivity loginScreen(String name, String pwd) {
		// The cast throws ClassCastException if a saved login type sends the launch anywhere other
		// than the login screen.
		BLoginByDralenexActivity login = (BLoginByDralenexActivity) AppRunner.launch();
		AppRunner.type(login, R.id.account, name);
		AppRunner.type(login, R.id.password, pwd);
		((CheckBox) login.findViewById(R.id.cb_privacy)).setChecked(true);
		// Callers wait for the outcome themselves, because the answer to the click can arrive
		// later.
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	@Test
	public void startShowsTheLoginScreen() {
		Activity screen = AppRunner.launch();
		// A start with no saved login type must land on the login screen; this is checked both by
		// the activity's type and by the button text on screen.
		assertTrue(screen instanceof BLoginByDralenexActivity);
		assertTrue(AppRunner.screen(screen).contains(screen.getString(R.string.login_button)));
	}

	@Test
	public void registerCreatesTheAccountAndLogsIn() {
		String name = newName();
		Activity home = registerAndLogin(name);
		assertTrue(home instanceof IHomeMainActivity);
		assertEquals(name, home.getIntent().getStringExtra("name"));
		// The key must no longer be the "-1" set in setUp, which shows that registration also
		// stored a session.
		assertNotEquals("-1", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
	}

	@Test
	public void registerRejectsAnEmptyNameAndATakenOne() {
		String name = newName();
		// The account is registered first so that its name is taken; clearing login_type makes the
		// next launch show the login screen.
		registerAndLogin(name);
		saveLoginType("");
		BFastRegisterActivity register = AppRunner.fillRegister((BLoginByDralenexActivity) AppRunner.launch(), "", PASSWORD);
		register.findViewById(R.id.afr_register_btn).performClick();
		// The empty name is refused on the click itself, so the toast is checked without waiting.
		assertEquals(register.getString(R.string.nameempty), ShadowToast.getTextOfLatestToast());

		AppRunner.type(register, R.id.afg_account_et, name);
		// Calls the password field's focus listener by hand, as when the user moves into that
		// field; the register_repeat toast awaited next comes from this.
		register.findViewById(R.id.afr_password_et).getOnFocusChangeListener().onFocusChange(register.findViewById(R.id.afr_password_et), true);
		waitForToast(register.getString(R.string.register_repeat));
		// The toast count is recorded so that the wait below needs a new toast, not the one the
		// focus change already showed.
		final int shown = ShadowToast.shownToastCount();
		register.findViewById(R.id.afr_register_btn).performClick();
		AppRunner.waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(register.getString(R.string.register_repeat), ShadowToast.getTextOfLatestToast());
		// After the refusal the register screen stays open.
		assertFalse(register.isFinishing());
	}

	@Test
	public void loginWithPasswordReachesTheMainScreenAndAWrongOneIsRefused() {
		String name = newName();
		registerAndLogin(name);
		saveLoginType("");
		// A known name with the wrong password gives the pwd_nomatch toast and leaves the screen
		// open.
		BLoginByDralenexActivity wrong = loginScreen(name, "wrong999");
		waitForToast(wrong.getString(R.string.login_account_pwd_nomatch));
		assertFalse(wrong.isFinishing());

		// A name that was never registered gives the account_nomatch toast instead.
		BLoginByDralenexActivity unknown = loginScreen(newName(), PASSWORD);
		waitForToast(unknown.getString(R.string.login_account_account_nomatch));

		BLoginByDralenexActivity login = loginScreen(name, PASSWORD);
		AppRunner.waitFor(login::isFinishing);
		Activity home = AppRunner.follow(login);
		assertTrue(home instanceof IHomeMainActivity);
		// A manual login opens home with login_isauto 0; the default of -1 would show that the
		// extra was missing.
		assertEquals(0, home.getIntent().getIntExtra("login_isauto", -1));
	}

	@Test
	public void nextStartLogsInByItselfFromTheSavedLoginType() {
		registerAndLogin(newName());
		// registerAndLogin leaves a login type saved, so the next launch skips the login screen.
		// The key is reset to "-1" so the final wait sees only the automatic login's key, which
		// must differ from firstKey.
		String firstKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";

		Activity home = AppRunner.launch();
		assertTrue(home instanceof IHomeMainActivity);
		assertEquals(1, home.getIntent().getIntExtra("login_isauto", -1));
		AppRunner.waitFor(() -> !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW));
		assertNotEquals(firstKey, LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
	}

	@Test
	public void qqAndWeiboLoginFromTheSavedLoginType() {
		for (String type : new String[] {"qq", "sina"}) {
			saveLoginType(type);
			Activity home = AppRunner.launch();
			// The launch either lands on home directly or passes through the login screen, which
			// then finishes by itself; both paths are followed.
			if (home instanceof BLoginByDralenexActivity) {
				AppRunner.waitFor(home::isFinishing);
				home = AppRunner.follow(home);
			}
			// The type string is the assertion message, so a failure names the type that failed.
			assertTrue(type, home instanceof IHomeMainActivity);
			assertEquals(1, home.getIntent().getIntExtra("isThirdLogin", -1));
		}
	}

	@Test
	public void forgottenPasswordMailsTheAccountAndThePrivacyPolicyOpens() {
		// The account name is itself an address, so the forgot-password screen can be given it.
		String name = newName() + "@mail.example";
		registerAndLogin(name);
		saveLoginType("");
		BLoginByDralenexActivity login = (BLoginByDralenexActivity) AppRunner.launch();
		login.findViewById(R.id.forgot_pwd).performClick();
		Activity forget = AppRunner.follow(login);
		assertTrue(forget instanceof BForgetPwdTipActivity);
		AppRunner.type(forget, R.id.afp_email_et, "nobody@mail.example");
		forget.findViewById(R.id.afp_send_btn).performClick();
		// An address with no account gives the account_nomatch toast.
		waitForToast(forget.getString(R.string.login_account_account_nomatch));
		AppRunner.type(forget, R.id.afp_email_et, name);
		forget.findViewById(R.id.afp_send_btn).performClick();
		waitForToast(forget.getString(R.string.forget_pwd_email_sent));
		// For the account's own address the email_sent toast shows and the screen finishes.
		assertTrue(forget.isFinishing());

		// The login screen is still there under the finished one, so its privacy link can be
		// clicked.
		login.findViewById(R.id.wv_privacy).performClick();
		Activity privacy = AppRunner.follow(login);
		assertTrue(AppRunner.screen(privacy).contains(privacy.getString(R.string.privacy_policy_text)));
	}

	@Test
	public void forcedLogoutGoesBackToTheLoginScreenWithTheSessionCleared() {
		String name = newName();
		Activity home = registerAndLogin(name);
		ForcedLogoutDialog dialog = new ForcedLogoutDialog(home);
		dialog.showDialog("2026-12-10 10:00:00", "another phone");
		dialog.findViewById(R.id.dfl_relogin_btn).performClick();
		// The key is read after the relogin click, so the wait relies on the relogin answer
		// arriving after that read and replacing the key.
		final String oldKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		AppRunner.waitFor(() -> !oldKey.equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW));

		dialog = new ForcedLogoutDialog(home);
		dialog.showDialog("2026-12-10 10:00:00", "another phone");
		dialog.findViewById(R.id.dfl_back_login_btn).performClick();
		// The back-to-login button opens the login screen, clears the key to "-1" and empties the
		// stored password, and the next launch shows the login screen as well.
		assertTrue(AppRunner.follow(home) instanceof BLoginByDralenexActivity);
		assertEquals("-1", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).getString("userpwd", null));
		assertTrue(AppRunner.launch() instanceof BLoginByDralenexActivity);
	}

	@Test
	public void aForcedLogoutReloginThatIsRefusedTakesTheSpinnerAway() {
		Activity home = registerAndLogin(newName());
		// the password was changed on the other phone
		home.getSharedPreferences(LoginData.LOGIN_DATA, 0).edit().putString("userpwd", "changed").commit();
		ForcedLogoutDialog dialog = new ForcedLogoutDialog(home);
		dialog.showDialog("2026-12-10 10:00:00", "another phone");
		dialog.findViewById(R.id.dfl_relogin_btn).performClick();
		// Taken right after the click: the latest dialog is the progress dialog, which must
		// disappear once the failure toast has shown and the looper has been idled.
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner.isShowing());
		waitForToast(home.getString(R.string.net_connetcion_falie));
		AppRunner.idle();
		assertFalse(spinner.isShowing());
	}

	@Test
	public void logOutFromMyAccountGoesBackToTheLoginScreen() {
		String name = newName();
		Activity home = registerAndLogin(name);
		home.findViewById(R.id.v_mine).performClick();
		// Idling after the tab click lets its rows be created before fm_account_tv is clicked.
		AppRunner.idle();
		home.findViewById(R.id.fm_account_tv).performClick();
		AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity account = AppRunner.follow(home);
		assertTrue(account instanceof PrivateInfoActivity);
		account.findViewById(R.id.api_exitLogin_btn).performClick();
		// The confirm button of the dialog that the logout button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm_btn).performClick();
		AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(AppRunner.follow(account) instanceof BLoginByDralenexActivity);
		assertEquals("-1", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
		// Logging out empties the saved login type, which is why the next launch shows the login
		// screen again.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("login_type", 0).getString("login_type", null));
		assertTrue(AppRunner.launch() instanceof BLoginByDralenexActivity);
	}
}
