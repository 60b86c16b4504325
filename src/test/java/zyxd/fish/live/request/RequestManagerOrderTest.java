/*
 * Makes a recharge order through RequestManager.requestOrder against TestBackend and asks for its
 * state with payWebResult. It checks that the order is not paid and that the gold balance is
 * unchanged. Setup logs in a fresh phone number, and teardown stops the backend.
 */
package zyxd.fish.live.request;

import static backend.TestBackend.await;
import static backend.TestBackend.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;

import com.callenia.baselibrary.bean.OrderResponds;
import com.callenia.baselibrary.bean.OrderStateRespond;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerOrderTest {

    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("13000130000");
    }

    @After
    public void stopTheBackend() {
        TestBackend.stop();
    }

    /** An order for gold (as AliOrder asks for it) is made, stays unpaid and adds no gold. */
    @Test
    public void aRechargeOrderStaysUnpaidAndAddsNoGold() throws Exception {
        long before = gold();
        OrderResponds[] order = new OrderResponds[1];
        // Orders for me with 3 and 15 as given. Only onSuccess is overridden, so a failed request
        // leaves order[0] null and the assert below fails.
        RequestManager.requestOrder(me, 3, 15, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                order[0] = (OrderResponds) data;
            }
        });
        await(() -> order[0] != null);
        assertNotNull("no order was made", order[0]);

        OrderStateRespond[] state = new OrderStateRespond[1];
        // The order's id A is passed as text. The state's B is read as the paid flag and must be
        // false.
        RequestManager.payWebResult(String.valueOf(order[0].getA()), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                state[0] = (OrderStateRespond) data;
            }
        });
        await(() -> state[0] != null);
        assertNotNull("the order's state did not come", state[0]);
        assertTrue("an order came back paid", !state[0].getB());
        // Gold read again from core/userPackage must equal the amount before the order.
        assertEquals(before, gold());
    }

    private long gold() throws Exception {
        return post("core/userPackage", "{\"a\":" + me + "}").getJSONObject("data").getLong("a");
    }

}
