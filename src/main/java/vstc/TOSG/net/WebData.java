package vstc.TOSG.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import vstc.TOSG.net.okhttp.OkHttpHelper;

/** Calls to the vendor's firmware/device information server; blocking, run off the UI thread. */
public class WebData {
	public static final String SERVER = "https://api.camera-service.example/";

	/** GET SERVER + method with params[1..] as path segments (params[0] is the method); body or null. */
	public static String sendHttpMessge(String method, String[] params) {
		StringBuilder url = new StringBuilder(SERVER).append(method);
		try {
			for (int i = 1; params != null && i < params.length; i++) {
				url.append('/').append(URLEncoder.encode(params[i] == null ? "" : params[i], "UTF-8"));
			}
		} catch (Exception e) {
			return null;
		}
		return get(url.toString());
	}

	/** JSON array of devices with special features (DT, DT_scan, Summary_en, Summary_cn); body or null. */
	public static String specialDevices() {
		return get(SERVER + "devices/special");
	}

	private static String get(String address) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(OkHttpHelper.route(address)).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
