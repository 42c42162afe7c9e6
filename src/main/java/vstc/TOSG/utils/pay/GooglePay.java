package vstc.TOSG.utils.pay;

import android.content.Context;
import android.os.RemoteException;

import java.util.List;

import vstc.TOSG.bean.db.DbGoogleConsume;
import vstc.TOSG.bean.db.DbGoogleUpToService;
import vstc.TOSG.net.okhttp.HttpConstants;
import vstc.TOSG.rx.HttpCallBack;
import vstc.TOSG.rx.JsonBean;
import vstc.TOSG.rx.RxCallBack;
import vstc.TOSG.rx.RxHelper;
import vstc.TOSG.utils.ThreadUtils;
import vstc.TOSG.utilss.LogTools;
import vstc.TOSG.widgets.recordsliderview.utils.MyDBUtils;

/**
 * Cloud-storage plans bought through Google Play: sets up billing, turns a verified purchase into its token, consumes
 * bought products so they can be bought again, and reports purchases to the vendor's server, which activates the plan.
 * Purchases the server has not accepted yet stay in DbGoogleUpToService and are sent again at the next setup.
 */
public class GooglePay {
	/** The app's Base64 RSA licence key from the Play Console. */
	private static final String LICENSE_KEY = "GOOGLE_PLAY_LICENSE_KEY";
	/** Where Google Play purchases are reported (GooglePayRequest json). */
	public static final String GOOGLE_PAY_URL = HttpConstants.BASE_SERVICE_URL + "/D004/google/pay";

	private static GooglePay ins;

	private final Context context;
	private final IabHelper iabHelper;

	private GooglePay(Context context) {
		this.context = context.getApplicationContext();
		iabHelper = new IabHelper(this.context, LICENSE_KEY);
	}

	public static synchronized GooglePay getIns(Context context) {
		if (ins == null) {
			ins = new GooglePay(context);
		}
		return ins;
	}

	public IabHelper getIabHelper() {
		return iabHelper;
	}

	public boolean mAsyncInProgress() {
		return iabHelper.isAsyncInProgress();
	}

	/** Sets up Google Play billing, then finishes what earlier purchases left undone. */
	public void startSetup() {
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabHelper.IabResult result) {
				LogTools.print("Google Play billing setup: " + result);
				if (result.isSuccess()) {
					consumeOwned();
					uploadPending();
				}
			}
		});
	}

	/** Purchase listener: on a verified purchase, consumes it and passes its token on; otherwise the response code. */
	public IabHelper.OnIabPurchaseFinishedListener getPurchaseListenner(final RxCallBack<String> callBack) {
		return new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabHelper.IabResult result, IabHelper.Purchase purchase) {
				if (result.isFailure() || purchase == null) {
					callBack.onFailed(result.getResponse(), result.getMessage());
					return;
				}
				consume(purchase);
				callBack.onSuccess(purchase.getToken());
			}
		};
	}

	/** Reports a purchase (GooglePayRequest json) to the vendor's server; forgets it once accepted. */
	public void upToService(final String orderId, String json, final RxCallBack<String> callBack) {
		RxHelper.runPost(GOOGLE_PAY_URL, json, new HttpCallBack() {
			@Override
			public void onFinish(JsonBean bean) {
				deleteUpload(orderId);
				callBack.onSuccess(bean.getJson());
			}

			@Override
			public void onError(JsonBean bean) {
				callBack.onFailed(bean.getCode(), bean.getJson());
			}
		});
	}

	private void consume(IabHelper.Purchase purchase) {
		iabHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(IabHelper.Purchase purchase, IabHelper.IabResult result) {
				if (result.isSuccess()) {
					MyDBUtils db = MyDBUtils.getDbUtils(context);
					DbGoogleConsume bought = db.findSingleBean(DbGoogleConsume.class, "productId", purchase.getSku());
					if (bought != null) {
						db.delete(bought);
					}
				}
			}
		});
	}

	/** Consumes owned products the app bought (DbGoogleConsume) whose consumption did not happen. */
	private void consumeOwned() {
		ThreadUtils.getIns().runSingleThread(new Runnable() {
			@Override
			public void run() {
				List<IabHelper.Purchase> owned;
				try {
					owned = iabHelper.queryPurchases();
				} catch (RemoteException e) {
					return;
				}
				MyDBUtils db = MyDBUtils.getDbUtils(context);
				for (IabHelper.Purchase purchase : owned) {
					if (db.findSingleBean(DbGoogleConsume.class, "productId", purchase.getSku()) != null) {
						consume(purchase);
					}
				}
			}
		});
	}

	private void uploadPending() {
		List<DbGoogleUpToService> pending = MyDBUtils.getDbUtils(context).findAll(DbGoogleUpToService.class);
		if (pending == null) {
			return;
		}
		for (DbGoogleUpToService upload : pending) {
			upToService(upload.getOrderId(), upload.getJson(), new RxCallBack<String>() {
				@Override
				public void onSuccess(String result) {
				}

				@Override
				public void onFailed(int code, String message) {
				}
			});
		}
	}

	private void deleteUpload(String orderId) {
		MyDBUtils db = MyDBUtils.getDbUtils(context);
		DbGoogleUpToService upload = db.findSingleBean(DbGoogleUpToService.class, "orderId", orderId);
		if (upload != null) {
			db.delete(upload);
		}
	}
}
