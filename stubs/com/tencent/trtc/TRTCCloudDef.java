// Stand-in for the TRTC SDK's TRTCCloudDef (the served LiteAVSDK_TRTC is native Android code that
// no JVM loads): the room parameters and the value types that TRTCCloud and TRTCCloudListener use.
package com.tencent.trtc;

public class TRTCCloudDef {
    /** Scenes that TRTCCloud.enterRoom takes. */
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_APP_SCENE_LIVE = 1;
    public static final int TRTC_APP_SCENE_AUDIOCALL = 2;
    public static final int TRTC_APP_SCENE_VOICE_CHATROOM = 3;

    /** Audio routes that TRTCCloud.setAudioRoute takes. */
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    /** Stream type of a camera video, as onFirstVideoFrame and onSendFirstLocalVideoFrame give it. */
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;

    /** Who enters a room and where. A room is named by roomId or, when roomId is 0, by strRoomId. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String strRoomId;

        public TRTCParams() {
        }

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
        }
    }

    /** Network quality of one user, as onNetworkQuality reports it. */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    /** Outcome of one server's speed test, as onSpeedTest reports it. */
    public static class TRTCSpeedTestResult {
        public String ip;
        public int quality;
        public int rtt;
    }

    /** Voice volume of one user, as onUserVoiceVolume reports it. */
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
