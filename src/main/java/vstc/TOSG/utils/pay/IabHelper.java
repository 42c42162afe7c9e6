/*
 * Connects to Google Play's in-app billing v3 service and runs the buy-verify-consume cycle for
 * one-time products. startSetup binds the service and sets setupDone only after isBillingSupported
 * answers OK, and launching, querying and consuming all check setupDone and service first.
 * launchPurchaseFlow takes a single async slot, stores its request code and listener, and opens
 * the Play purchase screen. The host activity must then pass its activity result to
 * handleActivityResult, which frees the slot, parses and signature-checks the purchase and reports
 * it. dispose unbinds and clears this state.
 */
package vstc.TOSG.utils.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play In-app Billing v3 (one-time products): binds to the Play Store's billing service, starts the purchase
 * screen and checks the purchase it returns against the app's public licence key. A purchase counts only when Google
 * Play reports it and its signature verifies.
 */
public class IabHelper {
	/**
	 * Codes as the billing service returns them; IabResult.isSuccess treats only 0 as success.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/**
	 * Codes produced locally by this helper, negative so they stay apart from the service codes 0
	 * to 8 above.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_MISSING_TOKEN = -1007;
	public static final int IABHELPER_NOT_SET_UP = -1009;

	/**
	 * Product type and Bundle keys used when calling the service and reading its replies.
	 */
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	/**
	 * The bind intent is limited to this package by setPackage, so only the Play Store's service
	 * can answer it.
	 */
	private static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String PLAY_STORE = "com.android.vending";
	/**
	 * Passed on every service call and to the support check in startSetup.
	 */
	private static final int API_VERSION = 3;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** Outcome of a billing operation: a Google Play response code or one of the IABHELPER_ codes. */
	public static class IabResult {
		private final int response;
		private final String message;

		public IabResult(int response, String message) {
			this.response = response;
			// The code is appended to the text, e.g. response 7 with "Unable to buy item" gives
			// "Unable to buy item (response: 7)".
			this.message = message + " (response: " + response + ")";
		}

		public int getResponse() {
			return response;
		}

		public String getMessage() {
			return message;
		}

		public boolean isSuccess() {
			return response == BILLING_RESPONSE_RESULT_OK;
		}

		public boolean isFailure() {
			return !isSuccess();
		}

		@Override
		public String toString() {
			return "IabResult: " + message;
		}
	}

	/** A purchase as Google Play signed it. */
	public static class Purchase {
		private final String originalJson;
		private final String signature;
		private final String orderId;
		private final String sku;
		private final long purchaseTime;
		private final String developerPayload;
		private final String token;

		public Purchase(String json, String signature) throws JSONException {
			this.originalJson = json;
			this.signature = signature;
			// Only malformed JSON throws; optString and optLong turn missing fields into "" or 0.
			JSONObject o = new JSONObject(json);
			orderId = o.optString("orderId");
			sku = o.optString("productId");
			purchaseTime = o.optLong("purchaseTime");
			developerPayload = o.optString("developerPayload");
			// Prefers "token", falls back to "purchaseToken", and ends up "" when neither is
			// present.
			token = o.optString("token", o.optString("purchaseToken"));
		}

		public String getOrderId() {
			return orderId;
		}

		public String getSku() {
			return sku;
		}

		public long getPurchaseTime() {
			return purchaseTime;
		}

		public String getDeveloperPayload() {
			return developerPayload;
		}

		public String getToken() {
			return token;
		}

		public String getOriginalJson() {
			return originalJson;
		}

		public String getSignature() {
			return signature;
		}
	}

	private final Context context;
	private final String publicKey;
	/**
	 * Bound to the main looper so consumeAsync can report back from its worker thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private IInAppBillingService service;
	private ServiceConnection connection;
	/**
	 * True only from a successful support check until a disconnect or dispose.
	 */
	private boolean setupDone;
	/**
	 * asyncInProgress and asyncOperation form a one-at-a-time slot for the purchase flow;
	 * asyncOperation names the holder in the busy error.
	 */
	private boolean asyncInProgress;
	private String asyncOperation = "";
	/**
	 * Saved by launchPurchaseFlow so handleActivityResult can recognise its own answer; a null
	 * purchaseListener means no purchase is pending.
	 */
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		// The application context keeps the service binding from holding on to an Activity.
		this.context = context.getApplicationContext();
		this.publicKey = base64PublicKey;
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	/** Binds to the billing service; the listener learns whether in-app billing can be used. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Already set up: success is reported again without binding a second time.
		if (setupDone) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			return;
		}
		Intent intent = new Intent(BILLING_ACTION).setPackage(PLAY_STORE);
		// No matching service on the device, so nothing is bound and billing is reported
		// unavailable.
		if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// Runs asynchronously after bindService; the setup listener is only called from
				// here unless binding fails first.
				service = IInAppBillingService.Stub.asInterface(binder);
				try {
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
					if (response != BILLING_RESPONSE_RESULT_OK) {
						listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
						return;
					}
				} catch (RemoteException e) {
					listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
							"RemoteException while setting up in-app billing."));
					return;
				}
				// setupDone becomes true only after the support check returned 0.
				setupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect every later call reports "not set up" until startSetup
				// succeeds again.
				service = null;
				setupDone = false;
			}
		};
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			// Dropped so dispose does not try to unbind a connection that was never bound.
			connection = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	public void dispose() {
		// Unbinds only when a bind was attempted and accepted.
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		setupDone = false;
		purchaseListener = null;
	}

	public synchronized boolean isAsyncInProgress() {
		return asyncInProgress;
	}

	/**
	 * Check and set happen under the object lock, so two callers cannot both take the slot; false
	 * means another operation holds it.
	 */
	private synchronized boolean flagStartAsync(String operation) {
		if (asyncInProgress) {
			return false;
		}
		asyncOperation = operation;
		asyncInProgress = true;
		return true;
	}

