package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing Library's BillingFlowParams (see BillingClient).
 */
public class BillingFlowParams {

	public static Builder newBuilder() {
		return new Builder();
	}

	/** Takes the values; the stand-in never reads them. */
	public static class Builder {

		private Builder() {
		}

		/**
		 * Drops the details; the library's params keep them.
		 */
		public Builder setSkuDetails(SkuDetails skuDetails) {
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams();
		}
	}
}
