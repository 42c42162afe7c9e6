/*
 * Singleton wrapper around a shared OkHttpClient that sends GET and JSON POST requests
 * asynchronously and delivers every outcome to a BaseCallback on the main thread through a
 * main-looper Handler. Each URL first goes through route, which, when the tosg.cloud system
 * property is set, replaces its scheme and host with that value; uploadConfiguration applies the
 * same property to Qiniu uploads. A malformed URL, a network error or a failed body read ends in
 * onFailure; any HTTP status, errors included, reaches onResponse with its code and body.
 */
package vstc.TOSG.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.util.regex.Matcher;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpHelper {
	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	private static OkHttpHelper instance;

	private OkHttpClient client;
	private Handler handler;

	private OkHttpHelper() {
		client = MyOkhttpClient.getInstance().getClient();
		handler = new Handler(Looper.getMainLooper());
	}

	public static OkHttpHelper getInstance() {
		if (instance == null) {
			synchronized (OkHttpHelper.class) {
				if (instance == null) {
					instance = new OkHttpHelper();
				}
			}
		}
		return instance;
	}

	/** 系统属性 tosg.cloud 设置时，把 url 的 scheme://host[:port] 换成它（保留路径和参数） */
	public static String route(String url) {
		String cloud = cloud();
		if (cloud == null || url == null) {
			return url;
		}
		return url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(cloud));
	}

	/** 七牛上传配置：tosg.cloud 设置时上传到它，否则用 SDK 的默认上传地址 */
	public static Configuration uploadConfiguration() {
		String cloud = cloud();
		if (cloud == null) {
			return new Configuration.Builder().build();
		}
		URI uri = URI.create(cloud);
		// Uploads go only to the property's host and port, using HTTPS only when its scheme is
		// https.
		return new Configuration.Builder().zone(new FixedZone(new String[] {uri.getAuthority()}))
				.useHttps("https".equals(uri.getScheme())).build();
	}

	private static String cloud() {
		return System.getProperty("tosg.cloud");
	}

	public void get(String url, BaseCallback callback) {
		Request request;
		try {
			request = new Request.Builder().url(route(url)).get().build();
		} catch (IllegalArgumentException e) {
			sendFailure(null, e, callback);
			return;
		}
		doRequest(request, callback);
	}

	public void post(String url, String json, BaseCallback callback) {
		Request request;
		try {
			request = new Request.Builder().url(route(url)).post(RequestBody.create(JSON, json)).build();
		} catch (IllegalArgumentException e) {
			sendFailure(null, e, callback);
			return;
		}
		doRequest(request, callback);
	}

	private void doRequest(final Request request, final BaseCallback callback) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				sendFailure(request, e, callback);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					final int code = response.code();
					// The body is read fully on OkHttp's worker thread; only the code and text are
					// posted to the main thread.
					final String body = response.body().string();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(code, body);
						}
					});
				} catch (IOException e) {
					sendFailure(request, e, callback);
				} finally {
					// Runs on every path, including after a read failure, so the response is
					// always closed.
					response.close();
				}
			}
		});
	}

	/**
	 * Posted even when called from get or post on the caller's thread, so the callback never runs
	 * synchronously inside those methods.
	 */
	private void sendFailure(final Request request, final Exception e, final BaseCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(request, e);
			}
		});
	}
}
