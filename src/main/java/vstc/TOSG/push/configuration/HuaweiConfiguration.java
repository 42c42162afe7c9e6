/*
 * Connects to Huawei Mobile Services in registerPush, then fetches a push token either blocking or
 * by callback; saveToken stores a new token in the "huawei_push" preferences and asks
 * PushConsoleManager to upload it for the saved user. The static getToken reads that stored value,
 * which the upload path uses. registerPush must run before the other instance methods, since they
 * rely on the client and context it sets. unRegisterPush deletes the stored token at HMS and
 * locally, then disconnects.
 */
package vstc.TOSG.push.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.PushException;
import com.huawei.hms.support.api.push.TokenResult;

import vstc.TOSG.push.console.PushConsoleManager;
import vstc.TOSG.utils.MySharedPreferenceUtil;

/** 华为推送：连接HMS，取得的token保存下来并上传 */
public class HuaweiConfiguration implements BaseConfiguration {
	private static final String PREFS = "huawei_push";
	private Context mContext;
	private HuaweiApiClient client;

	public HuaweiConfiguration() {
	}

	/** @return 保存的华为推送token，没有时为null */
	public static String getToken(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", null);
	}

	@Override
	public void registerPush(Context mContext) {
		// The application context is kept, so no activity is held by this instance.
		this.mContext = mContext.getApplicationContext();
		client = new HuaweiApiClient.Builder(this.mContext).addApi(HuaweiPush.PUSH_API).build();
		client.connect();
	}

	@Override
	public void unRegisterPush(Context mContext) {
		deleteToken();
		client.disconnect();
	}

	@Override
	public boolean checkPush(Context mContext) {
		// False before registerPush and while the connection has not finished.
		return client != null && client.isConnected();
	}

	/** 同步获取token，会阻塞，不要在主线程调用 */
	public void getTokenSync() {
		saveToken(HuaweiPush.HuaweiPushApi.getToken(client).await());
	}

	public void getTokenAsyn() {
		HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
			@Override
			public void onResult(TokenResult result) {
				saveToken(result);
			}
		});
	}

	public void getPushStatus() {
		HuaweiPush.HuaweiPushApi.getPushState(client);
	}

	public void setReceiveNormalMsg(boolean flag) {
		HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, flag);
	}

	public void deleteToken() {
		String token = getToken(mContext);
		if (token == null) {
			return;
		}
		try {
			HuaweiPush.HuaweiPushApi.deleteToken(client, token);
			// The local copy is removed only when the HMS delete call does not throw; on
			// PushException the token stays saved.
			mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("token").commit();
		} catch (PushException e) {
			e.printStackTrace();
		}
	}

	/** 新的token保存后上传到服务器 */
	private void saveToken(TokenResult result) {
		String token = result.getTokenRes().getToken();
		// A null token, or the one already stored, writes nothing and triggers no repeat upload.
		if (token == null || token.equals(getToken(mContext))) {
			return;
		}
		SharedPreferences sp = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		sp.edit().putString("token", token).commit();
		// commit writes synchronously, so commitPush, which reads HuaweiConfiguration.getToken for
		// type 2, sees the new token.
		PushConsoleManager.getInstance().commitPush(MySharedPreferenceUtil.getString(mContext, "userid", ""));
	}
}
