package com.fendevo.android.apps.simplemeditationtimer.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;

/** Opens screens the way a person does: a button on another screen, then what it starts. */
final class Screens {

    private Screens() {
    }

    static <T extends Activity> T open(Class<? extends Activity> from, int button, Class<T> screen) {
        Activity start = Robolectric.buildActivity(from).setup().get();
        start.findViewById(button).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
