/*
 * Checks CallAgentManager.parseCallState on call JSON in two forms. The older form has top-level
 * fields such as str_room_id and call_end; the newer one nests the call in a data string. The
 * second argument is null throughout.
 */
package zyxd.fish.live.imlib.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallAgentManagerTest {

    /**
     * Every case starts from an av_call business ID, and each test adds its own fields.
     */
    private static JSONObject avCall() throws Exception {
        return new JSONObject().put("businessID", "av_call");
    }

    @Test
    public void anOldFormatInvitationGivesTheCallAndTheReceiverFromTheRoomId() throws Exception {
        CallInfoBean call = CallAgentManager.parseCallState(
                avCall().put("call_type", 1).put("str_room_id", "room_123").toString(), null);
        assertEquals("videoCall", call.getCmd());
        assertEquals(1, call.getCallType());
        // The receiver is read from the part of the room id after the underscore: room_123 gives
        // 123.
        assertEquals("123", call.getReceiverId());
    }

    @Test
    public void anOldFormatCallEndGivesAHangupWithTheTalkTime() throws Exception {
        // A call_end value becomes a hangup with that value as the talk time, 75 here.
        CallInfoBean call = CallAgentManager.parseCallState(avCall().put("call_end", 75).toString(), null);
        assertEquals("hangup", call.getCmd());
        assertEquals(75, call.getTalkTime());
    }

    @Test
    public void oldFormatMessagesThatAreNoCallInvitationAreRefused() throws Exception {
        // Refused cases are an empty string, a non-call business ID, an action of 2, a room id
        // with no underscore, and a room id with two underscores.
        assertNull(CallAgentManager.parseCallState("", null));
        assertNull(CallAgentManager.parseCallState(new JSONObject().put("businessID", "gift")
                .put("str_room_id", "room_1").toString(), null));
        assertNull(CallAgentManager.parseCallState(avCall().put("action", 2).put("str_room_id", "room_1").toString(), null));
        assertNull(CallAgentManager.parseCallState(avCall().put("str_room_id", "123").toString(), null));
        assertNull(CallAgentManager.parseCallState(avCall().put("str_room_id", "x_1_2").toString(), null));
    }

    @Test
    public void aNewFormatInvitationGivesItsCommandSingleReceiverAndStartTime() throws Exception {
        JSONObject data = new JSONObject().put("cmd", "videoCall").put("startCallTime", 1700000000L)
                .put("userIDs", new JSONArray().put("88"));
        // The nested data is itself a JSON string. Its single userIDs entry becomes the receiver,
        // while call_type stays at the top level.
        CallInfoBean call = CallAgentManager.parseCallState(
                avCall().put("call_type", 2).put("data", data.toString()).toString(), null);
        assertEquals("videoCall", call.getCmd());
        assertEquals("av_call", call.getBusinessID());
        assertEquals(2, call.getCallType());
        assertEquals("88", call.getReceiverId());
        assertEquals(1700000000L, call.getStartCallTime());
    }
}
