/**
 * Stand-in for the vendor's P2P camera library (libvstc2_jni; its native code is not had here).
 * It plays the cameras as well: cameras are held in memory (addCamera, addRecordFile) and answer
 * as a camera would (CGI answers after a P2P round trip; a reboot, a new video format or a firmware upgrade restarts
 * the camera, and the library connects again once it is up), through the Java callbacks the library calls by name on
 * vstc.TOSG.service.BridgeService (looked up by reflection, as JNI does), on a library thread.
 * Callbacks: CallBack_PPPPMsgNotifyData, CallBack_VideoData, CallBack_AudioData,
 * CallBack_TransferMessage, CallBack_CameraParams, CallBack_WifiParams, CallBack_UserParams,
 * CallBack_CameraStatusParams, CallBack_WifiScanResult, CallBack_RecordSchParams,
 * CallBack_SetSystemParamsResult, CallBack_SearchResult, CallBack_RecordFileSearchResult,
 * CallBack_PlaybackVideoData, CallBack_TFCardRecord, CallBack_LowpowerDevMag.
 * No H.264/audio decoder and no RTMP player: DecodeH264Frame takes the raw pictures recorded here, the others
 * decode nothing.
 * Live view: the picture is a moving gradient, shifted as the camera pans and tilts; its size follows the stream
 * value (StartPPPPLivestream substream, PPPPCameraControl 16): 1 is 1920x1080, 4 is 320x180, others 640x360. The
 * sound is a 440 Hz tone. The camera keeps what it is sent: pan/tilt position, cruises and presets, the talk audio
 * (param, heard read them back).
 * Each camera also answers its local web interface (CGIs over HTTP on 127.0.0.1); a camera reset to its factory
 * Wi-Fi (resetWifi) offers its own access point (wifistandin.WifiNetworks) until it is given a network to join.
 * A camera hub keeps the RF sensors in its range and the zigbee devices on its network (addRfSensor,
 * addZigbeeDevice): it pairs a sensor (trans_cmd_string cmd 2002) and answers its JSON messages from them.
 */
package vstc2.nativecaller;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import wifistandin.WifiNetworks;

public class NativeCaller {
	private static final String HUB = "vstc.TOSG.service.BridgeService";

	// P2P status, message type 0 of CallBack_PPPPMsgNotifyData
	private static final int MSG_PPPP_STATUS = 0;
	private static final int STATUS_CONNECTING = 0;
	private static final int STATUS_ON_LINE = 2;
	private static final int STATUS_DISCONNECT = 4;
	private static final int STATUS_DEVICE_NOT_ON_LINE = 6;
	private static final int STATUS_WRONG_PWD = 8;

	// PPPPGetSystemParams types
	private static final int PARAMS_CAMERA = 2;
	private static final int PARAMS_WIFI_USER = 4;
	private static final int PARAMS_STATUS = 13;
	private static final int PARAMS_WIFI_SCAN = 20;
	private static final int PARAMS_RECORD = 22;

	// CGI message types (cmd of CallBack_TransferMessage) and set-result types
	private static final int CGI_IEGET_STATUS = 0x6001;
	private static final int CGI_IESET_USER = 0x600E;
	private static final int CGI_IESET_WIFI = 0x6011;
	private static final Map<String, Integer> CGI = new ConcurrentHashMap<>();

	static {
		CGI.put("get_status", CGI_IEGET_STATUS);
		CGI.put("get_params", 0x6002);
		CGI.put("get_camera_params", 0x6003);
		CGI.put("camera_control", 0x6012);
		CGI.put("wifi_scan", 0x602A);
		CGI.put("get_sensor_preset", 0x60B9);
		CGI.put("set_alias", 0x6100);
		CGI.put("set_misc", 0x6101);
		CGI.put("set_recordsch", 0x6102);
		CGI.put("set_sensor_preset", 0x6103);
		CGI.put("set_sensorname", 0x6104);
		CGI.put("set_sensorstatus", 0x6105);
		CGI.put("set_update_push_user", 0x6106);
		CGI.put("trans_cmd_string", 0x6107);
	}

	private static final int WIDTH = 640;
	private static final int HEIGHT = 360;
	private static final int FRAME_LEN = WIDTH * HEIGHT * 3 / 2;
	private static final int FRAME_MS = 100;
	private static final int AUDIO_LEN = 1600;
	private static final int SD_TOTAL_MB = 32768;

	private static class Camera {
		final Map<String, String> params = new LinkedHashMap<>();
		final List<Object[]> records = new ArrayList<>();
		/** While restarting (see restart): the time it is up again. */
		volatile long upAt;
		final ByteArrayOutputStream heard = new ByteArrayOutputStream();
		HttpServer web;
		/** Its own access point while it has no Wi-Fi set up; null when it is on the LAN. */
		volatile String accessPoint;
		/** On no network: it restarted onto a network in range with a wrong password. */
		volatile boolean offLan;
	}

	private static class Session {
		final String did;
		final Camera camera;
		final int status;
		String user;
		String pwd;
		volatile boolean live;
		volatile boolean audio;
		volatile Thread media;
		volatile Playback playback;
		volatile FileOutputStream recorder;
		volatile boolean recordingPlayback;

		Session(String did, Camera camera, int status) {
			this.did = did;
			this.camera = camera;
			this.status = status;
		}
	}

	private static class Playback {
		final int frames;
		volatile int pos;
		volatile boolean paused;
		volatile boolean stopped;

		Playback(int frames) {
			this.frames = frames;
		}
	}

