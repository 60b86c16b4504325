/*
 * Checks TaskManager.doSign against TestBackend. The first sign-in of the day answers 1 and adds
 * gold; the second answers 0 and leaves gold unchanged. Gold is read straight from the backend
 * through core/userPackage.
 */
package zyxd.fish.live.manager;

import static backend.TestBackend.await;
import static backend.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    private ActivityController<Activity> controller;
    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("13200132000");
    }

    @After
    public void stopTheBackend() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestBackend.stop();
    }

    @Test
    public void theDailySignInAddsItsRewardOnceADay() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        long before = gold();

        // -1 means no answer yet; the doSign callback replaces it with its code.
        int[] result = {-1};
        TaskManager.doSign(activity, me, code -> result[0] = code);
        await(() -> result[0] != -1);
        assertEquals(1, result[0]);
        assertTrue("no reward added", gold() > before);
        long after = gold();

        // Reset so the second wait sees the new answer rather than the first one's 1.
        result[0] = -1;
        TaskManager.doSign(activity, me, code -> result[0] = code);
        await(() -> result[0] != -1);
        assertEquals(0, result[0]);
        assertEquals(after, gold());
    }

    private long gold() throws Exception {
        // Posts the user id as field a and reads data.a from the reply as the gold amount.
        return post("core/userPackage", "{\"a\":" + me + "}").getJSONObject("data").getLong("a");
    }

}
