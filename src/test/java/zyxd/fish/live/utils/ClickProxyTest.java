/*
 * Checks ClickProxy's throttling of repeated taps. One case installs the shared filter on a view
 * and clicks it twice. The other builds a proxy with a 60-second window and a second handler, and
 * records which handler each tap reaches.
 */
package zyxd.fish.live.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickProxyTest {

    private final List<String> clicks = new ArrayList<>();

    @Test
    public void theFilterLetsOnlyTheFirstOfTwoQuickTapsThrough() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(v -> clicks.add("tap"));
        ClickProxy.ClickFilter.INSTANCE.setFilter(view);

        view.performClick();
        view.performClick();
        assertEquals(Arrays.asList("tap"), clicks);
    }

    @Test
    public void aBlockedTapGoesToTheAgainHandler() {
        View view = new View(RuntimeEnvironment.getApplication());
        // With a 60 000 ms window, the second onClick arrives well inside it, so it goes to the
        // third argument instead of the first.
        ClickProxy proxy = new ClickProxy(v -> clicks.add("tap"), 60_000L, v -> clicks.add("again"));
        proxy.onClick(view);
        proxy.onClick(view);
        assertEquals(Arrays.asList("tap", "again"), clicks);
    }
}
