package zyxd.fish.live.ui.video;

import android.view.View;

/**
 * The call kinds, roles and events that ITRTCVideoCall and its listener speak of: an audio or
 * video call, made (CALL) or received (CALLED), and the steps a call goes through.
 */
public interface TUICalling {

    enum Type {
        AUDIO,
        VIDEO,
    }

    enum Role {
        CALL,
        CALLED,
    }

    enum Event {
        CALL_START,
        CALL_SUCCEED,
        CALL_END,
        CALL_FAILED,
    }

    interface TUICallingListener {
        void onCallStart(String[] userIds, Type callType, Role role, View view);

        void onCallEnd(String[] userIds, Type callType, Role role, long totalTime);

        void onCallEvent(Event event, Type callType, Role role, String msg);

        boolean shouldShowOnCallView();
    }
}
