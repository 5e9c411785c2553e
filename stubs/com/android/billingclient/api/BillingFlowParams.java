/*
 * Stand-in for the Play billing library (billing is not rebuilt). It answers unpaid: a launched
 * flow buys nothing, unless a test has called BillingClient.setPendingPurchase first.
 */
package com.android.billingclient.api;

/** The stand-in's flow sells one item whatever is asked, so the item and its type are not kept. */
public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
