package vstc.TOSG;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cloudstandin.CloudStandIn;
import ellestandin.ElleStandIn;
import ircodestandin.IrCodeStandIn;
import vstc.TOSG.activity.BFastRegisterActivity;
import vstc.TOSG.activity.BLoginByDralenexActivity;
import vstc.TOSG.client.R;
import vstc2.nativecaller.NativeCaller;
import wifistandin.WifiNetworks;

/** Runs the app in Robolectric the way a user would: start the stand-ins, open the launcher, follow the screens. */
public final class AppRunner {
	private AppRunner() {
	}

	/**
	 * Starts the cloud stand-in and points the app's cloud requests (and BeeCloud's payment notices) at it, and the
	 * infrared-code server's (tosg.ircode); no camera is around yet, and the address of a camera on its own access
	 * point leads to the camera stand-in; sets up the phone as the app's screens ask: each service of the manifest
	 * answers a bind with its own binder, MediaPlayer knows the app's sounds, the phone's storage is mounted, the phone
	 * is on its home Wi-Fi (see {@link #wifi()}), the ELLE smart devices' stand-in answers the app's device packets.
	 * The screens a previous run left open are paused and stopped, as when the user leaves the app, so their timers end.
	 */
	public static CloudStandIn startStandIns() {
		CloudStandIn cloud = CloudStandIn.start();
		System.setProperty("tosg.cloud", cloud.url());
		System.setProperty("beecloud.webhook", cloud.url() + "/beecloud/webhook");
		NativeCaller.removeCameras();
		System.setProperty("tosg.cameraap", NativeCaller.accessPointAddress());
		System.setProperty("tosg.ircode", IrCodeStandIn.start().address());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
		WifiNetworks.clear();
		WifiNetworks.offer(HOME_SSID, HOME_PASSWORD);
		lastEnabled = null;
		joinWifi(HOME_SSID, 0);
		ElleStandIn elle = ElleStandIn.start();
		elle.clear();
		System.setProperty("tosg.elle", elle.address());
		for (ActivityController<? extends Activity> controller : running) {
			controller.pause().stop();
		}
		running.clear();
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
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			running.add(controller);
			return follow(controller.get());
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

	/**
	 * Runs, as Android would, the starts of this service since the last call (a push the FCM stand-in delivered,
	 * for example); the starts of other services are dropped. Returns the last start's intent, or null.
	 */
	public static Intent runService(Class<? extends Service> cls) {
		Intent last = null;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (cls.getName().equals(intent.getComponent().getClassName())) {
				Robolectric.buildService(cls, intent).create().startCommand(0, 1);
				last = intent;
			}
		}
		idle();
		return last;
	}

	public static void idle() {
		wifi();
		shadowOf(Looper.getMainLooper()).idle();
		destroyFinished();
	}

	private static final List<ActivityController<? extends Activity>> running = new ArrayList<>();

	/**
	 * The user comes back to a screen from the one it started last (top, finished, or null): top's result reaches it
	 * when it was started for one, and the screen is paused and stopped, then started and resumed.
	 */
	public static void comeBack(Activity screen, Activity top) {
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		if (top != null && started != null && started.intent.getComponent().equals(top.getComponentName())) {
			shadowOf(screen).receiveResult(started.intent, shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
		}
		for (ActivityController<? extends Activity> controller : running) {
			if (controller.get() == screen) {
				controller.pause().stop().start().resume();
			}
		}
		idle();
	}

	/** The screen is made again from its saved state, as when the phone is turned; returns the new one. */
	public static Activity turn(Activity screen) {
		for (ActivityController<? extends Activity> controller : running) {
			if (controller.get() == screen) {
				Activity made = controller.recreate().get();
				idle();
				return made;
			}
		}
		throw new IllegalStateException(screen + " is not open");
	}

	/** As Android does, an activity that has finished is paused, stopped and destroyed. */
	private static void destroyFinished() {
		for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
			if (controller.get().isFinishing()) {
				running.remove(controller);
				controller.pause().stop().destroy();
			}
		}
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
				wifi();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The phone's home network: the phone is on it from the start; a user types this password where a device asks. */
	public static final String HOME_SSID = "Home";
	public static final String HOME_PASSWORD = "home2468";

	private static Pair<Integer, Boolean> lastEnabled;

	/**
	 * The phone's Wi-Fi, brought up to date with the networks in range ({@link WifiNetworks}) each time the runner
	 * idles or waits: the scan list holds them all; a network the app has enabled since (WifiManager.enableNetwork) is
	 * joined when it is in range and the app gave its password, else the phone reports the password refused; when the
	 * network the phone is on goes out of range, the phone goes back to its home network.
	 */
	private static void wifi() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE));
		Map<String, String> inRange = WifiNetworks.inRange();
		List<ScanResult> scans = new ArrayList<>();
		for (Map.Entry<String, String> network : inRange.entrySet()) {
			ScanResult scan = new ScanResult();
			scan.SSID = network.getKey();
			scan.BSSID = WifiNetworks.bssid(network.getKey());
			scan.capabilities = network.getValue().isEmpty() ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]";
			scan.frequency = 2437;
			scan.level = -50;
			scans.add(scan);
		}
		wifi.setScanResults(scans);
		Pair<Integer, Boolean> enabled = wifi.getLastEnabledNetwork();
		if (enabled != null && enabled != lastEnabled) {
			lastEnabled = enabled;
			WifiConfiguration config = wifi.getWifiConfiguration(enabled.first);
			String ssid = unquote(config.SSID);
			String key = config.preSharedKey != null ? config.preSharedKey : config.wepKeys[0];
			if (ssid.equals(WifiNetworks.joined()) || !inRange.containsKey(ssid)) {
				return;
			}
			if (inRange.get(ssid).equals(key == null ? "" : unquote(key))) {
				joinWifi(ssid, enabled.first);
			} else {
				app.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
						.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
			}
		} else if (!inRange.containsKey(WifiNetworks.joined()) && inRange.containsKey(HOME_SSID)) {
			joinWifi(HOME_SSID, 0);
		}
	}

	/** The phone is on this network, as WifiManager and ConnectivityManager tell it, with the broadcasts of a phone. */
	private static void joinWifi(String ssid, int networkId) {
		Application app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(WifiNetworks.bssid(ssid));
		shadowOf(info).setNetworkId(networkId);
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(info).setFrequency(2437);
		shadowOf(info).setRssi(-50);
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setConnectionInfo(info);
		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		WifiNetworks.join(ssid);
		app.sendStickyBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_BSSID, WifiNetworks.bssid(ssid)));
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
	}

	private static String unquote(String s) {
		return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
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

	/** The texts a view and the views inside it show. */
	public static String screen(View view) {
		StringBuilder sb = new StringBuilder();
		texts(view, sb);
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
