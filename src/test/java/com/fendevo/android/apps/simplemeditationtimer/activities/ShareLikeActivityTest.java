/*
 * Checks the share-and-like screen reached from the main screen. Each button's click is read back
 * as the next activity recorded by the Robolectric shadow. The privacy button is checked through
 * the dialog it shows. With no active network, the three web buttons must show a toast and start
 * nothing.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareLikeActivityTest {

    /**
     * Both tests start the same way: Screens.open is given the main activity, the heart button id
     * and the screen class expected to open.
     */
    private static ShareLikeActivity openFromMain() {
        return Screens.open(MainActivity.class, R.id.btn_ico_hearth, ShareLikeActivity.class);
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each
     * click's intent is read exactly once. A click that starts nothing yields null.
     */
    private static Intent click(ShareLikeActivity share, int button) {
        share.findViewById(button).performClick();
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void eachButtonStartsWhatItNames() {
        ShareLikeActivity share = openFromMain();
        String pkg = share.getPackageName();
        // The info line is expected to be the package name followed by a version label.
        assertEquals(pkg + " 2.0", ((TextView) share.findViewById(R.id.tv_app_info)).getText().toString());

        Intent rate = click(share, R.id.btn_rate_the_app);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + pkg, rate.getDataString());
        assertEquals(FeedbackActivity.class.getName(), click(share, R.id.btn_feedback).getComponent().getClassName());
        assertEquals(JoinMailingListActivity.class.getName(), click(share, R.id.btn_mailing_list).getComponent().getClassName());
        Intent send = click(share, R.id.btn_share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(share.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(TutorialActivity.class.getName(), click(share, R.id.btn_tutorial).getComponent().getClassName());
        assertTrue(click(share, R.id.btn_learn_more).getDataString().startsWith("http://www.apphome.example/"));
        assertEquals(UnlockFeaturesActivity.class.getName(), click(share, R.id.btn_advanced_features).getComponent().getClassName());
        assertEquals("https://www.facebook.com/exampleapppage", click(share, R.id.btn_visit_facebook).getDataString());

        // Privacy shows a dialog instead of starting an activity, so it is read from the latest
        // dialog rather than through click.
        share.findViewById(R.id.btn_privacy).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertTrue(((TextView) privacy.findViewById(R.id.tv_privacy_content)).getText().toString().startsWith("Privacy"));
    }

    @Test
    public void withoutNetworkTheWebButtonsOnlyToast() {
        ShareLikeActivity share = openFromMain();
        // The network is cleared after the screen is already open, so the passing checks show that
        // the connection is tested at click time, not at creation.
        shadowOf((ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int button : new int[]{R.id.btn_rate_the_app, R.id.btn_learn_more, R.id.btn_visit_facebook}) {
            // The toast record is reset for each button, so a toast left by the previous button
            // can't satisfy this button's check.
            ShadowToast.reset();
            assertNull(click(share, button));
            assertEquals(share.getString(R.string.advanced_features_no_internet), ShadowToast.getTextOfLatestToast());
        }
    }
}
