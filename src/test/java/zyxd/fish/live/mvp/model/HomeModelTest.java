package zyxd.fish.live.mvp.model;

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

import com.callenia.baselibrary.bean.DynamicMineRequest;
import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.callenia.baselibrary.bean.PersonaDynamicRespondList;
import com.callenia.baselibrary.bean.likeDynamicRequest;

import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class HomeModelTest {

    private static final String TEXT = "今天天气真好";

    private String base;
    private long me;

    @Before
    public void logIn() throws Exception {
        base = BackendServer.start();
        System.setProperty(InitConfig.SERVER_PROPERTY, base);
        RetrofitHelper.INSTANCE.reset();
        post("login/gettelcode", "{\"b\":\"13700137000\"}");
        JSONObject data = post("login/login", "{\"b\":1,\"c\":\"13700137000\",\"e\":\""
                + BackendServer.sentCode("13700137000") + "\"}").getJSONObject("data");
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

    /**
     * A post sent as SendDynamicManager sends it shows in the square (the request the square page,
     * DynamicSquareFragment, makes through HomePresenter), and a like there is counted.
     */
    @Test
    public void aSentPostShowsInTheSquareAndItsLikeIsCounted() throws InterruptedException {
        boolean[] sent = new boolean[1];
        RequestManager.uploadDynamicImg(me, TEXT, "dynamic/img/" + me + "_1.png", null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int source, int dataCode) {
                sent[0] = true;
            }
        });
        await(() -> sent[0]);
        assertTrue("the post was not sent", sent[0]);

        HomeModel model = new HomeModel();
        PersonaDynamicRespond post = firstPostOfTheSquare(model);
        assertEquals(TEXT, post.getC());
        assertEquals("0", post.getH());

        int[] liked = {-1};
        model.getlikeDynamic(new likeDynamicRequest(me, post.getA(), 1)).subscribe(r -> liked[0] = r.getCode());
        await(() -> liked[0] != -1);
        assertEquals(0, liked[0]);

        post = firstPostOfTheSquare(model);
        assertEquals("1", post.getH());
        assertTrue(post.getN());
    }

    private PersonaDynamicRespond firstPostOfTheSquare(HomeModel model) throws InterruptedException {
        PersonaDynamicRespondList[] page = new PersonaDynamicRespondList[1];
        model.getdynamicPlaza(new DynamicMineRequest(me, 1, 0)).subscribe(r -> page[0] = r.getData());
        await(() -> page[0] != null);
        assertNotNull("the square did not load", page[0]);
        assertEquals(1, page[0].getA().size());
        return page[0].getA().get(0);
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
