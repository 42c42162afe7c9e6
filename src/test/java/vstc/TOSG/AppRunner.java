package vstc.TOSG;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.Callable;

import cloudstandin.CloudStandIn;
import vstc.TOSG.activity.BFastRegisterActivity;
import vstc.TOSG.activity.BLoginByDralenexActivity;
import vstc.TOSG.client.R;

/** Runs the app in Robolectric the way a user would: start the stand-ins, open the launcher, follow the screens. */
public final class AppRunner {
	private AppRunner() {
	}

	/**
	 * Starts the cloud stand-in and points the app's cloud requests at it; sets up the phone as the app's screens ask:
	 * each service of the manifest answers a bind with its own binder, MediaPlayer knows the app's sounds.
	 */
	public static CloudStandIn startStandIns() {
		CloudStandIn cloud = CloudStandIn.start();
		System.setProperty("tosg.cloud", cloud.url());
		Application app = RuntimeEnvironment.getApplication();
		try {
			for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
				Class<? extends Service> cls = Class.forName(info.name).asSubclass(Service.class);
				Intent intent = new Intent(app, cls);
				shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(),
						Robolectric.setupService(cls).onBind(intent));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return cloud;
	}

	/** Opens the launcher activity named in the manifest and follows the activities it starts. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return open(launcher);
	}

	/** Starts the activity of this intent and follows the activities it starts; returns the last one. */
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return follow(Robolectric.buildActivity(cls, intent).setup().get());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens each activity that was started since, in turn; returns the last one (or current when none). */
	public static Activity follow(Activity current) {
		idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? current : open(next);
	}

	/** The activity started for a result has finished: its result goes back to the one that started it. */
	public static void returnResult(Activity caller, Activity finished) {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition holds: answers of the stand-ins arrive on other threads. App time moves
	 * with the time waited, so the app's delayed steps (search rounds, time-outs) run.
	 */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** From the login screen: the register screen, name and password, privacy box ticked. */
	public static BFastRegisterActivity fillRegister(BLoginByDralenexActivity login, String name, String pwd) {
		login.findViewById(R.id.register).performClick();
		BFastRegisterActivity register = (BFastRegisterActivity) follow(login);
		type(register, R.id.afg_account_et, name);
		type(register, R.id.afr_password_et, pwd);
		((CheckBox) register.findViewById(R.id.afr_privacy_cb)).setChecked(true);
		return register;
	}

	/** Registers through the app from its start; the login screen then logs in with the new account by itself. */
	public static Activity registerAndLogin(String name, String pwd) {
		BLoginByDralenexActivity login = (BLoginByDralenexActivity) launch();
		BFastRegisterActivity register = fillRegister(login, name, pwd);
		register.findViewById(R.id.afr_register_btn).performClick();
		waitFor(register::isFinishing);
		Intent started = shadowOf(login).peekNextStartedActivityForResult().intent;
		shadowOf(login).receiveResult(started, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		waitFor(login::isFinishing);
		return follow(login);
	}

	/** The activity class and the texts it shows. */
	public static String screen(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getName());
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				sb.append("\n  ").append(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), sb);
			}
		}
	}
}
