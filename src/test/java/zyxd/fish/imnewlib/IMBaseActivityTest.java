/*
 * Checks that PageManager still reports the app in front when an IMBaseActivity is set up over a
 * plain activity and that lower activity then stops. The lower page is fed to PageManager by hand:
 * it is created and resumed first.
 */
package zyxd.fish.imnewlib;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.callenia.baselibrary.manager.PageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMBaseActivityTest {

    @Test
    public void theAppIsInFrontWhileAChatPageShowsOverAStoppedPage() {
        Activity below = Robolectric.buildActivity(Activity.class).setup().get();
        PageManager.onCreate(below);
        PageManager.onResume(below);

        Robolectric.buildActivity(IMBaseActivity.class).setup();
        // The lower page stops only after the IMBaseActivity is up. The app must still count as
        // front because a chat page is showing.
        PageManager.onStop(below);
        assertTrue(PageManager.isAppFront());
    }
}
