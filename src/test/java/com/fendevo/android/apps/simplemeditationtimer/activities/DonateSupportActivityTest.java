/*
 * Tests the donation screen's coffee button against the billing client. With no purchase set, a
 * click shows nothing. A pending purchase brings the thank-you toast. Once that purchase has been
 * used, a further click is silent again.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fendevo.android.apps.simplemeditationtimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DonateSupportActivityTest {

    /**
     * Builds the screen from an explicit intent that names the activity, and runs it through
     * create, start and resume with setup.
     */
    private static DonateSupportActivity open() {
        Intent explicit = new Intent(RuntimeEnvironment.getApplication(), DonateSupportActivity.class);
        return Robolectric.buildActivity(DonateSupportActivity.class, explicit).setup().get();
    }

    @Test
    public void buyingIsUnpaidUnlessAPurchaseIsSetThenItIsConsumedAndThanked() {
        DonateSupportActivity donate = open();
        donate.findViewById(R.id.btn_buy_coffee).performClick();
        // With no pending purchase no toast appears at all, so getLatestToast stays null.
        assertNull(ShadowToast.getLatestToast());

        BillingClient.setPendingPurchase(new Purchase("token-1"));
        donate.findViewById(R.id.btn_buy_coffee).performClick();
        assertEquals(donate.getString(R.string.support_toast_one_coffee_thank_you), ShadowToast.getTextOfLatestToast());

        // Clears the recorded toasts so that the null check below sees only what the third click
        // does.
        ShadowToast.reset();
        donate.findViewById(R.id.btn_buy_coffee).performClick();
        // The purchase counts only once: after it is consumed, the same click thanks no one.
        assertNull(ShadowToast.getLatestToast());
    }
}
