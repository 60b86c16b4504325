/*
 * Logs in through WxLoginManager with different codes against BackendServer. It checks that each
 * code maps to its own user id and gives the same id when used again. Setup points InitConfig's
 * server property at the started backend, then resets RetrofitHelper.
 */
package zyxd.fish.live.page;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.TestBackend;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.manager.InitConfig;

@RunWith(RobolectricTestRunner.class)
public class WxLoginManagerTest {

    private ActivityController<Activity> controller;

    @Before
    public void startTheBackend() {
        System.setProperty(InitConfig.SERVER_PROPERTY, BackendServer.start());
        controller = Robolectric.buildActivity(Activity.class).setup();
        RetrofitHelper.INSTANCE.reset();
    }

    @After
    public void stopTheBackend() {
        controller.pause().stop().destroy();
        TestBackend.stop();
    }

    @Test
    public void eachWeChatCodeLogsInItsOwnUserAgain() throws InterruptedException {
        long first = logIn("wx-code-a");
        long second = logIn("wx-code-b");
        assertNotEquals(first, second);
        // Logging in again with the first code must return the first id, not a new account.
        assertEquals(first, logIn("wx-code-a"));
    }

    private long logIn(String code) throws InterruptedException {
        // Clearing the id lets the wait below detect this login. The values 2, the empty string
        // and 0L are passed as given.
        CacheData.INSTANCE.setMUserId(0L); // logged out
        WxLoginManager.getInstance().login(controller.get(), 2, code, "", 0L);
        // Waits until the cached id is nonzero again, then returns it.
        await(() -> CacheData.INSTANCE.getMUserId() != 0L);
        return CacheData.INSTANCE.getMUserId();
    }
}
