/*
 * Before each test a phone user logs in to the test backend and the cached account is cleared;
 * afterwards the backend is stopped. Each test builds WXEntryActivity from an empty Intent. One
 * test checks that such an intent closes the page; the other hands it a granted SendAuth.Resp
 * directly and waits for the log-in that answer starts.
 */
package bdd.xld.com.wxapi;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;

/** The WeChat callback screen: what it does with WeChat's answer and with any other intent. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private long phoneUser;

    @Before
    public void startTheBackend() throws Exception {
        phoneUser = TestBackend.logIn("13400134000");
        // Emptied so that await's condition becomes true only once the WeChat log-in has written
        // the account.
        CacheData.INSTANCE.setAccount("");
    }

    @After
    public void stopTheBackend() {
        TestBackend.stop();
    }

    @Test
    public void anIntentThatIsNotWeChatsClosesThePage() {
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
    }

    /** A granted sign-in logs in with its code and keeps the account, so the next start skips the log-in form. */
    @Test
    public void aGrantedSignInKeepsTheAccount() throws InterruptedException {
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-code-1";
        page.onResp(resp);
        // Answers come on other threads, so the main looper is run until the account is filled or
        // 5 s have passed.
        await(() -> !CacheData.INSTANCE.getAccount().isEmpty());
        // A user id different from the phone user's shows that the WeChat code logged in a
        // separate account, with login type 2.
        assertNotEquals(phoneUser, CacheData.INSTANCE.getMUserId());
        assertEquals(String.valueOf(CacheData.INSTANCE.getMUserId()), CacheData.INSTANCE.getAccount());
        assertEquals(2, CacheData.INSTANCE.getLoginType());
    }
}
