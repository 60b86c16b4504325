package zyxd.fish.live.ui.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Bundle;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.EnterRoom;
import zyxd.fish.live.event.VideoStart;
import zyxd.fish.live.utils.ImUtils;

/**
 * TRTCCalling over TRTCCloud's shared engine. What the room does reaches the call screens as
 * EventBus events:
 * <ul>
 * <li>this user is in the room: EnterRoom (the caller's screen then opens the camera);</li>
 * <li>the other side is in the room: VideoStart(their id, 0);</li>
 * <li>the other side left: VideoStart(their id, 1) to the caller, VideoStart(their id, 2) to the
 * one who answered;</li>
 * <li>the other side is busy: VideoStart(their id, 3); nobody came within 60 s of calling:
 * VideoStart(their id, 4).</li>
 * </ul>
 * Gifts and game throws go to the other side as IM custom messages, the way the call screens read
 * them ("chatGift" with "videoGift", "gameGifType" with "gameType").
 */
public class TRTCCallingImpl implements TRTCCalling {
    private static final String TAG = "TRTCCalling_";
    /** How long a caller waits for the other side to come into the room. */
    private static final long NO_ANSWER_MS = 60_000L;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TRTCCloud trtcCloud;

    private boolean inRoom;
    private boolean isCaller;
    private boolean remoteInRoom;
    private String remoteUserId = "";
    private String roomId = "";
    private int callType;
    private boolean frontCamera = true;
    private boolean cameraOpen;
    private boolean remoteVideoClosed;
    /** Whether the other side's microphone is on, as their "voiceYes"/"voiceNo" messages say. */
    private boolean remoteVoiceOn = true;
    private TXCloudVideoView remoteView;
    private final int[] beauty = new int[12];

    private final Runnable noAnswer = () -> {
        if (inRoom && isCaller && !remoteInRoom) {
            LogUtil.logLogic(TAG + "no answer from " + remoteUserId);
            String other = remoteUserId;
            leaveRoom();
            post(new VideoStart(other, 4));
        }
    };

