/*
 * Fills lists from the backend and checks what the fragments show. A follow sent through
 * RequestManager.follow shows up in LikeFragment. The square in DynamicSquareFragment lists a
 * text-only post and a post with a picture, whether the posts arrive before or after the banner. A
 * short scroll with the banner and a text-only post in view ends idle without failing. Each
 * fragment is hosted in a bare FragmentActivity by host(), and texts() lays the list out tall
 * before collecting the visible TextView texts.
 */
package zyxd.fish.live.ui.fragment;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.DynamicMineRequest;
import com.callenia.baselibrary.bean.PersonaDynamicRespondList;
import com.xld.tljy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.TestBackend;
import zyxd.fish.live.data.CacheData;
import com.callenia.baselibrary.bean.Follow;
import zyxd.fish.live.mvp.model.HomeModel;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

/** Lists that fragments fill from the backend: the liked people, the square's posts. */
@RunWith(RobolectricTestRunner.class)
public class LikeFragmentTest {

    private static final long XIAOYU = 100001L; // a person the backend stand-in seeds, named 小雨
    private ActivityController<FragmentActivity> controller;
    /**
     * The logged-in user's id; it is used in the follow and in the paths and requests for posts.
     */
    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("13600136000");
    }

    @After
    public void stopTheBackend() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestBackend.stop();
    }

    @Test
    public void aFollowedPersonShowsInTheLikedList() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // AppTheme is set before the fragment inflates its views in host().
        activity.setTheme(R.style.AppTheme);

        // The follow a person page sends (PersonaHomeManager).
        boolean[] followed = new boolean[1];
        List<Long> ids = new ArrayList<>();
        ids.add(XIAOYU);
        // The third argument is passed as null; only onSuccess is overridden, so a failed follow
        // leaves the flag false and the await below ends without it.
        RequestManager.follow(activity, new Follow(me, ids), null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int source, int dataCode) {
                followed[0] = true;
            }
        });
        await(() -> followed[0]);
        assertTrue(followed[0]);

        host(new LikeFragment());
        RecyclerView list = activity.findViewById(R.id.rcl_anchor);
        // The adapter is null until the fragment sets one, so both checks are needed before the
        // count is read.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list's texts go into the failure message, so a mismatch shows what was drawn.
        assertTrue(texts(list).toString(), texts(list).contains("小雨"));
    }

    /**
     * The square lists a text-only post and a post with a picture under its banner row, also when
     * the posts answer comes before the banner answer.
     */
    @Test
    public void theSquareShowsPostsWithAndWithoutPicturesWhateverAnswersFirst() throws Exception {
        // An empty picture path makes a text-only post. The second post's path is built from the
        // user id, for example id 42 gives "dynamic/img/42_1.png".
        send("只有文字的动态", "");
        send("带图片的动态", "dynamic/img/" + me + "_1.png");
        PersonaDynamicRespondList[] page = new PersonaDynamicRespondList[1];
        // The posts page is fetched directly through HomeModel, so it can be handed to the
        // fragment before its own banner request completes.
        new HomeModel().getdynamicPlaza(new DynamicMineRequest(me, 1, 0)).subscribe(r -> page[0] = r.getData());
        await(() -> page[0] != null);

        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DynamicSquareFragment square = DynamicSquareFragment.Companion.getInstance(0);
        host(square);
        // The page's own requests are on their way; the posts answer is handed over first.
        square.getdynamicPlazaSuccess(page[0]);
        RecyclerView list = controller.get().findViewById(R.id.dynamicPersonaRecycler);
        // Both posts must be listed at once, before any banner.
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("只有文字的动态", "带图片的动态")));

        // Waits for the fragment's own banner answer, then checks the posts are still listed after
        // the banner row is added.
        await(() -> square.getMbanner() != null);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("只有文字的动态", "带图片的动态")));
    }

    /** The square scrolls with its banner row and a text-only post in view: neither is taken for a video row. */
    @Test
    public void theSquareScrollsPastPostsWithoutVideo() throws Exception {
        send("带图片的动态", "dynamic/img/" + me + "_1.png");
        send("只有文字的动态", "");
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DynamicSquareFragment square = DynamicSquareFragment.Companion.getInstance(0);
        host(square);
        RecyclerView list = controller.get().findViewById(R.id.dynamicPersonaRecycler);
        // More than two items means the banner row plus both posts are in the adapter.
        await(() -> square.getMbanner() != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2);

        // The scroll listener looks for a video row among the rows in view once the list stops.
        list.smoothScrollBy(0, 40);
        // Two seconds of main-looper time let the 40-pixel smooth scroll finish and the listener
        // run; reaching IDLE without an exception is the pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
    }

    /**
     * Each call replaces the activity's content with a fresh container that has a generated id,
     * and commitNow attaches the fragment before returning.
     */
    private void host(Fragment fragment) {
        FragmentActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();
    }

    private void send(String text, String picture) throws InterruptedException {
        boolean[] sent = new boolean[1];
        // The picture is passed as a path string, not a file; the fourth argument is null.
        RequestManager.uploadDynamicImg(me, text, picture, null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int source, int dataCode) {
                sent[0] = true;
            }
        });
        await(() -> sent[0]);
        assertTrue("the post was not sent", sent[0]);
    }

    /** The texts the list shows, once laid out. */
    private static List<String> texts(RecyclerView list) {
        // Laid out at a 20000-pixel height so every row becomes a child view and its texts can be
        // collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        // Views that are INVISIBLE or GONE are skipped together with everything under them, so
        // hidden texts are never reported.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are visited in order, so texts come out in depth-first, top-to-bottom tree
            // order.
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

}
