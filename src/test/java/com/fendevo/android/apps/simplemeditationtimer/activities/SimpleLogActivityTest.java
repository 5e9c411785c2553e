/*
 * Tests the meditation log calendar. setUp writes three sessions spread over two days of the
 * current month into the session store. Each test then opens the log from the main screen and
 * reads the grid's day cells through its adapter. When unlocked, logged days are black and a tap
 * fills in the hours, minutes and date. When locked, a tap leads to the unlock screen. The month
 * buttons are checked as they cross a year boundary in both directions.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fendevo.android.apps.simplemeditationtimer.R;
import com.fendevo.android.apps.simplemeditationtimer.database.SessionStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimpleLogActivityTest {

    private final Calendar today = Calendar.getInstance();
    // two logged days and an empty one in this month, none of them today
    private final int loggedDay = today.get(Calendar.DAY_OF_MONTH) % 28 + 1;
    /**
     * Keeping each value in 1..28 makes the day exist in every month, and the offsets 0, 5 and 11
     * keep the three days apart. For example, on the 27th: loggedDay is 27%28+1 = 28,
     * otherLoggedDay is 32%28+1 = 5, emptyDay is 38%28+1 = 11.
     */
    private final int otherLoggedDay = (today.get(Calendar.DAY_OF_MONTH) + 5) % 28 + 1;
    private final int emptyDay = (today.get(Calendar.DAY_OF_MONTH) + 11) % 28 + 1;
    /**
     * The month name is formatted in English because the header and cell tags are compared against
     * it.
     */
    private final String month = new SimpleDateFormat("MMMM", Locale.ENGLISH).format(today.getTime());
    private final int year = today.get(Calendar.YEAR);

    @Before
    public void setUp() {
        // Session timestamps are built as yyyyMMdd followed by _HHmmss.
        String yyyyMM = new SimpleDateFormat("yyyyMM").format(today.getTime());
        SessionStore store = new SessionStore(RuntimeEnvironment.getApplication()).open();
        // The two sessions on loggedDay add up to 90 + 45 = 135 minutes, which the click test
        // expects to see as 02 hours and 15 minutes.
        store.addSession(90, yyyyMM + String.format("%02d", loggedDay) + "_063000");
        store.addSession(45, yyyyMM + String.format("%02d", loggedDay) + "_201500");
        store.addSession(20, yyyyMM + String.format("%02d", otherLoggedDay) + "_070000");
        store.close();
    }

    private static SimpleLogActivity openFromMain() {
        return Screens.open(MainActivity.class, R.id.btn_simple_log, SimpleLogActivity.class);
    }

    /** The day cell the grid's adapter hands out for a tag such as "5-March-2026". */
    private static Button cell(SimpleLogActivity log, String tag) {
        GridView grid = log.findViewById(R.id.calendar);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing no recycled view makes the adapter build each cell anew. The tests rely on
            // the click handling that the built cell carries.
            Button day = (Button) adapter.getView(i, null, grid);
            if (tag.equals(day.getTag())) {
                return day;
            }
        }
        // Fails the test outright instead of returning null, so a missing day shows up as a clear
        // failure.
        throw new AssertionError("no cell " + tag);
    }

    private String tag(int day) {
        return day + "-" + month + "-" + year;
    }

    /** Month and year of the days the grid shows in white (the month itself, not its neighbours). */
    private static String monthShown(SimpleLogActivity log) {
        GridView grid = log.findViewById(R.id.calendar);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each item splits on '-' with the day first, then the month and year as the third and
            // fourth parts. The first day-15 item gives the month and year being shown.
            String[] cell = ((String) grid.getAdapter().getItem(i)).split("-");
            if (cell[0].equals("15")) {
                return cell[2] + " " + cell[3];
            }
        }
        throw new AssertionError("no day 15");
    }

    @Test
    public void unlockedLogShowsMarkedDaysAndTheirTotals() {
        // The unlock flag is written before the activity opens, so the log starts out unlocked.
        RuntimeEnvironment.getApplication().getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE)
                .edit().putBoolean("featuresunlocked", true).commit();
        SimpleLogActivity log = openFromMain();
        assertEquals(month + " " + year, ((TextView) log.findViewById(R.id.currentMonth)).getText().toString());
        // Days with a session are expected in black, and a day with none in light gray.
        int black = log.getResources().getColor(R.color.black);
        assertEquals(black, cell(log, tag(loggedDay)).getCurrentTextColor());
        assertEquals(black, cell(log, tag(otherLoggedDay)).getCurrentTextColor());
        assertEquals(log.getResources().getColor(R.color.lightgray02), cell(log, tag(emptyDay)).getCurrentTextColor());

        cell(log, tag(loggedDay)).performClick();
        assertEquals("02", log.sumHours.getText().toString());
        assertEquals("15", log.sumMinutes.getText().toString());
        Calendar logged = (Calendar) today.clone();
        logged.set(Calendar.DAY_OF_MONTH, loggedDay);
        // The expected date is the logged day formatted in English as weekday, month, day and
        // year, then upper-cased.
        assertEquals(new SimpleDateFormat("EE MMMM d, yyyy", Locale.ENGLISH).format(logged.getTime()).toUpperCase(),
                log.selectedDate.getText().toString());

        // Tapping a day with no session only shows a toast. The totals keep the previous day's
        // values and no activity starts.
        cell(log, tag(emptyDay)).performClick();
        assertEquals(log.getString(R.string.medit_log_no_meditation_day), ShadowToast.getTextOfLatestToast());
        assertEquals("02", log.sumHours.getText().toString());
        assertNull(shadowOf(log).getNextStartedActivity());
    }

    @Test
    public void prevAndNextMoveTheMonthAndWrapTheYear() {
        SimpleLogActivity log = openFromMain();
        // Calendar.MONTH is zero-based, so 12 - thisMonth clicks reach January of next year. For
        // example, in October (9) three clicks give November, December, then January.
        int thisMonth = today.get(Calendar.MONTH);
        for (int i = thisMonth; i < 12; i++) {
            log.findViewById(R.id.nextMonth).performClick();
        }
        assertEquals("January " + (year + 1), monthShown(log));
        log.findViewById(R.id.prevMonth).performClick();
        assertEquals("December " + year, monthShown(log));
        // Starting from December of this year, twelve back clicks land on December of last year.
        for (int i = 0; i < 12; i++) {
            log.findViewById(R.id.prevMonth).performClick();
        }
        assertEquals("December " + (year - 1), monthShown(log));
        log.findViewById(R.id.nextMonth).performClick();
        assertEquals("January " + year, monthShown(log));
    }

    @Test
    public void lockedLogSendsADayTapToTheUnlockScreen() {
        // No unlock flag is set in this test, so the log opens locked.
        SimpleLogActivity log = openFromMain();
        cell(log, tag(loggedDay)).performClick();
        assertEquals(UnlockFeaturesActivity.class.getName(),
                shadowOf(log).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // While locked, a day tap leaves the hours total blank.
        assertEquals("", log.sumHours.getText().toString());

        log.findViewById(R.id.img_lock_meditation_log).performClick();
        // The lock icon starts the unlock screen for a result with request code 1.
        assertEquals(1, shadowOf(log).getNextStartedActivityForResult().requestCode);
        // Answering that request with result code 0 (RESULT_CANCELED) is expected to close the
        // log.
        shadowOf(log).receiveResult(new Intent(log, UnlockFeaturesActivity.class), 0, null);
        assertTrue(log.isFinishing());
    }
}