    private final TRTCCloudListener listener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long elapsed) {
            LogUtil.logLogic(TAG + "onEnterRoom " + elapsed);
            if (elapsed > 0) {
                post(new EnterRoom());
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            LogUtil.logLogic(TAG + "onError " + errCode + " " + errMsg);
        }

        @Override
        public void onExitRoom(int reason) {
            LogUtil.logLogic(TAG + "onExitRoom " + reason);
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            LogUtil.logLogic(TAG + "onRemoteUserEnterRoom " + userId);
            if (!isOtherSide(userId)) {
                return;
            }
            remoteInRoom = true;
            handler.removeCallbacks(noAnswer);
            post(new VideoStart(userId, 0));
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            LogUtil.logLogic(TAG + "onRemoteUserLeaveRoom " + userId + " " + reason);
            if (!isOtherSide(userId) || !remoteInRoom) {
                return;
            }
            remoteInRoom = false;
            boolean caller = isCaller;
            leaveRoom();
            post(new VideoStart(userId, caller ? 1 : 2));
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            LogUtil.logLogic(TAG + "onUserVideoAvailable " + userId + " " + available);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            LogUtil.logLogic(TAG + "onUserAudioAvailable " + userId + " " + available);
        }
    };

    public TRTCCallingImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    private TRTCCloud cloud() {
        if (trtcCloud == null) {
            trtcCloud = TRTCCloud.sharedInstance(context);
            trtcCloud.setListener(listener);
            applyBeauty();
        }
        return trtcCloud;
    }

    /** Whether userId is the other side of the present call (any user while it is not known). */
    private boolean isOtherSide(String userId) {
        return TextUtils.isEmpty(remoteUserId) || remoteUserId.equals(userId);
    }

    private static boolean isVideo(int type) {
        return type == 2 || type == 4;
    }

    private void enterRoom(String userSig, String roomId, int type) {
        if (TextUtils.isEmpty(roomId)) {
            LogUtil.logLogic(TAG + "no room to enter");
            return;
        }
        this.roomId = roomId;
        this.callType = type;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = String.valueOf(CacheData.INSTANCE.getMUserId());
        params.userSig = userSig;
        params.strRoomId = roomId;
        TRTCCloud cloud = cloud();
        // Another part of the app may have put its own listener on the shared engine meanwhile.
        cloud.setListener(listener);
        cloud.enterRoom(params, isVideo(type) ? TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL
                : TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        cloud.startLocalAudio();
        inRoom = true;
    }

    @Override
    public void call(List<String> userIds, int type, String roomId, String userSig, Activity activity, int sex) {
        LogUtil.logLogic(TAG + "call " + userIds + " type " + type + " room " + roomId);
        leaveRoom();
        isCaller = true;
        remoteInRoom = false;
        remoteUserId = userIds == null || userIds.isEmpty() ? "" : userIds.get(0);
        enterRoom(userSig, roomId, type);
        if (inRoom) {
            handler.postDelayed(noAnswer, NO_ANSWER_MS);
        }
    }

    @Override
    public void accept(String userSig, String roomId, String userId, Activity activity, int sex) {
        LogUtil.logLogic(TAG + "accept " + userId + " room " + roomId);
        // The answer does not say the call type: the room is entered as a video call, which
        // carries voice too.
        int type = 2;
        leaveRoom();
        isCaller = false;
        remoteInRoom = false;
        remoteUserId = userId == null ? "" : userId;
        enterRoom(userSig, roomId, type);
    }

    @Override
    public void reject() {
        LogUtil.logLogic(TAG + "reject " + remoteUserId);
        leaveRoom();
    }

    @Override
    public void onCallingCancel(String userId) {
        LogUtil.logLogic(TAG + "cancel " + userId);
        leaveRoom();
    }

    @Override
    public void hangup(String userId, int time, int type) {
        LogUtil.logLogic(TAG + "hangup " + userId + " after " + time + " s, type " + type);
        leaveRoom();
    }

    @Override
    public void lineBusy(String inviteId, String userId) {
        LogUtil.logLogic(TAG + "line busy " + inviteId + " " + userId);
        if (!inRoom || !isCaller || !isOtherSide(userId)) {
            return;
        }
        leaveRoom();
        post(new VideoStart(userId, 3));
    }

    /** Out of the room with camera, microphone and views off; nothing is told to the screens. */
    private void leaveRoom() {
        handler.removeCallbacks(noAnswer);
        if (trtcCloud != null) {
            if (!TextUtils.isEmpty(remoteUserId)) {
                trtcCloud.stopRemoteView(remoteUserId);
            }
            trtcCloud.stopLocalPreview();
            trtcCloud.stopLocalAudio();
            if (inRoom) {
                trtcCloud.exitRoom();
            }
        }
        inRoom = false;
        remoteInRoom = false;
        cameraOpen = false;
        remoteVideoClosed = false;
        remoteVoiceOn = true;
        remoteView = null;
        roomId = "";
    }

    @Override
    public void openCamera(boolean isFrontCamera, TXCloudVideoView view) {
        frontCamera = isFrontCamera;
        cameraOpen = true;
        cloud().startLocalPreview(isFrontCamera, view);
        cloud().muteLocalVideo(false);
    }

    @Override
    public void closeCamera() {
        cameraOpen = false;
        cloud().stopLocalPreview();
    }

    @Override
    public void switchCamera(boolean isFrontCamera) {
        if (isFrontCamera != frontCamera) {
            frontCamera = isFrontCamera;
            if (cameraOpen) {
                cloud().switchCamera();
            }
        }
    }

    @Override
    public void setHandsFree(boolean isHandsFree) {
        cloud().setAudioRoute(isHandsFree ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER
                : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    @Override
    public void startRemoteView(String userId, TXCloudVideoView view) {
        if (TextUtils.isEmpty(userId) || view == null) {
            return;
        }
        remoteView = view;
        if (!remoteVideoClosed) {
            cloud().startRemoteView(userId, view);
        }
    }

    @Override
    public void stopRemoteView(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        cloud().stopRemoteView(userId);
    }

    @Override
    public void setisclosevideo(boolean isCloseVideo) {
        remoteVideoClosed = isCloseVideo;
        if (TextUtils.isEmpty(remoteUserId)) {
            return;
        }
        if (isCloseVideo) {
            cloud().stopRemoteView(remoteUserId);
        } else if (remoteView != null) {
            cloud().startRemoteView(remoteUserId, remoteView);
        }
    }

    @Override
    public void setiscloseisvoice(boolean isVoice) {
        remoteVoiceOn = isVoice;
        LogUtil.logLogic(TAG + "the other side's microphone is " + (isVoice ? "on" : "off"));
    }

    @Override
    public void setLocalVideoProcessListener(int beauty1, int beauty2, int beauty3, int beauty4, int beauty5, int beauty6,
                                             int beauty7, int beauty8, int beauty9, int beauty10, int beauty11, int beauty12) {
        int[] values = {beauty1, beauty2, beauty3, beauty4, beauty5, beauty6,
                beauty7, beauty8, beauty9, beauty10, beauty11, beauty12};
        System.arraycopy(values, 0, beauty, 0, beauty.length);
        applyBeauty();
    }

    @Override
    public void clearBeauty() {
        java.util.Arrays.fill(beauty, 0);
        applyBeauty();
    }

    /** Smoothing, whitening and ruddiness go to the engine on its 0 to 9 scale. */
    private void applyBeauty() {
        if (trtcCloud == null) {
            return;
        }
        TXBeautyManager manager = trtcCloud.getBeautyManager();
        manager.setBeautyLevel(level(beauty[0]));
        manager.setWhitenessLevel(level(beauty[1]));
        manager.setRuddyLevel(level(beauty[2]));
    }

    private static float level(int percent) {
        return Math.max(0f, Math.min(9f, percent * 9f / 100f));
    }

    @Override
    public void sendGift(String userId, String giftMsg) {
        String to = TextUtils.isEmpty(userId) ? remoteUserId : userId;
        if (TextUtils.isEmpty(to) || TextUtils.isEmpty(giftMsg)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("chatGift", 1);
            json.put("videoGift", giftMsg);
            ImUtils.INSTANCE.sendC2CMsg2(json.toString(), to);
        } catch (JSONException e) {
            LogUtil.logLogic(TAG + "gift not sent: " + e.getMessage());
        }
    }

    @Override
    public void sendGameResult(String senderId, int index) {
        if (TextUtils.isEmpty(remoteUserId)) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("gameGifType", 1);
            json.put("gameType", index);
            json.put("senderId", senderId);
            ImUtils.INSTANCE.sendC2CMsg2(json.toString(), remoteUserId);
        } catch (JSONException e) {
            LogUtil.logLogic(TAG + "game result not sent: " + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        leaveRoom();
        remoteUserId = "";
        if (trtcCloud != null) {
            trtcCloud.setListener(null);
            trtcCloud = null;
            TRTCCloud.destroySharedInstance();
        }
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
