/*
 * Exercises the post feed through RequestManager and HomeModel against TestBackend. One test
 * uploads a text post, finds it first in the square list, likes it and sees the count rise. The
 * other uploads as a second user, follows that user and checks that the followed list holds just
 * that post. Lists come from HomeModel.getdynamicPlaza, whose third request field picks the list:
 * 0 for the square, 1 for followed.
 */
package zyxd.fish.live.mvp.model;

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

import com.callenia.baselibrary.bean.DynamicMineRequest;
import com.callenia.baselibrary.bean.Follow;
import com.callenia.baselibrary.bean.PersonaDynamicRespond;
import com.callenia.baselibrary.bean.PersonaDynamicRespondList;
import com.callenia.baselibrary.bean.likeDynamicRequest;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class HomeModelTest {

    private static final String TEXT = "今天天气真好";

    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("13700137000");
    }

    @After
    public void stopTheBackend() {
        TestBackend.stop();
    }

    /**
     * A post sent as SendDynamicManager sends it shows in the square (the request the square page,
     * DynamicSquareFragment, makes through HomePresenter), and a like there is counted.
     */
    @Test
    public void aSentPostShowsInTheSquareAndItsLikeIsCounted() throws InterruptedException {
        boolean[] sent = new boolean[1];
        // The post's image is given as a path under dynamic/img named after the user, with null
        // for the fourth argument.
        RequestManager.uploadDynamicImg(me, TEXT, "dynamic/img/" + me + "_1.png", null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int source, int dataCode) {
                sent[0] = true;
            }
        });
        await(() -> sent[0]);
        assertTrue("the post was not sent", sent[0]);

        HomeModel model = new HomeModel();
        // The new post is expected first in the square, with the sent text in C and a like count
        // of "0" in H, held as a string.
        PersonaDynamicRespond post = firstPostOfTheSquare(model);
        assertEquals(TEXT, post.getC());
        assertEquals("0", post.getH());

        int[] liked = {-1};
        // Likes the post by its id A with 1 as the last field. The reply code must be 0.
        model.getlikeDynamic(new likeDynamicRequest(me, post.getA(), 1)).subscribe(r -> liked[0] = r.getCode());
        await(() -> liked[0] != -1);
        assertEquals(0, liked[0]);

        // Reloading shows the server's count: H becomes "1" and N turns true.
        post = firstPostOfTheSquare(model);
        assertEquals("1", post.getH());
        assertTrue(post.getN());
    }

    /**
     * The 关注 tab (DynamicLikeFragment, list kind 1) lists the posts of the people followed, not
     * the posts liked.
     */
    @Test
    public void theFollowedTabListsThePostsOfThePeopleFollowed() throws Exception {
        // Logs in a second user to post. Later calls pass me or other explicitly.
        long other = TestBackend.logIn("13700137001");
        // done[0] marks the other user's post and done[1] the follow. Both requests run together,
        // and the await waits for both.
        boolean[] done = new boolean[2];
        RequestManager.uploadDynamicImg(other, TEXT, "dynamic/img/" + other + "_1.png", null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int source, int dataCode) {
                done[0] = true;
            }
        });
        List<Long> ids = new ArrayList<>();
        ids.add(other);
        RequestManager.follow(null, new Follow(me, ids), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int source, int dataCode) {
                done[1] = true;
            }
        });
        await(() -> done[0] && done[1]);

        // Kind 1 must return exactly one post, with P equal to the followed user.
        PersonaDynamicRespondList followed = page(new HomeModel(), 1);
        assertEquals(1, followed.getA().size());
        assertEquals(other, followed.getA().get(0).getP());
    }

    private PersonaDynamicRespond firstPostOfTheSquare(HomeModel model) throws InterruptedException {
        // Takes the first entry, so an empty square throws here.
        PersonaDynamicRespondList square = page(model, 0);
        return square.getA().get(0);
    }

    private PersonaDynamicRespondList page(HomeModel model, int kind) throws InterruptedException {
        PersonaDynamicRespondList[] page = new PersonaDynamicRespondList[1];
        // Requests page 1 of the given kind for me and blocks until the subscriber stores the
        // reply's data.
        model.getdynamicPlaza(new DynamicMineRequest(me, 1, kind)).subscribe(r -> page[0] = r.getData());
        await(() -> page[0] != null);
        assertNotNull("the list did not load", page[0]);
        return page[0];
    }

}
