/*
 * Contract for placing and controlling one-to-one or group audio and video calls: start an
 * outgoing call or raise one from a push notification, cancel it, tune ringing, mute and
 * floating-window behaviour, send gifts, and register one listener that reports start, end and
 * intermediate events.
 */
package zyxd.fish.live.ui.video;

import android.view.View;

public interface ITRTCVideoCall {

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

    /**
     * Every callback carries the user ids and the local role, so one listener can serve both the
     * calling and the called side.
     */
    public interface TUICallingListener {
        void onCallStart(String[] userIds, TUICalling.Type callType, TUICalling.Role role, View view);

        void onCallEnd(String[] userIds, TUICalling.Type callType, TUICalling.Role role, long totalTime);

        void onCallEvent(TUICalling.Event event, TUICalling.Type callType, TUICalling.Role role, String msg);

        boolean shouldShowOnCallView();
    }

    /**
     * Takes an array so a single call can invite several users at once.
     */
    void call(String[] userIds, TUICalling.Type type);

    void receiveAPNSCalled(String[] userIds, TUICalling.Type type);

    void onCallingCancel(String string);

    void enableFloatWindow(boolean enable);

    void setCallingBell(String audioPath);

    void enableMuteMode(boolean enable);

    void enableCustomViewRoute(boolean enable);

    void sendGift(String giftName, String giftCount);

    void setLocalVideoProcessListener(int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth, int tenth, int eleventh, int twelfth);

    void setCallingListener(TUICalling.TUICallingListener listener);
}