	private static final Map<String, Camera> cameras = new ConcurrentHashMap<>();
	private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private static final ExecutorService library = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "vstc2-callbacks");
		t.setDaemon(true);
		return t;
	});
	private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "vstc2-restart");
		t.setDaemon(true);
		return t;
	});
	/** How long a camera takes to reboot. */
	private static final int REBOOT_MS = 3000;
	/** How long a CGI answer takes to come back. */
	private static final int ROUND_TRIP_MS = 500;
	/** How long a camera's Wi-Fi scan takes. */
	private static final int SCAN_MS = 1000;
	private static String server;
	private static boolean jniLog;
	private static volatile int searchSession;
	private static volatile int rtmpPlaying;
	private static volatile int rtmpSeconds;

	/** Puts a camera on the (simulated) network: reachable by its uid, admin password as given. */
	public static void addCamera(String uid, String password, String name, String ip) {
		addCamera(uid, password, name, ip, "48.53.64.11");
	}

	/** The same, for a camera of the model that firmware version (sys_ver) stands for. */
	public static void addCamera(String uid, String password, String name, String ip, String sysVer) {
		Camera c = new Camera();
		Map<String, String> p = c.params;
		p.put("deviceid", uid);
		p.put("alias", name);
		p.put("ip", ip);
		p.put("port", "81");
		p.put("mac", mac(uid));
		p.put("sys_ver", sysVer);
		p.put("app_version", "1.0.0.1");
		p.put("oem_id", "OEM");
		p.put("alarm_status", "0");
		p.put("resolution", "0");
		p.put("vbright", "128");
		p.put("vcontrast", "128");
		p.put("vhue", "0");
		p.put("vsaturation", "128");
		p.put("flip", "0");
		p.put("mode", "0");
		p.put("ircut", "1");
		p.put("enc_framerate", "10");
		p.put("OSDEnable", "1");
		p.put("osdenable", "1");
		p.put("involume", "5");
		p.put("outvolume", "5");
		p.put("user1_name", "");
		p.put("user1_pwd", "");
		p.put("user2_name", "");
		p.put("user2_pwd", "");
		p.put("user3_name", "admin");
		p.put("user3_pwd", password);
		p.put("wifi_enable", "0");
		p.put("wifi_ssid", "");
		p.put("wifi_channel", "0");
		p.put("wifi_mode", "0");
		p.put("wifi_authtype", "0");
		p.put("wifi_encrypt", "0");
		p.put("wifi_keyformat", "0");
		p.put("wifi_defkey", "0");
		for (int i = 1; i <= 4; i++) {
			p.put("wifi_key" + i, "");
			p.put("wifi_key" + i + "_bits", "0");
		}
		p.put("wifi_wpa_psk", "");
		p.put("ap_number", "0");
		p.put("record_cover", "1");
		p.put("record_timer", "15");
		p.put("record_size", "0");
		p.put("record_chnl", "0");
		p.put("record_time_enable", "0");
		for (String day : new String[] {"sun", "mon", "tue", "wed", "thu", "fri", "sat"}) {
			for (int i = 0; i < 3; i++) {
				p.put("record_schedule_" + day + "_" + i, "0");
			}
		}
		p.put("record_audio", "1");
		p.put("sdstatus", "1");
		serveWeb(c);
		Camera old = cameras.put(key(uid), c);
		if (old != null) {
			old.web.stop(0);
		}
	}

	/** Puts a recording on the camera's SD card; size in bytes (raw frames of 640x360 YUV420). */
	public static void addRecordFile(String uid, String filename, int size) {
		Camera c = cameras.get(key(uid));
		synchronized (c) {
			c.records.add(new Object[] {filename, size});
		}
	}

	public static void PPPPInitialOther(String svr) {
		server = svr;
	}

	public static void Init() {
	}

	public static void PrintJNILog(int on) {
		jniLog = on == 1;
	}

	/** Searches until StopSearch: each camera that hears the phone is reported once, as soon as it does. */
	public static void StartSearch() {
		final int session = ++searchSession;
		Thread t = new Thread(() -> {
			Set<String> reported = new HashSet<>();
			while (session == searchSession) {
				for (Camera c : cameras.values()) {
					Map<String, String> p = c.params;
					if (session == searchSession && reachable(c) && reported.add(p.get("deviceid"))) {
						call("CallBack_SearchResult", p.get("mac"), p.get("alias"), p.get("deviceid"), p.get("ip"),
								Integer.parseInt(p.get("port")), p.get("sys_ver"));
					}
				}
				sleep(FRAME_MS);
			}
		}, "vstc2-search");
		t.setDaemon(true);
		t.start();
	}

	public static void StopSearch() {
		searchSession++;
	}

	public static int StartPPPP(String did, String user, String pwd, int netinfo, String account, int mode) {
		return connect(did, user, pwd);
	}

	public static int StartPPPPExt(String did, String user, String pwd, int netinfo, String userid, String svr, int mode) {
		return connect(did, user, pwd);
	}

	public static int StartLiteos(String did, String user, String pwd, int netinfo, String userid, String svr) {
		return connect(did, user, pwd);
	}

	public static int StopPPPP(String did) {
		Session s = sessions.remove(did);
		if (s == null) {
			return 0;
		}
		close(s);
		return 1;
	}

	public static int StartPPPPLivestream(String did, int streamid, int substream) {
		Session s = online(did);
		if (s == null) {
			return 0;
		}
		s.live = true;
		synchronized (s.camera) {
			s.camera.params.put("param16", String.valueOf(substream));
			s.camera.params.put("livestream", "1");
		}
		startMedia(s);
		return 1;
	}

	public static int StopPPPPLivestream(String did) {
		Session s = sessions.get(did);
		if (s == null) {
			return 0;
		}
		s.live = false;
		synchronized (s.camera) {
			s.camera.params.put("livestream", "0");
		}
		return 1;
	}

	public static int PPPPStartAudio(String did) {
		Session s = online(did);
		if (s == null) {
			return 0;
		}
		s.audio = true;
		startMedia(s);
		return 1;
	}

	public static int PPPPStopAudio(String did) {
		Session s = sessions.get(did);
		if (s == null) {
			return 0;
		}
		s.audio = false;
		return 1;
	}

	/** Talk: the camera plays what it is sent; nothing comes back. */
	public static int PPPPStartTalk(String did) {
		return online(did) == null ? 0 : 1;
	}

	public static int PPPPStartTalk2(String did, int type) {
		return online(did) == null ? 0 : 1;
	}

	public static int PPPPStopTalk(String did) {
		return online(did) == null ? 0 : 1;
	}

	public static int PPPPTalkAudioData(String did, byte[] data, int len) {
		Session s = online(did);
		if (s == null) {
			return 0;
		}
		synchronized (s.camera) {
			s.camera.heard.write(data, 0, len);
		}
		return len;
	}

	public static int RecordLocal(String did, String path, int start) {
		Session s = sessions.get(did);
		if (s == null) {
			return 0;
		}
		return start == 1 ? startRecorder(s, path) : stopRecorder(s);
	}

	/** Writes the recording playing to a file, reporting the progress (CallBack_TFCardRecord) up to its end. */
	public static int StrarRecordPlayBack(String did, String path) {
		Session s = sessions.get(did);
		if (s == null || s.playback == null || startRecorder(s, path) == 0) {
			return 0;
		}
		s.recordingPlayback = true;
		return 1;
	}

	public static int TransferMessage(String did, String cgi, int type) {
		final Session s = online(did);
		if (s == null) {
			return -1;
		}
		if (cgi.startsWith("JSON:")) {
			return hubMessage(did, cgi.substring("JSON:".length()));
		}
		int q = cgi.indexOf('?');
		String name = (q < 0 ? cgi : cgi.substring(0, q)).replace(".cgi", "");
		Map<String, String> args = query(q < 0 ? "" : cgi.substring(q + 1));
		for (String k : new String[] {"loginuse", "loginpas", "user", "pwd"}) {
			args.remove(k);
		}
		if (name.equals("trans_cmd_string") && "2002".equals(args.get("cmd"))) {
			return pairSensor(did, Integer.parseInt(args.get("sensor_type")));
		}
		Integer cmd = CGI.get(name);
		final StringBuilder reply = new StringBuilder();
		boolean newFormat = false;
		Camera c = s.camera;
		synchronized (c) {
			if (name.startsWith("get_")) {
				state(c, reply);
			} else if (name.equals("trans_cmd_string")) {
				for (String k : new String[] {"cmd", "command", "type"}) {
					if (args.containsKey(k)) {
						line(reply, k, args.get(k));
					}
				}
				args.remove("mark");
				if ("2001".equals(args.get("cmd")) && args.containsKey("param")) {
					// baby-cry detection is set as param and read back as cry_state
					args.put("cry_state", args.remove("param"));
				}
				newFormat = "2105".equals(args.get("cmd")) && "2".equals(args.get("command"));
				for (String k : new String[] {"cmd", "command", "type"}) {
					args.remove(k);
				}
				c.params.putAll(args);
				state(c, reply);
				line(reply, "result", "ok");
			} else if (name.equals("camera_control")) {
				c.params.put(control(Integer.parseInt(args.get("param"))), args.get("value"));
				line(reply, "result", "ok");
			} else if (name.startsWith("set_")) {
				c.params.putAll(args);
				line(reply, "result", "ok");
			} else if (name.equals("wifi_scan")) {
				line(reply, "result", "ok");
			} else {
				return -1;
			}
		}
		// the answer comes back after the P2P round trip
		later(() -> post("CallBack_TransferMessage", did, reply.toString(), cmd == null ? 0 : cmd), ROUND_TRIP_MS);
		if (name.equals("wifi_scan")) {
			// the camera scans for a while, then reports what it found
			later(() -> postScan(did), SCAN_MS);
		} else if (newFormat) {
			// a new video format takes effect after a restart
			restart(s);
		}
		return 1;
	}

	public static int PPPPGetSystemParams(String did, int type) {
		Session s = online(did);
		if (s == null) {
			return -1;
		}
		Map<String, String> p;
		Camera c = s.camera;
		synchronized (c) {
			p = new LinkedHashMap<>(c.params);
			p.putAll(sdCard(c));
		}
		switch (type) {
		case PARAMS_CAMERA:
			post("CallBack_CameraParams", did, i(p, "resolution"), i(p, "vbright"), i(p, "vcontrast"), i(p, "vhue"),
					i(p, "vsaturation"), i(p, "flip"), i(p, "mode"), i(p, "alarm_status"));
			break;
		case PARAMS_WIFI_USER:
			post("CallBack_WifiParams", did, i(p, "wifi_enable"), p.get("wifi_ssid"), i(p, "wifi_channel"), i(p, "wifi_mode"),
					i(p, "wifi_authtype"), i(p, "wifi_encrypt"), i(p, "wifi_keyformat"), i(p, "wifi_defkey"),
					p.get("wifi_key1"), p.get("wifi_key2"), p.get("wifi_key3"), p.get("wifi_key4"),
					i(p, "wifi_key1_bits"), i(p, "wifi_key2_bits"), i(p, "wifi_key3_bits"), i(p, "wifi_key4_bits"),
					p.get("wifi_wpa_psk"));
			post("CallBack_UserParams", did, p.get("user1_name"), p.get("user1_pwd"), p.get("user2_name"), p.get("user2_pwd"),
					p.get("user3_name"), p.get("user3_pwd"));
			break;
		case PARAMS_STATUS:
			post("CallBack_CameraStatusParams", did, p.get("sys_ver"), p.get("alias"), p.get("deviceid"), p.get("app_version"),
					p.get("oem_id"), i(p, "alarm_status"), i(p, "sdstatus"), i(p, "sdtotal"), i(p, "sdfree"));
			break;
		case PARAMS_WIFI_SCAN:
			postScan(did);
			break;
		case PARAMS_RECORD:
			List<Object> args = new ArrayList<>();
			args.add(did);
			for (String k : new String[] {"record_cover", "record_timer", "record_size", "record_chnl", "record_time_enable"}) {
				args.add(i(p, k));
			}
			for (String day : new String[] {"sun", "mon", "tue", "wed", "thu", "fri", "sat"}) {
				for (int k = 0; k < 3; k++) {
					args.add(i(p, "record_schedule_" + day + "_" + k));
				}
			}
			for (String k : new String[] {"record_sd_status", "sdtotal", "sdfree", "record_audio"}) {
				args.add(i(p, k));
			}
			post("CallBack_RecordSchParams", args.toArray());
			break;
		default:
			return -1;
		}
		return 1;
	}

	public static int PPPPCameraControl(String did, int param, int value) {
		Session s = online(did);
		if (s == null) {
			return -1;
		}
		synchronized (s.camera) {
			s.camera.params.put(control(param), String.valueOf(value));
		}
		return 1;
	}

	/** Pan/tilt: a step per move, the cruises on or off, presets 0 to 15 set (30 + 2n) and called (31 + 2n). */
	public static int PPPPPTZControl(String did, int cmd) {
		Session s = online(did);
		if (s == null) {
			return -1;
		}
		synchronized (s.camera) {
			ptz(s.camera.params, cmd);
		}
		return 1;
	}

	public static int PPPPRebootDevice(String did) {
		Session s = online(did);
		if (s == null) {
			return -1;
		}
		restart(s);
		return 1;
	}

	/** The camera restarts and fetches the image (svr + file) meanwhile; its first line is the new sys_ver. */
	public static int UpgradeFirmware(String did, final String svr, final String file, int type) {
		Session s = online(did);
		if (s == null) {
			return -1;
		}
		final Camera c = s.camera;
		restart(s);
		Thread t = new Thread(() -> {
			try (Scanner in = new Scanner(new URL(svr + file).openStream(), "UTF-8")) {
				String version = in.nextLine().trim();
				synchronized (c) {
					c.params.put("sys_ver", version);
				}
			} catch (IOException | RuntimeException e) {
				// no image: the camera comes back with its old firmware
			}
		}, "vstc2-upgrade");
		t.setDaemon(true);
		t.start();
		return 1;
	}

	public static int PPPPUserSetting(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
		Session s = online(did);
		if (s == null) {
			return -1;
		}
		synchronized (s.camera) {
			Map<String, String> p = s.camera.params;
			String[] v = {user1, pwd1, user2, pwd2, user3, pwd3};
			for (int k = 0; k < 3; k++) {
				p.put("user" + (k + 1) + "_name", v[k * 2]);
				p.put("user" + (k + 1) + "_pwd", v[k * 2 + 1]);
			}
		}
		post("CallBack_SetSystemParamsResult", did, CGI_IESET_USER, 1);
		return 1;
	}

	public static int PPPPUserSettingNew(String did, String user1, String pwd1, String user2, String pwd2, String user3, String pwd3) {
		return PPPPUserSetting(did, user1, pwd1, user2, pwd2, user3, pwd3);
	}

	public static int PPPPWifiSetting(String did, int enable, String ssid, int channel, int mode, int authtype, int encryp,
			int keyformat, int defkey, String key1, String key2, String key3, String key4, int key1_bits, int key2_bits,
			int key3_bits, int key4_bits, String wpa_psk) {
		Session s = online(did);
		if (s == null) {
			return -1;
		}
		synchronized (s.camera) {
			Map<String, String> p = s.camera.params;
			p.put("wifi_enable", String.valueOf(enable));
			p.put("wifi_ssid", ssid);
			p.put("wifi_channel", String.valueOf(channel));
			p.put("wifi_mode", String.valueOf(mode));
			p.put("wifi_authtype", String.valueOf(authtype));
			p.put("wifi_encrypt", String.valueOf(encryp));
			p.put("wifi_keyformat", String.valueOf(keyformat));
			p.put("wifi_defkey", String.valueOf(defkey));
			String[] keys = {key1, key2, key3, key4};
			int[] bits = {key1_bits, key2_bits, key3_bits, key4_bits};
			for (int k = 0; k < 4; k++) {
				p.put("wifi_key" + (k + 1), keys[k]);
				p.put("wifi_key" + (k + 1) + "_bits", String.valueOf(bits[k]));
			}
			p.put("wifi_wpa_psk", wpa_psk);
		}
		joinWifi(s.camera);
		post("CallBack_SetSystemParamsResult", did, CGI_IESET_WIFI, 1);
		return 1;
	}

	public static int PPPPGetSDCardRecordFileList(String did, int page, int pageSize) {
		Session s = online(did);
		if (s == null) {
			return -1;
		}
		List<Object[]> records;
		synchronized (s.camera) {
			records = new ArrayList<>(s.camera.records);
		}
		int count = records.size();
		int pages = (count + pageSize - 1) / pageSize;
		int from = page * pageSize;
		int to = Math.min(count, from + pageSize);
		for (int k = from; k < to; k++) {
			Object[] r = records.get(k);
			post("CallBack_RecordFileSearchResult", did, r[0], r[1], count, pages, page, pageSize, k == to - 1 ? 1 : 0);
		}
		return 1;
	}

	public static int StartPlayBack(String did, String file, int offset, int size, String cachePath, int sdk, int memory) {
		final Session s = online(did);
		if (s == null) {
			return -1;
		}
		Object[] record = null;
		synchronized (s.camera) {
			for (Object[] r : s.camera.records) {
				if (r[0].equals(file)) {
					record = r;
				}
			}
		}
		stopPlayback(s);
		if (record == null) {
			post("CallBack_PlaybackVideoData", did, new byte[0], -2, 0, 0, 0, 0, 0f, 0f);
			return -1;
		}
		final Playback pb = new Playback(Math.max(1, (Integer) record[1] / FRAME_LEN));
		s.playback = pb;
		Thread t = new Thread(() -> {
			byte[] frame = new byte[FRAME_LEN];
			while (!pb.stopped && pb.pos < pb.frames) {
				if (!pb.paused) {
					int n = pb.pos++;
					picture(frame, n);
					float at = (float) pb.pos / pb.frames;
					call("CallBack_PlaybackVideoData", s.did, frame.clone(), 1, FRAME_LEN, WIDTH, HEIGHT, n / 10, at, 1f);
					write(s, frame);
					recordProgress(s, at);
				}
				sleep(FRAME_MS);
			}
			if (!pb.stopped) {
				call("CallBack_PlaybackVideoData", s.did, new byte[0], 1000, 0, WIDTH, HEIGHT, pb.frames / 10, 1f, 1f);
			}
		}, "vstc2-playback");
		t.setDaemon(true);
		t.start();
		return 1;
	}

	public static int StopPlayBack(String did) {
		Session s = sessions.get(did);
		if (s == null || s.playback == null) {
			return 0;
		}
		stopPlayback(s);
		stopRecorder(s);
		return 1;
	}

	/** 2 pauses, any other command resumes. */
	public static int PausePlayBack(String did, int cmd) {
		Session s = sessions.get(did);
		Playback pb = s == null ? null : s.playback;
		if (pb == null) {
			return 0;
		}
		pb.paused = cmd == 2;
		return 1;
	}

	/** Frame index at the given position (0..1) of the recording playing. */
	public static long PlayBackMovePos(String did, float pos) {
		Session s = sessions.get(did);
		Playback pb = s == null ? null : s.playback;
		if (pb == null) {
			return -1;
		}
		return (long) (Math.max(0f, Math.min(1f, pos)) * (pb.frames - 1));
	}

	public static int SetPlayBackPos(String did, long pos) {
		Session s = sessions.get(did);
		Playback pb = s == null ? null : s.playback;
		if (pb == null) {
			return 0;
		}
		pb.pos = (int) Math.min(pos, pb.frames - 1);
		return 1;
	}

	public static int MagLowpowerDeviceConnect(String ip) {
		return 1;
	}

	public static int MagLowpowerInitDevice(String uid) {
		return cameras.containsKey(key(uid)) ? 1 : 0;
	}

	/** Wakes a sleeping low-power camera; it reports itself awake (21). */
	public static int MagLowpowerAwakenDevice(final String uid) {
		if (!cameras.containsKey(key(uid))) {
			return 0;
		}
		post("CallBack_LowpowerDevMag", uid, 21);
		return 1;
	}

	/**
	 * The cameras' recorded frames here are raw YUV420 (I420) pictures of 16:9, as their live frames: decoding one
	 * copies it into yuv and gives its width and height in wh. Returns its length, 0 for anything else.
	 */
	public static int DecodeH264Frame(byte[] h264, int iFrame, byte[] yuv, int len, int[] wh) {
		int w = (int) Math.round(Math.sqrt(len * 32 / 27.0));
		int h = w * 9 / 16;
		if (w * h * 3 / 2 != len || len > yuv.length || len > h264.length) {
			return 0;
		}
		System.arraycopy(h264, 0, yuv, 0, len);
		wh[0] = w;
		wh[1] = h;
		return len;
	}

	public static int DecodeAudio(byte[] data, int len, int type, int sample, int index) {
		return 0;
	}

	public static void FreeDecodeAudio() {
	}

	public static void ResetDecodeH264() {
	}

	public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
		int frame = width * height;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int Y = yuv[y * width + x] & 0xff;
				int uv = (y / 2) * (width / 2) + x / 2;
				int U = (yuv[frame + uv] & 0xff) - 128;
				int V = (yuv[frame + frame / 4 + uv] & 0xff) - 128;
				int r = clamp(Y + (int) (1.402f * V));
				int g = clamp(Y - (int) (0.344f * U + 0.714f * V));
				int b = clamp(Y + (int) (1.772f * U));
				int px = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
				int o = (y * width + x) * 2;
				rgb[o] = (byte) px;
				rgb[o + 1] = (byte) (px >> 8);
			}
		}
		return 1;
	}

	public static int StartPlayRTMPFile(String path) {
		rtmpPlaying = 1;
		rtmpSeconds = 0;
		return 1;
	}

	public static int SeekRTMPPlayer(int seconds) {
		rtmpSeconds = seconds;
		return rtmpPlaying;
	}

	public static int StopRTMPPlayer() {
		rtmpPlaying = 0;
		return 1;
	}

	public static int IsRTMPPlayIng() {
		return rtmpPlaying;
	}

	// ---- camera hub: the RF sensors in its range and the zigbee devices on its network ----

	/** uid -> RF sensors in range: {kind, 24-bit code, channel once paired else -1} */
	private static final Map<String, List<int[]>> rfSensors = new ConcurrentHashMap<>();
	/** uid -> dev_did -> the device's status (dev_status param: status, rgbwtl, en_random_color) */
	private static final Map<String, Map<String, JsonObject>> zigbee = new ConcurrentHashMap<>();

	/** An RF sensor comes in the hub's range, not paired: kind as Sensor (1 door, 2 motion, 3 smoke, ...), its code. */
	public static void addRfSensor(String uid, int kind, int code) {
		rfSensors.computeIfAbsent(key(uid), k -> new ArrayList<>()).add(new int[] {kind, code, -1});
	}

	/** A zigbee device (dev_type "71" socket, "80" bulb, "42" air detector) joins the hub's network. */
	public static void addZigbeeDevice(String uid, String devDid, String devType) {
		zigbee.computeIfAbsent(key(uid), k -> new ConcurrentHashMap<>()).put(devDid, new JsonObject());
	}

	/** The status the hub last set on a zigbee device ("open", "close"), null before any. */
	public static String zigbeeStatus(String uid, String devDid) {
		JsonObject state = zigbee.get(key(uid)).get(devDid);
		synchronized (state) {
			return state.has("status") ? state.get("status").getAsString() : null;
		}
	}

	/** All the hub last set on a zigbee device (status, rgbwtl, en_random_color), empty before any. */
	public static JsonObject zigbeeState(String uid, String devDid) {
		JsonObject state = zigbee.get(key(uid)).get(devDid);
		synchronized (state) {
			return state.deepCopy();
		}
	}

	/**
	 * trans_cmd_string cmd 2002: the hub listens for a sensor of that kind. The first one in range answers: a new one is
	 * paired on the next channel (result 0), a paired one gives result 1. With none in range nothing answers.
	 */
	private static int pairSensor(String did, int kind) {
		List<int[]> list = rfSensors.getOrDefault(key(did), new ArrayList<>());
		StringBuilder reply = new StringBuilder();
		synchronized (list) {
			int paired = 0;
			int[] heard = null;
			for (int[] sensor : list) {
				paired += sensor[2] >= 0 ? 1 : 0;
				heard = heard == null && sensor[0] == kind ? sensor : heard;
			}
			if (heard == null) {
				return 1;
			}
			line(reply, "cmd", "2002");
			line(reply, "result", heard[2] >= 0 ? "1" : "0");
			heard[2] = heard[2] >= 0 ? heard[2] : paired;
			line(reply, "sensortype", String.valueOf(kind));
			line(reply, "sensorid1", String.valueOf((heard[1] >> 16) & 0xff));
			line(reply, "sensorid2", String.valueOf((heard[1] >> 8) & 0xff));
			line(reply, "sensorid3", String.valueOf(heard[1] & 0xff));
			line(reply, "channel", String.valueOf(heard[2]));
		}
		post("CallBack_TransferMessage", did, reply.toString(), CGI.get("trans_cmd_string"));
		return 1;
	}

	/**
	 * The hub's JSON messages: cmd_code 111 sets a zigbee device's status (smart_dev.dev_status.param); the answer is the
	 * message with result_code 0 and the device's whole status, or result_code -1 for a device not on its network.
	 */
	private static int hubMessage(String did, String json) {
		JsonObject msg = JsonParser.parseString(json).getAsJsonObject();
		JsonObject dev = msg.getAsJsonObject("smart_dev");
		Map<String, JsonObject> devices = zigbee.getOrDefault(key(did), new ConcurrentHashMap<>());
		JsonObject state = dev == null || !dev.has("dev_did") ? null : devices.get(dev.get("dev_did").getAsString());
		if (state == null || msg.get("cmd_code").getAsInt() != 111) {
			msg.addProperty("result_code", -1);
		} else {
			synchronized (state) {
				for (Map.Entry<String, JsonElement> e : dev.getAsJsonObject("dev_status").getAsJsonObject("param").entrySet()) {
					state.add(e.getKey(), e.getValue());
				}
				dev.getAsJsonObject("dev_status").add("param", state.deepCopy());
			}
			msg.addProperty("result_code", 0);
		}
		post("CallBack_TransferMessage", did, "JSON:" + msg, 0);
		return 1;
	}

	private static int connect(String did, String user, String pwd) {
		Session old = sessions.remove(did);
		if (old != null) {
			close(old);
		}
		Camera c = cameras.get(key(did));
		long wait = c == null ? 0 : c.upAt - System.currentTimeMillis();
		if (wait > 0) {
			// the camera is restarting: the library keeps trying until it is up
			post("CallBack_PPPPMsgNotifyData", did, MSG_PPPP_STATUS, STATUS_CONNECTING);
			later(() -> connect(did, user, pwd), wait);
			return 1;
		}
		int status;
		if (c == null || c.offLan || c.accessPoint != null && !reachable(c)) {
			status = STATUS_DEVICE_NOT_ON_LINE;
		} else {
			synchronized (c) {
				boolean ok = c.params.get("user3_name").equals(user) && c.params.get("user3_pwd").equals(pwd);
				status = ok ? STATUS_ON_LINE : STATUS_WRONG_PWD;
			}
		}
		Session s = new Session(did, c, status);
		s.user = user;
		s.pwd = pwd;
		sessions.put(did, s);
		post("CallBack_PPPPMsgNotifyData", did, MSG_PPPP_STATUS, STATUS_CONNECTING);
		post("CallBack_PPPPMsgNotifyData", did, MSG_PPPP_STATUS, status);
		return 1;
	}

	/**
	 * The camera restarts (reboot, new Wi-Fi, new firmware): its session drops; when it is up again the library
	 * connects with the same login, as its own retry does, unless the app has connected meanwhile.
	 */
	private static void restart(final Session s) {
		sessions.remove(s.did);
		close(s);
		s.camera.upAt = System.currentTimeMillis() + REBOOT_MS;
		post("CallBack_PPPPMsgNotifyData", s.did, MSG_PPPP_STATUS, STATUS_DISCONNECT);
		later(() -> {
			if (!sessions.containsKey(s.did)) {
				connect(s.did, s.user, s.pwd);
			}
		}, REBOOT_MS);
	}

	/** The networks in the camera's reach (those in range, WifiNetworks) as its scan reports them, the last with bEnd 1. */
	private static void postScan(String did) {
		Map<String, String> inRange = WifiNetworks.inRange();
		int k = 0;
		for (Map.Entry<String, String> e : inRange.entrySet()) {
			post("CallBack_WifiScanResult", did, e.getKey(), WifiNetworks.bssid(e.getKey()), e.getValue().isEmpty() ? 0 : 4,
					80, 0, 0, 6, ++k == inRange.size() ? 1 : 0);
		}
	}

	private static void later(Runnable r, long ms) {
		timer.schedule(r, ms, TimeUnit.MILLISECONDS);
	}

	private static Session online(String did) {
		Session s = did == null ? null : sessions.get(did);
		return s != null && s.status == STATUS_ON_LINE ? s : null;
	}

	private static void close(Session s) {
		s.live = false;
		if (s.camera != null) {
			synchronized (s.camera) {
				s.camera.params.put("livestream", "0");
			}
		}
		s.audio = false;
		stopPlayback(s);
		stopRecorder(s);
	}

	private static void stopPlayback(Session s) {
		Playback pb = s.playback;
		if (pb != null) {
			pb.stopped = true;
			s.playback = null;
		}
	}

	private static synchronized void startMedia(final Session s) {
		if (s.media != null) {
			return;
		}
		Thread t = new Thread(() -> {
			int n = 0;
			while (true) {
				synchronized (NativeCaller.class) {
					if (!s.live && !s.audio) {
						s.media = null;
						return;
					}
				}
				if (s.live) {
					int w;
					int h;
					int pan;
					int tilt;
					synchronized (s.camera) {
						Map<String, String> p = s.camera.params;
						int stream = i(p, "param16");
						w = stream == 1 ? 1920 : stream == 4 ? 320 : WIDTH;
						h = w * 9 / 16;
						pan = i(p, "ptz_pan");
						tilt = i(p, "ptz_tilt");
					}
					byte[] frame = new byte[w * h * 3 / 2];
					picture(frame, w, h, n * 4 + pan * 16 - tilt * 16);
					long now = System.currentTimeMillis();
					call("CallBack_VideoData", s.did, frame, 1, frame.length, w, h, (int) (now / 1000), frame.length,
							(int) (now % 1000));
					write(s, frame);
					n++;
				}
				if (s.audio) {
					call("CallBack_AudioData", s.did, tone(n), AUDIO_LEN);
				}
				sleep(FRAME_MS);
			}
		}, "vstc2-media");
		t.setDaemon(true);
		s.media = t;
		t.start();
	}

	/** A moving diagonal gradient, grey chroma: enough to tell frames apart. */
	private static void picture(byte[] frame, int n) {
		picture(frame, WIDTH, HEIGHT, n * 4);
	}

	private static void picture(byte[] frame, int w, int h, int shift) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				frame[y * w + x] = (byte) (x + y + shift);
			}
		}
		Arrays.fill(frame, w * h, frame.length, (byte) 128);
	}

	/** The n-th 100 ms of a 440 Hz tone: 8 kHz, 16-bit little-endian mono PCM. */
	private static byte[] tone(int n) {
		byte[] pcm = new byte[AUDIO_LEN];
		for (int k = 0; k < AUDIO_LEN / 2; k++) {
			short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * (n * AUDIO_LEN / 2 + k) / 8000.0));
			pcm[2 * k] = (byte) v;
			pcm[2 * k + 1] = (byte) (v >> 8);
		}
		return pcm;
	}

	/** A pan/tilt command on the camera's parameters ptz_pan, ptz_tilt, ptz_cruise_vertical/horizontal, preset0..15. */
	private static void ptz(Map<String, String> p, int cmd) {
		int pan = i(p, "ptz_pan");
		int tilt = i(p, "ptz_tilt");
		if (cmd == 0 || cmd == 90 || cmd == 91) {
			tilt++;
		}
		if (cmd == 2 || cmd == 92 || cmd == 93) {
			tilt--;
		}
		if (cmd == 4 || cmd == 90 || cmd == 92) {
			pan--;
		}
		if (cmd == 6 || cmd == 91 || cmd == 93) {
			pan++;
		}
		if (cmd >= 26 && cmd <= 29) {
			p.put(cmd < 28 ? "ptz_cruise_vertical" : "ptz_cruise_horizontal", cmd % 2 == 0 ? "1" : "0");
		}
		if (cmd >= 30 && cmd <= 61) {
			String preset = "preset" + (cmd - 30) / 2;
			if (cmd % 2 == 0) {
				p.put(preset, pan + "," + tilt);
			} else if (p.containsKey(preset)) {
				String[] at = p.get(preset).split(",");
				pan = Integer.parseInt(at[0]);
				tilt = Integer.parseInt(at[1]);
			}
		}
		p.put("ptz_pan", String.valueOf(pan));
		p.put("ptz_tilt", String.valueOf(tilt));
	}

	/** One of the camera's parameters (its settings and state, such as ptz_pan, preset0, param16, livestream). */
	public static String param(String uid, String key) {
		Camera c = cameras.get(key(uid));
		if (c == null) {
			return null;
		}
		synchronized (c) {
			return c.params.get(key);
		}
	}

	/** What the camera senses or reports, by its models' keys (current_temp, current_rh, batteryRate, light...). */
	public static void setParam(String uid, String key, String value) {
		Camera c = cameras.get(key(uid));
		synchronized (c) {
			c.params.put(key, value);
		}
	}

	/** The talk audio the camera has received, as the app sent it. */
	public static byte[] heard(String uid) {
		Camera c = cameras.get(key(uid));
		synchronized (c) {
			return c.heard.toByteArray();
		}
	}

	private static int startRecorder(Session s, String path) {
		stopRecorder(s);
		try {
			s.recorder = new FileOutputStream(path);
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	/** A playback being written to a file: its progress; at the end the file is closed and 1 reported. */
	private static void recordProgress(Session s, float at) {
		if (!s.recordingPlayback || s.recorder == null) {
			return;
		}
		if (at >= 1f) {
			stopRecorder(s);
		}
		call("CallBack_TFCardRecord", s.did, at, 0);
	}

	private static int stopRecorder(Session s) {
		FileOutputStream out = s.recorder;
		s.recorder = null;
		s.recordingPlayback = false;
		if (out == null) {
			return 0;
		}
		try {
			out.close();
		} catch (IOException e) {
		}
		return 1;
	}

	private static void write(Session s, byte[] frame) {
		FileOutputStream out = s.recorder;
		if (out != null) {
			try {
				out.write(frame);
			} catch (IOException e) {
				stopRecorder(s);
			}
		}
	}

	/** Keys of camera_control.cgi params in the camera's settings. */
	private static String control(int param) {
		switch (param) {
		case 0:
			return "resolution";
		case 1:
			return "vbright";
		case 2:
			return "vcontrast";
		case 3:
			return "mode";
		case 5:
			return "flip";
		case 6:
			return "enc_framerate";
		case 8:
			return "vhue";
		case 9:
			return "vsaturation";
		case 10:
			return "osdenable";
		case 14:
			return "ircut";
		case 24:
			return "involume";
		case 25:
			return "outvolume";
		default:
			return "param" + param;
		}
	}

	private static Map<String, String> sdCard(Camera c) {
		Map<String, String> sd = new LinkedHashMap<>();
		long used = 0;
		for (Object[] r : c.records) {
			used += (Integer) r[1];
		}
		String status = c.params.get("sdstatus");
		boolean has = !status.equals("0");
		sd.put("record_sd_status", status);
		sd.put("sdtotal", has ? String.valueOf(SD_TOTAL_MB) : "0");
		sd.put("sdfree", has ? String.valueOf(SD_TOTAL_MB - used / (1024 * 1024)) : "0");
		return sd;
	}

	private static void state(Camera c, StringBuilder reply) {
		for (Map.Entry<String, String> e : c.params.entrySet()) {
			line(reply, e.getKey(), e.getValue());
		}
		for (Map.Entry<String, String> e : sdCard(c).entrySet()) {
			line(reply, e.getKey(), e.getValue());
		}
	}

	/** One line of a CGI answer: numbers bare, other values quoted. */
	private static void line(StringBuilder reply, String k, String v) {
		boolean number = v != null && v.matches("-?\\d+");
		reply.append("var ").append(k).append('=').append(number ? v : "\"" + (v == null ? "" : v) + "\"").append(";\r\n");
	}

	private static Map<String, String> query(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String v = pair.substring(eq + 1);
				try {
					v = URLDecoder.decode(v, "UTF-8");
				} catch (Exception e) {
				}
				m.put(pair.substring(0, eq), v);
			}
		}
		return m;
	}

	private static int i(Map<String, String> p, String k) {
		String v = p.get(k);
		try {
			return v == null ? 0 : Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}

	private static String key(String uid) {
		return uid.toUpperCase(Locale.US);
	}

	private static String mac(String uid) {
		int h = uid.hashCode();
		return String.format(Locale.US, "00:E0:4C:%02X:%02X:%02X", (h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff);
	}

	private static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	private static void post(final String name, final Object... args) {
		library.execute(() -> call(name, args));
	}

	/** Calls the app's callback of that name, as the native side does through JNI. */
	private static void call(String name, Object... args) {
		Class<?> hub;
		try {
			hub = Class.forName(HUB);
		} catch (ClassNotFoundException e) {
			return;
		}
		for (Method m : hub.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				try {
					m.invoke(null, args);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					Throwable t = e.getCause();
					throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
				}
				return;
			}
		}
	}

	// The cameras' local web interface: each camera answers its CGIs over HTTP on 127.0.0.1, at the port its LAN
	// search result reports (user/pwd or loginuse/loginpas: "Auth Failed" for a wrong password, as a camera answers).

	private static final ExecutorService WEB = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "vstc2-camera-web");
		t.setDaemon(true);
		return t;
	});

	private static HttpServer accessPointWeb;

	/**
	 * The address where a camera answers on its own access point (the code's 192.168.168.1:81): host:port on
	 * 127.0.0.1 where the camera whose access point the phone is on answers; with the phone on none, nothing does.
	 */
	public static synchronized String accessPointAddress() {
		if (accessPointWeb == null) {
			try {
				accessPointWeb = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			accessPointWeb.setExecutor(WEB);
			accessPointWeb.createContext("/", ex -> {
				for (Camera c : cameras.values()) {
					if (c.accessPoint != null && reachable(c)) {
						answerWeb(c, ex);
						return;
					}
				}
				ex.close();
			});
			accessPointWeb.start();
		}
		return "127.0.0.1:" + accessPointWeb.getAddress().getPort();
	}

	private static void serveWeb(final Camera c) {
		try {
			c.web = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		c.web.setExecutor(WEB);
		c.web.createContext("/", ex -> answerWeb(c, ex));
		c.web.start();
		c.params.put("port", String.valueOf(c.web.getAddress().getPort()));
	}

	/** get_status, get_camera_params (the camera's settings), snapshot (a JPEG), set_wifi, get_wifi_scan_result. */
	private static void answerWeb(Camera c, HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().replace("/", "").replace(".cgi", "");
		String raw = ex.getRequestURI().getRawQuery();
		Map<String, String> args = query(raw == null ? "" : raw);
		String user = args.containsKey("loginuse") ? args.get("loginuse") : args.get("user");
		String pwd = args.containsKey("loginpas") ? args.get("loginpas") : args.get("pwd");
		for (String k : new String[] {"loginuse", "loginpas", "user", "pwd"}) {
			args.remove(k);
		}
		StringBuilder reply = new StringBuilder();
		byte[] body;
		synchronized (c) {
			Map<String, String> p = c.params;
			if (!p.get("user3_name").equals(user) || !p.get("user3_pwd").equals(pwd)) {
				line(reply, "result", "Auth Failed");
			} else if (name.equals("snapshot")) {
				reply = null;
			} else if (name.equals("get_wifi_scan_result")) {
				wifiScan(reply);
			} else if (name.startsWith("get_")) {
				state(c, reply);
			} else if (name.equals("set_wifi")) {
				for (Map.Entry<String, String> e : args.entrySet()) {
					p.put("wifi_" + e.getKey(), e.getValue());
				}
				line(reply, "result", "ok");
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
		}
		body = reply == null ? jpeg() : reply.toString().getBytes(StandardCharsets.US_ASCII);
		ex.getResponseHeaders().set("Content-Type", reply == null ? "image/jpeg" : "text/plain");
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
		if (name.equals("set_wifi")) {
			joinWifi(c);
		}
	}

	/** The networks the camera sees, as get_wifi_scan_result.cgi lists them. */
	private static void wifiScan(StringBuilder reply) {
		Map<String, String> inRange = WifiNetworks.inRange();
		line(reply, "ap_number", String.valueOf(inRange.size()));
		int k = 0;
		for (Map.Entry<String, String> e : inRange.entrySet()) {
			String ix = "[" + k++ + "]";
			reply.append("var ap_ssid").append(ix).append("=\"").append(e.getKey()).append("\";\r\n");
			reply.append("var ap_mac").append(ix).append("=\"").append(WifiNetworks.bssid(e.getKey())).append("\";\r\n");
			line(reply, "ap_security" + ix, e.getValue().isEmpty() ? "0" : "4");
			line(reply, "ap_dbm0" + ix, "-50");
			line(reply, "ap_dbm1" + ix, "0");
			line(reply, "ap_mode" + ix, "0");
			line(reply, "ap_channel" + ix, "6");
		}
	}

	/** The camera's picture now, as JPEG. */
	private static byte[] jpeg() throws IOException {
		byte[] frame = new byte[FRAME_LEN];
		picture(frame, (int) (System.currentTimeMillis() / FRAME_MS));
		BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_GRAY);
		image.getRaster().setDataElements(0, 0, WIDTH, HEIGHT, Arrays.copyOf(frame, WIDTH * HEIGHT));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	// Cameras without Wi-Fi set up: each offers its own access point (WifiNetworks), answers the LAN search and P2P
	// only to a phone on that access point, and joins the LAN when it is given the details of a network in range.

	private static final int RESTART_MS = 1000;

	/**
	 * Resets the camera's Wi-Fi, as its reset button does: it leaves the LAN and offers its own access point (open
	 * when password is "") until it is given Wi-Fi details by set_wifi.cgi, PPPPWifiSetting or the sound wave.
	 */
	public static void resetWifi(String uid, String accessPoint, String password) {
		Camera c = cameras.get(key(uid));
		synchronized (c) {
			c.params.put("wifi_enable", "0");
			c.params.put("wifi_ssid", "");
			c.params.put("wifi_wpa_psk", "");
		}
		c.accessPoint = accessPoint;
		c.offLan = false;
		WifiNetworks.offer(accessPoint, password);
	}

	/** No camera around, as at the start of a run. */
	public static void removeCameras() {
		for (String uid : new ArrayList<>(cameras.keySet())) {
			Camera c = cameras.remove(uid);
			c.web.stop(0);
		}
		for (String did : new ArrayList<>(sessions.keySet())) {
			StopPPPP(did);
		}
	}

	/**
	 * The sound wave as the air carries it to the cameras (VoicePlayer hands over what it plays): each camera without
	 * Wi-Fi reads the details in DataEncoder's form and joins that network.
	 */
	public static void hearSoundWave(String digits) {
		String[] wifi = soundWaveWifi(digits);
		for (Camera c : cameras.values()) {
			if (wifi != null && c.accessPoint != null) {
				synchronized (c) {
					c.params.put("wifi_enable", "1");
					c.params.put("wifi_ssid", wifi[0]);
					c.params.put("wifi_wpa_psk", wifi[1]);
				}
				joinWifi(c);
			}
		}
	}

	/**
	 * {ssid, password} from a sound wave: the network's name (two digits of length, 6, the name, 6, the password) or
	 * the end of its BSSID (one digit of length - 1, the bytes, 6, the password); null when it names no network in range.
	 */
	private static String[] soundWaveWifi(String d) {
		try {
			int n = Integer.parseInt(d.substring(0, 2), 16);
			if (d.charAt(2) == '6' && d.charAt(3 + 2 * n) == '6') {
				String ssid = gbk(d.substring(3, 3 + 2 * n));
				if (WifiNetworks.password(ssid) != null) {
					return new String[] {ssid, gbk(d.substring(4 + 2 * n))};
				}
			}
			int m = Character.digit(d.charAt(0), 16) + 1;
			String tail = d.substring(1, 1 + 2 * m);
			for (String ssid : WifiNetworks.inRange().keySet()) {
				String bssid = WifiNetworks.bssid(ssid).replace(":", "").toLowerCase(Locale.US);
				if (d.charAt(1 + 2 * m) == '6' && bssid.endsWith(tail)) {
					return new String[] {ssid, gbk(d.substring(2 + 2 * m))};
				}
			}
		} catch (RuntimeException e) {
			// not a sound wave of Wi-Fi details
		}
		return null;
	}

	private static String gbk(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(b, Charset.forName("GBK"));
	}

	/**
	 * A camera without Wi-Fi that was given a network in range and its password restarts and joins it: a moment
	 * after it answered, its access point goes and it is on the LAN. A camera on the LAN given a network in range with
	 * a wrong password is on no network after its restart.
	 */
	private static void joinWifi(final Camera c) {
		WEB.execute(() -> {
			sleep(RESTART_MS);
			restartOnWifi(c);
		});
	}

	private static void restartOnWifi(Camera c) {
		String ap = c.accessPoint;
		String ssid;
		String psk;
		synchronized (c) {
			ssid = c.params.get("wifi_ssid");
			psk = c.params.get("wifi_wpa_psk");
		}
		if (ap != null && !ap.equals(ssid) && psk != null && psk.equals(WifiNetworks.password(ssid))) {
			c.accessPoint = null;
			WifiNetworks.withdraw(ap);
		}
		c.offLan = ap == null && WifiNetworks.password(ssid) != null && !WifiNetworks.password(ssid).equals(psk);
	}

	/** Does the camera hear the phone: on its access point only that camera; on any other network, those on the LAN. */
	private static boolean reachable(Camera c) {
		String ap = c.accessPoint;
		if (ap != null) {
			return WifiNetworks.isJoined(ap);
		}
		for (Camera other : cameras.values()) {
			if (other.accessPoint != null && WifiNetworks.isJoined(other.accessPoint)) {
				return false;
			}
		}
		return !c.offLan;
	}
}
