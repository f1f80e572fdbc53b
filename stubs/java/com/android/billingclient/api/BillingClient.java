package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play Billing Library's BillingClient (com.android.billingclient:billing,
 * the 3.x shape that BillingUtils calls); the Play billing service is not rebuilt here.
 * It always answers unpaid: startConnection finishes with BILLING_UNAVAILABLE and the client never
 * becomes ready, querySkuDetailsAsync finds no SKU details (so no purchase flow is ever launched),
 * queryPurchases lists no purchases. Answers come on the main looper, as the library's do.
 * Test hook: only a test's own call to addTestPurchase(sku) puts a purchase (state purchased,
 * acknowledged) into the in-app list that queryPurchases returns; clearTestPurchases() empties it.
 */
public class BillingClient {

	/** BillingResponseCode.BILLING_UNAVAILABLE of the library. */
	private static final int BILLING_UNAVAILABLE = 3;

	private static final List<Purchase> testPurchases = new ArrayList<>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface SkuType {
		String INAPP = "inapp";
		String SUBS = "subs";
	}

	public static class Builder {

		private Builder() {
		}

		/**
		 * The listener is dropped, so onPurchasesUpdated is never called, whereas the library
		 * reports purchase results to it.
		 */
		public Builder setListener(PurchasesUpdatedListener listener) {
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient();
		}
	}

	/** Test hook: an in-app purchase of sku, listed by queryPurchases(SkuType.INAPP) from now on. */
	public static void addTestPurchase(String sku) {
		synchronized (testPurchases) {
			testPurchases.add(new Purchase(sku));
		}
	}

	/** Test hook: removes the purchases added by addTestPurchase. */
	public static void clearTestPurchases() {
		synchronized (testPurchases) {
			testPurchases.clear();
		}
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	/** Never ready: the billing service is unavailable. */
	public boolean isReady() {
		return false;
	}

	public void startConnection(final BillingClientStateListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBillingSetupFinished(new BillingResult(BILLING_UNAVAILABLE));
			}
		});
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAcknowledgePurchaseResponse(new BillingResult(BILLING_UNAVAILABLE));
			}
		});
	}

	/**
	 * Returns at once without showing any purchase screen, whereas the library opens Play's
	 * purchase flow.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		return new BillingResult(BILLING_UNAVAILABLE);
	}

	/** The test purchases for INAPP, none for SUBS. */
	public Purchase.PurchasesResult queryPurchases(String skuType) {
		// Answers even though the client is never ready, whereas the library gives no purchases to
		// a client that is not connected.
		List<Purchase> purchases = new ArrayList<>();
		if (SkuType.INAPP.equals(skuType)) {
			synchronized (testPurchases) {
				purchases.addAll(testPurchases);
			}
		}
		return new Purchase.PurchasesResult(purchases);
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSkuDetailsResponse(new BillingResult(BILLING_UNAVAILABLE), new ArrayList<SkuDetails>());
			}
		});
	}
}
