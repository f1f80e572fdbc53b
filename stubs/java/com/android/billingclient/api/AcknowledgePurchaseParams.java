package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing Library's AcknowledgePurchaseParams (see BillingClient).
 */
public class AcknowledgePurchaseParams {

	public static Builder newBuilder() {
		return new Builder();
	}

	/** Takes the values; the stand-in never reads them. */
	public static class Builder {

		private Builder() {
		}

		/**
		 * Drops the token; the library's params keep it.
		 */
		public Builder setPurchaseToken(String purchaseToken) {
			return this;
		}

		public AcknowledgePurchaseParams build() {
			return new AcknowledgePurchaseParams();
		}
	}
}
