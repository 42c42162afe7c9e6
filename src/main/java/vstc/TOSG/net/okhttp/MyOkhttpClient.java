/*
 * A lazily created singleton that hands out OkHttpClient objects configured with fixed timeouts
 * and retry on connection failure.
 */
package vstc.TOSG.net.okhttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyOkhttpClient {
	public static MyOkhttpClient instance;
	/** 单例 */
	public static MyOkhttpClient getInstance() {
		if(null == instance) {
			synchronized(MyOkhttpClient.class) {
				if(null == instance) {
					instance = new MyOkhttpClient();
				}
			}
		}
		return instance;
	}

	/** 获取OkHttpClient对象实例 */
	public OkHttpClient getClient() {
		// Builds a fresh client on every call, so callers do not share one connection pool or
		// dispatcher.
		OkHttpClient client =  new OkHttpClient().newBuilder()
				.connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
				.readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
				.writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
				.retryOnConnectionFailure(true)//设置失败重连
				.build();
		return client;
	}

}
