package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing Library's BillingClientStateListener (see BillingClient).
 */
public interface BillingClientStateListener {

	void onBillingSetupFinished(BillingResult billingResult);
	void onBillingServiceDisconnected();
}
