/*
 * Opens HomeActivity for a logged-in user whose cached sex is 1. It checks that the day sign-in
 * view appears, and that the square's post list fragment is back in a container after the activity
 * is recreated. Teardown stops the backend. It then clears, by reflection, the two static handler
 * fields on IMRequestManager that Home filled, so the next test's Home registers its own.
 */
package zyxd.fish.live.ui.activity;

import static backend.TestBackend.await;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.callenia.baselibrary.manager.IMRequestManager;
import com.xld.tljy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.ui.fragment.DynamicFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void logIn() throws Exception {
        TestBackend.logIn("13300133000");
        // The first test's name relies on this value marking a man.
        CacheData.INSTANCE.setMSex(1);
    }

    @After
    public void stopTheBackend() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestBackend.stop();
        // Home registered the program's IM request handlers, which the first caller keeps for good.
        for (String name : new String[] {"mRequestBack", "mRespondBack"}) {
            Field f = IMRequestManager.class.getDeclaredField(name);
            f.setAccessible(true);
            // Both fields are static, so the target object is null; nulling them lets the next
            // HomeActivity register its handlers afresh.
            f.set(null, null);
        }
    }

    @Test
    public void aManOnHomeIsOfferedTheDaySignIn() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View[] get = new View[1];
        // A one-element array lets the lambda store the view it found. The condition both fetches
        // it and requires it to be shown, not merely present in the tree.
        await(() -> (get[0] = controller.get().findViewById(R.id.tvNewWeekIGet)) != null && get[0].isShown());
        assertTrue("no sign-in dialog", get[0] != null && get[0].isShown());
    }

    @Test
    public void thePostsListIsShownAgainAfterThePageIsMadeAgain() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // The bottom menu tap switches Home to the dynamic tab, which creates DynamicFragment and
        // its "dynamic_0" child.
        controller.get().findViewById(R.id.menu_dynamic_bottom).performClick();
        await(() -> square() != null && square().isResumed());
        // recreate destroys and rebuilds the activity with saved state, so the fragments come back
        // through the FragmentManager rather than being created by the test.
        controller.recreate();
        await(() -> square() != null && square().isResumed());
        // A non-null parent means the restored fragment's view sits inside a container, not just
        // that the fragment is resumed.
        assertTrue("the square list is in no container", square().getView().getParent() != null);
    }

    private Fragment square() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                // Returns the first DynamicFragment's child tagged "dynamic_0", or null when there
                // is no such child. The method also returns null when no DynamicFragment is
                // attached yet, which is why every await checks for null first.
                return f.getChildFragmentManager().findFragmentByTag("dynamic_0");
            }
        }
        return null;
    }
}
