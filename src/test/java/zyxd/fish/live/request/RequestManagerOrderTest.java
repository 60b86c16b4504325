package zyxd.fish.live.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.manager.InitConfig;

import com.callenia.baselibrary.bean.OrderResponds;
import com.callenia.baselibrary.bean.OrderStateRespond;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerOrderTest {

    private String base;
    private long me;

    @Before
    public void logIn() throws Exception {
        base = BackendServer.start();
        System.setProperty(InitConfig.SERVER_PROPERTY, base);
        RetrofitHelper.INSTANCE.reset();
        post("login/gettelcode", "{\"b\":\"13000130000\"}");
        JSONObject data = post("login/login", "{\"b\":1,\"c\":\"13000130000\",\"e\":\""
                + BackendServer.sentCode("13000130000") + "\"}").getJSONObject("data");
        me = data.getLong("a");
        CacheData.INSTANCE.setMUserId(me);
        com.callenia.baselibrary.utils.CacheData.INSTANCE.setMUserId(me);
    }

    @After
    public void stopTheBackend() {
        BackendServer.stop();
        System.clearProperty(InitConfig.SERVER_PROPERTY);
        RetrofitHelper.INSTANCE.reset();
    }

    /** An order for gold (as AliOrder asks for it) is made, stays unpaid and adds no gold. */
    @Test
    public void aRechargeOrderStaysUnpaidAndAddsNoGold() throws Exception {
        long before = gold();
        OrderResponds[] order = new OrderResponds[1];
        RequestManager.requestOrder(me, 3, 15, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                order[0] = (OrderResponds) data;
            }
        });
        await(() -> order[0] != null);
        assertNotNull("no order was made", order[0]);

        OrderStateRespond[] state = new OrderStateRespond[1];
        RequestManager.payWebResult(String.valueOf(order[0].getA()), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int subCode) {
                state[0] = (OrderStateRespond) data;
            }
        });
        await(() -> state[0] != null);
        assertNotNull("the order's state did not come", state[0]);
        assertTrue("an order came back paid", !state[0].getB());
        assertEquals(before, gold());
    }

    private long gold() throws Exception {
        return post("core/userPackage", "{\"a\":" + me + "}").getJSONObject("data").getLong("a");
    }

    private JSONObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
