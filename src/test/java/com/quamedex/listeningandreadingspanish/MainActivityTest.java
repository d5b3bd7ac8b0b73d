/*
 * Checks that clicking MainActivity's view tagged a2 starts ListActivity with a2 in its LEVEL
 * extra. Robolectric records the started intent instead of launching it, and
 * getNextStartedActivity reads it back.
 */
package com.quamedex.listeningandreadingspanish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {
    @Test
    public void levelButtonOpensItsList() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getWindow().getDecorView().findViewWithTag("a2").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a2", started.getStringExtra(ListActivity.LEVEL));
    }
}
