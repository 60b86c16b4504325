/*
 * Tests EventTask's register, post and unregister, using Robolectric FragmentActivities as the
 * registering pages. Messages are built by msg from an action and a payload, and handlers collect
 * payloads into synchronized lists because delivery happens on other threads. Each test
 * unregisters its page, inside a finally where assertions could throw first, so later tests don't
 * receive its messages.
 */
package com.callenia.baselibrary.event.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EventTaskTest {

    /**
     * Builds a message with the given action and payload; a null payload is allowed.
     */
    private static EventMsg msg(int action, Object payload) {
        EventMsg msg = new EventMsg();
        msg.setAction(action);
        msg.setCustomMsg(payload);
        return msg;
    }

    /** Posts from a worker thread, which delivers before post returns. */
    private static void postFromWorker(EventMsg msg) throws InterruptedException {
        // join waits up to 5 s, so the assertions that follow read received only after the worker
        // has finished.
        Thread worker = new Thread(() -> EventTask.getInstance().post(msg));
        worker.start();
        worker.join(5000);
    }

    @Test
    public void aMessageReachesThePageRegisteredForItsActionUntilThePageUnregisters() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> received = Collections.synchronizedList(new ArrayList<>());
        EventTask.getInstance().register(page, 101, msg -> received.add(msg.getCustomMsg()));
        try {
            postFromWorker(msg(101, "refresh"));
            // Action 102 has no registration, so only "refresh" is expected.
            postFromWorker(msg(102, "other"));
            assertEquals(Arrays.asList("refresh"), received);
        } finally {
            EventTask.getInstance().unregister(page);
        }
        // Posted after unregister, so the list must still hold only "refresh".
        postFromWorker(msg(101, "late"));
        assertEquals(Arrays.asList("refresh"), received);
    }

    @Test
    public void aPageRegisteredForTwoActionsReceivesNothingAfterItUnregisters() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Object> received = Collections.synchronizedList(new ArrayList<>());
        EventTask.getInstance().register(page, 104, msg -> received.add(msg.getCustomMsg()));
        EventTask.getInstance().register(page, 105, msg -> received.add(msg.getCustomMsg()));
        // A single unregister has to remove both of the page's registrations, so even action 105
        // reaches no one.
        EventTask.getInstance().unregister(page);
        postFromWorker(msg(105, "late"));
        assertEquals(Collections.emptyList(), received);
    }

    @Test
    public void aMessagePostedOnTheMainThreadIsDeliveredOffIt() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Delivery happens on another thread, so the latch waits for it; the array lets the lambda
        // record which thread ran it.
        CountDownLatch delivered = new CountDownLatch(1);
        Thread[] receiver = new Thread[1];
        EventTask.getInstance().register(page, 103, msg -> {
            receiver[0] = Thread.currentThread();
            delivered.countDown();
        });
        try {
            EventTask.getInstance().post(msg(103, null));
            assertTrue(delivered.await(5, TimeUnit.SECONDS));
            // Shows that a message posted on the main thread is handled on a different thread.
            assertNotSame(Looper.getMainLooper().getThread(), receiver[0]);
        } finally {
            EventTask.getInstance().unregister(page);
        }
    }
}
