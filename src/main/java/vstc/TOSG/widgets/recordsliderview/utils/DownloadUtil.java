/*
 * Shared downloader that streams an HTTP response into a .part file next to the target and then
 * renames it. One instance wraps the app's OkHttp client. Calls are queued asynchronously, and
 * each outcome reaches the listener as success, failure or percentage progress.
 */
package vstc.TOSG.widgets.recordsliderview.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import vstc.TOSG.net.okhttp.MyOkhttpClient;

/**
 * Downloads a file over HTTP to path + name, reporting progress. The listener is called on the download thread.
 * The file is written under a temporary name and renamed when complete, so a broken download leaves no video behind.
 */
public class DownloadUtil {
	private static DownloadUtil downloadUtil;
	private final OkHttpClient client;

	private DownloadUtil() {
		client = MyOkhttpClient.getInstance().getClient();
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized DownloadUtil get() {
		if (downloadUtil == null) {
			downloadUtil = new DownloadUtil();
		}
		return downloadUtil;
	}

	/**
	 * @param url  download address
	 * @param path folder to save in
	 * @param name file name
	 */
	public void download(String url, final String path, final String name, final OnDownloadListener listener) {
		Request request;
		try {
			// A malformed URL is reported to the listener at once on the calling thread, and no
			// request is sent.
			request = new Request.Builder().url(url).build();
		} catch (IllegalArgumentException e) {
			listener.onDownloadFailed(e.getMessage());
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				listener.onDownloadFailed(e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				ResponseBody body = response.body();
				// Non-2xx statuses and missing bodies count as failures; the response is closed
				// before reporting.
				if (!response.isSuccessful() || body == null) {
					response.close();
					listener.onDownloadFailed("HTTP " + response.code());
					return;
				}
				File dir = new File(path);
				if (!dir.exists() && !dir.mkdirs()) {
					response.close();
					listener.onDownloadFailed("cannot create " + path);
					return;
				}
				File target = new File(dir, name);
				File part = new File(dir, name + ".part");
				// contentLength is -1 when the length is unknown, and then no progress is
				// reported.
				long total = body.contentLength();
				long done = 0;
				byte[] buffer = new byte[8192];
				InputStream in = null;
				OutputStream out = null;
				try {
					in = body.byteStream();
					out = new FileOutputStream(part);
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						if (total > 0) {
							// Whole percent so far: 8192 of 81920 bytes gives 10.
							listener.onDownloading((int) (done * 100 / total));
						}
					}
					out.close();
					// Cleared after closing so the finally block does not close it a second time.
					out = null;
					if (target.exists()) {
						// An older file with the same name is removed first, because renameTo may
						// fail when the target exists.
						target.delete();
					}
					if (!part.renameTo(target)) {
						throw new IOException("cannot rename " + part);
					}
				} catch (IOException e) {
					// The partial file is removed so a later attempt starts clean.
					part.delete();
					listener.onDownloadFailed(e.getMessage());
					return;
				} finally {
					closeQuietly(in);
					closeQuietly(out);
					response.close();
				}
				// Reached only after the finally block has closed the streams and the response.
				listener.onDownloadSuccess();
			}
		});
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	public interface OnDownloadListener {
		void onDownloadSuccess();

		/** @param progress 0..100 */
		void onDownloading(int progress);

		void onDownloadFailed(String error);
	}
}
