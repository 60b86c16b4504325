/*
 * Checks that IMRequestManager hands a request to the request handler registered first, and that
 * an answer that handler sends through respond comes back to the response handler with the same
 * tag.
 */
package com.callenia.baselibrary.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMRequestManagerTest {

    @Test
    public void aRequestReachesTheFirstHandlerAndItsAnswerComesBack() {
        List<String> log = new ArrayList<>();
        IMRequestManager.setRequestBack((data, msg, code, tag) -> {
            log.add("request " + data + " " + msg + " " + code + " " + tag);
            IMRequestManager.respond("gifts", msg, 200, tag);
        });
        // The expected log has no "second handler", so this later registration is expected to
        // leave the first handler in place.
        IMRequestManager.setRequestBack((data, msg, code, tag) -> log.add("second handler"));
        IMRequestManager.setRespondBack((data, msg, code, tag) -> log.add("answer " + data + " " + code + " " + tag));

        IMRequestManager.request("list", "10086", 1);
        // request gives the handler data "list", msg "10086", code 0 and tag 1; the handler's
        // respond call then reaches the answer handler as "gifts", 200, tag 1.
        assertEquals(Arrays.asList("request list 10086 0 1", "answer gifts 200 1"), log);
    }
}
