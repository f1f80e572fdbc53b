package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing Library's AcknowledgePurchaseResponseListener (see BillingClient).
 */
public interface AcknowledgePurchaseResponseListener {

	void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
