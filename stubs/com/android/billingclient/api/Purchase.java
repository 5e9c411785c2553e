/*
 * Stand-in for the Play billing library (billing is not rebuilt). It answers unpaid: a launched
 * flow buys nothing, unless a test has called BillingClient.setPendingPurchase first.
 */
package com.android.billingclient.api;

public class Purchase {
    private final String purchaseToken;

    public Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