	/**
	 * Called by handleActivityResult and by every failure path in launchPurchaseFlow after the
	 * slot was taken.
	 */
	public synchronized void flagEndAsync() {
		asyncOperation = "";
		asyncInProgress = false;
	}

	/** Opens Google Play's purchase screen for sku; the result arrives through handleActivityResult. */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		// Checked before taking the slot, so a helper that is not set up never leaves the slot
		// held.
		if (!setupDone || service == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up."), null);
			return;
		}
		if (!flagStartAsync("launchPurchaseFlow")) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
					"Another operation is in progress: " + asyncOperation), null);
			return;
		}
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP,
					extraData);
			// A non-zero code such as 7 (already owned) releases the slot and is reported with no
			// purchase.
			int response = getResponseCode(buyIntentBundle);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				flagEndAsync();
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Stored before the screen starts, because the answer comes back later through
			// handleActivityResult; the slot stays held until then.
			this.requestCode = requestCode;
			purchaseListener = listener;
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			flagEndAsync();
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/** Hands the purchase screen's answer to the purchase listener; false if it is not the purchase request. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for other request codes, or when no purchase is pending, so the activity
		// can handle them itself.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		// Listener and slot are cleared before any callback, so a listener may start a new
		// purchase straight away.
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		flagEndAsync();
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A reply without a response code counts as OK (see getResponseCode).
		int response = getResponseCode(data.getExtras());
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
		// Success needs both the activity result and the service code to be OK, then in order:
		// both strings present, JSON parses, signature verifies, token non-empty; verification and
		// token failures still pass the parsed purchase.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			if (purchaseData == null || signature == null) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
						"IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			Purchase purchase;
			try {
				purchase = new Purchase(purchaseData, signature);
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."),
						null);
				return true;
			}
			if (!verifyPurchase(purchaseData, signature)) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
						"Signature verification failed for sku " + purchase.getSku()), purchase);
				return true;
			}
			if (TextUtils.isEmpty(purchase.getToken())) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_MISSING_TOKEN, "Purchase has no token"), purchase);
				return true;
			}
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchashing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
					"Unknown purchase response."), null);
		}
		return true;
	}

	/** The verified purchases the user owns (not yet consumed). Blocking: call off the main thread. */
	public List<Purchase> queryPurchases() throws RemoteException {
		List<Purchase> purchases = new ArrayList<Purchase>();
		// Not set up yields an empty list rather than an exception.
		if (!setupDone || service == null) {
			return purchases;
		}
		String continuationToken = null;
		// The first call passes a null token; further pages are fetched while the service returns
		// a non-empty continuation token.
		do {
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP,
					continuationToken);
			// A failed or malformed page ends the loop but keeps purchases gathered from earlier
			// pages.
			if (getResponseCode(owned) != BILLING_RESPONSE_RESULT_OK) {
				break;
			}
			ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			if (dataList == null || signatureList == null) {
				break;
			}
			// Data and signatures are paired by index and the loop stops at the shorter list;
			// entries that fail verification or parsing are skipped.
			for (int i = 0; i < dataList.size() && i < signatureList.size(); i++) {
				if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
					try {
						purchases.add(new Purchase(dataList.get(i), signatureList.get(i)));
					} catch (JSONException e) {
						// not a purchase
					}
				}
			}
			continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
		} while (!TextUtils.isEmpty(continuationToken));
		return purchases;
	}

	/** Consumes a purchase so its product can be bought again; the listener is called on the main thread. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Each call starts its own thread and checks setup there; purchase must not be null, while
		// a null listener only skips the report.
		new Thread(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				if (!setupDone || service == null) {
					result = new IabResult(IABHELPER_NOT_SET_UP, "In-app billing is not set up.");
				} else if (TextUtils.isEmpty(purchase.getToken())) {
					result = new IabResult(IABHELPER_MISSING_TOKEN, "Can't consume " + purchase.getSku() + ". No token.");
				} else {
					try {
						int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
						result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
								? "Successful consume of sku " + purchase.getSku()
								: "Error consuming sku " + purchase.getSku());
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
					}
				}
				final IabResult finalResult = result;
				// The result is posted to the main thread so the listener can touch the UI.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onConsumeFinished(purchase, finalResult);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Null bundle gives IABHELPER_BAD_RESPONSE, a missing key gives 0 (OK), Integer or Long values
	 * are returned (Long narrowed to int), and any other type gives IABHELPER_BAD_RESPONSE.
	 */
	private static int getResponseCode(Bundle bundle) {
		if (bundle == null) {
			return IABHELPER_BAD_RESPONSE;
		}
		Object code = bundle.get(RESPONSE_CODE);
		if (code == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		if (code instanceof Integer) {
			return (Integer) code;
		}
		if (code instanceof Long) {
			return (int) ((Long) code).longValue();
		}
		return IABHELPER_BAD_RESPONSE;
	}

	/** Checks Google Play's SHA1withRSA signature of the purchase data with the app's licence key. */
	private boolean verifyPurchase(String signedData, String signature) {
		// Any empty input fails at once without touching the crypto classes.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			// The key is decoded from Base64 as an X.509 RSA key on every call; the data is signed
			// as its UTF-8 bytes.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
