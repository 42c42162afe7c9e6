/** Stand-in for the xUtils 2 library (com.lidroid.xutils): HTTP downloads over okhttp3, callbacks on the main thread. */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

public class HttpUtils {
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-http");
			t.setDaemon(true);
			return t;
		}
	});

	public HttpUtils() {
	}

	/** Downloads url into the file target; autoResume continues a partial file with a Range request, autoRename takes the server's file name. */
	public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
		HttpHandler handler = new HttpHandler(CLIENT, url, target, autoResume, autoRename, callback);
		POOL.execute(handler);
		return handler;
	}
}
