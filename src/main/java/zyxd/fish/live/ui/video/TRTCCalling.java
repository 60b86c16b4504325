package zyxd.fish.live.ui.video;

import android.app.Activity;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * The one-to-one call engine (App.sCall()): puts this user into the call's TRTC room, runs the
 * camera, microphone and speaker, shows the other side's video, and tells the call screens what
 * the room does through EventBus (VideoStart, EnterRoom). Invitations, answers and refusals go
 * through the server and IM; this engine only does the room. Call types: 1 and 3 voice, 2 and 4
 * video.
 */
public interface TRTCCalling {

    /** Makes a call: enters roomId as this user (userSig signs in) and waits for userIds[0]. */
    void call(List<String> userIds, int type, String roomId, String userSig, Activity activity, int sex);

    /** Answers a call: enters the room roomId that userId (the caller) is waiting in. */
    void accept(String userSig, String roomId, String userId, Activity activity, int sex);

    /** Declines the call being offered; leaves the room if already in it. */
    void reject();

    /** The caller gives up before the other side answered. */
    void onCallingCancel(String userId);

    /** Ends the call with userId after time seconds; type is the call type. */
    void hangup(String userId, int time, int type);

    /** The other side answered "busy" to inviteId: the call ends. */
    void lineBusy(String inviteId, String userId);

    void openCamera(boolean isFrontCamera, TXCloudVideoView view);

    void closeCamera();

    /** Front (true) or back (false) camera. */
    void switchCamera(boolean isFrontCamera);

    /** Speaker (true) or earpiece (false). */
    void setHandsFree(boolean isHandsFree);

    void startRemoteView(String userId, TXCloudVideoView view);

    void stopRemoteView(String userId);

    /** The other side turned their camera off (true) or on again (false). */
    void setisclosevideo(boolean isCloseVideo);

    /** The other side's microphone is on (true) or off (false). */
    void setiscloseisvoice(boolean isVoice);

    /**
     * The twelve beauty settings (CacheData.beauty1 to beauty12, 0 to 100); the first three are
     * smoothing, whitening and ruddiness.
     */
    void setLocalVideoProcessListener(int beauty1, int beauty2, int beauty3, int beauty4, int beauty5, int beauty6,
                                      int beauty7, int beauty8, int beauty9, int beauty10, int beauty11, int beauty12);

    /** Turns every beauty setting off. */
    void clearBeauty();

    /** Sends the gift message (JSON) to the other side of the call. */
    void sendGift(String userId, String giftMsg);

    /** Sends the result (index) of this user's game throw to the other side of the call. */
    void sendGameResult(String senderId, int index);

    /** Leaves any room and lets the engine go; the next call starts a new one. */
    void destroy();

    interface ActionCallBack {
        void onError(int errorCode, String errorInfo);

        void onSuccess();
    }
}
