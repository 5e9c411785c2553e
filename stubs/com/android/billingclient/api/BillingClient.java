/*
 * Stand-in for the Play billing library (billing is not rebuilt). It answers unpaid: a launched
 * flow buys nothing, unless a test has called BillingClient.setPendingPurchase first.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BillingClient {

    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static Purchase pendingPurchase;

    /** For tests only: the next launched flow buys this purchase. */
    public static void setPendingPurchase(Purchase purchase) {
        pendingPurchase = purchase;
    }

    private final PurchasesUpdatedListener listener;
    private final Set<String> ownedTokens = new HashSet<>();

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once, on the calling thread, while the Play library connects to the Play
        // Store service and reports later.
        stateListener.onBillingSetupFinished(BillingResponseCode.OK);
    }

    /**
     * No purchase screen appears: the listener hears before this returns, and with no pending
     * purchase it hears USER_CANCELED.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = pendingPurchase;
        pendingPurchase = null;
        if (purchase == null) {
            listener.onPurchasesUpdated(BillingResponseCode.USER_CANCELED, null);
            return BillingResponseCode.USER_CANCELED;
        }
        ownedTokens.add(purchase.getPurchaseToken());
        listener.onPurchasesUpdated(BillingResponseCode.OK, Collections.singletonList(purchase));
        return BillingResponseCode.OK;
    }

    /** Consumes a token this client sold; any other token is not owned. */
    public void consumeAsync(String purchaseToken, ConsumeResponseListener consumeListener) {
        int code = ownedTokens.remove(purchaseToken)
                ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        consumeListener.onConsumeResponse(code, purchaseToken);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
