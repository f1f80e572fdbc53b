package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Google Play Billing Library's Purchase (see BillingClient). Only made by
 * BillingClient.addTestPurchase: purchased (state 1) and acknowledged.
 */
public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	/** PurchaseState.PURCHASED. */
	public int getPurchaseState() {
		return 1;
	}

	public String getPurchaseToken() {
		// A fixed token built from the sku; the library's token comes from Play's purchase data.
		return "test-token-" + sku;
	}

	public boolean isAcknowledged() {
		return true;
	}

	public static class PurchasesResult {

		private final List<Purchase> purchasesList;

		PurchasesResult(List<Purchase> purchasesList) {
			this.purchasesList = purchasesList;
		}

		public List<Purchase> getPurchasesList() {
			return purchasesList;
		}
	}
}
