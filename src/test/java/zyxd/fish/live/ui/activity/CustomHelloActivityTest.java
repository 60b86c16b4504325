/*
 * Drives CustomHelloActivity against TestBackend, logging in before each test and tearing down the
 * activity and the backend after it. One test types a greeting and taps the add button. The other
 * seeds a voice greeting through the backend before the page is built, then taps it. Rows are read
 * only after the RecyclerView is measured and laid out by hand, because a RecyclerView has no
 * child views until layout binds them. Views are located with the recursive find helper rather
 * than by id.
 */
package zyxd.fish.live.ui.activity;

import static backend.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xld.tljy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CustomHelloActivityTest {

    private static final String HELLO = "你好呀，交个朋友吧";
    private ActivityController<CustomHelloActivity> controller;
    /**
     * The logged-in user's id from TestBackend.logIn, sent as field "a" when the voice greeting is
     * seeded.
     */
    private long me;

    @Before
    public void logIn() throws Exception {
        me = TestBackend.logIn("13500135000");
    }

    @After
    public void stopTheBackend() {
        // The controller is null when a test failed before building the page, so only a built page
        // is taken down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestBackend.stop();
    }

    /** A text greeting added on the page is listed with its text, not as a voice greeting. */
    @Test
    public void anAddedTextGreetingIsListedAsText() throws Exception {
        controller = Robolectric.buildActivity(CustomHelloActivity.class).setup();
        CustomHelloActivity page = controller.get();
        View root = page.findViewById(android.R.id.content);
        ((EditText) find(root, EditText.class, null)).setText(HELLO);
        // The add button is found by its label text; find casts to TextView, so a label can only
        // be matched on TextView types.
        find(root, TextView.class, "添加").performClick();

        RecyclerView list = (RecyclerView) find(root, RecyclerView.class, null);
        // Adding goes through the backend, so the list fills later; the wait must come before the
        // count of exactly 1 is checked.
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // getChildAt(0) exists only because of the layout just above; without it the list has no
        // children and this would fail.
        TextView text = list.getChildAt(0).findViewById(R.id.cust_hello_text1);
        assertEquals(HELLO, text.getText().toString());
    }

    /** One tap on a listed voice greeting plays it. */
    @Test
    public void oneTapOnAVoiceGreetingPlaysIt() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every data source gets media info with a 4000 ms duration and no preparation delay, so
        // the shadow player can prepare and play whatever file the page sets. Every player created
        // is collected so the tap's result can be inspected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Seeded before buildActivity so the page's first load already includes the greeting; the
        // path in "c" is only a name and no file is read.
        TestBackend.post("im/addHelloContent", "{\"a\":" + me + ",\"b\":1,\"c\":\"hello/voice.mp3\",\"d\":4}");
        controller = Robolectric.buildActivity(CustomHelloActivity.class).setup();
        RecyclerView list = (RecyclerView) find(controller.get().findViewById(android.R.id.content), RecyclerView.class, null);
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.helloVoiceBg).performClick();
        // Exactly one player means the single tap created one player, and isPlaying shows it was
        // started, not just prepared.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    /** The first view of that class (with that text, if one is given) under v. */
    private static View find(View v, Class<?> cls, String text) {
        // A pre-order depth-first search: v itself is tested before its children, and the first
        // match wins. It returns null when nothing under v matches. A non-null text is compared by
        // casting v, so it only makes sense when cls is TextView or a subclass.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
