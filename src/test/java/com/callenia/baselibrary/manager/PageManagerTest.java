/*
 * Checks how PageManager decides whether the app is in front as pages resume and stop. The app
 * counts as in the background only when the page that resumed last stops, not when an older page
 * stops.
 */
package com.callenia.baselibrary.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.utils.KBaseAgent;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageManagerTest {

    @Test
    public void theAppIsInTheBackgroundOnlyWhenThePageInFrontStops() {
        Application app = RuntimeEnvironment.getApplication();
        // The agents get the application before any PageManager call.
        ZyBaseAgent.cacheApplication(app);
        KBaseAgent.Companion.setApplication(app);
        KBaseAgent.Companion.setContext(app);
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        PageManager.onCreate(first);
        PageManager.onResume(first);
        assertTrue(PageManager.isAppFront());

        // Opening another page resumes it before the first one stops.
        PageManager.onResume(second);
        PageManager.onStop(first);
        // The first page stops, but the second page resumed later, so the app stays in front.
        assertTrue(PageManager.isAppFront());

        PageManager.onStop(second);
        // Stopping the page that resumed last puts the app in the background.
        assertFalse(PageManager.isAppFront());

        PageManager.onResume(second);
        // Resuming any page brings the app back to front.
        assertTrue(PageManager.isAppFront());
    }
}
