/*
 * Abstract callback: failure gets the okhttp Request and exception; response gets a code and a
 * description.
 */
package vstc.TOSG.net.okhttp;

import okhttp3.Request;

public abstract class BaseCallback {

	public abstract void onFailure(Request request, Exception e);
	public abstract void onResponse(int checkCode, String descr);
}
