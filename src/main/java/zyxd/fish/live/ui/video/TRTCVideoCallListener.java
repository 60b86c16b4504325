/*
 * Callbacks a call session uses to report invitations, users joining and leaving, media
 * availability, refusals, cancellation, timeout and end, errors, per-user voice volume, received
 * gifts and game results.
 */
package zyxd.fish.live.ui.video;

import java.util.Map;

public interface TRTCVideoCallListener {
    void onInvited(String sender, int viewCount);
    void onUserEnter(String userId);
    void onUserLeave(String userId);
    void onUserVideoAvailable(String userId, boolean isVideoAvailable);
    void onUserAudioAvailable(String userId, boolean isAudioAvailable);
    void onReject(String userId);
    void onNoResp(String userId);
    void onLineBusy(String userId);
    void onCallingCancel();
    void onCallingTimeout();
    void onCallEnd();
    void onError(int code, String errorMsg);
    void onUserVoiceVolume(Map<String, Integer> volumeMap);
    void onReceiveGift(String giftName, String giftCount);
    void onReceiveGameResult(String gameId, int result);
}
