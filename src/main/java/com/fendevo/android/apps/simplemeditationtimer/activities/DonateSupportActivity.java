/*
 * A full-screen donation screen whose single button starts a Google Play in-app purchase of one
 * product. onCreate builds and connects the BillingClient before wiring the button, because
 * launchFlow uses mBillingClient. Purchase results arrive asynchronously in onPurchasesUpdated.
 * Each successful purchase goes to handlePurchase, which consumes its token. Only after a
 * successful consume does the user see a thank-you toast.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.interfaces.SharedPrefsConst;

import java.util.List;

public class DonateSupportActivity extends Activity
        implements SharedPrefsConst, PurchasesUpdatedListener {

	SharedPreferences sharedPrefs;
	/**
	 * Holds this activity so the anonymous click listener can pass it on, since inside that
	 * listener "this" is the listener.
	 */
	Activity pActivity;
	private BillingClient mBillingClient;
	/**
	 * Product id sent in every purchase request made by launchFlow.
	 */
	private String skuId = "000001";
    Button bBuyCoffee;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_donations_support);
        pActivity = this;
        this.setUpBillingClient(pActivity);

        bBuyCoffee = findViewById(R.id.btn_buy_coffee);
        bBuyCoffee.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchFlow(pActivity);
            }
        });
    }

    // simple implementation
    private void setUpBillingClient(Activity pActivity) {
        // setListener(this) routes every purchase result to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(pActivity).setListener(this).build();
        // The connection is set up asynchronously, and its outcome is reported to
        // onBillingSetupFinished.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponseCode int billingResponseCode) {
                // Only the OK code is logged; other setup results produce no output here.
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d("DonateSupportActivity", "Billing Client Setup Finished!");
                }
            }
        });
    }

    // Simple implementation
    private void launchFlow(Activity pActivity) {
        // launchBillingFlow shows the Play purchase screen for skuId as a one-time product, and
        // the outcome comes back later through onPurchasesUpdated.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(skuId) // your in-app item sku
                .setType(BillingClient.SkuType.INAPP)
                .build();
        mBillingClient.launchBillingFlow(pActivity, params);
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponseCode int billingResponseCode, List<Purchase> purchases) {
        // An OK code with a null list falls through to the last branch and is logged as an error.
        if (billingResponseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResponseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d("DonateSupportActivity", "User cancelled payment screen!");
        } else {
            Log.d("DonateSupportActivity", "Any error of onPurchasesUpdated!");
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Consume the purchase so it could be purchased in future
        String purchaseToken = purchase.getPurchaseToken();
        ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@BillingClient.BillingResponseCode int billingResponseCode, String purchaseToken) {
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation
                    Log.d("DonateSupportActivity", "Token consumed!");
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.support_toast_one_coffee_thank_you),
                            Toast.LENGTH_LONG).show();
                }
            }
        };
        // Consuming the token lets the same product be bought again.
        mBillingClient.consumeAsync(purchaseToken, consumeListener);
    }
}
