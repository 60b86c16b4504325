/*
 * Logs in through LoginByPhoneActivity against BackendServer. A wrong code is refused, and the
 * code the server sent logs the user in and stores the id and phone. The server address goes into
 * a system property before RetrofitHelper is reset and the page is built, so the page's requests
 * use this test's server. The property is cleared, and the helper reset again, after the server
 * stops.
 */
package zyxd.fish.live.ui.activity;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.callenia.baselibrary.utils.AppUtils;
import com.xld.tljy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.manager.InitConfig;

@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneActivityTest {

    private static final String PHONE = "13800138000";
    private ActivityController<LoginByPhoneActivity> controller;
    private LoginByPhoneActivity activity;

    @Before
    public void openTheScreen() {
        // This must happen before the activity is built below, because the page can send requests
        // as soon as it exists.
        System.setProperty(InitConfig.SERVER_PROPERTY, BackendServer.start());
        RetrofitHelper.INSTANCE.reset();
        CacheData.INSTANCE.setMUserId(0L); // nobody is logged in yet
        controller = Robolectric.buildActivity(LoginByPhoneActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopTheBackend() {
        controller.pause().stop().destroy();
        BackendServer.stop();
        System.clearProperty(InitConfig.SERVER_PROPERTY);
        RetrofitHelper.INSTANCE.reset();
    }

    @Test
    public void theSentCodeLogsInAndKeepsTheUserIdWhileAWrongCodeIsRefused() throws InterruptedException {
        type(R.id.login_phone_input, PHONE);
        activity.findViewById(R.id.login_send_code).performClick();
        // The send-code tap is asynchronous; BackendServer.sentCode stays null until the server
        // has issued a code for this phone.
        await(() -> BackendServer.sentCode(PHONE) != null);
        String code = BackendServer.sentCode(PHONE);
        assertNotNull(code);

        // This always picks a code that differs from the real one: if the server sent 000000 the
        // test types 111111, and otherwise it types 000000.
        type(R.id.login_code_input, "000000".equals(code) ? "111111" : "000000");
        activity.findViewById(R.id.login_button).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After the refusal the user id is still the 0 set in setup, so no partial login was
        // stored.
        assertEquals(0L, CacheData.INSTANCE.getMUserId());

        type(R.id.login_code_input, code);
        activity.findViewById(R.id.login_button).performClick();
        await(() -> CacheData.INSTANCE.getMUserId() != 0L);
        assertTrue(CacheData.INSTANCE.getMUserId() > 0L);
        assertEquals(PHONE, CacheData.INSTANCE.getLogin_phone());
        // On success the page finishes itself, which is part of the login flow under test.
        assertTrue(activity.isFinishing());
        // The icon cover URL begins with the test server's address, so image URLs follow the
        // server set in setup.
        assertTrue(AppUtils.getIconCoverUrl("vip_head_01").startsWith(BackendServer.url()));
    }

    /**
     * Sets the text directly, with no key events; the page reads the fields only when the buttons
     * are tapped.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
