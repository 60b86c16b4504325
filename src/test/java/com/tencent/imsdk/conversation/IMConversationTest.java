/*
 * Checks that IMConversation's natural order puts the larger myTimeStamp first.
 */
package com.tencent.imsdk.conversation;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IMConversationTest {
    @Test
    public void conversationsSortNewestFirst() {
        IMConversation older = new IMConversation();
        older.setMyTimeStamp(100);
        IMConversation newer = new IMConversation();
        newer.setMyTimeStamp(200);
        List<IMConversation> list = new ArrayList<>(Arrays.asList(older, newer));
        // Timestamps 100 and 200 sort with 200 at the front.
        Collections.sort(list);
        assertSame(newer, list.get(0));
    }
}
