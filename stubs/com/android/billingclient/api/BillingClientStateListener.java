/*
 * Stand-in for the Play billing library (billing is not rebuilt). It answers unpaid: a launched
 * flow buys nothing, unless a test has called BillingClient.setPendingPurchase first.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
