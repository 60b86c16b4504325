// Stand-in (part of the backend stand-in, not the app's code): the phones of the backend's people
// when one of them calls the logged-in user. The person's engine waits in the call's room in the
// TRTC stand-in, as a caller's does, and the call signal goes to the user through the IM stand-in;
// the engine leaves when the user leaves the room or the call ends.
package backend;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMStandIn;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FarSide {

    private final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-far-side");
        t.setDaemon(true);
        return t;
    });
    /** The people's engines in their calls' rooms, by room; guarded by itself. */
    private final Map<Integer, TRTCCloud> engines = new HashMap<>();

    /**
     * After delayMs the person calls the user: into the call's room, then the call signal (the
     * custom message CallComing, CallAgent and the conversation text read: av_call, the invitation's
     * id, actionType and imActionType 1, call_type and imCallType, and the invitation's data with its
     * call_type) from the person to the user.
     */
    void ring(Backend.U person, Backend.U user, Backend.Call c, int imCallType, long delayMs) {
        String id = String.valueOf(person.id);
        String nick = person.nick;
        String avatar = person.avatar.isEmpty() ? null : person.avatar;
        String signal;
        try {
            JSONObject data = new JSONObject().put("cmd", "videoCall").put("call_type", imCallType).put("startCallTime", System.currentTimeMillis())
                    .put("userIDs", new JSONArray().put(String.valueOf(user.id)));
            signal = new JSONObject().put("businessID", "av_call").put("inviteID", String.valueOf(c.id)).put("actionType", 1)
                    .put("call_type", imCallType).put("imCallType", imCallType).put("imActionType", 1).put("data", data.toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        later.schedule(() -> {
            if (c.ended != 0) {
                return;
            }
            TRTCCloud engine = TRTCCloud.newPeerInstance(null);
            engine.setListener(new TRTCCloudListener() {
                @Override
                public void onRemoteUserLeaveRoom(String userId, int reason) {
                    leave(c.room);
                }
            });
            TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
            params.userId = id;
            params.strRoomId = String.valueOf(c.room);
            synchronized (engines) {
                engines.put(c.room, engine);
            }
            engine.enterRoom(params, c.type == 1 ? TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL : TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
            engine.startLocalAudio();
            V2TIMStandIn.deliverIncomingMessage(id, nick, avatar,
                    V2TIMManager.getMessageManager().createCustomMessage(signal.getBytes(StandardCharsets.UTF_8)));
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** The person's engine leaves the call's room. */
    void leave(int room) {
        TRTCCloud engine;
        synchronized (engines) {
            engine = engines.remove(room);
        }
        if (engine != null) {
            engine.exitRoom();
        }
    }

    /** No more calls; every engine leaves its room. */
    void close() {
        later.shutdownNow();
        List<Integer> rooms;
        synchronized (engines) {
            rooms = new ArrayList<>(engines.keySet());
        }
        for (int room : rooms) {
            leave(room);
        }
    }
}
