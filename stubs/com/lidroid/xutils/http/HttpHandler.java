/** Stand-in for the xUtils 2 library (com.lidroid.xutils): one download, run on a background thread with okhttp3. */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHandler implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final Pattern FILE_NAME = Pattern.compile("filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

	private final OkHttpClient client;
	private final String url;
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<File> callBack;

	public HttpHandler(OkHttpClient client, String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
		this.client = client;
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		try {
			File file = new File(target);
			File dir = file.getAbsoluteFile().getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			long have = autoResume && file.isFile() ? file.length() : 0;
			Request.Builder builder = new Request.Builder().url(url);
			if (have > 0) {
				builder.header("RANGE", "bytes=" + have + "-");
			}
			Response response = client.newCall(builder.build()).execute();
			try {
				int code = response.code();
				if (code == 416) {
					fail(new HttpException("maybe the file has downloaded completely"));
					return;
				}
				if (code >= 300) {
					fail(new HttpException(code + " " + response.message()));
					return;
				}
				boolean append = code == 206;
				long current = append ? have : 0;
				long length = response.body().contentLength();
				long total = length < 0 ? -1 : length + current;
				long lastNotify = 0;
				InputStream in = response.body().byteStream();
				OutputStream out = new FileOutputStream(file, append);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						current += n;
						long now = SystemClock.uptimeMillis();
						if (now - lastNotify >= 1000) {
							lastNotify = now;
							loading(total, current);
						}
					}
				} finally {
					out.close();
				}
				loading(total, current);
				if (autoRename) {
					String disposition = response.header("Content-Disposition");
					Matcher m = disposition == null ? null : FILE_NAME.matcher(disposition);
					if (m != null && m.find()) {
						File renamed = new File(file.getAbsoluteFile().getParentFile(), m.group(1).trim());
						if (!renamed.exists() && file.renameTo(renamed)) {
							file = renamed;
						}
					}
				}
				final ResponseInfo<File> info = new ResponseInfo<File>(file);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(info);
					}
				});
			} finally {
				response.close();
			}
		} catch (IOException e) {
			fail(new HttpException(e));
		} catch (IllegalArgumentException e) {
			fail(new HttpException(e));
		}
	}

	private void loading(final long total, final long current) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void fail(final HttpException error) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
