/*
 * Checks that DisplayManager.init records the screen width from the display metrics, that the
 * status bar height is positive, and that the app module's string resources resolve from the
 * library's context.
 */
package com.callenia.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayManagerTest {
    @Test
    public void initReadsTheScreenAndTheAppResourcesAreLinked() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayManager.INSTANCE.init(context);
        // The stored width is a float; cast to int it must match the metrics' pixel width.
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, (int) DisplayManager.INSTANCE.getScreenWidth());
        assertTrue(DisplayManager.INSTANCE.getStatusBarHeight(context) > 0);
        // The app module's R class is read through this context, so its resources must be merged
        // in.
        assertEquals("App", context.getString(com.xld.tljy.R.string.app_name));
    }
}
