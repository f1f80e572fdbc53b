package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Google Play Billing Library's SkuDetailsResponseListener (see BillingClient).
 */
public interface SkuDetailsResponseListener {

	void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
