package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Google Play Billing Library's SkuDetailsParams (see BillingClient).
 */
public class SkuDetailsParams {

	public static Builder newBuilder() {
		return new Builder();
	}

	/** Takes the values; the stand-in never reads them. */
	public static class Builder {

		private Builder() {
		}

		/**
		 * Both setters drop their values; the library keeps them.
		 */
		public Builder setSkusList(List<String> skusList) {
			return this;
		}

		public Builder setType(String type) {
			return this;
		}

		public SkuDetailsParams build() {
			return new SkuDetailsParams();
		}
	}
}
