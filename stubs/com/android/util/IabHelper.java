/*
 * Stand-in for the in-app billing helper over Google Play billing, which is not reachable here.
 * It answers unpaid: setup succeeds, the inventory holds only purchases completed and not yet
 * consumed, and a purchase flow ends as not bought. Only a test's own call to pay(sku) lets the
 * purchase screen for that item open; the test then answers the screen with screenAnswer(...).
 * Answers come through the main looper, as the billing service's do.
 */
package com.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike Google's IabHelper, this one ignores the public key, verifies no signature and needs no
 * setup before other calls. It buys nothing unless pay(sku) was called first; otherwise a purchase
 * answers as cancelled by the user.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final String ACTION_PURCHASE = "com.android.util.PURCHASE";
	static final String TAG = "IabHelper";

	static final Set<String> paid = new HashSet<String>();
	static final Map<String, Purchase> owned = new HashMap<String, Purchase>();

	final Handler mHandler = new Handler(Looper.getMainLooper());
	String mPackageName;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** A test's own call: the player pays for this item in the next purchase screen. */
	public static synchronized void pay(String sku) {
		paid.add(sku);
	}

	/** What the purchase screen answers once the player has paid: the purchase data, signed by nobody. */
	public static Intent screenAnswer(Intent screen) {
		JSONObject data = new JSONObject();
		try {
			data.put("packageName", screen.getStringExtra("PACKAGE_NAME"));
			data.put("productId", screen.getStringExtra("ITEM_ID"));
			data.put("purchaseTime", System.currentTimeMillis());
			data.put("purchaseState", 0);
			data.put("developerPayload", screen.getStringExtra("DEVELOPER_PAYLOAD"));
			data.put("purchaseToken", Long.toHexString(System.nanoTime()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Intent().putExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK)
				.putExtra("INAPP_PURCHASE_DATA", data.toString())
				.putExtra("INAPP_DATA_SIGNATURE", "");
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mPackageName = ctx.getPackageName();
	}

	/**
	 * Setup always succeeds after one turn of the main looper, whereas the real helper binds to
	 * the billing service and can fail.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		answer(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/**
	 * The inventory is a snapshot of the owned purchases taken now, with no SKU details, and it is
	 * answered on the main looper instead of from a background thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inventory;
		synchronized (IabHelper.class) {
			inventory = new Inventory(owned);
		}
		answer(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener, String extraData) {
		boolean willPay;
		synchronized (IabHelper.class) {
			willPay = paid.remove(sku);
		}
		Log.d(TAG, "launchPurchaseFlow " + sku + (willPay ? "" : ": not bought"));
		if (!willPay) {
			answer(new Runnable() {
				public void run() {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
				}
			});
			return;
		}
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("PACKAGE_NAME", mPackageName)
				.putExtra("ITEM_ID", sku).putExtra("DEVELOPER_PAYLOAD", extraData), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode != Activity.RESULT_OK || purchaseData == null
				|| data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK) != BILLING_RESPONSE_RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not completed."), null);
			return true;
		}
		Purchase purchase;
		try {
			// The purchase is accepted with its empty signature, whereas the real helper rejects a
			// purchase whose signature fails verification.
			purchase = new Purchase(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Bad purchase data."), null);
			return true;
		}
		synchronized (IabHelper.class) {
			owned.put(purchase.getSku(), purchase);
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final boolean consumed;
		synchronized (IabHelper.class) {
			consumed = owned.remove(purchase.getSku()) != null;
		}
		answer(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, consumed ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume")
						: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
			}
		});
	}

	public void dispose() {
		mPurchaseListener = null;
	}

	private void answer(Runnable answer) {
		mHandler.post(answer);
	}
}
