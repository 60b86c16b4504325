/*
 * Checks IMConversationManagerTwo against the SDK: a text message from another user produces one
 * new conversation with unread count 1 and a total unread of 1 at the listener, and a conversation
 * list page then holds it with the sender's nickname. When the SDK's inited flag is false, the
 * list request fails at once with code 6013.
 */
package com.tencent.imsdk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.imsdk.common.IMCallback;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMConversationManagerTwoTest {

    /**
     * Keeps each conversation reported as new and the last total unread count; total starts at -1
     * so a missing report is told apart from 0.
     */
    private static class Recorder implements ConversationListener {
        final List<Conversation> added = new ArrayList<>();
        long total = -1;

        public void onSyncServerStart() {
        }

        public void onSyncServerFinish() {
        }

        public void onSyncServerFailed() {
        }

        public void onNewConversation(List<Conversation> result) {
            added.addAll(result);
        }

        public void onConversationChanged(List<Conversation> result) {
        }

        public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            total = totalUnreadCount;
        }
    }

    /**
     * Keeps the result on success or the error code on failure, so the test reads whichever the
     * manager called.
     */
    private static class ListResult extends IMCallback<ConversationResult> {
        ConversationResult result;
        int errorCode;

        ListResult() {
            super(null);
        }

        @Override
        public void success(ConversationResult data) {
            result = data;
        }

        @Override
        public void fail(int code, String message) {
            errorCode = code;
        }
    }

    @Test
    public void aMessageFromAnotherUserReachesTheListenerAndTheListWithItsUnreadCount() {
        // The SDK is initialised before the manager, and the listener is set before login and
        // before any message arrives.
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1400000001, null, null);
        IMConversationManagerTwo manager = IMConversationManagerTwo.getInstance();
        manager.init();
        Recorder recorder = new Recorder();
        manager.setConversationListener(recorder);
        V2TIMManager.getInstance().login("conv_owner", "sig", null);

        // "conv_peer" with nickname "Lily" sends one text message to the logged-in "conv_owner".
        V2TIMStandIn.deliverIncomingMessage("conv_peer", "Lily", null,
                V2TIMManager.getMessageManager().createTextMessage("hello"));
        // Listener and list callbacks are posted to the main looper, so it is drained before each
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.added.size());
        assertEquals("conv_peer", recorder.added.get(0).getC2cUserID());
        assertEquals(1, recorder.added.get(0).getUnreadMessageCount());
        assertEquals(1, recorder.total);

        ListResult page = new ListResult();
        // Asks for up to 20 conversations from the start of the list.
        manager.getConversationList(0, 20, page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.result.getConversationList().size());
        // IMConversation wraps the raw conversation to give its nickname and unread count.
        IMConversation conversation = new IMConversation();
        conversation.setConversation(page.result.getConversationList().get(0));
        assertEquals("Lily", conversation.getC2cNickname());
        assertEquals(1, conversation.getUnreadMessageCount());
    }

    @Test
    public void theListIsRefusedAtOnceBeforeTheSdkIsInitialised() throws Exception {
        // The private inited flag of BaseManager is read and forced to false by reflection;
        // finally restores the old value so later tests still see an initialised SDK.
        Field inited = BaseManager.class.getDeclaredField("inited");
        inited.setAccessible(true);
        boolean before = inited.getBoolean(BaseManager.getInstance());
        inited.setBoolean(BaseManager.getInstance(), false);
        try {
            ListResult page = new ListResult();
            IMConversationManagerTwo.getInstance().getConversationList(0, 20, page);
            // The failure arrives without draining the looper, so the refusal happens inside the
            // call.
            assertEquals(6013, page.errorCode);
            assertNull(page.result);
        } finally {
            inited.setBoolean(BaseManager.getInstance(), before);
        }
    }
}
