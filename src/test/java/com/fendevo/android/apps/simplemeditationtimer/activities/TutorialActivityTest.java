/*
 * Drives the tutorial through onFling with synthetic swipes. Exactly one of six page layouts
 * should be visible and the rest GONE. Right-to-left swipes move forward and left-to-right swipes
 * move back. A forward swipe on the last page opens the main screen, finishes the tutorial and
 * saves tutorialdone. Short or slanted moves must change nothing.
 */
package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.fendevo.android.apps.simplemeditationtimer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    private static final int[] PAGES = {R.id.layout_tutorial_1, R.id.layout_tutorial_2, R.id.layout_tutorial_3,
            R.id.layout_tutorial_4, R.id.layout_tutorial_5, R.id.layout_tutorial_6};

    /**
     * The swipe goes down at (fromX, 500) and up at (toX, toY) 200 ms later, with x velocity five
     * times the distance. For example, 400 to 250 gives -150 px and a velocity of -750.
     */
    private static void swipe(TutorialActivity tutorial, float fromX, float toX, float toY) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 500, 0);
        MotionEvent up = MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, toX, toY, 0);
        tutorial.onFling(down, up, (toX - fromX) * 5, 0);
    }

    private static void assertShown(TutorialActivity tutorial, int page) {
        for (int i = 0; i < PAGES.length; i++) {
            assertEquals("page " + (i + 1), i + 1 == page ? View.VISIBLE : View.GONE,
                    tutorial.findViewById(PAGES[i]).getVisibility());
        }
    }

    @Test
    public void swipesMoveThroughSixPagesThenOpenTheMainScreen() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertShown(tutorial, 1);
        // Swiping back on the first page keeps it there.
        swipe(tutorial, 250, 400, 500);
        assertShown(tutorial, 1);
        for (int page = 2; page <= 6; page++) {
            swipe(tutorial, 400, 250, 500);
            assertShown(tutorial, page);
        }
        swipe(tutorial, 250, 400, 500);
        assertShown(tutorial, 5);
        // Swiping forward from page 5 returns to page 6 without starting anything. Only the next
        // forward swipe leaves the tutorial.
        swipe(tutorial, 400, 250, 500);
        assertNull(shadowOf(tutorial).getNextStartedActivity());

        swipe(tutorial, 400, 250, 500);
        assertEquals(MainActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("VMTPrefsFile", Context.MODE_PRIVATE)
                .getBoolean("tutorialdone", false));
    }

    @Test
    public void shortOrSlantedMovesAreNoSwipe() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // A 100 px move is too short to count, while the 150 px moves above do count.
        swipe(tutorial, 400, 300, 500);
        assertShown(tutorial, 1);
        // A 150 px horizontal move with a 300 px vertical drift is not treated as a swipe.
        swipe(tutorial, 400, 250, 800);
        assertShown(tutorial, 1);
        assertFalse(tutorial.isFinishing());
    }
}
