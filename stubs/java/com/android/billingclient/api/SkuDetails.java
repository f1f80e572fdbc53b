package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing Library's SkuDetails (see BillingClient, which finds none).
 */
public class SkuDetails {

	private final String sku;

	/**
	 * Takes the sku itself, not the library's JSON.
	 */
	SkuDetails(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
