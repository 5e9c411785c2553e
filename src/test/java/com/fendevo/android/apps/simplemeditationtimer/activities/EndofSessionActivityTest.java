/*
 * A single test checks that the end screen shows the minutes passed to it in the starting intent.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndofSessionActivityTest {

    @Test
    public void showsTheSessionMinutes() {
        // put as SessionTimer.showEndOfSession puts it: a boxed Integer
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndofSessionActivity.class)
                .putExtra("session_minutes", Integer.valueOf(40));
        // setup runs onCreate, which is where the minutes text is filled.
        EndofSessionActivity end = Robolectric.buildActivity(EndofSessionActivity.class, intent).setup().get();
        // The extra goes in as an Integer object of 40, getIntExtra reads it back, and the text
        // shows "40".
        assertEquals("40", ((TextView) end.findViewById(R.id.tv_session_minutes)).getText().toString());
    }
}
