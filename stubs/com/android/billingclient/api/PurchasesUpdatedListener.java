/*
 * Stand-in for the Play billing library (billing is not rebuilt). It answers unpaid: a launched
 * flow buys nothing, unless a test has called BillingClient.setPendingPurchase first.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int billingResponseCode, List<Purchase> purchases);
}
